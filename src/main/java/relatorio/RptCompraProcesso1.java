// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;
import java.awt.Component;

public class RptCompraProcesso1 {

    public RptCompraProcesso1(Acesso acesso, boolean visualizar, String sql, String periodo, Component parent) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
