/*
 * Reads the caller's SQL row by row through EddyDataSource.Query, turns each row into a map of
 * formatted fields for entramaterial, and hands the list to RptLinhas, which emits it or warns
 * when it is empty. The public constructor builds the material title, and subclasses pass their
 * own title through the package constructor.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compras efetuadas de um material (/rpt/entramaterial.jasper, o mesmo modelo de RptEntraGrupo e
 * RptCodCompra). O SQL do chamador traz ID_COMPRA, DATA, FORNECEDOR, ID_MATERIAL, MATERIAL,
 * UNIDADE, FICHA, QTDE, VL_UNITARIO e VL_TOTAL.
 */
public class RptEntraMaterial {

    private final Acesso acesso;
    private final Boolean visualizar;
    private final String sql;
    private final String titulo;
    private final Component parent;

    public RptEntraMaterial(Acesso acesso, Boolean visualizar, String sql, String periodo, String material, Component parent) {
        this(acesso, visualizar, sql, periodo, parent, "COMPRAS POR MATERIAL - MATERIAL: " + material);
    }

    /**
     * The period is appended only when it is not empty: title "X" with period "P" gives "X -
     * PERÍODO: P".
     */
    RptEntraMaterial(Acesso acesso, Boolean visualizar, String sql, String periodo, Component parent, String titulo) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.sql = sql;
        this.titulo = titulo + (periodo.isEmpty() ? "" : " - PERÍODO: " + periodo);
        this.parent = parent;
    }

    public void exibirRelatorio() {
        List<Map<String, ?>> linhas = new ArrayList<>();
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                Map<String, Object> m = new HashMap<>();
                // The OF number is zero-padded to four digits, e.g. 7 becomes "0007".
                m.put("of", Util.formatar("0000", qry.getInt("ID_COMPRA")));
                m.put("data", Util.parseSqlToBrDate(qry.getDate("DATA")));
                m.put("fornecedor", qry.getString("FORNECEDOR"));
                // The material id is formatted with the "###.####" mask.
                m.put("id_material", Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                m.put("material", qry.getString("MATERIAL"));
                m.put("unidade", qry.getString("UNIDADE"));
                m.put("ficha", qry.getString("FICHA"));
                m.put("qtde", qry.getDouble("QTDE"));
                m.put("vl_unitario", qry.getDouble("VL_UNITARIO"));
                m.put("vl_total", qry.getDouble("VL_TOTAL"));
                linhas.add(m);
            }
        } catch (RuntimeException e) {
            Util.erro("Falha ao gerar relatório!", e);
            return;
        }
        // emitir shows the warning instead of the report when no row was read.
        new RptLinhas(acesso, "entramaterial", titulo, linhas, parent).emitir(visualizar,
                "Nenhuma compra encontrada para os filtros informados.");
    }
}
