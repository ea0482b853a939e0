// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgMudarExercicio extends HotkeyDialog {

    public DlgMudarExercicio(Acesso acesso, int exercicio, String orgao) {
        super(null, true);
        setTitle("Mudar Exercício");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Mudar Exercício", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
