/*
 * Drives the screen that turns authorized requisitions into purchase orders, stored as COMPRA rows
 * with COMPRA_ITEM lines, and then checks the database. The database and its fixed records are set
 * up once. Each test calls abrir to reseed the four requisitions, mark the chosen ones as
 * authorized in lot 5 and open the screen from the menu, and fechar waits for the screen to leave
 * the main window so that the next abrir finds a new one. An import is chosen either by RCMS
 * through the combo box or by lot through the numeric field and Filtrar. In the tests shown,
 * Importar leads to the date dialog, and in lot mode the term dialog comes first.
 */
package compra.rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;
import compra.DlgData;
import compra.FrmPrincipal;
import compra.Global;
import comum.compra.DlgSelecionaLotes;
import comum.compra.DlgSelecionarPrazo;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;
import teste.Tela;

/** Importar Requisições: uma OF por RCMS e fornecedor vencedor, por RCMS ou por lote (J30). */
public class ImportarRCMSTest {

  private static BancoTeste banco;
  private static FrmPrincipal principal;
  private ImportarRCMS tela;

  @BeforeClass
  public static void entrar() throws Exception {
    banco = new BancoTeste();
    Requisicoes.cadastros(banco);
    Tela.entrar(Tela.propriedades(banco, java.time.LocalDate.now().getMonthValue()), "ADMIN", "ADMIN");
    principal = Tela.janela(FrmPrincipal.class);
  }

  @After
  public void fechar() {
    Tela.clicar(Tela.botao(tela, "Fechar"));
    // Without this wait, the next abrir could find the panel that is still closing.
    Tela.esperar(() -> Componentes.todos(principal.getContentPane(), ImportarRCMS.class).isEmpty());
  }

  @AfterClass
  public static void apagar() throws Exception {
    Requisicoes.encerrar(banco);
  }

  /** As quatro requisições, com as dadas autorizadas e no lote 5, e a tela aberta pelo menu. */
  private void abrir(String autorizadas) throws Exception {
    Requisicoes.inserir(banco);
    // The ids are joined straight into the IN list; lot 5 is the one the lot-mode tests filter by.
    banco.sql("UPDATE RCMS SET AUTORIZADO = 'S', LOTE = 5 WHERE ID_RCMS IN (" + autorizadas + ")");
    Requisicoes.abrir(principal, "IMPORTAR_RCMS");
    Tela.esperar(() -> !Componentes.todos(principal.getContentPane(), ImportarRCMS.class).isEmpty());
    tela = Tela.componente(principal.getContentPane(), ImportarRCMS.class, p -> true);
  }

  /** A grade das OFs a gerar (a outra é a dos itens). */
  private JTable ofs() {
    // The OF grid is told apart from the item grid by its six columns; get throws if no such table
    // is shown.
    return Componentes.todos(tela, JTable.class).stream().filter(t -> t.getColumnCount() == 6).findFirst().get();
  }

  private void escolherRcms(String id) {
    // The first combo box on the screen is taken as the RCMS selector.
    JComboBox<?> combo = Tela.componente(tela, JComboBox.class, c -> true);
    Tela.noEdt(() -> {
      Util.selecionarItemCombo(id, combo);
      return null;
    });
  }

  /** Clica em Importar e responde a data das OFs (null cancela). */
  private void importar(String data) {
    Tela.clicar(Tela.botao(tela, "Importar"));
    informarData(data);
  }

  private void informarData(String data) {
    DlgData dlg = Tela.janela(DlgData.class);
    // null empties the field and presses Cancelar instead of OK.
    Tela.componente(dlg, EddyFormattedTextField.class, f -> true).setText(data == null ? "" : data);
    Tela.clicar(Tela.botao(dlg, data == null ? "Cancelar" : "OK"));
  }

  private int numero(String sql) {
    return banco.acesso.getPrimeiroValorInt(banco.acesso.getConexao(), sql);
  }

  @Test
  public void porRcmsGeraUmaOFPorFornecedorComOsItensVencedores() throws Exception {
    abrir("1, 2");
    escolherRcms("1");
    // RCMS 1's items are won by two different suppliers, CANETA AZUL by 1 and PAPEL A4 by 2, so it
    // yields two OFs.
    assertEquals(2, (int) Tela.noEdt(() -> ofs().getRowCount()));
    importar("30/06/" + Global.exercicio);
    assertEquals("RCMS importada com sucesso!", Tela.responder(null));

    // The date typed as 30/06 is stored as the year's June 30.
    assertEquals(2, numero("SELECT COUNT(*) FROM COMPRA WHERE ID_RCMS = 1 AND DATA = '" + Global.exercicio + "-06-30'"));
    // PAPEL A4 won at 50 for a quantity of 10, so its unit value is 5.
    assertEquals(1, numero("SELECT COUNT(*) FROM COMPRA C JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA "
        + "WHERE C.ID_RCMS = 1 AND C.ID_FORNECEDOR = 2 AND I.DESCRICAO = 'PAPEL A4' AND I.VL_UNITARIO = 5"));
    assertEquals(1, numero("SELECT COUNT(*) FROM COMPRA C JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA "
        + "WHERE C.ID_RCMS = 1 AND C.ID_FORNECEDOR = 1 AND I.DESCRICAO = 'CANETA AZUL' AND I.VALOR = 25"));
    assertEquals(1, numero("SELECT COUNT(*) FROM RCMS WHERE ID_RCMS = 1 AND BAIXA = 'S'"));
    // Every winning quote of RCMS 1 must now point to the OF created for it.
    assertEquals(0, numero("SELECT COUNT(*) FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = 1 AND VENCEDOR = 'S' AND ID_COMPRA IS NULL"));
    assertEquals(0, numero("SELECT COUNT(*) FROM RCMS WHERE ID_RCMS = 2 AND BAIXA = 'S'"));
  }

  @Test
  public void porLoteGravaOPrazoEscolhidoNasOFsENasRcmsDoLoteSo() throws Exception {
    abrir("1, 2");
    // Taking RCMS 2 out of lot 5 leaves only RCMS 1's two OFs in the lot view.
    banco.sql("UPDATE RCMS SET LOTE = NULL WHERE ID_RCMS = 2");
    Tela.clicar(Tela.botao(tela, "Por Lote:"));
    // The lot field is told apart from the other numeric field by lying more than 20 pixels from
    // the top.
    Tela.componente(tela, EddyNumericField.class, f -> f.getY() > 20).setText("5");
    Tela.clicar(Tela.botao(tela, "Filtrar"));
    Tela.esperar(() -> ofs().getRowCount() == 2);

    Tela.clicar(Tela.botao(tela, "Importar"));
    DlgSelecionarPrazo prazo = Tela.janela(DlgSelecionarPrazo.class);
    Tela.clicar(Tela.botao(prazo, "OK"));
    assertEquals("Informe o prazo de entrega e o prazo de pagamento!", Tela.responder(null));
    Tela.noEdt(() -> {
      // The first entry is expected to be prazo 3, the only term cadastros seeds, and 30 is the
      // payment term that must reach PREV_PGTO and PREVISAOPAG.
      Componentes.primeiro(prazo.getContentPane(), JComboBox.class).setSelectedIndex(0);
      Componentes.primeiro(prazo.getContentPane(), EddyNumericField.class).setText("30");
      return null;
    });
    Tela.clicar(Tela.botao(prazo, "OK"));
    informarData("30/06/" + Global.exercicio);
    assertEquals("RCMS importada com sucesso!", Tela.responder(null));

    assertEquals(2, numero("SELECT COUNT(*) FROM COMPRA WHERE ID_RCMS = 1 AND ID_PRAZO = 3 AND PREV_PGTO = 30"));
    // A count of 1 shows that only RCMS 1, the one left in the lot, received the term.
    assertEquals(1, numero("SELECT COUNT(*) FROM RCMS WHERE ID_PRAZO = 3 AND PREVISAOPAG = 30 AND BAIXA = 'S'"));

    // A RCMS importada depois, por RCMS, fica com o seu próprio prazo (nenhum).
    escolherRcms("2");
    importar("30/06/" + Global.exercicio);
    assertEquals("RCMS importada com sucesso!", Tela.responder(null));
    assertEquals(1, numero("SELECT COUNT(*) FROM COMPRA WHERE ID_RCMS = 2 AND ID_PRAZO IS NULL AND PREV_PGTO IS NULL"));
    assertEquals(1, numero("SELECT COUNT(*) FROM RCMS WHERE ID_RCMS = 2 AND ID_PRAZO IS NULL AND BAIXA = 'S'"));
  }

  @Test
  public void ofRecusadaPeloBancoNaoGravaItensNemBaixaARcms() throws Exception {
    abrir("2");
    // The check constraint makes the database reject any COMPRA dated July 1, so saving the OF
    // fails in the middle of the import.
    banco.sql("ALTER TABLE COMPRA ADD CONSTRAINT OF_FORA_DE_01_07 CHECK (DATA <> '" + Global.exercicio + "-07-01')");
    escolherRcms("2");
    importar("01/07/" + Global.exercicio);
    assertTrue(Tela.responder(null).startsWith("Falha ao salvar compra."));
    Tela.noEdt(() -> null); // a importação termina na thread do Swing antes das consultas
    // None of the partial work may survive the failure: no items, no write-off and no quote linked
    // to an OF.
    assertEquals(0, numero("SELECT COUNT(*) FROM COMPRA_ITEM"));
    assertEquals(0, numero("SELECT COUNT(*) FROM RCMS WHERE ID_RCMS = 2 AND BAIXA = 'S'"));
    assertEquals(0, numero("SELECT COUNT(*) FROM RCMS_FORNECE_ITEM WHERE ID_COMPRA IS NOT NULL"));
    banco.sql("ALTER TABLE COMPRA DROP CONSTRAINT OF_FORA_DE_01_07");
  }

  @Test
  public void itemAcimaDoSaldoDaAtaNaoImportaPorRcmsNemPorLote() throws Exception {
    abrir("1, 2");
    // RCMS 2 is tied to an ata whose item 0101 allows a quantity of 4, while its CLIPES item asks
    // for 5.
    banco.sql("UPDATE RCMS SET ATA_REGISTRO = '00022026', ID_PROCESSO = '5/2026' WHERE ID_RCMS = 2");
    banco.sql("UPDATE RCMS_ITEM SET ID_MATERIAL = '0101' WHERE ID_REGRCMS = 21");
    banco.sql("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO) "
        + "VALUES ('00022026', '010000', ?, 1, '5/2026')", Global.exercicio);
    banco.sql("INSERT INTO LICITACAO_ATAREGISTRO_ITEM (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_MATERIAL, QUANTIDADE) "
        + "VALUES ('00022026', '010000', ?, '0101', 4)", Global.exercicio);
    // Por RCMS, com a linha clicada (itens à vista): 5 pedidos, 4 na ata.
    escolherRcms("2");
    Tela.noEdt(() -> {
      ofs().setRowSelectionInterval(0, 0);
      // A synthetic single click at (5, 5) on the selected row loads that OF's items, as a user
      // click would.
      ofs().dispatchEvent(new MouseEvent(ofs(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
      return null;
    });
    importar("30/06/" + Global.exercicio);
    assertTrue(Tela.responder(null).startsWith("Impossível Salvar! Não há saldo disponível"));
    // Por lote, com as RCMS 1 e 2 marcadas e nenhuma linha clicada.
    Tela.clicar(Tela.botao(tela, "Por Lote:"));
    Tela.componente(tela, EddyNumericField.class, f -> f.getY() > 20).setText("5");
    Tela.clicar(Tela.botao(tela, "Filtrar"));
    // Three rows: RCMS 1's two suppliers plus RCMS 2's one.
    Tela.esperar(() -> ofs().getRowCount() == 3);
    Tela.clicar(Tela.botao(tela, "Importar"));
    // Cancelling the term dialog still leads on to the date dialog.
    Tela.clicar(Tela.botao(Tela.janela(DlgSelecionarPrazo.class), "Cancelar"));
    informarData("30/06/" + Global.exercicio);
    assertTrue(Tela.responder(null).startsWith("Impossível Salvar! Não há saldo disponível"));
    // The lot import stops as a whole, so RCMS 1 gets no OF either.
    assertEquals(0, numero("SELECT COUNT(*) FROM COMPRA WHERE ID_RCMS IN (1, 2)"));
  }

  @Test
  public void dataAnteriorAUltimaOFOuCanceladaNaoImporta() throws Exception {
    abrir("2");
    // Removing the seeded OF 1 leaves no earlier OF date to compare against.
    banco.sql("DELETE FROM COMPRA");
    escolherRcms("2");
    // Cancelling the date dialog imports nothing.
    importar(null);
    // A single OF dated June 30 becomes the latest, so January 1 must be refused.
    banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (1, ?, '010000', ?)",
        Global.exercicio, java.sql.Date.valueOf(Global.exercicio + "-06-30"));
    importar("01/01/" + Global.exercicio);
    assertTrue(Tela.responder(null).startsWith("Data inferior à úatima data de compra: 30/06/"));
    assertEquals(1, numero("SELECT COUNT(*) FROM COMPRA"));
    assertEquals(0, numero("SELECT COUNT(*) FROM RCMS WHERE ID_RCMS = 2 AND BAIXA = 'S'"));
  }

  @Test
  public void itemDeServicoForaDaAtaELigadoAUmServicoDaAta() throws Exception {
    abrir("2");
    // The ata for RCMS 2 has only service items, so CLIPES has no match and must be linked to one
    // of them by hand.
    banco.sql("UPDATE RCMS SET ATA_REGISTRO = '00012026' WHERE ID_RCMS = 2");
    for (String servico : new String[]{"MANUTENCAO PREDIAL", "LIMPEZA"}) {
      banco.sql("INSERT INTO LICITACAO_ATAREGISTRO_ITEM (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, SERVICO) VALUES ('00012026', '010000', ?, ?)",
          Global.exercicio, servico);
    }
    escolherRcms("2");
    importar("30/06/" + Global.exercicio);
    DlgSelecionaLotes lotes = Tela.janela(DlgSelecionaLotes.class);
    JTable itens = Tela.componente(lotes, JTable.class, t -> true);
    // The dialog lists the one unmatched item, CLIPES in column 1, with column 2 left for the
    // chosen service.
    assertEquals(List.of(1, "CLIPES"), Tela.noEdt(() -> List.of(itens.getRowCount(), itens.getValueAt(0, 1))));
    Tela.clicar(Tela.botao(lotes, "Confirmar"));
    assertEquals("Escolha o serviço da ata de todos os itens!", Tela.responder(null));
    Tela.noEdt(() -> {
      // Setting column 2 stands in for choosing the service in that cell.
      itens.setValueAt("MANUTENCAO PREDIAL", 0, 2);
      return null;
    });
    Tela.clicar(Tela.botao(lotes, "Confirmar"));
    assertEquals("RCMS importada com sucesso!", Tela.responder(null));
    assertEquals(1, numero("SELECT COUNT(*) FROM COMPRA_ITEM WHERE DESCRICAO = 'CLIPES' AND SERVICO = 'MANUTENCAO PREDIAL'"));
  }
}
