// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.Util;
import java.awt.Component;
import java.util.List;

public class RptFornecedoresPF {

    public RptFornecedoresPF(Acesso acesso, boolean visualizar, Component parent, String id_orgao,
            Integer exercicioEmpenhos, List<Integer> fichas) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
