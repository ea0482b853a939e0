/*
 * Searches the organ's purchase-order items for a material given as a code or as part of a name,
 * and lists the unit prices paid with the newest order first. The constructor builds the
 * eight-column model and lets Grade lay out the window with preencher as its search action. Each
 * search reruns the whole query and replaces every row.
 */
package consulta;

import componente.Acesso;
import componente.Util;

import comum.consulta.Grade;

import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

/** Os valores unitários pagos por um material nas OFs do órgão, dos mais recentes aos mais antigos. */
public class FrmConsultaUltimosValores extends JFrame {

    private final Acesso acesso;
    private final String orgao;
    private final JTextField txtMaterial = new JTextField();
    private final JTable tabela = new JTable();
    private final EddyTableModel modelo;

    public FrmConsultaUltimosValores(Acesso acesso, String orgao) {
        super("Últimos Valores Pagos");
        this.acesso = acesso;
        this.orgao = orgao;
        // The format string has one letter per column, matched by position with the eight widths
        // and the eight headers, so all three change together.
        modelo = Grade.modelo(tabela, "CCEEECDD", new int[]{75, 85, 200, 70, 250, 50, 70, 90},
                "Data", "OF", "Fornecedor", "Código", "Descrição", "Unid.", "Qtde.", "Vl. Unitário");
        Grade.montar(this, "Material (código ou descrição):", txtMaterial, 250, tabela, 880, 400, this::preencher);
    }

    /** Itens de OFs não excluídas cujo código é o informado ou cuja descrição o contém. */
    private void preencher() {
        String b = txtMaterial.getText().trim();
        // A blank field shows an alert and returns before the model is cleared, so the previous
        // results stay visible.
        if (b.isEmpty()) {
            Util.mensagemAlerta("Informe o código ou a descrição do material.");
            return;
        }
        modelo.clearRows(false);
        // Parameters follow the placeholders in order: the organ, then the text without dots for
        // the exact code match (e.g. 123.4567 becomes 1234567), then the raw text for the item
        // description and for the material name. A null EXCLUIDA counts as not excluded.
        for (Object[] i : Acesso.linhas(acesso.getConexao(), "SELECT C.DATA, C.ID_COMPRA, C.ID_EXERCICIO, F.NOME, I.ID_MATERIAL,"
                + " COALESCE(I.DESCRICAO, M.NOME), I.UNIDADE, I.QUANTIDADE, I.VL_UNITARIO FROM COMPRA_ITEM I"
                + " JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA AND C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL"
                + " WHERE C.ID_ORGAO = ? AND COALESCE(C.EXCLUIDA, 'N') <> 'S' AND (I.ID_MATERIAL = CAST(? AS VARCHAR(200))"
                + " OR I.DESCRICAO CONTAINING CAST(? AS VARCHAR(200)) OR M.NOME CONTAINING CAST(? AS VARCHAR(200)))"
                + " ORDER BY C.DATA DESC, C.ID_EXERCICIO DESC, C.ID_COMPRA DESC", orgao, b.replace(".", ""), b, b)) {
            EddyTableModel.Row r = modelo.addRow(false);
            r.setCellData(0, Util.parseSqlToBrDate(i[0]));
            r.setCellData(1, Util.formatar("0000", i[1]) + "/" + i[2]);
            r.setCellData(2, i[3]);
            // Stored codes are shown through the dot mask, which reverses the dot removal applied
            // to the search text.
            r.setCellData(3, Util.mascarar("###.####", (String) i[4]));
            r.setCellData(4, i[5]);
            r.setCellData(5, i[6]);
            r.setCellData(6, Util.formatar("#,##0.##", i[7]));
            r.setCellData(7, Util.parseSqlToBrFloat(i[8]));
        }
        modelo.fireTableDataChanged();
    }
}
