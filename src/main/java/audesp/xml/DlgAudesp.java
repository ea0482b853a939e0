// Placeholder: only the members its callers use; its job belongs to a later issue.
package audesp.xml;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgAudesp extends HotkeyDialog {

    public DlgAudesp(Frame parent, Acesso acesso, String orgao, int exercicio, boolean opcao, String login,
            boolean documentoFiscal) {
        super(parent, true);
        setTitle("Audesp");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Audesp", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(parent);
    }
}
