// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgExportarOFTxt extends HotkeyDialog {

    public DlgExportarOFTxt(Acesso acesso) {
        super(null, true);
        setTitle("Exportar OF para Arquivo de Texto");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Exportar OF para Arquivo de Texto", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
