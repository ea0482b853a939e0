// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgEmpenhoNaoLiquidado extends HotkeyDialog {

    public DlgEmpenhoNaoLiquidado(Acesso acesso, String titulo, String empenho, String anulacao, String orgao,
            int exercicio, String usuario, String rodape) {
        super(null, true);
        setTitle(titulo);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel(titulo, JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
