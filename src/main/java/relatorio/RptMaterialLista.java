/*
 * Lists the materials that have a balance row in one stock, with code, name, unit and a group
 * label, and hands the rows to RptLinhas for output. The package-private constructor sets the
 * report file, title and ORDER BY text. RptListaMaterial uses it to reuse the same query with its
 * own layout and group order, while the public constructor takes the plain-list defaults.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relação simples dos materiais do estoque (/rpt/material_lista.jasper): código, nome e unidade,
 * por nome. O cabeçalho vem de RptLinhas (órgão, rodapé e usuário da sessão).
 */
public class RptMaterialLista {

    private final Acesso acesso;
    private final boolean visualizar;
    private final int id_estoque;
    private final String jasper;
    private final String titulo;
    private final String ordem;

    public RptMaterialLista(Acesso acesso, boolean visualizar, String id_orgao, int id_exercicio, int id_estoque,
            String rodape, String usuario_nome, boolean patrimonio) {
        this(acesso, visualizar, id_estoque, "material_lista", "RELAÇÃO DE MATERIAIS", "M.NOME");
    }

    /**
     * ordem is inserted into the SQL text, so it must be a column list that is valid for the query
     * in exibirRelatorio.
     */
    RptMaterialLista(Acesso acesso, boolean visualizar, int id_estoque, String jasper, String titulo, String ordem) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.id_estoque = id_estoque;
        this.jasper = jasper;
        this.titulo = titulo;
        this.ordem = ordem;
    }

    public void exibirRelatorio() {
        List<Map<String, ?>> linhas = new ArrayList<>();
        // The inner join on ESTOQUE_SALDO keeps only materials that have a balance row in the
        // chosen stock. The LEFT JOIN keeps materials that have no group.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE,"
                + " G.ID_REAL, G.NOME FROM ESTOQUE_MATERIAL M JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL"
                + " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO WHERE S.ID_ESTOQUE = ? ORDER BY " + ordem)) {
            ps.setInt(1, id_estoque);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Map<String, Object> m = new HashMap<>();
                m.put("codigo", Util.mascarar("###.####", rs.getString(1)));
                m.put("nome", rs.getString(2));
                m.put("unidade", rs.getString(3));
                // When the group join finds nothing, the material is filed under "SEM GRUPO".
                // Otherwise the label is "group id - group name".
                m.put("grupo", rs.getString(4) == null ? "SEM GRUPO" : rs.getString(4) + " - " + Util.extrairStr(rs.getString(5)));
                linhas.add(m);
            }
        } catch (SQLException e) {
            // On a database error the message is shown and nothing is emitted.
            Util.erro("Falha ao gerar relatório!", e);
            return;
        }
        // The second text is the alert RptLinhas receives for a stock without materials.
        new RptLinhas(acesso, jasper, titulo, linhas, null).emitir(visualizar, "Nenhum material cadastrado no estoque.");
    }
}
