/*
 * Maintains the bidding modality table, with a grid over every row and a form for code and name.
 * The code is the primary key, so the form accepts it only for a new record and checks that it is
 * not already taken.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;

import comum.cadastro.FormCampos;
import comum.cadastro.Formulario;
import comum.cadastro.Listagem;

import java.sql.Types;

/** Modalidades de licitação (LICITACAO_MODALIDADE); o código é o que as RCMS e os processos usam. */
public class Modalidade extends Listagem {

    public Modalidade(Callback callback, Acesso acesso) {
        super(acesso, callback, "Tipos de Modalidade");
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            // Initialized before the instance block runs, so the code field comes before the name
            // on the form.
            private final EddyNumericField txtCodigo = inteiro("ID_MODALIDADE", "Código:", true);

            {
                nome("Nome:");
                // A null key means a new record; when editing, the key column cannot be changed.
                txtCodigo.setEnabled(chave == null);
                iniciar();
            }

            @Override
            protected boolean validar() {
                // Editing passes without a query. A new code passes when no row matches; otherwise
                // recusar decides. Integer.valueOf needs the field to hold digits.
                return !isNovo() || consultar(acesso, "SELECT 1 FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = ?",
                        Integer.valueOf(txtCodigo.getText())) == null || recusar("Código já cadastrado!", txtCodigo);
            }
        };
    }

    @Override
    protected String getTabela() {
        return "LICITACAO_MODALIDADE";
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
    }

    @Override
    protected String condicoesSqlGrid() {
        // Always true, so no row is filtered out.
        return "1 = 1";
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
        return new String[]{"ID_MODALIDADE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MODALIDADE"};
    }
}
