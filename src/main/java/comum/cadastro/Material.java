/*
 * Lists the materials stocked in one estoque, meaning those with a row in ESTOQUE_SALDO for it,
 * and opens MaterialCad to add or edit one. executar is the shared helper for single statements:
 * MaterialCad uses it to add the saldo row after an insert, and aposRemover uses it to delete
 * saldo rows after a removal.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Itens do estoque do usuário: os materiais (ESTOQUE_MATERIAL, código de 7 dígitos exibido
 * ###.####) que têm linha em ESTOQUE_SALDO para o estoque.
 */
public class Material extends Listagem {

    private final int id_estoque;

    public Material(Acesso acesso, Callback callback, int id_estoque, boolean administrador, boolean opcao,
            String login, boolean exigeIncorpGrupo) {
        super(acesso, callback, "Itens do Estoque");
        this.id_estoque = id_estoque;
        // Only the code column is masked on display; e.g. 0010025 shows as 001.0025.
        addExternalFilter((modelo, valor, linha, coluna) -> coluna == 0 && valor != null
                ? Util.mascarar("###.####", valor.toString()) : valor);
        // Runs after id_estoque is set, since condicoesSqlGrid reads it.
        preencherGrid(true);
    }

    /** Os itens não têm órgão: o estoque já os separa. */
    public void setId_orgao(String id_orgao) {
    }

    /** Executa e confirma um comando com parâmetros. */
    static void executar(Acesso acesso, String sql, Object... valores) {
        Connection c = acesso.getConexao();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
            // The commit follows each successful update; on SQLException the error is shown and
            // nothing is thrown, so the caller carries on.
            c.commit();
        } catch (SQLException e) {
            Util.erro("Falha ao gravar o saldo do item.", e);
        }
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new MaterialCad(acesso, chave, id_estoque);
    }

    @Override
    protected void aposRemover(String[] chave) {
        // The ID_MATERIAL is taken from the grid's selected row, and the DELETE is keyed by it
        // alone.
        executar(acesso, "DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL = ?", getExtraSqlData(tblListagem.getSelectedRow(), "ID_MATERIAL"));
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_MATERIAL";
    }

    @Override
    protected String getGridSql() {
        // The inner join hides materials without a saldo row; the left join keeps materials
        // without a group, shown with an empty Grupo.
        return "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, G.NOME FROM ESTOQUE_MATERIAL M"
                + " JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL"
                + " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "S.ID_ESTOQUE = " + id_estoque;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Unidade", "Grupo"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{90, 400, 80, 250};
    }

    /**
     * E.g. code 0010025 becomes '001' || '.' || '0025', so typing 001.0025 matches it.
     */
    @Override
    protected String[] getFiltrarCampos() {
        // O código é filtrado como é exibido (###.####).
        return new String[]{"SUBSTRING(M.ID_MATERIAL FROM 1 FOR 3) || '.' || SUBSTRING(M.ID_MATERIAL FROM 4)",
            "M.NOME", "M.UNIDADE", "G.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MATERIAL"};
    }
}
