// Placeholder: only the members its callers use; its job belongs to a later issue.
package compra;

import componente.Acesso;
import componente.Util;
import java.awt.Component;
import java.util.List;

public class RptFornecedoresPFCSV {

    public RptFornecedoresPFCSV(Acesso acesso, Component parent, String id_orgao, Integer exercicioEmpenhos,
            List<Integer> fichas) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
