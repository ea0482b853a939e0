// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;
import java.awt.Component;

public class RptEntraMaterial {

    public RptEntraMaterial(Acesso acesso, Boolean visualizar, String sql, String periodo, String material,
            Component parent) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
