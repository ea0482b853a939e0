// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgOrdemFornecimentoUFESP extends HotkeyDialog {

    public DlgOrdemFornecimentoUFESP(Acesso acesso, String orgao, int exercicio, Frame parent, double qtdUfesp) {
        super(parent, true);
        setTitle("Ordens de Fornecimento por UFESP");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Ordens de Fornecimento por UFESP", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(parent);
    }
}
