// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.cadastro;

import componente.Acesso;
import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UsuarioAdministracaoCad extends JPanel {

    public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String orgao) {
        super(new BorderLayout());
        add(new JLabel("Estoque e unidade do usuário", JLabel.CENTER));
    }
}
