/*
 * Builds the extra WHERE text for RptRcms from the mode and the user's unit. It sits on top of the
 * period binds added by the base.
 */
package comum.rcms;

import componente.Acesso;

import compra.Global;

import java.util.List;

/**
 * Requisições do período numa situação: modo 1, baixadas (já viraram OF); modo 2, aguardando
 * autorização, com a mesma seleção da lista da tela inicial. Quem não é administrador vê só as
 * RCMS da sua unidade.
 */
public class DlgImprimirRcmsData extends DlgImprimirRcmsBase {

    /**
     * 1 selects the baixadas report; any other value selects the awaiting-authorization one.
     */
    private final int modo;
    private final boolean administrador;
    private final String id_unidade;

    public DlgImprimirRcmsData(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            int modo, boolean administrador, String id_unidade, boolean opcao) {
        super(acesso, orgao, exercicio, true);
        this.modo = modo;
        this.administrador = administrador;
        this.id_unidade = id_unidade;
        montar(titulo());
    }

    private String titulo() {
        return modo == 1 ? "REQUISIÇÕES BAIXADAS" : "REQUISIÇÕES AGUARDANDO AUTORIZAÇÃO";
    }

    @Override
    protected RptRcms relatorio(List<Object> valores, String periodo) {
        // Mode-2 rows need at least one winning supplier item and a purchase authorization of 'S'
        // or null. With Global.listagemRcms set, they must also not have become a licitação.
        String filtro = modo == 1 ? " AND R.BAIXA = 'S' AND R.EXCLUIDA = 'N'"
                : " AND R.AUTORIZADO = 'N' AND R.EXCLUIDA = 'N' AND R.BLOQUEADO_COMPRA = 'N'"
                + " AND (SELECT COUNT(*) FROM RCMS_FORNECE_ITEM FI WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO"
                + " AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.VENCEDOR = 'S') > 0"
                + " AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL)"
                + " AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL)"
                + (Global.listagemRcms ? " AND R.VIROU_LICITACAO IS NULL" : "");
        // Administrators, and users with a null or blank unit, get no unit filter.
        if (!administrador && id_unidade != null && !id_unidade.trim().isEmpty()) {
            // The same unit is bound twice, after the four base values, so a row matches through
            // either E or U.
            filtro += " AND (E.ID_UNIDADE = ? OR U.ID_UNIDADE = ?)";
            valores.add(id_unidade);
            valores.add(id_unidade);
        }
        return new RptRcms(acesso, null, filtro, valores, titulo() + " - " + periodo, this);
    }
}
