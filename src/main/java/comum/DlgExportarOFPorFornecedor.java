// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgExportarOFPorFornecedor extends HotkeyDialog {

    public DlgExportarOFPorFornecedor(Acesso acesso, int exercicio, String orgao, String login, String rodape,
            String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto,
            boolean variasAssinaturas, boolean entregaOf, boolean cadPCAMEM) {
        super(null, true);
        setTitle("Exportar OF para PDF por Fornecedor");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Exportar OF para PDF por Fornecedor", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
