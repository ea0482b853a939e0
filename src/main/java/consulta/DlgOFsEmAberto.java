/*
 * Lists the purchases of the current exercise and organ that are not excluded and have no empenho
 * row, with date, supplier and net value, plus a grand total under the table. A month combo box
 * and a modality combo box filter the list. Each selection change calls preencherTabela, which
 * reads both combo boxes, rebuilds the SQL, refills dadosTabela and recomputes txtTotal. The
 * constructor must set up the table model before any fill. Adding the first item to each combo box
 * fires its listener, so the table is reloaded as each combo box is populated.
 */
package consulta;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import compra.Global;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgOFsEmAberto extends HotkeyDialog {

    /**
     * Database access shared by the purchase query and the modality query.
     */
    private Acesso acesso;
    /**
     * Created by iniciarTabelaPrincipal, then cleared and refilled on each call of
     * preencherTabela.
     */
    private EddyTableModel dadosTabela;
    private JButton btnCancelar;
    /**
     * The first item is a sentinel CampoValor with id "-1" meaning no modality filter; the others
     * carry a modality id.
     */
    private JComboBox cbModalidade;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JLabel labCota1;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JScrollPane scrlPrincipal;
    private JTable tblPrincipal;
    /**
     * Index 0 means every month; indices 1 to 12 are used directly as the month number in the
     * query.
     */
    private JComboBox txtMes;
    /**
     * Shows the sum of the value column for the rows currently listed.
     */
    private EddyNumericField txtTotal;
    
    public DlgOFsEmAberto(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar();
        // Must run before preencherTabela, which writes into the model this call creates.
        iniciarTabelaPrincipal();
        preencherTabela();
        preencherMes();
        preencherModalidade();
    }

    /**
     * Keeps index i of txtMes equal to month i: the "all months" entry sits at index 0 and
     * Util.getNomeMes(i) in lower case at index i.
     */
    private void preencherMes() {
        txtMes.addItem("todos os meses");
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i).toLowerCase());
        }
    }

    /** Preenche a tabela de ordens de fornecimento sem empenho. */
    private void preencherTabela() {

        dadosTabela.clearRows(false);
        
        // Value is the sum of item values with nulls counted as 0, minus discount, plus IPI; items
        // of 100.00 and 50.00 with discount 10.00 and IPI 5.00 give 145.00. The LEFT JOIN on items
        // keeps purchases with no items, whose value is then IPI minus discount. The INNER JOIN on
        // the expense ficha drops purchases without a matching ficha. The subquery keeps only
        // purchases with no empenho row in the same organ and exercise.
        String sql = ""
                + "SELECT C.ID_COMPRA, C.DATA, F.NOME, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00)"
                + " FROM COMPRA C\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                +"LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
                  + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "WHERE C.ID_EXERCICIO = " + Global.exercicio
                + " AND C.ID_COMPRA > 0"
                + " AND C.EXCLUIDA = 'N' "
                + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND (SELECT COUNT(*) FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = C.ID_COMPRA AND E.ID_ORGAO = C.ID_ORGAO AND  C.ID_EXERCICIO = E.ID_EXERCICIO) = 0";

        // Any index other than 0 is taken as the month number; choosing index 3 appends "AND
        // EXTRACT(MONTH FROM C.DATA) = 3".
        if (txtMes.getSelectedIndex() != 0) {
            sql += " AND EXTRACT(MONTH FROM C.DATA) = " + txtMes.getSelectedIndex();
        }
        
        // Filters only when a real modality is chosen: the null and -1 checks cover an empty combo
        // box, and the "-1" id is the sentinel added first by preencherModalidade. The id is
        // appended without quotes.
        if (cbModalidade.getSelectedItem() != null && (cbModalidade.getSelectedIndex() != -1) && (!((CampoValor)cbModalidade.getSelectedItem()).getId().equals("-1"))) {
            sql += " AND C.ID_MODALIDADE = " + (((CampoValor)cbModalidade.getSelectedItem()).getId() + '\n');
        }
        
        // GROUP BY comes last so that the optional filters above stay inside the WHERE clause;
        // VL_DESCONTO and VL_IPI are grouped because the SELECT uses them outside SUM.
        sql += "\nGROUP BY C.ID_COMPRA, C.DATA, F.NOME, C.VL_DESCONTO, C.VL_IPI\n";
        
        // Each element is an Object[] in SELECT order: ID_COMPRA, DATA, supplier NOME and the
        // computed value.
        Vector v = acesso.getMatrizPura(sql);
        
        double total = 0;
        
        for (int i = 0; i < v.size(); i++) {
            
            Object[] l = (Object[]) v.get(i);
            
            dadosTabela.addRow();
            
            dadosTabela.setValueAt(l[0], i, 0);
            // The raw date is passed through Util.parseSqlToBrDate before it goes into the cell.
            dadosTabela.setValueAt(Util.parseSqlToBrDate(l[1]), i, 1);//DATA
            dadosTabela.setValueAt(l[2], i, 2);
            dadosTabela.setValueAt(Util.parseSqlToBrFloat(l[3]), i, 3);
            // The total adds up the raw query value through Util.extrairDouble rather than the
            // formatted text placed in the cell.
            total += Util.extrairDouble(l[3]);

        }
        
        // With no rows the total shows 0.
        txtTotal.setValue(total);
        dadosTabela.fireTableDataChanged();
        
    }

    /** Método que prepara a tabela principal. */
    private void iniciarTabelaPrincipal() {
        
        // Replaces the placeholder model from initComponents; the column order fixes the indices
        // used by setValueAt in preencherTabela.
        dadosTabela = new EddyTableModel();
        
        //********************************************************************
        
        EddyTableModel.Column c;
        
        // Receives ID_COMPRA, right-aligned like the value column.
        c = new EddyTableModel.Column();
        c.setColumn("O. F.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosTabela.addColumn(c);

        //********************************************************************
        
        tblPrincipal.setModel(dadosTabela);
        // Style 0 is Font.PLAIN, at size 11.
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        
        // Widths are read by column index, so the array must hold at least one entry per column
        // added above.
        int[] tamanhoColunas = {70, 80, 500, 100};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }
        
    }

    /**
     * Puts the "-1" sentinel first, which is selected on insertion and fires a reload that applies
     * no modality filter, then adds one item per row of LICITACAO_MODALIDADE ordered by id.
     */
    private void preencherModalidade() {
        cbModalidade.addItem(new CampoValor("Todas Modalidades", "-1"));

        String sql = "SELECT NOME, ID_MODALIDADE FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE";

        Vector matriz = acesso.getMatrizPura(sql);
        Object[] lin;
        for (int i = 0; i < matriz.size(); i++) {
            lin = (Object[]) matriz.get(i);
            // A row with ID_MODALIDADE 5 and NOME N shows as "5 - N" and carries "5", the value
            // preencherTabela appends to the query.
            cbModalidade.addItem(new CampoValor(lin[1].toString() + " - " + lin[0].toString(), lin[1].toString()));

        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        scrlPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtMes = new JComboBox<>();
        labCota1 = new JLabel();
        txtTotal = new EddyNumericField();
        cbModalidade = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnCancelar = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta");

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // Placeholder model with four empty rows and no columns, replaced by
        // iniciarTabelaPrincipal.
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrlPrincipal.setViewportView(tblPrincipal);

        jLabel4.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Ordens de fornecimento em aberto (sem empenho):");

        jLabel5.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Exibir:");

        txtMes.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Fires on every month selection change, including the one made when the first item is
        // added.
        txtMes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        labCota1.setFont(new Font("Arial", 1, 11));
        labCota1.setText("Total:");

        // Output only: not editable and not focusable, it is written only by preencherTabela.
        txtTotal.setEditable(false);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", 1, 11));
        txtTotal.setName(""); // NOI18N

        cbModalidade.setBackground(new Color(250, 250, 250));
        // Fires on every modality selection change, including the selection of the sentinel when
        // it is added.
        cbModalidade.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbModalidadeActionPerformed(evt);
            }
        });

        // The month and modality combo boxes share the top row, then come the caption and the
        // table, which grows with the dialog, and the right-aligned total at the bottom.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtMes, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 185, Short.MAX_VALUE)
                        .add(cbModalidade, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel4)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(labCota1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
                    .add(scrlPrincipal))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(cbModalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labCota1))
                .add(14, 14, 14))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Alt+F presses the Fechar button.
        btnCancelar.setMnemonic('F');
        btnCancelar.setText("Fechar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(469, Short.MAX_VALUE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

private void txtMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
    // Reloads with the new month and whatever modality is selected, since preencherTabela reads
    // both combo boxes.
    preencherTabela();        
}//GEN-LAST:event_txtMesActionPerformed

private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    // Releases the dialog, the same action as the window close button under DISPOSE_ON_CLOSE.
    dispose();        
}//GEN-LAST:event_btnCancelarActionPerformed

private void cbModalidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbModalidadeActionPerformed
    // Reloads with the new modality and the month currently selected.
    preencherTabela();
}//GEN-LAST:event_cbModalidadeActionPerformed
    
}
