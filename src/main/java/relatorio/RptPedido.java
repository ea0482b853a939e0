// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;

public class RptPedido {

    public RptPedido(Acesso acesso, boolean visualizar, String sql, int exercicio, String id_orgao,
            String login, String rodape) {
    }

    public void setAnulacao(boolean valor) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
