// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PesquisarDespesa extends JPanel {

    public PesquisarDespesa(Acesso acesso, Callback callback, int exercicio, String orgao,
            boolean validarDtHomologa) {
        super(new BorderLayout());
        add(new JLabel("Consulta de despesa", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
