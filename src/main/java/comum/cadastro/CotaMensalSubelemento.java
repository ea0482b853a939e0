/*
 * Maintains the monthly quota of each ficha for one órgão and exercício. The form takes a ficha
 * validated against that órgão and exercício, a month from 1 to 12 shown by name, and a value.
 * Ficha and month are locked when editing because they are part of the four-column key. A new
 * entry is refused if the same ficha and month already have a quota. The grid shows the month as a
 * name.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;
import componente.Util;

import java.sql.Types;

/**
 * Planejamento inicial: a cota (previsão de despesa) de cada ficha por mês, em
 * CONTABIL_PREVISAO_DESPESA. É a cota que as OFs e RCMS consultam e a "Previsão de Despesa" da
 * tela inicial.
 */
public class CotaMensalSubelemento extends Listagem {

    private final String orgao;
    private final int exercicio;

    public CotaMensalSubelemento(Callback callback, Acesso acesso, boolean administrador, String orgao, int exercicio) {
        super(acesso, callback, "Cota Mensal");
        this.orgao = orgao;
        this.exercicio = exercicio;
        // Column 2 holds MES, which is turned into the month name for display only.
        addExternalFilter((modelo, valor, linha, coluna) -> coluna == 2 && valor != null
                ? Util.getNomeMes(Integer.parseInt(valor.toString())) : valor);
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            // Field initializers run before the instance initializer block, so the Ficha and Mês
            // rows are laid out before Valor.
            private final EddyNumericField txtFicha = ficha(orgao, exercicio);
            private final EddyNumericField txtMes = codigo("MES", "Mês:", true,
                    c -> c.matches("0?[1-9]|1[0-2]") ? Util.getNomeMes(Integer.parseInt(c)) : null, null);

            {
                valor("VALOR", "Valor:", true);
                txtFicha.setEnabled(chave == null);
                txtMes.setEnabled(chave == null);
                iniciar();
            }

            @Override
            protected boolean validar() {
                // The values can be parsed safely here, because salvar has already required both
                // fields and checked that the codes exist before calling validar.
                return !isNovo() || consultar(acesso, "SELECT 1 FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                        + " AND ID_FICHA = ? AND MES = ?", orgao, exercicio, Integer.valueOf(txtFicha.getText()),
                        Integer.valueOf(txtMes.getText())) == null || recusar("Cota já lançada para a ficha no mês!", txtMes);
            }

            @Override
            protected void antesInserir() {
                fixar("ID_ORGAO", orgao);
                // The exercício is fixed as text alongside the órgão so the row belongs to the
                // current year.
                fixar("ID_EXERCICIO", String.valueOf(exercicio));
            }
        };
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_PREVISAO_DESPESA";
    }

    @Override
    protected String getGridSql() {
        return "SELECT P.ID_FICHA, D.NOME, P.MES, P.VALOR, P.ID_ORGAO, P.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P"
                + " LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO"
                + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA";
    }

    @Override
    protected String condicoesSqlGrid() {
        // The grid shows only the quotas of this órgão and exercício.
        return "P.ID_ORGAO = " + Util.quotarStr(orgao) + " AND P.ID_EXERCICIO = " + exercicio;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Ficha", "Despesa", "Mês", "Valor"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 400, 100, 120};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"P.ID_FICHA", "D.NOME", "P.MES", "P.VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Each ordering breaks ties on the second column so rows stay in a stable order.
        return new String[]{"P.ID_FICHA, P.MES", "D.NOME, P.MES", "P.MES, P.ID_FICHA", "P.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_FICHA", "ID_ORGAO", "ID_EXERCICIO", "MES"};
    }
}
