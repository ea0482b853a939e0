/*
 * A non-modal dialog with a text label over a progress bar. Only the Dialog constructor sets the
 * bar range, so with the Frame constructor the bar keeps the JProgressBar default of 0 to 100
 * until setMinProgress or setMaxProgress is called.
 */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Diálogo de progresso não modal. Quem o usa segue trabalhando na mesma thread, por isso a barra
 * é repintada na hora a cada setProgress.
 */
public class DlgProgresso extends JDialog {

    private final JLabel lblTexto = new JLabel("Aguarde...");
    private final JProgressBar barra = new JProgressBar();

    public DlgProgresso(Frame parent) {
        super(parent, false);
        iniciar(parent);
    }

    public DlgProgresso(Dialog parent, int min, int max) {
        super(parent, false);
        barra.setMinimum(min);
        barra.setMaximum(max);
        iniciar(parent);
    }

    private void iniciar(Window parent) {
        setTitle("Processando");
        // The close button does nothing, so the dialog closes only when the caller disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JPanel p = new JPanel(new BorderLayout(0, 8));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(lblTexto, BorderLayout.NORTH);
        p.add(barra, BorderLayout.CENTER);
        getContentPane().add(p);
        setSize(360, 100);
        setLocationRelativeTo(parent);
    }

    public JLabel getLabel() {
        return lblTexto;
    }

    public void setMinProgress(int min) {
        barra.setMinimum(min);
    }

    public void setMaxProgress(int max) {
        barra.setMaximum(max);
    }

    public void setProgress(int valor) {
        barra.setValue(valor);
        // A normal repaint would wait for the event thread, which the caller keeps busy, so the
        // bar is painted at once.
        barra.paintImmediately(0, 0, barra.getWidth(), barra.getHeight());
    }
}
