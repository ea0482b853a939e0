/*
 * Lists the month's purchases that are not yet exported and turns the checked ones into
 * commitments. The constructor builds the grid and calls preencher, which fills ofs and the table
 * rows together from one query, so row i of the model is ofs entry i. exportar collects the
 * checked rows by that index and stops if the month is closed. Otherwise, in one transaction, it
 * inserts one CONTABIL_EMPENHO per purchase with consecutive numbers, flags each purchase as
 * exported, then calls preencher again so the exported rows disappear. F12 or the close button
 * detaches the panel and calls the callback.
 */
package comum.compra;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Exporta para a contabilidade as OFs do mês ainda não exportadas: para cada OF marcada grava o
 * empenho (CONTABIL_EMPENHO, número seguinte do órgão e exercício, ligado por ID_COMPRA, que a tela
 * de OF mostra e que a deixa somente leitura) e marca COMPRA.EXPORTADO = 'S'. F12 fecha.
 * compraAutomatica, valorUfesp, validarDtHomologa e atualizaSiops chegam da tela principal, mas nada
 * no banco diz o que mudariam num empenho: são aceitos e ignorados.
 */
public class ExportarOF extends HotkeyPanel {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    /**
     * Compared with EXTRACT(MONTH FROM C.DATA); it is cast to int when passed to the query.
     */
    private final byte mes;
    /**
     * When true, each item value is rounded to two decimals before summing, not after.
     */
    private final boolean arredondarTotal;
    private final Callback callback;
    private final JTable tabela = new JTable();
    private final JCheckBox chkTodas = new JCheckBox("Marcar todas");
    /** As OFs da grade, na ordem das linhas: {ID_COMPRA, DATA, ID_FICHA, NOME, VALOR}. */
    private List<Object[]> ofs;
    /**
     * Declaring column 0 as Boolean makes JTable render and edit it as a check box; only that
     * column is editable.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new String[]{"Exportar", "Nº OF", "Data", "Ficha", "Fornecedor", "Valor"}, 0) {
        @Override
        public Class<?> getColumnClass(int col) {
            return col == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int lin, int col) {
            return col == 0;
        }
    };

    public ExportarOF(Acesso acesso, String orgao, int exercicio, byte mes, boolean compraAutomatica,
            boolean arredondarTotal, double valorUfesp, boolean validarDtHomologa, boolean atualizaSiops,
            String competencia, Callback callback) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.mes = mes;
        this.arredondarTotal = arredondarTotal;
        this.callback = callback;
        setBackground(Color.WHITE);
        JLabel lblTitulo = new JLabel("Exportar Ordens de Fornecimento - Competência " + competencia);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 11));
        lblTitulo.setForeground(new Color(0, 102, 0));
        JLabel lblInfo = new JLabel("Marque as OFs do mês a exportar para a contabilidade (empenho)");
        tabela.setModel(modelo);
        // Six widths, one for each column, in model order.
        int[] larguras = {60, 70, 90, 60, 400, 110};
        for (int i = 0; i < larguras.length; i++) {
            tabela.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
        }
        DefaultTableCellRenderer direita = new DefaultTableCellRenderer();
        direita.setHorizontalAlignment(SwingConstants.RIGHT);
        tabela.getColumnModel().getColumn(5).setCellRenderer(direita);
        JScrollPane scr = new JScrollPane(tabela);
        chkTodas.setOpaque(false);
        // Copies the box's state to every row. Toggling single rows never changes the box itself.
        chkTodas.addActionListener(e -> {
            for (int i = 0; i < modelo.getRowCount(); i++) {
                modelo.setValueAt(chkTodas.isSelected(), i, 0);
            }
        });
        JButton btnExportar = new JButton("Exportar");
        JButton btnFechar = new JButton("F12 - Fechar");
        btnExportar.addActionListener(e -> exportar());
        btnFechar.addActionListener(e -> eventoF12());
        GroupLayout l = new GroupLayout(this);
        setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup().add(lblTitulo).add(lblInfo)
                .add(scr, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .add(l.createSequentialGroup().add(chkTodas)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnExportar).add(btnFechar)));
        l.setVerticalGroup(l.createSequentialGroup().add(lblTitulo).add(lblInfo)
                .add(scr, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(chkTodas).add(btnExportar).add(btnFechar)));
        preencher();
    }

    @Override
    protected void eventoF12() {
        // The panel is removed only if it is attached, but the callback is called either way.
        if (getParent() != null) {
            getParent().remove(this);
        }
        callback.acao();
    }

    /** OFs não excluídas do mês e ainda não exportadas; o valor é itens + IPI - desconto. */
    private void preencher() {
        // Selects purchases of the organ, exercise and month that are not deleted, have an id
        // above zero, and whose EXPORTADO is null or anything but 'S'. The value is the item sum
        // plus IPI minus discount, each defaulting to 0. For example, items 10.004 and 10.004 with
        // IPI 5 and discount 2 give 23.00 with rounding and 23.008 without. The LEFT JOIN keeps
        // purchases that have no matching supplier, which leaves NOME null.
        ofs = Acesso.linhas(acesso.getConexao(), "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, F.NOME,"
                + " COALESCE((SELECT SUM(" + (arredondarTotal ? "ROUND(I.VALOR, 2)" : "I.VALOR") + ") FROM COMPRA_ITEM I"
                + " WHERE I.ID_COMPRA = C.ID_COMPRA AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_EXERCICIO = C.ID_EXERCICIO), 0)"
                + " + COALESCE(C.VL_IPI, 0) - COALESCE(C.VL_DESCONTO, 0)"
                + " FROM COMPRA C LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM C.DATA) = ? AND C.ID_COMPRA > 0"
                + " AND C.EXCLUIDA = 'N' AND COALESCE(C.EXPORTADO, 'N') <> 'S' ORDER BY C.ID_COMPRA",
                orgao, exercicio, (int) mes);
        // Clearing first means a refresh after an export never duplicates rows.
        modelo.setRowCount(0);
        for (Object[] of : ofs) {
            // The grid shows formatted text, while ofs keeps the raw values that exportar reads,
            // including the total in position 4.
            modelo.addRow(new Object[]{false, Util.extrairStr(of[0]), Util.parseSqlToBrDate(of[1]), Util.extrairStr(of[2]),
                Util.extrairStr(of[3]), Util.parseSqlToBrFloat(of[4])});
        }
        chkTodas.setSelected(false);
    }

    private void exportar() {
        // Ends an open edit so that the last toggled check box is counted.
        if (tabela.isEditing()) {
            tabela.getCellEditor().stopCellEditing();
        }
        List<Object[]> marcadas = new ArrayList<Object[]>();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            // Boolean.TRUE.equals also treats a null cell as unchecked.
            if (Boolean.TRUE.equals(modelo.getValueAt(i, 0))) {
                marcadas.add(ofs.get(i));
            }
        }
        if (marcadas.isEmpty()) {
            Util.mensagemAlerta("Selecione a(s) OF(s) a exportar!");
            return;
        }
        // Checked before opening the transaction, so a closed month leaves the database untouched.
        if (Funcao.mesEncerradoContabil(acesso, orgao, exercicio, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return;
        }
        StringBuilder empenhos = new StringBuilder();
        try (Connection c = acesso.novaTransacao();
                PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO,"
                        + " TIPO_DESPESA, ID_ORGAO, ID_EXERCICIO, ID_COMPRA, ID_CONTRATO, ID_FICHA, ID_SUBELEMENTO, VALOR)"
                        + " SELECT ?, ?, 0, 'EMO', ID_ORGAO, ID_EXERCICIO, ID_COMPRA, ID_CONTRATO, ID_FICHA, ID_SUBELEMENTO, ?"
                        + " FROM COMPRA WHERE ID_COMPRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?");
                PreparedStatement upd = c.prepareStatement("UPDATE COMPRA SET EXPORTADO = 'S'"
                        + " WHERE ID_COMPRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?")) {
            // The record id continues from the maximum of the whole table, and the commitment
            // number continues from the maximum for this organ and exercise. Both are
            // pre-incremented per purchase. For example, maxima of 40 and 12 with two purchases
            // give records 41 and 42 and commitments 13 and 14.
            int reg = acesso.getPrimeiroValorInt(c, "SELECT MAX(ID_REGEMPENHO) FROM CONTABIL_EMPENHO");
            int empenho = Util.extrairInteiro(Acesso.linhas(c, "SELECT MAX(ID_EMPENHO) FROM CONTABIL_EMPENHO"
                    + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?", orgao, exercicio).get(0)[0]);
            for (Object[] of : marcadas) {
                int id = Util.extrairInteiro(of[0]);
                // The parameter order follows the placeholders: record id, number, value, then the
                // id, organ and exercise of the WHERE clause. The value is the total computed when
                // the grid was loaded, not recomputed here.
                Object[] p = {++reg, ++empenho, Util.extrairDouble(of[4]), id, orgao, exercicio};
                for (int i = 0; i < p.length; i++) {
                    ins.setObject(i + 1, p[i]);
                }
                // INSERT ... SELECT copies contract, ficha and subelement from the purchase row
                // and fixes NUMERO at 0 and TIPO_DESPESA at 'EMO'.
                ins.executeUpdate();
                upd.setInt(1, id);
                upd.setString(2, orgao);
                upd.setInt(3, exercicio);
                // The 'S' flag keeps this purchase out of the next preencher query.
                upd.executeUpdate();
                empenhos.append("\nOF ").append(id).append(" - empenho ").append(empenho);
            }
            // Commits only after every purchase is processed. On SQLException the error is shown
            // and the method returns without the summary or a refresh.
            c.commit();
        } catch (SQLException e) {
            Util.erro("Falha ao exportar as OFs.", e);
            return;
        }
        // Lists each exported purchase with its new commitment number, then reloads the grid,
        // where these purchases no longer appear.
        Util.mensagemInformacao("OF(s) exportada(s) para a contabilidade:" + empenhos);
        preencher();
    }
}
