// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.compra;

import componente.Acesso;
import componente.Callback;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CompraCad extends JPanel {

    private Callback callback;

    public CompraCad(Acesso acesso, String[] chave, boolean opcao, String competencia, String orgao,
            int exercicio, String id_unidade, boolean salvarImprimir, String login, boolean importarRCMS_OF,
            boolean bloquearMes, byte mes, boolean cotaMensal, boolean cotaAnual, int id_estoque,
            String rodape, boolean usaLimiteMes, double vlLimiteMes, boolean verificarItensProcesso,
            boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean bloquearFornecedor,
            boolean variasAssinaturas) {
        super(new BorderLayout());
        add(new JLabel("Ordem de Fornecimento", JLabel.CENTER));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> fechar());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(btnFechar);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    public void setVerificarDadosProcesso(boolean valor) {
    }

    public void setCompraAuto(boolean valor) {
    }

    public void setValorUfesp(double valor) {
    }

    public void setBloquearPrazo(boolean valor) {
    }

    public void setBloquearCota(boolean valor) {
    }

    public void setCadMEMPCA(boolean valor) {
    }

    public void setNaoVerificarDadosContrato(boolean valor) {
    }

    public void setExibirAvisoPenalidade(boolean valor) {
    }

    public void setBloqMovimentoAntesForn(boolean valor) {
    }

    public void setSomenteLeitura(String valor) {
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
