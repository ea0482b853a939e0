package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** Painel que liga a tecla F12 (Fechar), com a janela em foco, ao método eventoF12(), vazio por padrão. */
public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        ligarTecla(this, 12, this::eventoF12);
    }

    /** Liga a tecla Fn de c, com a janela em foco, à ação dada. */
    static void ligarTecla(JComponent c, int n, Runnable acao) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + n - 1, 0), "F" + n);
        c.getActionMap().put("F" + n, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                acao.run();
            }
        });
    }

    protected void eventoF12() {
    }
}
