/*
 * Collects an RCMS date range, an optional vehicle plate and a sort order in a modal dialog, then
 * builds a SQL query over RCMS requests, their purchases, purchase items and fleet vehicles and
 * hands it to RptListagemOfVeiculo to print or preview. The Imprimir and Visualizar buttons and
 * the F6/F7 hotkeys all end in ok, and Cancelar and F5 end in fechar. ok builds the WHERE clause
 * from the Global organ and exercise plus the dialog fields, adds an ORDER BY chosen from the
 * radio group, and runs the query once to check that any row exists. It builds the report and
 * closes the dialog only when a row comes back. Both dates are required; otherwise ok shows a
 * message and the dialog stays open.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListagemOfVeiculo;

/**
 * Modal report-options dialog whose F5, F6 and F7 hooks from HotkeyDialog mirror its three
 * buttons.
 */
public class DlgListagemOfVeiculo extends HotkeyDialog {    
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * The five sort options share buttonGroup, so exactly one is selected at a time and ok picks a
     * single ORDER BY from it.
     */
    private JRadioButton rbDataOf;
    private JRadioButton rbDataRcms;
    private JRadioButton rbOf;
    private JRadioButton rbPlaca;
    private JRadioButton rbRCMS;
    /**
     * Start and end of the RCMS date range; ok passes their masked text to Util.parseSqlDate and
     * shows it unchanged in the report's period line.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Optional plate filter; ok applies it only when the text is not empty and both dates are
     * filled.
     */
    private JTextField txtPlaca;
    
    /**
     * Database access handed in by the caller; ok uses it to open a transaction for the row check
     * and passes it on to the report.
     */
    private Acesso acesso;
    
    
    /**
     * Builds the dialog in three regions: a header with title and icon at the top, the button bar
     * at the bottom and the filter and sort body in the center. It ends with pack, which sizes the
     * window to those layouts.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator1 = new JSeparator();
        txtPlaca = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel8 = new JLabel();
        rbRCMS = new JRadioButton();
        rbPlaca = new JRadioButton();
        jSeparator6 = new JSeparator();
        rbDataRcms = new JRadioButton();
        rbDataOf = new JRadioButton();
        rbOf = new JRadioButton();
        // Grouping makes the radio buttons mutually exclusive; with rbOf selected by default there
        // is never a state with no sort option chosen.
        buttonGroup.add(rbRCMS);
        buttonGroup.add(rbPlaca);
        buttonGroup.add(rbDataRcms);
        buttonGroup.add(rbDataOf);
        buttonGroup.add(rbOf);

        // Closing the window disposes the dialog, the same as fechar, so no options are applied.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OF/RCMS POR VEÍCULO (PLACA)");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12))
        );
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The button captions name F5, F6 and F7 because the eventoF5/F6/F7 overrides below call
        // the same fechar and ok paths as these listeners.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(56, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // Both date fields use the same mask so that ok can feed either text to Util.parseSqlDate
        // in the same way.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtPlaca.setFont(new Font("Dialog", 1, 11));
        txtPlaca.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });

        jLabel4.setText("Período RCMS:");
        jLabel5.setText("Placa Veículo:");
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Ordem");
        rbRCMS.setBackground(new Color(255, 255, 255));
        rbRCMS.setFont(new Font("Dialog", 0, 11));
        rbRCMS.setText("RCMS");
        rbRCMS.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbRCMS.setMargin(new Insets(0, 0, 0, 0));
        rbRCMS.setOpaque(false);
        rbRCMS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbRCMSActionPerformed(evt);
            }
        });

        rbPlaca.setBackground(new Color(255, 255, 255));
        rbPlaca.setFont(new Font("Dialog", 0, 11));
        rbPlaca.setText("Placa Veículo");
        rbPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPlaca.setMargin(new Insets(0, 0, 0, 0));
        rbPlaca.setOpaque(false);
        rbPlaca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbPlacaActionPerformed(evt);
            }
        });

        rbDataRcms.setBackground(new Color(255, 255, 255));
        rbDataRcms.setFont(new Font("Dialog", 0, 11));
        rbDataRcms.setText("Data RCMS");
        rbDataRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDataRcms.setMargin(new Insets(0, 0, 0, 0));
        rbDataRcms.setOpaque(false);
        rbDataOf.setBackground(new Color(255, 255, 255));
        rbDataOf.setFont(new Font("Dialog", 0, 11));
        rbDataOf.setText("Data OF");
        rbDataOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDataOf.setMargin(new Insets(0, 0, 0, 0));
        rbDataOf.setOpaque(false);
        rbDataOf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbDataOfActionPerformed(evt);
            }
        });

        rbOf.setBackground(new Color(255, 255, 255));
        rbOf.setFont(new Font("Dialog", 0, 11));
        // OF is the default order, which yields ORDER BY 5 until another option is selected.
        rbOf.setSelected(true);
        rbOf.setText("OF");
        rbOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOf.setMargin(new Insets(0, 0, 0, 0));
        rbOf.setOpaque(false);
        rbOf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbOfActionPerformed(evt);
            }
        });

        // Body layout: the date range row, then the plate row, a separator, the "Ordem" label and
        // the sort options in two columns, with OF and Data OF on the left and RCMS, Data RCMS and
        // Placa Veículo on the right.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbDataOf)
                            .add(rbOf))
                        .add(36, 36, 36)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbRCMS)
                            .add(rbDataRcms))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbPlaca))
                    .add(jLabel8)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel4)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                            .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .add(9, 9, 9)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbOf)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbDataOf))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbRCMS)
                            .add(rbPlaca))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbDataRcms)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path: ok(true) ends with emitir(true) on the report.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: ok(false), the same query and checks as Visualizar, differing only in the flag
     * given to emitir.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
       ok(false);
    }

    private void txtPlacaFocusLost(FocusEvent evt) {
    }

    private void rbRCMSActionPerformed(ActionEvent evt) {
    }

    private void rbPlacaActionPerformed(ActionEvent evt) {
    }

    private void rbDataOfActionPerformed(ActionEvent evt) {
    }

    private void rbOfActionPerformed(ActionEvent evt) {
    }
    

    /**
     * F5 hotkey, handled like the Cancelar button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hotkey, handled like the Imprimir button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }
    
    /**
     * F7 hotkey, handled like the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }  
   
    /**
     * Passing true makes the dialog modal. The constructor does not show it, so the caller must
     * call setVisible afterwards, and acesso is therefore set before any button or hotkey can
     * reach ok.
     */
    public DlgListagemOfVeiculo(Frame parent, Acesso acesso_ ) { 
        super(parent, true);
        initComponents();

        acesso = acesso_;
        
        // At this point the dialog is not yet showing, so centering relative to itself places it
        // in the center of the screen.
        setLocationRelativeTo(this);
        
    }    
         
 
    /**
     * Releases the dialog's window resources without building any query; used by Cancelar and F5.
     */
    private void fechar() {
        this.dispose();   
    }
    
  /**
   * Builds the WHERE clause, the SQL and the ORDER BY as three strings and joins them as sql +
   * where + ordem. The same joined string is used for the row check, the console echo and the
   * report, so all three always match. The visualizar flag is only passed through to emitir.
   */
  private void ok(boolean visualizar) {      
        // Base filter applied on every run: positive purchase and RCMS ids, purchases not marked
        // deleted, the current organ (quoted by Util.quotarStr) and exercise (appended as is) from
        // Global, and only RCMS with a non-null, non-empty plate. The leading newline keeps WHERE
        // separate from the last join.
        String where =
                "\nWHERE C.ID_COMPRA > 0 AND R.ID_RCMS > 0 AND C.EXCLUIDA = 'N' \n" +
                "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +                        
                "AND C.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND R.PLACA_VEICULO IS NOT NULL AND R.PLACA_VEICULO NOT LIKE ''";                  
           
        // Both dates must be filled; if only one is, the else branch shows "Informe um período!"
        // and no query runs. The range uses BETWEEN, so both end dates are included.
        if (!txtData1.getText().equals("") && !txtData2.getText().equals("")) {                
            where += "\nAND R.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) +
                    " AND " + Util.parseSqlDate(txtData2.getText());               
            
             // The plate filter wraps the quoted input in UPPER, so the database upper-cases what
             // was typed, for example lower-case letters in the field still match an upper-case
             // stored plate; the column side is compared as stored.
             if(!txtPlaca.getText().equals(""))
                   where += "\nAND R.PLACA_VEICULO = UPPER("+Util.quotarStr(txtPlaca.getText())+")";
           
            // Starts empty, but because the group always has one selected option, exactly one of
            // the five branches below overwrites it.
            String ordem = "";
            
            // Each RCMS joins its purchase on RCMS id, exercise and organ, and each purchase fans
            // out to one row per COMPRA_ITEM, so a purchase with three items yields three rows.
            // The inner join to FROTA_VEICULO on the plate drops any RCMS whose plate has no fleet
            // vehicle record, even when it passes every WHERE condition.
            String sql = " SELECT R.PLACA_VEICULO, V.NOME AS VEICULO, R.DATA AS DATA_RCMS, C.DATA AS DATA_COMPRA, "
                        +" C.ID_COMPRA, R.ID_RCMS, I.DESCRICAO,  I.UNIDADE, I.QUANTIDADE, "
                        +" I.VL_UNITARIO, I.VALOR, R.ID_EXERCICIO   FROM RCMS R  "
                        +" INNER JOIN COMPRA C ON C.ID_RCMS = R.ID_RCMS AND C.ID_EXERCICIO = R.ID_EXERCICIO AND C.ID_ORGAO = R.ID_ORGAO  "
                        +" INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO  "
                        +" INNER JOIN FROTA_VEICULO V ON V.PLACA = R.PLACA_VEICULO ";
           // ORDER BY uses select-list positions: 1 placa, 3 data RCMS, 4 data compra, 5
           // ID_COMPRA, 6 ID_RCMS. Adding, removing or reordering columns in the SELECT above
           // silently changes every sort here. Each option sorts by its own column first and uses
           // ID_COMPRA as the tiebreak, so the items of one compra stay together.
           if (rbRCMS.isSelected()) {
               // Example: with RCMS selected the clause is ORDER BY 6,5, so rows are sorted by
               // R.ID_RCMS and then by C.ID_COMPRA.
               ordem = " ORDER BY 6,5 \n";
           }
           if (rbOf.isSelected()) {
               // The only option without a tiebreak, since column 5 (C.ID_COMPRA) is already the
               // sort key.
               ordem = " ORDER BY 5\n";
           }
           if (rbDataRcms.isSelected()) {
              ordem = " ORDER BY 3,5\n";
           }
           if (rbDataOf.isSelected()) {
               ordem = " ORDER BY 4,5\n";
           }
           if (rbPlaca.isSelected()) {
               ordem = " ORDER BY 1,5\n";
           }

           // Echoes the exact statement sent to the database on standard output.
           System.out.println(sql + where + ordem);

           // Title and period are plain strings handed to the report; the period repeats the raw
           // field text, not the parsed SQL dates.
           String titulo = "LISTAGEM DE ORDENS DE FORNECIMENTO POR VEÍCULO - PLACA ";

           String periodo = "PERÍODO: " + txtData1.getText() + " à " + txtData2.getText();
          
           try{
                // Runs the full query once only to learn whether any row exists; the report
                // receives the SQL string itself rather than this ResultSet.
                ResultSet rs = acesso.novaTransacao().createStatement().executeQuery(sql + where + ordem);
                // With no matching rows the dialog stays open with an error message, so the user
                // can change the period or plate and try again.
                if (rs.next()) {
                    // The report is created with this dialog as its owner and with the same
                    // Acesso, title, SQL and period built above.
                    RptListagemOfVeiculo rpt = new RptListagemOfVeiculo(this, acesso, titulo, sql + where + ordem, periodo);
                    // Disposing before emitir closes this modal dialog first, so it does not stay
                    // open while the report is printed or previewed.
                    dispose();
                    rpt.emitir(visualizar);
                } else {
                    Util.mensagemErro("Nenhum veiculo relacionado a OF!");
                }
            }catch (SQLException ex) {
            Util.erro("Falha ao gerar relatorio: ", ex);
            }
                
            catch (Exception ex) {
                Util.erro("Falha ao gerar relatorio: ", ex);
            }

        } else {
            // Reached when either date field is empty; no query is built or run.
            Util.mensagemErro("Informe um período!");
        }
    }
}
