// Placeholder: only the members its callers use; its job belongs to a later issue.
package consulta;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PesquisarOf extends JPanel {

    public PesquisarOf(Acesso acesso, Callback callback) {
        super(new BorderLayout());
        add(new JLabel("Consulta de OF", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
