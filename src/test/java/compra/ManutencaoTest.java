/*
 * Tests of the maintenance screens reached from the main window: system parameters, working month,
 * exercise and órgão change, version notes, the calculator, and custom queries with their menus.
 * preparar gives every test a fresh database with working month 3 and user 1 linked to the current
 * exercise, and fechar hides all windows and deletes it. Most tests log in through entrar, drive a
 * dialog with the Tela helpers, then check either the screen or the tables it wrote. A few build a
 * dialog directly on the event thread instead of opening it from the menu.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import comum.DlgMudarExercicio;
import componente.Parceiro;
import componente.Propriedades;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import eddydata.calculadora.Interface;
import eddydata.modelo.Login2;
import java.awt.Container;
import java.awt.Window;
import java.sql.Date;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Tela;

/**
 * Manutenção: parâmetros, mês de trabalho, exercício, notas da versão, calculadora e consultas
 * personalizadas (J45, J91-J93, J97, J98, J100-J102).
 */
public class ManutencaoTest {

  private BancoTeste banco;
  private Propriedades propriedades;
  private int ano;

  @Before
  public void preparar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    ano = Global.exercicio;
    // Login properties with working month 3, March; the OFs that of inserts in March and April
    // rely on this.
    propriedades = Tela.propriedades(banco, 3);
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
  }

  @After
  public void fechar() throws Exception {
    Tela.noEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.setVisible(false);
      }
      return null;
    });
    banco.apagar();
  }

  /**
   * Hides any main window from an earlier login before logging in again, so the lookup afterwards
   * lands on the new one.
   */
  private FrmPrincipal entrar() {
    Tela.noEdt(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof FrmPrincipal) w.setVisible(false);
      }
      return null;
    });
    Tela.entrar(propriedades, "ADMIN", "ADMIN");
    return Tela.janela(FrmPrincipal.class);
  }

  private static JMenuItem item(Container menus, String texto) {
    return Tela.componente(menus, JMenuItem.class, m -> texto.equals(m.getText()));
  }

  /**
   * Adapts a Runnable to Tela.noEdt, which takes a value-returning lambda, and runs it on the
   * event thread.
   */
  private static void noEdt(Runnable r) {
    Tela.noEdt(() -> {
      r.run();
      return null;
    });
  }

  /**
   * Inserts a non-deleted OF of the current exercise dated "<year>-<data>", e.g. of(1, "03-05")
   * gives March 5, with one item worth 100.
   */
  private void of(int id, String data) throws Exception {
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, EXCLUIDA) VALUES (?, ?, '010000', ?, 'N')",
        id, ano, Date.valueOf(ano + "-" + data));
    banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (?, ?, ?, '010000', 100)", id, id, ano);
  }

  @Test
  public void parametroGravadoContinuaAoReabrirENoProximoLogin() throws Exception {
    FrmPrincipal principal = entrar();
    Tela.clicar(item(principal.getJMenuBar(), "Parâmetros do sistema"));
    DlgParametro dlg = Tela.janela(DlgParametro.class);
    JCheckBox siops = Tela.componente(dlg, JCheckBox.class, c -> c.getText().startsWith("Usa um bloco do SIOPS"));
    JTextField assinatura = Tela.componente(dlg, JTextField.class, c -> "ASSINATURA".equals(c.getName()));
    // Changes the SIOPS check box and the signature field in one event-thread step before OK.
    noEdt(() -> {
      siops.setSelected(true);
      assinatura.setText("JOÃO DA SILVA");
    });
    Tela.clicar(Tela.botao(dlg, "F6 - Ok"));
    Tela.esperar(() -> !dlg.isShowing());
    // Only the SIOPS flag is checked in the database; the signature is checked on screen below.
    assertEquals("S", banco.acesso.getPrimeiroValorStr(banco.acesso.getConexao(),
        "SELECT ATUALIZA_SIOPS FROM COMPRA_PARAMETRO WHERE ID_ORGAO = '010000' AND ID_EXERCICIO = " + ano));

    // Pass 0 reopens the dialog in the same session; pass 1 logs in again first, so the values
    // must survive both a reopen and a new login.
    for (int vez = 0; vez < 2; vez++) {
      if (vez == 1) principal = entrar();
      Tela.clicar(item(principal.getJMenuBar(), "Parâmetros do sistema"));
      DlgParametro outro = Tela.janela(DlgParametro.class);
      assertTrue(Tela.noEdt(Tela.componente(outro, JCheckBox.class, c -> c.getText().startsWith("Usa um bloco do SIOPS"))::isSelected));
      assertEquals("JOÃO DA SILVA", Tela.noEdt(Tela.componente(outro, JTextField.class, c -> "ASSINATURA".equals(c.getName()))::getText));
      Tela.clicar(Tela.botao(outro, "F5 - Cancelar"));
      Tela.esperar(() -> !outro.isShowing());
    }
  }

  @Test
  public void ufespLigadaSemValorERecusada() throws Exception {
    FrmPrincipal principal = entrar();
    Tela.clicar(item(principal.getJMenuBar(), "Parâmetros do sistema"));
    DlgParametro dlg = Tela.janela(DlgParametro.class);
    // Turning the UFESP floor option on first shows an information message, answered here.
    Tela.clicar(Tela.componente(dlg, JCheckBox.class, c -> c.getText().startsWith("Valor piso a partir de")));
    Tela.responder("Este pârametro ativa o relatório", null);
    Tela.clicar(Tela.botao(dlg, "F6 - Ok"));
    // OK with the option on and no UFESP value is refused; the dialog stays open and no parameter
    // row is saved with UTILIZAR_UFESP = 'S'.
    assertEquals("Informe o valor da UFESP", Tela.responder(null));
    assertTrue(Tela.noEdt(dlg::isShowing));
    assertEquals(0, banco.acesso.nItens("COMPRA_PARAMETRO", "UTILIZAR_UFESP = 'S'"));
  }

  @Test
  public void copiaOsVinculosDeEstoqueDoExercicioAnterior() throws Exception {
    // Links for the previous exercise: user 1 with stock 4 and unit 020100, user 2 with stock 7
    // and no unit.
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE, ID_UNIDADE) VALUES (1, ?, 4, '020100')", ano - 1);
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (2, ?, 7)", ano - 1);
    FrmPrincipal principal = entrar();
    Tela.clicar(item(principal.getJMenuBar(), "Parâmetros do sistema"));
    DlgParametro dlg = Tela.janela(DlgParametro.class);
    Tela.clicar(Tela.botao(dlg, "Inserir Estoques de Usuários - Exercicio Novo"));
    // The copy asks for confirmation naming the current exercise; answering Sim runs it.
    Tela.responder("Você está usando o exercicio de " + ano, "Sim");
    Tela.responder("Finalizado com sucesso!", null);
    // Stock and unit are copied together into the current exercise, and user 2 keeps a null unit.
    assertEquals("4 020100", banco.acesso.getPrimeiroValorStr(banco.acesso.getConexao(),
        "SELECT ID_ESTOQUE || ' ' || ID_UNIDADE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = 1 AND ID_EXERCICIO = " + ano));
    assertEquals(7, banco.acesso.getPrimeiroValorInt(banco.acesso.getConexao(),
        "SELECT ID_ESTOQUE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = 2 AND ID_UNIDADE IS NULL AND ID_EXERCICIO = " + ano));
  }

  @Test
  public void mesDeTrabalhoMudaNaBarraDeStatusENaListaDeOFs() throws Exception {
    // Two OFs in March and one in April.
    of(1, "03-05");
    of(2, "03-20");
    of(3, "04-02");
    FrmPrincipal principal = entrar();
    Tela.clicar(principal.itmMes);
    DlgMudarMes dlg = Tela.janela(DlgMudarMes.class);
    JComboBox<?> mes = Tela.componente(dlg, JComboBox.class, c -> true);
    // Switching the working month to April (Abril) must change the status bar label to "Abril de
    // <year>".
    noEdt(() -> mes.setSelectedItem("Abril"));
    Tela.clicar(Tela.botao(dlg, "F6 - Ok"));
    Tela.componente(principal.getContentPane(), JLabel.class, l -> ("Abril de " + ano).equals(l.getText()));

    Tela.clicar(item(principal.getJMenuBar(), "Ordem de fornecimento"));
    Tela.esperar(() -> !Componentes.todos(principal.getContentPane(), compra.of.Compra.class).isEmpty());
    JTable grade = Tela.componente(principal.getContentPane(), JTable.class, t -> true);
    // The OF list then holds only OF 3, dated April 2.
    assertEquals(1, (int) Tela.noEdt(grade::getRowCount));
    assertEquals("3", Tela.noEdt(() -> grade.getValueAt(0, 0).toString()));
  }

  @Test
  public void mudarExercicioTrocaOrgaoEExercicioEOsParametros() throws Exception {
    // Prepares the target: the previous exercise, a second órgão 020000 and, for that pair, a
    // parameter row with BLOQUEAR_MES = 'S'.
    banco.sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (?)", ano - 1);
    banco.sql("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME) VALUES ('020000', 'CAMARA MUNICIPAL')");
    banco.sql("INSERT INTO COMPRA_PARAMETRO (ID_EXERCICIO, ID_ORGAO, BLOQUEAR_MES) VALUES (?, '020000', 'S')", ano - 1);
    FrmPrincipal principal = entrar();
    // o item nasce desabilitado: abre como exibirDlgMudarOrgExer
    SwingUtilities.invokeLater(() -> {
      // The dialog is created with the current exercise and órgão; exibirStatusPrincipal is called
      // right after setVisible in the same event-thread task.
      new DlgMudarExercicio(banco.acesso, Global.exercicio, Global.Orgao.id).setVisible(true);
      principal.exibirStatusPrincipal();
    });
    DlgMudarExercicio dlg = Tela.janela(DlgMudarExercicio.class);
    List<JComboBox> combos = Componentes.todos(dlg, JComboBox.class);
    noEdt(() -> {
      // The asserts below expect exercise ano − 1 and órgão 020000 after these two selections.
      combos.get(0).setSelectedIndex(0);
      combos.get(1).setSelectedIndex(1);
    });
    Tela.clicar(Tela.botao(dlg, "F6 - Ok"));
    Tela.componente(principal.getContentPane(), JLabel.class, l -> "CAMARA MUNICIPAL".equals(l.getText()));
    // The new exercise and órgão also bring in their parameter row, so Global.bloquearMes turns
    // true.
    assertEquals(ano - 1, Global.exercicio);
    assertEquals("020000", Global.Orgao.id);
    assertTrue(Global.bloquearMes);
  }

  @Test
  public void notasDaVersaoMostramOTextoDaVersao() throws Exception {
    FrmPrincipal principal = entrar();
    Tela.clicar(principal.itmNotaVersao);
    DlgNotaVersao dlg = Tela.janela(DlgNotaVersao.class);
    // The version notes text area must start with the 1.0 entry.
    assertTrue(Tela.noEdt(Tela.componente(dlg, JTextArea.class, t -> true)::getText).startsWith("Versão 1.0:"));
  }

  @Test
  public void calculadoraMultiplicaEGuardaOValorAoReabrir() throws Exception {
    FrmPrincipal principal = entrar();
    JMenuItem calculadora = item(principal.getJMenuBar(), "Calculadora");
    Tela.clicar(calculadora);
    Interface calc = Tela.janela(Interface.class);
    // Keys 1, 2, comma, 5, times, 4 and equals compute 12,5 × 4 = 50, which the display shows
    // without decimals.
    for (String t : new String[] {"1", "2", ",", "5", "×", "4", "="}) {
      Tela.clicar(Tela.botao(calc, t));
    }
    JTextField visor = Tela.componente(calc, JTextField.class, c -> true);
    Tela.esperar(() -> "50".equals(visor.getText()));
    noEdt(() -> calc.setVisible(false));
    Tela.clicar(calculadora);
    // Reopening from the menu must show the same calculator window, with the result still on its
    // display.
    Tela.janela(Interface.class, w -> w == calc);
    assertEquals("50", Tela.noEdt(visor::getText));
  }

  @Test
  public void calculadoraEncadeiaOperacoesENaoDividePorZero() {
    // The calculator is built on the event thread without menu or login, and its buttons are
    // pressed with doClick.
    Interface calc = Tela.noEdt(Interface::new);
    JTextField visor = Componentes.primeiro(calc.getContentPane(), JTextField.class);
    // Each row lists the buttons to press and, last, the expected display: 7 − 2 then ÷ 4 gives
    // 1,25; 1 ÷ 0 shows the error; 9, backspace, 3, + and = give 3; C resets to 0. The rows run in
    // sequence on the same calculator.
    String[][] contas = {{"7", "-", "2", "÷", "4", "=", "1,25"}, {"1", "÷", "0", "=", "Erro: divisão por zero"},
        {"9", "←", "3", "+", "=", "3"}, {"C", "0"}};
    for (String[] conta : contas) {
      for (int i = 0; i < conta.length - 1; i++) {
        javax.swing.AbstractButton b = Tela.botao(calc, conta[i]);
        noEdt(b::doClick);
      }
      assertEquals(conta[conta.length - 1], Tela.noEdt(visor::getText));
    }
  }

  @Test
  public void menuConsultaIncluiOMenu() throws Exception {
    FrmPrincipal principal = entrar();
    Tela.clicar(item(principal.getJMenuBar(), "Menu Consulta"));
    ConsultaMenu pan = Tela.componente(principal.getContentPane(), ConsultaMenu.class, p -> true);
    Tela.clicar(Tela.botao(pan, "Incluir"));
    // UsuariosTest.digitar enters the name Compras for the new menu.
    UsuariosTest.digitar("Compras");
    JList<?> lista = Tela.componente(pan, JList.class, l -> true);
    // Waits for the list to show the new menu, then checks it was stored in CONSULTA_MENU.
    Tela.esperar(() -> lista.getModel().getSize() == 1);
    assertEquals("Compras", banco.acesso.getPrimeiroValorStr(banco.acesso.getConexao(), "SELECT NOME FROM CONSULTA_MENU"));
  }

  @Test
  public void consultaGravadaComMenuLevaAoLogoff() throws Exception {
    banco.sql("INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME) VALUES (1, 'Compras')");
    FrmPrincipal principal = entrar();
    Tela.clicar(item(principal.getJMenuBar(), "Consulta Personalizada"));
    FrmConsultaPersonalizada dlg = Tela.janela(FrmConsultaPersonalizada.class);
    noEdt(() -> {
      Componentes.primeiro(dlg, JTextField.class).setText("OFs do mês");
      // Index 0 picks the only menu, Compras with id 1, which the wait below expects in
      // ID_CONSULTA_MENU.
      Componentes.primeiro(dlg, JComboBox.class).setSelectedIndex(0);
      Componentes.primeiro(dlg, JTextArea.class).setText("SELECT ID_COMPRA FROM COMPRA WHERE EXTRACT(MONTH FROM DATA) = :MES");
    });
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    // Saving is awaited through the database: one query with this name, menu 1 and application
    // COMPRA.
    Tela.esperar(() -> banco.acesso.nItens("CONSULTA_PERSONALIZADA", "NOME = 'OFs do mês' AND ID_CONSULTA_MENU = 1 AND ID_APLICATIVO = 'COMPRA'") == 1);
    Tela.clicar(Tela.botao(dlg, "F5 - Fechar"));
    // Closing the query window here leads to the logoff question; answering Sim returns to the
    // login window.
    assertEquals("Deseja efetuar logoff?", Tela.responder("Sim"));
    Tela.janela(Login2.class);
  }

  @Test
  public void consultaSalvaApareceNoMenuEListaAsOFsDoMes() throws Exception {
    of(1, "03-05");
    of(2, "04-02");
    banco.sql("INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME) VALUES (1, 'Compras')");
    // The saved query takes the exercise, the month and the órgão as parameters, written as
    // :EXERCICIO, :mes and :ORGAO.
    banco.sql("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, ID_CONSULTA_MENU, ID_APLICATIVO, NOME, SQL_CONSULTA) VALUES (1, 1, 'COMPRA', 'OFs do mês', ?)",
        "SELECT ID_COMPRA, DATA FROM COMPRA WHERE ID_EXERCICIO = :EXERCICIO AND EXTRACT(MONTH FROM DATA) = :mes AND ID_ORGAO = :ORGAO");
    FrmPrincipal principal = entrar();
    // Waits until the custom menu Compras has been added to the menu bar before clicking its item.
    Tela.esperar(() -> !Componentes.todos(principal.getJMenuBar(), JMenu.class).stream().filter(m -> "Compras".equals(m.getText())).findFirst().isEmpty());
    Tela.clicar(item(principal.getJMenuBar(), "OFs do mês"));
    FrmExibirConsultaPersonalizada dlg = Tela.janela(FrmExibirConsultaPersonalizada.class);
    JTable grade = Tela.componente(dlg, JTable.class, t -> true);
    // With working month 3 only OF 1, dated March 5, is returned; the date column is shown as
    // dd/MM/yyyy.
    assertEquals(1, (int) Tela.noEdt(grade::getRowCount));
    assertEquals("1", Tela.noEdt(() -> grade.getValueAt(0, 0)));
    assertEquals("05/03/" + ano, Tela.noEdt(() -> grade.getValueAt(0, 1)));
  }

  @Test
  public void consultaRecusaMenuEmUsoSemMenuEMostraOErroDoSql() throws Exception {
    banco.sql("INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME) VALUES (1, 'Compras')");
    banco.sql("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, ID_CONSULTA_MENU, ID_APLICATIVO, NOME) VALUES (1, 1, 'COMPRA', 'A')");
    // The menu panel is built directly for application COMPRA, with an empty callback.
    ConsultaMenu pan = Tela.noEdt(() -> new ConsultaMenu(banco.acesso, () -> { }, "COMPRA"));
    noEdt(() -> Componentes.primeiro(pan, JList.class).setSelectedIndex(0));
    Tela.clicar(Tela.botao(pan, "Excluir"));
    // Compras already holds query A, so deleting it is refused.
    assertTrue(Tela.responder(null).startsWith("Existem consultas neste menu."));

    // The query window is built directly, with a null owner, for exercise ano, application COMPRA,
    // user ADMIN and órgão 010000.
    FrmConsultaPersonalizada dlg = Tela.noEdt(() -> new FrmConsultaPersonalizada(null, banco.acesso, ano, "COMPRA", "ADMIN", (byte) 3, "", "010000"));
    Tela.clicar(Tela.botao(dlg, "Novo"));
    noEdt(() -> {
      Componentes.primeiro(dlg, JTextField.class).setText("B");
      Componentes.primeiro(dlg, JTextArea.class).setText("SELECT X FROM TABELA_QUE_NAO_EXISTE");
    });
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    // Saving a query with no menu selected is refused.
    assertTrue(Tela.responder(null).startsWith("Selecione o menu!"));
    Tela.clicar(Tela.botao(dlg, "Testar"));
    String erro = Tela.responder(null);
    // Testing runs the SQL and shows the database error, which names the missing table.
    assertTrue(erro, erro.startsWith("Falha ao executar a consulta.") && erro.contains("TABELA_QUE_NAO_EXISTE"));
    // Only the pre-inserted query remains, so neither the refused save nor the test stored a row.
    assertEquals(1, banco.acesso.nItens("CONSULTA_PERSONALIZADA", null));
  }
}
