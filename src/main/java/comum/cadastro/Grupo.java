/*
 * Lists the stock groups that belong to the órgão's stocks, joining ESTOQUE to filter by its
 * ID_ORGAO, and opens GrupoCad to add or edit one. Adding is refused with a message unless the
 * parameter flag was passed as true, while editing an existing group is allowed either way.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.sql.Types;

/**
 * Grupos dos estoques do órgão (ESTOQUE_GRUPO), com o código (ID_REAL) que o usuário vê; incluir
 * só com o parâmetro "Permitir cadastro de Grupos".
 */
public class Grupo extends Listagem {

    private final boolean permitirCadastroGrupo;
    private final String orgao;

    public Grupo(Acesso acesso, Callback callback, boolean permitirCadastroGrupo, String orgao, int exercicio) {
        super(acesso, callback, "Grupos de Estoque");
        this.permitirCadastroGrupo = permitirCadastroGrupo;
        this.orgao = orgao;
        // Runs last because the grid query reads orgao through condicoesSqlGrid.
        preencherGrid(true);
    }

    @Override
    protected void inserir() {
        if (permitirCadastroGrupo) {
            super.inserir();
        } else {
            Util.mensagemAlerta("Cadastro de grupos não permitido! Verifique o parâmetro \"Permitir cadastro de Grupos\".");
        }
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new GrupoCad(acesso, chave, orgao);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_GRUPO";
    }

    @Override
    protected String getGridSql() {
        // ID_GRUPO, the primary key, is selected after the three titled columns.
        return "SELECT G.ID_REAL, G.NOME, E.NOME, G.ID_GRUPO FROM ESTOQUE_GRUPO G JOIN ESTOQUE E ON E.ID_ESTOQUE = G.ID_ESTOQUE";
    }

    @Override
    protected String condicoesSqlGrid() {
        // orgao is quoted as a text literal.
        return "E.ID_ORGAO = " + Util.quotarStr(orgao);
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
        return new String[]{"G.ID_REAL", "G.NOME", "E.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // The visible code ID_REAL is filtered as a number, the names as text.
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_GRUPO"};
    }
}
