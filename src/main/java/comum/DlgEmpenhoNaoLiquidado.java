/*
 * Lists the commitments of the period's purchase orders that still have a balance and no
 * liquidation, and prints or previews them through RptLinhas. The base dialog supplies the period
 * filter and calls emitir. One query computes each commitment's balance as its value plus the
 * summed values of its matching annulment rows. Near-zero balances are dropped, and each remaining
 * row becomes a map keyed by the report's field names.
 */
package comum;

import componente.Acesso;
import componente.Util;

import compra.DlgImprimirListaOFBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import relatorio.RptLinhas;

/**
 * Empenhos não liquidados: os empenhos (tipo empenho) das OFs do período, menos as suas anulações
 * (tipo anulacao, mesmo ID_EMPENHO e NUMERO), que têm saldo e nenhuma liquidação.
 */
public class DlgEmpenhoNaoLiquidado extends DlgImprimirListaOFBase {

    /**
     * Expense-type code of the commitment rows themselves, bound to the outer WHERE.
     */
    private final String empenho;
    /**
     * Expense-type code of the annulment rows summed into each balance.
     */
    private final String anulacao;

    public DlgEmpenhoNaoLiquidado(Acesso acesso, String titulo, String empenho, String anulacao, String orgao,
            int exercicio, String usuario, String rodape) {
        super(null, acesso, titulo, "Empenhos das OFs do período sem liquidação");
        this.empenho = empenho;
        this.anulacao = anulacao;
        montar();
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        // Bind values follow placeholder order: the annulment type fills the subquery, then the
        // commitment type fills the outer WHERE. The where text follows "AND", so it must be a
        // bare condition. Annulments match on ID_EMPENHO, órgão, exercício and NUMERO with null
        // read as 0, and an empty sum counts as 0.
        for (Object[] o : Acesso.linhas(acesso.getConexao(), "SELECT E.ID_EMPENHO, E.NUMERO, C.ID_COMPRA, F.NOME, E.ID_FICHA,"
                + " E.VALOR + COALESCE((SELECT SUM(A.VALOR) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO"
                + " AND COALESCE(A.NUMERO, 0) = COALESCE(E.NUMERO, 0) AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.TIPO_DESPESA = ?), 0)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_ORGAO = E.ID_ORGAO AND C.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA = ? AND " + where
                + "\nAND NOT EXISTS (SELECT 1 FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO)\n"
                + "ORDER BY E.ID_EMPENHO, E.NUMERO", anulacao, empenho)) {
            double saldo = Util.extrairDouble(o[5]);
            // Anything up to 0.004 counts as zero, so residues from floating-point sums are not
            // listed as open balances.
            if (saldo <= 0.004) {
                continue;
            }
            Map<String, Object> m = new HashMap<String, Object>();
            int numero = Util.extrairInteiro(o[1]);
            // The label is "id/numero" only when numero is positive, e.g. 120 and 2 give "120/2",
            // while 120 and 0 give "120".
            m.put("empenho", Util.extrairStr(o[0]) + (numero > 0 ? "/" + numero : ""));
            m.put("of", Util.formatar("0000", o[2]));
            m.put("fornecedor", Util.extrairStr(o[3]));
            m.put("ficha", Util.extrairStr(o[4]));
            m.put("valor", saldo);
            linhas.add(m);
        }
        // The boolean from RptLinhas.emitir goes straight back to the base dialog.
        return new RptLinhas(acesso, "empenho_nao_liquidado", tituloRelatorio, linhas, this)
                .emitir(visualizar, "Nenhum empenho não liquidado no período.");
    }
}
