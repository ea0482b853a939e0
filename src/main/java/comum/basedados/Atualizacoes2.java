package comum.basedados;

import componente.Acesso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Brings the database up to estrutura.sql: creates missing tables, columns and generators and
 * leaves what exists. On a new database (no EXERCICIO row) it also inserts the rows needed to log
 * in: the current exercício, one órgão and the ADMIN user (password ADMIN, profile 0).
 */
public class Atualizacoes2 {

  private static final Pattern CREATE =
      Pattern.compile(
          "CREATE\\s+(TABLE|GENERATOR|SEQUENCE)\\s+(\\w+)\\s*(?:\\((.*)\\))?",
          Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  public Atualizacoes2(Acesso acesso) throws Exception {
    Connection c = acesso.novaTransacao();
    try {
      for (String cmd : lerComandos()) {
        atualizar(c, cmd);
      }
      // New tables only accept rows after their DDL is committed.
      c.commit();

      if (!existe(c, "select 1 from EXERCICIO")) {
        executar(c, "insert into EXERCICIO (ID_EXERCICIO) values (extract(year from current_date))");
        executar(c, "insert into CONTABIL_ORGAO (ID_ORGAO, NOME) values (?, ?)",
            "010000", "PREFEITURA MUNICIPAL");
        executar(c, "insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA, ID_PERFIL) values (?, ?, ?, ?, ?)",
            1, "ADMIN", "ADMINISTRADOR", "ADMIN", 0);
        c.commit();
      }
    } catch (Exception e) {
      c.rollback();
      throw e;
    } finally {
      c.close();
    }
  }

  /** Statements of estrutura.sql: each ends with ';' at the end of a line; "--" lines are comments. */
  private List<String> lerComandos() throws Exception {
    InputStream in = Atualizacoes2.class.getResourceAsStream("estrutura.sql");
    if (in == null) {
      throw new Exception("Arquivo estrutura.sql não encontrado.");
    }
    List<String> comandos = new ArrayList<>();
    StringBuilder cmd = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      for (String linha; (linha = r.readLine()) != null; ) {
        linha = linha.trim();
        if (linha.isEmpty() || linha.startsWith("--")) {
          continue;
        }
        if (linha.endsWith(";")) {
          comandos.add(cmd.append(linha, 0, linha.length() - 1).toString());
          cmd.setLength(0);
        } else {
          cmd.append(linha).append('\n');
        }
      }
    }
    return comandos;
  }

  private void atualizar(Connection c, String cmd) throws Exception {
    Matcher m = CREATE.matcher(cmd);
    if (!m.matches()) {
      throw new Exception("Comando não reconhecido em estrutura.sql:\n" + cmd);
    }
    String nome = m.group(2).toUpperCase();

    if (!m.group(1).equalsIgnoreCase("TABLE")) {
      if (!existe(c, "select 1 from RDB$GENERATORS where RDB$GENERATOR_NAME = ?", nome)) {
        executar(c, cmd);
      }
    } else if (!existe(c, "select 1 from RDB$RELATIONS where RDB$RELATION_NAME = ?", nome)) {
      executar(c, cmd);
    } else {
      // Splits at the commas outside parentheses: one column (or constraint) per item.
      for (String def : m.group(3).split(",(?![^(]*\\))")) {
        def = def.trim();
        String coluna = def.split("\\s+")[0].toUpperCase();
        if (coluna.matches("PRIMARY|CONSTRAINT|UNIQUE|FOREIGN")) {
          continue;
        }
        if (!existe(c, "select 1 from RDB$RELATION_FIELDS where RDB$RELATION_NAME = ? and RDB$FIELD_NAME = ?",
            nome, coluna)) {
          // NOT NULL is left out: the table may already hold rows.
          executar(c, "ALTER TABLE " + nome + " ADD " + def.replaceAll("(?i)\\s+NOT\\s+NULL", ""));
        }
      }
    }
  }

  private static PreparedStatement preparar(Connection c, String sql, Object... valores)
      throws SQLException {
    PreparedStatement ps = c.prepareStatement(sql);
    for (int i = 0; i < valores.length; i++) {
      ps.setObject(i + 1, valores[i]);
    }
    return ps;
  }

  private static boolean existe(Connection c, String sql, Object... valores) throws SQLException {
    try (PreparedStatement ps = preparar(c, sql, valores); ResultSet rs = ps.executeQuery()) {
      return rs.next();
    }
  }

  private static void executar(Connection c, String sql, Object... valores) throws SQLException {
    try (PreparedStatement ps = preparar(c, sql, valores)) {
      ps.executeUpdate();
    }
  }
}
