/*
 * Checks the requisition reports by building each print dialog directly, showing it, pressing F7 -
 * Visualizar and searching the text taken from the previewed report. Requisicoes.cadastros and
 * inserir seed the shared database once with the requisitions of the year, and encerrar releases
 * it after the class. The user globals are set to an administrator before any dialog is built. The
 * expected figures, such as the 193,00 total over four requisitions, come from that seeded data.
 */
package comum.rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import compra.Global;
import compra.rcms.Requisicoes;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Relatorio;
import teste.Tela;

/** Relatórios de requisições do período: geral, baixadas, aguardando autorização, por unidade e por destino (J50, J52-J55). */
public class RelatoriosRcmsTest {

  private static BancoTeste banco;

  @BeforeClass
  public static void preparar() throws Exception {
    banco = new BancoTeste();
    Requisicoes.cadastros(banco);
    Requisicoes.inserir(banco);
    // Set after the seeding; the tests pass these globals to the dialog constructors.
    Global.Usuario.nome = "ADMINISTRADOR";
    Global.Usuario.login = "ADMIN";
    Global.administrador = true;
  }

  @AfterClass
  public static void apagar() throws Exception {
    Requisicoes.encerrar(banco);
  }

  /** Abre o diálogo como o menu (modal), clica em F7 - Visualizar e devolve os textos do relatório. */
  private static String visualizar(JDialog dlg) {
    // setVisible on a modal dialog blocks until it closes, so it is posted to the Swing thread and
    // Tela.janela waits for it to show.
    SwingUtilities.invokeLater(() -> dlg.setVisible(true));
    Tela.janela(dlg.getClass());
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    return Relatorio.texto(Relatorio.visualizado());
  }

  private static void contem(String texto, String... partes) {
    for (String p : partes) {
      // The failure message shows the missing fragment together with the whole text.
      assertTrue(p + " em\n" + texto, texto.contains(p));
    }
  }

  @Test
  public void requisicoesDoPeriodoComSituacaoETotal() {
    String t = visualizar(new DlgImprimirRcms(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, true, ""));
    // Cells come out one per line, so a row's values are matched joined by newlines.
    contem(t, "REQUISIÇÕES - PERÍODO: 01/01/" + Global.exercicio + " A 31/12/" + Global.exercicio,
        "ESCOLA CENTRAL\nJOAO\nAGUARDANDO AUTORIZAÇÃO\n75,00", "PEDRO\nBLOQUEADA\n8,00", "ANA\nBAIXADA\n100,00",
        "Requisições: 4", "193,00");
  }

  @Test
  public void faixaDeNumerosEPeriodoSemRequisicoes() {
    DlgImprimirRcms dlg = new DlgImprimirRcms(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, true, "");
    SwingUtilities.invokeLater(() -> dlg.setVisible(true));
    Tela.janela(DlgImprimirRcms.class);
    EddyFormattedTextField inicio = Tela.componente(dlg, EddyFormattedTextField.class, f -> true);
    // A period in the previous year finds nothing; then the end is restored and number 2 leaves
    // only MARIA's requisition.
    inicio.setText("01/01/" + (Global.exercicio - 1));
    // The second date field is found by excluding the first.
    EddyFormattedTextField fim = Tela.componente(dlg, EddyFormattedTextField.class, f -> f != inicio);
    fim.setText("31/12/" + (Global.exercicio - 1));
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    assertEquals("Nenhuma requisição encontrada para as opções informadas!", Tela.responder(null));
    fim.setText("31/12/" + Global.exercicio);
    Tela.componente(dlg, componente.EddyNumericField.class, f -> true).setText("2");
    Tela.clicar(Tela.botao(dlg, "F7 - Visualizar"));
    String t = Relatorio.texto(Relatorio.visualizado());
    contem(t, "MARIA", "Requisições: 1", "10,00");
    assertFalse(t.contains("JOAO"));
  }

  @Test
  public void baixadas() {
    String t = visualizar(new DlgImprimirRcmsData(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape,
        1, Global.administrador, Global.id_unidade, false));
    contem(t, "REQUISIÇÕES BAIXADAS - PERÍODO", "ANA\nBAIXADA\n100,00", "Requisições: 1");
  }

  @Test
  public void aguardandoAutorizacaoSoDaUnidadeDeQuemNaoEAdministrador() {
    // As administrator with no unit all three waiting requisitions appear; without administrator
    // rights only those of unit 020100 remain, leaving MARIA out.
    String t = visualizar(new DlgImprimirRcmsData(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape,
        2, true, null, false));
    contem(t, "REQUISIÇÕES AGUARDANDO AUTORIZAÇÃO - PERÍODO", "JOAO", "MARIA", "PEDRO", "Requisições: 3");
    t = visualizar(new DlgImprimirRcmsData(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape,
        2, false, "020100", false));
    contem(t, "JOAO", "PEDRO", "Requisições: 2");
    assertFalse(t.contains("MARIA"));
  }

  @Test
  public void porUnidadesAgrupaPelaUnidadeAdministrativaDaFicha() {
    String t = visualizar(new DlgImprimirRcmsUnidade(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape));
    // Grouped by the ficha's unit: two without a unit total 110,00 and one in the secretariat
    // 83,00, and 110,00 + 83,00 = 193,00.
    contem(t, "REQUISIÇÕES POR UNIDADES", "NÃO INFORMADO\n2\n", "Total do grupo:\n110,00", "SECRETARIA DE EDUCACAO\n1\n",
        "Total do grupo:\n83,00", "193,00");
  }

  @Test
  public void porDestinosAgrupaPeloDestino() {
    String t = visualizar(new DlgImprimirRcmsDestino(banco.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape));
    // Grouped by destination, with the same two group totals as the unit report.
    contem(t, "REQUISIÇÕES POR DESTINOS", "ESCOLA CENTRAL\n1\n", "Total do grupo:\n83,00", "POSTO DE SAUDE\n2\n",
        "Total do grupo:\n110,00");
  }
}
