/*
 * Modal dialog that lists the AUDITORIA rows for one application and exercise, narrowed by user
 * and by a day range. The constructor fills the user combo, sets the range to the whole exercise
 * year and builds the layout. It then runs filtrar once, so the table is already filled when the
 * dialog opens. filtrar checks both dates, builds the parameters in placeholder order, clears the
 * model and reloads it newest first. Both the Fechar button and F5 dispose the dialog.
 */
package comum.consulta;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Auditoria: o que os usuários fizeram no aplicativo durante o exercício (tabela AUDITORIA, gravada
 * pelo framework: alterações de dados e rotinas abertas), filtrado por usuário e período.
 */
public class DlgConsultaRotinaUsuario extends HotkeyDialog {

  private final Acesso acesso;
  private final String aplicativo;
  private final int exercicio;
  private final JComboBox<CampoValor> cbUsuario = new JComboBox<>();
  private final EddyFormattedTextField txtData1 = new EddyFormattedTextField(), txtData2 = new EddyFormattedTextField();
  /**
   * Cells are never editable. Rows are only ever replaced as a whole by filtrar.
   */
  private final DefaultTableModel modelo = new DefaultTableModel(new Object[] {"Data/Hora", "Usuário", "Rotina"}, 0) {
    @Override
    public boolean isCellEditable(int r, int c) {
      return false;
    }
  };

  public DlgConsultaRotinaUsuario(Frame parent, Acesso acesso, String aplicativo, int exercicio) {
    super(parent, true);
    this.acesso = acesso;
    this.aplicativo = aplicativo;
    this.exercicio = exercicio;
    setTitle("Auditoria - " + exercicio);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The empty id stands for every user. filtrar tests it with isEmpty and leaves out the LOGIN
    // clause and its parameter.
    cbUsuario.addItem(new CampoValor("Todos", ""));
    try {
      Formulario.itens(acesso.getConexao(), "SELECT LOGIN, LOGIN AS NOME FROM USUARIO ORDER BY 1").forEach(cbUsuario::addItem);
    } catch (SQLException e) {
      Util.erro("Falha ao ler os usuários.", e);
    }
    for (EddyFormattedTextField t : new EddyFormattedTextField[] {txtData1, txtData2}) {
      t.setMask("##/##/####");
      t.setColumns(10);
    }
    // The default range spans the exercise year: exercise N gives 01/01/N to 31/12/N.
    txtData1.setText("01/01/" + exercicio);
    txtData2.setText("31/12/" + exercicio);
    JButton btnFiltrar = new JButton("Filtrar"), btnFechar = new JButton("F5 - Fechar");
    btnFiltrar.addActionListener(e -> filtrar());
    btnFechar.addActionListener(e -> dispose());
    JPanel filtro = new JPanel(new BorderLayout());
    filtro.add(Formulario.criar("Usuário:", cbUsuario, "Data inicial:", txtData1, "Data final:", txtData2), BorderLayout.WEST);
    JPanel pnlFiltrar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlFiltrar.add(btnFiltrar);
    filtro.add(pnlFiltrar, BorderLayout.SOUTH);
    JTable tabela = new JTable(modelo);
    tabela.getColumnModel().getColumn(0).setPreferredWidth(130);
    tabela.getColumnModel().getColumn(2).setPreferredWidth(500);
    JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    botoes.add(btnFechar);
    add(filtro, BorderLayout.NORTH);
    add(new JScrollPane(tabela));
    add(botoes, BorderLayout.SOUTH);
    // The first filter runs before sizing and placing, so the dialog appears with rows already
    // loaded.
    filtrar();
    setSize(800, 520);
    setLocationRelativeTo(parent);
  }

  @Override
  protected void eventoF5() {
    dispose();
  }

  private void filtrar() {
    // If either date fails validation, a warning is shown and the table keeps its current rows.
    if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
      Util.mensagemAlerta("Informe um período válido!");
      return;
    }
    String login = ((CampoValor) cbUsuario.getSelectedItem()).getId();
    // Values must follow the placeholder order: application, exercise, start day, end day, then
    // login only when it is appended. List.of is immutable, so it is copied into an ArrayList to
    // allow that add.
    List<Object> valores = new ArrayList<>(List.of(aplicativo, exercicio,
        new java.sql.Date(Util.parseBrStrToDate(txtData1.getText()).getTime()),
        new java.sql.Date(Util.parseBrStrToDate(txtData2.getText()).getTime())));
    if (!login.isEmpty()) valores.add(login);
    // The table is cleared before querying, so a failed query leaves it empty rather than stale.
    modelo.setRowCount(0);
    try {
      // CAST(DATA AS DATE) compares whole days, so rows from any time on the end day are included.
      for (Object[] l : Acesso.consultar(acesso.getConexao(), "SELECT DATA, LOGIN, ROTINA FROM AUDITORIA "
          + "WHERE ID_APLICATIVO = ? AND ID_EXERCICIO = ? AND CAST(DATA AS DATE) BETWEEN ? AND ?"
          + (login.isEmpty() ? "" : " AND LOGIN = ?") + " ORDER BY DATA DESC", valores.toArray())) {
        // Only the timestamp is reformatted into Brazilian text. Login and routine are shown as
        // returned.
        modelo.addRow(new Object[] {Util.parseSqlToBrTimestamp((java.util.Date) l[0]), l[1], l[2]});
      }
    } catch (SQLException e) {
      Util.erro("Falha ao consultar a auditoria.", e);
    }
  }
}
