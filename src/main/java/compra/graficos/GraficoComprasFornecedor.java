/*
 * Pie chart of OF totals per supplier over the chosen period. Unlike the comparative chart, it
 * draws as soon as the panel is built, calling gerar() in the constructor with the default period
 * of the session year.
 */
package compra.graficos;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/** Total das OFs do período por fornecedor, uma fatia por fornecedor. */
public class GraficoComprasFornecedor extends GraficoFornecedor {

    public GraficoComprasFornecedor(FrmPrincipal principal, Acesso acesso) {
        super(principal, acesso, "Compras por Fornecedor");
        gerar();
    }

    @Override
    protected JFreeChart criarGrafico(Date inicio, Date fim) throws SQLException {
        // Grouped by supplier name; ORDER BY 2 DESC sorts by the summed total, so slices are added
        // largest first.
        List<Object[]> linhas = consultar("SELECT F.NOME, SUM(" + TOTAL_OF + ") FROM COMPRA C "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + CONDICOES + "GROUP BY F.NOME ORDER BY 2 DESC", inicio, fim, Collections.emptyList());
        if (linhas.isEmpty()) {
            return null;
        }
        DefaultPieDataset dados = new DefaultPieDataset();
        for (Object[] l : linhas) {
            // A supplier whose total is null gets a zero-valued slice.
            dados.setValue((String) l[0], l[1] == null ? 0 : ((Number) l[1]).doubleValue());
        }
        JFreeChart grafico = ChartFactory.createPieChart(null, dados, true, true, false);
        ((PiePlot) grafico.getPlot()).setLabelGenerator(
                new StandardPieSectionLabelGenerator("{0}: {1}", formatoValor(), formatoValor()));
        return grafico;
    }
}
