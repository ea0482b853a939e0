// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgSelecionarEmail extends JDialog {

    public DlgSelecionarEmail(Window owner, Acesso acesso) {
        super(owner, "Testar Envio de E-mail", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Testar Envio de E-mail", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(owner);
    }
}
