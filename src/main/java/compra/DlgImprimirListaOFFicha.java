/*
 * Lists OFs restricted to a range of fichas, sorted by ficha and then OF, using the base's default
 * query and report.
 */
package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Frame;


/** Ordens de fornecimento por ficha de despesa: faixa de fichas (vazia para todas) e período. */
public class DlgImprimirListaOFFicha extends DlgImprimirListaOFBase {

    private final EddyNumericField txtFicha1 = numero(), txtFicha2 = numero();

    public DlgImprimirListaOFFicha(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            Frame parent) {
        super(parent, acesso, "ORDENS DE FORNECIMENTO POR FICHA", "Informe as fichas (em branco, todas) e o período");
        linha("Fichas:", txtFicha1, rotulo("à", 11), txtFicha2);
        montar();
    }

    @Override
    protected String filtro() {
        Integer f1 = inteiro(txtFicha1), f2 = inteiro(txtFicha2);
        // Both fields blank means no ficha condition, so every ficha is listed.
        if (f1 == null && f2 == null) {
            return "";
        }
        // A missing end or a reversed range shows an alert and returns null, which stops printing:
        // 3 to 7 passes, 7 to 3 does not.
        if (f1 == null || f2 == null || f2 < f1) {
            Util.mensagemAlerta("Informe uma faixa de fichas válida!");
            return null;
        }
        return "\nAND C.ID_FICHA BETWEEN " + f1 + " AND " + f2;
    }

    @Override
    protected String descricaoFiltro() {
        // Tests only the first field, since filtro already guarantees both ends are set.
        return inteiro(txtFicha1) == null ? "" : " - FICHAS: " + inteiro(txtFicha1) + " A " + inteiro(txtFicha2);
    }

    @Override
    protected String ordem() {
        // Replaces the base ordering so the OFs come out grouped per ficha.
        return "C.ID_FICHA, C.ID_COMPRA";
    }
}
