/*
 * Builds the rows of the compra_processo1 report from the caller's SQL. Rows come from getVector,
 * are sorted by process and then exercise, and are grouped by process, exercise, situation and
 * observation, counting the OFs in each group. The grouped rows are appended to the inherited
 * linhas list, and emitir shows a warning instead of the report when that list is empty.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Processos de compra do período (/rpt/compra_processo1.jasper). O SQL do chamador traz uma linha
 * por OF: ID_PROCESSO, ID_EXERCICIO, EXPORTADO e, só no modo "Cancelada", ID_PEDIDO_ANULADO e
 * OBSERVACAO da anulação. As OFs iguais nessas colunas viram uma linha com a sua quantidade.
 */
public class RptCompraProcesso1 extends RptLinhas {

    private final Acesso acesso;
    private final boolean visualizar;
    private final String sql;

    public RptCompraProcesso1(Acesso acesso, boolean visualizar, String sql, String periodo, Component parent) {
        // Starts with an empty list, which exibirRelatorio fills before emitting.
        super(acesso, "compra_processo1", "PROCESSOS DE COMPRA - PERÍODO: " + periodo, new ArrayList<Map<String, ?>>(), parent);
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.sql = sql;
    }

    public void exibirRelatorio() {
        try {
            // Any failure while reading or grouping shows an error and stops before emission.
            linhas.addAll(getRelatorio());
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório!", e);
            return;
        }
        emitir(visualizar, "Nenhuma compra encontrada para os filtros informados.");
    }

    @Override
    public List<Map<String, ?>> getRelatorio() {
        List<Object[]> ofs = new ArrayList<Object[]>(acesso.getVector(sql));
        // Sorting before grouping fixes the report order, since the LinkedHashMap keeps groups in
        // first-seen order.
        ofs.sort(Comparator.comparing((Object[] o) -> Util.extrairStr(o[0])).thenComparing(o -> Util.extrairInteiro(o[1])));
        Map<String, Map<String, Object>> processos = new LinkedHashMap<String, Map<String, Object>>();
        for (Object[] o : ofs) {
            // The column count selects the mode: more than 3 columns means cancelled rows, which
            // carry the annulment id; otherwise EXPORTADO "S" gives EXPORTADO and any other value
            // ABERTO.
            String situacao = o.length > 3 ? "CANCELADA - ANULAÇÃO " + Util.extrairStr(o[3])
                    : "S".equals(o[2]) ? "EXPORTADO" : "ABERTO";
            String obs = o.length > 4 ? Util.extrairStr(o[4]) : "";
            // Two OFs of process P, exercise E, situation ABERTO and no observation share the key
            // "P|E|ABERTO|", so they become one row with quantidade 2.
            Map<String, Object> m = processos.computeIfAbsent(o[0] + "|" + o[1] + "|" + situacao + "|" + obs, k -> {
                Map<String, Object> n = new HashMap<String, Object>();
                n.put("processo", Util.extrairStr(o[0]));
                n.put("exercicio", Util.extrairInteiro(o[1]));
                n.put("situacao", situacao);
                n.put("observacao", obs);
                n.put("quantidade", 0);
                return n;
            });
            m.put("quantidade", (Integer) m.get("quantidade") + 1);
        }
        return new ArrayList<Map<String, ?>>(processos.values());
    }
}
