// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgMotivoExclusao extends HotkeyDialog {

    public DlgMotivoExclusao(Acesso acesso, String id_rcms, EddyTableModel modelo, int linha, String orgao,
            int exercicio, Callback callback) {
        super(null, true);
        setTitle("Motivo da Exclusão");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Motivo da Exclusão", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }

    public interface Callback {

        void aposRemover(boolean removido);
    }
}
