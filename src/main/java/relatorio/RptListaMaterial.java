// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;

public class RptListaMaterial {

    public RptListaMaterial(Acesso acesso, boolean visualizar) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
