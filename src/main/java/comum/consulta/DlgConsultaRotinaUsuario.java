// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.consulta;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgConsultaRotinaUsuario extends HotkeyDialog {

    public DlgConsultaRotinaUsuario(Frame parent, Acesso acesso, String aplicativo, int exercicio) {
        super(parent, true);
        setTitle("Auditoria");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Auditoria", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(parent);
    }
}
