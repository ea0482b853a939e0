/*
 * Lists supply orders whose value reaches a floor expressed in UFESP. The constructor reads the
 * value of one UFESP, computes the floor in reais, shows the calculation as a line, and only then
 * calls montar. filtro and descricaoFiltro give the base class the SQL condition and its caption.
 */
package comum;

import componente.Acesso;
import componente.Util;

import compra.DlgImprimirListaOFBase;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;


/**
 * Ordens de fornecimento cujo valor alcança o piso de qtdUfesp UFESP; o valor de uma UFESP vem de
 * COMPRA_PARAMETRO.VALOR_UFESP do órgão e exercício.
 */
public class DlgOrdemFornecimentoUFESP extends DlgImprimirListaOFBase {

    private final double piso;

    public DlgOrdemFornecimentoUFESP(Acesso acesso, String orgao, int exercicio, Frame parent, double qtdUfesp) {
        super(parent, acesso, "ORDENS DE FORNECIMENTO A PARTIR DE " + Util.formatar("#,##0.##", qtdUfesp) + " UFESP",
                "Lista as OFs do período cujo valor alcança o piso em UFESP");
        // If there is no parameter row or the read fails, the value stays 0, so the floor is 0 and
        // filtro refuses.
        double valor = 0;
        try (Connection c = acesso.novaTransacao(); PreparedStatement ps = c.prepareStatement(
                "SELECT VALOR_UFESP FROM COMPRA_PARAMETRO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?")) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            ResultSet rs = ps.executeQuery();
            valor = rs.next() ? rs.getDouble(1) : 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Rounds to cents; for example 3 × 35.37 gives 106.11000000000001, which becomes 106.11.
        piso = Math.round(qtdUfesp * valor * 100) / 100.0;
        linha("Piso:", rotulo(Util.formatar("#,##0.##", qtdUfesp) + " UFESP x R$ " + Util.parseSqlToBrFloat(valor)
                + " = R$ " + Util.parseSqlToBrFloat(piso), 11));
        montar();
    }

    @Override
    protected String filtro() {
        // A floor of zero or less warns and returns null instead of a condition.
        if (piso <= 0) {
            Util.mensagemAlerta("Informe a quantidade e o valor da UFESP nos parâmetros!");
            return null;
        }
        // Casting to two decimals compares at cent precision, like the floor, which is appended
        // with a dot as the decimal separator.
        return "\nAND CAST(" + VALOR + " AS NUMERIC(18, 2)) >= " + piso;
    }

    @Override
    protected String descricaoFiltro() {
        return " - PISO: R$ " + Util.parseSqlToBrFloat(piso);
    }
}
