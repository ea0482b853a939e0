// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;
import java.awt.Component;

public class RptMateriaisOF {

    public RptMateriaisOF(Acesso acesso, boolean visualizar, Component parent, String[] unidade, String and,
            String periodo) {
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
