/*
 * Modal dialog listing a body's requisitions for the year that have no closing and are not
 * excluded. The constructor defines five text columns and fills the month combo. Both the combo's
 * listener and the end of the constructor call preencherTabela. Each call rebuilds the query from
 * the selected month, clears the table, adds one row per requisition and sets the total, so the
 * grid and the total come from the same result.
 */
package consulta;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Lista as RCMS do órgão e exercício ainda em aberto (sem baixa e não excluídas), com o valor dos
 * itens vencedores menos o desconto e o total. Filtra por mês.
 */
public class DlgRCMSsEmAberto extends HotkeyDialog {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    private final EddyTableModel dadosTabela = new EddyTableModel();
    private final JComboBox<String> txtMes = new JComboBox<String>();
    private final EddyNumericField txtTotal = new EddyNumericField();

    /** rodape não é usado: a consulta não imprime. */
    public DlgRCMSsEmAberto(Acesso acesso, String orgao, int exercicio, String rodape) {
        super(null, true);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        setTitle("Consulta");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Each pair is a header and an alignment code: R means right, C means center, anything
        // else means left. Every column is typed VARCHAR, because the values are put in as already
        // formatted text.
        String[][] colunas = {{"RCMS", "R"}, {"Data", "C"}, {"Destino", "L"}, {"Requerente", "L"}, {"Valor total", "R"}};
        for (String[] c : colunas) {
            EddyTableModel.Column col = new EddyTableModel.Column();
            col.setColumn(c[0]);
            col.setAlign(c[1].equals("R") ? SwingConstants.RIGHT : c[1].equals("C") ? SwingConstants.CENTER : SwingConstants.LEFT);
            col.setDataType(Types.VARCHAR);
            dadosTabela.addColumn(col);
        }
        JTable tblPrincipal = new JTable(dadosTabela);
        // Style 0 is plain; the total field below uses style 1, which is bold.
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        int[] tamanhoColunas = {60, 80, 250, 180, 100};
        for (int i = 0; i < tamanhoColunas.length; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Item 0 means no month filter, so indexes 1 to 12 are the month numbers used in the SQL.
        txtMes.addItem("todos os meses");
        for (int i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i).toLowerCase());
        }
        // Attached after the items are added, so only later selection changes refill the table.
        // The first fill is the explicit call at the end of the constructor.
        txtMes.addActionListener(e -> preencherTabela());
        txtTotal.setEditable(false);
        txtTotal.setFocusable(false);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFont(new Font("Dialog", 1, 11));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        JLabel lblExibir = new JLabel("Exibir:"), lblLista = new JLabel("Requisições em aberto (sem baixa):"),
                lblTotal = new JLabel("Total:");
        JScrollPane scroll = new JScrollPane(tblPrincipal);

        GroupLayout l = new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup(GroupLayout.LEADING)
                .add(l.createSequentialGroup().add(lblExibir).add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(lblLista)
                .add(scroll, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, l.createSequentialGroup().add(lblTotal)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
                .add(GroupLayout.TRAILING, btnFechar));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblExibir).add(txtMes))
                .add(lblLista)
                .add(scroll, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblTotal).add(txtTotal))
                .add(btnFechar));
        pack();
        centralizar();
        preencherTabela();
    }

    /** O índice do combo é o mês (0 = todos). */
    private void preencherTabela() {
        List<Object> valores = new ArrayList<Object>();
        valores.add(orgao);
        valores.add(exercicio);
        // The left join keeps requisitions with no winning quote, whose sum becomes 0 through
        // COALESCE. The discount is grouped rather than summed, so it is subtracted once per
        // requisition: winners of 100 and 50 with a discount of 20 give 130, and no winners with a
        // discount of 20 give -20. Rows whose BAIXA or EXCLUIDA is null do not equal "N" and are
        // left out.
        String sql = "SELECT R.ID_RCMS, R.DATA, D.NOME, R.REQUERENTE, SUM(COALESCE(FI.VALOR, 0)) - COALESCE(R.VL_DESCONTO, 0)\n"
                + "FROM RCMS R\n"
                + "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "LEFT JOIN RCMS_FORNECE_ITEM FI ON FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO\n"
                + " AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.VENCEDOR = 'S'\n"
                + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.BAIXA = 'N' AND R.EXCLUIDA = 'N'";
        // The selected index doubles as the month number, so the third month filters
        // EXTRACT(MONTH) = 3. It is appended after orgao and exercicio to match the placeholder
        // order.
        if (txtMes.getSelectedIndex() > 0) {
            sql += " AND EXTRACT(MONTH FROM R.DATA) = ?";
            valores.add(txtMes.getSelectedIndex());
        }
        // Every non-aggregated column of the select, R.VL_DESCONTO included, is listed in GROUP
        // BY.
        sql += "\nGROUP BY R.ID_RCMS, R.DATA, D.NOME, R.REQUERENTE, R.VL_DESCONTO ORDER BY R.ID_RCMS";
        dadosTabela.clearRows(false);
        double total = 0;
        for (Object[] o : Acesso.linhas(acesso.getConexao(), sql, valores.toArray())) {
            EddyTableModel.Row r = dadosTabela.addRow(false);
            r.setCellData(0, o[0]);
            r.setCellData(1, Util.parseSqlToBrDate(o[1]));
            r.setCellData(2, o[2]);
            r.setCellData(3, o[3]);
            // The cell shows the value formatted by parseSqlToBrFloat, while the total adds the
            // same column as a double.
            r.setCellData(4, Util.parseSqlToBrFloat(o[4]));
            total += Util.extrairDouble(o[4]);
        }
        // Stays 0 when no requisition matches.
        txtTotal.setValue(total);
        // Refreshes the view once, after all rows are in.
        dadosTabela.fireTableDataChanged();
    }
}
