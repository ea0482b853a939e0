// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.compra;

import componente.Acesso;
import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgSelecionarPrazo extends JDialog {

    public DlgSelecionarPrazo(Window owner, Acesso acesso, String orgao, Integer id_prazo, Callback callback,
            Integer prazo_pagto, boolean opcao) {
        super(owner, "Selecionar Prazo", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Selecionar Prazo", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(owner);
    }

    public interface Callback {

        void setPrazo(Integer id_prazo_entrega, Integer prazo_pagto);
    }
}
