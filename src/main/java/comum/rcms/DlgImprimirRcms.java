// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirRcms extends HotkeyDialog {

    public DlgImprimirRcms(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            boolean opcao, String texto) {
        super(null, true);
        setTitle("Requisições");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Requisições", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
