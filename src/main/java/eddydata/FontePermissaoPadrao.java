package eddydata;

import componente.Acesso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/** Permissões gravadas de um perfil (tabela USUARIO_PERMISSAO): o código da ação de cada item. */
public class FontePermissaoPadrao {

  private final Map<String, Character> acoes = new HashMap<>();

  public FontePermissaoPadrao(Acesso acesso, int perfil) {
    try (Connection c = acesso.novaTransacao();
        PreparedStatement ps =
            c.prepareStatement("SELECT ITEM, ACAO FROM USUARIO_PERMISSAO WHERE ID_PERFIL = ?")) {
      ps.setInt(1, perfil);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) acoes.put(rs.getString(1), rs.getString(2).charAt(0));
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /** O código gravado para o caminho do item, ou null quando não há permissão gravada. */
  Character getAcao(String caminho) {
    return acoes.get(caminho);
  }
}
