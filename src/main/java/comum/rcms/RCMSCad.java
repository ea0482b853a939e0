// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RCMSCad extends JPanel {

    private Callback callback;

    public RCMSCad(Acesso acesso, String[] chave, String orgao, int exercicio, int id_estoque, boolean opcao1,
            boolean opcao2, String rodape, String usuario, String id_unidade, boolean administrador,
            boolean cotaMensal, String assinatura, String cargo, boolean cotaAnual, String competencia,
            boolean opcao3, String mensagem, boolean bloquearRcmsDataOF, boolean inserirPlaca,
            boolean verificarLicitaContrato, boolean verificarItensLicitacao, boolean naoVerificarDataContrato,
            boolean prazoPgto, boolean opcao4, boolean naoVerificarAta, boolean bloquearPrazo, int idSiops,
            boolean opcao5, boolean opcao6, boolean opcao7, boolean opcao8) {
        super(new BorderLayout());
        add(new JLabel("RCMS", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> fechar());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    public void setVerificarSaldoContrato(boolean valor) {
    }

    public void setLimiteDispensaSubelemento(boolean valor) {
    }

    public void setPodeDesbloquear(boolean valor) {
    }

    public void setModoEdicaoSomente(boolean valor) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void fechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
