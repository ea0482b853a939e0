// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra.graficos;

import componente.Acesso;
import comum.modelo.FrmPrincipal;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraficoGastoFornecedor extends JPanel {

    public GraficoGastoFornecedor(FrmPrincipal principal, Acesso acesso) {
        super(new BorderLayout());
        add(new JLabel("Grafico de Gastos com Fornecedores", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> principal.exibirCorpoPadrao());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }
}
