// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgOfPendentes extends HotkeyDialog {

    public DlgOfPendentes(Acesso acesso, String texto) {
        super(null, true);
        setTitle("Emissão de OFs Pendentes");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Emissão de OFs Pendentes", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
