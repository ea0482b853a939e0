/*
 * Lists the groups of the user's stock (Global.id_estoque) in a combo, and filtro() restricts the
 * items to that stock and, if one was chosen, to that group. emitir counts the matching items
 * first. It then runs the full select with the same FROM and WHERE and passes it to RptEntraOf,
 * together with the period text and the chosen group's caption.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import java.awt.Frame;

import javax.swing.JComboBox;

import relatorio.RptEntraOf;

/**
 * Compras por grupo e período: os itens de material das OFs do período, agrupados pelo grupo do
 * estoque do usuário (RptEntraOf, cuja coluna ESTOQUE leva aqui o grupo).
 */
public class DlgImprimirCompras extends DlgImprimirListaOFBase {

    private final JComboBox<CampoValor> cbGrupo = new JComboBox<CampoValor>();

    public DlgImprimirCompras(Acesso acesso, Frame parent) {
        super(parent, acesso, "COMPRAS POR GRUPO E PERÍODO", "Informe o grupo e o período das compras");
        // The empty id marks "all groups"; filtro() checks for it with isEmpty().
        cbGrupo.addItem(new CampoValor("Todos os grupos", ""));
        for (Object[] g : Acesso.linhas(acesso.getConexao(), "SELECT ID_GRUPO, ID_REAL, NOME FROM ESTOQUE_GRUPO"
                + " WHERE ID_ESTOQUE = ? ORDER BY ID_REAL", Global.id_estoque)) {
            // The caption shows ID_REAL and NOME, while the id holds ID_GRUPO, which is the value
            // the filter compares.
            cbGrupo.addItem(new CampoValor(g[1] + " - " + g[2], g[0].toString()));
        }
        linha("Grupo:", cbGrupo);
        montar();
    }

    @Override
    protected String filtro() {
        // The id is inlined without quotes, so it must be the numeric ID_GRUPO text loaded above.
        String id = ((CampoValor) cbGrupo.getSelectedItem()).getId();
        return "\nAND G.ID_ESTOQUE = " + Global.id_estoque + (id.isEmpty() ? "" : " AND G.ID_GRUPO = " + id);
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        String from = "\nFROM COMPRA_ITEM I\n"
                + "INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA AND C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO\n"
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE " + where;
        // The count uses the same FROM and WHERE as the report, so an empty result gives an alert
        // and false instead of an empty report.
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT COUNT(*)" + from) == 0) {
            Util.mensagemAlerta("Nenhuma compra encontrada para os filtros informados.");
            return false;
        }
        // Ordering by G.ID_REAL first keeps each group's rows together, to match the group placed
        // in the ESTOQUE column.
        String sql = "SELECT C.DATA, G.ID_REAL || ' - ' || G.NOME AS ESTOQUE, C.ID_PROCESSO AS DOCUMENTO, C.ID_FORNECEDOR,"
                + " F.NOME AS FORNECEDOR, I.VL_UNITARIO, I.QUANTIDADE, I.VALOR AS VL_TOTAL, M.ID_MATERIAL, M.NOME AS MATERIAL,"
                + " I.UNIDADE, C.ID_COMPRA, " + VALOR + " AS VL_OF" + from + "\nORDER BY G.ID_REAL, C.DATA, C.ID_COMPRA";
        // The period caption uses the raw field texts, "dd/MM/yyyy A dd/MM/yyyy", and the second
        // text is the selected combo item's caption.
        new RptEntraOf(acesso, visualizar, sql, txtData1.getText() + " A " + txtData2.getText(),
                cbGrupo.getSelectedItem().toString(), this).exibirRelatorio();
        return true;
    }
}
