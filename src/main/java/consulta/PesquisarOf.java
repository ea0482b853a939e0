/*
 * Finds the purchase orders of the session's organ and exercise within a period, with an optional
 * filter on order number, supplier name or material, and shows the selected order's header and
 * items beside the list. The filter button and Enter in the search field run preencher, which
 * rebuilds the list. Every selection change on the list runs exibirOf, which rebuilds the label
 * and the items grid from two further queries. Both methods read the organ and exercise from
 * Global, so the list and the detail use the same key. eventoF12 removes the panel from its
 * container before running the callback.
 */
package consulta;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.HotkeyPanel;
import componente.Util;

import compra.Global;

import comum.consulta.Grade;
import comum.contrato.RptContrato;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Consulta das OFs do exercício por número, fornecedor ou material, no período; a OF escolhida é
 * mostrada, somente leitura, ao lado da lista. F12 fecha.
 */
public class PesquisarOf extends HotkeyPanel {

    private final Acesso acesso;
    /**
     * Run after the panel has removed itself from its parent in eventoF12.
     */
    private final Callback callback;
    private final JComboBox<String> cbFiltro = new JComboBox<String>(new String[]{"Nº da OF", "Fornecedor", "Material"});
    private final JTextField txtBusca = new JTextField();
    private final EddyFormattedTextField txtDe = new EddyFormattedTextField();
    private final EddyFormattedTextField txtAte = new EddyFormattedTextField();
    private final JTable tblOf = new JTable();
    private final JTable tblItens = new JTable();
    private final JLabel lblOf = new JLabel();
    private final EddyTableModel mdlOf;
    private final EddyTableModel mdlItens;

    public PesquisarOf(Acesso acesso, Callback callback) {
        this.acesso = acesso;
        this.callback = callback;
        setBackground(Color.WHITE);
        // Each format string has one letter per column: four for the order list and six for the
        // items.
        mdlOf = Grade.modelo(tblOf, "CCED", new int[]{50, 75, 160, 80}, "OF", "Data", "Fornecedor", "Valor");
        mdlItens = Grade.modelo(tblItens, "EECDDD", new int[]{70, 250, 45, 60, 80, 80},
                "Código", "Descrição", "Unid.", "Qtde.", "Vl. Unitário", "Valor");
        txtDe.setMask("##/##/####");
        txtAte.setMask("##/##/####");
        // The default period is the whole exercise; preencher drops either bound whose text does
        // not parse to a date.
        txtDe.setText("01/01/" + Global.exercicio);
        txtAte.setText("31/12/" + Global.exercicio);
        JLabel lblTitulo = new JLabel("Consulta de OF");
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 11));
        lblTitulo.setForeground(new Color(0, 102, 0));
        JLabel lblFiltrar = new JLabel("Filtrar:");
        JLabel lblPeriodo = new JLabel("Período:");
        JLabel lblA = new JLabel("a");
        JButton btnFiltrar = new JButton("Filtrar");
        JButton btnFechar = new JButton("F12 - Fechar");
        btnFiltrar.addActionListener(e -> preencher());
        txtBusca.addActionListener(e -> preencher());
        btnFechar.addActionListener(e -> eventoF12());
        // Fires on every selection change, including the one caused by clearSelection in
        // preencher, so the detail follows the list.
        tblOf.getSelectionModel().addListSelectionListener(e -> exibirOf());
        JPanel pnlOf = new JPanel();
        pnlOf.setBackground(Color.WHITE);
        JScrollPane scrItens = new JScrollPane(tblItens);
        GroupLayout d = new GroupLayout(pnlOf);
        pnlOf.setLayout(d);
        d.setAutocreateGaps(true);
        d.setAutocreateContainerGaps(true);
        d.setHorizontalGroup(d.createParallelGroup().add(lblOf).add(scrItens, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        d.setVerticalGroup(d.createSequentialGroup().add(lblOf).add(scrItens, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE));
        JScrollPane scrLista = new JScrollPane(tblOf);
        JScrollPane scrOf = new JScrollPane(pnlOf);
        GroupLayout l = new GroupLayout(this);
        setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup().add(lblTitulo)
                .add(l.createSequentialGroup().add(lblFiltrar).add(cbFiltro, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).add(lblPeriodo)
                        .add(txtDe, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).add(lblA)
                        .add(txtAte, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).add(btnFiltrar)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnFechar))
                .add(l.createSequentialGroup().add(scrLista, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
                        .add(scrOf, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)));
        l.setVerticalGroup(l.createSequentialGroup().add(lblTitulo)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblFiltrar).add(cbFiltro).add(txtBusca).add(lblPeriodo)
                        .add(txtDe).add(lblA).add(txtAte).add(btnFiltrar).add(btnFechar))
                .add(l.createParallelGroup().add(scrLista, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                        .add(scrOf, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)));
    }

    @Override
    protected void eventoF12() {
        getParent().remove(this);
        callback.acao();
    }

    /** OFs do órgão e exercício no período (datas em branco não limitam) que atendem ao filtro. */
    private void preencher() {
        String b = txtBusca.getText().trim();
        // An order's value is the sum of its item values (0 when it has no items) minus the
        // discount plus IPI, with nulls counting as 0; e.g. items of 100 and 50 with discount 10
        // and IPI 5 give 145.
        String sql = "SELECT C.ID_COMPRA, C.DATA, F.NOME, (SELECT COALESCE(SUM(I.VALOR), 0) FROM COMPRA_ITEM I"
                + " WHERE I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO)"
                + " - COALESCE(C.VL_DESCONTO, 0) + COALESCE(C.VL_IPI, 0) FROM COMPRA C"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ?";
        // Values are added in the same order as the placeholders are appended to sql, so any new
        // condition must add its value at the matching point.
        List<Object> p = new ArrayList<Object>();
        p.add(Global.Orgao.id);
        p.add(Global.exercicio);
        Date de = Util.parseBrStrToDate(txtDe.getText());
        Date ate = Util.parseBrStrToDate(txtAte.getText());
        if (de != null) {
            sql += " AND C.DATA >= ?";
            // Bound as java.sql.Date so the driver receives an SQL date.
            p.add(new java.sql.Date(de.getTime()));
        }
        if (ate != null) {
            sql += " AND C.DATA <= ?";
            p.add(new java.sql.Date(ate.getTime()));
        }
        if (!b.isEmpty()) {
            switch (cbFiltro.getSelectedIndex()) {
                case 0:
                    sql += " AND C.ID_COMPRA = ?";
                    // Text that is not an integer binds -1 instead of throwing from parseInt; e.g.
                    // 'abc' gives -1.
                    p.add(Util.isInteger(b) ? Integer.parseInt(b) : -1);
                    break;
                case 1:
                    sql += " AND F.NOME CONTAINING CAST(? AS VARCHAR(200))";
                    p.add(b);
                    break;
                // Index 2 (Material): an order matches when any of its items has the code with
                // dots removed, or contains the text in its own description or in its material's
                // name.
                default:
                    sql += " AND EXISTS (SELECT 1 FROM COMPRA_ITEM I LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL"
                            + " WHERE I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO"
                            + " AND (I.ID_MATERIAL = CAST(? AS VARCHAR(200)) OR I.DESCRICAO CONTAINING CAST(? AS VARCHAR(200))"
                            + " OR M.NOME CONTAINING CAST(? AS VARCHAR(200))))";
                    p.add(b.replace(".", ""));
                    p.add(b);
                    p.add(b);
            }
        }
        // Clearing the selection while the old rows still exist lets the listener empty the
        // detail, and leaves no selected index pointing at rows about to be removed.
        tblOf.clearSelection();
        mdlOf.clearRows(false);
        // ORDER BY is appended only here, after every optional condition.
        for (Object[] o : Acesso.linhas(acesso.getConexao(), sql + " ORDER BY C.ID_COMPRA", p.toArray())) {
            EddyTableModel.Row r = mdlOf.addRow(false);
            r.setCellData(0, o[0]);
            r.setCellData(1, Util.parseSqlToBrDate(o[1]));
            r.setCellData(2, o[2]);
            r.setCellData(3, Util.parseSqlToBrFloat(o[3]));
        }
        mdlOf.fireTableDataChanged();
        // A single match is selected automatically, and the selection listener then shows its
        // detail.
        if (mdlOf.getRowCount() == 1) {
            tblOf.setRowSelectionInterval(0, 0);
        }
    }

    /** Mostra a OF selecionada e seus itens; sem seleção, limpa. */
    private void exibirOf() {
        // Cleared first, so with no selected row the method ends with an empty label and an empty
        // grid.
        mdlItens.clearRows(false);
        lblOf.setText("");
        int linha = tblOf.getSelectedRow();
        if (linha >= 0) {
            // Column 0 holds ID_COMPRA as the query returned it. Together with the session
            // exercise and organ, it is the key for both detail queries.
            Object id = mdlOf.getValueAt(linha, 0);
            Object[] c = Acesso.linhas(acesso.getConexao(), "SELECT C.DATA, C.ID_FORNECEDOR, F.NOME, C.ID_FICHA, C.ID_CONTRATO, C.ID_PROCESSO,"
                    + " C.ID_RCMS, C.EXCLUIDA, C.VL_DESCONTO, C.OBSERVACAO FROM COMPRA C"
                    + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                    + " WHERE C.ID_COMPRA = ? AND C.ID_EXERCICIO = ? AND C.ID_ORGAO = ?", id, Global.exercicio, Global.Orgao.id).get(0);
            // The value comes from the list's column 3, already adjusted by discount and IPI,
            // while the discount is also shown on its own. EXCLUIDA = 'S' adds a red EXCLUÍDA
            // mark, and the contract number goes through RptContrato.numero.
            lblOf.setText("<html><b>OF nº " + Util.formatar("0000", id) + "/" + Global.exercicio + "</b> &nbsp; Data: "
                    + Util.parseSqlToBrDate(c[0]) + ("S".equals(c[7]) ? " &nbsp; <font color=red>EXCLUÍDA</font>" : "")
                    + "<br>Fornecedor: " + Util.extrairStr(c[1]) + " - " + Util.extrairStr(c[2])
                    + "<br>Ficha: " + Util.extrairStr(c[3]) + " &nbsp; Contrato: " + RptContrato.numero((String) c[4])
                    + " &nbsp; Processo: " + Util.extrairStr(c[5]) + " &nbsp; RCMS: " + Util.extrairStr(c[6])
                    + "<br>Valor: " + mdlOf.getValueAt(linha, 3) + " &nbsp; Desconto: " + Util.parseSqlToBrFloat(c[8])
                    + "<br>Observação: " + Util.extrairStr(c[9]) + "</html>");
            // Items are listed in ID_ITEMCOMPRA order, with the code shown through the dot mask.
            for (Object[] i : Acesso.linhas(acesso.getConexao(), "SELECT ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR"
                    + " FROM COMPRA_ITEM WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY ID_ITEMCOMPRA",
                    id, Global.exercicio, Global.Orgao.id)) {
                EddyTableModel.Row r = mdlItens.addRow(false);
                r.setCellData(0, Util.mascarar("###.####", (String) i[0]));
                r.setCellData(1, i[1]);
                r.setCellData(2, i[2]);
                r.setCellData(3, Util.formatar("#,##0.##", i[3]));
                r.setCellData(4, Util.parseSqlToBrFloat(i[4]));
                r.setCellData(5, Util.parseSqlToBrFloat(i[5]));
            }
        }
        // One change event covers both the filled case and the cleared case.
        mdlItens.fireTableDataChanged();
    }
}
