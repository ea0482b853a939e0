/*
 * Collects a situation, an optional RCMS number and an optional period, and turns them into one
 * condition string when "Filtrar" is confirmed. ok() reads every field at that moment and keeps
 * nothing between calls. A date error stops it before the dialog closes, so the callback never
 * sees a partial condition. The result is plain text with the values already inlined as literals.
 */
package compra;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * "Filtros" da Autorização de RCMS: devolve à tela a condição SQL (começando com " AND ", sobre as
 * colunas de RCMS sem apelido) da situação escolhida, do número e do período.
 */
public class DlgFiltroBuscaAutorizarRCMS extends HotkeyDialog {

    /**
     * Receives the finished condition; it is called only from ok() and only after validation.
     */
    private final Callback callback;
    private final JRadioButton rdNaoAutorizadas = new JRadioButton("Não autorizadas", true);
    private final JRadioButton rdAutorizadas = new JRadioButton("Autorizadas");
    private final JRadioButton rdExcluidas = new JRadioButton("Excluídas");
    private final JRadioButton rdTodas = new JRadioButton("Todas");
    private final EddyNumericField txtNumero = new EddyNumericField();
    private final EddyFormattedTextField txtData1 = new EddyFormattedTextField();
    private final EddyFormattedTextField txtData2 = new EddyFormattedTextField();

    public DlgFiltroBuscaAutorizarRCMS(Callback callback) {
        super(null, true);
        this.callback = callback;
        setTitle("Filtros");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The group makes the four options mutually exclusive, and rdNaoAutorizadas starts
        // selected, so one situation is always chosen.
        ButtonGroup grupo = new ButtonGroup();
        for (JRadioButton r : new JRadioButton[]{rdNaoAutorizadas, rdAutorizadas, rdExcluidas, rdTodas}) {
            grupo.add(r);
        }
        // Integer-only input keeps the number fit for Util.parseSqlInt, which trims it and parses
        // it with Integer.parseInt.
        txtNumero.setDecimalFormat("");
        txtNumero.setIntegerOnly(true);
        txtData1.setMask("##/##/####");
        txtData2.setMask("##/##/####");
        JLabel lblSituacao = new JLabel("Situação:"), lblNumero = new JLabel("RCMS nº:"), lblData = new JLabel("Data:"),
                lblA = new JLabel("à");

        JPanel corpo = new JPanel();
        GroupLayout l = new GroupLayout(corpo);
        corpo.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        // There are two columns, labels and controls; "Situação:" sits beside the first radio row,
        // and the second row of radios has no label.
        l.setHorizontalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.LEADING).add(lblSituacao).add(lblNumero).add(lblData))
                .add(l.createParallelGroup(GroupLayout.LEADING)
                        .add(l.createSequentialGroup().add(rdNaoAutorizadas).add(rdAutorizadas))
                        .add(l.createSequentialGroup().add(rdExcluidas).add(rdTodas))
                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(l.createSequentialGroup().add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .add(lblA).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblSituacao).add(rdNaoAutorizadas).add(rdAutorizadas))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(rdExcluidas).add(rdTodas))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblNumero).add(txtNumero))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblData).add(txtData1).add(lblA).add(txtData2)));
        getContentPane().add(corpo, BorderLayout.CENTER);

        // ok runs when "Filtrar" is confirmed.
        getContentPane().add(okCancelar(this, "Filtrar", this::ok), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    private void ok() {
        // "Todas" adds nothing, so only the number and period restrict; "Excluídas" ignores
        // AUTORIZADO, while the other two also require EXCLUIDA = 'N'.
        String sql = rdNaoAutorizadas.isSelected() ? " AND AUTORIZADO = 'N' AND EXCLUIDA = 'N'"
                : rdAutorizadas.isSelected() ? " AND AUTORIZADO = 'S' AND EXCLUIDA = 'N'"
                : rdExcluidas.isSelected() ? " AND EXCLUIDA = 'S'" : "";
        if (!txtNumero.getText().trim().isEmpty()) {
            // parseSqlInt turns " 42" into the bare literal 42.
            sql += " AND ID_RCMS = " + Util.parseSqlInt(txtNumero.getText());
        }
        // One filled field alone gives a one-day period, because the filled date is used for both
        // bounds, for example DATA BETWEEN 'yyyy-MM-dd' AND the same literal.
        boolean vazio1 = txtData1.getText().isEmpty(), vazio2 = txtData2.getText().isEmpty();
        if (!vazio1 || !vazio2) {
            // Only the filled fields are checked; without this check parseSqlDate would turn bad
            // text into the literal null inside BETWEEN.
            if ((!vazio1 && !Util.isDate(txtData1.getText())) || (!vazio2 && !Util.isDate(txtData2.getText()))) {
                Util.mensagemAlerta("Data inválida!");
                return;
            }
            sql += " AND DATA BETWEEN " + Util.parseSqlDate(vazio1 ? txtData2.getText() : txtData1.getText())
                    + " AND " + Util.parseSqlDate(vazio2 ? txtData1.getText() : txtData2.getText());
        }
        // Disposing first means the dialog is gone when the caller receives the condition, as in
        // DlgData.
        dispose();
        callback.acao(sql);
    }

    public interface Callback {

        void acao(String condicaoSql);
    }
}
