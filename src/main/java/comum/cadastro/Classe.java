/*
 * Maintains the supplier classes of one órgão, which the CRC form offers in its class combo. The
 * form has only the required name. Inserts take the next ID_CLASSE among that órgão's rows
 * together with the órgão itself, so the key is the pair (ID_CLASSE, ID_ORGAO).
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.sql.Types;

/** Classes de atividade dos fornecedores do órgão (FORNECEDOR_CLASSE), citadas nos CRC. */
public class Classe extends Listagem {

    private final String orgao;

    public Classe(Acesso acesso, Callback callback, String orgao) {
        super(acesso, callback, "Classes");
        this.orgao = orgao;
        // The grid is filled after orgao is set, because the grid condition quotes it.
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            {
                nome("Nome:");
                iniciar();
            }

            @Override
            protected void antesInserir() {
                fixarNovoDoOrgao("ID_CLASSE", orgao);
            }
        };
    }

    @Override
    protected String getTabela() {
        return "FORNECEDOR_CLASSE";
    }

    @Override
    protected String getGridSql() {
        // ID_ORGAO is selected after the two visible columns to complete the two-column key.
        return "SELECT ID_CLASSE, NOME, ID_ORGAO FROM FORNECEDOR_CLASSE";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 500};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_CLASSE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CLASSE", "ID_ORGAO"};
    }
}
