// Placeholder: only the members its callers use; its job belongs to a later issue.
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FrmExibirConsultaPersonalizada extends HotkeyDialog {

    public FrmExibirConsultaPersonalizada(Frame parent, Acesso acesso, int id_consulta, int exercicio,
            String aplicativo, String login, byte mes, String texto, String orgao) {
        super(parent, true);
        setTitle("Consulta Personalizada");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Consulta Personalizada", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(parent);
    }
}
