/*
 * Form for one FORNECEDOR row, keyed by ID_FORNECEDOR and ID_ORGAO. Before saving, validar can
 * check the PIS/PASEP check digit, and on insertion antesInserir sets both key columns.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Util;

import comum.cadastro.Formulario;

import javax.swing.JTextField;

/** Formulário do fornecedor: dados da OF e dos e-mails, tipo, banco e autorização. */
class FornecedorCad extends Formulario {

    private final String orgao;
    private final boolean validarPasep;
    /**
     * Kept in a field because validar reads its text.
     */
    private final JTextField txtPasep = campo("PIS_PASEP", 11);

    FornecedorCad(Acesso acesso, String[] chave, String orgao, boolean validarPasep) {
        super(acesso, "FORNECEDOR", new String[]{"ID_FORNECEDOR", "ID_ORGAO"}, chave);
        this.orgao = orgao;
        this.validarPasep = validarPasep;
        linha("Nome:", txtNome);
        linha("CPF/CNPJ:", campo("CPF_CNPJ", 14), "Tipo:", combo("ID_TIPO", "SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO ORDER BY NOME"));
        linha("Insc. estadual:", campo("INS_ESTADUAL", 12), "Insc. municipal:", campo("INS_MUNICIPAL", 12), "PIS/PASEP:", txtPasep);
        linha("Endereço:", campo("ENDERECO", 30), "Número:", campo("NUMERO", 6));
        linha("Bairro:", campo("BAIRRO", 20), "CEP:", campo("CEP", 9));
        linha("Cidade:", campo("CIDADE", 20), "UF:", campo("ESTADO", 2));
        linha("DDD:", campo("FONE_DDD", 3), "Fone:", campo("FONE", 10), "Fax:", campo("FAX", 10));
        linha("E-mail:", campo("E_MAIL", 30));
        linha("E-mail pessoal:", campo("E_MAIL_PESSOAL", 30));
        linha("E-mail represent.:", campo("EMAIL_REPRESENTANTE", 30));
        linha("Banco:", campo("FEBRABAN", 4), "Agência:", campo("BANCO_AGENCIA", 8), "Conta:", campo("BANCO_CONTA", 12));
        linha("", opcao("AUTORIZADO", "Autorizado"));
        iniciar();
    }

    @Override
    protected boolean validar() {
        // Non-digits are stripped before the check, so a value typed with dots or dashes is judged
        // by its digits alone. A field left blank is not checked.
        String pasep = txtPasep.getText().replaceAll("\\D", "");
        if (validarPasep && !txtPasep.getText().trim().isEmpty() && !pasepValido(pasep)) {
            Util.mensagemAlerta("PIS/PASEP inválido!");
            txtPasep.requestFocus();
            return false;
        }
        return true;
    }

    /** 11 dígitos, o último o verificador (módulo 11, pesos 3,2,9,8,7,6,5,4,3,2). */
    private static boolean pasepValido(String pasep) {
        if (pasep.length() != 11) {
            return false;
        }
        int[] pesos = {3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        int soma = 0;
        for (int i = 0; i < 10; i++) {
            soma += (pasep.charAt(i) - '0') * pesos[i];
        }
        // Remainders 0 and 1 give 11 and 10, which both become 0. For example, 1234567890 weighs
        // to 231 and 231 % 11 = 0, so the digit is 0: 12345678900 passes and 12345678901 fails.
        int dv = 11 - soma % 11;
        return (dv >= 10 ? 0 : dv) == pasep.charAt(10) - '0';
    }

    @Override
    protected void antesInserir() {
        // The new id comes from gerarChave with a condition limited to this órgão's rows.
        fixar("ID_FORNECEDOR", String.valueOf(acesso.gerarChave("FORNECEDOR", "ID_FORNECEDOR", "ID_ORGAO = " + Util.quotarStr(orgao))));
        fixar("ID_ORGAO", orgao);
    }
}
