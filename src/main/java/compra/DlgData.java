// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgData extends HotkeyDialog {

    public DlgData(Acesso acesso, String mensagem, Callback callback) {
        super(null, true);
        setTitle(mensagem);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel(mensagem, JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }

    public interface Callback {

        void acao(String data);
    }
}
