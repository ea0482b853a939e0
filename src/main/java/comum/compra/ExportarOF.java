// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.compra;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExportarOF extends JPanel {

    public ExportarOF(Acesso acesso, String orgao, int exercicio, byte mes, boolean compraAutomatica,
            boolean arredondarTotal, double valorUfesp, boolean validarDtHomologa, boolean atualizaSiops,
            String competencia, Callback callback) {
        super(new BorderLayout());
        add(new JLabel("Exportar O. F.", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> callback.acao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
