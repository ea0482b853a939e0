/*
 * Swing panel that lists the expense fichas of one órgão and exercício with their budget position.
 * The constructor builds the eight-column grid and the search bar, then fills the grid at once.
 * preencher runs the ficha query, optionally narrowed by the search text, and for each ficha asks
 * Funcao for the budgeted amount, the OF amount and the open RCMS amount up to the last day of the
 * exercício. The available balance is budgeted minus OFs minus open RCMS, and rows with a negative
 * balance turn red. Closing removes the panel from its parent and then calls the callback.
 */
package comum;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import comum.consulta.Grade;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Consulta das fichas de despesa do exercício: dotação, valor das OFs, RCMS em aberto e saldo
 * disponível (comum.Funcao). F12 fecha.
 */
public class PesquisarDespesa extends HotkeyPanel {

    private final Acesso acesso;
    private final Callback callback;
    private final int exercicio;
    private final String orgao;
    private final JTextField txtBusca = new JTextField();
    private final JTable tabela = new JTable();
    private final EddyTableModel modelo;

    public PesquisarDespesa(Acesso acesso, Callback callback, int exercicio, String orgao, boolean validarDtHomologa) {
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.orgao = orgao;
        setBackground(Color.WHITE);
        // The format string, the widths and the titles each have eight entries, one per column.
        // They must stay in step with the eight setCellData indexes (0 to 7) used in preencher.
        modelo = Grade.modelo(tabela, "CEEEDDDD", new int[]{45, 150, 250, 60, 90, 90, 90, 90},
                "Ficha", "Unidade", "Despesa", "Recurso", "Orçada", "OFs", "RCMS em aberto", "Disponível");
        JLabel lblTitulo = new JLabel("Consulta de despesa");
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 11));
        lblTitulo.setForeground(new Color(0, 102, 0));
        JLabel lblBusca = new JLabel("Ficha, despesa ou unidade:");
        JButton btnFiltrar = new JButton("Filtrar");
        JButton btnFechar = new JButton("F12 - Fechar");
        JScrollPane scr = new JScrollPane(tabela);
        // Both the button and Enter in the search field rerun the query with the current text.
        btnFiltrar.addActionListener(e -> preencher());
        txtBusca.addActionListener(e -> preencher());
        btnFechar.addActionListener(e -> eventoF12());
        GroupLayout l = new GroupLayout(this);
        setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup().add(lblTitulo)
                .add(l.createSequentialGroup().add(lblBusca).add(txtBusca, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .add(btnFiltrar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnFechar))
                .add(scr, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE));
        l.setVerticalGroup(l.createSequentialGroup().add(lblTitulo)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblBusca).add(txtBusca).add(btnFiltrar).add(btnFechar))
                .add(scr, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
        // The first fill has an empty search text, so it lists every ficha of the órgão and
        // exercício.
        preencher();
    }

    @Override
    protected void eventoF12() {
        // The panel leaves its parent before the callback runs, so the callback sees a container
        // that no longer holds it.
        getParent().remove(this);
        callback.acao();
    }

    /** Fichas cujo número é, ou cuja despesa ou unidade contém, o texto buscado; vazio lista todas. */
    private void preencher() {
        // Rows are cleared without notifying the table. The single fireTableDataChanged at the end
        // refreshes the view once for the whole reload.
        modelo.clearRows(false);
        String b = txtBusca.getText().trim();
        Connection c = acesso.getConexao();
        // This is the cutoff date passed to both Funcao calls, so the figures cover the whole
        // exercício.
        String fim = "31/12/" + exercicio;
        String sql = "SELECT F.ID_FICHA, U.NOME, D.ID_DESPESA, D.NOME, F.ID_APLICACAO"
                + " FROM CONTABIL_FICHA_DESPESA F LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA"
                + " LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO"
                + " WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ?";
        // The parameter order must match the placeholders: órgão first, then exercício.
        Object[] p = {orgao, exercicio};
        if (!b.isEmpty()) {
            sql += " AND (F.ID_FICHA = ? OR D.ID_DESPESA STARTING WITH CAST(? AS VARCHAR(200))"
                    + " OR D.NOME CONTAINING CAST(? AS VARCHAR(200)) OR U.NOME CONTAINING CAST(? AS VARCHAR(200)))";
            // Only an integer search can match ID_FICHA; any other text sends -1 instead. The
            // despesa code is compared with dots removed, so "3.3.90" matches codes starting with
            // 3390. Example: "12" matches ficha 12, despesas whose code starts with 12, and
            // despesa or unidade names containing "12".
            p = new Object[]{orgao, exercicio, Util.isInteger(b) ? Integer.parseInt(b) : -1, b.replace(".", ""), b, b};
        }
        for (Object[] f : Acesso.linhas(acesso.getConexao(), sql + " ORDER BY F.ID_FICHA", p)) {
            int ficha = ((Number) f[0]).intValue();
            // v[0] is shown as the budgeted amount and v[1] as the OF amount; both feed the
            // balance below.
            double[] v = Funcao.getOrcadaDespesaCompra(c, orgao, exercicio, ficha, fim);
            double rcms = Funcao.getVlRcmsAberto(c, orgao, exercicio, ficha, fim, false, null);
            EddyTableModel.Row r = modelo.addRow(false);
            r.setCellData(0, ficha);
            r.setCellData(1, f[1]);
            // The despesa code is shown through the mask, followed by the despesa name.
            r.setCellData(2, Util.mascarar("#.#.##.##.##.###", (String) f[2]) + " - " + Util.extrairStr(f[3]));
            r.setCellData(3, f[4]);
            r.setCellData(4, Util.parseSqlToBrFloat(v[0]));
            r.setCellData(5, Util.parseSqlToBrFloat(v[1]));
            r.setCellData(6, Util.parseSqlToBrFloat(rcms));
            // Example: budgeted 1000.00, OFs 600.00, open RCMS 450.00 gives -50.00, so the row is
            // painted red.
            double disponivel = v[0] - v[1] - rcms;
            r.setCellData(7, Util.parseSqlToBrFloat(disponivel));
            // The half-cent tolerance keeps floating-point residue such as -0.001 from flagging a
            // ficha that is really at zero.
            if (disponivel < -0.005) {
                r.setRowForeground(Color.RED);
            }
        }
        modelo.fireTableDataChanged();
    }
}
