// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;
import java.awt.Component;

public class RptEntraGrupo {

    public RptEntraGrupo(Acesso acesso, Boolean visualizar, String sql, String periodo, String grupo,
            Component parent) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
