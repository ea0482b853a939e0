/*
 * Exercises further listings (certificates, contracts and aditivos, expense items, bidding
 * modalities, sub-elements, notices, classes, CRC, monthly quotas and reservations) the way a user
 * would through the main window. The database is seeded once with one supplier, one supplier
 * class, one expense element and fichas 7 and 8 with 1000 budgeted each. Most tests give percorrer
 * a rejection message and three records built by reg. It includes two records, alters the second
 * and deletes the first, checking each step by a fragment searched in grid rows joined with " | ".
 * The database and the principal window are shared, and the quota test replaces principal with a
 * new login.
 */
package comum.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Parceiro;
import comum.DlgImprimirReserva;
import comum.licitacao.DadosFornecedor;
import comum.licitacao.Modalidade;
import compra.FrmPrincipal;
import compra.Global;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Relatorio;
import teste.Tela;

/** Cadastros e movimentos da issue 8 (J08, J09, J11-J17, J35, J74) como o usuário os usa. */
public class RegistrosTest {

  private static BancoTeste banco;
  private static FrmPrincipal principal;
  /**
   * Copy of Global.exercicio taken in entrar; typed dates and expected grid text are built from
   * it.
   */
  private static int ano;
  /**
   * Current month, read once; the quota test uses it, and the reservation-limit test derives a
   * different month from it.
   */
  private static final int MES = LocalDate.now().getMonthValue();

  @BeforeClass
  public static void entrar() throws Exception {
    Global.entidade = "PREFEITURA DE TESTE";
    Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
    banco = new BancoTeste();
    ano = Global.exercicio;
    banco.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
    // Parameter row for the organ and year with RESERVA_DOTACAO set to 'S', under which the
    // reservation tests run.
    banco.sql("INSERT INTO COMPRA_PARAMETRO (ID_ORGAO, ID_EXERCICIO, RESERVA_DOTACAO) VALUES ('010000', ?, 'S')", ano);
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'PAPELARIA CENTRAL')");
    banco.sql("INSERT INTO FORNECEDOR_CLASSE (ID_CLASSE, ID_ORGAO, NOME) VALUES (1, '010000', 'MATERIAL DE ESCRITORIO')");
    banco.sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NIVEL, NOME) VALUES (1, '33903001', 5, 'MATERIAL DE CONSUMO')");
    // Fichas 7 and 8 both point at element 1, which is why their grid rows read MATERIAL DE
    // CONSUMO.
    for (int f : new int[]{7, 8}) {
      banco.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, VL_ORCADA) "
          + "VALUES (?, '010000', ?, 1, 1000)", f, ano);
    }
    // The login goes through entrarNoSistema, so the quota test can log in again the same way.
    principal = entrarNoSistema();
  }

  private static FrmPrincipal entrarNoSistema() throws Exception {
    return Tela.entrarComoAdmin(banco);
  }

  @AfterClass
  public static void sair() throws Exception {
    Tela.esconderJanelas();
    banco.apagar();
  }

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
    // preencher returns the form so its Salvar can be clicked; the contract test also calls
    // preencher alone to refill or clear fields without saving.
    Tela.clicar(Tela.botao(preencher(tela, colunasTextos), "Salvar"));
  }

  private static Formulario preencher(Listagem tela, String... colunasTextos) {
    Tela.esperar(() -> !Componentes.todos(tela, Formulario.class).isEmpty());
    Formulario f = Tela.noEdt(() -> Componentes.primeiro(tela, Formulario.class));
    Tela.noEdt(() -> {
      for (int i = 0; i < colunasTextos.length; i += 2) {
        String coluna = colunasTextos[i];
        // JTextComponent also covers text areas such as TEXTO in notices; a pair naming no field
        // makes get() throw.
        Componentes.todos(f, JTextComponent.class).stream().filter(t -> coluna.equals(t.getName())).findFirst().get()
            .setText(colunasTextos[i + 1]);
      }
      return null;
    });
    return f;
  }

  private static void salvo(Listagem tela) {
    // A closed form marks a successful save or a cancel; after a refused save the form stays open.
    Tela.esperar(() -> Componentes.todos(tela, Formulario.class).isEmpty());
  }

  /** As linhas da grade, cada uma com as células separadas por " | " (na thread do Swing). */
  private static List<String> grade(Listagem tela) {
    JTable t = Componentes.primeiro(tela, JTable.class);
    List<String> l = new ArrayList<>();
    for (int r = 0; r < t.getRowCount(); r++) {
      StringBuilder sb = new StringBuilder();
      for (int c = 0; c < t.getColumnCount(); c++) {
        // An empty cell leaves two spaces between separators, as in the "|  |" of the aditivo row;
        // a null cell prints as "null".
        sb.append(c > 0 ? " | " : "").append(t.getValueAt(r, c));
      }
      l.add(sb.toString());
    }
    return l;
  }

  private static List<String> linhas(Listagem tela) {
    return Tela.noEdt(() -> grade(tela));
  }

  private static void selecionar(Listagem tela, String trecho) {
    Tela.noEdt(() -> {
      List<String> l = grade(tela);
      // The first row containing the fragment is selected, and with none get() throws, so a
      // fragment must not also match an earlier row.
      int r = l.indexOf(l.stream().filter(x -> x.contains(trecho)).findFirst().get());
      Componentes.primeiro(tela, JTable.class).setRowSelectionInterval(r, r);
      return null;
    });
  }

  /** Na thread do Swing. */
  private static boolean temLinha(Listagem tela, String trecho) {
    // Matching is by substring, so a fragment can be any run of cells, such as "2 | PREGAO".
    return grade(tela).stream().anyMatch(l -> l.contains(trecho));
  }

  private static boolean mostra(Listagem tela, String trecho) {
    return Tela.noEdt(() -> temLinha(tela, trecho));
  }

  /**
   * Incluir com os campos vazios é recusado com a mensagem dada; inclui os registros um e dois,
   * altera o dois, exclui o um e fecha. Cada registro: o trecho esperado na grade e os pares coluna,
   * texto.
   */
  private static void percorrer(Listagem tela, String recusa, Object[] um, Object[] dois, Object[] alterado) {
    // Saving the empty form brings up the recusa message and leaves the form open for the first
    // record.
    menu(tela, "Incluir");
    salvar(tela);
    assertEquals(recusa, Tela.responder(null));
    // The first record reuses the form that is still open, so only dois needs a new Incluir; r ==
    // dois compares references.
    for (Object[] r : new Object[][]{um, dois}) {
      if (r == dois) {
        menu(tela, "Incluir");
      }
      // r[1] is the String[] packed by reg, cast back from Object.
      salvar(tela, (String[]) r[1]);
      salvo(tela);
      // The save is confirmed first by the form closing, then by its fragment appearing.
      Tela.esperar(() -> temLinha(tela, (String) r[0]));
    }
    selecionar(tela, (String) dois[0]);
    menu(tela, "Alterar");
    // alterado carries only the fields to change and the rest keep the second record's values; in
    // crc only DT_VALIDADE moves to 28/02 of the next year.
    salvar(tela, (String[]) alterado[1]);
    Tela.esperar(() -> temLinha(tela, (String) alterado[0]));
    // The second record's fragment must include a cell that the alteration changes, or this check
    // would still find it.
    assertFalse(mostra(tela, (String) dois[0]));

    selecionar(tela, (String) um[0]);
    menu(tela, "Excluir");
    Tela.responder("Excluir o registro selecionado?", "Sim");
    Tela.esperar(() -> !temLinha(tela, (String) um[0]));
    // The altered record must survive the deletion of the first.
    assertTrue(mostra(tela, (String) alterado[0]));
    menu(tela, "Fechar");
    Tela.esperar(() -> tela.getParent() == null && principal.mnuMovimento.isEnabled());
  }

  /**
   * Packs the grid fragment and the field pairs, which percorrer reads back as r[0] and r[1].
   */
  private static Object[] reg(String naGrade, String... colunasTextos) {
    return new Object[]{naGrade, colunasTextos};
  }

  private static int contar(String sql) {
    return banco.acesso.getPrimeiroValorInt(banco.acesso.novaTransacao(), sql);
  }

  @Test
  public void certidoesComValidadeESituacao() {
    // With validity at the end of this year the row reads VÁLIDA; after the dates move to 2020 it
    // reads VENCIDA.
    percorrer(abrir("Certidões", DadosFornecedor.class), "Informe o campo Fornecedor!",
        reg("CND FEDERAL", "ID_FORNECEDOR", "1", "NOME", "CND FEDERAL", "DT_VALIDADE", "31/12/" + ano),
        reg("FGTS | 123 | 01/01/" + ano + " | 31/12/" + ano + " | VÁLIDA", "ID_FORNECEDOR", "1", "NOME", "FGTS",
            "NUMERO", "123", "DT_EMISSAO", "01/01/" + ano, "DT_VALIDADE", "31/12/" + ano),
        reg("PAPELARIA CENTRAL | FGTS | 123 | 01/01/2020 | 30/06/2020 | VENCIDA", "DT_EMISSAO", "01/01/2020",
            "DT_VALIDADE", "30/06/2020"));
  }

  @Test
  public void contratoEAditivoQueApareceSobOContrato() {
    Contrato tela = abrir("Contratos e aditivos", Contrato.class);
    // ID_CONTRATO is typed as number followed by year and shown as number/year; VALOR typed as
    // 1000,00 shows as 1.000,00.
    percorrer(tela, "Informe o campo Fornecedor!",
        reg("0002/" + ano + " | Contrato", "ID_CONTRATO", "0002" + ano, "ID_FORNECEDOR", "1", "VALOR", "500,00",
            "DT_INICIO", "01/01/" + ano, "DT_TERMINO", "31/12/" + ano),
        reg("0001/" + ano + " | Contrato | PAPELARIA CENTRAL | 10/" + ano + " | 1.000,00", "ID_CONTRATO", "0001" + ano,
            "ID_FORNECEDOR", "1", "ID_PROCESSO", "10/" + ano, "VALOR", "1000,00", "DT_INICIO", "01/02/" + ano, "DT_TERMINO", "31/12/" + ano),
        reg("0001/" + ano + " | Contrato | PAPELARIA CENTRAL | 10/" + ano + " | 1.200,00", "VALOR", "1200,00"));
    // A new listing adds an aditivo whose ID_PARENTE is contract 0001 of the year; it gets suffix
    // -01 and is listed under its contract.
    Contrato outra = abrir("Contratos e aditivos", Contrato.class);
    menu(outra, "Incluir");
    salvar(outra, "ID_PARENTE", "0001" + ano, "ID_FORNECEDOR", "1", "VALOR", "300,00", "DT_INICIO", "01/01/" + ano,
        "DT_TERMINO", "30/06/" + (ano + 1));
    salvo(outra);
    Tela.esperar(() -> temLinha(outra, "-01 | Aditivo"));
    List<String> l = linhas(outra);
    int i = l.indexOf(l.stream().filter(x -> x.startsWith("0001/" + ano + " | Contrato")).findFirst().get());
    // The row right after the contract must be its aditivo, indented by six spaces and with an
    // empty process cell.
    assertTrue(l.get(i + 1), l.get(i + 1).startsWith("      0001/" + ano + "-01 | Aditivo | PAPELARIA CENTRAL |  | 300,00"));
    menu(outra, "Fechar");
  }

  @Test
  public void contratoRecusaAditivoSemContratoNumeroRepetidoTerminoAntesDoInicioEExclusaoComAditivo() throws Exception {
    // A contract and an aditivo whose id extends it, used for the duplicate-number and
    // delete-with-aditivo checks.
    banco.sql("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_FORNECEDOR) VALUES ('00092020', '010000', 1)");
    banco.sql("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_FORNECEDOR) VALUES ('0009202001', '010000', '00092020', 1)");
    Contrato tela = abrir("Contratos e aditivos", Contrato.class);
    String[] base = {"ID_FORNECEDOR", "1", "VALOR", "1,00", "DT_INICIO", "01/01/2020", "DT_TERMINO", "31/12/2020"};
    menu(tela, "Incluir");
    // Each case is field, value and expected message: missing parent, number already taken, number
    // without year, end before start.
    for (String[] caso : new String[][]{{"ID_PARENTE", "00082020", "Contrato 0008/2020 não cadastrado!"},
        {"ID_CONTRATO", "00092020", "Contrato já cadastrado!"},
        {"ID_CONTRATO", "0009", "Informe o número e o ano do contrato!"},
        {"DT_TERMINO", "31/12/2019", "Término anterior ao início!"}}) {
      // base is refilled every round, so each case differs from valid data only in its own field.
      preencher(tela, base);
      salvar(tela, caso[0], caso[1]);
      assertEquals(caso[2], Tela.responder(null));
      // Clears both ids so that one case's value does not carry over into the next.
      preencher(tela, "ID_PARENTE", "", "ID_CONTRATO", "");
    }
    Tela.clicar(Tela.botao(tela, "Cancelar"));
    salvo(tela);
    selecionar(tela, "0009/2020 | Contrato");
    menu(tela, "Excluir");
    // The deletion is refused while an aditivo exists, and STARTING WITH counts the contract and
    // its aditivo, both still present.
    assertEquals("Exclua antes os aditivos do contrato!", Tela.responder(null));
    assertEquals(2, contar("SELECT COUNT(*) FROM CONTABIL_CONTRATO WHERE ID_CONTRATO STARTING WITH '00092020'"));
    menu(tela, "Fechar");
  }

  @Test
  public void itensDeDespesa() {
    percorrer(abrir("Item de despesa", Metas.class), "Informe o campo Descrição!",
        reg("COMBUSTIVEL", "NOME", "COMBUSTIVEL"), reg("MERENDA", "NOME", "MERENDA"), reg("ALIMENTACAO", "NOME", "ALIMENTACAO"));
    // ALIMENTACAO, the altered second record, is stored for the year.
    assertEquals(1, contar("SELECT COUNT(*) FROM COMPRA_META WHERE ID_EXERCICIO = " + ano + " AND NOME = 'ALIMENTACAO'"));
  }

  @Test
  public void modalidadesComCodigoUnico() {
    Modalidade tela = abrir("Modalidades licitação", Modalidade.class);
    // The third reg changes only NOME, so the altered row keeps code 2.
    percorrer(tela, "Informe o campo Código!", reg("1 | CONVITE", "ID_MODALIDADE", "1", "NOME", "CONVITE"),
        reg("2 | PREGAO", "ID_MODALIDADE", "2", "NOME", "PREGAO"), reg("2 | TOMADA DE PRECOS", "NOME", "TOMADA DE PRECOS"));
    Modalidade outra = abrir("Modalidades licitação", Modalidade.class);
    menu(outra, "Incluir");
    // Code 2 still belongs to the altered row, so a new record with it is refused.
    salvar(outra, "ID_MODALIDADE", "2", "NOME", "OUTRA");
    assertEquals("Código já cadastrado!", Tela.responder(null));
    Tela.clicar(Tela.botao(outra, "Cancelar"));
    salvo(outra);
    menu(outra, "Fechar");
  }

  @Test
  public void subelementosComMascaraEDespesaPai() {
    Subelemento tela = abrir("Sub-elemento", Subelemento.class);
    menu(tela, "Incluir");
    // The parent is the first eight digits: 33903099001 needs 3.3.90.30.99, which is absent, while
    // 33903001001 finds the seeded 33903001. A null message means the save succeeds.
    for (String[] caso : new String[][]{{"3390300", "Código incompleto!"}, {"33903099001", "Despesa 3.3.90.30.99 não cadastrada!"},
        {"33903001001", null}}) {
      // The same form is reused across cases because a refused save keeps it open.
      salvar(tela, "ID_DESPESA", caso[0], "NOME", "GAS");
      if (caso[1] != null) {
        assertEquals(caso[1], Tela.responder(null));
      }
    }
    salvo(tela);
    assertEquals(List.of("3.3.90.30.01.001 | GAS | Não | Sim"), linhas(tela));
    // Saved at level 6 with ID_PARENTE 1, the seeded 33903001 row.
    assertEquals(1, contar("SELECT COUNT(*) FROM CONTABIL_DESPESA WHERE ID_DESPESA = '33903001001' AND NIVEL = 6 AND ID_PARENTE = 1"));
    menu(tela, "Fechar");
    // Waits for the close before the listing is opened again.
    Tela.esperar(() -> tela.getParent() == null);
    percorrer(abrir("Sub-elemento", Subelemento.class), "Informe o campo Código!",
        reg("3.3.90.30.01.002 | AGUA", "ID_DESPESA", "33903001002", "NOME", "AGUA"),
        reg("3.3.90.30.01.003 | GELO", "ID_DESPESA", "33903001003", "NOME", "GELO"),
        reg("3.3.90.30.01.003 | CARVAO", "NOME", "CARVAO"));
  }

  @Test
  public void comunicados() {
    // Notice rows show the creation date and the login, so today's date from componente.Util
    // builds the fragment.
    String hoje = componente.Util.hoje();
    percorrer(abrir("Comunicado", Comunicado.class), "Informe o campo Assunto!",
        reg("FERIADO", "ASSUNTO", "FERIADO", "TEXTO", "Não haverá expediente."),
        reg(hoje + " | RECESSO | ADMIN", "ASSUNTO", "RECESSO", "TEXTO", "Recesso de fim de ano."),
        reg("NATAL", "ASSUNTO", "NATAL"));
  }

  @Test
  public void classes() {
    percorrer(abrir("Classes", Classe.class), "Informe o campo Nome!", reg("LIMPEZA", "NOME", "LIMPEZA"),
        reg("INFORMATICA", "NOME", "INFORMATICA"), reg("TECNOLOGIA", "NOME", "TECNOLOGIA"));
  }

  @Test
  public void crc() {
    // The CRC rows are numbered 1 and 2 in the order they were included and show the supplier's
    // class.
    percorrer(abrir("CRC", CRC.class), "Informe o campo Fornecedor!",
        reg("1 | PAPELARIA CENTRAL", "ID_FORNECEDOR", "1", "DT_EMISSAO", "01/01/" + ano, "DT_VALIDADE", "31/12/" + ano),
        reg("2 | PAPELARIA CENTRAL | MATERIAL DE ESCRITORIO | 01/03/" + ano + " | 30/06/", "ID_FORNECEDOR", "1", "DT_EMISSAO", "01/03/" + ano,
            "DT_VALIDADE", "30/06/" + ano),
        reg("2 | PAPELARIA CENTRAL | MATERIAL DE ESCRITORIO | 01/03/" + ano + " | 28/02/" + (ano + 1), "DT_VALIDADE", "28/02/" + (ano + 1)));
  }

  @Test
  public void cotaMensalViraPrevisaoDeDespesaNoProximoLogin() throws Exception {
    CotaMensalSubelemento tela = abrir("Planejamento inicial - Cota mensal", CotaMensalSubelemento.class);
    String mes = componente.Util.getNomeMes(MES);
    percorrer(tela, "Informe o campo Ficha!", reg("8 | MATERIAL DE CONSUMO | " + mes + " | 50,00", "ID_FICHA", "8", "MES",
        String.valueOf(MES), "VALOR", "50,00"),
        reg("7 | MATERIAL DE CONSUMO | " + mes + " | 100,00", "ID_FICHA", "7", "MES", String.valueOf(MES), "VALOR", "100,00"),
        reg("7 | MATERIAL DE CONSUMO | " + mes + " | 250,00", "VALOR", "250,00"));
    CotaMensalSubelemento outra = abrir("Planejamento inicial - Cota mensal", CotaMensalSubelemento.class);
    menu(outra, "Incluir");
    // The same ficha and month as the existing quota are refused.
    salvar(outra, "ID_FICHA", "7", "MES", String.valueOf(MES), "VALOR", "1,00");
    assertEquals("Cota já lançada para a ficha no mês!", Tela.responder(null));
    // Only MES changes in the same form, and month 13 is refused.
    salvar(outra, "MES", "13");
    assertEquals("Mês 13 não cadastrado!", Tela.responder(null));
    Tela.clicar(Tela.botao(outra, "Cancelar"));
    salvo(outra);
    menu(outra, "Fechar");
    Tela.esperar(() -> principal.mnuMovimento.isEnabled());

    // The old window is hidden and principal replaced by a new login, whose label must show
    // 250,00: ficha 7's altered quota for the current month, since ficha 8's 50,00 was deleted.
    FrmPrincipal anterior = principal;
    Tela.noEdt(() -> {
      anterior.setVisible(false);
      return null;
    });
    principal = entrarNoSistema();
    // Finding the label with this exact text is the check.
    Tela.componente(principal.getContentPane(), JLabel.class, l -> "Previsão de Despesa: 250,00".equals(l.getText()));
  }

  @Test
  public void reservaDeDotacaoEORelatorio() throws Exception {
    String hoje = componente.Util.hoje();
    ReservaDotacao_FaseIV tela = abrir("Reserva de Dotação", ReservaDotacao_FaseIV.class);
    // After the cycle only ficha 8's FESTA reservation with 250,00 remains.
    percorrer(tela, "Informe o campo Ficha!", reg(hoje + " | 7 | MATERIAL DE CONSUMO | 100,00 | OBRAS",
        "ID_FICHA", "7", "VALOR", "100,00", "HISTORICO", "OBRAS"),
        reg(hoje + " | 8 | MATERIAL DE CONSUMO | 200,00 | FESTA | ADMIN", "ID_FICHA", "8", "VALOR", "200,00", "HISTORICO", "FESTA"),
        reg(hoje + " | 8 | MATERIAL DE CONSUMO | 250,00 | FESTA | ADMIN", "VALOR", "250,00"));

    Tela.menu(principal, "Reserva de dotação");
    DlgImprimirReserva dlg = Tela.janela(DlgImprimirReserva.class);
    Tela.noEdt(() -> {
      // The third text field takes the ficha, set to 8.
      Componentes.todos(dlg, JTextComponent.class).get(2).setText("8");
      return null;
    });
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    String texto = Relatorio.texto(Relatorio.visualizado());
    // The report must list only ficha 8's reservation, one in all.
    assertTrue(texto, texto.contains("RESERVAS DE DOTAÇÃO") && texto.contains("FESTA") && texto.contains("250,00")
        && !texto.contains("OBRAS") && texto.contains("Quantidade de reservas: 1"));

    Tela.menu(principal, "Reserva de dotação");
    DlgImprimirReserva outro = Tela.janela(DlgImprimirReserva.class);
    Tela.noEdt(() -> {
      // A period in the previous year holds no reservations and gives the message below.
      Componentes.todos(outro, JTextComponent.class).get(0).setText("01/01/" + (ano - 1));
      Componentes.todos(outro, JTextComponent.class).get(1).setText("31/12/" + (ano - 1));
      return null;
    });
    Tela.clicar(Tela.botao(outro, "F7 - Visualizar"));
    assertEquals("Nenhuma reserva encontrada no período.", Tela.responder(null));
    Tela.clicar(Tela.botao(outro, "F5 - Cancelar"));
  }

  @Test
  public void reservaNaoPassaDoSaldoDaFichaNemDaCota() throws Exception {
    // Picks a month that never equals MES: 2 when the current month is January, 1 otherwise.
    int mes = MES == 1 ? 2 : 1;
    java.sql.Date data = java.sql.Date.valueOf(LocalDate.of(ano, mes, 15));
    // Ficha 9 has 1000 budgeted, with a reservation of 700 and a purchase item of 100 in the
    // chosen month.
    banco.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA) VALUES (9, '010000', ?, 1000)", ano);
    banco.sql("INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES (90, '010000', ?, 9, ?, 700)",
        ano, data);
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, EXCLUIDA) VALUES (90, ?, '010000', ?, 9, 'N')", ano, data);
    banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (90, 90, ?, '010000', 100)", ano);
    ReservaDotacao_FaseIV tela = abrir("Reserva de Dotação", ReservaDotacao_FaseIV.class);
    String dia = String.format("15/%02d/%d", mes, ano);
    menu(tela, "Incluir");
    salvar(tela, "DATA", dia, "ID_FICHA", "9", "VALOR", "200,01");
    // Balance 1000 − 700 − 100 = 200,00, so 200,01 is refused.
    assertEquals("Saldo insuficiente na ficha! Saldo: 200,00", Tela.responder(null));
    // A date from the previous year is refused even with a small value.
    salvar(tela, "DATA", "01/01/" + (ano - 1), "VALOR", "1,00");
    assertEquals("A data deve ser do exercício " + ano + "!", Tela.responder(null));

    // A quota of 850 for the month leaves 850 − 700 − 100 = 50,00, so 50,01 is refused and 50,00
    // accepted.
    banco.sql("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, MES, VALOR) VALUES (9, '010000', ?, ?, 850)",
        ano, mes);
    salvar(tela, "DATA", dia, "VALOR", "50,01");
    assertEquals("Cota insuficiente! Saldo da cota: 50,00", Tela.responder(null));
    salvar(tela, "VALOR", "50,00");
    salvo(tela);
    // 700 already stored plus 50 saved gives 750.
    assertEquals(750, contar("SELECT SUM(VALOR) FROM CONTABIL_RESERVA WHERE ID_FICHA = 9"));
    menu(tela, "Fechar");
  }
}
