// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CotaMensalSubelemento extends JPanel {

    public CotaMensalSubelemento(Callback callback, Acesso acesso, boolean administrador, String orgao,
            int exercicio) {
        super(new BorderLayout());
        add(new JLabel("Cota Mensal", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
