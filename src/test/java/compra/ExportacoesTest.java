/*
 * End-to-end Swing tests of the four order (OF) exports: to accounting, to a text file, to one PDF
 * per supplier and to Audesp XML. A single class-wide setup seeds the database with three OFs and
 * logs in once, so every test drives the same main window and sees the rows the others change.
 * Each test opens its screen through the menu and clicks through it with the Tela helpers. Tests
 * that write files answer the file chooser through escolher, then check the message shown and the
 * database, file or XML written.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static teste.Tela.clicarLink;

import audesp.xml.DlgAudesp;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import componente.EddyNumericField;
import componente.Parceiro;
import compra.of.Compra;
import comum.DlgExportarOFPorFornecedor;
import comum.compra.CompraCad;
import comum.compra.ExportarOF;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import teste.BancoTeste;
import teste.Componentes;
import teste.Tela;

/** Exportações (J31-J34): OFs para a contabilidade, para texto, PDF por fornecedor e Audesp. */
public class ExportacoesTest {

  /**
   * Test database, main window and exercise year, set once in entrar and shared by every test of
   * the class.
   */
  private static BancoTeste banco;
  private static FrmPrincipal principal;
  private static int ano;

  /** Três OFs do mês de dois fornecedores; as duas primeiras marcadas para a Audesp. */
  @BeforeClass
  public static void entrar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    ano = Global.exercicio;
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
    banco.sql("UPDATE CONTABIL_ORGAO SET NOME = 'PREFEITURA DE TESTE', CNPJ = '46000000000100' WHERE ID_ORGAO = '010000'");
    banco.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO) VALUES (7, '010000', ?)", ano);
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'PAPELARIA CENTRAL', '11222333000144')");
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'CONSTRUTORA ALFA')");
    // Each row is {OF id, supplier id, Audesp flag, discount, item description, quantity, unit
    // price}; OFs 1 and 2 carry "S" for Audesp, OF 3 has null.
    Object[][] ofs = {{1, 1, "S", 5.0, "PAPEL A4", 10, 25.5}, {2, 2, "S", 0.0, "CIMENTO", 4, 30.0}, {3, 1, null, 0.0, "CANETA AZUL", 100, 1.25}};
    for (Object[] of : ofs) {
      // All three OFs are dated today, so they fall in the current month, and use expense card 7
      // inserted above.
      banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, TIPO_COMPRA, ID_FICHA, ID_FORNECEDOR, AUDESP_PROCESSO, "
          + "VL_DESCONTO, EXCLUIDA) VALUES (?, ?, '010000', ?, 'O', 7, ?, ?, ?, 'N')", of[0], ano, Date.valueOf(LocalDate.now()), of[1], of[2], of[3]);
      // The item value is quantity times unit price: 10 × 25.5 = 255.0 for OF 1, 4 × 30.0 = 120.0
      // for OF 2 and 100 × 1.25 = 125.0 for OF 3.
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, "
          + "VALOR) VALUES (?, ?, ?, '010000', ?, 'UN', ?, ?, ?)", of[0], of[0], ano, of[4], of[5], of[6], (Integer) of[5] * (Double) of[6]);
    }
    principal = Tela.entrarComoAdmin(banco);
  }

  @AfterClass
  public static void sair() throws Exception {
    Tela.esconderJanelas();
    banco.apagar();
  }

  private static void menu(String texto) {
    Tela.menu(principal, texto);
  }

  private static <T extends Container> T painel(Class<T> tipo) {
    return Tela.painel(principal, tipo);
  }

  /** Escolhe, no JFileChooser que o diálogo abriu, o arquivo ou a pasta dada. */
  private static void escolher(File f) {
    // Waits for the JDialog that holds a JFileChooser, the one the export button opened.
    JDialog d = Tela.janela(JDialog.class, w -> !Componentes.todos(w, JFileChooser.class).isEmpty());
    JFileChooser fc = Tela.componente(d, JFileChooser.class, c -> true);
    // Selecting and approving run on the event thread; the lambda returns null only because
    // Tela.noEdt expects a value.
    Tela.noEdt(() -> {
      fc.setSelectedFile(f);
      fc.approveSelection();
      return null;
    });
  }

  private static String valor(String sql) {
    // Returns the first value of the query's first row as text, read in a new transaction.
    return banco.acesso.getPrimeiroValorStr(banco.acesso.novaTransacao(), sql);
  }

  @Test
  public void j31ExportaAsOFsMarcadasEAGradeDaOFMostraOEmpenho() {
    menu("Exportar Ordens Fornecimento");
    ExportarOF pan = painel(ExportarOF.class);
    JTable t = Tela.componente(pan, JTable.class, x -> true);
    // All three seeded OFs start unexported, so the grid lists three rows.
    assertEquals(3, (int) Tela.noEdt(t::getRowCount));
    Tela.clicar(Tela.botao(pan, "Exportar"));
    // Exporting with nothing ticked only shows this message.
    assertEquals("Selecione a(s) OF(s) a exportar!", Tela.responder(null));

    // Column 0 holds the tick box; the message below shows that rows 0 and 1 are OFs 1 and 2.
    Tela.noEdt(() -> {
      t.setValueAt(true, 0, 0);
      t.setValueAt(true, 1, 0);
      return null;
    });
    Tela.clicar(Tela.botao(pan, "Exportar"));
    assertEquals("OF(s) exportada(s) para a contabilidade:\nOF 1 - empenho 1\nOF 2 - empenho 2", Tela.responder(null));
    // Exported OFs leave the grid, so it reloads down to the single remaining OF 3, whose number
    // is in column 1.
    Tela.esperar(() -> t.getRowCount() == 1);
    assertEquals("3", Tela.noEdt(() -> t.getValueAt(0, 1)));
    // The empenho takes the OF value net of its discount: 255.0 − 5.0 = 250.0.
    assertEquals("250.0", valor("SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_COMPRA = 1 AND TIPO_DESPESA = 'EMO'"));
    assertEquals("S", valor("SELECT EXPORTADO FROM COMPRA WHERE ID_COMPRA = 2"));
    Tela.clicar(Tela.botao(pan, "F12 - Fechar"));

    // Opens the OF list through the menu item named ORDEM_FORNECIMENTO rather than by its text.
    Tela.clicar(Tela.componente(principal.getJMenuBar(), JMenuItem.class, m -> "ORDEM_FORNECIMENTO".equals(m.getName())));
    Compra compra = painel(Compra.class);
    JTable g = Tela.componente(compra, JTable.class, x -> true);
    Tela.esperar(() -> g.getRowCount() == 3);
    String empenhos = Tela.noEdt(() -> {
      String[] e = new String[4];
      for (int i = 0; i < 3; i++) {
        // Column 0 is the OF id and column 8 the empenho; indexing by id makes row order
        // irrelevant, index 0 stays null and OF 3, with no empenho, gives an empty string, hence
        // "[null, 1, 2, ]".
        e[Integer.parseInt((String) g.getValueAt(i, 0))] = String.valueOf(g.getValueAt(i, 8));
      }
      return Arrays.toString(e);
    });
    assertEquals("[null, 1, 2, ]", empenhos);
    Tela.noEdt(() -> {
      for (int i = 0; i < 3; i++) {
        if ("1".equals(g.getValueAt(i, 0))) {
          g.setRowSelectionInterval(i, i);
        }
      }
      return null;
    });
    // OF 1 now has an empenho, so opening it for change warns first and the form comes up with
    // Salvar & Fechar disabled.
    clicarLink(compra, "Alterar");
    assertEquals("ATENÇÃO: essa OF possui empenho!", Tela.responder(null));
    CompraCad cad = painel(CompraCad.class);
    javax.swing.AbstractButton salvar = Tela.botao(cad, "Salvar & Fechar");
    assertFalse(Tela.noEdt(salvar::isEnabled));
    Tela.clicar(Tela.botao(cad, "Cancelar"));
    // Waits until the form is gone before closing the list, so the next test starts from the bare
    // main window.
    Tela.esperar(() -> Componentes.todos(compra, CompraCad.class).isEmpty());
    clicarLink(compra, "Fechar");
  }

  @Test
  public void exportarParaAContabilidadeRecusaMesEncerrado() throws Exception {
    // Closes the current month for órgão 010000; the finally block removes it again so the other
    // tests can still export.
    banco.sql("INSERT INTO CONTABIL_ENCERRAMENTO (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', ?, ?)", ano, LocalDate.now().getMonthValue());
    try {
      menu("Exportar Ordens Fornecimento");
      ExportarOF pan = painel(ExportarOF.class);
      JTable t = Tela.componente(pan, JTable.class, x -> true);
      String antes = valor("SELECT COUNT(*) FROM CONTABIL_EMPENHO");
      Tela.noEdt(() -> {
        // Ticks only the last row of the grid.
        t.setValueAt(true, t.getRowCount() - 1, 0);
        return null;
      });
      Tela.clicar(Tela.botao(pan, "Exportar"));
      assertEquals("Mês encerrado!", Tela.responder(null));
      // A refused export must create no empenho and leave OF 3 marked "N".
      assertEquals(antes, valor("SELECT COUNT(*) FROM CONTABIL_EMPENHO"));
      assertEquals("N", valor("SELECT EXPORTADO FROM COMPRA WHERE ID_COMPRA = 3"));
      Tela.clicar(Tela.botao(pan, "F12 - Fechar"));
      Tela.esperar(() -> Componentes.todos(principal.getContentPane(), ExportarOF.class).isEmpty());
    } finally {
      banco.sql("DELETE FROM CONTABIL_ENCERRAMENTO");
    }
  }

  @Test
  public void j32GravaAsOFsDaFaixaNoArquivoDeTexto() throws Exception {
    menu("Exportar OF para arquivo de texto");
    DlgExportarOFTxt dlg = Tela.janela(DlgExportarOFTxt.class);
    Tela.noEdt(() -> {
      // Sets the second numeric field to 2; the asserts below expect OFs 1 and 2 in the file and
      // not OF 3, so this bounds the range.
      Componentes.todos(dlg.getContentPane(), EddyNumericField.class).get(1).setText("2");
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "F6 - Exportar"));
    // createTempFile already creates the empty file; the chooser then points the export at it.
    File arquivo = File.createTempFile("ofs", ".txt");
    arquivo.deleteOnExit();
    escolher(arquivo);
    assertEquals("2 OF(s) exportada(s) para " + arquivo.getPath(), Tela.responder(null));
    String texto = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
    // The file is read as UTF-8 and must start with the entity name set in entrar; each OF gets
    // its own header line.
    assertTrue(texto, texto.startsWith("PREFEITURA DE TESTE\n") && texto.contains("ORDEM DE FORNECIMENTO Nº: 1\n"));
    assertTrue(texto, texto.contains("ORDEM DE FORNECIMENTO Nº: 2\n") && texto.contains("Fornecedor: CONSTRUTORA ALFA"));
    // TOTAL GERAL uses comma decimals and the value net of discount: 250,00 for OF 1 and 120,00
    // for OF 2.
    assertTrue(texto, texto.contains("TOTAL GERAL: 250,00") && texto.contains("TOTAL GERAL: 120,00"));
    assertFalse(texto, texto.contains("Nº: 3") || texto.contains("CANETA AZUL"));
  }

  @Test
  public void j33GravaUmPdfPorFornecedorComAsSuasOFs() throws Exception {
    menu("Exportar OF para PDF por fornecedor");
    DlgExportarOFPorFornecedor dlg = Tela.janela(DlgExportarOFPorFornecedor.class);
    Tela.clicar(Tela.botao(dlg, "F6 - Exportar"));
    File pasta = Files.createTempDirectory("pdfs").toFile();
    escolher(pasta);
    assertEquals("2 PDF(s) gravado(s) em " + pasta.getPath(), Tela.responder(null));
    // File names are "<supplier id> - <supplier name>.pdf"; sorting puts supplier 1 first.
    String[] nomes = pasta.list();
    Arrays.sort(nomes);
    assertEquals("[1 - PAPELARIA CENTRAL.pdf, 2 - CONSTRUTORA ALFA.pdf]", Arrays.toString(nomes));
    PdfReader papelaria = new PdfReader(new File(pasta, nomes[0]).getPath());
    // The text of pages 1 and 2 of the PAPELARIA CENTRAL file is joined, one page per OF of that
    // supplier.
    String texto = new PdfTextExtractor(papelaria).getTextFromPage(1) + new PdfTextExtractor(papelaria).getTextFromPage(2);
    assertEquals(2, papelaria.getNumberOfPages());
    // OF numbers appear zero-padded to four digits with the year, such as 0001/ano and 0003/ano
    // for the two OFs of supplier 1.
    assertTrue(texto, texto.contains("0001/" + ano) && texto.contains("0003/" + ano) && texto.contains("CANETA AZUL"));
    // Supplier 2 has only OF 2, hence a single page.
    assertEquals(1, new PdfReader(new File(pasta, nomes[1]).getPath()).getNumberOfPages());
  }

  @Test
  public void j34GravaOXmlDasOFsMarcadasUmPorOFOuUmSo() throws Exception {
    menu("Audesp");
    // Only OFs 1 and 2 carry the Audesp flag, so by default two files are written, named
    // AUDESP_<órgão>_<year>_OF<id>.xml.
    Tela.clicar(Tela.botao(Tela.janela(DlgAudesp.class), "F6 - Gerar"));
    File pasta = Files.createTempDirectory("audesp").toFile();
    escolher(pasta);
    assertEquals("2 arquivo(s) gerado(s) em " + pasta.getPath(), Tela.responder(null));
    Document of1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pasta, "AUDESP_010000_" + ano + "_OF1.xml"));
    // getTextContent joins the child texts with no separator: órgão id, name and CNPJ.
    assertEquals("010000PREFEITURA DE TESTE46000000000100", of1.getElementsByTagName("Orgao").item(0).getTextContent());
    assertEquals(String.valueOf(ano), of1.getElementsByTagName("Exercicio").item(0).getTextContent());
    assertEquals("1PAPELARIA CENTRAL11222333000144", of1.getElementsByTagName("Fornecedor").item(0).getTextContent());
    assertEquals("PAPEL A4", of1.getElementsByTagName("Descricao").item(0).getTextContent());
    // Audesp values use a dot and two decimals; 250.00 is again OF 1 net of its 5.0 discount.
    assertEquals("250.00", of1.getElementsByTagName("ValorTotal").item(0).getTextContent());

    // With documentoFiscal on, the same two OFs go into a single file with one OrdemFornecimento
    // element each; the flag is a global, hence the reset in finally.
    Global.documentoFiscal = true;
    try {
      menu("Audesp");
      Tela.clicar(Tela.botao(Tela.janela(DlgAudesp.class), "F6 - Gerar"));
      File unico = Files.createTempDirectory("audesp").toFile();
      escolher(unico);
      assertEquals("1 arquivo(s) gerado(s) em " + unico.getPath(), Tela.responder(null));
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(unico, "AUDESP_010000_" + ano + ".xml"));
      assertEquals(2, doc.getElementsByTagName("OrdemFornecimento").getLength());
      // The third Nome element holds the name of supplier 2.
      assertEquals("CONSTRUTORA ALFA", doc.getElementsByTagName("Nome").item(2).getTextContent());
    } finally {
      Global.documentoFiscal = false;
    }
  }
}
