/*
 * Window that finds suppliers linked to a material. It gives one row per supplier and kind of
 * link. FORNECEU covers non-excluded purchase orders with a matching item. LICITOU covers
 * proponents of processes whose registration-record items, or whose non-excluded order items,
 * match. A match is on material code, item text or material name. SQL is assembled from the ITEM
 * and OF_ITEM fragments, with ITEM's placeholder column renamed per table. Unlike the contract
 * balance window, the query runs only on Pesquisar or Enter, not at construction.
 */
package comum.consulta;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Os fornecedores que venderam um material (OFs não excluídas) ou que participaram de licitações
 * dele (processos cuja ata ou cujas OFs têm o material).
 */
public class FrmFornecedorPorProduto extends JFrame {

    /** Item I (descrição D) com material M que casa com {código, texto, texto}. */
    private static final String ITEM = "(I.ID_MATERIAL = CAST(? AS VARCHAR(200)) OR I.D CONTAINING CAST(? AS VARCHAR(200))"
            + " OR M.NOME CONTAINING CAST(? AS VARCHAR(200)))";
    /**
     * Order-to-item join on purchase order, exercise and organ. The LEFT JOIN to the material
     * keeps items without a material, which can still match on description. The fragment is reused
     * in the main FORNECEU query and in the LICITOU EXISTS.
     */
    private static final String OF_ITEM = " FROM COMPRA C JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA"
            + " AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO"
            + " LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL";
    /** Parâmetros: órgão e item das OFs; órgão, item da ata e item das OFs das licitações. */
    private static final String SQL = "SELECT F.ID_FORNECEDOR, F.NOME, 'FORNECEU', COUNT(DISTINCT C.ID_EXERCICIO * 100000 + C.ID_COMPRA),"
            + " MAX(C.DATA)" + OF_ITEM + " JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
            + " WHERE C.ID_ORGAO = ? AND COALESCE(C.EXCLUIDA, 'N') <> 'S' AND " + ITEM.replace("I.D ", "I.DESCRICAO ") + " GROUP BY 1, 2, 3"
            + " UNION ALL SELECT F.ID_FORNECEDOR, F.NOME, 'LICITOU', COUNT(*), MAX(LP.DT_AB_ENVELOPES) FROM LICITACAO_PROCESSO LP"
            + " JOIN LICITACAO_PROPONENTE LR ON LR.ID_PROCESSO = LP.ID_PROCESSO AND LR.ID_EXERCICIO = LP.ID_EXERCICIO"
            + " AND LR.ID_ORGAO = LP.ID_ORGAO AND LR.ID_MODALIDADE = LP.ID_MODALIDADE"
            + " JOIN FORNECEDOR F ON F.ID_FORNECEDOR = LR.ID_FORNECEDOR AND F.ID_ORGAO = LR.ID_ORGAO"
            + " WHERE LP.ID_ORGAO = ? AND (EXISTS (SELECT 1 FROM LICITACAO_ATAREGISTRO A JOIN LICITACAO_ATAREGISTRO_ITEM I"
            + " ON I.ID_ATAREGISTRO = A.ID_ATAREGISTRO AND I.ID_ORGAO = A.ID_ORGAO AND I.ID_EXERCICIO = A.ID_EXERCICIO"
            + " LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL WHERE A.ID_ORGAO = LP.ID_ORGAO"
            + " AND A.ID_PROCESSO = LP.PROCESSO AND " + ITEM.replace("I.D ", "I.SERVICO ") + ")"
            + " OR EXISTS (SELECT 1" + OF_ITEM + " WHERE C.ID_ORGAO = LP.ID_ORGAO AND C.ID_PROCESSO = LP.PROCESSO"
            + " AND C.ID_MODALIDADE = LP.ID_MODALIDADE AND COALESCE(C.EXCLUIDA, 'N') <> 'S' AND " + ITEM.replace("I.D ", "I.DESCRICAO ")
            + ")) GROUP BY 1, 2, 3 ORDER BY 2, 3";

    private final Acesso acesso;
    private final String orgao;
    private final JTextField txtMaterial = new JTextField();
    private final JTable tabela = new JTable();
    private final EddyTableModel modelo;

    public FrmFornecedorPorProduto(Acesso acesso, String orgao) {
        super("Fornecedor por Produto");
        this.acesso = acesso;
        this.orgao = orgao;
        modelo = Grade.modelo(tabela, "DECDC", new int[]{60, 300, 90, 80, 90},
                "Código", "Fornecedor", "Participação", "Vezes", "Última data");
        Grade.montar(this, "Material (código ou descrição):", txtMaterial, 250, tabela, 640, 350, this::preencher);
    }

    private void preencher() {
        String b = txtMaterial.getText().trim();
        // An empty search shows a warning and keeps the previous results on screen.
        if (b.isEmpty()) {
            Util.mensagemAlerta("Informe o código ou a descrição do material.");
            return;
        }
        // Only the code comparison drops dots, so "01.002" is matched as "01002". Description and
        // name matching use the text as typed.
        String cod = b.replace(".", "");
        modelo.clearRows(false);
        // Eleven values for eleven placeholders. First organ, code, text, text for FORNECEU. Then
        // organ, code, text, text for the registration-record EXISTS. Last code, text, text for
        // the order EXISTS, which takes its organ from LP.
        for (Object[] f : Acesso.linhas(acesso.getConexao(), SQL, orgao, cod, b, b, orgao, cod, b, b, cod, b, b)) {
            EddyTableModel.Row r = modelo.addRow(false);
            r.setCellData(0, f[0]);
            r.setCellData(1, f[1]);
            // Trimmed so the two labels, FORNECEU and LICITOU, show without padding.
            r.setCellData(2, Util.extrairStr(f[2]).trim());
            // For FORNECEU this is the number of distinct orders, each keyed as
            // exercise*100000+order: exercise 7, order 15 gives 700015. For LICITOU it is the
            // count of proponent rows grouped under that supplier.
            r.setCellData(3, f[3]);
            // The latest order date for FORNECEU, or the latest envelope-opening date for LICITOU.
            r.setCellData(4, Util.parseSqlToBrDate(f[4]));
        }
        modelo.fireTableDataChanged();
    }
}
