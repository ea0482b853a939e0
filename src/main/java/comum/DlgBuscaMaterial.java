// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgBuscaMaterial extends HotkeyDialog {

    public DlgBuscaMaterial(Acesso acesso, int id_estoque, int id_grupo, Callback callback, int exercicio,
            String orgao, String despesa, boolean opcao1, boolean opcao2) {
        super(null, true);
        setTitle("Buscar Material");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Buscar Material", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(null);
    }

    public interface Callback {

        void acao(Material material);
    }

    public static class Material {

        public String getId_material() {
            return null;
        }

        public String getNome() {
            return null;
        }
    }
}
