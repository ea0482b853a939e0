/*
 * Modal dialog that asks for one address and sends a fixed HTML test message to it. The message
 * goes through an EnviarEmail built for the session's órgão and exercício. Enviar runs enviar()
 * and is also the root pane's default button; Cancelar only hides the dialog. On success the
 * dialog hides itself. On any exception it stays open with the error shown, so the address can be
 * corrected and sent again.
 */
package compra;

import componente.Acesso;
import componente.Util;

import comum.email.EnviarEmail;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * "Testar Envio" dos parâmetros de e-mail: pede um endereço e envia a ele uma mensagem de teste
 * com as configurações gravadas.
 */
public class DlgSelecionarEmail extends JDialog {

    private final Acesso acesso;
    private final JTextField txtEmail = new JTextField(30);

    public DlgSelecionarEmail(Window owner, Acesso acesso) {
        super(owner, "Testar Envio de E-mail", ModalityType.APPLICATION_MODAL);
        this.acesso = acesso;
        JLabel lblEmail = new JLabel("E-mail de destino:");
        JButton btnEnviar = new JButton("Enviar");
        JButton btnCancelar = new JButton("Cancelar");
        btnEnviar.addActionListener(e -> enviar());
        btnCancelar.addActionListener(e -> setVisible(false));
        getRootPane().setDefaultButton(btnEnviar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(layout.createSequentialGroup().add(lblEmail).add(txtEmail))
                .add(layout.createSequentialGroup().add(btnEnviar).add(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblEmail).add(txtEmail))
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnEnviar).add(btnCancelar)));
        pack();
        setLocationRelativeTo(owner);
    }

    private void enviar() {
        // Trimmed, so an address of only spaces counts as empty; no other format check is made
        // before sending.
        String para = txtEmail.getText().trim();
        if (para.isEmpty()) {
            Util.mensagemAlerta("Informe o e-mail de destino!");
            return;
        }
        try {
            // A new sender is built on every click from the current Global órgão and exercício, so
            // the stored parameters of the session's entity are the ones used.
            new EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, false).sendHtmlMail(
                    "<p>Teste de envio de e-mail do sistema de compras.</p>", "Teste de envio de e-mail", para);
            Util.mensagemInformacao("E-mail enviado com sucesso para " + para + "!");
            // Hidden only after sendHtmlMail returns without throwing.
            setVisible(false);
        } catch (Exception ex) {
            // Any exception, not only mail errors, lands here; its message is shown and the dialog
            // stays open for another try.
            Util.mensagemErro("Falha ao enviar e-mail: " + ex.getMessage());
        }
    }
}
