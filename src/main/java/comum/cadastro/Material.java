// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Material extends JPanel {

    public Material(Acesso acesso, Callback callback, int id_estoque, boolean administrador, boolean opcao,
            String login, boolean exigeIncorpGrupo) {
        super(new BorderLayout());
        add(new JLabel("Itens do Estoque", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    public void setId_orgao(String valor) {
    }
}
