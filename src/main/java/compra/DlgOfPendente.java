/*
 * Builds supplier notifications for overdue OFs. filtro keeps OFs that have a supplier and no
 * empenho with a liquidação. emitir reads each OF's prazo text and adds its first number, as days,
 * to the OF date. It keeps only the OFs whose due date falls before the reference date. Each kept
 * OF becomes a map of named fields, and the list goes to RptLinhas under the "notificacao_prazo"
 * layout.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import relatorio.RptLinhas;

/**
 * Notificação ao fornecedor (prazo de entrega): uma folha por fornecedor com as OFs do período ainda
 * não liquidadas cujo prazo de entrega (o primeiro número do prazo da OF ou da RCMS, em dias
 * contados da data da OF) venceu antes da data de referência.
 */
public class DlgOfPendente extends DlgImprimirListaOFBase {

    /**
     * Finds the first run of digits, so "30 DIAS" gives 30 and only the first number counts.
     */
    private static final Pattern DIAS = Pattern.compile("\\d+");
    /**
     * Reference date, initially today.
     */
    private final EddyFormattedTextField txtReferencia = campo("##/##/####", 78);

    public DlgOfPendente(Acesso acesso, String rodape) {
        super(null, acesso, "NOTIFICAÇÃO AO FORNECEDOR (PRAZO DE ENTREGA)", "OFs do período com prazo de entrega vencido");
        txtReferencia.setText(Util.hoje());
        linha("Vencido até:", txtReferencia);
        montar();
    }

    @Override
    protected String filtro() {
        // The NOT EXISTS joins empenho to liquidação, so an OF with an empenho but no liquidação
        // still passes.
        return "\nAND C.ID_FORNECEDOR IS NOT NULL AND NOT EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E"
                + " INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + " WHERE E.ID_COMPRA = C.ID_COMPRA AND E.ID_ORGAO = C.ID_ORGAO AND E.ID_EXERCICIO = C.ID_EXERCICIO)";
    }

    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        Date d = Util.parseBrStrToDate(txtReferencia.getText());
        if (d == null) {
            Util.mensagemAlerta("Informe a data de referência!");
            return false;
        }
        // Goes through java.sql.Date to get a LocalDate with no time part.
        LocalDate referencia = new java.sql.Date(d.getTime()).toLocalDate();
        List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        // The prazo description from CONTABIL_CONTRATO_PRAZO takes precedence over the RCMS prazo.
        for (Object[] o : Acesso.linhas(acesso.getConexao(), "SELECT C.ID_COMPRA, C.DATA, COALESCE(CP.DESCRICAO, R.PRAZO), F.NOME,"
                + " F.ENDERECO, F.NUMERO, F.BAIRRO, F.CIDADE, F.ESTADO, " + VALOR + FROM
                + "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE " + where + "\nORDER BY F.NOME, C.ID_COMPRA")) {
            Matcher dias = DIAS.matcher(Util.extrairStr(o[2]));
            // OFs with no date or no digits in the prazo are skipped, not notified.
            if (o[1] == null || !dias.find()) {
                continue;
            }
            // An OF dated day 10 with prazo "15" is due on day 25.
            LocalDate vencimento = ((java.sql.Date) o[1]).toLocalDate().plusDays(Integer.parseInt(dias.group()));
            // An OF due on the reference date itself is not overdue; the due date must be strictly
            // earlier.
            if (!vencimento.isBefore(referencia)) {
                continue;
            }
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("fornecedor", o[3]);
            // Each address part is appended only when present, and the state only together with
            // the city.
            m.put("endereco", Util.extrairStr(o[4]) + (o[5] == null ? "" : ", " + o[5]) + (o[6] == null ? "" : " - " + o[6])
                    + (o[7] == null ? "" : " - " + o[7] + (o[8] == null ? "" : "/" + o[8])));
            // OF number padded to four digits.
            m.put("of", Util.formatar("0000", o[0]));
            m.put("data", Util.parseSqlToBrDate(o[1]));
            m.put("prazo", o[2]);
            m.put("vencimento", Util.parseSqlToBrDate(java.sql.Date.valueOf(vencimento)));
            // Days late, at least 1 here since the due date is before the reference.
            m.put("atraso", (int) ChronoUnit.DAYS.between(vencimento, referencia));
            m.put("valor", Util.extrairDouble(o[9]));
            m.put("referencia", txtReferencia.getText());
            m.put("assinatura", Global.assinatura);
            m.put("cargo", Global.cargo_compra);
            linhas.add(m);
        }
        // Also passes the message for an empty result; the returned flag decides whether the base
        // closes the dialog.
        return new RptLinhas(acesso, "notificacao_prazo", "NOTIFICAÇÃO AO FORNECEDOR - PRAZO DE ENTREGA", linhas, this)
                .emitir(visualizar, "Nenhuma OF com prazo de entrega vencido no período.");
    }
}
