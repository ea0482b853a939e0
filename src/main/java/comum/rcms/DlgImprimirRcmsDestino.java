/*
 * Prints the period's requisitions grouped by destination. It passes D.NOME as the grouping
 * expression and no extra filter to RptRcms, using only the period binds from the base.
 */
package comum.rcms;

import componente.Acesso;

import java.util.List;

/** Requisições do período agrupadas pelo destino (ESTOQUE_DESTINO). */
public class DlgImprimirRcmsDestino extends DlgImprimirRcmsBase {

    public DlgImprimirRcmsDestino(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(acesso, orgao, exercicio, true);
        montar("REQUISIÇÕES POR DESTINOS");
    }

    @Override
    protected RptRcms relatorio(List<Object> valores, String periodo) {
        return new RptRcms(acesso, "D.NOME", "", valores, "REQUISIÇÕES POR DESTINOS - " + periodo, this);
    }
}
