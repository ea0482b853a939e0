// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirCompraCancelada extends HotkeyDialog {

    public DlgImprimirCompraCancelada(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(null, true);
        setTitle("Emissão de OF Cancelada");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Emissão de OF Cancelada", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
