/*
 * Lists the stocks of one órgão with their delivery place and edits them through EstoqueCad, which
 * receives the órgão for new rows. The grid condition limits the rows to that órgão, while the key
 * is ID_ESTOQUE alone.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.sql.Types;

/** Estoques do órgão (ESTOQUE); os usuários são ligados a um deles (ADMINISTRACAO_USUARIO). */
public class Estoque extends Listagem {

    private final String orgao;

    public Estoque(Acesso acesso, Callback callback, String orgao) {
        super(acesso, callback, "Estoques");
        this.orgao = orgao;
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        // The órgão is passed on so that new stocks are stored under it.
        return new EstoqueCad(acesso, chave, orgao);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE";
    }

    @Override
    protected String getGridSql() {
        // ID_ESTOQUE comes first, which also provides the single key column.
        return "SELECT ID_ESTOQUE, NOME, LOCAL_ENTREGA FROM ESTOQUE";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Local de entrega"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 300, 400};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_ESTOQUE", "NOME", "LOCAL_ENTREGA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ESTOQUE"};
    }
}
