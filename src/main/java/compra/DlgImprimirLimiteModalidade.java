/*
 * Lists the period's OFs whose modality justification is filled in, using the base's FROM joins
 * and its VALOR expression for the amount.
 */
package compra;

import componente.Acesso;
import componente.Util;

import java.awt.Frame;

import relatorio.RptLimiteModalidade;

/** Limite de modalidade excedido: as OFs do período que têm justificativa da modalidade. */
public class DlgImprimirLimiteModalidade extends DlgImprimirListaOFBase {

    public DlgImprimirLimiteModalidade(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            Frame parent) {
        super(parent, acesso, "LIMITE DE MODALIDADE EXCEDIDO", "OFs do período com justificativa de modalidade");
        montar();
    }

    @Override
    protected String filtro() {
        // COALESCE turns a null justification into an empty string, so this one test excludes both
        // null and empty.
        return "\nAND COALESCE(C.JUSTIFICATIVA_MODALIDADE, '') <> ''";
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        // Counting first keeps the dialog open with a warning instead of opening an empty report.
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT COUNT(*)" + FROM + "WHERE " + where) == 0) {
            Util.mensagemAlerta("Nenhuma OF com limite de modalidade excedido no período.");
            return false;
        }
        // The computed value is aliased VALOR and the rows come in OF number order.
        String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, F.NOME AS FORNECEDOR, C.JUSTIFICATIVA_MODALIDADE, "
                + VALOR + " AS VALOR" + FROM + "WHERE " + where + "\nORDER BY C.ID_COMPRA";
        new RptLimiteModalidade(acesso, visualizar, sql, tituloRelatorio, this).exibirRelatorio();
        return true;
    }
}
