/*
 * Lists the órgão's suppliers and opens FornecedorCad to insert or edit them, either from the grid
 * through cadastro or standalone through alterarCadastro. The grid condition and the two-column
 * key tie every row to one órgão.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.cadastro.Formulario;
import comum.cadastro.Listagem;

import java.awt.Frame;
import java.sql.Types;

import javax.swing.JDialog;

/** Fornecedores do órgão (FORNECEDOR), com a autorização que a importação de RCMS exige. */
public class Fornecedor extends Listagem {

    private final String orgao;
    private boolean validarPasep;

    public Fornecedor(Callback callback, Acesso acesso, String orgao, String competencia) {
        super(acesso, callback, "Fornecedores");
        this.orgao = orgao;
        preencherGrid(true);
    }

    /** Com true, um PIS/PASEP informado precisa ter o dígito verificador certo. */
    public void setValidarPasep(boolean validarPasep) {
        // Read when cadastro builds a form, so it must be set before the user opens one; a form
        // already open keeps the value it got.
        this.validarPasep = validarPasep;
    }

    /** Abre, modal, o cadastro do fornecedor para alterá-lo (ex.: autorizá-lo). */
    public static void alterarCadastro(Acesso acesso, int id_fornecedor, String orgao) {
        JDialog dlg = new JDialog((Frame) null, "Fornecedor", true);
        // The key follows the grid's form, the id followed by the órgão quoted as an SQL literal;
        // a form opened here never checks PIS/PASEP.
        FornecedorCad cad = new FornecedorCad(acesso, new String[]{String.valueOf(id_fornecedor), Util.quotarStr(orgao)}, orgao, false);
        // The form's callback disposes the dialog, which also ends the modal wait in setVisible.
        cad.setCallback(dlg::dispose);
        dlg.add(cad);
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FornecedorCad(acesso, chave, orgao, validarPasep);
    }

    @Override
    protected String getTabela() {
        return "FORNECEDOR";
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_FORNECEDOR, NOME, CPF_CNPJ, CIDADE, AUTORIZADO, ID_ORGAO FROM FORNECEDOR";
    }

    @Override
    protected String condicoesSqlGrid() {
        // The quoted literal keeps the grid to the órgão given at construction.
        return "ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "CPF/CNPJ", "Cidade", "Autorizado"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 400, 140, 200, 80};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_FORNECEDOR", "NOME", "CPF_CNPJ", "CIDADE", "AUTORIZADO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_FORNECEDOR", "ID_ORGAO"};
    }
}
