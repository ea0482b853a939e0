package componente;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Diálogo que liga as teclas F1..F12 aos métodos eventoF1()..eventoF12(), vazios por padrão.
 * Por convenção F5 = Cancelar, F6 = Imprimir e F7 = Visualizar.
 */
public class HotkeyDialog extends JDialog {

    public HotkeyDialog(Frame parent, boolean modal) {
        super(parent, modal);
        HotkeyPanel.instalarTeclas(getRootPane(), this::evento);
    }

    /** Centraliza o diálogo na tela. */
    protected void centralizar() {
        setLocationRelativeTo(null);
    }

    private void evento(int n) {
        switch (n) {
            case 1: eventoF1(); break;
            case 2: eventoF2(); break;
            case 3: eventoF3(); break;
            case 4: eventoF4(); break;
            case 5: eventoF5(); break;
            case 6: eventoF6(); break;
            case 7: eventoF7(); break;
            case 8: eventoF8(); break;
            case 9: eventoF9(); break;
            case 10: eventoF10(); break;
            case 11: eventoF11(); break;
            default: eventoF12();
        }
    }

    protected void eventoF1() {
    }

    protected void eventoF2() {
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF9() {
    }

    protected void eventoF10() {
    }

    protected void eventoF11() {
    }

    protected void eventoF12() {
    }
}
