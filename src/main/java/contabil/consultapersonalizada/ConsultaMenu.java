// Placeholder: only the members its callers use; its job belongs to a later issue.
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConsultaMenu extends JPanel {

    public ConsultaMenu(Acesso acesso, Callback callback, String aplicativo) {
        super(new BorderLayout());
        add(new JLabel("Menu Consulta", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
