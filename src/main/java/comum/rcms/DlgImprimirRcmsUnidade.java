/*
 * Prints the period's requisitions grouped by unit, with no extra filter.
 */
package comum.rcms;

import componente.Acesso;

import java.util.List;

/** Requisições do período agrupadas pela unidade administrativa da ficha. */
public class DlgImprimirRcmsUnidade extends DlgImprimirRcmsBase {

    public DlgImprimirRcmsUnidade(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(acesso, orgao, exercicio, true);
        montar("REQUISIÇÕES POR UNIDADES");
    }

    @Override
    protected RptRcms relatorio(List<Object> valores, String periodo) {
        // COALESCE uses U.NOME and falls back to E.NOME when a row has no U name.
        return new RptRcms(acesso, "COALESCE(U.NOME, E.NOME)", "", valores, "REQUISIÇÕES POR UNIDADES - " + periodo, this);
    }
}
