/*
 * Maintains the notices of one órgão, each with a date, subject and text. The form prefills the
 * date with today. On insert it assigns the next ID_COMUNICADO within the órgão and records the
 * login given to the constructor as OPERADOR. The grid lists date, subject and user, and orders
 * newest first by default.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.sql.Types;

/** Comunicados do órgão (COMPRA_COMUNICADO): data, assunto e texto, com o usuário que os lançou. */
public class Comunicado extends Listagem {

    private final String orgao;
    private final String login;

    public Comunicado(Acesso acesso, Callback callback, String orgao, String login) {
        super(acesso, callback, "Comunicados");
        this.orgao = orgao;
        this.login = login;
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            {
                // Today is only a default and the user can change it; the field is still required.
                data("DATA", "Data:", true).setText(Util.hoje());
                texto("ASSUNTO", "Assunto:", 40, true);
                area("TEXTO", "Texto:", 8, true);
                iniciar();
            }

            @Override
            protected void antesInserir() {
                fixarNovoDoOrgao("ID_COMUNICADO", orgao);
                // OPERADOR is set only on insert, so editing a notice keeps the user who first
                // saved it.
                fixar("OPERADOR", login);
            }
        };
    }

    @Override
    protected String getTabela() {
        return "COMPRA_COMUNICADO";
    }

    @Override
    protected String getGridSql() {
        // The three displayed columns come first; the two key columns follow them.
        return "SELECT DATA, ASSUNTO, OPERADOR, ID_COMUNICADO, ID_ORGAO FROM COMPRA_COMUNICADO";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "ID_ORGAO = " + Util.quotarStr(orgao);
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Assunto", "Usuário"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{90, 450, 120};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"DATA", "ASSUNTO", "OPERADOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.DATE, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // On equal dates, the higher ID_COMUNICADO (the later insert) comes first.
        return new String[]{"DATA DESC, ID_COMUNICADO DESC", "ASSUNTO", "OPERADOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_COMUNICADO", "ID_ORGAO"};
    }
}
