/*
 * Edit form for a stock group: a combo of the órgão's stocks plus the name, with a stock required
 * before saving.
 */
package comum.cadastro;

import componente.Acesso;

/** Formulário do grupo: estoque e nome; o código é o seguinte dentro do estoque. */
class GrupoCad extends Formulario {

    GrupoCad(Acesso acesso, String[] chave, String orgao) {
        super(acesso, "ESTOQUE_GRUPO", new String[]{"ID_GRUPO"}, chave);
        linha("Estoque:", combo("ID_ESTOQUE", "SELECT ID_ESTOQUE, ID_ESTOQUE || ' - ' || COALESCE(NOME, '') FROM ESTOQUE"
                + " WHERE ID_ORGAO = ? ORDER BY ID_ESTOQUE", orgao));
        linha("Nome:", txtNome);
        iniciar();
    }

    @Override
    protected boolean validar() {
        return exigir("ID_ESTOQUE", "Selecione o estoque!");
    }

    @Override
    protected void antesInserir() {
        // gerarChave is asked for ID_GRUPO with no condition and for ID_REAL with the chosen stock
        // as condition; validar has already ensured a stock code, which parseInt needs to be
        // numeric.
        fixar("ID_GRUPO", String.valueOf(acesso.gerarChave("ESTOQUE_GRUPO", "ID_GRUPO", null)));
        fixar("ID_REAL", String.valueOf(acesso.gerarChave("ESTOQUE_GRUPO", "ID_REAL", "ID_ESTOQUE = " + Integer.parseInt(valor("ID_ESTOQUE")))));
    }
}
