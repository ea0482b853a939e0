/*
 * Builds DlgOFsEmAberto directly on a fresh database, with no login or menu, and checks which OFs
 * it lists as open, its total field and its month filter. All tables and fields are read straight
 * from the test thread.
 */
package consulta;

import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;
import java.sql.Date;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import teste.BancoTeste;
import teste.Componentes;

public class DlgOFsEmAbertoTest {

  private static BancoTeste banco;

  @BeforeClass
  public static void preparar() throws Exception {
    banco = new BancoTeste();
    int ano = compra.Global.exercicio;
    banco.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'PAPELARIA CENTRAL')");
    banco.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO) VALUES (7, '010000', ?)", ano);
    // OF 1 carries a discount of 10 and an IPI of 5; OFs 2 and 3 have neither. All three are dated
    // in the current exercise.
    Object[][] ofs = {{1, ano + "-01-10", 10.0, 5.0}, {2, ano + "-02-15", null, null}, {3, ano + "-02-20", null, null}};
    for (Object[] of : ofs) {
      banco.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_FICHA, EXCLUIDA, "
          + "VL_DESCONTO, VL_IPI) VALUES (?, ?, '010000', ?, 1, 7, 'N', ?, ?)",
          of[0], ano, Date.valueOf((String) of[1]), of[2], of[3]);
    }
    // Item values per OF: OF 1 has 100 + 50, OF 2 has 200, OF 3 has 80.
    Object[][] itens = {{1, 1, 100.0}, {2, 1, 50.0}, {3, 2, 200.0}, {4, 3, 80.0}};
    for (Object[] it : itens) {
      banco.sql("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) "
          + "VALUES (?, ?, ?, '010000', ?)", it[0], it[1], ano, it[2]);
    }
    // OF 3 gets an empenho, and the test expects it to drop out of the list.
    banco.sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_COMPRA, ID_ORGAO, ID_EXERCICIO) "
        + "VALUES (1, 1, 3, '010000', ?)", ano);
  }

  @AfterClass
  public static void apagar() throws Exception {
    banco.apagar();
  }

  @Test
  public void listaAsOFsSemEmpenhoComTotalEFiltraPorMes() {
    DlgOFsEmAberto dlg = new DlgOFsEmAberto(banco.acesso);
    JTable tabela = Componentes.primeiro(dlg.getContentPane(), JTable.class);
    EddyNumericField total = Componentes.primeiro(dlg.getContentPane(), EddyNumericField.class);

    assertEquals(2, tabela.getRowCount());
    // OF 1 shows 150 − 10 + 5 = 145, and the total 345 = 145 + 200 leaves out OF 3's 80.
    assertEquals("145,00", tabela.getValueAt(0, 3));
    assertEquals("PAPELARIA CENTRAL", tabela.getValueAt(1, 2));
    assertEquals("345,00", total.getText());

    // The month combo is the one with 13 entries. Index 2 keeps only February's OF 2, while OF 3,
    // also February, stays hidden by its empenho.
    JComboBox<?> mes = Componentes.todos(dlg.getContentPane(), JComboBox.class).stream()
        .filter(c -> c.getItemCount() == 13).findFirst().get();
    mes.setSelectedIndex(2);
    assertEquals(1, tabela.getRowCount());
    assertEquals("200,00", tabela.getValueAt(0, 3));
    assertEquals("200,00", total.getText());
    dlg.dispose();
  }
}
