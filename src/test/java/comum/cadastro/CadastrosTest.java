/*
 * Drives the registration screens of a logged-in main window the way a user would, against a test
 * database seeded once for the whole class. entrar creates one stock with one group and three
 * materials, and the third material's balance row points at stock 2; it then logs in as admin.
 * Each test opens a listing through the menu, works its form and grid with the helper methods, and
 * checks the result on screen and with SQL counts. The helpers touch Swing components through
 * Tela.noEdt and wait with Tela.esperar. The database and the principal window are shared, so rows
 * a test adds remain for the tests that run after it.
 */
package comum.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Parceiro;
import comum.DlgBuscaMaterial;
import comum.Funcao;
import comum.cadastro.fornecedor.Fornecedor;
import compra.DlgEntraMaterial;
import compra.FrmPrincipal;
import compra.Global;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Tela;

/** Cadastros do menu Cadastro (J04-J07, J10) como o usuário os usa, e a busca de materiais. */
public class CadastrosTest {

  /**
   * Created in entrar and released through apagar in sair, so every test in the class works on the
   * same rows.
   */
  private static BancoTeste banco;
  /**
   * Main window returned by the admin login; listings open as panels inside it, and a closed
   * listing is recognised by mnuMovimento being enabled again.
   */
  private static FrmPrincipal principal;

  @BeforeClass
  public static void entrar() throws Exception {
    // These globals are set first, so they are already in place when the login at the end of this
    // method runs.
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    // The user is bound to stock 1. The Material test relies on this: GRAMPO TRILHO, whose balance
    // row is in stock 2, must not be listed.
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", Global.exercicio);
    banco.sql("INSERT INTO ESTOQUE (ID_ESTOQUE, ID_ORGAO, NOME) VALUES (1, '010000', 'ALMOXARIFADO')");
    banco.sql("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_ESTOQUE, ID_REAL, NOME) VALUES (1, 1, 1, 'EXPEDIENTE')");
    // Each row holds the code, the name and the stock id for the balance row; only the third
    // points at stock 2.
    Object[][] materiais = {{"0000101", "GRAMPEADOR", 1}, {"0000102", "GRAMPO 26/6", 1}, {"0000103", "GRAMPO TRILHO", 2}};
    for (Object[] m : materiais) {
      // Every material gets unit UN and group 1, so the materials differ only by the stock of
      // their balance row.
      banco.sql("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES (?, ?, 'UN', 1)", m[0], m[1]);
      banco.sql("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (?, ?)", m[2], m[0]);
    }
    // The login comes after the inserts, so the rows already exist when the main window opens.
    principal = Tela.entrarComoAdmin(banco);
  }

  @AfterClass
  public static void sair() throws Exception {
    Tela.esconderJanelas();
    banco.apagar();
  }

  /**
   * Clicks the menu item and returns the panel of the requested Listagem subtype placed in the
   * main window; callers then drive it with menu, salvar and selecionar.
   */
  private static <T extends Listagem> T abrir(String item, Class<T> tipo) {
    Tela.menu(principal, item);
    return Tela.painel(principal, tipo);
  }

  /** Clica numa opção do menu lateral (Incluir, Alterar, Excluir, Fechar). */
  private static void menu(Listagem tela, String opcao) {
    Tela.clicarLink(tela, opcao);
  }

  /** Preenche o formulário aberto (pares coluna, texto) e clica em Salvar. */
  private static void salvar(Listagem tela, String... colunasTextos) {
    // The form appears after Incluir or Alterar, so the helper waits for it before looking it up.
    Tela.esperar(() -> !Componentes.todos(tela, Formulario.class).isEmpty());
    Formulario f = Tela.noEdt(() -> Componentes.primeiro(tela, Formulario.class));
    Tela.noEdt(() -> {
      // Arguments come in pairs of component name and text, for example ("NOME", "X", "UNIDADE",
      // "UN"); an odd count makes colunasTextos[i + 1] throw, and a name with no matching field
      // makes get() throw.
      for (int i = 0; i < colunasTextos.length; i += 2) {
        String coluna = colunasTextos[i];
        Componentes.todos(f, JTextField.class).stream().filter(t -> coluna.equals(t.getName())).findFirst().get()
            .setText(colunasTextos[i + 1]);
      }
      return null;
    });
    // Fields not named in the pairs keep what the form already holds, which is how Alterar passes
    // only the new NOME.
    Tela.clicar(Tela.botao(f, "Salvar"));
  }

  /** Os textos de uma coluna da grade (na thread do Swing). */
  private static List<String> coluna(Listagem tela, int c) {
    // Reads the first JTable in the panel; String.valueOf turns a null cell into the text "null".
    JTable t = Componentes.primeiro(tela, JTable.class);
    List<String> l = new ArrayList<>();
    for (int r = 0; r < t.getRowCount(); r++) {
      l.add(String.valueOf(t.getValueAt(r, c)));
    }
    return l;
  }

  private static List<String> nomes(Listagem tela) {
    // Column 1 holds the name in these listings, as percorrer and selecionar assume.
    return Tela.noEdt(() -> coluna(tela, 1));
  }

  private static void selecionar(Listagem tela, String nome) {
    Tela.noEdt(() -> {
      // indexOf gives -1 for an absent name, and setRowSelectionInterval then fails, so the name
      // must already be on the grid.
      int r = coluna(tela, 1).indexOf(nome);
      Componentes.primeiro(tela, JTable.class).setRowSelectionInterval(r, r);
      return null;
    });
  }

  /**
   * Inclui dois registros (o primeiro, antes, com o nome vazio é recusado), altera o nome do segundo,
   * exclui o primeiro e fecha a tela, que volta à tela inicial pelo callback.
   */
  private static void percorrer(Listagem tela, String nome1, String nome2, String... extras) {
    // The same form is saved twice: first with an empty NOME to get the rejection, then with nome1
    // and the extras.
    menu(tela, "Incluir");
    salvar(tela, "NOME", "");
    assertEquals("Informe o nome!", Tela.responder(null));
    // The extras fill the screen's own required fields, such as LOCAL_ENTREGA or UNIDADE, on both
    // inclusions but not on the alteration.
    salvar(tela, concat(new String[]{"NOME", nome1}, extras));
    // The form closing marks the first save as done before the second Incluir opens a new form.
    Tela.esperar(() -> Componentes.todos(tela, Formulario.class).isEmpty());
    menu(tela, "Incluir");
    salvar(tela, concat(new String[]{"NOME", nome2}, extras));
    Tela.esperar(() -> coluna(tela, 1).contains(nome2));
    assertTrue(nomes(tela).contains(nome1));

    selecionar(tela, nome2);
    menu(tela, "Alterar");
    // Only NOME changes, and the extras saved earlier stay, which the SQL checks in the tests rely
    // on (LOCAL_ENTREGA is still 'RUA A, 10').
    salvar(tela, "NOME", nome2 + " ALTERADO");
    Tela.esperar(() -> coluna(tela, 1).contains(nome2 + " ALTERADO"));
    assertFalse(nomes(tela).contains(nome2));

    selecionar(tela, nome1);
    menu(tela, "Excluir");
    // Tela.responder is given the confirmation text it expects and answers Sim.
    Tela.responder("Excluir o registro selecionado?", "Sim");
    Tela.esperar(() -> !coluna(tela, 1).contains(nome1));

    menu(tela, "Fechar");
    // Closing is finished once the panel has no parent and the main menu is enabled again.
    Tela.esperar(() -> tela.getParent() == null && principal.mnuMovimento.isEnabled());
  }

  /**
   * Joins the arrays with a first: concat({"NOME","X"}, {"UNIDADE","UN"}) gives
   * {"NOME","X","UNIDADE","UN"}.
   */
  private static String[] concat(String[] a, String[] b) {
    String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  private static int contar(String sql) {
    // Runs the query in a new transaction and returns its first value as an int; it serves both
    // COUNT(*) and fetching a single id.
    return banco.acesso.getPrimeiroValorInt(banco.acesso.novaTransacao(), sql);
  }

  @Test
  public void estoque() {
    // The count shows that the altered stock kept the user's organ code and the delivery address
    // given when it was included.
    percorrer(abrir("Estoque", Estoque.class), "FARMACIA", "ALMOXARIFADO SUL", "LOCAL_ENTREGA", "RUA A, 10");
    assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE WHERE ID_ORGAO = '010000' AND NOME = 'ALMOXARIFADO SUL ALTERADO'"
        + " AND LOCAL_ENTREGA = 'RUA A, 10'"));
  }

  @Test
  public void grupoSoEIncluidoComOParametroEGanhaOProximoCodigoDoEstoque() {
    // With the flag off, Incluir only shows a refusal and opens no form.
    Global.permitirCadastroGrupo = false;
    Grupo tela = abrir("Grupos de estoque", Grupo.class);
    menu(tela, "Incluir");
    assertTrue(Tela.responder(null).startsWith("Cadastro de grupos não permitido!"));
    assertTrue(Componentes.todos(tela, Formulario.class).isEmpty());
    menu(tela, "Fechar");

    // With the flag on, the cycle runs. Group 1 already exists and LIMPEZA takes 2, so INFORMATICA
    // gets 3 in stock 1, which is the code buscarNomeGrupo reads after the rename.
    Global.permitirCadastroGrupo = true;
    percorrer(abrir("Grupos de estoque", Grupo.class), "LIMPEZA", "INFORMATICA");
    assertEquals("INFORMATICA ALTERADO", Funcao.buscarNomeGrupo(banco.acesso, 1, 3));
  }

  @Test
  public void itensDoEstoqueDoUsuario() {
    Material tela = abrir("Itens de estoque", Material.class);
    // The material whose balance is in stock 2 is kept out of this user's listing.
    assertFalse(nomes(tela).contains("GRAMPO TRILHO"));
    percorrer(tela, "CANETA AZUL", "LAPIS PRETO", "UNIDADE", "UN");
    // The new material must be linked to stock 1 by a balance row, keep unit UN and group 1, and
    // have a seven-digit code.
    assertEquals(1, contar("SELECT COUNT(*) FROM ESTOQUE_MATERIAL M JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL"
        + " WHERE S.ID_ESTOQUE = 1 AND M.NOME = 'LAPIS PRETO ALTERADO' AND M.UNIDADE = 'UN' AND M.ID_GRUPO = 1"
        + " AND M.ID_MATERIAL SIMILAR TO '[0-9]{7}'"));
    // Deleting the first material must not leave balance rows without a material.
    assertEquals(0, contar("SELECT COUNT(*) FROM ESTOQUE_SALDO S WHERE NOT EXISTS"
        + " (SELECT 1 FROM ESTOQUE_MATERIAL M WHERE M.ID_MATERIAL = S.ID_MATERIAL)"));

    // o filtro por código usa o código como é exibido
    Material outra = abrir("Itens de estoque", Material.class);
    AbstractButton filtrar = Tela.botao(outra, "Filtrar");
    Tela.noEdt(() -> {
      // Combo index 0 is the code filter, and the code is typed as displayed (000.0102), not as
      // stored (0000102).
      Componentes.primeiro(outra, JComboBox.class).setSelectedIndex(0);
      Componentes.primeiro(outra, JTextField.class).setText("000.0102");
      filtrar.doClick();
      return null;
    });
    // Column 0 shows the code formatted: stored 0000102 appears as 000.0102.
    assertEquals(List.of("000.0102"), Tela.noEdt(() -> coluna(outra, 0)));
    menu(outra, "Fechar");
  }

  @Test
  public void fornecedorComPasepValidado() {
    // Turning validarPasep on makes the malformed PIS_PASEP below be refused.
    Global.validarPasep = true;
    Fornecedor tela = abrir("Fornecedor", Fornecedor.class);
    menu(tela, "Incluir");
    salvar(tela, "NOME", "COMERCIAL X", "PIS_PASEP", "123.45678.90-1");
    assertEquals("PIS/PASEP inválido!", Tela.responder(null));
    // Cancel discards the refused form before percorrer opens its own.
    Tela.clicar(Tela.botao(tela, "Cancelar"));
    // The digits-only PIS_PASEP in the extras is accepted on both inclusions.
    percorrer(tela, "PAPELARIA UNIAO", "MERCADO BOM PRECO", "CPF_CNPJ", "12.345.678/0001-90", "CIDADE", "JALES",
        "E_MAIL", "vendas@bompreco.com.br", "PIS_PASEP", "12345678900");
    // Suppliers created through the listing are expected to be saved with AUTORIZADO = 'N'.
    assertEquals(1, contar("SELECT COUNT(*) FROM FORNECEDOR WHERE ID_ORGAO = '010000' AND NOME = 'MERCADO BOM PRECO ALTERADO'"
        + " AND CIDADE = 'JALES' AND E_MAIL = 'vendas@bompreco.com.br' AND AUTORIZADO = 'N'"));
  }

  @Test
  public void fornecedorNaoAutorizadoEAutorizadoNoCadastroAbertoPelaImportacao() throws Exception {
    // Supplier 50 is inserted directly, not authorized, so the dialog has a row to show.
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO) VALUES (50, '010000', 'DISTRIBUIDORA', 'N')");
    assertFalse(Funcao.isFornecedorAutorizado(banco.acesso, 50, "010000"));
    // The call is posted to the Swing thread from another thread, so the test thread stays free to
    // find the Fornecedor dialog even while the call waits on it.
    Thread importacao = new Thread(() -> SwingUtilities.invokeLater(
        () -> Funcao.alterarCadastroFornecedor(banco.acesso, 50, "010000", Global.Competencia.getValue(), "ADMIN")));
    importacao.start();
    JDialog dlg = Tela.janela(JDialog.class, d -> "Fornecedor".equals(d.getTitle()));
    assertEquals("DISTRIBUIDORA", Tela.componente(dlg, JTextField.class, t -> "NOME".equals(t.getName())).getText());
    Tela.noEdt(() -> {
      // The first check box is ticked and saved, after which isFornecedorAutorizado must return
      // true.
      Componentes.primeiro(dlg, JCheckBox.class).setSelected(true);
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "Salvar"));
    // Waits until the dialog closes before reading the database.
    Tela.esperar(() -> !dlg.isShowing());
    assertTrue(Funcao.isFornecedorAutorizado(banco.acesso, 50, "010000"));
  }

  @Test
  public void destino() {
    percorrer(abrir("Destino", Destino.class), "ESCOLA A", "POSTO DE SAUDE");
    // contar reads the single id of the altered destination, and buscarNomeDestino must return its
    // new name.
    int id = contar("SELECT ID_DESTINO FROM ESTOQUE_DESTINO WHERE NOME = 'POSTO DE SAUDE ALTERADO' AND ID_ESTOQUE = 1");
    assertEquals("POSTO DE SAUDE ALTERADO", Funcao.buscarNomeDestino(banco.acesso, id));
  }

  @Test
  public void buscaDeMaterialPorCodigoENomePreencheOsCamposDoRelatorio() {
    Tela.menu(principal, "Compras efetuadas por materiais");
    DlgEntraMaterial relatorio = Tela.janela(DlgEntraMaterial.class);
    // The search button is the one with an icon and empty text.
    JButton lupa = Tela.componente(relatorio, JButton.class, b -> b.getIcon() != null && b.getText().isEmpty());
    // A mouse click event is dispatched instead of doClick, posted through invokeLater so the test
    // thread can go on to find the search dialog.
    SwingUtilities.invokeLater(() -> lupa.dispatchEvent(new MouseEvent(lupa, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    DlgBuscaMaterial busca = Tela.janela(DlgBuscaMaterial.class);
    JComboBox<?> por = Tela.componente(busca, JComboBox.class, c -> true);
    JTextField texto = Tela.componente(busca, JTextField.class, c -> true);
    AbstractButton buscar = Tela.botao(busca, "Buscar");
    List<List<String>> achados = new ArrayList<>();
    // Each case is combo index and text. Index 1 searches by code: raw 102 finds nothing, 000.0102
    // finds one. Index 0 searches by name: gramp matches GRAMPEADOR and GRAMPO 26/6 in either
    // case, and GRAMPO TRILHO, which is in stock 2, is not returned.
    for (Object[] b : new Object[][]{{1, "102"}, {1, "000.0102"}, {0, "gramp"}, {0, "GRAMPEADOR"}}) {
      // Search and reading run in one noEdt block, so the grid is read right after doClick.
      achados.add(Tela.noEdt(() -> {
        por.setSelectedIndex((Integer) b[0]);
        texto.setText((String) b[1]);
        buscar.doClick();
        JTable t = Componentes.primeiro(busca, JTable.class);
        List<String> l = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
          l.add(t.getValueAt(r, 0) + " " + t.getValueAt(r, 1));
        }
        return l;
      }));
    }
    assertEquals(List.of(), achados.get(0));
    assertEquals(List.of("000.0102 GRAMPO 26/6"), achados.get(1));
    assertEquals(List.of("000.0101 GRAMPEADOR", "000.0102 GRAMPO 26/6"), achados.get(2));
    assertEquals(List.of("000.0101 GRAMPEADOR"), achados.get(3));
    // Selecting takes the last result, GRAMPEADOR, and the report fields must receive its code and
    // its name.
    Tela.clicar(Tela.botao(busca, "Selecionar"));
    Tela.esperar(() -> Componentes.todos(relatorio, JTextField.class).stream().anyMatch(t -> "000.0101".equals(t.getText()))
        && Componentes.todos(relatorio, JTextField.class).stream().anyMatch(t -> "GRAMPEADOR".equals(t.getText())));
    Tela.noEdt(() -> {
      // Disposed on the Swing thread so later tests do not find this dialog open.
      relatorio.dispose();
      return null;
    });
  }
}
