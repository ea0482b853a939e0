/*
 * Lists the reservations of one órgão and exercício and edits them in an inline FormCampos form
 * with date (today by default), ficha, value and history. Before saving, validar checks the date's
 * year and a positive value, then the ficha's yearly balance. For fichas under quota control it
 * also checks the quota balance, and both checks discount the other reservations through
 * reservado. A new reservation gets its ID_RESERVA through fixarNovo scoped to órgão and
 * exercício, plus the órgão, the exercício and the login as OPERADOR.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import java.sql.Types;

/**
 * Reservas de dotação (CONTABIL_RESERVA): parte da dotação de uma ficha separada numa data. A
 * reserva não passa do saldo da ficha no exercício (dotação menos OFs, RCMS em aberto e as outras
 * reservas) nem, quando a ficha controla cota, do saldo da cota do mês da reserva (do exercício
 * com cotaAnual).
 */
public class ReservaDotacao_FaseIV extends Listagem {

    private final String orgao;
    private final int exercicio;
    private final String login;
    private final boolean cotaAnual;

    public ReservaDotacao_FaseIV(Callback callback, Acesso acesso, boolean administrador, String orgao, int exercicio,
            String login, String rodape, boolean cotaAnual, byte mes) {
        super(acesso, callback, "Reserva de Dotação");
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.login = login;
        this.cotaAnual = cotaAnual;
        // Runs after the fields are set, since condicoesSqlGrid reads orgao and exercicio.
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            private EddyFormattedTextField txtData;
            private EddyNumericField txtFicha, txtValor;

            {
                txtData = data("DATA", "Data:", true);
                txtData.setText(Util.hoje());
                txtFicha = ficha(orgao, exercicio);
                txtValor = valor("VALOR", "Valor:", true);
                area("HISTORICO", "Histórico:", 3, false);
                iniciar();
            }

            @Override
            protected boolean validar() {
                double valor = numero(txtValor);
                // The ficha must hold an integer here, or parseInt throws NumberFormatException.
                int ficha = Integer.parseInt(txtFicha.getText());
                int mes = Util.getMes(Util.parseBrStrToDate(txtData.getText()));
                // The year is checked before the value, so only the first failing rule is
                // reported.
                if (Util.getAno(Util.parseBrStrToDate(txtData.getText())) != exercicio) {
                    return recusar("A data deve ser do exercício " + exercicio + "!", txtData);
                } else if (valor <= 0) {
                    return recusar("Informe um valor maior que zero!", txtValor);
                }
                // Figures for the ficha up to the last day of the exercício; d[0] minus d[1] is
                // then reduced by the other reservations of months 1 to 12.
                double[] d = Funcao.getOrcadaDespesaRcms(acesso, orgao, exercicio, ficha, "31/12/" + exercicio, null);
                double saldo = d[0] - d[1] - reservado(ficha, 1, 12);
                // Half a cent of tolerance absorbs floating-point error: a saldo of 99.999999
                // still accepts 100.00, while 100.01 is refused.
                if (valor > saldo + 0.005) {
                    return recusar("Saldo insuficiente na ficha! Saldo: " + Util.formatarDecimal("#,##0.00", saldo), txtValor);
                }
                if (Funcao.isFichaControlaCota(acesso, ficha, orgao, exercicio)) {
                    double[] c = Funcao.getCotaRcms(acesso.getConexao(), orgao, exercicio, ficha, mes, cotaAnual, null);
                    // With cotaAnual the other reservations of the whole year count; otherwise
                    // only those in the reservation's month, e.g. a date in March gives
                    // reservado(ficha, 3, 3).
                    saldo = c[0] - c[1] - reservado(ficha, cotaAnual ? 1 : mes, cotaAnual ? 12 : mes);
                    if (valor > saldo + 0.005) {
                        return recusar("Cota insuficiente! Saldo da cota: " + Util.formatarDecimal("#,##0.00", saldo), txtValor);
                    }
                }
                return true;
            }

            /** As outras reservas da ficha datadas nos meses dados. */
            private double reservado(int ficha, int mesIni, int mesFim) {
                // chave is the parameter of cadastro, whose first element is ID_RESERVA, so on an
                // edit the record itself is left out of the sum, while a new record passes -1.
                Object v = consultar(acesso, "SELECT SUM(VALOR) FROM CONTABIL_RESERVA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                        + " AND ID_FICHA = ? AND EXTRACT(MONTH FROM DATA) BETWEEN ? AND ? AND ID_RESERVA <> ?",
                        orgao, exercicio, ficha, mesIni, mesFim, isNovo() ? -1 : Integer.parseInt(chave[0]));
                // SUM over no rows yields null, which counts as 0; e.g. other reservations of 200
                // and 50 in the range give 250.
                return v == null ? 0 : ((Number) v).doubleValue();
            }

            @Override
            protected void antesInserir() {
                // The condition scopes the new number to this órgão and exercício, matching the
                // three-column key.
                fixarNovo("CONTABIL_RESERVA", "ID_RESERVA", "ID_ORGAO = " + Util.quotarStr(orgao) + " AND ID_EXERCICIO = " + exercicio);
                fixar("ID_ORGAO", orgao);
                fixar("ID_EXERCICIO", String.valueOf(exercicio));
                // The operator is set only on insert, so editing keeps the original login.
                fixar("OPERADOR", login);
            }
        };
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_RESERVA";
    }

    @Override
    protected String getGridSql() {
        // ID_ORGAO and ID_EXERCICIO, both key columns, follow the seven titled columns; the left
        // joins keep reservations whose ficha or despesa has no match, shown with an empty
        // Despesa.
        return "SELECT R.ID_RESERVA, R.DATA, R.ID_FICHA, D.NOME, R.VALOR, R.HISTORICO, R.OPERADOR, R.ID_ORGAO, R.ID_EXERCICIO"
                + " FROM CONTABIL_RESERVA R"
                + " LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = R.ID_FICHA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO"
                + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "R.ID_ORGAO = " + Util.quotarStr(orgao) + " AND R.ID_EXERCICIO = " + exercicio;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Número", "Data", "Ficha", "Despesa", "Valor", "Histórico", "Usuário"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 85, 60, 250, 100, 250, 90};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"R.ID_RESERVA", "R.DATA", "R.ID_FICHA", "D.NOME", "R.VALOR", "R.HISTORICO", "R.OPERADOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.VARCHAR, Types.NUMERIC, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Number and date sort newest first, replacing Listagem's default of reusing the filter
        // expressions.
        return new String[]{"R.ID_RESERVA DESC", "R.DATA DESC", "R.ID_FICHA", "D.NOME", "R.VALOR", "R.HISTORICO", "R.OPERADOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_RESERVA", "ID_ORGAO", "ID_EXERCICIO"};
    }
}
