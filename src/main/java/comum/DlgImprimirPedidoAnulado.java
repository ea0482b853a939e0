// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirPedidoAnulado extends HotkeyDialog {

    public DlgImprimirPedidoAnulado(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(null, true);
        setTitle("Imprimir Anulação de Pedido");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Imprimir Anulação de Pedido", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }

    public void setId_of(String valor) {
    }
}
