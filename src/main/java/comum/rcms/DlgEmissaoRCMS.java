// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgEmissaoRCMS extends HotkeyDialog {

    public DlgEmissaoRCMS(Acesso acesso, int modo, String usuario, int exercicio, String orgao,
            String assinatura, String cargo, boolean usarFicha, String login, boolean administrador,
            String id_unidade, String rodape, String mensagem, boolean prazoPgto, boolean arredondarItens) {
        super(null, true);
        setTitle("Emissão de RCMS");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Emissão de RCMS", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
