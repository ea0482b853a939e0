// Placeholder: only the members its callers use; its job belongs to a later issue.
package consulta;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgRCMSsEmAberto extends HotkeyDialog {

    public DlgRCMSsEmAberto(Acesso acesso, String orgao, int exercicio, String rodape) {
        super(null, true);
        setTitle("RCMSs em Aberto");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("RCMSs em Aberto", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
