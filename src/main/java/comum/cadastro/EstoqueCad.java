/*
 * Form for a stock with a name and delivery place. On insert it takes the next ID_ESTOQUE from the
 * whole table and stamps the órgão.
 */
package comum.cadastro;

import componente.Acesso;

/** Formulário do estoque: nome e local de entrega (impresso na OF). */
class EstoqueCad extends Formulario {

    private final String orgao;

    EstoqueCad(Acesso acesso, String[] chave, String orgao) {
        super(acesso, "ESTOQUE", new String[]{"ID_ESTOQUE"}, chave);
        this.orgao = orgao;
        linha("Nome:", txtNome);
        linha("Local de entrega:", campo("LOCAL_ENTREGA", 50));
        iniciar();
    }

    @Override
    protected void antesInserir() {
        // The id is numbered across all stocks (null where), not per órgão, which matches the
        // single-column key.
        fixar("ID_ESTOQUE", String.valueOf(acesso.gerarChave("ESTOQUE", "ID_ESTOQUE", null)));
        fixar("ID_ORGAO", orgao);
    }
}
