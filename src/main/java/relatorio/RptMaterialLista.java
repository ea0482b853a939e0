// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;

public class RptMaterialLista {

    public RptMaterialLista(Acesso acesso, boolean visualizar, String id_orgao, int id_exercicio,
            int id_estoque, String rodape, String usuario_nome, boolean patrimonio) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
