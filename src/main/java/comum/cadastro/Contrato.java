// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Contrato extends JPanel {

    public Contrato(Acesso acesso, Callback callback, String orgao, boolean opcao, String login, int exercicio,
            boolean validarDtHomologa) {
        super(new BorderLayout());
        add(new JLabel("Contratos e Aditivos", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    public void setEmailsLicitacao(boolean valor) {
    }
}
