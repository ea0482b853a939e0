package compra;

import componente.Acesso;

import java.awt.Frame;

/**
 * Ordens de fornecimento pendentes: as que a tela de OFs mostra como "Não Providenciada", ainda sem
 * empenho na contabilidade.
 */
public class DlgImprimirListaOFPendente extends DlgImprimirListaOFBase {

    public DlgImprimirListaOFPendente(Frame parent, Acesso acesso) {
        super(parent, acesso, "ORDENS DE FORNECIMENTO PENDENTES (SEM EMPENHO)",
                "Lista as OFs do período ainda não providenciadas, isto é, sem empenho");
        montar();
    }

    @Override
    protected String filtro() {
        return "\nAND NOT EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = C.ID_COMPRA"
                + " AND E.ID_ORGAO = C.ID_ORGAO AND E.ID_EXERCICIO = C.ID_EXERCICIO)";
    }
}
