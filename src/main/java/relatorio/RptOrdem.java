// Placeholder: only the members its callers use; its job belongs to a later issue.
package relatorio;

import componente.Acesso;
import componente.Util;
import java.awt.Component;
import java.io.File;

public class RptOrdem {

    public RptOrdem(Acesso acesso, boolean visualizar, String sql, int exercicio, String id_orgao,
            String usuario, String rodape, Component parent, boolean utilizarCondPgto, boolean prazoPgto,
            boolean modelo2OF, boolean entregaOf, boolean variasAssinaturas) {
    }

    public void setIsEmail(boolean valor) {
    }

    public void setImprimirRecibo(boolean valor) {
    }

    public File getAnexo() {
        return null;
    }

    public void exibirRelatorio() {
        Util.mensagemAlerta("Relatório ainda não disponível.");
    }
}
