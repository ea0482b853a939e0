/*
 * Drives the RCMS authorization screen through its Swing interface against a test database and,
 * after each action, checks both the grid and the RCMS table. entrar creates and seeds the
 * database once and opens the screen, and the main window stays up for the whole class. Each test
 * gets a freshly opened screen, and every test after the first reseeds the four requisitions
 * first, so no test sees another's writes. Grid reads and button presses go through Tela.noEdt,
 * while row checkbox clicks are queued with invokeLater so that a message they open can still be
 * answered from the test thread.
 */
package compra.rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import compra.DlgFiltroBuscaAutorizarRCMS;
import compra.FrmPrincipal;
import compra.Global;
import comum.rcms.DlgEmissaoRCMS;
import comum.rcms.DlgMotivoExclusao;
import comum.rcms.RCMSCad;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Relatorio;
import teste.Tela;

/** Autorização de RCMS: listar, filtrar, ver, autorizar, excluir/recuperar, gerar lote e imprimir (J26-J29). */
public class AutorizarRCMSTest {

  private static BancoTeste banco;
  private static FrmPrincipal principal;
  /**
   * True only until the first abrir runs, because entrar has already seeded the data and opened
   * the screen, so the first test skips both steps.
   */
  private static boolean primeira = true;
  private AutorizarRCMS tela;
  private JTable grade;

  @BeforeClass
  public static void entrar() throws Exception {
    banco = new BancoTeste();
    Requisicoes.cadastros(banco);
    Requisicoes.inserir(banco);
    principal = Requisicoes.entrarEAbrir(banco, "AUTORIZAR_RCMS");
  }

  @Before
  public void abrir() throws Exception {
    if (!primeira) {
      Requisicoes.inserir(banco);
      Requisicoes.abrir(principal, "AUTORIZAR_RCMS");
    }
    // Waits until an AutorizarRCMS panel is present in the main window before looking it up.
    Tela.esperar(() -> !Componentes.todos(principal.getContentPane(), AutorizarRCMS.class).isEmpty());
    tela = Tela.componente(principal.getContentPane(), AutorizarRCMS.class, p -> true);
    // The requisition grid is told apart from other tables by its seven columns; the tests read
    // column 0 as the Autorizado checkbox, column 2 as the RCMS number and column 6 as the
    // exclusion reason.
    grade = Tela.componente(tela, JTable.class, t -> t.getColumnCount() == 7);
    primeira = false;
  }

  @After
  public void fechar() {
    // Closing after every test makes the next abrir open a new screen from the menu.
    apertar(Tela.botao(tela, "12 - Fechar"));
  }

  @AfterClass
  public static void apagar() throws Exception {
    Requisicoes.encerrar(banco);
  }

  /**
   * Collects column 2 of every row, so assertions compare the RCMS numbers in the order the grid
   * shows them.
   */
  private List<Object> rcms() {
    return Tela.noEdt(() -> {
      List<Object> l = new ArrayList<>();
      for (int i = 0; i < grade.getRowCount(); i++) {
        l.add(grade.getValueAt(i, 2));
      }
      return l;
    });
  }

  /** Marca "Autorizado" na linha como o usuário: seleciona e clica na caixa (pode abrir uma mensagem). */
  private void marcar(int linha) {
    // invokeLater returns at once, so if the click opens a message dialog the test thread stays
    // free to answer it; callers must wait on the database rather than assume the change is done.
    SwingUtilities.invokeLater(() -> {
      grade.setRowSelectionInterval(linha, linha);
      // The editor component exists only while the cell is being edited, so editing must start
      // before it can be fetched and clicked.
      grade.editCellAt(linha, 0);
      ((JCheckBox) grade.getEditorComponent()).doClick();
    });
  }

  private static void apertar(javax.swing.AbstractButton b) {
    naTela(b::doClick);
  }

  private static void naTela(Runnable r) {
    Tela.noEdt(() -> {
      r.run();
      return null;
    });
  }

  private String valor(String sql) {
    return banco.acesso.getPrimeiroValorStr(banco.acesso.getConexao(), sql);
  }

  @Test
  public void listaFiltraEMostraARcmsSelecionada() {
    assertEquals(List.of(1, 2, 3), rcms());

    Tela.clicar(Tela.botao(tela, "Filtros"));
    DlgFiltroBuscaAutorizarRCMS filtro = Tela.janela(DlgFiltroBuscaAutorizarRCMS.class);
    Tela.componente(filtro, EddyNumericField.class, f -> true).setText("2");
    apertar(Tela.botao(filtro, "Filtrar"));
    assertEquals(List.of(2), rcms());

    Tela.clicar(Tela.botao(tela, "Filtros"));
    DlgFiltroBuscaAutorizarRCMS todas = Tela.janela(DlgFiltroBuscaAutorizarRCMS.class);
    // Todas clears the number filter; RCMS 4 still stays out of the list.
    apertar(Tela.botao(todas, "Todas"));
    apertar(Tela.botao(todas, "Filtrar"));
    naTela(() -> grade.setRowSelectionInterval(0, 0));
    assertEquals("a RCMS 4 já virou OF", List.of(1, 2, 3), rcms());

    // Tab 1 holds the detail form for the selected row, which is row 0, RCMS 1.
    naTela(() -> Componentes.primeiro(tela, JTabbedPane.class).setSelectedIndex(1));
    Tela.esperar(() -> !Componentes.todos(tela, RCMSCad.class).isEmpty());
    RCMSCad cad = Tela.componente(tela, RCMSCad.class, c -> true);
    // Finding a text field holding JOAO, the requester seeded for RCMS 1, confirms the form loaded
    // that RCMS.
    Tela.componente(cad, javax.swing.JTextField.class, f -> "JOAO".equals(f.getText()));
    List<JTable> tabelas = Componentes.todos(cad, JTable.class);
    // The first table lists RCMS 1's two items, and the second lists one row per quotation: two
    // suppliers for each of the two items gives 4.
    assertEquals(2, tabelas.get(0).getRowCount());
    assertEquals("CANETA AZUL", tabelas.get(0).getValueAt(0, 3));
    assertEquals(4, tabelas.get(1).getRowCount());
    // Row 1 is the winning CANETA AZUL quote from supplier 1, where a value of 25 over a quantity
    // of 10 gives the 2,50 unit price.
    assertEquals(List.of("PAPELARIA CENTRAL", "CANETA AZUL", "2,50", "25,00", "Sim"), List.of(tabelas.get(1).getValueAt(1, 0),
        tabelas.get(1).getValueAt(1, 1), tabelas.get(1).getValueAt(1, 2), tabelas.get(1).getValueAt(1, 3), tabelas.get(1).getValueAt(1, 4)));
    naTela(() -> Componentes.primeiro(tela, JTabbedPane.class).setSelectedIndex(0));
  }

  @Test
  public void autorizaEGravaADataMasRecusaABloqueada() {
    // Row 0 is RCMS 1; the save happens later on the Swing thread, so the test polls the table.
    marcar(0);
    Tela.esperar(() -> "S".equals(valor("SELECT AUTORIZADO FROM RCMS WHERE ID_RCMS = 1")));
    // LocalDate.toString gives the ISO yyyy-mm-dd form, so the stored date must read back in that
    // form.
    assertEquals(java.time.LocalDate.now().toString(), valor("SELECT DATA_AUTORIZACAO FROM RCMS WHERE ID_RCMS = 1"));

    // Row 2 is RCMS 3, seeded with BLOQUEADO 'S'; the screen must refuse it, leave AUTORIZADO at N
    // and untick the box.
    marcar(2);
    assertEquals("A RCMS está bloqueada para análise! É necessário desbloqueá-la antes de prosseguir.", Tela.responder(null));
    assertEquals("N", valor("SELECT AUTORIZADO FROM RCMS WHERE ID_RCMS = 3"));
    assertEquals(false, Tela.noEdt(() -> grade.getValueAt(2, 0)));
  }

  @Test
  public void excluiComMotivoERecupera() {
    // Row 1 is RCMS 2.
    naTela(() -> grade.setRowSelectionInterval(1, 1));
    Tela.clicar(Tela.botao(tela, " Excluir"));
    DlgMotivoExclusao dlg = Tela.janela(DlgMotivoExclusao.class);
    // An empty reason is rejected before anything is saved.
    Tela.clicar(Tela.botao(dlg, "Excluir"));
    assertEquals("Informe o motivo da exclusão!", Tela.responder(null));
    Tela.componente(dlg, JTextArea.class, t -> true).setText("Pedido em duplicidade");
    apertar(Tela.botao(dlg, "Excluir"));
    assertEquals("S", valor("SELECT EXCLUIDA FROM RCMS WHERE ID_RCMS = 2"));
    assertEquals("Pedido em duplicidade", valor("SELECT JUSTIFICATIVA_ADM FROM RCMS WHERE ID_RCMS = 2"));
    assertEquals("Pedido em duplicidade", Tela.noEdt(() -> grade.getValueAt(1, 6)));
    assertEquals("linha acinzentada", Color.LIGHT_GRAY, Tela.noEdt(() -> {
      // The selection is cleared first, because a selected row is painted with the selection
      // foreground rather than the gray used for excluded rows.
      grade.clearSelection();
      return grade.prepareRenderer(grade.getCellRenderer(1, 2), 1, 2).getForeground();
    }));
    // Recuperar acts on the selected row, so RCMS 2 is selected again.
    naTela(() -> grade.setRowSelectionInterval(1, 1));

    Tela.clicar(Tela.botao(tela, "Recuperar"));
    assertEquals("Deseja recuperar o item selecionado?", Tela.responder("Sim"));
    Tela.esperar(() -> "N".equals(valor("SELECT EXCLUIDA FROM RCMS WHERE ID_RCMS = 2")));
    assertEquals(null, valor("SELECT JUSTIFICATIVA_ADM FROM RCMS WHERE ID_RCMS = 2"));
    assertEquals(null, Tela.noEdt(() -> grade.getValueAt(1, 6)));
  }

  @Test
  public void geraLoteDasMarcadas() {
    marcar(0);
    marcar(1);
    // Only the later of the two queued marks is awaited before the lot is generated.
    Tela.esperar(() -> "S".equals(valor("SELECT AUTORIZADO FROM RCMS WHERE ID_RCMS = 2")));
    Tela.clicar(Tela.botao(tela, "Gerar Lote"));
    // inserir restarts GEN_RCMS_LOTE before each test, so the lot number does not depend on
    // earlier tests.
    assertEquals("Lote número 1 gerado com sucesso!", Tela.responder(null));
    assertEquals("1", valor("SELECT LOTE FROM RCMS WHERE ID_RCMS = 1"));
    assertEquals("1", valor("SELECT LOTE FROM RCMS WHERE ID_RCMS = 2"));
    // RCMS 3 was not marked, so it gets no lot.
    assertEquals(null, valor("SELECT LOTE FROM RCMS WHERE ID_RCMS = 3"));
  }

  @Test
  public void imprimeARequisicaoComPrecosVencedores() {
    // The signature name is expected to be printed at the foot of the report.
    Global.rcms_assinatura = "CARLOS SOUZA";
    Tela.clicar(Tela.botao(tela, "Imprimir"));
    DlgEmissaoRCMS dlg = Tela.janela(DlgEmissaoRCMS.class);
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    assertEquals("Informe o número da RCMS!", Tela.responder(null));
    EddyNumericField numero = Tela.componente(dlg, EddyNumericField.class, f -> true);
    numero.setText("99");
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    assertTrue(Tela.responder(null).startsWith("Nenhuma requisição encontrada"));
    numero.setText("1");
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    String texto = Relatorio.texto(Relatorio.visualizado());
    // Each expected text gives an item, its winning supplier, its unit price and its total, in
    // report order, and the grand total 25,00 + 50,00 = 75,00.
    for (String s : new String[]{"RCMS Nº 1", "Requerente: JOAO", "CANETA AZUL\nPAPELARIA CENTRAL\n2,50\n25,00",
        "PAPEL A4\nMERCADO BOM PRECO\n5,00\n50,00", "75,00", "CARLOS SOUZA"}) {
      assertTrue(s + " em\n" + texto, texto.contains(s));
    }
  }
}
