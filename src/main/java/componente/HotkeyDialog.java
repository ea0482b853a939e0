package componente;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Diálogo que liga as teclas F5, F6 e F7 aos métodos eventoF5()..eventoF7(), vazios por padrão.
 * Por convenção F5 = Cancelar, F6 = Imprimir e F7 = Visualizar.
 */
public class HotkeyDialog extends JDialog {

    public HotkeyDialog(Frame parent, boolean modal) {
        super(parent, modal);
        HotkeyPanel.ligarTecla(getRootPane(), 5, this::eventoF5);
        HotkeyPanel.ligarTecla(getRootPane(), 6, this::eventoF6);
        HotkeyPanel.ligarTecla(getRootPane(), 7, this::eventoF7);
    }

    /** Centraliza o diálogo na tela. */
    protected void centralizar() {
        setLocationRelativeTo(null);
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

}
