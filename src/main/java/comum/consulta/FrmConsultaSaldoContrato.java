// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.consulta;

import componente.Acesso;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FrmConsultaSaldoContrato extends JFrame {

    public FrmConsultaSaldoContrato(Acesso acesso, String orgao) {
        super("Saldo de Contratos");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Saldo de Contratos", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
