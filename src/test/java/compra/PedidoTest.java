/*
 * UI-level tests that drive the purchase-order (Pedido) and order-cancellation (PedidoAnulado)
 * screens through Swing, against a test database seeded once for the whole class. entrar seeds a
 * user, a supplier and purchase order 1 (OF) with two items, then logs in. All tests share that
 * database and the main window, so rows one test leaves behind are visible to the others. The
 * helpers reach the screen the way a user would. link clicks side-menu labels, preencher types
 * into named fields, editar and pedir change an item's quantity in the grid, and importarOf loads
 * OF 1. Reports are checked through the text that Relatorio extracts from the rendered print.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyLinkLabel;
import componente.Parceiro;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.time.LocalDate;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Relatorio;
import teste.Tela;

/** Pedidos de compra e anulações: incluir, alterar, imprimir e excluir (J24, J25). */
public class PedidoTest {

  private static BancoTeste banco;
  private static FrmPrincipal principal;

  @BeforeClass
  public static void entrar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    int ano = Global.exercicio;
    // User 1 is bound to the current exercise and to stock 1, which the login then uses.
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CIDADE) VALUES (1, '010000', 'PAPELARIA CENTRAL', 'SANTOS')");
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, EXCLUIDA, ID_PROCESSO) "
        + "VALUES (1, ?, '010000', ?, 1, 'N', '15/2024')", ano, Date.valueOf(LocalDate.now()));
    // Each row is item id, material id, description, unit, quantity and unit value. The quantities
    // 10 and 4 cap what later tests may order or cancel.
    Object[][] itens = {{1, "0010001", "CANETA AZUL", "UN", 10.0, 2.5}, {2, "0020002", "PAPEL A4", "CX", 4.0, 30.0}};
    for (Object[] it : itens) {
      // VALOR is quantity times unit value, so 25.0 for the pens and 120.0 for the paper, giving
      // an OF total of 145.0.
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, "
          + "QUANTIDADE, VL_UNITARIO, VALOR) VALUES (?, 1, ?, '010000', ?, ?, ?, ?, ?, ?)",
          it[0], ano, it[1], it[2], it[3], it[4], it[5], (Double) it[4] * (Double) it[5]);
    }
    // The resulting main window is shared by every test, which opens its screens from it.
    principal = Tela.entrarComoAdmin(banco);
  }

  @AfterClass
  public static void sair() throws Exception {
    Tela.esconderJanelas();
    banco.apagar();
  }

  @Test
  public void pedidoTomaParteDaOFEAlteraImprimeEExclui() throws Exception {
    Global.variasAssinatPedCompra = true; // lido pelo menu do Pedido ao abrir a tela
    Global.assinatura = "MARIA SOUZA";
    Tela.menu(principal, "Pedido de Compra");
    Pedido tela = Tela.componente(principal.getContentPane(), Pedido.class, p -> true);
    PedidoCad cad = abrirNovo(tela);
    importarOf(cad, "ID_COMPRA");
    // Orders 4 pens and 1 box of paper: 4 × 2.50 + 1 × 30.00 = 40.00, the total asserted below.
    pedir(cad, 0, 4, "4");
    pedir(cad, 1, 4, "1");
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
    Tela.responder("Deseja imprimir o pedido?", "Sim");
    String texto = Relatorio.texto(Relatorio.visualizado());
    assertTrue(texto, texto.contains("PEDIDO DE COMPRA") && texto.contains("CANETA AZUL") && texto.contains("PAPEL A4")
        && texto.contains("Fornecedor: PAPELARIA CENTRAL") && texto.contains("40,00"));
    JTable grade = grade(tela);
    // The grid refreshes asynchronously after the editor closes, so the test waits for the row
    // before reading it.
    Tela.esperar(() -> grade.getRowCount() == 1);
    // Grid reads go through the EDT. Column 5 holds the order total and column 4 holds the
    // supplier name.
    assertEquals("40,00", Tela.noEdt(() -> grade.getValueAt(0, 5)));
    assertEquals("PAPELARIA CENTRAL", Tela.noEdt(() -> grade.getValueAt(0, 4)));

    Tela.noEdt(() -> {
      grade.setRowSelectionInterval(0, 0);
      return null;
    });
    link(tela, "Alterar");
    PedidoCad edicao = Tela.componente(tela, PedidoCad.class, c -> true);
    // Raising the pens from 4 to 6 changes the total to 6 × 2.50 + 30.00 = 45.00, which the next
    // wait looks for.
    pedir(edicao, 0, 4, "6");
    Tela.clicar(Tela.botao(edicao, "Salvar & Fechar"));
    Tela.responder("Deseja imprimir o pedido?", "Não");
    Tela.esperar(() -> "45,00".equals(grade.getRowCount() == 1 ? grade.getValueAt(0, 5) : null));
    JComboBox<?> filtro = Tela.componente(tela, JComboBox.class, c -> true);
    JTextField busca = Tela.componente(tela, JTextField.class, c -> true);
    AbstractButton filtrar = Tela.botao(tela, "Filtrar");
    // The filter is set up and run in a single EDT task, so the row count read afterwards reflects
    // the filtered grid.
    Tela.noEdt(() -> {
      filtro.setSelectedItem("Total");
      busca.setText("45,00");
      filtrar.doClick();
      return null;
    });
    assertEquals(1, (int) Tela.noEdt(grade::getRowCount));

    Tela.noEdt(() -> {
      grade.setRowSelectionInterval(0, 0);
      return null;
    });
    link(tela, "Imprimir Pedido");
    Tela.clicar(Tela.botao(Tela.janela(comum.DlgImprimirPedido.class), "F7 - Visualizar"));
    JasperPrint p = Relatorio.visualizado();
    String impresso = Relatorio.texto(p);
    // The number 0001 follows from this being the first order of the exercise in the seeded
    // database.
    assertTrue(impresso, impresso.contains("Pedido nº: 0001/" + Global.exercicio) && impresso.contains("45,00")
        && impresso.contains("MARIA SOUZA") && impresso.contains("\nFornecedor\n"));
    // Resets the shared global so later screens open with a single signature again.
    Global.variasAssinatPedCompra = false;

    link(tela, "Excluir");
    Tela.esperar(() -> grade.getRowCount() == 0);
    // The delete link must also remove the order's items, not only the grid row.
    assertEquals(0, banco.acesso.getPrimeiroValorInt(banco.acesso.getConexao(), "SELECT COUNT(*) FROM COMPRA_PEDIDO_ITEM"));
    link(tela, "Fechar");
    Tela.esperar(() -> !tela.isShowing());
  }

  @Test
  public void anulacaoEListadaNegativaEImpressa() throws Exception {
    // Stepping forward in January keeps the date in the same year. For example, a run in March
    // uses February.
    LocalDate outroMes = LocalDate.now().getMonthValue() == 1 ? LocalDate.now().plusMonths(1) : LocalDate.now().minusMonths(1);
    for (int id = 1; id <= 2; id++) { // duas anulações anteriores da OF, em outro mês
      banco.sql("INSERT INTO COMPRA_PEDIDO_ANULADO (ID_PEDIDO_ANULADO, ID_EXERCICIO, ID_ORGAO, DATA, ID_COMPRA, REQUISITANTE) "
          + "VALUES (?, ?, '010000', ?, 1, 'JOAO')", id, Global.exercicio, Date.valueOf(outroMes));
      banco.sql("INSERT INTO COMPRA_PEDIDO_ANULADO_ITEM (ID_PEDIDO_ANULADO, ID_EXERCICIO, ID_ITEMCOMPRA, QUANTIDADE, VL_UNITARIO) "
          + "VALUES (?, ?, 1, 1, 2.5)", id, Global.exercicio);
    }
    link(principal.getContentPane(), "Anulação de Pedidos");
    PedidoAnulado tela = Tela.componente(principal.getContentPane(), PedidoAnulado.class, p -> true);
    PedidoAnuladoCad cad = abrirNovo(tela);
    preencher(cad, "ID_EXERCICIO", String.valueOf(Global.exercicio));
    importarOf(cad, "ID_COMPRA");
    pedir(cad, 0, 0, "4"); // anula 4 das 10 canetas
    preencher(cad, "OBSERVACAO", "DESISTENCIA");
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
    Tela.responder("Deseja imprimir o anulacao ?", "Sim");
    String texto = Relatorio.texto(Relatorio.visualizado());
    // Number 0003 follows the two seeded cancellations. The -130,00 matches 4 pens × 2.50 plus the
    // 4 imported boxes × 30.00, shown as negative.
    assertTrue(texto, texto.contains("ANULAÇÃO DE PEDIDO DE COMPRA") && texto.contains("Anulação nº: 0003") && texto.contains("-130,00")
        && texto.contains("Observação: DESISTENCIA"));
    JTable grade = grade(tela);
    // Only one row appears, so the two cancellations seeded in another month are not listed here.
    Tela.esperar(() -> grade.getRowCount() == 1);
    assertEquals("-130,00", Tela.noEdt(() -> grade.getValueAt(0, 4)));
    assertEquals("1/" + Global.exercicio, Tela.noEdt(() -> grade.getValueAt(0, 2)));

    Tela.noEdt(() -> {
      grade.setRowSelectionInterval(0, 0);
      return null;
    });
    link(tela, "Imprimir Anulação");
    Tela.clicar(Tela.botao(Tela.janela(comum.DlgImprimirPedidoAnulado.class), "F7 - Visualizar"));
    assertTrue(Relatorio.texto(Relatorio.visualizado()).contains("-130,00"));
    link(tela, "Fechar");
  }

  @Test
  public void recusaDataForaDoMesQuantidadeAcimaDoRestanteEPedidoInexistente() throws Exception {
    link(principal.getContentPane(), "Pedidos de Compras");
    Pedido tela = Tela.componente(principal.getContentPane(), Pedido.class, p -> true);
    PedidoCad cad = abrirNovo(tela);
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar")); // sem OF nada é gravado
    // Tela.responder(null) returns the text of the dialog being shown. An order with no OF is
    // refused before anything is written.
    assertTrue(Tela.responder(null).startsWith("Falha ao salvar o pedido."));
    importarOf(cad, "ID_COMPRA");
    // 11 exceeds the 10 pens on the OF, which triggers the available-quantity message.
    editar(cad, 0, 4, "11");
    link(cad, "Salvar");
    assertEquals("Quantidade pedida é maior que a quantidade disponivel!", Tela.responder(null));
    link(cad, "Cancelar");

    LocalDate outroMes = LocalDate.now().getMonthValue() == 1 ? LocalDate.now().plusMonths(1) : LocalDate.now().minusMonths(1); // mesmo ano
    preencher(cad, "DATA", String.format("%02d/%02d/%d", 1, outroMes.getMonthValue(), outroMes.getYear()));
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
    String msg = Tela.responder(null);
    assertEquals("Mês da data diferente do mês de trabalho!", msg);
    // Counts zero orders, so the rejected date left no header row behind.
    assertEquals(0, banco.acesso.getPrimeiroValorInt(banco.acesso.getConexao(), "SELECT COUNT(*) FROM COMPRA_PEDIDO"));
    Tela.clicar(Tela.botao(cad, "Cancelar"));

    link(tela, "Imprimir Pedido");
    comum.DlgImprimirPedido dlg = Tela.janela(comum.DlgImprimirPedido.class);
    // An empty name matches the dialog's unnamed editable field, because preencher treats a null
    // name as "".
    preencher(dlg, "", "99");
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    assertEquals("Pedido não encontrado!", Tela.responder(null));
    Tela.clicar(Tela.botao(dlg, "F5 - Cancelar"));
    Tela.esperar(() -> !dlg.isShowing());
    link(tela, "Fechar");
  }

  @Test
  public void alteracaoComDataDeOutroAnoNaoApagaOsItens() throws Exception {
    int ano = Global.exercicio;
    // Seeds order 5 directly, with one item of 2 pens, so this test does not depend on the others
    // having created an order.
    banco.sql("INSERT INTO COMPRA_PEDIDO (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, DATA, ID_COMPRA, ID_PEDIDO_OF, REQUISITANTE) "
        + "VALUES (5, ?, '010000', ?, 1, 1, 'JOAO')", ano, Date.valueOf(LocalDate.now()));
    banco.sql("INSERT INTO COMPRA_PEDIDO_ITEM (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, ID_ITEMCOMPRA, QUANTIDADE, VL_UNITARIO) "
        + "VALUES (5, ?, '010000', 1, 2, 2.5)", ano);
    link(principal.getContentPane(), "Pedidos de Compras");
    Pedido tela = Tela.componente(principal.getContentPane(), Pedido.class, p -> true);
    JTable grade = grade(tela);
    Tela.esperar(() -> grade.getRowCount() == 1);
    Tela.noEdt(() -> {
      grade.setRowSelectionInterval(0, 0);
      return null;
    });
    link(tela, "Alterar");
    PedidoCad cad = Tela.componente(tela, PedidoCad.class, c -> true);
    // A date in the previous year must be refused by the exercise check before any item is
    // touched.
    preencher(cad, "DATA", "01/01/" + (ano - 1));
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
    assertEquals("Data informada diferente do exercicio atual!", Tela.responder(null));
    // O usuário desiste e grava outra coisa, pela mesma conexão: o pedido deve seguir com o item.
    Tela.menu(principal, "Estoque");
    comum.cadastro.Estoque estoque = Tela.painel(principal, comum.cadastro.Estoque.class);
    Tela.clicarLink(estoque, "Incluir");
    Tela.esperar(() -> !Componentes.todos(estoque, comum.cadastro.Formulario.class).isEmpty());
    preencher(estoque, "NOME", "FARMACIA");
    Tela.clicar(Tela.botao(estoque, "Salvar"));
    Tela.esperar(() -> Componentes.todos(estoque, comum.cadastro.Formulario.class).isEmpty());
    // Order 5 still has its single item after the unrelated save on the same connection.
    assertEquals(1, banco.acesso.getPrimeiroValorInt(banco.acesso.getConexao(), "SELECT COUNT(*) FROM COMPRA_PEDIDO_ITEM WHERE ID_PEDIDO = 5"));
    Tela.clicarLink(estoque, "Fechar");
    // Items are deleted before the header, and the cleanup keeps order 5 out of the other tests'
    // grids.
    banco.sql("DELETE FROM COMPRA_PEDIDO_ITEM WHERE ID_PEDIDO = 5");
    banco.sql("DELETE FROM COMPRA_PEDIDO WHERE ID_PEDIDO = 5");
  }

  private static <T extends JComponent> T abrirNovo(Container tela) {
    link(tela, "Incluir");
    // Chooses the editor type from the screen: a Pedido opens a PedidoCad, and any other screen is
    // taken as the cancellation screen with a PedidoAnuladoCad.
    @SuppressWarnings("unchecked")
    Class<T> tipo = (Class<T>) (tela instanceof Pedido ? PedidoCad.class : PedidoAnuladoCad.class);
    return Tela.componente(tela, tipo, c -> true);
  }

  /** Digita o número da OF, sai do campo e aceita a importação (na ordem dos itens). */
  private static void importarOf(Container cad, String campo) {
    JTextComponent of = preencher(cad, campo, "1");
    // Depois de uma mensagem o foco volta à janela um pouco mais tarde: pede de novo até o campo tê-lo.
    Tela.esperar(() -> {
      if (!of.isFocusOwner()) {
        of.requestFocusInWindow();
      }
      return of.isFocusOwner();
    });
    // Leaving the field triggers the import question. It is queued on the EDT so this thread stays
    // free to answer the modal dialogs that follow.
    SwingUtilities.invokeLater(of::transferFocus);
    Tela.responder("Deseja importar a OF digitada?", "Sim");
    Tela.responder("Deseja importar por ordem alfabética?", "Não");
    JTable itens = Tela.componente(cad, JTable.class, t -> true);
    // Two rows, one per seeded OF item, show the import finished before callers edit row 0 or 1.
    Tela.esperar(() -> itens.getRowCount() == 2);
  }

  /** Altera a quantidade da linha (na coluna dada) e salva o item. */
  private static void pedir(Container cad, int linha, int coluna, String quantidade) {
    editar(cad, linha, coluna, quantidade);
    link(cad, "Salvar");
    JTable itens = Tela.componente(cad, JTable.class, t -> true);
    // The cell stops being editable once the row leaves edit mode, which signals that the save was
    // accepted.
    Tela.esperar(() -> !itens.isCellEditable(linha, coluna));
  }

  private static void editar(Container cad, int linha, int coluna, String quantidade) {
    JTable itens = Tela.componente(cad, JTable.class, t -> true);
    Tela.noEdt(() -> {
      itens.setRowSelectionInterval(linha, linha);
      return null;
    });
    link(cad, "Alterar");
    // Waits for edit mode, because the Alterar link is clicked asynchronously through link.
    Tela.esperar(() -> itens.isCellEditable(linha, coluna));
    Tela.noEdt(() -> {
      itens.setValueAt(quantidade, linha, coluna);
      return null;
    });
  }

  private static JTextComponent preencher(Container raiz, String nome, String texto) {
    // Only editable components match, so read-only fields with the same name are skipped.
    JTextComponent c = Tela.componente(raiz, JTextComponent.class, t -> nome.equals(t.getName() == null ? "" : t.getName()) && t.isEditable());
    Tela.noEdt(() -> {
      c.setText(texto);
      return null;
    });
    return c;
  }

  private static JTable grade(Container tela) {
    return Tela.componente(tela, JTable.class, t -> true);
  }

  /** Clica num link do menu lateral, fora da thread do teste (pode abrir um diálogo modal). */
  private static void link(Container raiz, String texto) {
    // Requires the label to be showing, because several screens in the hierarchy may hold links
    // with the same text.
    EddyLinkLabel l = Tela.componente(raiz, EddyLinkLabel.class, c -> texto.equals(c.getText()) && c.isShowing());
    SwingUtilities.invokeLater(() -> {
      long t = System.currentTimeMillis();
      // Press, release and click are dispatched in order at a point inside the label, so a
      // listener on any of the three events fires as it would for a real click.
      l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, t, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
      l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, t, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
      l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, t, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    });
  }
}
