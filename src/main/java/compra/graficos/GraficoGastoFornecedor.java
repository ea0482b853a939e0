/*
 * Grouped bar chart of the empenhado, liquidado and pago values per supplier for OFs in the chosen
 * period, drawn as soon as the panel opens. The three sums become three series over one category
 * per supplier name. Colours and value labels come from graficoBarras.
 */
package compra.graficos;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;

/** Por fornecedor das OFs do período: valores empenhados, liquidados e pagos. */
public class GraficoGastoFornecedor extends GraficoFornecedor {

    public GraficoGastoFornecedor(FrmPrincipal principal, Acesso acesso) {
        super(principal, acesso, "Gastos com Fornecedores");
        gerar();
    }

    @Override
    protected JFreeChart criarGrafico(Date inicio, Date fim) throws SQLException {
        // The inner select yields one row per empenho tied to an OF, with its liquidation and
        // payment sums from correlated subqueries. The outer select totals those rows by name and
        // orders by empenhado, largest first. OFs without an empenho do not appear.
        List<Object[]> linhas = consultar("SELECT NOME, SUM(EMPENHADO), SUM(LIQUIDADO), SUM(PAGO) FROM ("
                + "SELECT F.NOME, E.VALOR AS EMPENHADO, "
                + "(SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) AS LIQUIDADO, "
                + "(SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO) AS PAGO "
                + "FROM COMPRA C "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA AND E.ID_ORGAO = C.ID_ORGAO AND E.ID_EXERCICIO = C.ID_EXERCICIO "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + CONDICOES + ") GROUP BY NOME ORDER BY 2 DESC", inicio, fim, Collections.emptyList());
        if (linhas.isEmpty()) {
            return null;
        }
        DefaultCategoryDataset dados = new DefaultCategoryDataset();
        // Order matches query columns 1 to 3.
        String[] series = {"Empenhado", "Liquidado", "Pago"};
        for (Object[] l : linhas) {
            for (int s = 0; s < series.length; s++) {
                // Columns 1 to 3 map to the series in order; a null sum, such as an empenho never
                // paid, plots as 0.
                dados.addValue(l[s + 1] == null ? 0 : ((Number) l[s + 1]).doubleValue(), series[s], (String) l[0]);
            }
        }
        return GraficoComparativoFornecedor.graficoBarras(dados);
    }
}
