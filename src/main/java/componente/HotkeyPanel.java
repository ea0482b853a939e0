package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.IntConsumer;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Painel que liga as teclas F1..F12 (com a janela em foco) aos métodos eventoF1()..eventoF12(),
 * vazios por padrão.
 */
public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        instalarTeclas(this, this::evento);
    }

    /** Liga F1..F12 de c, na janela em foco, a evento(n). */
    static void instalarTeclas(JComponent c, IntConsumer evento) {
        for (int i = 1; i <= 12; i++) {
            final int n = i;
            c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + i - 1, 0), "F" + i);
            c.getActionMap().put("F" + i, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    evento.accept(n);
                }
            });
        }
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
