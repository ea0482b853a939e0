/*
 * Runs the purchase-order screen and the e-mail parameter dialog against a test database and an
 * in-process GreenMail SMTP server on a free local port. Both are created once in entrar and
 * shared by every test. Tests insert their own orders with novaOF or by typing, act through links
 * and buttons of the open panel, and check the grid, database counts, report text or the messages
 * the server received. fecharOFs closes each open order panel after every test, so the next
 * abrirOFs works on a fresh one. Each order id is used by a single test because the rows persist
 * for the whole class.
 */
package compra.of;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static teste.Componentes.campo;
import static teste.Tela.clicarLink;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import componente.Parceiro;
import componente.Propriedades;
import compra.DlgParametro;
import compra.DlgParametroEmail;
import compra.DlgSelecionarEmail;
import compra.FrmPrincipal;
import compra.Global;
import comum.DlgImprimirCompra;
import comum.DlgTextoSemFormatacao;
import comum.compra.CompraCad;
import comum.rcms.DlgRcmsCotacao;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Relatorio;
import teste.Tela;

/** Ordem de fornecimento e seu menu lateral (J18-J23) e parâmetros de e-mail (J94). */
public class OrdemFornecimentoTest {

  private static BancoTeste banco;
  private static Propriedades propriedades;
  private static FrmPrincipal principal;
  /**
   * Receives every message the program sends; tests count its messages before acting so they look
   * only at new ones.
   */
  private static GreenMail smtp;
  /**
   * Free port found in entrar and written into COMPRA_PARAMETRO_EMAIL, so the program's mail
   * reaches smtp.
   */
  private static int porta;
  private static int ano;
  /**
   * ISO yyyy-mm-dd text, the form Date.valueOf accepts, used as the date of every order novaOF
   * creates.
   */
  private static final String HOJE = LocalDate.now().toString();

  @BeforeClass
  public static void entrar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    ano = Global.exercicio;
    // A socket on port 0 gets a free port from the system and is closed at once so GreenMail can
    // bind it.
    try (ServerSocket s = new ServerSocket(0)) {
      porta = s.getLocalPort();
    }
    smtp = new GreenMail(new ServerSetup(porta, "127.0.0.1", "smtp"));
    // Account matching the user and password stored in the e-mail parameters below, so
    // authentication succeeds.
    smtp.setUser("compras@prefeitura.test", "compras", "segredo");
    smtp.start();
    // Each statement takes the exercise as its only parameter, with the port concatenated into the
    // last one. Ficha 7 has 10000 budgeted and ficha 8 only 100, which the last test uses to fail
    // the budget check.
    String[] sql = {
      "INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)",
      "INSERT INTO CONTABIL_PARAMETRO (ID_ORGAO, ID_EXERCICIO, REALIZADO_ABERTURA) VALUES ('010000', ?, 'S')",
      "INSERT INTO COMPRA_PARAMETRO (ID_ORGAO, ID_EXERCICIO, LEGENDA_EXCLUIDAS, LEGENDA_NAO_PROVIDENCIADA, ASSINATURA) VALUES ('010000', ?, 'S', 'S', 'JOSE DA SILVA')",
      "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, VL_ORCADA) VALUES (7, '010000', ?, 10, 10000)",
      "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, VL_ORCADA) VALUES (8, '010000', ?, 10, 100)",
      "INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_ORGAO, ID_EXERCICIO, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE) VALUES (1, 3, '010000', ?, '0010001', 'PAPEL A4', 'RESMA', 10)",
      "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_ORGAO, ID_EXERCICIO, VENCEDOR, VALOR) VALUES (1, 1, 3, '010000', ?, 'S', 250)",
      "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_ORGAO, ID_EXERCICIO, VENCEDOR, VALOR) VALUES (1, 2, 3, '010000', ?, 'N', 280)",
      "INSERT INTO COMPRA_PARAMETRO_EMAIL (ID_ORGAO, ID_EXERCICIO, SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO, "
          + "USUARIO, SENHA, ATIVO, MENSAGEM_OF) VALUES ('010000', ?, '127.0.0.1', 'compras@prefeitura.test', " + porta
          + ", 3, 'S', 'compras', 'segredo', 'S', 'Entregar no almoxarifado.')"};
    for (String s : sql) {
      banco.sql(s, ano);
    }
    // Supplier 1 has an e-mail address and supplier 2 none, which the sending test relies on.
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, E_MAIL) VALUES (1, '010000', 'PAPELARIA CENTRAL', 'vendas@papelaria.test')");
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'SEM EMAIL ME')");
    banco.sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) VALUES (10, '33903000', 'MATERIAL DE CONSUMO')");
    banco.sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME) VALUES (11, '3390301600', 10, 'EXPEDIENTE')");
    // Three materials, but only the first two get a balance in stock 1; the third is used for the
    // not-in-stock refusal.
    for (String[] m : new String[][]{{"0010001", "PAPEL A4", "RESMA"}, {"0010002", "CANETA AZUL", "UN"}, {"0020001", "CIMENTO", "SC"}}) {
      banco.sql("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES (?, ?, ?)", (Object[]) m);
    }
    banco.sql("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0010001')");
    banco.sql("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0010002')");
    propriedades = Tela.propriedades(banco, LocalDate.now().getMonthValue());
    Tela.entrar(propriedades, "ADMIN", "ADMIN");
    principal = Tela.janela(FrmPrincipal.class);
  }

  @After
  public void fecharOFs() {
    // Collects the open order panels on the event thread, then closes each through its Fechar
    // link.
    for (Compra c : Tela.noEdt(() -> teste.Componentes.todos(principal.getContentPane(), Compra.class))) {
      clicarLink(c, "Fechar");
    }
  }

  @AfterClass
  public static void sair() throws Exception {
    Tela.esconderJanelas();
    smtp.stop();
    banco.apagar();
  }

  /** OF com dois itens (10 x 25,50 e 100 x 1,25) e 5,00 de desconto: total 375,00. */
  private static void novaOF(int id, int fornecedor, int ficha, String excluida) throws Exception {
    // Item ids are id * 10 and id * 10 + 1, so an order id reused across tests sharing the
    // database would collide; the discount 5 is set on the COMPRA row.
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, TIPO_COMPRA, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, "
        + "ID_RCMS, VL_DESCONTO, EXCLUIDA) VALUES (?, ?, '010000', ?, 'O', ?, 11, ?, 3, 5, ?)", id, ano, Date.valueOf(HOJE), ficha, fornecedor, excluida);
    banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, "
        + "VL_UNITARIO, VALOR) VALUES (?, ?, ?, '010000', '0010001', 'PAPEL A4', 'RESMA', 10, 25.5, 255)", id * 10, id, ano);
    banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, "
        + "VL_UNITARIO, VALOR) VALUES (?, ?, ?, '010000', '0010002', 'CANETA AZUL', 'UN', 100, 1.25, 125)", id * 10 + 1, id, ano);
  }

  /** Movimento > Ordem de fornecimento. */
  private static Compra abrirOFs() {
    // Found by component name rather than menu text.
    Tela.clicar(Tela.componente(principal.getJMenuBar(), JMenuItem.class, m -> "ORDEM_FORNECIMENTO".equals(m.getName())));
    return Tela.painel(principal, Compra.class);
  }

  private static JTable grade(Compra c) {
    return Tela.componente(c, JTable.class, t -> true);
  }

  /** A linha da OF na grade, ou -1. */
  private static int linha(JTable t, int id) {
    for (int i = 0; i < t.getRowCount(); i++) {
      // Column 0 must hold the id as a String for equals to match; the first matching row wins.
      if (String.valueOf(id).equals(t.getValueAt(i, 0))) {
        return i;
      }
    }
    return -1;
  }

  /** Seleciona na grade a linha da OF e clica no link. */
  private static void naOF(Compra c, int id, String link) {
    JTable t = grade(c);
    Tela.esperar(() -> linha(t, id) >= 0);
    Tela.noEdt(() -> {
      // The row index is looked up again on the event thread to select it, since it is only known
      // to exist after the wait above.
      t.setRowSelectionInterval(linha(t, id), linha(t, id));
      return null;
    });
    clicarLink(c, link);
  }

  /** Digita no campo e tecla Enter (fora da espera, pois pode abrir uma mensagem). */
  private static void digitar(Object dono, String campo, String texto) {
    SwingUtilities.invokeLater(() -> {
      JTextField t = campo(dono, campo);
      t.setText(texto);
      t.postActionEvent();
    });
    // The empty call goes through the event thread after the queued edit, so the caller continues
    // only once the typed value and its Enter have been dispatched.
    Tela.noEdt(() -> null);
  }

  private static CompraCad formulario(Compra c) {
    // The form is added to the panel after the link is clicked, so this waits for it before
    // returning.
    Tela.esperar(() -> !teste.Componentes.todos(c, CompraCad.class).isEmpty());
    return Tela.componente(c, CompraCad.class, x -> true);
  }

  private static void item(CompraCad cad, String material, String qtde, String vlUnitario) {
    digitar(cad, "txtMaterial", material);
    digitar(cad, "txtQtde", qtde);
    digitar(cad, "txtVlUnitario", vlUnitario);
  }

  private static int contar(String sql) {
    // Returns the first column of the first row as an int, read through a new transaction.
    return banco.acesso.getPrimeiroValorInt(banco.acesso.novaTransacao(), sql);
  }

  @Test
  public void j18IncluiAlteraExcluiEExibeExcluidas() {
    Compra compra = abrirOFs();
    clicarLink(compra, "Incluir");
    CompraCad cad = formulario(compra);
    // Typed order with ficha 7, supplier 1 and the same items and 5,00 discount as novaOF, so the
    // grid must show 375,00.
    digitar(cad, "txtFicha", "7");
    digitar(cad, "txtFornecedor", "1");
    item(cad, "0010001", "10", "25,50");
    item(cad, "0010002", "100", "1,25");
    digitar(cad, "txtDesconto", "5,00");
    // The id the save should take is the current maximum plus one, read before saving.
    int id = contar("SELECT MAX(ID_COMPRA) FROM COMPRA") + 1;
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
    JTable t = grade(compra);
    Tela.esperar(() -> t.isShowing() && linha(t, id) >= 0);
    int l = Tela.noEdt(() -> linha(t, id));
    assertEquals("PAPELARIA CENTRAL", Tela.noEdt(() -> t.getValueAt(l, 5)));
    assertEquals("375,00", Tela.noEdt(() -> t.getValueAt(l, 6)));
    // Foreground of the supplier column for a live order; the same cell is checked again after
    // exclusion.
    assertEquals(new Color(0, 71, 255), Tela.noEdt(() -> t.prepareRenderer(t.getCellRenderer(l, 5), l, 5).getForeground()));
    assertEquals(2, contar("SELECT COUNT(*) FROM COMPRA_ITEM WHERE ID_COMPRA = " + id));

    naOF(compra, id, "Alterar");
    cad = formulario(compra);
    CompraCad alterada = cad;
    // Selects the second item and calls each mouse listener with a click count of 2, the double
    // click that loads the item into the fields for editing.
    Tela.noEdt(() -> {
      JTable itens = campo(alterada, "tblItens");
      itens.setRowSelectionInterval(1, 1);
      for (java.awt.event.MouseListener m : itens.getMouseListeners()) {
        m.mouseClicked(new MouseEvent(itens, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
      }
      return null;
    });
    // Item 2 becomes 200 x 1,25 = 250; with 255 for item 1 and a 10,00 discount the total is
    // 495,00, and the item count stays 2 because the edit replaces the item.
    digitar(cad, "txtQtde", "200");
    digitar(cad, "txtVlUnitario", "1,25");
    digitar(cad, "txtDesconto", "10,00");
    Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
    Tela.esperar(() -> t.isShowing() && linha(t, id) >= 0 && "495,00".equals(t.getValueAt(linha(t, id), 6)));
    assertEquals(2, contar("SELECT COUNT(*) FROM COMPRA_ITEM WHERE ID_COMPRA = " + id));

    naOF(compra, id, "Excluir");
    Tela.responder("Tem CERTEZA que deseja remover a OF selecionada?", "Sim");
    Tela.esperar(() -> linha(t, id) < 0);
    // Exclusion only sets EXCLUIDA = 'S'; the row comes back once the checkbox shows excluded
    // orders, drawn in light gray.
    assertEquals(1, contar("SELECT COUNT(*) FROM COMPRA WHERE EXCLUIDA = 'S' AND ID_COMPRA = " + id));
    Tela.clicar(Tela.componente(compra, JCheckBox.class, c -> "Exibir OFs excluídas".equals(c.getText())));
    Tela.esperar(() -> linha(t, id) >= 0);
    assertEquals(Color.LIGHT_GRAY, Tela.noEdt(() -> t.prepareRenderer(t.getCellRenderer(linha(t, id), 5), linha(t, id), 5).getForeground()));
  }

  @Test
  public void j19RestauraOFExcluida() throws Exception {
    // Inserted already excluded, so it is visible only after ticking the checkbox.
    novaOF(31, 1, 7, "S");
    Compra compra = abrirOFs();
    Tela.clicar(Tela.componente(compra, JCheckBox.class, c -> "Exibir OFs excluídas".equals(c.getText())));
    naOF(compra, 31, "Restaurar OF");
    Tela.responder("Deseja restaurar a OF selecionada?", "Sim");
    assertEquals("OF restaurada com sucesso!", Tela.responder(null));
    assertEquals(0, contar("SELECT COUNT(*) FROM COMPRA WHERE ID_COMPRA = 31 AND EXCLUIDA = 'S'"));
  }

  @Test
  public void j20ImprimeOFsComOsDoisItens() throws Exception {
    novaOF(32, 1, 7, "N");
    naOF(abrirOFs(), 32, "Imprimir OFs");
    DlgImprimirCompra dlg = Tela.janela(DlgImprimirCompra.class);
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    // Text of the report preview: the order number is zero-padded to four digits with the
    // exercise, item 2 totals 125,00, the order 375,00, and the signature comes from
    // COMPRA_PARAMETRO.
    String texto = Relatorio.texto(Relatorio.visualizado());
    assertTrue(texto, texto.contains("Nº OF: 0032/" + ano));
    assertTrue(texto, texto.contains("PAPEL A4") && texto.contains("CANETA AZUL") && texto.contains("125,00"));
    assertTrue(texto, texto.contains("TOTAL GERAL:\n375,00"));
    assertTrue(texto, texto.contains("JOSE DA SILVA"));
  }

  @Test
  public void j21EnviaOFComPdfAoFornecedorERecusaFornecedorSemEmail() throws Exception {
    // Order 33 goes to the supplier with e-mail, order 34 to the one without, which is refused
    // after the confirmation.
    novaOF(33, 1, 7, "N");
    novaOF(34, 2, 7, "N");
    Compra compra = abrirOFs();
    naOF(compra, 34, "Enviar OFs por e-mail");
    Tela.responder("Deseja enviar email", "Sim");
    assertEquals("Fornecedor não possui e-mail cadastrado!", Tela.responder(null));

    int antes = smtp.getReceivedMessages().length;
    naOF(compra, 33, "Enviar OFs por e-mail");
    Tela.responder("Deseja enviar email", "Sim");
    assertTrue(Tela.responder(null).contains("PAPELARIA CENTRAL - OF nº: 33"));
    // Sending one order yields two new messages here; the one addressed to the supplier is picked
    // by recipient.
    assertTrue(smtp.waitForIncomingEmail(30000, antes + 2));
    MimeMessage msg = Arrays.stream(smtp.getReceivedMessages()).filter(m -> destinatarios(m).contains("vendas@papelaria.test")).findFirst().get();
    assertEquals("Envio de Pré-empenho - Nº OF: 33", msg.getSubject());
    // Part 0 is the text body carrying the message from the e-mail parameters; part 1 is the
    // attachment, checked by file name and by its first four bytes.
    Multipart partes = (Multipart) msg.getContent();
    assertTrue(partes.getBodyPart(0).getContent().toString().contains("Entregar no almoxarifado."));
    BodyPart pdf = partes.getBodyPart(1);
    assertEquals("OF_33.pdf", pdf.getFileName());
    assertTrue(new String(pdf.getInputStream().readNBytes(4)).startsWith("%PDF"));
  }

  @Test
  public void j21EnviaCadaOFSelecionadaAoSeuFornecedor() throws Exception {
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, E_MAIL) VALUES (3, '010000', 'GRAFICA NORTE', 'contato@grafica.test')");
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, E_MAIL) VALUES (4, '010000', 'LIVRARIA SUL', 'pedidos@livraria.test')");
    novaOF(37, 3, 7, "N");
    novaOF(38, 4, 7, "N");
    Compra compra = abrirOFs();
    JTable t = grade(compra);
    Tela.esperar(() -> linha(t, 37) >= 0 && linha(t, 38) >= 0);
    // Both rows are selected before one click on the link, so a single action sends the two
    // orders.
    Tela.noEdt(() -> {
      t.setRowSelectionInterval(linha(t, 37), linha(t, 37));
      t.addRowSelectionInterval(linha(t, 38), linha(t, 38));
      return null;
    });
    int antes = smtp.getReceivedMessages().length;
    clicarLink(compra, "Enviar OFs por e-mail");
    Tela.responder("Deseja enviar email", "Sim");
    Tela.responder(null);
    // Two orders give four new messages; the new slice is searched by recipient, so their arrival
    // order does not matter.
    assertTrue(smtp.waitForIncomingEmail(30000, antes + 4));
    MimeMessage[] novas = Arrays.copyOfRange(smtp.getReceivedMessages(), antes, antes + 4);
    for (String[] esperado : new String[][]{{"contato@grafica.test", "37"}, {"pedidos@livraria.test", "38"}}) {
      MimeMessage msg = Arrays.stream(novas).filter(m -> destinatarios(m).contains(esperado[0])).findFirst().get();
      assertEquals("Envio de Pré-empenho - Nº OF: " + esperado[1], msg.getSubject());
      assertEquals("OF_" + esperado[1] + ".pdf", ((Multipart) msg.getContent()).getBodyPart(1).getFileName());
    }
  }

  private static String destinatarios(MimeMessage m) {
    try {
      // Checked exception wrapped so the method can be used inside stream lambdas.
      return Arrays.toString(m.getAllRecipients());
    } catch (javax.mail.MessagingException e) {
      throw new RuntimeException(e);
    }
  }

  @Test
  public void j22MostraAOFEmTexto() throws Exception {
    novaOF(35, 1, 7, "N");
    naOF(abrirOFs(), 35, "Imprimir OF Texto");
    DlgTextoSemFormatacao dlg = Tela.janela(DlgTextoSemFormatacao.class);
    JTextArea area = Tela.componente(dlg, JTextArea.class, a -> true);
    String texto = Tela.noEdt(area::getText);
    // Plain-text version of an order built by novaOF, so the total is again 375,00.
    assertTrue(texto, texto.contains("ORDEM DE FORNECIMENTO Nº: 35") && texto.contains("CANETA AZUL"));
    assertTrue(texto, texto.contains("TOTAL GERAL: 375,00"));
    Tela.noEdt(() -> {
      // Disposed here because no other step closes this dialog.
      dlg.dispose();
      return null;
    });
  }

  @Test
  public void j23VisualizaAsCotacoesDaRcmsOuAvisaQueNaoHa() {
    // Quotes are chosen by RCMS number in the dialog, independent of any selected order.
    clicarLink(abrirOFs(), "Imprimir cotações");
    DlgRcmsCotacao dlg = Tela.janela(DlgRcmsCotacao.class);
    JTextField rcms = Tela.componente(dlg, JTextField.class, t -> true);
    Tela.noEdt(() -> {
      rcms.setText("99");
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    assertEquals("Nenhuma cotação encontrada para a RCMS 99!", Tela.responder(null));
    Tela.noEdt(() -> {
      rcms.setText("3");
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    String texto = Relatorio.texto(Relatorio.visualizado());
    // RCMS 3 has one item of 10 units and the stored values are totals, so 250 / 10 = 25,00 and
    // 280 / 10 = 28,00 per unit; X marks the winner, whose 250,00 is the winners' total.
    assertTrue(texto, texto.contains("1 - PAPELARIA CENTRAL\n25,00\n250,00\nX"));
    assertTrue(texto, texto.contains("2 - SEM EMAIL ME\n28,00\n280,00"));
    assertTrue(texto, texto.contains("TOTAL DOS VENCEDORES:\n250,00"));
  }

  @Test
  public void j94SalvaOsParametrosDeEmailETestaOEnvio() throws Exception {
    // Removes the stored parameters so the count at the end can only see the row saved by this
    // test.
    banco.sql("DELETE FROM COMPRA_PARAMETRO_EMAIL");
    // The count query expects FLAG = 'S' while this property is set; it is removed at the end of
    // the test.
    propriedades.setProperty("flag", "true");
    Tela.clicar(Tela.componente(principal.getJMenuBar(), JMenuItem.class, m -> "PARAMETRO".equals(m.getName())));
    DlgParametro dlg = Tela.janela(DlgParametro.class);
    DlgParametroEmail email = Tela.componente(dlg, DlgParametroEmail.class, p -> true);
    JTabbedPane abas = Tela.componente(dlg, JTabbedPane.class, p -> true);
    Tela.noEdt(() -> {
      // The e-mail tab is brought to front before its checkboxes and fields are changed.
      abas.setSelectedComponent(email);
      // ligado, desligado e ligado de novo
      for (int i = 0; i < 3; i++) {
        ((AbstractButton) campo(email, "ckEmailAtivo")).doClick();
      }
      ((AbstractButton) campo(email, "radioSemCrip")).setSelected(true);
      ((AbstractButton) campo(email, "ckRequerAutentica")).doClick();
      // The port value here is meant to be rejected; it is replaced with the real port before the
      // second save.
      String[][] valores = {{"txtServidorSmtp", "127.0.0.1"}, {"txtEmail", "compras@prefeitura.test"},
        {"txtPorta", "99999999999"}, {"txtUsuario", "compras"}, {"txtSenha", "segredo"},
        {"txtMensagem", "Entregar no almoxarifado."}};
      for (String[] v : valores) {
        ((JTextComponent) campo(email, v[0])).setText(v[1]);
      }
      return null;
    });
    // Authentication ticked must leave the user field enabled.
    assertTrue(Tela.noEdt(((JTextField) campo(email, "txtUsuario"))::isEnabled));
    // porta fora do limite: o erro do banco não pode ser seguido de "salvas com sucesso"
    Tela.clicar(Tela.botao(email, "Salvar"));
    assertTrue(Tela.responder(null).startsWith("Erro: "));
    // After the error, no dialog other than the parameter dialog may still be showing.
    assertFalse(Tela.noEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog && w != dlg)));
    Tela.noEdt(() -> {
      ((JTextComponent) campo(email, "txtPorta")).setText(String.valueOf(porta));
      return null;
    });
    Tela.clicar(Tela.botao(email, "Salvar"));
    assertEquals("Configurações salvas com sucesso!", Tela.responder(null));
    // The stored password must differ from the typed text while the row is active, flagged and on
    // the real port.
    assertEquals(1, contar("SELECT COUNT(*) FROM COMPRA_PARAMETRO_EMAIL WHERE ATIVO = 'S' AND FLAG = 'S' AND SENHA <> 'segredo' AND PORTA = " + porta));

    int antes = smtp.getReceivedMessages().length;
    Tela.clicar(Tela.botao(email, "Testar Envio"));
    DlgSelecionarEmail teste = Tela.janela(DlgSelecionarEmail.class);
    JTextField para = Tela.componente(teste, JTextField.class, t -> true);
    Tela.noEdt(() -> {
      para.setText("chefe@prefeitura.test");
      return null;
    });
    Tela.clicar(Tela.botao(teste, "Enviar"));
    assertEquals("E-mail enviado com sucesso para chefe@prefeitura.test!", Tela.responder(null));
    assertTrue(smtp.waitForIncomingEmail(10000, antes + 1));
    // The first new message must be the test e-mail, identified by its subject.
    assertEquals("Teste de envio de e-mail", smtp.getReceivedMessages()[antes].getSubject());
    Tela.noEdt(() -> {
      dlg.dispose();
      return null;
    });
    propriedades.remove("flag");
  }

  @Test
  public void ofEmpenhadaSoPodeSerConsultadaENaoExcluida() throws Exception {
    novaOF(36, 1, 7, "N");
    // Commitment 42 on order 36 shows in column 8; deletion is refused, and editing opens with a
    // notice, a read-only label and a disabled save.
    banco.sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_ORGAO, ID_EXERCICIO, ID_COMPRA, VALOR) "
        + "VALUES (1, 42, 0, 'EMO', '010000', ?, 36, 375)", ano);
    Compra compra = abrirOFs();
    JTable t = grade(compra);
    Tela.esperar(() -> linha(t, 36) >= 0);
    assertEquals("42", Tela.noEdt(() -> t.getValueAt(linha(t, 36), 8)));
    naOF(compra, 36, "Excluir");
    assertEquals("Essa OF foi empenhada!", Tela.responder(null));
    naOF(compra, 36, "Alterar");
    assertEquals("ATENÇÃO: essa OF possui empenho!", Tela.responder(null));
    CompraCad cad = formulario(compra);
    assertTrue(Tela.noEdt(() -> ((JLabel) campo(cad, "lblSomenteLeitura")).getText()).contains("Essa OF possui empenho."));
    AbstractButton salvar = Tela.botao(cad, "Salvar & Fechar");
    assertFalse(Tela.noEdt(salvar::isEnabled));
    Tela.clicar(Tela.botao(cad, "Cancelar"));
  }

  @Test
  public void ofEmpenhadaComItensNegativoEZeroTemCorDeAnulacaoTotal() throws Exception {
    // Order 39 has no discount and items of -2 x 25 = -50 and 0 x 25 = 0, so the grid total is
    // -50,00, with a commitment of 50.
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, TIPO_COMPRA, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, "
        + "ID_RCMS, EXCLUIDA) VALUES (39, ?, '010000', ?, 'O', 7, 11, 1, 3, 'N')", ano, Date.valueOf(HOJE));
    for (Object[] i : new Object[][] {{390, "0010001", -2, -50}, {391, "0010002", 0, 0}}) {
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, UNIDADE, QUANTIDADE, "
          + "VL_UNITARIO, VALOR) VALUES (?, 39, ?, '010000', ?, 'UN', ?, 25, ?)", i[0], ano, i[1], i[2], i[3]);
    }
    banco.sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_ORGAO, ID_EXERCICIO, ID_COMPRA, VALOR) "
        + "VALUES (2, 43, 0, 'EMO', '010000', ?, 39, 50)", ano);
    // Static flags that turn on grid colouring; the finally block resets them so later tests see
    // the default colours.
    Global.legendaAnulacoes = true;
    Global.colorirGrade = true;
    try {
      JTable t = grade(abrirOFs());
      Tela.esperar(() -> linha(t, 39) >= 0);
      int l = Tela.noEdt(() -> linha(t, 39));
      assertEquals(new Color(166, 85, 45), Tela.noEdt(() -> t.prepareRenderer(t.getCellRenderer(l, 5), l, 5).getForeground()));
      assertEquals("-50,00", Tela.noEdt(() -> t.getValueAt(l, 6)));
    } finally {
      Global.legendaAnulacoes = false;
      Global.colorirGrade = false;
    }
  }

  @Test
  public void ofRecusadaSemItemForaDoEstoqueForaDoMesOuSemDotacao() throws Exception {
    Compra compra = abrirOFs();
    // Makes saving refuse a date outside the working month; cleared in finally because Global is
    // shared.
    Global.bloquearMes = true;
    try {
      clicarLink(compra, "Incluir");
      CompraCad cad = formulario(compra);
      // Ficha 8 has only 100 budgeted, below the 255,00 of the item added later.
      digitar(cad, "txtFicha", "8");
      digitar(cad, "txtFornecedor", "1");
      Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
      assertEquals("Insira ao menos um item na OF!", Tela.responder(null));
      // This material has no balance in stock 1 and is refused as soon as it is typed.
      digitar(cad, "txtMaterial", "0020001");
      assertEquals("Material não encontrado no estoque do usuário!", Tela.responder(null));
      item(cad, "0010001", "10", "25,50");
      // Keeps the original date so it can be restored after the month check.
      String data = Tela.noEdt(() -> ((JTextField) campo(cad, "txtData")).getText());
      // Picks a date in another month: 1 February when the current month is January, otherwise 1
      // January.
      digitar(cad, "txtData", LocalDate.now().getMonthValue() == 1 ? "01/02/" + ano : "01/01/" + ano);
      Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
      assertEquals("Mês da data diferente do mês de trabalho!", Tela.responder(null));
      digitar(cad, "txtData", data);
      Tela.clicar(Tela.botao(cad, "Salvar & Fechar"));
      // With the month right, the 255,00 item exceeds ficha 8's 100, so the save is refused and no
      // order with ficha 8 exists.
      assertTrue(Tela.responder(null).startsWith("Dotação da ficha insuficiente"));
      assertEquals(0, contar("SELECT COUNT(*) FROM COMPRA WHERE ID_FICHA = 8"));
      Tela.clicar(Tela.botao(cad, "Cancelar"));
    } finally {
      Global.bloquearMes = false;
    }
  }
}
