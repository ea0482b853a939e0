/*
 * Maintains the supplier registration certificates of one órgão on top of Listagem. The grid reads
 * FORNECEDOR_CRC joined to the supplier and class names, limited to the órgão. The form is an
 * anonymous FormCampos with supplier, class, issue date and expiry date. It checks that a class is
 * chosen and that expiry is not before issue. On insert it assigns the next ID_CRC within the
 * órgão.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.Util;

import java.sql.Types;

/** Certificados de registro cadastral (FORNECEDOR_CRC): fornecedor, classe, emissão e validade. */
public class CRC extends Listagem {

    private final String orgao;

    public CRC(Acesso acesso, Callback callback, String orgao) {
        super(acesso, callback, "CRC");
        this.orgao = orgao;
        // The grid is filled only after orgao is set, because condicoesSqlGrid and the form read
        // it.
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            private EddyFormattedTextField txtEmissao, txtValidade;

            {
                fornecedor(orgao);
                linha("Classe:", combo("ID_CLASSE", "SELECT ID_CLASSE, NOME FROM FORNECEDOR_CLASSE WHERE ID_ORGAO = ? ORDER BY NOME", orgao));
                txtEmissao = data("DT_EMISSAO", "Emissão:", true);
                txtValidade = data("DT_VALIDADE", "Validade:", true);
                iniciar();
            }

            @Override
            protected boolean validar() {
                // emOrdem passes when either date is empty. The required-field check in
                // FormCampos.salvar has already run before validar.
                return exigir("ID_CLASSE", "Selecione a classe!") && emOrdem(txtEmissao, txtValidade, "Validade anterior à emissão!");
            }

            @Override
            protected void antesInserir() {
                fixarNovoDoOrgao("ID_CRC", orgao);
            }
        };
    }

    @Override
    protected String getTabela() {
        return "FORNECEDOR_CRC";
    }

    @Override
    protected String getGridSql() {
        // ID_ORGAO is selected after the five displayed columns, which lets the row supply the
        // second key column.
        return "SELECT R.ID_CRC, F.NOME, C.NOME, R.DT_EMISSAO, R.DT_VALIDADE, R.ID_ORGAO FROM FORNECEDOR_CRC R"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR AND F.ID_ORGAO = R.ID_ORGAO"
                + " LEFT JOIN FORNECEDOR_CLASSE C ON C.ID_CLASSE = R.ID_CLASSE AND C.ID_ORGAO = R.ID_ORGAO";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "R.ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Número", "Fornecedor", "Classe", "Emissão", "Validade"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 350, 200, 90, 90};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The filter fields align one-to-one with the five grid titles, and getFiltrarTipo must
        // list a type for each.
        return new String[]{"R.ID_CRC", "F.NOME", "C.NOME", "R.DT_EMISSAO", "R.DT_VALIDADE"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.DATE, Types.DATE};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CRC", "ID_ORGAO"};
    }
}
