// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;
import java.awt.Component;

public class RptCodCompra {

    public RptCodCompra(Acesso acesso, Boolean visualizar, String sql, String periodo, Component parent) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
