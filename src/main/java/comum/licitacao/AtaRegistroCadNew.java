// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AtaRegistroCadNew extends JPanel {

    private Callback callback;

    public AtaRegistroCadNew(Acesso acesso, String[] chave, String orgao, int exercicio, int id_estoque,
            int usarDescricao) {
        super(new BorderLayout());
        add(new JLabel("Ata de Registro de Preços", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> fechar());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setConsulta(boolean valor) {
    }

    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
