/*
 * Lists the órgão's budget reservations for the exercício in a date period, for one ficha or all,
 * and prints or previews them through the inner Relatorio on /rpt/reserva_dotacao.jasper. imprimir
 * validates the period and reads each row into a Linha bean. If no rows come back it stops with a
 * warning. Otherwise it passes the list and a title built from the filters to Relatorio, whose
 * parameters add the órgão's name, its crest, the title and the current date. The report reads the
 * beans through their getters.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.DlgImpressao;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.jdesktop.layout.GroupLayout;

/** Relatórios > Reserva de dotação: as reservas do órgão e exercício no período, de uma ficha ou de todas. */
public class DlgImprimirReserva extends DlgImpressao {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    /**
     * Masked dd/mm/yyyy; the constructor presets the whole exercício.
     */
    private final EddyFormattedTextField txtData1 = new EddyFormattedTextField();
    private final EddyFormattedTextField txtData2 = new EddyFormattedTextField();
    /**
     * Left blank, it selects every ficha.
     */
    private final EddyNumericField txtFicha = new EddyNumericField();

    public DlgImprimirReserva(Acesso acesso, String orgao, int exercicio) {
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        setTitle("Reserva de Dotação");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Both date fields get the same mask and width.
        for (EddyFormattedTextField d : new EddyFormattedTextField[]{txtData1, txtData2}) {
            d.setMask("##/##/####");
            d.setColumns(8);
        }
        txtData1.setText("01/01/" + exercicio);
        txtData2.setText("31/12/" + exercicio);
        txtFicha.setDecimalFormat("");
        txtFicha.setIntegerOnly(true);
        txtFicha.setColumns(6);
        JLabel lblPeriodo = new JLabel("Período:"), lblA = new JLabel("a"), lblFicha = new JLabel("Ficha (vazio: todas):");
        JSeparator sep = new JSeparator();
        JPanel botoes = botoes();
        // GroupLayout is set on the content pane itself, so the separator and the button panel
        // share one layout with the fields.
        GroupLayout l = new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        // Each field row starts at the left edge, while the separator and the buttons span the
        // width.
        l.setHorizontalGroup(l.createParallelGroup()
                .add(l.createSequentialGroup().add(lblPeriodo).add(txtData1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblA).add(txtData2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(l.createSequentialGroup().add(lblFicha).add(txtFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(sep)
                .add(botoes));
        // The separator is held at its preferred height, so it stays a thin line between the
        // fields and the buttons.
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblPeriodo).add(txtData1).add(lblA).add(txtData2))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblFicha).add(txtFicha))
                .add(sep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(botoes));
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    protected void imprimir(boolean visualizar) {
        // Invalid dates stop here, before any query runs.
        if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
            Util.mensagemAlerta("Informe um período válido!");
            return;
        }
        String ficha = txtFicha.getText().trim();
        List<Linha> linhas = new ArrayList<>();
        // The órgão, exercício and dates are bound. The ficha is appended as the result of
        // Integer.parseInt, so only an integer goes into the SQL. Rows are ordered by date, then
        // by reservation number.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT R.ID_RESERVA, R.DATA, R.ID_FICHA, D.NOME,"
                + " R.HISTORICO, R.OPERADOR, R.VALOR FROM CONTABIL_RESERVA R"
                + " LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = R.ID_FICHA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO"
                + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA"
                + " WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.DATA BETWEEN ? AND ?"
                + (ficha.isEmpty() ? "" : " AND R.ID_FICHA = " + Integer.parseInt(ficha)) + " ORDER BY R.DATA, R.ID_RESERVA")) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            // Both dates go from dd/mm/yyyy to java.sql.Date for BETWEEN, which includes both
            // ends.
            ps.setDate(3, new java.sql.Date(Util.parseBrStrToDate(txtData1.getText()).getTime()));
            ps.setDate(4, new java.sql.Date(Util.parseBrStrToDate(txtData2.getText()).getTime()));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Linha reads the row by column position, so it depends on this SELECT's
                    // column order.
                    linhas.add(new Linha(rs));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao ler as reservas.", e);
            return;
        }
        // An empty result warns and keeps the dialog open for new filters.
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhuma reserva encontrada no período.");
            return;
        }
        try {
            // The title names the period and, when one is given, the ficha, e.g. ficha 12 appends
            // " - FICHA 12".
            new Relatorio(linhas, "RESERVAS DE DOTAÇÃO - PERÍODO: " + txtData1.getText() + " A " + txtData2.getText()
                    + (ficha.isEmpty() ? "" : " - FICHA " + ficha), this).emitir(visualizar);
            // The dialog is disposed only after emitir succeeds; any exception reports the error
            // and leaves it open.
            dispose();
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório!", e);
        }
    }

    /** /rpt/reserva_dotacao.jasper: cabeçalho do órgão e uma linha por reserva, com o total. */
    private class Relatorio extends ModeloAbstratoRelatorio {

        private final List<Linha> linhas;
        private final String titulo;

        Relatorio(List<Linha> linhas, String titulo, Component parent) {
            super(0, "/rpt/reserva_dotacao.jasper", parent);
            this.linhas = linhas;
            this.titulo = titulo;
        }

        @Override
        protected void parametrosRelatorio(Map p) {
            // Each row found sets the órgão name, so with no matching row neither the name nor the
            // logo is set.
            for (Object[] o : acesso.getVector("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(orgao))) {
                p.put("orgao", o[0]);
                // The crest is stored as image bytes; a null column gives no icon.
                ImageIcon brasao = o[1] == null ? null : new ImageIcon((byte[]) o[1]);
                // An icon width of 0 or less means the bytes did not decode into an image, and
                // then no logo is passed.
                if (brasao != null && brasao.getIconWidth() > 0) {
                    p.put("logo", brasao.getImage());
                }
            }
            p.put("titulo", titulo);
            // The emission date is formatted by the same Util.parseSqlToBrDate that formats each
            // row's date.
            p.put("usuario_data", Util.parseSqlToBrDate(new Date()));
        }

        @Override
        protected JRDataSource obterFonteDados() {
            // JRBeanCollectionDataSource maps each report field to the Linha getter of the same
            // name, e.g. the field valor to getValor.
            return new JRBeanCollectionDataSource(linhas);
        }
    }

    /** Uma reserva no relatório (campos do modelo pelos getters). */
    public static class Linha {

        private final String numero, data, ficha, despesa, historico, operador;
        private final Double valor;

        /**
         * Columns are read by position: number, date, ficha, expense name, history, operator and
         * value.
         */
        Linha(ResultSet rs) throws SQLException {
            numero = rs.getString(1);
            // The date becomes text here, so the report receives it already formatted.
            data = Util.parseSqlToBrDate(rs.getDate(2));
            ficha = rs.getString(3);
            despesa = rs.getString(4);
            historico = rs.getString(5);
            operador = rs.getString(6);
            // getDouble returns 0 for a SQL NULL, so a reservation without a value shows 0.
            valor = rs.getDouble(7);
        }

        public String getNumero() {
            return numero;
        }

        public String getData() {
            return data;
        }

        public String getFicha() {
            return ficha;
        }

        public String getDespesa() {
            return despesa;
        }

        public String getHistorico() {
            return historico;
        }

        public String getOperador() {
            return operador;
        }

        public Double getValor() {
            return valor;
        }
    }
}
