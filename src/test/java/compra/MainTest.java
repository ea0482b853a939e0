/*
 * Drives program start-up as a user would: login with wrong and right passwords, the version check
 * and update at login, the home screen summary, menu permissions and logoff. Each test builds its
 * own test database, so banco is assigned inside the test. registrar sets the entity and partner
 * globals before each test. fechar hides every open window and deletes the database afterwards.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Parceiro;
import componente.Propriedades;
import eddydata.modelo.Login2;
import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.time.LocalDate;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;
import teste.Tela;

/** Início do programa atrás do registro: login, atualização, tela inicial e logoff (J01-J03, J103). */
public class MainTest {

  private BancoTeste banco;
  /**
   * Current month, passed into the login properties and compared with the working month after
   * login.
   */
  private final int mes = LocalDate.now().getMonthValue();

  @Before
  public void registrar() {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
  }

  @After
  public void fechar() throws Exception {
    Tela.noEdt(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        w.setVisible(false);
      }
      return null;
    });
    banco.apagar();
  }

  private FrmPrincipal entrarComoAdministrador() throws Exception {
    // Links user 1 to the current exercise and stock 1 before logging in as ADMIN and returning
    // the main window.
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", Global.exercicio);
    Tela.entrar(Tela.propriedades(banco, mes), "ADMIN", "ADMIN");
    return Tela.janela(FrmPrincipal.class);
  }

  @Test
  public void senhaErradaERecusadaECertaAbreAJanelaPrincipal() throws Exception {
    banco = new BancoTeste();
    Propriedades p = Tela.propriedades(banco, mes);
    Tela.entrar(p, "ADMIN", "errada");
    assertEquals("Usuário ou senha inválidos!", Tela.responder(null));
    // Closes the login window left open by the refused attempt.
    Tela.janela(Login2.class).dispose();

    FrmPrincipal principal = entrarComoAdministrador();
    assertEquals("ADMINISTRADOR", Tela.noEdt(() -> principal.lblUsuario.getText()));
    assertTrue(Global.administrador);
    // Global.Competencia.mes must hold the month passed in the login properties.
    assertEquals(mes, Global.Competencia.mes);
  }

  @Test
  public void loginNumBancoVazioCriaAEstruturaEPerguntaPelaVersaoNova() throws Exception {
    banco = new BancoTeste(false);
    Propriedades p = Tela.propriedades(banco, mes);
    File site = Files.createTempDirectory("atualizacao").toFile();
    // The update folder announces one version above the running one, which brings up the update
    // question; answering Não declines it.
    Files.writeString(new File(site, "versao.txt").toPath(), String.valueOf(Global.versao.getIntValue() + 1));
    p.setProperty("url_atualizacao", site.getPath());
    Tela.entrar(p, "ADMIN", "ADMIN");
    Tela.responder("Existe uma nova versão do sistema disponível na Web! Deseja atualizar agora?", "Não");
    Tela.responder("Usuário informado não tem vinculo", null);
    Tela.janela(FrmPrincipal.class);
    // After login on this database the ATUALIZACAO row for compra.jar is expected to hold version
    // 1.
    assertEquals(1, banco.acesso.getPrimeiroValorInt(banco.acesso.getConexao(),
        "SELECT VERSAO FROM ATUALIZACAO WHERE ID_APLICATIVO = 'COMPRA' AND ARQUIVO = './compra.jar'"));
  }

  @Test
  public void falhaAoAtualizarOsArquivosEAvisada() throws Exception {
    banco = new BancoTeste();
    // The database records a compra.jar one version newer than the running one, while the folder
    // given below lacks that file.
    banco.sql("INSERT INTO ATUALIZACAO (ID_APLICATIVO, ARQUIVO, VERSAO) VALUES ('COMPRA', './compra.jar', ?)", Global.versao.getIntValue() + 1);
    Propriedades p = Tela.propriedades(banco, mes);
    // a pasta de atualização não tem o compra.jar da versão que o banco conhece
    p.setProperty("url_atualizacao", Files.createTempDirectory("atualizacao").toString());
    Global.propriedades = p;
    // Starts the login on the event thread without blocking the test, which then reads the error
    // message naming compra.jar.
    SwingUtilities.invokeLater(() -> Main.exibirLogin(p));
    assertTrue(Tela.responder(null).contains("compra.jar"));
    // After the failure the login window must be usable again, with its Entrar button enabled.
    Tela.esperar(Tela.botao(Tela.janela(Login2.class), "Entrar")::isEnabled);
  }

  @Test
  public void telaInicialMostraRequisicoesAguardandoEGastosDoMes() throws Exception {
    banco = new BancoTeste();
    int ano = Global.exercicio;
    banco.sql("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (1, 'ESCOLA CENTRAL')");
    for (int r = 1; r <= 3; r++) {
      banco.sql("INSERT INTO RCMS (ID_RCMS, ID_ORGAO, ID_EXERCICIO, DATA, ID_DESTINO, COTACAO) VALUES (?, '010000', ?, ?, 1, 'S')",
          r, ano, Date.valueOf(LocalDate.now()));
      // a terceira não tem fornecedor vencedor
      banco.sql("INSERT INTO RCMS_FORNECE_ITEM (ID_RCMS, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, VENCEDOR) VALUES (?, '010000', ?, 1, ?)",
          r, ano, r < 3 ? "S" : "N");
    }
    // The month's expense forecast, shown with Brazilian formatting as 1.500,00.
    banco.sql("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, MES, VALOR) VALUES ('010000', ?, ?, 1500)", ano, mes);
    // dois itens, desconto e IPI contados uma vez: 320,50 + 10,00 - 20,00 + 5,00
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, VL_DESCONTO, VL_IPI) VALUES (1, ?, '010000', ?, 20, 5)", ano, Date.valueOf(LocalDate.now()));
    banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 1, ?, '010000', 320.5)", ano);
    banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (2, 1, ?, '010000', 10)", ano);

    FrmPrincipal principal = entrarComoAdministrador();
    JList<?> lista = Tela.componente(principal.getContentPane(), JList.class, l -> true);
    // Only the two requisitions with a winning supplier are listed, and the first shows EM
    // COTAÇÃO.
    assertEquals(2, (int) Tela.noEdt(() -> lista.getModel().getSize()));
    assertTrue(Tela.noEdt(() -> lista.getModel().getElementAt(0).toString()).contains("EM COTAÇÃO"));
    // Tela.componente serves as the check here: it looks for a label with exactly this text.
    Tela.componente(principal.getContentPane(), JLabel.class, l -> "Previsão de Despesa: 1.500,00".equals(l.getText()));
    Tela.componente(principal.getContentPane(), JLabel.class, l -> "Total Despesas: 315,50".equals(l.getText()));
  }

  @Test
  public void perfilSemPermissaoVeOItemDesabilitado() throws Exception {
    banco = new BancoTeste();
    banco.sql("INSERT INTO USUARIO (ID_USUARIO, LOGIN, NOME, SENHA, ID_PERFIL) VALUES (2, 'MARIA', 'MARIA', 'x1', 5)");
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (2, ?, 1)", Global.exercicio);
    // Action 'N' on the menu path Principal, MOVIMENTO, ORDEM_FORNECIMENTO is set for profile 5,
    // the profile of user MARIA.
    banco.sql("INSERT INTO USUARIO_PERMISSAO (ID_PERFIL, ITEM, ACAO) VALUES (5, 'Principal, MOVIMENTO, ORDEM_FORNECIMENTO', 'N')");
    Tela.entrar(Tela.propriedades(banco, mes), "MARIA", "x1");
    FrmPrincipal principal = Tela.janela(FrmPrincipal.class);
    assertFalse(Global.administrador);
    JMenuItem itemOF = Tela.componente(principal.getJMenuBar(), JMenuItem.class, m -> "ORDEM_FORNECIMENTO".equals(m.getName()));
    // The menu item is found by its component name and must be disabled for this profile.
    assertFalse(Tela.noEdt(itemOF::isEnabled));
  }

  @Test
  public void logoffVoltaAoLogin() throws Exception {
    banco = new BancoTeste();
    FrmPrincipal principal = entrarComoAdministrador();
    Tela.clicar(principal.itmLogoff);
    assertEquals("Deseja efetuar logoff?", Tela.responder("Sim"));
    Tela.janela(Login2.class);
    // After logoff the main window is disposed, not just hidden.
    assertFalse(Tela.noEdt(principal::isDisplayable));
  }
}
