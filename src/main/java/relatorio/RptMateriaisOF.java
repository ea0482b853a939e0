/*
 * Sums the quantity and value of purchased items per secretaria and item for the session's organ
 * and exercise, then emits the materiaisOF report. getRelatorio builds one SQL statement from
 * fixed joins, an optional unit filter and the caller's extra condition. It binds the organ, the
 * exercise and, when a unit is chosen, the unit id. Each grouped row becomes a Tabela bean, and
 * the list is stored in lista. exibirRelatorio stops with an alert on an empty list. The title
 * from parametrosRelatorio names the chosen unit, or all units, plus the period; the rest of the
 * header comes from RptListaOF.cabecalho.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Materiais e serviços comprados por OF no período, somados por secretaria (unidade administrativa,
 * pai da unidade da ficha) e item (/rpt/materiaisOF.jasper). O texto "and" do chamador usa os
 * apelidos C (COMPRA), CI (COMPRA_ITEM), M (ESTOQUE_MATERIAL), R (RCMS) e D (sub-elemento da OF).
 */
public class RptMateriaisOF extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final boolean visualizar;
    /**
     * Either null or at least three entries. Index 0 is bound as the unit id, index 1 goes into
     * the title, and index 2 chooses the filtered column.
     */
    private final String[] unidade;
    /**
     * Appended verbatim after the WHERE conditions. It must use the aliases of the query below and
     * carry no placeholders, because only the first two or three are bound.
     */
    private final String and;
    private final String periodo;
    private List<Tabela> lista;

    /** unidade: null para todas, ou {id, texto do combo, "U" administrativa | "E" executora}. */
    public RptMateriaisOF(Acesso acesso, boolean visualizar, Component parent, String[] unidade, String and,
            String periodo) {
        super(0, "/rpt/materiaisOF.jasper", parent);
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.unidade = unidade;
        this.and = and;
        this.periodo = periodo;
    }

    public void exibirRelatorio() {
        try {
            lista = getRelatorio();
            // An empty result only shows the alert and never calls emitir.
            if (lista.isEmpty()) {
                Util.mensagemAlerta("Nenhum material ou serviço encontrado para os filtros informados.");
            } else {
                emitir(visualizar);
            }
        } catch (Exception ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
    }

    @Override
    public List<Tabela> getRelatorio() {
        // The secretaria is U, the parent of the ficha's unit E. With a unit chosen, kind "E"
        // filters on E and anything else filters on U. Grouping by the first five columns sums
        // quantity and value per secretaria and item. COALESCE falls back to the item's own
        // description when the material is missing from ESTOQUE_MATERIAL. Rows are sorted by unit
        // id, then description.
        String sql = "SELECT U.ID_UNIDADE, U.NOME, CI.ID_MATERIAL, COALESCE(M.NOME, CI.DESCRICAO), CI.UNIDADE,\n"
                + " SUM(CI.QUANTIDADE), SUM(CI.VALOR)\n"
                + "FROM COMPRA C\n"
                + "INNER JOIN COMPRA_ITEM CI ON CI.ID_COMPRA = C.ID_COMPRA AND CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = CI.ID_MATERIAL\n"
                + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.EXCLUIDA = 'N'"
                + (unidade == null ? "" : "\nAND " + ("E".equals(unidade[2]) ? "E" : "U") + ".ID_UNIDADE = ?")
                + and + "\nGROUP BY 1, 2, 3, 4, 5\nORDER BY 1, 4";
        List<Tabela> l = new ArrayList<Tabela>();
        // The connection and statement close when the block ends. Closing the statement also
        // closes its result set.
        try (Connection c = acesso.novaTransacao(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            // The third placeholder exists only when the unit filter was added above, so this
            // check must match the one that built the SQL.
            if (unidade != null) {
                ps.setString(3, unidade[0]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Tabela tab = new Tabela();
                // The raw unit id is kept next to the masked "code - name" label in secretaria.
                tab.id_unidade = rs.getString(1);
                tab.secretaria = Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2);
                tab.id_material = Util.mascarar("###.####", rs.getString(3));
                tab.descricao = rs.getString(4);
                tab.unidade = rs.getString(5);
                tab.quantidade = rs.getDouble(6);
                tab.valor = rs.getDouble(7);
                l.add(tab);
            }
        } catch (Exception ex) {
            // Checked SQL errors are wrapped so the overridden getRelatorio needs no throws
            // clause. exibirRelatorio catches them.
            throw new RuntimeException(ex);
        }
        return l;
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        // The title ends in "TODAS AS UNIDADES" or in "UNIDADE: " plus unidade[1], followed by " -
        // PERÍODO: " and the period text exactly as the caller passed it.
        RptListaOF.cabecalho(acesso, parametros, "MATERIAIS E SERVIÇOS POR SECRETARIA - "
                + (unidade == null ? "TODAS AS UNIDADES" : "UNIDADE: " + unidade[1]) + " - PERÍODO: " + periodo);
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(lista);
    }

    /** Linha do relatório; os getters dão nome aos campos do modelo. */
    public class Tabela {

        private String id_unidade, secretaria, id_material, descricao, unidade;
        private double quantidade, valor;

        public String getId_unidade() {
            return id_unidade;
        }

        public String getSecretaria() {
            return secretaria;
        }

        public String getId_material() {
            return id_material;
        }

        public String getDescricao() {
            return descricao;
        }

        public String getUnidade() {
            return unidade;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public double getValor() {
            return valor;
        }
    }
}
