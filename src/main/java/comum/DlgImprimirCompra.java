// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgImprimirCompra extends HotkeyDialog {

    public static String sql;

    public DlgImprimirCompra(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto,
            boolean imprimirRecibo, boolean variasAssinaturas, boolean entregaOf, boolean cadPCAMEM) {
        super(null, true);
        setTitle("Emissão de OFs");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Emissão de OFs", JLabel.CENTER));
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

    public void setArredondarTotal(boolean valor) {
    }
}
