/*
 * Builds rows of individual suppliers for the órgão and hands them to RptLinhas for preview or
 * printing. fornecedores() grows the SQL text and its parameter list side by side, so each ? added
 * has its value appended in the same order. It then runs the query sorted by name and keeps only
 * records whose CPF_CNPJ has exactly 11 digits. RptFornecedoresPFCSV reuses fornecedores() and
 * COLUNAS, so the field order in each row map must match that array.
 */
package compra;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import relatorio.RptLinhas;

/**
 * Relatório dos fornecedores pessoa física (CPF de 11 dígitos) do órgão (/rpt/fornecedores_pf.jasper).
 * Com exercicioEmpenhos, só os que têm empenho ('EMO') de uma OF sua nesse exercício; com fichas,
 * só empenhos dessas fichas (lista vazia: nenhum fornecedor).
 */
public class RptFornecedoresPF {

    /** Títulos das colunas, na ordem dos campos de cada linha. */
    static final String[] COLUNAS = {"Código", "Nome", "CPF", "PIS/PASEP", "Endereço", "Cidade", "Telefone"};

    private final Acesso acesso;
    private final boolean visualizar;
    private final Component parent;
    private final String id_orgao;
    /**
     * null means no exercise filter.
     */
    private final Integer exercicioEmpenhos;
    /**
     * null means any ficha; an empty list yields no rows at all.
     */
    private final List<Integer> fichas;

    public RptFornecedoresPF(Acesso acesso, boolean visualizar, Component parent, String id_orgao,
            Integer exercicioEmpenhos, List<Integer> fichas) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.parent = parent;
        this.id_orgao = id_orgao;
        this.exercicioEmpenhos = exercicioEmpenhos;
        this.fichas = fichas;
    }

    public void exibirRelatorio() {
        List<Map<String, ?>> linhas = fornecedores(acesso, id_orgao, exercicioEmpenhos, fichas);
        // null means the error was already reported, so nothing is emitted.
        if (linhas == null) {
            return;
        }
        String titulo = "FORNECEDORES PESSOA FÍSICA";
        if (exercicioEmpenhos != null) {
            titulo += " - EMPENHADOS EM " + exercicioEmpenhos;
        }
        if (fichas != null) {
            // List text without brackets: [3, 7] becomes "3, 7".
            titulo += " - FICHAS: " + fichas.toString().replaceAll("[\\[\\]]", "");
        }
        new RptLinhas(acesso, "fornecedores_pf", titulo, linhas, parent).emitir(visualizar,
                "Nenhum fornecedor pessoa física encontrado para os filtros informados.");
    }

    /** As linhas do relatório (campos na ordem de COLUNAS), ou null após avisar de uma falha. */
    static List<Map<String, ?>> fornecedores(Acesso acesso, String id_orgao, Integer exercicio, List<Integer> fichas) {
        List<Map<String, ?>> linhas = new ArrayList<>();
        // Returns before querying, because an empty IN list could not be built; the empty list
        // then goes to RptLinhas like a query with no hits.
        if (fichas != null && fichas.isEmpty()) {
            return linhas;
        }
        List<Object> valores = new ArrayList<>();
        valores.add(id_orgao);
        String sql = "SELECT F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ, F.PIS_PASEP, F.ENDERECO, F.NUMERO, F.BAIRRO, F.CIDADE,"
                + " F.ESTADO, F.FONE_DDD, F.FONE FROM FORNECEDOR F WHERE F.ID_ORGAO = ?";
        // Either filter needs the EXISTS subquery, which looks for an 'EMO' empenho whose OF
        // belongs to the supplier in the same órgão.
        if (exercicio != null || fichas != null) {
            // As fichas da lista são do exercício da sessão.
            valores.add(exercicio != null ? exercicio : Global.exercicio);
            sql += " AND EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA"
                    + " AND C.ID_ORGAO = E.ID_ORGAO AND C.ID_EXERCICIO = E.ID_EXERCICIO WHERE C.ID_FORNECEDOR = F.ID_FORNECEDOR"
                    + " AND E.ID_ORGAO = F.ID_ORGAO AND E.TIPO_DESPESA = 'EMO' AND E.ID_EXERCICIO = ?";
            if (fichas != null) {
                // One placeholder per ficha: size 3 gives "?, ?, ?". The size is at least 1 here,
                // since empty lists returned earlier.
                sql += " AND E.ID_FICHA IN (" + "?, ".repeat(fichas.size() - 1) + "?)";
                valores.addAll(fichas);
            }
            sql += ")";
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql + " ORDER BY F.NOME")) {
            // Binds in list order: órgão, then the exercise when a filter is on, then each ficha.
            for (int i = 0; i < valores.size(); i++) {
                ps.setObject(i + 1, valores.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Non-digits are removed first, so punctuation in a stored CPF does not matter;
                // 14-digit CNPJs and incomplete values are skipped.
                String cpf = Util.extrairStr(rs.getString(3)).replaceAll("\\D", "");
                if (cpf.length() != 11) {
                    continue;
                }
                // LinkedHashMap keeps insertion order, which must follow COLUNAS because the CSV
                // export writes values() in that order.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("codigo", rs.getString(1));
                m.put("nome", rs.getString(2));
                m.put("cpf", Util.mascarar("###.###.###-##", cpf));
                m.put("pis_pasep", Util.extrairStr(rs.getString(4)));
                // Street, number and district are joined so that empty parts leave no stray
                // separator: "Rua A", "" and "Centro" give "Rua A - Centro".
                m.put("endereco", juntar(juntar(rs.getString(5), ", ", rs.getString(6)), " - ", rs.getString(7)));
                m.put("cidade", juntar(rs.getString(8), "/", rs.getString(9)));
                m.put("fone", juntar(rs.getString(10), " ", rs.getString(11)));
                linhas.add(m);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao gerar relatório!", e);
            // null rather than an empty list, so callers can tell a failure from no matches.
            return null;
        }
        return linhas;
    }

    /** a + separador + b, sem o separador quando uma das partes está vazia. */
    private static String juntar(String a, String separador, String b) {
        a = Util.extrairStr(a).trim();
        b = Util.extrairStr(b).trim();
        // Both parts are trimmed first, so a value of only spaces counts as empty and the other
        // part is returned alone.
        return a.isEmpty() || b.isEmpty() ? a + b : a + separador + b;
    }
}
