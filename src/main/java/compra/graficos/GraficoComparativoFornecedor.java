/*
 * Bar chart comparing the OF totals of suppliers the user picks from a list. The constructor fills
 * the list once with suppliers that have a non-excluded OF in the session year. Their ids are kept
 * in a parallel list indexed like the list entries. gerar() refuses to run with nothing selected.
 * criarGrafico() maps the selected indices to ids, adds one placeholder per id and sums TOTAL_OF
 * per supplier over the chosen period. graficoBarras is shared with GraficoGastoFornecedor.
 */
package compra.graficos;

import componente.Acesso;
import componente.Util;

import compra.Global;

import comum.modelo.FrmPrincipal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/** Totais das OFs do período dos fornecedores escolhidos na lista, lado a lado. */
public class GraficoComparativoFornecedor extends GraficoFornecedor {

    private final JList<String> lstFornecedor = new JList<String>();
    /**
     * Same order as the names given to lstFornecedor, so a list index picks the matching id;
     * neither is refreshed after construction.
     */
    private final List<Integer> ids = new ArrayList<Integer>();

    public GraficoComparativoFornecedor(FrmPrincipal principal, Acesso acesso) {
        super(principal, acesso, "Comparativo de Fornecedores");
        // Fornecedores com OF no exercício.
        List<String> nomes = new ArrayList<String>();
        try {
            // The list covers the whole session year, not the period fields, and binds no
            // parameters beyond the four of CONDICOES.
            for (Object[] l : consultar("SELECT DISTINCT F.ID_FORNECEDOR, F.NOME FROM COMPRA C "
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                    + CONDICOES + "ORDER BY F.NOME", Util.parseBrStrToDate("01/01/" + Global.exercicio),
                    Util.parseBrStrToDate("31/12/" + Global.exercicio), Collections.emptyList())) {
                // The id column may come back as any Number type, hence intValue().
                ids.add(((Number) l[0]).intValue());
                nomes.add((String) l[1]);
            }
        } catch (SQLException e) {
            // On failure the list shows whatever was read before the error, and the screen is
            // still built.
            Util.erro("Falha ao obter os fornecedores.", e);
        }
        lstFornecedor.setListData(nomes.toArray(new String[0]));
        JScrollPane scr = new JScrollPane(lstFornecedor);
        scr.setBorder(BorderFactory.createTitledBorder("Fornecedores"));
        scr.setPreferredSize(new Dimension(260, 100));
        add(scr, BorderLayout.WEST);
    }

    @Override
    protected void gerar() {
        if (lstFornecedor.isSelectionEmpty()) {
            Util.mensagemAlerta("Selecione os fornecedores!");
        } else {
            super.gerar();
        }
    }

    @Override
    protected JFreeChart criarGrafico(Date inicio, Date fim) throws SQLException {
        List<Integer> escolhidos = new ArrayList<Integer>();
        StringBuilder in = new StringBuilder();
        // These placeholders follow the four from CONDICOES, so escolhidos binds from parameter 5
        // on; three picks give "?, ?, ?".
        for (int i : lstFornecedor.getSelectedIndices()) {
            escolhidos.add(ids.get(i));
            in.append(in.length() == 0 ? "?" : ", ?");
        }
        // Grouping by name merges suppliers that share a name into one bar.
        List<Object[]> linhas = consultar("SELECT F.NOME, SUM(" + TOTAL_OF + ") FROM COMPRA C "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + CONDICOES + "AND C.ID_FORNECEDOR IN (" + in + ") GROUP BY F.NOME ORDER BY 1", inicio, fim, escolhidos);
        // null makes gerar() show the no-data label.
        if (linhas.isEmpty()) {
            return null;
        }
        DefaultCategoryDataset dados = new DefaultCategoryDataset();
        for (Object[] l : linhas) {
            // Each supplier is its own series in a single category, so the bars sit side by side
            // with one legend entry per name. A null sum, such as an OF without items, plots as 0.
            dados.addValue(l[1] == null ? 0 : ((Number) l[1]).doubleValue(), (String) l[0], "Total das OFs");
        }
        return graficoBarras(dados);
    }

    /** Barras verticais com o valor sobre cada barra. */
    static JFreeChart graficoBarras(DefaultCategoryDataset dados) {
        // No title or category-axis label; legend and tooltips on, URLs off.
        JFreeChart grafico = ChartFactory.createBarChart(null, null, "Valor (R$)", dados,
                PlotOrientation.VERTICAL, true, true, false);
        CategoryItemRenderer r = ((CategoryPlot) grafico.getPlot()).getRenderer();
        // {2} is the item value, shown with the two-decimal pt-BR format.
        r.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", formatoValor()));
        r.setBaseItemLabelsVisible(true);
        return grafico;
    }
}
