// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirFornecedor extends HotkeyDialog {

    public DlgImprimirFornecedor(Acesso acesso, String orgao, String usuario, String rodape, String exercicio) {
        super(null, true);
        setTitle("Fornecedores");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Fornecedores", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
