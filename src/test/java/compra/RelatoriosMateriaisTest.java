package compra;

import static teste.BancoTeste.dia;
import static teste.Relatorio.contem;
import static teste.Relatorio.naoContem;
import static teste.Relatorio.visualizar;
import static teste.Tela.abrir;
import static teste.Tela.marcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import comum.DlgImprimirFornecedor;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import relatorio.RptGruposEstoque;
import relatorio.RptListaMaterial;
import relatorio.RptMaterialLista;
import teste.BancoTeste;
import teste.Componentes;
import teste.Relatorio;
import teste.Tela;

/** Relatórios de materiais, estoque, fornecedores, controle de RCMS e estimativa (J46-J49, J51, J68, J86, J87). */
public class RelatoriosMateriaisTest {

  private static BancoTeste banco;
  private static int ano;

  @BeforeClass
  public static void preparar() throws Exception {
    banco = new BancoTeste();
    ano = Global.exercicio;
    Global.id_estoque = 1;
    Global.Usuario.nome = "TESTE";
    banco.sql("UPDATE CONTABIL_ORGAO SET NOME = 'PREFEITURA DE TESTE' WHERE ID_ORGAO = '010000'");
    banco.inserir("ESTOQUE (ID_ESTOQUE, ID_ORGAO, NOME)", new Object[] {1, "010000", "ALMOXARIFADO"});
    banco.inserir("ESTOQUE_GRUPO_AUDESP (ID_GRUPOAUDESP, ID_AUDESP)", new Object[] {1, "1231101"}, new Object[] {2, "1231102"});
    banco.inserir("ESTOQUE_GRUPO (ID_ESTOQUE, ID_GRUPO, ID_REAL, ID_GRUPOAUDESP, NOME)",
        new Object[] {1, 1, 1, 1, "EXPEDIENTE"}, new Object[] {1, 2, 2, 2, "LIMPEZA"});
    banco.inserir("CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME)", new Object[] {1, "33903000", "MATERIAL DE CONSUMO"},
        new Object[] {2, "33903016", "MATERIAL DE EXPEDIENTE"}, new Object[] {3, "33903022", "MATERIAL DE LIMPEZA"});
    banco.inserir("ESTOQUE_GRUPO_SUBELEMENTO (ID_GRUPO, ID_REGDESPESA)", new Object[] {1, 2}, new Object[] {2, 3});
    banco.inserir("ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE)", new Object[] {"0010001", 1, "PAPEL A4", "RESMA"},
        new Object[] {"0010002", 1, "CANETA AZUL", "UN"}, new Object[] {"0020001", 2, "DETERGENTE", "FR"});
    for (String m : new String[] {"0010001", "0010002", "0020001"}) {
      banco.inserir("ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL)", new Object[] {1, m});
    }
    banco.inserir("FORNECEDOR_TIPO (ID_TIPO, NOME)", new Object[] {1, "FISICA"}, new Object[] {2, "JURIDICA"});
    banco.inserir("FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ, ID_TIPO, PIS_PASEP, CIDADE, ESTADO)",
        new Object[] {1, "010000", "PAPELARIA CENTRAL", "12345678000195", 2, null, "CAMPINAS", "SP"},
        new Object[] {2, "010000", "JOAO DA SILVA", "123.456.789-09", 1, "12345678900", "SANTOS", "SP"},
        new Object[] {3, "010000", "MARIA SOUZA", "98765432100", 1, null, "SOROCABA", "SP"});
    banco.inserir("CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, ID_PARENTE, NOME)",
        new Object[] {"020000", ano, "010000", null, "SECRETARIA DE EDUCACAO"},
        new Object[] {"020100", ano, "010000", "020000", "ESCOLAS"});
    banco.inserir("CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE)",
        new Object[] {10, "010000", ano, 1, "020100"}, new Object[] {20, "010000", ano, 1, "020100"});
    banco.inserir("COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, ID_FORNECEDOR, EXCLUIDA)",
        new Object[] {1, ano, "010000", dia("03-10"), 10, 1, "N"}, new Object[] {2, ano, "010000", dia("04-15"), 10, 2, "N"});
    Object[][] itens = {{1, 1, "0010001", 10.0, 20.0}, {2, 1, "0020001", 5.0, 8.0}, {3, 2, "0010002", 100.0, 1.5},
        {4, 2, "0010001", 2.0, 22.0}};
    for (Object[] i : itens) {
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, "
          + "QUANTIDADE, VL_UNITARIO, VALOR) VALUES (?, ?, ?, '010000', ?, (SELECT NOME FROM ESTOQUE_MATERIAL "
          + "WHERE ID_MATERIAL = ?), ?, ?, ?)", i[0], i[1], ano, i[2], i[2], i[3], i[4], (Double) i[3] * (Double) i[4]);
    }
    // OF 1 e OF 2 empenhadas e liquidadas (a OF 1 em duas parcelas); só a OF 2 (JOAO DA SILVA) é de pessoa física
    banco.inserir("CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, ID_ORGAO, ID_EXERCICIO, ID_COMPRA, ID_FICHA)",
        new Object[] {1, 1, "EMO", "010000", ano, 1, 10}, new Object[] {2, 2, "EMO", "010000", ano, 2, 10});
    banco.inserir("CONTABIL_LIQUIDACAO (ID_REGEMPENHO, ANULACAO, VALOR)", new Object[] {1, "N", 140.0}, new Object[] {1, "N", 100.0},
        new Object[] {2, "N", 194.0});
    banco.inserir("ESTOQUE_DESTINO (ID_ESTOQUE, ID_DESTINO, NOME)", new Object[] {1, 1, "ESCOLA CENTRAL"}, new Object[] {1, 2, "POSTO"});
    banco.inserir("RCMS (ID_RCMS, ID_ORGAO, ID_EXERCICIO, DATA, ID_DESTINO, AUTORIZADO, BAIXA)",
        new Object[] {1, "010000", ano, dia("01-05"), 1, "S", "S"}, new Object[] {2, "010000", ano, dia("02-05"), 1, "S", "N"},
        new Object[] {3, "010000", ano, dia("03-05"), 1, "N", "N"});
  }

  @After
  public void fecharJanelas() {
    Tela.fecharJanelas();
  }

  @AfterClass
  public static void apagar() throws Exception {
    banco.apagar();
  }

  private static void noEdt(Runnable r) {
    Tela.noEdt(() -> {
      r.run();
      return null;
    });
  }

  /** Relatório aberto direto, sem diálogo, como o menu faz. */
  private static String direto(Runnable emitir) {
    SwingUtilities.invokeLater(emitir);
    return Relatorio.texto(Relatorio.visualizado());
  }

  private static <T extends java.awt.Component> T campo(JDialog d, Class<T> tipo, int i) {
    return SwingUtilities.isEventDispatchThread() ? Componentes.todos(d, tipo).get(i)
        : Tela.noEdt(() -> Componentes.todos(d, tipo).get(i));
  }

  /** Escolhe o arquivo no JFileChooser que o relatório abriu. */
  private static void salvarComo(File f) {
    JDialog d = Tela.janela(JDialog.class, w -> !Componentes.todos(w, JFileChooser.class).isEmpty());
    noEdt(() -> {
      JFileChooser c = Componentes.primeiro(d, JFileChooser.class);
      c.setSelectedFile(f);
      c.approveSelection();
    });
  }

  @Test
  public void fornecedoresComFiltrosDeTipoENome() {
    Supplier<DlgImprimirFornecedor> criar = () -> new DlgImprimirFornecedor(banco.acesso, Global.Orgao.id,
        Global.Usuario.nome, Global.rodape, Global.exercicio + "");
    String t = visualizar(abrir(DlgImprimirFornecedor.class, criar));
    contem(t, "RELAÇÃO DE FORNECEDORES", "PAPELARIA CENTRAL", "12.345.678/0001-95", "JURIDICA", "123.456.789-09",
        "MARIA SOUZA", "SOROCABA/SP", "Quantidade de fornecedores: 3");

    DlgImprimirFornecedor d = abrir(DlgImprimirFornecedor.class, criar);
    JComboBox<?> tipo = campo(d, JComboBox.class, 0);
    noEdt(() -> tipo.setSelectedIndex(1));
    noEdt(() -> campo(d, JTextField.class, 0).setText("souza"));
    t = visualizar(d);
    contem(t, "TIPO: FISICA - NOME CONTENDO: SOUZA", "MARIA SOUZA", "Quantidade de fornecedores: 1");
    naoContem(t, "JOAO");

    DlgImprimirFornecedor d2 = abrir(DlgImprimirFornecedor.class, criar);
    noEdt(() -> campo(d2, JTextField.class, 0).setText("XYZ"));
    Tela.clicar(Tela.botao(d2, "F7 - Visualizar"));
    assertEquals("Nenhum fornecedor encontrado para os filtros informados.", Tela.responder(null));
    assertTrue(Tela.noEdt(d2::isShowing));
  }

  @Test
  public void materiaisSimplesPorNome() {
    String t = direto(() -> new RptMaterialLista(banco.acesso, true, Global.Orgao.id, Global.exercicio, Global.id_estoque,
        Global.rodape, Global.Usuario.nome, false).exibirRelatorio());
    contem(t, "RELAÇÃO DE MATERIAIS", "001.0001", "PAPEL A4", "RESMA", "002.0001", "DETERGENTE", "Quantidade de materiais: 3");
    assertTrue(t.indexOf("CANETA AZUL") < t.indexOf("DETERGENTE") && t.indexOf("DETERGENTE") < t.indexOf("PAPEL A4"));
  }

  @Test
  public void materiaisAgrupadosPorGrupo() {
    String t = direto(() -> new RptListaMaterial(banco.acesso, true).exibirRelatorio());
    contem(t, "Grupo: 1 - EXPEDIENTE", "Grupo: 2 - LIMPEZA", "Materiais no grupo: 2", "Materiais no grupo: 1");
    assertTrue(t.indexOf("PAPEL A4") < t.indexOf("Grupo: 2 - LIMPEZA") && t.indexOf("DETERGENTE") > t.indexOf("Grupo: 2"));
  }

  @Test
  public void gruposDeEstoque() {
    String t = direto(() -> new RptGruposEstoque(banco.acesso, true, Global.Orgao.id, Global.id_estoque, Global.rodape,
        Global.Usuario.nome, false).exibirRelatorio());
    contem(t, "GRUPOS DE ESTOQUE", "EXPEDIENTE", "1231101", "33903016", "LIMPEZA", "1231102", "33903022");
  }

  @Test
  public void controleDeRequisicoesPorSituacao() {
    Supplier<DlgImprimirControleRCMS> criar = () -> new DlgImprimirControleRCMS(null, banco.acesso);
    String t = visualizar(abrir(DlgImprimirControleRCMS.class, criar));
    contem(t, "CONTROLE DE REQUISIÇÕES - TODAS UNIDADES - ANO DE: " + ano, "ESCOLA CENTRAL", "LIBERADA", "PENDENTE",
        "NÃO AUTORIZADA", "Quantidade de requisições: 3");

    DlgImprimirControleRCMS d = abrir(DlgImprimirControleRCMS.class, criar);
    marcar(d, "Pendente");
    t = visualizar(d);
    contem(t, "05/02/" + ano, "PENDENTE", "Quantidade de requisições: 1");
    naoContem(t, "LIBERADA", "NÃO AUTORIZADA");

    d = abrir(DlgImprimirControleRCMS.class, criar);
    marcar(d, "Período:");
    JDialog dp = d;
    noEdt(() -> {
      campo(dp, EddyFormattedTextField.class, 0).setText("01/06/" + ano);
      campo(dp, EddyFormattedTextField.class, 1).setText("30/06/" + ano);
    });
    contem(visualizar(d), "Nenhuma requisição encontrada para os filtros informados.");
  }

  @Test
  public void comprasPorMaterialGrupoECodigo() {
    Supplier<DlgEntraMaterial> criar = () -> new DlgEntraMaterial(null, banco.acesso, "COMPRAS POR MATERIAL");
    DlgEntraMaterial d = abrir(DlgEntraMaterial.class, criar);
    marcar(d, "Por Material");
    noEdt(() -> {
      campo(d, JTextField.class, 5).setText("001.0001");
      campo(d, JTextField.class, 6).setText("PAPEL A4");
    });
    String t = visualizar(d);
    contem(t, "COMPRAS POR MATERIAL - MATERIAL: 001.0001 - PAPEL A4 - PERÍODO: Todos os exercícios", "0001", "0002",
        "PAPELARIA CENTRAL", "JOAO DA SILVA", "10 - 33903000 MATERIAL DE CONSUMO", "12,00", "244,00");
    naoContem(t, "CANETA", "DETERGENTE");

    DlgEntraMaterial g = abrir(DlgEntraMaterial.class, criar);
    marcar(g, "Por Grupo");
    marcar(g, "Por período:");
    noEdt(() -> {
      campo(g, JTextField.class, 3).setText("2");
      campo(g, JTextField.class, 4).setText("LIMPEZA");
    });
    t = visualizar(g);
    contem(t, "COMPRAS POR GRUPO - GRUPO: 2 - LIMPEZA", "PERÍODO: 01/01/" + ano + " à 31/12/" + ano, "DETERGENTE", "40,00");
    naoContem(t, "PAPEL A4", "CANETA");

    DlgEntraMaterial c = abrir(DlgEntraMaterial.class, criar);
    marcar(c, "Por Código da compra");
    noEdt(() -> campo(c, EddyFormattedTextField.class, 0).setText("2"));
    t = visualizar(c);
    contem(t, "COMPRAS POR CÓDIGO DA COMPRA", "CANETA AZUL", "PAPEL A4", "JOAO DA SILVA", "102,00", "194,00");
    naoContem(t, "DETERGENTE", "PAPELARIA");

    DlgEntraMaterial v = abrir(DlgEntraMaterial.class, criar);
    marcar(v, "Por Código da compra");
    noEdt(() -> {
      campo(v, EddyFormattedTextField.class, 0).setText("2");
      campo(v, EddyFormattedTextField.class, 1).setText("1000");
      campo(v, EddyFormattedTextField.class, 2).setText("2000");
    });
    Tela.clicar(Tela.botao(v, "F7 - Visualizar"));
    assertEquals("Nenhuma compra encontrada para os filtros informados.", Tela.responder(null));

    DlgEntraMaterial sem = abrir(DlgEntraMaterial.class, criar);
    marcar(sem, "Por Grupo");
    Tela.clicar(Tela.botao(sem, "F7 - Visualizar"));
    assertEquals("Código do grupo inválido!", Tela.responder(null));
  }

  @Test
  public void fornecedoresPessoaFisicaEmPdfECsv() throws Exception {
    Supplier<DlgImprimirFornecedoresPF> criar = () -> new DlgImprimirFornecedoresPF(banco.acesso, null);
    String t = visualizar(abrir(DlgImprimirFornecedoresPF.class, criar));
    contem(t, "FORNECEDORES PESSOA FÍSICA", "JOAO DA SILVA", "123.456.789-09", "12345678900", "MARIA SOUZA",
        "987.654.321-00", "Quantidade de fornecedores: 2");
    naoContem(t, "PAPELARIA");

    DlgImprimirFornecedoresPF d = abrir(DlgImprimirFornecedoresPF.class, criar);
    marcar(d, "Apenas fornecedores empenhados");
    marcar(d, "CSV");
    File f = File.createTempFile("fornecedores", ".csv");
    Tela.clicar(Tela.botao(d, "F7 - Visualizar"));
    salvarComo(new File(f.getPath().replace(".csv", "")));
    Tela.esperar(() -> !d.isShowing());
    assertEquals("Código;Nome;CPF;PIS/PASEP;Endereço;Cidade;Telefone\r\n2;JOAO DA SILVA;123.456.789-09;12345678900;;SANTOS/SP;\r\n",
        new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
    f.delete();

    DlgImprimirFornecedoresPF sem = abrir(DlgImprimirFornecedoresPF.class, criar);
    marcar(sem, "Filtrar por fichas de despesa");
    Tela.clicar(Tela.botao(sem, "F7 - Visualizar"));
    assertEquals("Nenhum fornecedor pessoa física encontrado para os filtros informados.", Tela.responder(null));
  }

  @Test
  public void estimativaParaLicitacaoEmPdfEXls() throws Exception {
    Supplier<DlgImprimirEstimativaLicitacao> criar = () -> new DlgImprimirEstimativaLicitacao(banco.acesso, null);
    DlgImprimirEstimativaLicitacao d = abrir(DlgImprimirEstimativaLicitacao.class, criar);
    marcar(d, "Filtrar por período");
    noEdt(() -> {
      campo(d, EddyFormattedTextField.class, 0).setText("01/01/" + ano);
      campo(d, EddyFormattedTextField.class, 1).setText("31/12/" + ano);
    });
    String t = visualizar(d);
    contem(t, "ESTIMATIVA PARA LICITAÇÃO", "Período: de 01/01/" + ano + " à 31/12/" + ano, "001.0001", "PAPEL A4", "12,00",
        "21,00", "252,00", "CANETA AZUL", "DETERGENTE", "Total estimado:", "442,00");

    File f = estimativaXls("01/04/" + ano, "30/04/" + ano);
    try (HSSFWorkbook w = new HSSFWorkbook(new FileInputStream(f))) {
      HSSFSheet s = w.getSheetAt(0);
      assertEquals("Estimativa para licitação", s.getRow(1).getCell(1).getStringCellValue());
      assertEquals("001.0001", s.getRow(5).getCell(0).getStringCellValue());
      assertEquals(2.0, s.getRow(5).getCell(2).getNumericCellValue(), 0);
      assertEquals("001.0002", s.getRow(6).getCell(0).getStringCellValue());
      assertEquals(6, s.getLastRowNum());
    }
    f.delete();

    DlgImprimirEstimativaLicitacao p = abrir(DlgImprimirEstimativaLicitacao.class, criar);
    marcar(p, "Filtrar por período");
    noEdt(() -> campo(p, EddyFormattedTextField.class, 0).setText("01/01/" + ano));
    Tela.clicar(Tela.botao(p, "F7 - Visualizar"));
    assertEquals("Preencha as datas do filtro!", Tela.responder(null));
    assertTrue(Tela.noEdt(p::isShowing));
  }

  @Test
  public void estimativaEmXlsComMaisDeMilMateriais() throws Exception {
    // uma OF do ano anterior, empenhada e liquidada, com 1100 materiais (o .xls aceita até 4000 estilos)
    int anterior = ano - 1;
    banco.inserir("CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, ID_PARENTE, NOME)",
        new Object[] {"020100", anterior, "010000", null, "ESCOLAS"});
    banco.inserir("CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE)",
        new Object[] {10, "010000", anterior, 1, "020100"});
    banco.inserir("COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, ID_FORNECEDOR, EXCLUIDA)",
        new Object[] {1, anterior, "010000", java.sql.Date.valueOf(anterior + "-06-10"), 10, 1, "N"});
    banco.inserir("CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, ID_ORGAO, ID_EXERCICIO, ID_COMPRA, ID_FICHA)",
        new Object[] {3, 1, "EMO", "010000", anterior, 1, 10});
    banco.inserir("CONTABIL_LIQUIDACAO (ID_REGEMPENHO, ANULACAO, VALOR)", new Object[] {3, "N", 1000.0});
    banco.sql("EXECUTE BLOCK AS DECLARE I INTEGER = 0; BEGIN WHILE (I < 1100) DO BEGIN "
        + "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, QUANTIDADE, "
        + "VL_UNITARIO, VALOR) VALUES (:I + 100, 1, " + anterior + ", '010000', LPAD(:I + 1, 7, '0'), 'ITEM ' || :I, 1, 1, 1); "
        + "I = I + 1; END END");
    File f = estimativaXls("01/01/" + anterior, "31/12/" + anterior);
    try (HSSFWorkbook w = new HSSFWorkbook(new FileInputStream(f))) {
      assertEquals(4 + 1100, w.getSheetAt(0).getLastRowNum());
    }
    f.delete();
  }

  /** Exporta a estimativa do período dado para um .xls e devolve o arquivo. */
  private File estimativaXls(String de, String ate) throws Exception {
    DlgImprimirEstimativaLicitacao x = abrir(DlgImprimirEstimativaLicitacao.class,
        () -> new DlgImprimirEstimativaLicitacao(banco.acesso, null));
    marcar(x, "Filtrar por período");
    marcar(x, "XLS");
    noEdt(() -> {
      campo(x, EddyFormattedTextField.class, 0).setText(de);
      campo(x, EddyFormattedTextField.class, 1).setText(ate);
    });
    File f = File.createTempFile("estimativa", ".xls");
    Tela.clicar(Tela.botao(x, "F7 - Visualizar"));
    salvarComo(f);
    Tela.esperar(() -> !x.isShowing());
    return f;
  }
}
