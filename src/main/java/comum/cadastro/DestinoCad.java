/*
 * Form for a destination with a name and a required stock chosen from every stock. On insert the
 * id is generated from the whole table.
 */
package comum.cadastro;

import componente.Acesso;

/** Formulário do destino: nome e estoque. */
class DestinoCad extends Formulario {

    DestinoCad(Acesso acesso, String[] chave) {
        super(acesso, "ESTOQUE_DESTINO", new String[]{"ID_DESTINO"}, chave);
        linha("Nome:", txtNome);
        linha("Estoque:", combo("ID_ESTOQUE", "SELECT ID_ESTOQUE, ID_ESTOQUE || ' - ' || COALESCE(NOME, '') FROM ESTOQUE ORDER BY ID_ESTOQUE"));
        iniciar();
    }

    @Override
    protected boolean validar() {
        return exigir("ID_ESTOQUE", "Selecione o estoque!");
    }

    @Override
    protected void antesInserir() {
        // A null where makes gerarChave look across all of ESTOQUE_DESTINO rather than one órgão.
        fixar("ID_DESTINO", String.valueOf(acesso.gerarChave("ESTOQUE_DESTINO", "ID_DESTINO", null)));
    }
}
