// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Modalidade extends JPanel {

    public Modalidade(Callback callback, Acesso acesso) {
        super(new BorderLayout());
        add(new JLabel("Tipos de Modalidade", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
