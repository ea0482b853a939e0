// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.licitacao;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgContratoOpcao1 extends HotkeyDialog {

    public DlgContratoOpcao1(Acesso acesso, String titulo, String orgao, String login, String rodape) {
        super(null, true);
        setTitle(titulo);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel(titulo, JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
