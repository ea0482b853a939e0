// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgOfPendente extends HotkeyDialog {

    public DlgOfPendente(Acesso acesso, String texto) {
        super(null, true);
        setTitle("Notificação ao Fornecedor (Prazo de Entrega)");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Notificação ao Fornecedor (Prazo de Entrega)", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
