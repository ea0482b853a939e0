// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirRcmsUnidade extends HotkeyDialog {

    public DlgImprimirRcmsUnidade(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(null, true);
        setTitle("Requisições por Unidades");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Requisições por Unidades", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
