/*
 * Lists every destination with the name of its stock and opens DestinoCad for editing. There is no
 * órgão filter, so all rows of ESTOQUE_DESTINO appear. The key is ID_DESTINO alone.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Destinos das RCMS (ESTOQUE_DESTINO), cada um ligado a um estoque. */
public class Destino extends Listagem {

    public Destino(Acesso acesso, Callback callback) {
        super(acesso, callback, "Destinos");
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new DestinoCad(acesso, chave);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_DESTINO";
    }

    @Override
    protected String getGridSql() {
        // A LEFT JOIN keeps destinations whose stock is missing, which then show an empty Estoque
        // column.
        return "SELECT D.ID_DESTINO, D.NOME, E.NOME FROM ESTOQUE_DESTINO D LEFT JOIN ESTOQUE E ON E.ID_ESTOQUE = D.ID_ESTOQUE";
    }

    @Override
    protected String condicoesSqlGrid() {
        // This condition is always true, so the grid places no restriction on the rows.
        return "1 = 1";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Estoque"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 400, 250};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"D.ID_DESTINO", "D.NOME", "E.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_DESTINO"};
    }
}
