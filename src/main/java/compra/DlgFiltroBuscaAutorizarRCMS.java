// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgFiltroBuscaAutorizarRCMS extends HotkeyDialog {

    public DlgFiltroBuscaAutorizarRCMS(Callback callback) {
        super(null, true);
        setTitle("Filtros");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Filtros", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }

    public interface Callback {

        void acao(String condicaoSql);
    }
}
