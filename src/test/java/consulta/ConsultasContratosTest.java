/*
 * Drives the contract queries and reports through the logged-in main window's menu, the way a user
 * would, against one shared test database, and checks what each screen shows. preparar fills the
 * database once and then logs in, so every test reads the same data. That data is three suppliers,
 * two contracts plus an amendment, three OFs with items, direct empenhos, an RCMS, a price
 * registry with two items and a bid process. The private helpers do Swing reads and writes on the
 * event thread through Tela.noEdt, and they find tables by their position in the component tree.
 */
package consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compra.FrmPrincipal;
import compra.Global;
import comum.PesquisarDespesa;
import comum.consulta.FrmConsultaSaldoContrato;
import comum.consulta.FrmFornecedorPorProduto;
import comum.contrato.DlgSaldoContrato;
import comum.licitacao.AtaRegistroCadNew;
import comum.licitacao.DlgContratoOpcao1;
import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.sql.Date;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Relatorio;
import teste.Tela;

/** Consultas e relatórios de contrato, abertos pelo menu como o usuário faz (J38-J44, J79-J82). */
public class ConsultasContratosTest {

  /**
   * Static because JUnit runs preparar and apagar once per class: all tests share this database,
   * the main window and the exercise year.
   */
  private static BancoTeste banco;
  private static FrmPrincipal principal;
  private static int ano;

  @BeforeClass
  public static void preparar() throws Exception {
    banco = new BancoTeste();
    // Read after new BancoTeste(), whose constructor sets Global.exercicio to the current year, so
    // ano is this year and every date below is relative to it.
    ano = Global.exercicio;
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
    String[] fornecedores = {"PAPELARIA CENTRAL", "CONSTRUTORA ALFA", "DISTRIBUIDORA BETA"};
    // Suppliers get ids f + 1: 1 PAPELARIA CENTRAL, 2 CONSTRUTORA ALFA and 3 DISTRIBUIDORA BETA,
    // the numbers the assertions show as "2 - CONSTRUTORA ALFA" and "3 - DISTRIBUIDORA BETA".
    for (int f = 0; f < 3; f++) {
      banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (?, '010000', ?)", f + 1, fornecedores[f]);
    }
    banco.sql("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0010001', 'PAPEL A4', 'RESMA')");
    banco.sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) VALUES (1, '33903000', 'MATERIAL DE CONSUMO')");
    banco.sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, NOME) VALUES ('020100', ?, 'ESCOLAS')", ano);
    // Ficha 7 budgets 10.000 under unit ESCOLAS and receives every OF, empenho and RCMS below;
    // ficha 8 budgets 500 with no unit and nothing spent.
    banco.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_REGDESPESA, ID_UNIDADE, "
        + "ID_APLICACAO) VALUES (7, '010000', ?, 10000, 1, '020100', '01')", ano);
    banco.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_REGDESPESA, ID_APLICACAO) "
        + "VALUES (8, '010000', ?, 500, 1, '01')", ano);
    // contrato 1 vencido, mas o aditivo o estende; contrato 2 vencido e estourado
    Object[][] contratos = {{"0001" + ano, null, "P-10", 1, "PAPEL PARA AS ESCOLAS", dia(ano - 1, "01-01"), dia(ano - 1, "12-31"), 1000},
        {"0001" + ano + "01", "0001" + ano, null, 1, "PRORROGACAO", dia(ano, "01-01"), dia(ano + 1, "12-31"), 500},
        {"0002" + ano, null, null, 2, "REFORMA", dia(ano - 1, "01-01"), dia(ano - 1, "06-30"), 300}};
    // Columns per row: id, parent, process, supplier, object, start, end, value. The amendment's
    // id is contract 1's id followed by "01", and its parent is contract 1; process P-10 ties
    // contract 1 to the ata and the bid process.
    for (Object[] c : contratos) {
      banco.sql("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_PROCESSO, ID_FORNECEDOR, OBJETO, DT_INICIO, "
          + "DT_TERMINO, VALOR) VALUES (?, '010000', ?, ?, ?, ?, ?, ?, ?)", c);
    }
    // OF 1 (contrato 1, 210 - 10 de desconto), OF 2 (contrato 2, 250 + 5 de IPI), OF 3 excluída no contrato 1
    Object[][] ofs = {{1, "01-10", 1, "0001" + ano, 10.0, "N", null}, {2, "02-15", 2, "0002" + ano, 0.0, "N", 5.0},
        {3, "03-20", 1, "0001" + ano, 0.0, "S", null}};
    // Each row holds id, month-day, supplier, contract, discount, excluded flag and IPI; the date
    // is built with the current year.
    for (Object[] o : ofs) {
      banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, ID_FORNECEDOR, ID_CONTRATO, "
          + "VL_DESCONTO, EXCLUIDA, VL_IPI) VALUES (?, ?, '010000', ?, 7, ?, ?, ?, ?, ?)", o[0], ano, dia(ano, (String) o[1]), o[2],
          o[3], o[4], o[5], o[6]);
    }
    Object[][] itens = {{1, 1, "0010001", "PAPEL A4", 10.0, 20.0}, {2, 1, null, "CANETA AZUL", 5.0, 2.0},
        {3, 2, "0010001", "PAPEL A4", 10.0, 25.0}, {4, 3, "0010001", "PAPEL A4", 1.0, 999.0}};
    // VALOR is quantity × unit price. Item 1 is 10 × 20 = 200 and item 2 is 5 × 2 = 10, so OF 1
    // totals 210 before its discount of 10. Item 4 puts 999 on the excluded OF 3, so any screen
    // that counted it would show other figures.
    for (Object[] i : itens) {
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, "
          + "QUANTIDADE, VL_UNITARIO, VALOR) VALUES (?, ?, ?, '010000', ?, ?, 'UN', ?, ?, ?)",
          i[0], i[1], ano, i[2], i[3], i[4], i[5], (Double) i[4] * (Double) i[5]);
    }
    // o empenho da OF 1 já está nela; os outros são empenhos diretos no contrato (400 - 100 anulados e 100)
    Object[][] empenhos = {{1, 1, "0001" + ano, "EMO", 200.0}, {2, null, "0001" + ano, "EMO", 400.0},
        {3, null, "0001" + ano, "EOA", -100.0}, {4, null, "0002" + ano, "EMO", 100.0}};
    // ID_REGEMPENHO and ID_EMPENHO both take e[0]; only empenho 1 is linked to an OF, and empenho
    // 3 is the negative annulment of empenho 2's 400.
    for (Object[] e : empenhos) {
      banco.sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_COMPRA, ID_CONTRATO, TIPO_DESPESA, VALOR, ID_ORGAO, "
          + "ID_EXERCICIO, ID_FICHA) VALUES (?, ?, ?, ?, ?, ?, '010000', ?, 7)", e[0], e[0], e[1], e[2], e[3], e[4], ano);
    }
    banco.sql("INSERT INTO RCMS (ID_RCMS, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA) VALUES (1, '010000', ?, ?, 7)", ano,
        dia(ano, "03-01"));
    // The winning RCMS item of 50 on ficha 7 is the 50,00 that
    // fichaDespesaMostraOrcadoUsadoEDisponivel expects.
    banco.sql("INSERT INTO RCMS_FORNECE_ITEM (ID_RCMS, ID_ORGAO, ID_EXERCICIO, VENCEDOR, VALOR) VALUES (1, '010000', ?, 'S', 50)", ano);
    // The ata belongs to supplier 3 on process P-10. It gets one material item of 100 units and
    // one service item of 12.
    banco.sql("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO) "
        + "VALUES (?, '010000', ?, 3, 'P-10')", "0001" + ano, ano);
    banco.sql("INSERT INTO LICITACAO_ATAREGISTRO_ITEM (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_MATERIAL, QUANTIDADE) "
        + "VALUES (?, '010000', ?, '0010001', 100)", "0001" + ano, ano);
    banco.sql("INSERT INTO LICITACAO_ATAREGISTRO_ITEM (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, SERVICO, QUANTIDADE) "
        + "VALUES (?, '010000', ?, 'MANUTENCAO DE IMPRESSORAS', 12)", "0001" + ano, ano);
    banco.sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'PREGAO')");
    banco.sql("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO, "
        + "DT_AB_ENVELOPES) VALUES ('00102024', 1, ?, '010000', 'P-10', 'MATERIAL DE ESCRITORIO', ?)", ano, dia(ano, "01-05"));
    // Suppliers 2 and 3 are the proponents of the PREGAO process P-10; supplier 1 never bids.
    for (int f = 2; f <= 3; f++) {
      banco.sql("INSERT INTO LICITACAO_PROPONENTE (ID_PROCESSO, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, ID_FORNECEDOR) "
          + "VALUES ('00102024', ?, '010000', 1, ?)", ano, f);
    }

    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new componente.Parceiro(componente.Parceiro.Parceiria.values()[0]));
    // Logs in only after all rows and globals are in place; principal is the window every menu
    // call below goes through.
    principal = Tela.entrarComoAdmin(banco);
  }

  @AfterClass
  public static void apagar() throws Exception {
    // Windows are hidden before BancoTeste.apagar disconnects, forces the database into shutdown
    // and drops the file.
    Tela.esconderJanelas();
    banco.apagar();
  }

  /**
   * For example, dia(ano - 1, "06-30") gives June 30 of last year. Date.valueOf throws
   * IllegalArgumentException if the text is not a valid yyyy-mm-dd.
   */
  private static Date dia(int ano, String mesDia) {
    return Date.valueOf(ano + "-" + mesDia);
  }

  private static void menu(String texto) {
    Tela.menu(principal, texto);
  }

  private static <T extends Container> T painel(Class<T> tipo) {
    return Tela.painel(principal, tipo);
  }

  private static void pesquisar(Container tela, String texto, String botao) {
    // Matches on the exact class JTextField, so instances of JTextField subclasses on the same
    // screen are skipped.
    JTextField campo = Tela.componente(tela, JTextField.class, c -> c.getClass() == JTextField.class);
    // Tela.noEdt takes a value-returning lambda, so the text is set on the event thread and null
    // is returned; the button click comes after.
    Tela.noEdt(() -> {
      campo.setText(texto);
      return null;
    });
    Tela.clicar(Tela.botao(tela, botao));
  }

  private static Object celula(JTable t, int linha, int coluna) {
    return Tela.noEdt(() -> t.getValueAt(linha, coluna));
  }

  private static int linhas(JTable t) {
    return Tela.noEdt(t::getRowCount);
  }

  private static JTable tabela(Container c, int i) {
    return Tela.noEdt(() -> Componentes.todos(c, JTable.class).get(i));
  }

  private static String relatorio(Window dlg) {
    // Relatorio.visualizado waits for the JasperViewer, takes its print and disposes the viewer;
    // the text then has one printed element per line.
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    return Relatorio.texto(Relatorio.visualizado());
  }

  private static void contem(String texto, String... partes) {
    for (String p : partes) {
      // The failure message carries the whole text, so a missing part can be compared with what
      // was actually printed.
      assertTrue("falta \"" + p + "\" em:\n" + texto, texto.contains(p));
    }
  }

  @Test
  public void consultaOfPorFornecedorMostraAOfEItens() {
    menu("Consulta OF");
    PesquisarOf p = painel(PesquisarOf.class);
    JComboBox<?> filtro = Tela.componente(p, JComboBox.class, c -> true);
    Tela.noEdt(() -> {
      // With filter entry 1 and "alfa", only OF 2 of CONSTRUTORA ALFA is expected, at 255,00:
      // items 10 × 25 = 250 plus IPI 5.
      filtro.setSelectedIndex(1);
      return null;
    });
    pesquisar(p, "alfa", "Filtrar");
    JTable ofs = tabela(p, 0);
    assertEquals(1, linhas(ofs));
    assertEquals("255,00", celula(ofs, 0, 3));
    JLabel of = Tela.componente(p, JLabel.class, l -> l.getText().contains("OF nº"));
    contem(of.getText(), "OF nº 0002/" + ano, "2 - CONSTRUTORA ALFA", "Contrato: 0002/" + ano);
    // The second table holds the selected OF's items; its first row shows the unit price of 25,00.
    assertEquals("25,00", celula(tabela(p, 1), 0, 4));

    Tela.noEdt(() -> {
      // With entry 2 and "papel", three rows are expected: OFs 1, 2 and 3 each carry a PAPEL A4
      // item, the excluded OF 3 included.
      filtro.setSelectedIndex(2);
      return null;
    });
    pesquisar(p, "papel", "Filtrar");
    assertEquals(3, linhas(ofs));
    Tela.noEdt(() -> {
      filtro.setSelectedIndex(0);
      return null;
    });
    // Entry 0 with "abc" matches nothing, and the item table must empty along with the OF list.
    pesquisar(p, "abc", "Filtrar");
    assertEquals(0, linhas(ofs));
    assertEquals(0, linhas(tabela(p, 1)));
    Tela.clicar(Tela.botao(p, "F12 - Fechar"));
    // Waits until the panel has left the main window's content pane, so that the closing has
    // finished before the next test.
    Tela.esperar(() -> Componentes.todos(principal.getContentPane(), PesquisarOf.class).isEmpty());
  }

  @Test
  public void saldoDeContratosEmTela() {
    menu("Saldo de Contratos");
    FrmConsultaSaldoContrato f = Tela.janela(FrmConsultaSaldoContrato.class);
    JTable t = tabela(f.getContentPane(), 0);
    // Three contract rows but two table rows: the amendment has no row of its own, and its 500 and
    // end date appear in contract 1's row.
    assertEquals(2, linhas(t));
    // 200,00 matches OF 1 (210 − 10) and 300,00 matches empenho 2 minus its annulment (400 − 100).
    // The balance is 1.000 + 500 − 200 − 300 = 1.000, and OF 3's 999 is not in it.
    Object[] esperado = {"0001/" + ano, "PAPELARIA CENTRAL", "31/12/" + (ano + 1), "1.000,00", "500,00", "200,00", "300,00",
        "1.000,00"};
    for (int i = 0; i < esperado.length; i++) {
      assertEquals(esperado[i], celula(t, 0, i));
    }
    // Contract 2's -50,00 matches 300 − 250 − 100: OF 2's items without the IPI, then the direct
    // empenho 4. The negative balance is drawn in red.
    assertEquals("-50,00", celula(t, 1, 7));
    assertEquals(Color.RED, Tela.noEdt(() -> t.prepareRenderer(t.getCellRenderer(1, 7), 1, 7).getForeground()));
    pesquisar(f, "alfa", "Pesquisar");
    assertEquals(1, linhas(t));
    pesquisar(f, "nenhum fornecedor com este nome bem comprido", "Pesquisar");
    assertEquals(0, linhas(t));
    Tela.noEdt(() -> {
      f.dispose();
      return null;
    });
  }

  @Test
  public void ultimosValoresPagosDoMaisRecente() {
    menu("Últimos valores pagos");
    FrmConsultaUltimosValores f = Tela.janela(FrmConsultaUltimosValores.class);
    JTable t = tabela(f.getContentPane(), 0);
    // "001.0001" is how material 0010001 is displayed; it is used as the search text.
    pesquisar(f, "001.0001", "Pesquisar");
    // Two rows, newest first: OF 2 (15/02, 25,00) and then OF 1 (20,00); the excluded OF 3 at 999
    // is not listed.
    assertEquals(2, linhas(t));
    assertEquals("15/02/" + ano, celula(t, 0, 0));
    assertEquals("CONSTRUTORA ALFA", celula(t, 0, 2));
    assertEquals("25,00", celula(t, 0, 7));
    assertEquals("PAPELARIA CENTRAL", celula(t, 1, 2));
    assertEquals("20,00", celula(t, 1, 7));
    // Empty search text yields a warning message instead of a result, read back through
    // Tela.responder.
    pesquisar(f, "", "Pesquisar");
    assertEquals("Informe o código ou a descrição do material.", Tela.responder(null));
    pesquisar(f, "cadeira", "Pesquisar");
    assertEquals(0, linhas(t));
    Tela.noEdt(() -> {
      f.dispose();
      return null;
    });
  }

  @Test
  public void consultaDeLicitacoesListaTodasEFiltraPorFornecedor() {
    menu("Consulta de Licitações");
    DlgConsultaLicitacoes d = Tela.janela(DlgConsultaLicitacoes.class);
    JTable t = tabela(d.getContentPane(), 0);
    // Two rows are expected, although only one process exists; that process has two proponents.
    assertEquals(2, linhas(t));
    assertEquals("PREGAO", celula(t, 0, 2));
    JComboBox<?> fornecedor = Tela.componente(d.getContentPane(), JComboBox.class, c -> true);
    // The supplier combo holds two entries, and picking entry 1 alone narrows the table to one
    // row, with no button click.
    assertEquals(2, (int) Tela.noEdt(fornecedor::getItemCount));
    Tela.noEdt(() -> {
      fornecedor.setSelectedIndex(1);
      return null;
    });
    assertEquals(1, linhas(t));
    assertEquals("MATERIAL DE ESCRITORIO", celula(t, 0, 3));
    Tela.noEdt(() -> {
      d.dispose();
      return null;
    });
  }

  @Test
  public void fornecedoresQueVenderamOuLicitaramOMaterial() {
    menu("Fornecedor por Produto");
    FrmFornecedorPorProduto f = Tela.janela(FrmFornecedorPorProduto.class);
    JTable t = tabela(f.getContentPane(), 0);
    pesquisar(f, "papel a4", "Pesquisar");
    // Expected order is by supplier name. ALFA both supplied (OF 2) and bid (proponent 2), BETA
    // only bid, and PAPELARIA supplied through OF 1.
    String[][] esperado = {{"CONSTRUTORA ALFA", "FORNECEU"}, {"CONSTRUTORA ALFA", "LICITOU"},
        {"DISTRIBUIDORA BETA", "LICITOU"}, {"PAPELARIA CENTRAL", "FORNECEU"}};
    assertEquals(esperado.length, linhas(t));
    for (int i = 0; i < esperado.length; i++) {
      assertEquals(esperado[i][0], celula(t, i, 1));
      assertEquals(esperado[i][1], celula(t, i, 2));
    }
    assertEquals(1L, ((Number) celula(t, 3, 3)).longValue()); // a OF excluída não conta
    pesquisar(f, "cadeira", "Pesquisar");
    assertEquals(0, linhas(t));
    Tela.noEdt(() -> {
      f.dispose();
      return null;
    });
  }

  @Test
  public void fichaDespesaMostraOrcadoUsadoEDisponivel() {
    menu("Ficha Despesa");
    PesquisarDespesa p = painel(PesquisarDespesa.class);
    JTable t = tabela(p, 0);
    assertEquals(2, linhas(t));
    // Ficha 7: 450,00 matches OF 1 at 200 plus OF 2 at 250, and 50,00 matches the winning RCMS
    // item. The available amount is 10.000 − 450 − 50 = 9.500. The expense code 33903000 is shown
    // with dots.
    Object[] esperado = {7, "ESCOLAS", "3.3.90.30.00 - MATERIAL DE CONSUMO", "01", "10.000,00", "450,00", "50,00", "9.500,00"};
    for (int i = 0; i < esperado.length; i++) {
      assertEquals(esperado[i], celula(t, 0, i));
    }
    // Ficha 8 has nothing used, so all 500 of it is available.
    assertEquals("500,00", celula(t, 1, 7));
    pesquisar(p, "8", "Filtrar");
    assertEquals(1, linhas(t));
    // "escolas" matches ficha 7 through its unit name, not through its number.
    pesquisar(p, "escolas", "Filtrar");
    assertEquals(7, celula(t, 0, 0));
    pesquisar(p, "uma despesa que não existe em ficha nenhuma", "Filtrar");
    assertEquals(0, linhas(t));
    Tela.clicar(Tela.botao(p, "F12 - Fechar"));
    Tela.esperar(() -> Componentes.todos(principal.getContentPane(), PesquisarDespesa.class).isEmpty());
  }

  @Test
  public void consultaAtaMostraAAtaEscolhidaComItens() {
    menu("Consulta Ata");
    PesquisarAta p = painel(PesquisarAta.class);
    // An empty filter opens the single ata straight into an AtaRegistroCadNew panel.
    pesquisar(p, "", "Filtrar");
    AtaRegistroCadNew ata = painel(AtaRegistroCadNew.class);
    contem(Tela.componente(ata, JLabel.class, l -> true).getText(), "0001/" + ano, "Processo:</b> P-10", "3 - DISTRIBUIDORA BETA");
    JTable itens = tabela(ata, 0);
    // The service item is listed first, with no material code, then PAPEL A4 with the code shown
    // as 001.0001.
    assertEquals(2, linhas(itens));
    assertEquals("MANUTENCAO DE IMPRESSORAS", celula(itens, 0, 1));
    assertEquals("001.0001", celula(itens, 1, 0));
    assertEquals("PAPEL A4", celula(itens, 1, 1));
    // A number with no ata leaves the search panel's list empty.
    pesquisar(p, "9999", "Filtrar");
    assertEquals(0, linhas(tabela(p, 0)));
    Tela.clicar(Tela.botao(p, "F12 - Fechar"));
    Tela.esperar(() -> Componentes.todos(principal.getContentPane(), PesquisarAta.class).isEmpty());
  }

  @Test
  public void relatorioDeSaldoDeContrato() {
    menu("Saldo de contrato");
    String t = relatorio(Tela.janela(DlgSaldoContrato.class));
    // The report figures match sums over both contracts: 1.300 = 1.000 + 300, 450 = 200 + 250, 400
    // = 300 + 100, 950 = 1.000 − 50.
    contem(t, "SALDO DE CONTRATOS", "0001/" + ano, "PAPELARIA CENTRAL", "0002/" + ano, "-50,00",
        "1.300,00", "500,00", "450,00", "400,00", "950,00");
  }

  @Test
  public void verificacaoDeSaldosNegativosListaSoOEstourado() {
    menu("Verificação de saldos negativos");
    DlgSaldoContrato d = Tela.janela(DlgSaldoContrato.class);
    assertFalse(Tela.noEdt(Tela.botao(d, "Todos os contratos")::isEnabled));
    String t = relatorio(d);
    contem(t, "CONTRATOS COM SALDO NEGATIVO", "0002/" + ano, "CONSTRUTORA ALFA", "-50,00");
    // Contract 1, with its positive balance of 1.000, must be left out of this report.
    assertFalse(t.contains("0001/" + ano));

    menu("Verificação de saldos negativos");
    DlgSaldoContrato ativos = Tela.janela(DlgSaldoContrato.class);
    JComboBox<?> situacao = Tela.componente(ativos, JComboBox.class, c -> true);
    Tela.noEdt(() -> {
      // With situation entry 1, no contract qualifies, and a message is shown instead of the
      // viewer.
      situacao.setSelectedIndex(1);
      return null;
    });
    Tela.clicar(Tela.botao(ativos, "F7 - Visualizar"));
    assertEquals("Nenhum contrato encontrado.", Tela.responder(null));
    Tela.noEdt(() -> {
      ativos.dispose();
      return null;
    });
  }

  @Test
  public void conferenciaDeContratosAtivosEInativos() {
    menu("Conferência de ativos/inativos");
    DlgSaldoContrato d = Tela.janela(DlgSaldoContrato.class);
    // From this menu, the negative-balance option is disabled.
    assertFalse(Tela.noEdt(Tela.botao(d, "Somente saldos negativos")::isEnabled));
    String t = relatorio(d);
    // Contract 1 is active until the end of next year through its amendment, and contract 2 ended
    // on 30/06 of last year; one of each is counted.
    contem(t, "CONFERÊNCIA DE CONTRATOS ATIVOS/INATIVOS", "0001/" + ano, "31/12/" + (ano + 1), "ATIVO",
        "0002/" + ano, "30/06/" + (ano - 1), "INATIVO", "Ativos: 1    Inativos: 1");
  }

  @Test
  public void dadosDoContratoComAditivos() {
    menu("Dados do contrato");
    // The period printed is the original contract's. The amendment is listed as 0001/ano-01, and
    // the total 1.500 = 1.000 + 500.
    String t = relatorio(Tela.janela(DlgContratoOpcao1.class));
    contem(t, "CONTRATO Nº 0001/" + ano, "1 - PAPELARIA CENTRAL", "PAPEL PARA AS ESCOLAS", "P-10",
        "01/01/" + (ano - 1) + " a 31/12/" + (ano - 1), "1.000,00", "0001/" + ano + "-01", "PRORROGACAO", "500,00", "1.500,00");
  }
}
