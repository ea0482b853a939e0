/*
 * Shows, in a dialog, the bid processes of the current organ in which suppliers took part, with a
 * combo box that narrows the list to one supplier. The constructor builds the widgets, sets up the
 * four-column table model, loads supplier names into the combo box and then fills the table. Every
 * later change of the combo box calls preencherLicitacao(false) again. Both queries share the same
 * join of process, proponent, supplier and modality tables and filter on Global.Orgao.id. The
 * table model dadosTabela must exist before either fill method runs.
 */
package consulta;

import componente.Acesso;
import componente.CampoValor;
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
import java.util.ArrayList;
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

public class DlgConsultaLicitacoes extends HotkeyDialog {

    /**
     * Database access used by both queries; set once in the constructor.
     */
    private final Acesso acesso;
    /**
     * Created by iniciarTabelaPrincipal, then cleared and refilled on each call of
     * preencherLicitacao.
     */
    private EddyTableModel dadosTabela;
    private JButton btnCancelar;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JScrollPane scrlPrincipal;
    private JTable tblPrincipal;
    /**
     * The selected item is the supplier filter for the table; each item is a CampoValor whose
     * display text and value are both the supplier name.
     */
    private JComboBox txtFornecedor;

    public DlgConsultaLicitacoes(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar();
        // Must run after initComponents, which creates tblPrincipal, and before the fill methods,
        // which write into dadosTabela and would fail on a null model.
        iniciarTabelaPrincipal();
        // Loads the table filtered by the first supplier, both through the listener that fires
        // when the first item is added and through its own closing call.
        preencherFornecedores();
        // Passing true drops the supplier filter, so on opening the table lists every
        // participation of the organ while the combo box still shows the first supplier.
        preencherLicitacao(true);
    }

    /** Método que preeenche a tabela principal. */
    private void preencherLicitacao(boolean listarTodos) {
        
        // Emptying the model first keeps the loop index i equal to the position of the row that
        // addRow appends.
        dadosTabela.clearRows(false);
        
        // The joins yield one row per proponent of each process, so without the supplier filter a
        // process with three proponents appears three times.
        String sql = ""
+ "SELECT LP.ID_PROCESSO, LP.PROCESSO, LM.NOME, LP.OBJETO\n"
+ "FROM LICITACAO_PROCESSO LP\n"
                + "INNER JOIN LICITACAO_PROPONENTE LR ON (LP.ID_PROCESSO = LR.ID_PROCESSO AND LP.ID_EXERCICIO = LR.ID_EXERCICIO AND LP.ID_ORGAO = LR.ID_ORGAO AND LP.ID_MODALIDADE = LR.ID_MODALIDADE)\n"
+ "INNER JOIN FORNECEDOR F ON (F.ID_FORNECEDOR = LR.ID_FORNECEDOR AND F.ID_ORGAO = LR.ID_ORGAO)\n"
+ "INNER JOIN LICITACAO_MODALIDADE LM ON (LM.ID_MODALIDADE = LR.ID_MODALIDADE) WHERE LR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // The name filter applies only when listarTodos is false and something is selected; with
        // an empty combo box (index -1) every row of the organ is listed even when false is
        // passed.
        if (txtFornecedor.getSelectedIndex() != -1 && !listarTodos) {
            sql += " AND F.NOME = " + Util.quotarStr(txtFornecedor.getSelectedItem());
        }
                
        // ORDER BY is appended after the optional filter so the WHERE clause is complete before
        // it.
        sql += "\nORDER BY LP.OBJETO";
        
        // Each element is an Object[] in SELECT order: ID_PROCESSO, PROCESSO, modality NOME,
        // OBJETO.
        Vector v = acesso.getMatrizPura(sql);
        
        double total = 0;
        
        for (int i = 0; i < v.size(); i++) {
            
            Object[] l = (Object[]) v.get(i);
            
            dadosTabela.addRow();
            
            // Columns 0 to 3 take the four selected fields in the order the columns were added in
            // iniciarTabelaPrincipal.
            dadosTabela.setValueAt(l[0], i, 0);
            dadosTabela.setValueAt(l[1], i, 1);
            dadosTabela.setValueAt(l[2], i, 2);
            dadosTabela.setValueAt(l[3], i, 3);

        }
        
        // Notifies the JTable once, after all rows are in place.
        dadosTabela.fireTableDataChanged();
        
    }

    /**
     * Fills txtFornecedor with each distinct supplier name that has a proponent row on a process
     * of the current organ, sorted by name, then reloads the table for the selected supplier.
     */
    private void preencherFornecedores() {

        // DISTINCT gives one entry per name even when a supplier took part in many processes; the
        // organ filter here is on F.ID_ORGAO.
        String sql = ""
+ "SELECT DISTINCT F.NOME\n"
+ "FROM LICITACAO_PROCESSO LP\n"
                + "INNER JOIN LICITACAO_PROPONENTE LR ON (LP.ID_PROCESSO = LR.ID_PROCESSO AND LP.ID_EXERCICIO = LR.ID_EXERCICIO AND LP.ID_ORGAO = LR.ID_ORGAO AND LP.ID_MODALIDADE = LR.ID_MODALIDADE)\n"
+ "INNER JOIN FORNECEDOR F ON (F.ID_FORNECEDOR = LR.ID_FORNECEDOR AND F.ID_ORGAO = LR.ID_ORGAO)\n"
                    + "INNER JOIN LICITACAO_MODALIDADE LM ON (LM.ID_MODALIDADE = LR.ID_MODALIDADE)\n"
                    + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "ORDER BY F.NOME";

        ArrayList matriz = new ArrayList();

        // The two-argument form fills the list passed in; each element is read below as an
        // Object[] holding the name in position 0.
        acesso.getMatrizPura(sql, matriz);

        Object[] obj;
        try {
            for (int i = 0; i < matriz.size(); i++) {
                obj = (Object[]) matriz.get(i);
                String mostrar = obj[0].toString();
                // The value is the name as well, because preencherLicitacao filters on F.NOME and
                // not on a supplier id.
                String id = obj[0].toString();

                // Adding the first item to the empty combo box selects it and fires its action
                // listener, which reloads the table filtered by that supplier.
                txtFornecedor.addItem(new CampoValor(mostrar, id));

            }
        } catch (Exception e) {
            // A failing row, such as a null name throwing on toString, ends the loop; items
            // already added stay and the method goes on to refresh the table.
            System.out.println("Falha ao obter fornecedor. " + e);
        }
        
        // Filters by the current selection; if no supplier was loaded the selection is -1 and
        // every row of the organ is listed.
        preencherLicitacao(false);

    }

    /** Método que prepara a tabela principal. */
    private void iniciarTabelaPrincipal() {
        
        // Replaces the placeholder model set in initComponents; the column order here fixes the
        // indices used by setValueAt in preencherLicitacao.
        dadosTabela = new EddyTableModel();
        
        //********************************************************************
        
        EddyTableModel.Column c;
        
        // Receives ID_PROCESSO from the query.
        c = new EddyTableModel.Column();
        c.setColumn("Nº LICITAÇÃO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nº PROCESSO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("MODALIDADE");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DESCRIÇÃO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);

        //********************************************************************
        
        tblPrincipal.setModel(dadosTabela);
        // Style 0 is Font.PLAIN, at size 11.
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        
        // One width per column, read by column index; a fifth column without a fifth width would
        // throw ArrayIndexOutOfBoundsException in the loop below.
        int[] tamanhoColunas = {130, 130, 130, 300};
        
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own renderer instance.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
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
        txtFornecedor = new JComboBox<>();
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
        jLabel4.setText("Listagem das Participações em Licitações:");

        // Style 1 is Font.BOLD.
        jLabel5.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Fornecedor:");

        txtFornecedor.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Fires on every selection change, including the selection made when the first supplier is
        // added.
        txtFornecedor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFornecedorActionPerformed(evt);
            }
        });

        // The separator spans the width, the supplier label and combo box form one row above the
        // caption, and the scroll pane takes the remaining space as the dialog grows.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
                .addContainerGap())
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
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(445, Short.MAX_VALUE)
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

private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    // Releases the dialog, the same action as the window close button under DISPOSE_ON_CLOSE.
    dispose();        
}//GEN-LAST:event_btnCancelarActionPerformed

private void txtFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtFornecedorActionPerformed
    // Passing false keeps the filter on the supplier now selected.
    preencherLicitacao(false);
}//GEN-LAST:event_txtFornecedorActionPerformed
    
}
