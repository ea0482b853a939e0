/*
 * Shows a masked date field filled with today's date and hands its text to the callback only after
 * Util.isDate accepts it. An invalid entry shows an alert and leaves the dialog open. Cancel, or
 * closing the window, only disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Pede uma data (hoje por padrão) e a entrega ao callback como "dd/MM/yyyy". É modal: o chamador lê
 * a data quando setVisible retorna; ao cancelar, o callback não é chamado.
 */
public class DlgData extends HotkeyDialog {

    private final EddyFormattedTextField txtData = new EddyFormattedTextField();

    public DlgData(Acesso acesso, String mensagem, final Callback callback) {
        super(null, true);
        setTitle("Data");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        txtData.setMask("##/##/####");
        txtData.setText(Util.hoje());
        txtData.setColumns(8);
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> {
            // Util.isDate needs exactly two, two and four digits and a non-lenient parse, so a day
            // that doesn't exist in its month is rejected like malformed text.
            if (!Util.isDate(txtData.getText())) {
                Util.mensagemAlerta("Data inválida!");
                return;
            }
            // The dialog is disposed before the callback runs; the field keeps its text, so the
            // value passed is still the validated one.
            dispose();
            callback.acao(txtData.getText());
        });
        // An action on the field goes through btnOk, so it gets the same validation as a click.
        txtData.addActionListener(e -> btnOk.doClick());
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dispose());
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        p.add(new JLabel(mensagem));
        p.add(txtData);
        p.add(btnOk);
        p.add(btnCancelar);
        getContentPane().add(p);
        pack();
        setLocationRelativeTo(null);
    }

    public interface Callback {

        void acao(String data);
    }
}
