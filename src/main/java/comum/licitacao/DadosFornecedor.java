/*
 * Lists the supplier certificates of one órgão and opens a form to add or change them. The grid
 * query computes each certificate's situation from today's date. The column, width, filter, type
 * and ordering arrays line up, position by position, with the query's first six columns. The form
 * checks that validity does not precede emission, and it gives a new record its ID_CERTIDAO within
 * the órgão before insertion.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.cadastro.FormCampos;
import comum.cadastro.Formulario;
import comum.cadastro.Listagem;

import java.sql.Types;

/** Certidões dos fornecedores do órgão (FORNECEDOR_CERTIDAO), com a validade e a situação de hoje. */
public class DadosFornecedor extends Listagem {

    private final String orgao;

    public DadosFornecedor(Acesso acesso, Callback callback, String login, String aplicativo, boolean administrador,
            String orgao) {
        super(acesso, callback, "Certidões do Fornecedor");
        this.orgao = orgao;
        // Filled only after orgao is set, because condicoesSqlGrid reads it.
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            private EddyFormattedTextField txtEmissao, txtValidade;

            {
                fornecedor(orgao);
                nome("Certidão:");
                texto("NUMERO", "Número:", 15, false);
                txtEmissao = data("DT_EMISSAO", "Emissão:", false);
                txtValidade = data("DT_VALIDADE", "Validade:", true);
                iniciar();
            }

            @Override
            protected boolean validar() {
                return emOrdem(txtEmissao, txtValidade, "Validade anterior à emissão!");
            }

            @Override
            protected void antesInserir() {
                // The key is the pair (ID_CERTIDAO, ID_ORGAO), so the new ID is fixed against this
                // órgão before the row is written.
                fixarNovoDoOrgao("ID_CERTIDAO", orgao);
            }
        };
    }

    @Override
    protected String getTabela() {
        return "FORNECEDOR_CERTIDAO";
    }

    @Override
    protected String getGridSql() {
        // A validity before CURRENT_DATE gives VENCIDA. A validity equal to today gives VÁLIDA,
        // and so does a null one, because the comparison is unknown and ELSE applies. The two
        // trailing ID columns are the primary key columns.
        return "SELECT F.NOME, C.NOME AS CERTIDAO, C.NUMERO, C.DT_EMISSAO, C.DT_VALIDADE,"
                + " TRIM(CASE WHEN C.DT_VALIDADE < CURRENT_DATE THEN 'VENCIDA' ELSE 'VÁLIDA' END), C.ID_CERTIDAO, C.ID_ORGAO"
                + " FROM FORNECEDOR_CERTIDAO C"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "C.ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Fornecedor", "Certidão", "Número", "Emissão", "Validade", "Situação"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{300, 200, 100, 90, 90, 80};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The situation column is computed, so it has no field to filter; its VARCHAR entry in
        // getFiltrarTipo just keeps the arrays aligned.
        return new String[]{"F.NOME", "C.NOME", "C.NUMERO", "C.DT_EMISSAO", "C.DT_VALIDADE", null};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.DATE, Types.DATE, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Ordering by the supplier column also sorts by validity inside each supplier. The
        // situation column orders by validity, since the situation is derived from it.
        return new String[]{"F.NOME, C.DT_VALIDADE", "C.NOME", "C.NUMERO", "C.DT_EMISSAO", "C.DT_VALIDADE", "C.DT_VALIDADE"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CERTIDAO", "ID_ORGAO"};
    }
}
