/*
 * Lists the registration records (ata) of the current agency in a filterable table and, when a row
 * is selected, shows that record in an embedded AtaRegistroCadNew panel in consultation mode
 * beside the list. The Filtrar button or Enter in the search box runs preencherListagem, which
 * queries the private connection and refills the model. A selection listener reads the ata number,
 * year and supplier code from the selected row and passes them to exibirAta, which replaces any
 * open detail panel. Closing with F12 or the button closes the detail panel, closes the
 * connection, removes this panel from its parent and then notifies the callback.
 */
package consulta;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import compra.Global;

import comum.licitacao.AtaRegistroCadNew;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PesquisarAta extends HotkeyPanel {

    private final Callback callback;
    private EddyTableModel mdlListagem;
    /**
     * Connection from acesso.novaTransacao, used only by the listing query; it stays open for the
     * panel's lifetime and is closed by finalizarTransacao.
     */
    private final Connection transacao;
    private final Acesso acesso;
    /**
     * The detail panel currently shown in scrAta, or null; exibirAta closes the old one before
     * creating a new one, so at most one is held here.
     */
    private AtaRegistroCadNew painelAta;
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator7;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrAta;
    private JTable tblListagem;
    private JTextField txtBusca;
    private JComboBox txtFiltrar;

    /**
     * The order matters: initComponents must create tblListagem before iniciarListagem attaches
     * its model and listener. No query runs here, so the list stays empty until the user filters.
     */
    public PesquisarAta(Acesso acesso, Callback callback) {
        this.transacao = acesso.novaTransacao();
        this.callback = callback;
        this.acesso = acesso;
        initComponents();
        iniciarListagem();
    }

    /**
     * The detail panel is closed before fechar so it is released while this panel is still
     * attached to its parent.
     */
    protected void eventoF12() {
        if (painelAta != null) {
            painelAta.fechar();
        }
        fechar();
    }

    /**
     * Builds the four-column model and replaces the placeholder DefaultTableModel set in
     * initComponents. Column order is relied on by the getId_ methods: 0 = formatted ata number, 1
     * = year, 2 = supplier code, 3 = supplier name.
     */
    private void iniciarListagem() {
        mdlListagem = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ata");
        c.setAlign(JLabel.CENTER);
        mdlListagem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Exercício");
        c.setAlign(JLabel.RIGHT);
        mdlListagem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Cód. Fornecedor");
        c.setAlign(JLabel.RIGHT);
        mdlListagem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(JLabel.RIGHT);
        mdlListagem.addColumn(c);

        tblListagem.setModel(mdlListagem);
        // One width per column, indexed by the loop below; adding a column without extending this
        // array makes the loop index past its end.
        int[] tamanhoColunas = {135, 70, 70, 135};
        for (int i = 0; i < tblListagem.getColumnModel().getColumnCount(); i++) {
            tblListagem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Fires on every selection change, including those caused by selectAll in
        // preencherListagem. When nothing is selected, getId_AtaSelecao returns "-1", so the
        // selection is ignored rather than opening a panel.
        tblListagem.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                String idx = getId_AtaSelecao();
                int exercicio = getId_Exercicio();
                int forn = getId_Forn();
                if (!"-1".equals(idx)) {
                    exibirAta(idx, exercicio, forn);
                }
            }
        });
    }

    /**
     * Builds the key for the detail panel from the displayed row data and embeds it. The previous
     * panel is closed first so only one is shown.
     */
    private void exibirAta(String id_ata, int exercicio, int forn) {
        if (painelAta != null) {
            painelAta.fechar();
        }
        // Key order is: quoted unmasked ata number, agency id, year, supplier code. The mask is
        // chosen by displayed length so it pairs with preencherListagem, which gives 9-character
        // ids the 10-character mask "#####/####"; a 10-character cell is unmasked with that same
        // mask, and any other length with "####/####".
        String[] chave = {Util.quotarStr(Util.desmascarar(id_ata.length() == 10 ? "#####/####" : "####/####", id_ata)), Global.Orgao.id, "" + exercicio, "" + forn};
        painelAta = new AtaRegistroCadNew(acesso, chave, Global.Orgao.id, Global.exercicio, Global.id_estoque,getUsarDescricao());
        // When the detail panel reports it is done, it is taken out of the viewport and the field
        // is cleared, so the next exibirAta or eventoF12 does not close it again.
        painelAta.setCallback(new Callback() {
            @Override
            public void acao() {
                scrAta.getViewport().remove(painelAta);
                painelAta = null;
            }
        });
        painelAta.setConsulta(true);
        scrAta.getViewport().add(painelAta);
    }

    private class ItemFiltro {

        String valor;
        String operador;
    }

    /**
     * The connection is closed before detaching, and the callback runs last, after this panel is
     * already removed from its parent. getParent must not be null at this point.
     */
    private void fechar() {
        finalizarTransacao();
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Reads the USAR_DESCRICAO flag from configuration row 1 through acesso rather than the
     * private connection. It returns 0 when the row is missing or any exception occurs; the value
     * is passed unchanged to AtaRegistroCadNew.
     */
    private int getUsarDescricao() {
        int usar_desc = 0;
        final String sql = "SELECT USAR_DESCRICAO FROM LICITACAO_CONFIGURACAO WHERE ID_CONFIGURACAO = 1";
        try (Statement st = acesso.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            if (rs.next())
                usar_desc = rs.getInt(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return usar_desc;
    }


    /**
     * Returns an extra AND clause for the query, chosen by the combo index, as a prefix match. For
     * example, typing "12" with index 0 yields "and LAT.ID_ATAREGISTRO like " followed by
     * Util.parseSqlStr("12%"). Index 1 upper-cases both the name column and the text, so the match
     * ignores case. The default branch, reached when no item is selected, adds no filter.
     */
    private String getWhere() {
        switch (txtFiltrar.getSelectedIndex()) {
            case 0: //nº da ata
                return ("\nand LAT.ID_ATAREGISTRO like  " + Util.parseSqlStr(txtBusca.getText() + '%'));
            case 1: //fornecedor
                return ("\nand upper(F.NOME) like " + Util.parseSqlStr(txtBusca.getText().toUpperCase() + '%'));

            default:
                return "";
        }
    }

    /**
     * Clears the model, queries ata records joined to their supplier within the same agency, and
     * refills the model in ata-number order. If the query fails, the SQL is printed and an error
     * is shown; rows added before the failure stay in the model, and the table is still refreshed.
     */
    private void preencherListagem() {
        mdlListagem.clearRows();
        String sql = "select LAT.ID_ATAREGISTRO, LAT.ID_EXERCICIO, F.ID_FORNECEDOR,F.NOME from LICITACAO_ATAREGISTRO LAT\n"
                + "inner join FORNECEDOR F on F.ID_FORNECEDOR = LAT.ID_FORNECEDOR and F.ID_ORGAO = LAT.ID_ORGAO\n"
                + "where LAT.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        sql += getWhere();
        sql += "\norder by LAT.ID_ATAREGISTRO";
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlListagem.addRow();
                // A 9-character id gets the 10-character mask "#####/####", and any other length
                // gets "####/####". exibirAta depends on this pairing to unmask the value again.
                if (rs.getString(1).length() == 9) {
                    r.setCellData(0, Util.mascarar("#####/####", rs.getString(1)));
                } else {
                    r.setCellData(0, Util.mascarar("####/####", rs.getString(1)));
                }
                // Year and supplier code are stored as boxed Integer values from getInt;
                // getId_Exercicio and getId_Forn cast them back to Integer.
                r.setCellData(1, rs.getInt(2));
                r.setCellData(2, rs.getInt(3));
                r.setCellData(3, rs.getString(4));
            }
            rs.getStatement().close();
        } catch (SQLException ex) {
            System.out.println(sql);
            Util.erro("Falha ao preencher listagem.", ex);
        }
        mdlListagem.fireTableDataChanged();
        // With exactly one result, selecting it triggers the selection listener, so the single ata
        // opens automatically.
        if (mdlListagem.getRowCount() == 1) {
            tblListagem.selectAll();
        }
    }

    /**
     * Returns the sentinel "-1" when no row is selected; otherwise returns the formatted column 0
     * text as extracted by Util.extrairStr.
     */
    private String getId_AtaSelecao() {
        if (tblListagem.getSelectedRow() == -1) {
            return "-1";
        }
        return Util.extrairStr(mdlListagem.getCellAt(tblListagem.getSelectedRow(), 0).getData()) ;
    }

    /**
     * Returns -1 when nothing is selected. The listener only uses this value after the ata id
     * check passes, so the sentinel is never forwarded.
     */
    private int getId_Exercicio() {
        if (tblListagem.getSelectedRow() == -1) {
            return -1;
        }
        return (Integer) mdlListagem.getCellAt(tblListagem.getSelectedRow(), 1).getData();
    }


    private int getId_Forn() {
        if (tblListagem.getSelectedRow() == -1) {
            return -1;
        }
        return (Integer) mdlListagem.getCellAt(tblListagem.getSelectedRow(), 2).getData();
    }

    /**
     * Called from both fechar and finalize, so close may run twice; under JDBC, closing an already
     * closed Connection has no effect.
     */
    private void finalizarTransacao() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also closes the connection when the panel is garbage-collected without going through fechar.
     */
    @Override
    protected void finalize() throws Throwable {
        finalizarTransacao();
        super.finalize();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblListagem = new JTable();
        txtFiltrar = new JComboBox<>();
        jLabel6 = new JLabel();
        scrAta = new JScrollPane();
        txtBusca = new JTextField();
        btnFiltrar = new JButton();
        btnFechar = new JButton();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setForeground(new Color(0, 102, 0));
        jLabel9.setText("Consulta de OF");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE).add(pnlTopo1Layout.createSequentialGroup().addContainerGap().add(jLabel9).addContainerGap(435, Short.MAX_VALUE)));
        pnlTopo1Layout.setVerticalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup().add(jLabel9).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        // Placeholder model with four empty rows and no columns; iniciarListagem replaces it right
        // after initComponents returns.
        tblListagem.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblListagem);

        txtFiltrar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "Nº da Ata", "Fornecedor" }));

        jLabel6.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel6.setText("Filtrar:");

        txtBusca.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        btnFiltrar.setBackground(new Color(204, 204, 204));
        btnFiltrar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // The list scroll pane is fixed at 189 pixels wide, and scrAta takes the remaining width
        // for the detail panel. The filter controls sit in a row above both.
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(scrAta)).add(pnlCentroLayout.createSequentialGroup().add(jLabel6).addPreferredGap(LayoutStyle.RELATED).add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtBusca, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, scrAta, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE).add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)).addContainerGap()));

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        eventoF12();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        preencherListagem();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    /**
     * A released Enter key runs the same filter as the button; the null event is safe because
     * btnFiltrarActionPerformed ignores its argument.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        if (evt.getKeyChar() == '\n') {
            btnFiltrarActionPerformed(null);
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

}
