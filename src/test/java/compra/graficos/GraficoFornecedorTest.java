/*
 * Checks the three supplier charts against a fixed data set loaded once for the class: three
 * suppliers and five purchase orders, one flagged as excluded, with their items, commitments,
 * liquidations and payments. Every test opens its chart panel from the main window menu through
 * abrir and reads the JFreeChart dataset that grafico finds. It then closes the panel again,
 * because principal and the database are shared by all tests. The expected purchase totals equal
 * item values minus discount plus IPI per order, with the excluded order left out.
 */
package compra.graficos;

import static org.junit.Assert.assertEquals;

import componente.EddyFormattedTextField;
import componente.Parceiro;
import compra.FrmPrincipal;
import compra.Global;
import java.sql.Date;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Tela;

/** Gráficos de compras, gastos e comparativo por fornecedor (J88-J90). */
public class GraficoFornecedorTest {

  private static BancoTeste banco;
  private static FrmPrincipal principal;
  private static int ano;

  @BeforeClass
  public static void entrar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    ano = Global.exercicio;
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
    String[] nomes = {"ALFA LTDA", "BETA SA", "GAMA ME"};
    for (int f = 0; f < 3; f++) {
      banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (?, '010000', ?)", f + 1, nomes[f]);
    }
    // OF, fornecedor, data, desconto, IPI, excluída; itens
    Object[][] ofs = {{1, 1, "-01-10", 5.0, 10.0, "N"}, {2, 1, "-03-05", null, null, "N"}, {3, 2, "-02-01", null, null, "N"},
        {4, 3, "-02-20", 20.0, null, "N"}, {5, 3, "-02-21", null, null, "S"}};
    // Each date is the exercise year joined to the month-day suffix, so ano plus -01-10 gives 10
    // January of the exercise.
    for (Object[] of : ofs) {
      banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, DATA, VL_DESCONTO, VL_IPI, EXCLUIDA) "
          + "VALUES (?, ?, '010000', ?, ?, ?, ?, ?)", of[0], ano, of[1], Date.valueOf(ano + (String) of[2]), of[3], of[4], of[5]);
    }
    // Item rows are id, order and value: order 1 holds 100 + 50, and the 1000 of excluded order 5
    // appears in no chart.
    Object[][] itens = {{1, 1, 100.0}, {2, 1, 50.0}, {3, 2, 45.0}, {4, 3, 300.0}, {5, 4, 80.0}, {6, 5, 1000.0}};
    for (Object[] it : itens) {
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (?, ?, ?, '010000', ?)",
          it[0], it[1], ano, it[2]);
    }
    // Commitments are register id (reused as commitment number), order and value; order 2 has
    // none.
    Object[][] empenhos = {{1, 1, 155.0}, {2, 3, 300.0}, {3, 4, 60.0}};
    for (Object[] e : empenhos) {
      banco.sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_COMPRA, ID_ORGAO, ID_EXERCICIO, VALOR) "
          + "VALUES (?, ?, ?, '010000', ?, ?)", e[0], e[0], e[1], ano, e[2]);
    }
    // Keyed by commitment register: register 1 is liquidated and paid 155, register 2 liquidated
    // 100 + 50 = 150 and paid 100, register 3 neither.
    for (Object[] l : new Object[][] {{1, 155.0}, {2, 100.0}, {2, 50.0}}) {
      banco.sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_REGEMPENHO, VALOR) VALUES (?, ?)", l);
    }
    for (Object[] p : new Object[][] {{1, 155.0}, {2, 100.0}}) {
      banco.sql("INSERT INTO CONTABIL_PAGAMENTO (ID_REGEMPENHO, VALOR) VALUES (?, ?)", p);
    }
    // Logs in once; every test reuses this main window.
    principal = Tela.entrarComoAdmin(banco);
  }

  @AfterClass
  public static void sair() throws Exception {
    Tela.esconderJanelas();
    banco.apagar();
  }

  @Test
  public void comprasPorFornecedorUmaFatiaPorFornecedorEMensagemSemDados() {
    GraficoFornecedor tela = abrir("Compras por Fornecedor", GraficoComprasFornecedor.class);
    // Keys run from largest to smallest: supplier 2 has 300 (order 3); supplier 1 has 200, made of
    // order 1 at 150 - 5 + 10 = 155 plus order 2 at 45; supplier 3 has 80 - 20 = 60 from order 4,
    // with order 5 excluded.
    PieDataset dados = ((PiePlot) grafico(tela).getChart().getPlot()).getDataset();
    assertEquals(List.of("BETA SA", "ALFA LTDA", "GAMA ME"), dados.getKeys());
    assertEquals(300.0, dados.getValue("BETA SA").doubleValue(), 0.001);
    assertEquals(200.0, dados.getValue("ALFA LTDA").doubleValue(), 0.001);
    assertEquals(60.0, dados.getValue("GAMA ME").doubleValue(), 0.001);

    // December holds no orders, so generating again must show the no-data label, which the lookup
    // waits for.
    periodo(tela, "01/12/" + ano, "31/12/" + ano);
    Tela.clicar(Tela.botao(tela, "Gerar"));
    Tela.componente(tela, JLabel.class, l -> "Nenhum dado encontrado no período informado.".equals(l.getText()));
    Tela.clicar(Tela.botao(tela, "Fechar"));
    // Closing must hide the chart panel and bring back the main window's own content.
    Tela.esperar(() -> !tela.isShowing() && principal.labPedido.isShowing());
  }

  @Test
  public void gastosComFornecedoresEmpenhadoLiquidadoEPago() {
    GraficoFornecedor tela = abrir("Gastos com Fornecedores", GraficoGastoFornecedor.class);
    CategoryDataset dados = ((CategoryPlot) grafico(tela).getChart().getPlot()).getDataset();
    // Columns are suppliers in the same descending order; getValue(s, f) reads series s of
    // supplier f, with series in the test name's order. Supplier 2 gives 300, 150, 100; supplier 1
    // gives 155 for all three; supplier 3 gives 60 with nothing liquidated or paid.
    assertEquals(List.of("BETA SA", "ALFA LTDA", "GAMA ME"), dados.getColumnKeys());
    double[][] esperado = {{300, 150, 100}, {155, 155, 155}, {60, 0, 0}};
    for (int f = 0; f < 3; f++) {
      for (int s = 0; s < 3; s++) {
        assertEquals(esperado[f][s], dados.getValue(s, f).doubleValue(), 0.001);
      }
    }
    Tela.clicar(Tela.botao(tela, "Fechar"));
    Tela.esperar(() -> !tela.isShowing());
  }

  @Test
  public void comparativoMostraOsFornecedoresEscolhidos() {
    GraficoFornecedor tela = abrir("Comparativo de Fornecedores", GraficoComparativoFornecedor.class);
    JList<?> lista = Tela.componente(tela, JList.class, l -> true);
    // All three suppliers are listed; indexes 0 and 2 are the first and third.
    assertEquals(3, (int) Tela.noEdt(() -> lista.getModel().getSize()));
    Tela.noEdt(() -> {
      lista.setSelectedIndices(new int[] {0, 2});
      return null;
    });
    Tela.clicar(Tela.botao(tela, "Gerar"));
    CategoryDataset dados = ((CategoryPlot) grafico(tela).getChart().getPlot()).getDataset();
    // One row per chosen supplier in list order, each with its purchase total in column 0: 200 and
    // 60, the same figures as in the pie.
    assertEquals(List.of("ALFA LTDA", "GAMA ME"), dados.getRowKeys());
    assertEquals(200.0, dados.getValue(0, 0).doubleValue(), 0.001);
    assertEquals(60.0, dados.getValue(1, 0).doubleValue(), 0.001);
    Tela.clicar(Tela.botao(tela, "Fechar"));
    Tela.esperar(() -> !tela.isShowing());
  }

  @Test
  public void recusaPeriodoInvalidoEComparativoSemFornecedor() {
    GraficoFornecedor tela = abrir("Comparativo de Fornecedores", GraficoComparativoFornecedor.class);
    // With nothing selected the supplier check fails first.
    Tela.clicar(Tela.botao(tela, "Gerar"));
    assertEquals("Selecione os fornecedores!", Tela.responder(null));
    JList<?> lista = Tela.componente(tela, JList.class, l -> true);
    Tela.noEdt(() -> {
      lista.setSelectedIndex(1);
      return null;
    });
    // 31 February does not exist, so once a supplier is chosen the period check fails.
    periodo(tela, "31/02/" + ano, "31/12/" + ano);
    Tela.clicar(Tela.botao(tela, "Gerar"));
    assertEquals("Período inválido!", Tela.responder(null));
    Tela.clicar(Tela.botao(tela, "Fechar"));
    Tela.esperar(() -> !tela.isShowing());
  }

  private static GraficoFornecedor abrir(String item, Class<? extends GraficoFornecedor> tipo) {
    Tela.menu(principal, item);
    return Tela.painel(principal, tipo);
  }

  private static ChartPanel grafico(JPanel tela) {
    // The chart appears after the panel, so this waits until a ChartPanel exists before returning
    // the first one.
    Tela.esperar(() -> !Componentes.todos(tela, ChartPanel.class).isEmpty());
    return Tela.componente(tela, ChartPanel.class, c -> true);
  }

  private static void periodo(JPanel tela, String inicio, String fim) {
    Tela.noEdt(() -> {
      // The first two formatted fields of the panel are taken as start and end date.
      List<EddyFormattedTextField> datas = Componentes.todos(tela, EddyFormattedTextField.class);
      datas.get(0).setText(inicio);
      datas.get(1).setText(fim);
      return null;
    });
  }
}
