/*
 * Lists the period's purchase orders (OFs) that have no empenho row yet and prints them through
 * RptOrdem. filtro() supplies an extra NOT EXISTS condition. emitir() receives a finished WHERE
 * text and passes it to RptOrdem along with the session values read from Global.
 */
package compra;

import componente.Acesso;

import comum.DlgImprimirCompra;

import relatorio.RptOrdem;

/** Emissão de OFs pendentes: o documento da OF (RptOrdem) das OFs do período ainda sem empenho. */
public class DlgOfPendentes extends DlgImprimirListaOFBase {

    private final String rodape;

    public DlgOfPendentes(Acesso acesso, String rodape) {
        super(null, acesso, "EMISSÃO DE OFS PENDENTES", "OFs do período ainda sem empenho");
        this.rodape = rodape;
        // Called last, once the footer field has been assigned.
        montar();
    }

    @Override
    protected String filtro() {
        // Keeps an order only when no CONTABIL_EMPENHO row matches its compra, órgão and
        // exercício. The leading newline and AND expect this text to follow another condition,
        // with C as the alias of the purchase table.
        return "\nAND NOT EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = C.ID_COMPRA"
                + " AND E.ID_ORGAO = C.ID_ORGAO AND E.ID_EXERCICIO = C.ID_EXERCICIO)";
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        new RptOrdem(acesso, visualizar, DlgImprimirCompra.sql + "\nWHERE " + where, Global.exercicio, Global.Orgao.id,
                Global.Usuario.login, rodape, this, Global.utilizarCondPgto, Global.prazoPgto, Global.modelo2OF,
                Global.entregaOf, Global.variasAssinaturas).exibirRelatorio();
        // Always reports success; a failure inside RptOrdem is not turned into false here.
        return true;
    }
}
