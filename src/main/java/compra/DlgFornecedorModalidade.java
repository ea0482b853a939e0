/*
 * Reads a positive limit, then groups the OFs that match the condition handed to emitir by
 * supplier, and by sub-element when Global.limiteDispensaSubelemento is set. Only groups whose
 * total passes the limit are kept. Each row becomes a map with the keys fornecedor, subelemento,
 * quantidade and valor, and the list goes to RptLinhas. filtro() adds the rule for no licitação
 * and a non-null supplier.
 */
package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Frame;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import relatorio.RptLinhas;

/**
 * Limite de licitação excedido: fornecedores cujas OFs do período sem licitação somam mais que o
 * limite informado; por sub-elemento quando o parâmetro "limite de dispensa por sub-elemento" está
 * ligado (Global.limiteDispensaSubelemento).
 */
public class DlgFornecedorModalidade extends DlgImprimirListaOFBase {

    private final EddyNumericField txtLimite = new EddyNumericField();

    public DlgFornecedorModalidade(Frame parent, Acesso acesso) {
        super(parent, acesso, "LIMITE DE LICITAÇÃO EXCEDIDO", "Fornecedores com compras sem licitação acima do limite");
        txtLimite.setColumns(10);
        linha("Limite (R$):", txtLimite);
        montar();
    }

    @Override
    protected String filtro() {
        // COALESCE treats a null licitação and an empty one alike, as no licitação.
        return "\nAND COALESCE(C.ID_LICITACAO, '') = '' AND C.ID_FORNECEDOR IS NOT NULL";
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        // A blank or unparsable limit falls to 0 and is rejected below, like a zero or negative
        // one; returning false reports that nothing was emitted.
        double limite;
        try {
            limite = txtLimite.getDoubleValue();
        } catch (ParseException e) {
            limite = 0;
        }
        if (limite <= 0) {
            Util.mensagemAlerta("Informe o valor limite!");
            return false;
        }
        // With the flag off, SUB is a NULL integer in every row, so the LEFT JOIN matches no
        // despesa and the groups reduce to one per supplier.
        boolean porSub = Global.limiteDispensaSubelemento;
        List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        // HAVING is strict: with a limit of 8000, a supplier whose two OFs total exactly 8000 is
        // left out, while 5000 plus 4000 is listed with a count of 2.
        for (Object[] o : Acesso.linhas(acesso.getConexao(), "SELECT X.ID_FORNECEDOR, F.NOME, S.ID_DESPESA, S.NOME, COUNT(*), SUM(X.VALOR)\n"
                + "FROM (SELECT C.ID_ORGAO, C.ID_FORNECEDOR, " + (porSub ? "C.ID_SUBELEMENTO" : "CAST(NULL AS INTEGER)")
                + " AS SUB, " + VALOR + " AS VALOR FROM COMPRA C WHERE " + where + ") X\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = X.ID_FORNECEDOR AND F.ID_ORGAO = X.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = X.SUB\n"
                + "GROUP BY 1, 2, 3, 4 HAVING SUM(X.VALOR) > ? ORDER BY 2, 3", limite)) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("fornecedor", o[0] + " - " + Util.extrairStr(o[1]));
            m.put("subelemento", o[2] == null ? "" : Util.mascarar("#.#.##.##.##.###", o[2].toString()) + " - " + o[3]);
            // extrairInteiro and extrairDouble accept a Number or numeric text, so the numeric
            // type returned by the driver doesn't matter.
            m.put("quantidade", Util.extrairInteiro(o[4]));
            m.put("valor", Util.extrairDouble(o[5]));
            linhas.add(m);
        }
        // The limit is shown in pt-BR format: 8000 becomes "8.000,00".
        return new RptLinhas(acesso, "fornecedor_modalidade", tituloRelatorio + " - LIMITE: R$ "
                + Util.formatarDecimal("#,##0.00", limite) + (porSub ? " POR SUB-ELEMENTO" : ""), linhas, this)
                .emitir(visualizar, "Nenhum fornecedor excedeu o limite no período.");
    }
}
