// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.contrato;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgSaldoContrato extends HotkeyDialog {

    public DlgSaldoContrato(Frame parent, Acesso acesso, String orgao, String usuario, boolean opcao) {
        super(parent, true);
        setTitle("Saldo de Contrato");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Saldo de Contrato", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(parent);
    }

    public void disableItens(int valor) {
    }
}
