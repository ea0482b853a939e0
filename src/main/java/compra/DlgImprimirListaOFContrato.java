/*
 * Lists OFs grouped by contract, either for one contract or for every OF linked to any contract.
 * filtro builds the contract condition. emitir counts the matches inside a new transaction, then
 * passes that same connection, the SQL and the count to RptListaOFContrato.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;

import relatorio.RptListaOFContrato;

/** Ordens de fornecimento por contrato (RptListaOFContrato): um contrato, ou em branco todos, e o período. */
public class DlgImprimirListaOFContrato extends DlgImprimirListaOFBase {

    /**
     * Masked field whose slash is stripped by contrato() before comparing with C.ID_CONTRATO.
     */
    private final EddyFormattedTextField txtContrato = campo("####/####", 80);

    public DlgImprimirListaOFContrato(Acesso acesso, Frame parent) {
        super(parent, acesso, "LISTAGEM DE ORDENS DE FORNECIMENTO POR CONTRATO",
                "Informe o contrato (em branco, todos) e o período");
        linha("Contrato:", txtContrato);
        montar();
    }

    private String contrato() {
        // Removes the slash and then trims, so the result is tested for emptiness and used in the
        // query.
        return Util.desmascarar("/", txtContrato.getText()).trim();
    }

    @Override
    protected String filtro() {
        // A blank contract selects only OFs that have some contract, not all OFs.
        return contrato().isEmpty() ? "\nAND C.ID_CONTRATO IS NOT NULL" : "\nAND C.ID_CONTRATO = " + Util.quotarStr(contrato());
    }

    @Override
    protected String descricaoFiltro() {
        return contrato().isEmpty() ? "" : " - CONTRATO: " + txtContrato.getText();
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        try (Connection transacao = acesso.novaTransacao()) {
            // The count uses the same FROM and condition as the report query, so zero means the
            // report would have no rows.
            ResultSet rs = transacao.createStatement().executeQuery("SELECT COUNT(*)" + FROM + "WHERE " + where);
            rs.next();
            int qtde = rs.getInt(1);
            // Closes the count's statement before the same transaction is handed to the report.
            rs.getStatement().close();
            if (qtde == 0) {
                Util.mensagemAlerta("Nenhuma ordem de fornecimento encontrada para os filtros informados.");
                return false;
            }
            String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME, "
                    + VALOR + ", C.ID_CONTRATO" + FROM + "WHERE " + where + "\nORDER BY C.ID_CONTRATO, C.ID_COMPRA";
            // The report gets the open transaction, which the try-with-resources closes once
            // emitir returns.
            new RptListaOFContrato(transacao, visualizar, sql, tituloRelatorio, qtde, this).emitir(visualizar);
            return true;
        } catch (Exception ex) {
            // Any failure shows the error and returns false, keeping the dialog open.
            Util.erro("Falha ao emitir relatório.", ex);
            return false;
        }
    }
}
