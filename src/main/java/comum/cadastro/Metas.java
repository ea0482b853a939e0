/*
 * Lists the metas of one exercício from COMPRA_META and edits them in an inline FormCampos form
 * that shows only the description. The key is ID_META together with ID_EXERCICIO. A new meta
 * therefore gets ID_EXERCICIO fixed to the current exercício and its ID_META through fixarNovo,
 * with a condition limited to that exercício.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Itens de despesa (metas) do exercício (COMPRA_META). */
public class Metas extends Listagem {

    private final int exercicio;

    public Metas(Callback callback, Acesso acesso, int exercicio) {
        super(acesso, callback, "Metas");
        this.exercicio = exercicio;
        // Runs after exercicio is set, since condicoesSqlGrid reads it.
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        // The form gets the same table and key columns as the grid, so the selected key fills both
        // ID_META and ID_EXERCICIO.
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            {
                nome("Descrição:");
                // iniciar comes last in the initializer, after the field is registered.
                iniciar();
            }

            @Override
            protected void antesInserir() {
                fixarNovo("COMPRA_META", "ID_META", "ID_EXERCICIO = " + exercicio);
                fixar("ID_EXERCICIO", String.valueOf(exercicio));
            }
        };
    }

    @Override
    protected String getTabela() {
        return "COMPRA_META";
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_META, NOME, ID_EXERCICIO FROM COMPRA_META";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "ID_EXERCICIO = " + exercicio;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 500};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_META", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_META", "ID_EXERCICIO"};
    }
}
