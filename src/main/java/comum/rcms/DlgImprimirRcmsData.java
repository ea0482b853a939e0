// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirRcmsData extends HotkeyDialog {

    public DlgImprimirRcmsData(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            int modo, boolean administrador, String id_unidade, boolean opcao) {
        super(null, true);
        setTitle("Requisições por Data");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Requisições por Data", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
