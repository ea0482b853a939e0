/*
 * Runs one custom query and lists its result in a read-only table, with a status line giving the
 * row count or a failure. The public constructor reads the name and SQL by id through ler and
 * hands them to the package constructor, which the editor also calls directly with unsaved text.
 * That constructor swaps each session marker for a JDBC placeholder and binds the values in order.
 * It then reads every row through texto and rolls the transaction back before the connection
 * closes. The editor also uses texto to show stored SQL.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Executa uma consulta personalizada e mostra o resultado numa grade. No SQL, :EXERCICIO, :MES e
 * :ORGAO valem o exercício, o mês de trabalho e o órgão da sessão. Um SQL inválido mostra o erro do
 * banco. Nada do que a consulta fizer é confirmado.
 */
public class FrmExibirConsultaPersonalizada extends HotkeyDialog {

    /**
     * Case-insensitive and ending on a word boundary: :mes and :MES both match, while :MESES does
     * not because a letter follows.
     */
    private static final Pattern PARAMETRO = Pattern.compile(":(EXERCICIO|MES|ORGAO)\\b", Pattern.CASE_INSENSITIVE);

    public FrmExibirConsultaPersonalizada(Frame parent, Acesso acesso, int id_consulta, int exercicio,
            String aplicativo, String login, byte mes, String texto, String orgao) {
        // ler is static so it can run inside the this(...) call; a failed read surfaces as a
        // RuntimeException from the constructor.
        this(parent, acesso, ler(acesso, id_consulta), exercicio, mes, orgao);
    }

    /** consulta: o nome e o SQL. */
    FrmExibirConsultaPersonalizada(Frame parent, Acesso acesso, String[] consulta, int exercicio, byte mes, String orgao) {
        super(parent, true);
        setTitle("Consulta Personalizada - " + consulta[0]);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        DefaultTableModel modelo = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        JTable tabela = new JTable(modelo);
        JLabel lblStatus = new JLabel();
        List<Object> valores = new ArrayList<>();
        Matcher m = PARAMETRO.matcher(consulta[1]);
        StringBuffer sql = new StringBuffer();
        // Every occurrence becomes ? and adds its value, so repeated markers bind repeatedly; e.g.
        // 'ANO = :EXERCICIO AND MES <= :mes' becomes 'ANO = ? AND MES <= ?' bound with the
        // exercise and then the month.
        while (m.find()) {
            m.appendReplacement(sql, "?");
            String p = m.group(1).toUpperCase();
            // The month byte is widened to int, so it is bound as an Integer.
            valores.add(p.equals("EXERCICIO") ? (Object) exercicio : p.equals("MES") ? (Object) (int) mes : orgao);
        }
        m.appendTail(sql);
        try (Connection c = acesso.novaTransacao();
                PreparedStatement ps = c.prepareStatement(sql.toString())) {
            for (int i = 0; i < valores.size(); i++) {
                ps.setObject(i + 1, valores.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    modelo.addColumn(md.getColumnLabel(i));
                }
                // A column counts as numeric if any row holds a Number there. This has to be
                // recorded before texto turns the value into a String. Such columns are then
                // right-aligned.
                boolean[] numero = new boolean[md.getColumnCount()];
                while (rs.next()) {
                    Object[] linha = new Object[numero.length];
                    for (int i = 0; i < linha.length; i++) {
                        Object v = rs.getObject(i + 1);
                        numero[i] |= v instanceof Number;
                        linha[i] = texto(v);
                    }
                    modelo.addRow(linha);
                }
                DefaultTableCellRenderer direita = new DefaultTableCellRenderer();
                direita.setHorizontalAlignment(SwingConstants.RIGHT);
                for (int i = 0; i < numero.length; i++) {
                    if (numero[i]) {
                        tabela.getColumnModel().getColumn(i).setCellRenderer(direita);
                    }
                }
            }
            // Rolled back after reading; try-with-resources then closes the connection.
            c.rollback();
            lblStatus.setText(modelo.getRowCount() + " registro(s)");
        } catch (SQLException | RuntimeException e) {
            lblStatus.setText("Falha ao executar a consulta.");
            Util.erro("Falha ao executar a consulta.", e);
        }
        JButton btnFechar = new JButton("F5 - Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel rodape = new JPanel(new BorderLayout());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnFechar);
        rodape.add(lblStatus);
        rodape.add(botoes, BorderLayout.EAST);
        add(new JScrollPane(tabela));
        add(rodape, BorderLayout.SOUTH);
        setSize(860, 560);
        setLocationRelativeTo(parent);
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    private static String[] ler(Acesso acesso, int id_consulta) {
        try {
            Object[] l = Acesso.consultar(acesso.getConexao(),
                    "SELECT NOME, SQL_CONSULTA FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?", id_consulta).get(0);
            // Uses the first row; an SQLException is rethrown unchecked with its message.
            return new String[] {Util.extrairStr(l[0]), texto(l[1])};
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** O valor como a grade o mostra: números com duas casas, datas dd/mm/aaaa. */
    static String texto(Object v) {
        // Bytes are decoded with the platform's default charset. Double, Float and BigDecimal go
        // through parseSqlToBrFloat, while integer types reach extrairStr unformatted. java.sql
        // dates and timestamps are java.util.Date subclasses, so they take the date branch.
        if (v instanceof byte[]) return new String((byte[]) v);
        if (v instanceof Double || v instanceof Float || v instanceof java.math.BigDecimal) return Util.parseSqlToBrFloat(v);
        if (v instanceof Date) return Util.parseSqlToBrDate(v);
        return Util.extrairStr(v);
    }
}
