/*
 * Base panel for the supplier charts: a title, a period filter with Gerar and Fechar, and an area
 * holding the chart or a no-data message. gerar() parses the two dates, asks the subclass's
 * criarGrafico for a chart and swaps it into the area. Subclasses write SQL using TOTAL_OF and
 * CONDICOES and run it through consultar(). consultar() binds órgão, exercício and the two dates
 * as parameters 1 to 4 and any extra values from 5 on. Fechar returns the main frame to its
 * default body.
 */
package compra.graficos;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import compra.Global;

import comum.modelo.FrmPrincipal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Base dos gráficos por fornecedor: título, período (padrão: o exercício), Gerar e Fechar (volta à
 * tela inicial). Sem dados no período, mostra uma mensagem no lugar do gráfico.
 */
abstract class GraficoFornecedor extends JPanel {

    /** Total da OF como na tela de OFs: itens + IPI - desconto. */
    static final String TOTAL_OF = "(SELECT SUM(I.VALOR) FROM COMPRA_ITEM I WHERE I.ID_COMPRA = C.ID_COMPRA "
            + "AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_EXERCICIO = C.ID_EXERCICIO) "
            + "+ COALESCE(C.VL_IPI, 0) - COALESCE(C.VL_DESCONTO, 0)";
    /** Condições da OF: órgão, exercício e período (os quatro primeiros parâmetros). */
    static final String CONDICOES = " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.DATA BETWEEN ? AND ? "
            + "AND COALESCE(C.EXCLUIDA, 'N') = 'N' ";

    protected final Acesso acesso;
    protected final JPanel pnlFiltro = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /**
     * The defaults cover the whole session year as read when the panel is created.
     */
    private final EddyFormattedTextField txtData1 = data("01/01/" + Global.exercicio);
    private final EddyFormattedTextField txtData2 = data("31/12/" + Global.exercicio);
    private final JPanel pnlGrafico = new JPanel(new BorderLayout());

    GraficoFornecedor(final FrmPrincipal principal, Acesso acesso, String titulo) {
        super(new BorderLayout());
        this.acesso = acesso;
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 16));
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        JButton btnGerar = new JButton("Gerar");
        // Re-runs the query with the dates currently typed; nothing is cached between runs.
        btnGerar.addActionListener(e -> gerar());
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> principal.exibirCorpoPadrao());
        pnlFiltro.add(new JLabel("Período:"));
        pnlFiltro.add(txtData1);
        pnlFiltro.add(new JLabel("a"));
        pnlFiltro.add(txtData2);
        pnlFiltro.add(btnGerar);
        pnlFiltro.add(btnFechar);
        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.add(lblTitulo, BorderLayout.NORTH);
        pnlTopo.add(pnlFiltro, BorderLayout.CENTER);
        add(pnlTopo, BorderLayout.NORTH);
        add(pnlGrafico, BorderLayout.CENTER);
    }

    /** O gráfico do período, ou null quando não há dados. */
    protected abstract JFreeChart criarGrafico(Date inicio, Date fim) throws SQLException;

    protected void gerar() {
        Date inicio = Util.parseBrStrToDate(txtData1.getText());
        Date fim = Util.parseBrStrToDate(txtData2.getText());
        // A null from either parse stops here and leaves the current chart in place. An inverted
        // period is not rejected; BETWEEN then matches nothing and the no-data message appears.
        if (inicio == null || fim == null) {
            Util.mensagemAlerta("Período inválido!");
            return;
        }
        // Cleared before querying, so if the query throws, the area stays empty instead of showing
        // the previous chart.
        pnlGrafico.removeAll();
        try {
            JFreeChart grafico = criarGrafico(inicio, fim);
            pnlGrafico.add(grafico == null ? new JLabel("Nenhum dado encontrado no período informado.", JLabel.CENTER)
                    : new ChartPanel(grafico));
        } catch (SQLException e) {
            Util.erro("Falha ao gerar o gráfico.", e);
        }
        // Needed after removing and adding components, so Swing lays out and paints the new
        // content.
        pnlGrafico.revalidate();
        pnlGrafico.repaint();
    }

    /** Linhas da consulta; órgão, exercício e período são os quatro primeiros parâmetros. */
    protected List<Object[]> consultar(String sql, Date inicio, Date fim, List<?> outros) throws SQLException {
        List<Object[]> linhas = new ArrayList<Object[]>();
        // try-with-resources closes the statement, and with it its ResultSet.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setString(1, Global.Orgao.id);
            // The exercise is always the session year, so a period outside that year finds no OFs.
            ps.setInt(2, Global.exercicio);
            ps.setDate(3, new java.sql.Date(inicio.getTime()));
            ps.setDate(4, new java.sql.Date(fim.getTime()));
            for (int i = 0; i < outros.size(); i++) {
                ps.setObject(5 + i, outros.get(i));
            }
            ResultSet rs = ps.executeQuery();
            // Row arrays are sized from the column count, so callers read values by select-list
            // position starting at 0.
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] linha = new Object[n];
                for (int j = 0; j < n; j++) {
                    linha[j] = rs.getObject(j + 1);
                }
                linhas.add(linha);
            }
        }
        return linhas;
    }

    static NumberFormat formatoValor() {
        // Brazilian format with exactly two decimals: 1234.5 shows as 1.234,50.
        NumberFormat f = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        f.setMinimumFractionDigits(2);
        f.setMaximumFractionDigits(2);
        return f;
    }

    private static EddyFormattedTextField data(String texto) {
        EddyFormattedTextField t = new EddyFormattedTextField();
        // Fixed two-two-four digit mask, matching the text that gerar() parses.
        t.setMask("##/##/####");
        t.setColumns(8);
        t.setText(texto);
        return t;
    }
}
