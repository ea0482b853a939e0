package componente;

import eddydata.Auditoria;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acesso ao banco de dados Firebird. Mantém uma conexão compartilhada (auto-commit desligado) e
 * abre transações novas a pedido. Nenhum método lança exceção verificada, salvo onde indicado.
 */
public class Acesso {

  private final String url;
  private final String usuario;
  private final String senha;
  private Connection conexao;
  private String ultimaMensagem = "";

  public Acesso(String host, int porta, String banco, String usuario, String senha) {
    this.url = "jdbc:firebirdsql://" + host + ":" + porta + "/" + banco + "?encoding=UTF8";
    this.usuario = usuario;
    this.senha = senha;
  }

  /** Uma conexão nova, que o chamador confirma, desfaz e fecha. */
  public Connection novaTransacao() {
    try {
      Connection c = DriverManager.getConnection(url, usuario, senha);
      c.setAutoCommit(false);
      return c;
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /** A conexão compartilhada; é reaberta quando algum chamador a fechou. */
  public synchronized Connection getConexao() {
    try {
      if (conexao == null || conexao.isClosed()) {
        conexao = novaTransacao();
      }
    } catch (SQLException e) {
      conexao = novaTransacao();
    }
    return conexao;
  }

  public Statement createStatement() throws SQLException {
    return getConexao().createStatement();
  }

  public ResultSet getQuery(String sql) {
    try {
      return createStatement().executeQuery(sql);
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage() + "\n" + sql, e);
    }
  }

  /** Uma linha Object[] por registro, na ordem do SELECT, com os objetos do JDBC. */
  public Vector getMatrizPura(String sql) {
    return getVector(sql);
  }

  /** O mesmo que getMatrizPura, acrescentando as linhas à lista dada. */
  public void getMatrizPura(String sql, java.util.List destino) {
    destino.addAll(getVector(sql));
  }

  public Vector<Object[]> getVector(String sql) {
    Vector<Object[]> v = new Vector<>();
    try (Statement st = createStatement(); ResultSet rs = st.executeQuery(sql)) {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        Object[] linha = new Object[n];
        for (int i = 0; i < n; i++) {
          linha[i] = valor(rs.getObject(i + 1));
        }
        v.add(linha);
      }
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage() + "\n" + sql, e);
    }
    return v;
  }

  static Object valor(Object o) throws SQLException {
    if (o instanceof Blob) {
      Blob b = (Blob) o;
      return b.getBytes(1, (int) b.length());
    }
    return o;
  }

  public EddyDataSource.Query newQuery(String sql) {
    try (Statement st = createStatement(); ResultSet rs = st.executeQuery(sql)) {
      ResultSetMetaData md = rs.getMetaData();
      String[] nomes = new String[md.getColumnCount()];
      for (int i = 0; i < nomes.length; i++) {
        nomes[i] = md.getColumnLabel(i + 1);
      }
      Vector<Object[]> linhas = new Vector<>();
      while (rs.next()) {
        Object[] linha = new Object[nomes.length];
        for (int i = 0; i < nomes.length; i++) {
          linha[i] = valor(rs.getObject(i + 1));
        }
        linhas.add(linha);
      }
      return new EddyDataSource.Query(nomes, linhas);
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage() + "\n" + sql, e);
    }
  }

  /** Executa, grava na auditoria e confirma; em caso de falha desfaz, guarda a mensagem e devolve false. */
  public boolean executarSQL(String sql) {
    Connection c = getConexao();
    try (Statement st = c.createStatement()) {
      st.executeUpdate(sql);
      Auditoria.registrar(c, sql);
      c.commit();
      return true;
    } catch (SQLException e) {
      ultimaMensagem = e.getMessage();
      e.printStackTrace();
      try {
        c.rollback();
      } catch (SQLException ex) {
      }
      return false;
    }
  }

  public boolean executarSQLbd(String sql) {
    return executarSQL(sql);
  }

  public String getUltimaMensagem() {
    return ultimaMensagem;
  }

  /** Executa na transação do chamador, sem confirmar, e grava na auditoria. */
  public void executarUpdate(Connection c, String sql) throws SQLException {
    try (Statement st = c.createStatement()) {
      st.executeUpdate(sql);
    }
    Auditoria.registrar(c, sql);
  }

  /** A próxima chave: o maior valor de campo dentro de where, mais um. */
  public int gerarChave(String tabela, String campo, String where) {
    return getPrimeiroValorInt(getConexao(),
        "SELECT MAX(" + campo + ") FROM " + tabela + (where == null ? "" : " WHERE " + where)) + 1;
  }

  public int nItens(String tabela, String where) {
    return getPrimeiroValorInt(getConexao(),
        "SELECT COUNT(*) FROM " + tabela + (where == null ? "" : " WHERE " + where));
  }

  private Object getPrimeiroValor(Connection c, String sql) {
    try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      return rs.next() ? rs.getObject(1) : null;
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage() + "\n" + sql, e);
    }
  }

  public String getPrimeiroValorStr(Connection c, String sql) {
    Object o = getPrimeiroValor(c, sql);
    return o == null ? null : o.toString();
  }

  public int getPrimeiroValorInt(Connection c, String sql) {
    Object o = getPrimeiroValor(c, sql);
    return o == null ? 0 : ((Number) o).intValue();
  }

  public double getPrimeiroValorDbl(Connection c, String sql) {
    Object o = getPrimeiroValor(c, sql);
    return o == null ? 0 : ((Number) o).doubleValue();
  }

  public synchronized void desconectar() {
    try {
      if (conexao != null && !conexao.isClosed()) {
        conexao.rollback();
        conexao.close();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    conexao = null;
  }

  /** As linhas do SELECT com parâmetros, um Object[] por registro na ordem das colunas (BLOB vira byte[]). */
  public static List<Object[]> consultar(Connection c, String sql, Object... valores) throws SQLException {
    List<Object[]> linhas = new ArrayList<>();
    try (PreparedStatement ps = preparar(c, sql, valores); ResultSet rs = ps.executeQuery()) {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        Object[] linha = new Object[n];
        for (int i = 0; i < n; i++) {
          linha[i] = valor(rs.getObject(i + 1));
        }
        linhas.add(linha);
      }
    }
    return linhas;
  }

  /** O mesmo que consultar, sem exceção verificada: a falha vira RuntimeException com a mensagem e o SQL. */
  public static List<Object[]> linhas(Connection c, String sql, Object... valores) {
    try {
      return consultar(c, sql, valores);
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage() + "\n" + sql, e);
    }
  }

  /** Executa com parâmetros na transação do chamador, sem confirmar, e grava o comando (sem os valores) na auditoria. */
  public static void executar(Connection c, String sql, Object... valores) throws SQLException {
    try (PreparedStatement ps = preparar(c, sql, valores)) {
      ps.executeUpdate();
    }
    Auditoria.registrar(c, sql);
  }

  private static PreparedStatement preparar(Connection c, String sql, Object... valores) throws SQLException {
    PreparedStatement ps = c.prepareStatement(sql);
    for (int i = 0; i < valores.length; i++) {
      ps.setObject(i + 1, valores[i]);
    }
    return ps;
  }

  /** O próximo valor de um generator do Firebird. */
  public static int generatorFirebird(Connection c, String generator) {
    try (PreparedStatement st =
            c.prepareStatement("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE");
        ResultSet rs = st.executeQuery()) {
      rs.next();
      return rs.getInt(1);
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}
