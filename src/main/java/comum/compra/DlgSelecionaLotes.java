// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.compra;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgSelecionaLotes extends HotkeyDialog {

    public DlgSelecionaLotes(Acesso acesso, String orgao, int exercicio, String id_licitacao,
            int id_modalidade, int id_compra, List<Integer> id_itens_compra, int id_fornecedor,
            List<String> descricoes_servicos) {
        super(null, true);
        setTitle("Selecionar Lotes");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Selecionar Lotes", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }
}
