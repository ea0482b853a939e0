// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Fornecedor extends JPanel {

    public Fornecedor(Callback callback, Acesso acesso, String orgao, String competencia) {
        super(new BorderLayout());
        add(new JLabel("Fornecedor", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    public void setValidarPasep(boolean valor) {
    }
}
