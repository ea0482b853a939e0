package teste;

import componente.Acesso;
import comum.basedados.Atualizacoes2;
import compra.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.firebirdsql.management.FBMaintenanceManager;
import org.firebirdsql.management.FBManager;
import org.firebirdsql.management.MaintenanceManager;

/**
 * Um banco Firebird novo por classe de teste, com a estrutura que o login aplica (Atualizacoes2).
 * Servidor e senha vêm de FB_HOST, FB_PORT, FB_USER e FB_PASSWORD (padrão localhost, 3050, SYSDBA,
 * masterkey); FB_DIR é a pasta dos bancos no servidor.
 */
public class BancoTeste {

  static final String HOST = env("FB_HOST", "localhost");
  static final int PORTA = Integer.parseInt(env("FB_PORT", "3050"));
  static final String USUARIO = env("FB_USER", "SYSDBA");
  static final String SENHA = env("FB_PASSWORD", "masterkey");

  public final String arquivo =
      env("FB_DIR", "/var/lib/firebird/3.0/data") + "/teste_" + UUID.randomUUID() + ".fdb";
  public final Acesso acesso;

  private static String env(String nome, String padrao) {
    String v = System.getenv(nome);
    return v == null || v.isEmpty() ? padrao : v;
  }

  public BancoTeste() throws Exception {
    this(true);
  }

  /** Com estrutura false o banco fica vazio, como um banco novo antes do primeiro login. */
  public BancoTeste(boolean estrutura) throws Exception {
    FBManager fb = gerenciador();
    fb.createDatabase(arquivo, USUARIO, SENHA);
    fb.stop();
    acesso = new Acesso(HOST, PORTA, arquivo, USUARIO, SENHA);
    if (estrutura) {
      new Atualizacoes2(acesso);
    }
    Global.Orgao.id = "010000";
    Global.exercicio = java.time.LocalDate.now().getYear();
  }

  private static FBManager gerenciador() throws Exception {
    FBManager fb = new FBManager();
    fb.setServer(HOST);
    fb.setPort(PORTA);
    fb.start();
    return fb;
  }

  /** Executa um comando com parâmetros e confirma. */
  public void sql(String sql, Object... valores) throws Exception {
    try (Connection c = acesso.novaTransacao(); PreparedStatement st = c.prepareStatement(sql)) {
      for (int i = 0; i < valores.length; i++) {
        st.setObject(i + 1, valores[i]);
      }
      st.executeUpdate();
      c.commit();
    }
  }

  /** Insere as linhas na tabela dada com as suas colunas, ex. "FORNECEDOR (ID_FORNECEDOR, NOME)". */
  public void inserir(String tabela, Object[]... linhas) throws Exception {
    for (Object[] l : linhas) {
      sql("INSERT INTO " + tabela + " VALUES (?" + ", ?".repeat(l.length - 1) + ")", l);
    }
  }

  /** O dia "MM-dd" do exercício corrente (compra.Global.exercicio). */
  public static java.sql.Date dia(String mesDia) {
    return java.sql.Date.valueOf(compra.Global.exercicio + "-" + mesDia);
  }

  /** Derruba as conexões que o programa deixou abertas e apaga o banco. */
  public void apagar() throws Exception {
    acesso.desconectar();
    FBMaintenanceManager manutencao = new FBMaintenanceManager();
    manutencao.setServerName(HOST);
    manutencao.setPortNumber(PORTA);
    manutencao.setUser(USUARIO);
    manutencao.setPassword(SENHA);
    manutencao.setDatabase(arquivo);
    manutencao.shutdownDatabase(MaintenanceManager.OPERATION_MODE_SINGLE,
        MaintenanceManager.SHUTDOWNEX_FORCE, 0);
    FBManager fb = gerenciador();
    fb.dropDatabase(arquivo, USUARIO, SENHA);
    fb.stop();
  }
}
