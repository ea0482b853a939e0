/*
 * Edit form for a material: name, unit and a required group chosen among the groups of the given
 * stock. A new material gets a 7-digit code and a saldo row in that stock.
 */
package comum.cadastro;

import componente.Acesso;

/** Formulário do item: nome, unidade e grupo do estoque; o código é o seguinte (7 dígitos). */
class MaterialCad extends Formulario {

    private final int id_estoque;
    private String id_material;

    MaterialCad(Acesso acesso, String[] chave, int id_estoque) {
        super(acesso, "ESTOQUE_MATERIAL", new String[]{"ID_MATERIAL"}, chave);
        this.id_estoque = id_estoque;
        linha("Nome:", txtNome);
        linha("Unidade:", campo("UNIDADE", 6));
        linha("Grupo:", combo("ID_GRUPO", "SELECT ID_GRUPO, ID_REAL || ' - ' || COALESCE(NOME, '') FROM ESTOQUE_GRUPO"
                + " WHERE ID_ESTOQUE = ? ORDER BY ID_REAL", id_estoque));
        iniciar();
    }

    @Override
    protected boolean validar() {
        return exigir("ID_GRUPO", "Selecione o grupo!");
    }

    @Override
    protected void antesInserir() {
        // The key is requested on the numeric cast of the code and then zero-padded, e.g. 42
        // becomes 0000042; values of 10000000 or more keep all their digits.
        id_material = String.format("%07d", acesso.gerarChave("ESTOQUE_MATERIAL", "CAST(ID_MATERIAL AS INTEGER)", null));
        fixar("ID_MATERIAL", id_material);
    }

    /** O item novo entra no estoque do usuário. */
    @Override
    protected void aposInserir() {
        // Uses the id_material stored by antesInserir to place the new item in this form's stock.
        Material.executar(acesso, "INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (?, ?)", id_estoque, id_material);
    }
}
