/*
 * Shows the given text in a read-only, monospaced, scrollable area. It has two buttons that call
 * the same handlers as the F5 and F6 keys. F5 closes the dialog; F6 sends the text area to the
 * printer through Swing's own printing, and the dialog stays open.
 */
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Font;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

/**
 * Mostra um texto pronto (ex.: a OF em texto) sem formatação, para copiar ou imprimir.
 * F5 fecha e F6 imprime.
 */
public class DlgTextoSemFormatacao extends HotkeyDialog {

    private final JTextArea txtTexto;

    public DlgTextoSemFormatacao(Acesso acesso, String texto, String opcao) {
        super(null, true);
        setTitle("OF Texto");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // 30 rows by 80 columns set the preferred size that pack uses; the monospaced font keeps
        // plain-text columns aligned.
        txtTexto = new JTextArea(texto, 30, 80);
        txtTexto.setEditable(false);
        txtTexto.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // Moves the caret to the start so the view opens at the top of the text.
        txtTexto.setCaretPosition(0);
        JScrollPane scroll = new JScrollPane(txtTexto);
        JButton btnImprimir = new JButton("Imprimir (F6)");
        JButton btnFechar = new JButton("Fechar (F5)");
        // The buttons call the key handlers, so clicking and pressing the key behave the same.
        btnImprimir.addActionListener(e -> eventoF6());
        btnFechar.addActionListener(e -> eventoF5());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        // The scroll area spans the width; the buttons sit below it, aligned to the right and on a
        // common baseline.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.TRAILING).add(scroll)
                .add(layout.createSequentialGroup().add(btnImprimir).add(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup().add(scroll)
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnImprimir).add(btnFechar)));
        pack();
        centralizar();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        try {
            // JTextArea.print opens the print dialog; if the user cancels, it returns false, which
            // is ignored here.
            txtTexto.print();
        } catch (PrinterException ex) {
            // A printing error is reported and the dialog stays open.
            Util.erro("Falha ao imprimir.", ex);
        }
    }
}
