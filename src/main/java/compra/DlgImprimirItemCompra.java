/*
 * Dialog for the OF items report, built on the shared listing base with extra fields for an OF
 * range, a supplier and a ficha. The base checks the period and builds its condition. It then
 * calls filtro() for the extra conditions and descricaoFiltro() for the title text, and finally
 * emitir(). emitir counts the matching item rows before handing the condition to RptItemOf. A null
 * from filtro() stops printing after its alert.
 */
package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;


import relatorio.RptItemOf;

/**
 * Itens das ordens de fornecimento (RptItemOf), somados por material, no período e, quando
 * informados, na faixa de OFs, no fornecedor e na ficha.
 */
public class DlgImprimirItemCompra extends DlgImprimirListaOFBase {

    /**
     * All four fields accept integers only, and inteiro reads a blank field as null, which leaves
     * that condition out.
     */
    private final EddyNumericField txtOf1 = numero(), txtOf2 = numero(), txtFornecedor = numero(), txtFicha = numero();

    public DlgImprimirItemCompra(Frame parent, Acesso acesso) {
        super(parent, acesso, "ITENS DAS ORDENS DE FORNECIMENTO", "Informe o período e, se quiser, OFs, fornecedor e ficha");
        // Rows must be registered before montar(), which lays out only the rows added so far.
        linha("OFs:", txtOf1, rotulo("à", 11), txtOf2);
        linha("Fornecedor:", txtFornecedor);
        linha("Ficha:", txtFicha);
        montar();
    }

    @Override
    protected String filtro() {
        Integer of1 = inteiro(txtOf1), of2 = inteiro(txtOf2), forn = inteiro(txtFornecedor), ficha = inteiro(txtFicha);
        String f = "";
        if (of1 != null || of2 != null) {
            // Giving just one end of the range, or an end below the start, is rejected: 10 to 5
            // fails, while 5 to 5 selects OF 5 alone.
            if (of1 == null || of2 == null || of2 < of1) {
                Util.mensagemAlerta("Informe uma faixa de OFs válida!");
                return null;
            }
            f += "\nAND C.ID_COMPRA BETWEEN " + of1 + " AND " + of2;
        }
        // The supplier and ficha conditions are appended independently, so either, both or neither
        // can narrow the query.
        return f + (forn == null ? "" : "\nAND C.ID_FORNECEDOR = " + forn) + (ficha == null ? "" : "\nAND C.ID_FICHA = " + ficha);
    }

    @Override
    protected String descricaoFiltro() {
        // Only the first OF field is tested; filtro has already required both ends whenever one is
        // set.
        return (inteiro(txtOf1) == null ? "" : " - OF " + inteiro(txtOf1) + " A " + inteiro(txtOf2))
                + (inteiro(txtFornecedor) == null ? "" : " - FORNECEDOR: " + inteiro(txtFornecedor))
                + (inteiro(txtFicha) == null ? "" : " - FICHA: " + inteiro(txtFicha));
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        try (Connection c = acesso.novaTransacao()) {
            // Joining COMPRA_ITEM on OF, órgão and exercício makes this count item rows, so an OF
            // without items does not count.
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM COMPRA C INNER JOIN COMPRA_ITEM CI"
                    + " ON CI.ID_COMPRA = C.ID_COMPRA AND CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO WHERE " + where);
            rs.next();
            if (rs.getInt(1) == 0) {
                Util.mensagemAlerta("Nenhum item de ordem de fornecimento encontrado para os filtros informados.");
                return false;
            }
            // Returning true lets the base dispose the dialog.
            new RptItemOf(this, acesso, where, tituloRelatorio).emitir(visualizar);
            return true;
        } catch (Exception ex) {
            // Any failure in the count or the report shows the error and returns false, so the
            // dialog stays open.
            Util.erro("Falha ao emitir relatório.", ex);
            return false;
        }
    }
}
