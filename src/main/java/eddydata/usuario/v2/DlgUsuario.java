// Placeholder: only the members its callers use; its job belongs to a later issue.
package eddydata.usuario.v2;

import componente.Acesso;
import componente.HotkeyDialog;
import eddydata.Permissao;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgUsuario extends HotkeyDialog {

    public DlgUsuario(Frame parent, Acesso acesso, Permissao permissao, String aplicativo, int perfil,
            String orgao, String login) {
        super(parent, true);
        setTitle("Usuários e Permissões");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(new JLabel("Usuários e Permissões", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
        setSize(400, 150);
        setLocationRelativeTo(parent);
    }

    public void setInterfaceDadosExtra(JPanel valor) {
    }
}
