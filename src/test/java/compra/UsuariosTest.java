/*
 * Drives the purchasing application's user screens end to end through Swing. Each test gets a
 * fresh test database from preparar, then either logs in or builds DlgUsuario directly. It works
 * through the screens with the helper methods and checks labels, menu state, globals or rows read
 * back with SQL. The helpers digitar, escolher and preencher find components inside a window that
 * must already be open and change them on the event thread. Global fields are static, so preparar
 * sets the entity and partner before every test, and fechar hides all windows before the database
 * is deleted.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import comum.cadastro.UsuarioAdministracaoCad;
import comum.consulta.DlgConsultaRotinaUsuario;
import componente.Parceiro;
import componente.Propriedades;
import eddydata.Permissao;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Tela;

/** Usuários e permissões, o cadastro do próprio usuário e a auditoria (J95, J96, J99). */
public class UsuariosTest {

  /**
   * Created anew in preparar and deleted in fechar, so rows inserted by one test never reach
   * another.
   */
  private BancoTeste banco;
  /**
   * Login settings built from the test database and the current month; entrar passes them to every
   * login made in a test.
   */
  private Propriedades propriedades;

  @Before
  public void preparar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    // Global is static, so setting entity and partner before each test keeps it independent of
    // what an earlier test left there.
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    propriedades = Tela.propriedades(banco, LocalDate.now().getMonthValue());
    // Binds user 1 to the current exercise and stock 1; the first test's comment shows that a
    // missing binding raises a warning during login.
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", Global.exercicio);
  }

  @After
  public void fechar() throws Exception {
    // Hides every window on the event thread before the database is deleted, so no dialog left
    // open by a failed test stays up into the next one.
    Tela.noEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.setVisible(false);
      }
      return null;
    });
    banco.apagar();
  }

  /** Entra com o usuário dado; a janela principal anterior, se houver, fica escondida. */
  private FrmPrincipal entrar(String login, String senha) {
    // Only the main window of the new login remains visible, so the Tela.janela lookup that
    // follows picks the new window rather than the previous one.
    Tela.noEdt(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof FrmPrincipal) w.setVisible(false);
      }
      return null;
    });
    Tela.entrar(propriedades, login, senha);
    return Tela.janela(FrmPrincipal.class);
  }

  /** Responde a uma pergunta com campo de texto (JOptionPane de entrada). */
  static void digitar(String texto) {
    // A dialog holding both an option pane and a text field is taken to be an input prompt, which
    // sets it apart from plain message boxes.
    JDialog d = Tela.janela(JDialog.class, w -> !Componentes.todos(w, JOptionPane.class).isEmpty()
        && !Componentes.todos(w, JTextField.class).isEmpty());
    JTextField campo = Tela.componente(d, JTextField.class, c -> true);
    Tela.noEdt(() -> {
      campo.setText(texto);
      return null;
    });
    // The first button found in the prompt is clicked as its confirming button.
    Tela.clicar(Tela.componente(d, javax.swing.JButton.class, b -> true));
  }

  /** Escolhe no primeiro combo de raiz o item com o texto dado. */
  static void escolher(Container raiz, String texto) {
    // Only the first combo under raiz is used; if several items share the text the last one stays
    // selected, and if none matches the selection is not changed.
    JComboBox<?> combo = Tela.componente(raiz, JComboBox.class, c -> true);
    Tela.noEdt(() -> {
      for (int i = 0; i < combo.getItemCount(); i++) {
        if (texto.equals(String.valueOf(combo.getItemAt(i)))) combo.setSelectedIndex(i);
      }
      return null;
    });
  }

  /** Os campos de texto do cadastro na ordem da tela: login, nome, senha, confirmação e e-mail. */
  private static void preencher(Container raiz, String... textos) {
    // Fields are collected only inside the UsuarioCad panel, so textos[i] goes to the i-th field
    // there; a null entry leaves that field untouched, which lets later calls change just some
    // fields.
    List<JTextField> campos = Componentes.todos(Tela.componente(raiz, UsuarioCad.class, c -> true), JTextField.class);
    Tela.noEdt(() -> {
      for (int i = 0; i < textos.length; i++) {
        if (textos[i] != null) campos.get(i).setText(textos[i]);
      }
      return null;
    });
  }

  @Test
  public void administradorCriaUsuarioComPerfilSemOFEVinculadoAoEstoque() throws Exception {
    // Stock 3 is the one the new user is bound to below, so the later login can be checked to land
    // in it.
    banco.sql("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME) VALUES (3, 'ALMOXARIFADO CENTRAL')");
    FrmPrincipal principal = entrar("ADMIN", "ADMIN");
    Tela.clicar(principal.itmUsuario);
    DlgUsuario dlg = Tela.janela(DlgUsuario.class);

    // Creates a profile and, in the permission table, unchecks column 1 only on the row labelled
    // as the purchase order item, leaving every other row as shown.
    Tela.clicar(Tela.botao(dlg, "Novo perfil"));
    digitar("COMPRADOR");
    JTable permissoes = Tela.componente(dlg, JTable.class, t -> true);
    Tela.noEdt(() -> {
      for (int i = 0; i < permissoes.getRowCount(); i++) {
        if ("Ordem de fornecimento".equals(permissoes.getValueAt(i, 0).toString().trim())) permissoes.setValueAt(false, i, 1);
      }
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "Salvar permissões"));
    Tela.responder("Permissões salvas", null);

    Tela.clicar(Tela.botao(dlg, "Novo"));
    // New user with matching password and confirmation, assigned the profile just saved.
    preencher(dlg, "maria", "MARIA SILVA", "x1", "x1");
    escolher(Tela.componente(dlg, UsuarioCad.class, c -> true), "COMPRADOR");
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    UsuarioAdministracaoCad extra = Tela.componente(dlg, UsuarioAdministracaoCad.class, c -> true);
    // The binding panel receives the new user's id as a client property only after the save
    // completes; waiting for it keeps the stock link from being saved with no user.
    Tela.esperar(() -> extra.getClientProperty("ID_USUARIO") != null);
    escolher(extra, "3 - ALMOXARIFADO CENTRAL");
    Tela.clicar(Tela.botao(extra, "Salvar vínculo"));
    Tela.responder("Vínculo salvo.", null);
    Tela.clicar(Tela.botao(dlg, "F5 - Fechar"));

    // o aviso "sem vínculo" prenderia o login antes de a janela principal aparecer
    FrmPrincipal daMaria = entrar("maria", "x1");
    assertEquals("MARIA SILVA", Tela.noEdt(daMaria.lblUsuario::getText));
    // Stock 3 comes from the binding saved above; the purchase-order menu item, found by component
    // name, must be disabled by the profile.
    assertEquals(3, Global.id_estoque);
    JMenuItem itemOF = Tela.componente(daMaria.getJMenuBar(), JMenuItem.class, m -> "ORDEM_FORNECIMENTO".equals(m.getName()));
    assertFalse(Tela.noEdt(itemOF::isEnabled));
  }

  @Test
  public void usuarioTrocaAPropriaSenhaEEntraComANova() throws Exception {
    // User 2 with profile 5 and its own stock binding, so the login below reaches the main window.
    banco.sql("INSERT INTO USUARIO (ID_USUARIO, LOGIN, NOME, SENHA, ID_PERFIL) VALUES (2, 'maria', 'MARIA', 'x1', 5)");
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (2, ?, 1)", Global.exercicio);
    FrmPrincipal principal = entrar("maria", "x1");
    // The click on the user label is only queued, leaving the test thread free to look up the
    // dialog it opens.
    SwingUtilities.invokeLater(() -> principal.lblUsuario.dispatchEvent(
        new MouseEvent(principal.lblUsuario, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    JDialog dlg = Tela.janela(JDialog.class, d -> "Cadastro do Usuário".equals(d.getTitle()));
    // Null keeps the login; name, password, confirmation and e-mail are replaced.
    preencher(dlg, null, "MARIA SOUZA", "nova", "nova", "maria@teste.gov.br");
    Tela.clicar(Tela.botao(dlg, "F6 - Salvar"));
    Tela.esperar(() -> !dlg.isShowing());
    // Reads the stored password straight from USUARIO, so the check does not depend on the screen,
    // before the new login is tried.
    assertEquals("nova", banco.acesso.getPrimeiroValorStr(banco.acesso.getConexao(),
        "SELECT SENHA FROM USUARIO WHERE ID_USUARIO = 2"));

    FrmPrincipal depois = entrar("maria", "nova");
    assertEquals("MARIA SOUZA", Tela.noEdt(depois.lblUsuario::getText));
  }

  @Test
  public void auditoriaListaOQueOUsuarioFezFiltradaPorUsuarioEPeriodo() throws Exception {
    int ano = Global.exercicio;
    // Two audit rows: one for another login at the current time, and one for ADMIN on 2 January of
    // the exercise.
    banco.sql("INSERT INTO AUDITORIA (DATA, ID_APLICATIVO, ID_EXERCICIO, LOGIN, ROTINA) VALUES (CURRENT_TIMESTAMP, 'COMPRA', ?, 'jose', 'Cota Mensal')", ano);
    banco.sql("INSERT INTO AUDITORIA (DATA, ID_APLICATIVO, ID_EXERCICIO, LOGIN, ROTINA) VALUES (?, 'COMPRA', ?, 'ADMIN', 'Contratos')",
        java.sql.Timestamp.valueOf(ano + "-01-02 10:00:00"), ano);
    FrmPrincipal principal = entrar("ADMIN", "ADMIN");
    Tela.menu(principal, "Menu Consulta");
    // Opening this menu writes a third audit row; waiting for it makes the unfiltered count
    // exactly 3.
    Tela.esperar(() -> banco.acesso.nItens("AUDITORIA", "ROTINA = 'Menu Consulta'") == 1);

    Tela.menu(principal, "Auditoria");
    DlgConsultaRotinaUsuario dlg = Tela.janela(DlgConsultaRotinaUsuario.class);
    JTable tabela = Tela.componente(dlg, JTable.class, t -> true);
    assertEquals(3, (int) Tela.noEdt(tabela::getRowCount));

    // Filtering by ADMIN from 1 February drops the other login's row by user and the 2 January row
    // by date, leaving only the Menu Consulta row, with login in column 1 and routine in column 2.
    escolher(dlg, "ADMIN");
    // The first text field of the dialog is taken as the start date.
    List<JTextField> datas = Componentes.todos(dlg, JTextField.class);
    Tela.noEdt(() -> {
      datas.get(0).setText("01/02/" + ano);
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "Filtrar"));
    Tela.esperar(() -> tabela.getRowCount() == 1);
    assertEquals("ADMIN", Tela.noEdt(() -> tabela.getValueAt(0, 1)));
    assertEquals("Menu Consulta", Tela.noEdt(() -> tabela.getValueAt(0, 2)));
  }

  @Test
  public void permissaoNaoGravadaMostraOQueValeNoPrograma() throws Exception {
    // Profile 1 exists with no USUARIO_PERMISSAO rows, so the table can only show what the
    // Permissao object defines.
    banco.sql("INSERT INTO USUARIO_PERFIL (ID_PERFIL, NOME) VALUES (1, 'COMPRADOR')");
    Permissao permissao = new Permissao();
    // The item without an action shows as allowed (row 0 true); the item with one 'S' action shows
    // unchecked (row 1 false).
    permissao.addItem("Principal, MOVIMENTO").setDescricao("Movimento");
    permissao.addItem("Principal, DESBLOQUEAR_RCMS").addAcao('S', "Permitir", () -> Global.podeDesbloquearRcms = true);
    // Built directly on the event thread with no owner and ADMIN as the current user, skipping
    // login.
    DlgUsuario dlg = Tela.noEdt(() -> new DlgUsuario(null, banco.acesso, permissao, "COMPRA", 0, "010000", "ADMIN"));
    JTable tabela = Componentes.primeiro(dlg.getContentPane(), JTable.class);
    assertEquals(true, Tela.noEdt(() -> tabela.getValueAt(0, 1)));
    assertEquals(false, Tela.noEdt(() -> tabela.getValueAt(1, 1)));
    Tela.clicar(Tela.botao(dlg, "Salvar permissões"));
    Tela.responder("Permissões salvas", null);
    // Saving writes one action per item; in descending item order MOVIMENTO comes before
    // DESBLOQUEAR_RCMS, so the joined list is S for the first row and N for the second.
    assertEquals("S N", banco.acesso.getPrimeiroValorStr(banco.acesso.getConexao(),
        "SELECT LIST(ACAO, ' ') FROM (SELECT ACAO FROM USUARIO_PERMISSAO WHERE ID_PERFIL = 1 ORDER BY ITEM DESC)"));
  }

  @Test
  public void cadastroRecusaLoginVazioConfirmacaoDiferenteLoginRepetidoEExcluirASiMesmo() throws Exception {
    // An empty Permissao leaves only the user registration to exercise.
    DlgUsuario dlg = Tela.noEdt(() -> new DlgUsuario(null, banco.acesso, new Permissao(), "COMPRA", 0, "010000", "ADMIN"));
    Tela.clicar(Tela.botao(dlg, "Novo"));
    // An empty login with matching passwords makes the login check the first to fail.
    preencher(dlg, "", "JOSE", "a", "a");
    escolher(Tela.componente(dlg, UsuarioCad.class, c -> true), "Administrador");
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    assertEquals("Informe o login do usuário!", Tela.responder(null));
    // Fills a login and changes only the confirmation to b, so it no longer matches the password
    // a.
    preencher(dlg, "jose", null, null, "b");
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    assertEquals("A confirmação não confere com a senha!", Tela.responder(null));
    // The login admin differs from the existing ADMIN only in case and is still refused as a
    // duplicate.
    preencher(dlg, "admin", null, null, "a");
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    assertEquals("Já existe um usuário com este login!", Tela.responder(null));
    // None of the three refused saves added a row to USUARIO.
    assertEquals(1, banco.acesso.nItens("USUARIO", null));

    Tela.noEdt(() -> {
      // Index 0 of the user list is taken to be ADMIN, the user running the dialog, whose deletion
      // must be refused.
      Componentes.primeiro(dlg, javax.swing.JList.class).setSelectedIndex(0);
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "Excluir"));
    assertEquals("O usuário não pode excluir a si mesmo!", Tela.responder(null));
    assertTrue(banco.acesso.nItens("USUARIO", null) == 1);
  }
}
