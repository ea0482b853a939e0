/*
 * Dialog that collects optional filters for a purchase-label report and hands the finished SQL to
 * RptComprasEtiqueta. The query always limits rows to the órgão and exercício held in Global.
 * Ticking the OF checkbox adds a single purchase number, and ticking Período adds a date range;
 * each box unlocks its own input fields. ok validates the ticked filters, builds the query, shows
 * the report and disposes the dialog, or it shows an alert and returns with the dialog still open.
 * The buttons and the F5, F6 and F7 hooks lead to the same three actions: close, ok(false) and
 * ok(true).
 */
package compra;

import componente.Acesso;
import componente.Util;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptComprasEtiqueta;

public class DlgComprasEtiqueta extends componente.HotkeyDialog
{

    /** Cria uma instância de {@link DlgComprasEtiqueta}. */
    public DlgComprasEtiqueta(java.awt.Frame parent, boolean modal)
    {
        // Builds no components. Only the Acesso constructor calls initComponents, so a dialog
        // created through this constructor alone has no contents.
        super(parent, modal);
    }

    /** Cria uma instância de {@link DlgComprasEtiqueta}. */
    public DlgComprasEtiqueta(Acesso acesso)
    {
        // No parent frame and non-modal, so the dialog does not block input to other windows while
        // it is open.
        this(null, false);
        initComponents();
        this.acesso = acesso;
        // titulo already holds Etiquetas here, because field initializers run in the delegated
        // constructor right after super returns, before this body continues.
        labTitulo.setText(titulo);
    }

    private void fechar()
    {
        // Releases the window; cancelling ends here, as does every ok call that passes validation.
        dispose();
    }
    private boolean fornecedor_encontrado = false;
    /**
     * Passed unchanged to the report; the dialog itself reads nothing from it.
     */
    private Acesso acesso;

//Condição do relatório
    private void ok(boolean visualizar)
    {

        // Starts empty, so with no checkbox ticked the report runs on the base query alone.
        String where = "";


        // The inner join with COMPRA_ITEM yields one row per item, so a purchase with three items
        // returns three rows and a purchase with no items returns none. The other inner joins
        // likewise drop purchases that lack a matching supplier, contract or expense entry. Órgão
        // and exercício always come from Global, never from this dialog.
        String sql = "SELECT c.ID_COMPRA, c.ID_EXERCICIO, c.DATA, f.ID_FORNECEDOR, f.NOME as FORNECEDOR,  cd.NOME as APLICACAO, cc.OBJETO "
                + " \nFROM COMPRA c"
                + "\nINNER JOIN COMPRA_ITEM ci ON ci.ID_COMPRA = c.ID_COMPRA AND ci.ID_EXERCICIO = c.ID_EXERCICIO"
                + "\nINNER JOIN FORNECEDOR f ON f.ID_FORNECEDOR = c.ID_FORNECEDOR AND f.ID_ORGAO = c.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_CONTRATO cc ON cc.ID_CONTRATO = c.ID_CONTRATO AND cc.ID_ORGAO = c.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_DESPESA cd ON cd.ID_REGDESPESA = c.ID_SUBELEMENTO"
                + "\nWHERE c.ID_ORGAO = " + Global.Orgao.id
                + " AND c.ID_EXERCICIO = " + Global.exercicio;


        // The OF filter applies only while the checkbox is ticked. Blank or non-numeric input
        // shows an alert and stops, leaving the dialog open.
        if (cKOf.isSelected())
        {
            // isEmpty checks the untrimmed text, so input of only spaces passes this test, trims
            // to an empty string, fails the digit pattern and reaches the same alert. For example,
            // " 42 " becomes AND c.ID_COMPRA = 42, while "4-2" or "OF42" stops with the alert.
            if (!txtOf.getText().isEmpty())
            {
                // only a plain number goes into the query
                if (txtOf.getText().trim().matches("\\d+"))
                {
                    where += "\n AND c.ID_COMPRA = " + txtOf.getText().trim();
                }
                else
                {
                    Util.mensagemAlerta("Favor informar o número da OF!");
                    return;
                }
            }
            else
            {
                // Reached when the field is completely empty; both failing branches show the same
                // message.
                Util.mensagemAlerta("Favor informar o número da OF!");
                return;
            }
        }

        // Checked after the OF filter, so with both boxes ticked the purchase number and the date
        // range are both ANDed into the query. BETWEEN includes both end dates, and a start date
        // later than the end date matches no rows. Each date passes through Util.parseSqlDate and
        // its result is spliced into the text.
        if (ckPeriodo.isSelected())
        {
            // Either date left blank shows the alert and stops, leaving the dialog open; otherwise
            // both dates go into the BETWEEN.
            if (txtDataDe.getText().isEmpty() || txtDataAte.getText().isEmpty())
            {
                Util.mensagemAlerta("Favor informar um período válido!");
                return;
            }
            else
            {


                where += "\n AND c.DATA"
                        + " BETWEEN " + Util.parseSqlDate(txtDataDe.getText()) + " AND "
                        + Util.parseSqlDate(txtDataAte.getText());
            }
        }



        // Prints the final query to standard output before the report is built.
        System.out.println(sql + where);
        // The report receives this dialog, acesso, the flag and the complete query. visualizar is
        // true on the Visualizar paths and false on the Imprimir paths.
        RptComprasEtiqueta rpt = new RptComprasEtiqueta(this, acesso, visualizar, sql + where);
        rpt.exibirRelatorio();
        // Disposes only after exibirRelatorio returns; validation failures return earlier and
        // never get here.
        fechar();
    }

    /**
     * Same effect as the F5 - Cancelar button.
     */
    protected void eventoF5()
    {
        fechar();
    }

    /**
     * Same as the F6 - Imprimir button: runs ok with visualizar false.
     */
    protected void eventoF6()
    {
        ok(false);
    }

    /**
     * Same as the F7 - Visualizar button: runs ok with visualizar true.
     */
    protected void eventoF7()
    {
        ok(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jLabel4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        txtOf = new javax.swing.JTextField();
        cKOf = new javax.swing.JCheckBox();
        ckPeriodo = new javax.swing.JCheckBox();
        txtDataDe = new componente.EddyFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        txtDataAte = new componente.EddyFormattedTextField();

        jLabel4.setText("até");

        // Closing through the window frame disposes the dialog, as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        // Header strip with the title, the instruction line and the print icon, placed at NORTH.
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("Etiquetas");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 116, Short.MAX_VALUE)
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
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Footer with a separator and the three action buttons, placed at SOUTH.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setMnemonic('O');
        // The button labels name the keys whose hooks, eventoF5 to eventoF7, trigger the same
        // actions.
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(255, 255, 255));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(39, 39, 39)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        // Starts disabled and read-only to match the unticked OF checkbox; cKOfActionPerformed
        // toggles both flags together.
        txtOf.setEditable(false);
        txtOf.setEnabled(false);
        txtOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOfActionPerformed(evt);
            }
        });

        cKOf.setBackground(new java.awt.Color(255, 255, 255));
        cKOf.setText("Of: ");
        cKOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cKOfActionPerformed(evt);
            }
        });
        cKOf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cKOfFocusGained(evt);
            }
        });

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setText("Período: ");
        ckPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckPeriodoActionPerformed(evt);
            }
        });
        ckPeriodo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                ckPeriodoFocusGained(evt);
            }
        });

        // The date fields likewise start locked until Período is ticked. The mask limits input to
        // two digits, two digits and four digits separated by slashes.
        txtDataDe.setEditable(false);
        txtDataDe.setEnabled(false);
        txtDataDe.setMask("##/##/####");

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel1.setText("até");

        txtDataAte.setEditable(false);
        txtDataAte.setText("");
        txtDataAte.setEnabled(false);
        txtDataAte.setMask("##/##/####");

        // Body layout: the OF checkbox sits above its field on the left, and the Período checkbox
        // sits above the from date, the label and the to date on the right.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cKOf)
                    .add(txtOf, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 52, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtDataDe, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                        .add(jLabel1))
                    .add(ckPeriodo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDataAte, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(4, 4, 4)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(cKOf)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(txtOf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckPeriodo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtDataDe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1)
                            .add(txtDataAte, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        // The filters go in the center; pack then sizes the dialog to the preferred sizes of the
        // three areas.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Pressing Enter in the OF field has no effect; the number is read only when ok runs.
     */
    private void txtOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtOfActionPerformed
    }//GEN-LAST:event_txtOfActionPerformed

    /**
     * Ticking Período unlocks both date fields and unticking locks them again. Text already typed
     * stays in the fields, and ok ignores it while the box is clear.
     */
    private void ckPeriodoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckPeriodoActionPerformed
        if (ckPeriodo.isSelected())
        {
            txtDataDe.setEditable(true);
            txtDataAte.setEditable(true);
            txtDataAte.setEnabled(true);
            txtDataDe.setEnabled(true);



        }
        else
        {
            txtDataDe.setEditable(false);
            txtDataAte.setEditable(false);
            txtDataAte.setEnabled(false);
            txtDataDe.setEnabled(false);
        }

}//GEN-LAST:event_ckPeriodoActionPerformed

    /**
     * Same toggle for the OF field; a number left in it is ignored by ok once the box is clear.
     */
    private void cKOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cKOfActionPerformed
        if (cKOf.isSelected())
        {
            txtOf.setEditable(true);
            txtOf.setEnabled(true);
        }
        else
        {
            txtOf.setEditable(false);
            txtOf.setEnabled(false);
        }
}//GEN-LAST:event_cKOfActionPerformed

    /**
     * Repeats the toggle when the checkbox gains focus. AbstractButton.setSelected fires no
     * ActionEvent, so this is a second point where the field is brought in line with the box.
     */
    private void cKOfFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cKOfFocusGained
        if (cKOf.isSelected())
        {
            txtOf.setEditable(true);
            txtOf.setEnabled(true);
        }
        else
        {
            txtOf.setEditable(false);
            txtOf.setEnabled(false);
        }
    }//GEN-LAST:event_cKOfFocusGained

    /**
     * Focus counterpart of ckPeriodoActionPerformed, making the same four calls on the date
     * fields.
     */
    private void ckPeriodoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ckPeriodoFocusGained
        if (ckPeriodo.isSelected())
        {
            txtDataDe.setEditable(true);
            txtDataAte.setEditable(true);
            txtDataAte.setEnabled(true);
            txtDataDe.setEnabled(true);



        }
        else
        {
            txtDataDe.setEditable(false);
            txtDataAte.setEditable(false);
            txtDataAte.setEnabled(false);
            txtDataDe.setEnabled(false);
        }
    }//GEN-LAST:event_ckPeriodoFocusGained

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox cKOf;
    private javax.swing.JCheckBox ckPeriodo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private componente.EddyFormattedTextField txtDataAte;
    private componente.EddyFormattedTextField txtDataDe;
    private javax.swing.JTextField txtOf;
    // End of variables declaration//GEN-END:variables
    private String titulo = "Etiquetas";
}
