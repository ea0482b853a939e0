/*
 * Opens DlgRCMSsEmAberto with the global organ, exercise and footer over the requisitions from
 * Requisicoes. It checks the open list, the total and the month filter. RCMS 1 gets a discount of
 * 5 and RCMS 3 is marked excluded before the dialog is built.
 */
package consulta;

import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;
import compra.Global;
import compra.rcms.Requisicoes;
import java.time.LocalDate;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;

/** Consulta > RCMSs em aberto (J37). */
public class DlgRCMSsEmAbertoTest {

  private static BancoTeste banco;

  @BeforeClass
  public static void preparar() throws Exception {
    banco = new BancoTeste();
    Requisicoes.cadastros(banco);
    Requisicoes.inserir(banco);
    banco.sql("UPDATE RCMS SET VL_DESCONTO = 5 WHERE ID_RCMS = 1");
    banco.sql("UPDATE RCMS SET EXCLUIDA = 'S' WHERE ID_RCMS = 3");
  }

  @AfterClass
  public static void apagar() throws Exception {
    banco.apagar();
  }

  @Test
  public void listaAsRcmsSemBaixaComTotalEFiltraPorMes() {
    DlgRCMSsEmAberto dlg = new DlgRCMSsEmAberto(banco.acesso, Global.Orgao.id, Global.exercicio, Global.rodape);
    JTable tabela = Componentes.primeiro(dlg.getContentPane(), JTable.class);
    EddyNumericField total = Componentes.primeiro(dlg.getContentPane(), EddyNumericField.class);

    assertEquals("a 3 está excluída e a 4 baixada", 2, tabela.getRowCount());
    assertEquals("ESCOLA CENTRAL", tabela.getValueAt(0, 2));
    assertEquals("70,00", tabela.getValueAt(0, 4));
    assertEquals("MARIA", tabela.getValueAt(1, 3));
    assertEquals("80,00", total.getText());

    JComboBox<?> mes = Componentes.primeiro(dlg.getContentPane(), JComboBox.class);
    // The expected rows sit in the current month's entry and none in the next one's. For December,
    // 12 % 12 + 1 = 1 wraps to January.
    mes.setSelectedIndex(LocalDate.now().getMonthValue() % 12 + 1);
    assertEquals(0, tabela.getRowCount());
    mes.setSelectedIndex(LocalDate.now().getMonthValue());
    assertEquals(2, tabela.getRowCount());
    dlg.dispose();
  }
}
