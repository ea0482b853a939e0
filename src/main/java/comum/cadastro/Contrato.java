/*
 * Maintains the contracts of one órgão and their addenda. A new contract needs an 8-digit number
 * and year that is not yet registered. A new addendum needs an existing parent that is not itself
 * an addendum, and its number is generated from the highest existing sequence under that parent.
 * Number and parent can be typed only on insertion. Deleting is refused while addenda exist. The
 * grid shows addenda indented under the masked number and sorts by year descending.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.Util;

import java.sql.Types;

/**
 * Contratos do órgão e seus aditivos (CONTABIL_CONTRATO). O contrato tem número e ano
 * (ID_CONTRATO 'NNNNAAAA'); o aditivo aponta o contrato em ID_PARENTE e recebe o número dele mais
 * uma sequência de dois dígitos, e por isso aparece logo abaixo do contrato na grade.
 */
public class Contrato extends Listagem {

    /**
     * The display mask: four digits of number, four of year and a two-digit addendum sequence.
     */
    private static final String MASCARA = "####/####-##";
    private final String orgao;

    public Contrato(Acesso acesso, Callback callback, String orgao, boolean opcao, String login, int exercicio,
            boolean validarDtHomologa) {
        super(acesso, callback, "Contratos e Aditivos");
        this.orgao = orgao;
        // Column 0 shows ids through the mask. Ids longer than eight characters (addenda) get six
        // leading spaces, so "0012202401" displays as "      0012/2024-01" under its contract.
        addExternalFilter((modelo, valor, linha, coluna) -> coluna == 0 && valor != null
                ? (valor.toString().length() > 8 ? "      " : "") + Util.mascarar(MASCARA, valor.toString()) : valor);
        preencherGrid(true);
    }

    /** O cadastro de contratos não envia e-mails: a opção não muda nada aqui. */
    public void setEmailsLicitacao(boolean emailsLicitacao) {
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            private EddyFormattedTextField txtNumero, txtParente, txtInicio, txtTermino;

            {
                // The mask field returns only digits, so ID_CONTRATO is stored unmasked.
                txtNumero = mascara("ID_CONTRATO", "Número:", MASCARA, false);
                txtParente = mascara("ID_PARENTE", "Aditivo do contrato:", "####/####", false);
                fornecedor(orgao);
                texto("ID_PROCESSO", "Processo:", 12, false);
                area("OBJETO", "Objeto:", 4, false);
                texto("DIRETORIA", "Diretoria:", 30, false);
                valor("VALOR", "Valor:", true);
                txtInicio = data("DT_INICIO", "Início:", true);
                txtTermino = data("DT_TERMINO", "Término:", true);
                // The key fields stay locked when editing, since they form the stored key.
                txtNumero.setEnabled(chave == null);
                txtParente.setEnabled(chave == null);
                iniciar();
            }

            @Override
            protected boolean validar() {
                // The date order is checked for every save; the numbering rules below apply only
                // to new records.
                if (!emOrdem(txtInicio, txtTermino, "Término anterior ao início!")) {
                    return false;
                } else if (!isNovo()) {
                    return true;
                }
                String pai = txtParente.getText();
                if (pai.isEmpty()) {
                    if (txtNumero.getText().length() != 8) {
                        return recusar("Informe o número e o ano do contrato!", txtNumero);
                    }
                    // existe returns null only when the number is unused, so any other result is a
                    // duplicate.
                    return existe(txtNumero.getText()) == null || recusar("Contrato já cadastrado!", txtNumero);
                }
                // existe must return "", meaning the parent exists and has no parent itself. A
                // missing contract (null) and an addendum (non-empty) are both refused.
                if (pai.length() != 8 || !"".equals(existe(pai))) {
                    return recusar("Contrato " + Util.mascarar(MASCARA, pai) + " não cadastrado!", txtParente);
                }
                // Example: if the highest addendum of 00122024 is 0012202403, the sequence after
                // character 8 is 3, and the new number becomes 0012202404. With no addenda the
                // result is 01.
                Object ultimo = consultar(acesso, "SELECT MAX(ID_CONTRATO) FROM CONTABIL_CONTRATO WHERE ID_ORGAO = ? AND ID_PARENTE = ?", orgao, pai);
                // The generated number is written into the field during validation, so the insert
                // that follows stores it.
                txtNumero.setText(pai + String.format("%02d", ultimo == null ? 1 : Integer.parseInt(ultimo.toString().substring(8)) + 1));
                return true;
            }

            /** ID_PARENTE do contrato ("" quando não é aditivo), ou null quando não existe. */
            private String existe(String id) {
                // COALESCE tells "exists without a parent" ("") apart from "not found" (null).
                return (String) consultar(acesso, "SELECT COALESCE(ID_PARENTE, '') FROM CONTABIL_CONTRATO WHERE ID_ORGAO = ? AND ID_CONTRATO = ?", orgao, id);
            }

            @Override
            protected void antesInserir() {
                fixar("ID_ORGAO", orgao);
            }
        };
    }

    /** Um contrato com aditivos não é excluído. */
    @Override
    protected boolean remover(String[] chave) {
        // chave[0] is the contract number and chave[1] the órgão, following getChavePrimaria.
        if (acesso.nItens("CONTABIL_CONTRATO", "ID_ORGAO = " + chave[1] + " AND ID_PARENTE = " + chave[0]) > 0) {
            Util.mensagemAlerta("Exclua antes os aditivos do contrato!");
            return false;
        }
        return super.remover(chave);
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_CONTRATO";
    }

    @Override
    protected String getGridSql() {
        // The second column is a computed label: Contrato when ID_PARENTE is empty or null,
        // otherwise Aditivo.
        return "SELECT C.ID_CONTRATO, TRIM(CASE WHEN COALESCE(C.ID_PARENTE, '') = '' THEN 'Contrato' ELSE 'Aditivo' END), F.NOME, C.ID_PROCESSO,"
                + " C.VALOR, C.DT_INICIO, C.DT_TERMINO, C.ID_ORGAO FROM CONTABIL_CONTRATO C"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "C.ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Número", "Tipo", "Fornecedor", "Processo", "Valor", "Início", "Término"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{120, 70, 300, 90, 100, 85, 85};
    }

    /**
     * The Tipo column has a null filter field because it is computed, not stored.
     */
    @Override
    protected String[] getFiltrarCampos() {
        // O número é filtrado como é exibido (####/####).
        return new String[]{"SUBSTRING(C.ID_CONTRATO FROM 1 FOR 4) || '/' || SUBSTRING(C.ID_CONTRATO FROM 5 FOR 4)", null,
            "F.NOME", "C.ID_PROCESSO", "C.VALOR", "C.DT_INICIO", "C.DT_TERMINO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.DATE, Types.DATE};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Número", "Fornecedor", "Término"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Sorting by year descending and then by the full id places each addendum right after its
        // contract.
        return new String[]{"SUBSTRING(C.ID_CONTRATO FROM 5 FOR 4) DESC, C.ID_CONTRATO", "F.NOME, C.ID_CONTRATO", "C.DT_TERMINO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CONTRATO", "ID_ORGAO"};
    }
}
