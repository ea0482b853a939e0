// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirReserva extends HotkeyDialog {

    public DlgImprimirReserva(Acesso acesso, String orgao, int exercicio) {
        super(null, true);
        setTitle("Reserva de Dotação");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Reserva de Dotação", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
