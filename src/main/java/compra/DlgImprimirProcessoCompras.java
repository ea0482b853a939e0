/*
 * Shows a modal dialog for printing a purchase listing. The user picks a date period, a status
 * (open, exported or cancelled), and either every modality or one from a combo box, then prints or
 * previews. The constructor builds the Swing components, sets the period to the whole year held in
 * Global.exercicio, and loads the modality combo through acesso. The print, preview and cancel
 * buttons and the F5, F6 and F7 handlers all lead to ok or fechar. ok checks the dates, builds a
 * SQL query from the choices, passes it with the period text to RptCompraProcesso1, and then
 * disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCompraProcesso1;

public class DlgImprimirProcessoCompras extends componente.HotkeyDialog {

    /**
     * Set by buscarEstoqueGrupo to record whether its last lookup returned a group name; it starts
     * false.
     */
    private boolean grupo_encontrado = false;

    /**
     * Builds three regions: a white header with title and icon at PAGE_START, the form body in
     * CENTER, and the button bar at SOUTH. It then packs the window to its preferred size. Each
     * button and radio button sends its action to one of the private handlers below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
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
        jLabel1 = new JLabel();
        rdAberto = new JRadioButton();
        rdCancelado = new JRadioButton();
        jLabel4 = new JLabel();
        rdTodos1 = new JRadioButton();
        rbModalidade = new JRadioButton();
        cbModalidade = new JComboBox<>();
        rdExportado = new JRadioButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE COMPRAS");
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Informe o período para emissão das compras");
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(
                LayoutStyle.RELATED, 133, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(
                labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap().add(
                btnImprimir).add(15, 15, 15).add(btnVisualizar).add(18, 18, 18).add(
                btnCancelar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 454,
                Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(
                jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25,
                GroupLayout.PREFERRED_SIZE).add(btnImprimir,
                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE,
                25,
                GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask fixes the day/month/year shape of the text that ok later checks with
        // Util.isDate and converts with brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Período:");
        rdAberto.setBackground(new java.awt.Color(250, 250, 250));
        // buttonGroup makes Aberto, Cancelada and Exportado exclusive; ok asks this group which
        // one is selected to choose the status filter.
        buttonGroup.add(rdAberto);
        rdAberto.setFont(new java.awt.Font("Dialog", 0, 11));
        rdAberto.setText("Aberto");
        rdAberto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAberto.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdAbertoActionPerformed(evt);
            }
        });

        rdCancelado.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdCancelado);
        rdCancelado.setFont(new java.awt.Font("Dialog", 0, 11));
        rdCancelado.setText("Cancelada");
        rdCancelado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCancelado.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdCanceladoActionPerformed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Compras em:");
        rdTodos1.setBackground(new java.awt.Color(250, 250, 250));
        // buttonGroup1 pairs "all modalities" with "by modality"; starting on all matches the
        // combo starting disabled.
        buttonGroup1.add(rdTodos1);
        rdTodos1.setFont(new java.awt.Font("Dialog", 0, 11));
        rdTodos1.setSelected(true);
        rdTodos1.setText("Todos as modalidades");
        rdTodos1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdTodos1ActionPerformed(evt);
            }
        });

        rbModalidade.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(rbModalidade);
        rbModalidade.setFont(new java.awt.Font("Dialog", 0, 11));
        rbModalidade.setText("Por Modalidade");
        rbModalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModalidade.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbModalidadeActionPerformed(evt);
            }
        });

        cbModalidade.setBackground(new java.awt.Color(250, 250, 250));
        // Stays disabled until rbModalidade is chosen, so the combo's value only counts when ok
        // adds a modality filter.
        cbModalidade.setEnabled(false);

        rdExportado.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdExportado);
        rdExportado.setFont(new java.awt.Font("Dialog", 0, 11));
        // Exportado is the starting status, so if the user changes nothing, ok filters on
        // C.EXPORTADO = 'S'.
        rdExportado.setSelected(true);
        rdExportado.setText("Exportado");
        rdExportado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdExportado.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdExportadoActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
                cbModalidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(
                jLabel1).add(12, 12, 12).add(txtData1, GroupLayout.PREFERRED_SIZE, 78,
                GroupLayout.PREFERRED_SIZE).add(12, 12, 12).add(jLabel3).add(17, 17, 17).add(
                txtData2,
                GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)).add(rbModalidade).add(rdTodos1).add(pnlCorpoLayout.createSequentialGroup().add(jLabel4).addPreferredGap(LayoutStyle.UNRELATED).add(
                rdAberto).add(18, 18, 18).add(rdCancelado).addPreferredGap(LayoutStyle.RELATED).add(
                rdExportado))).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1,
                GroupLayout.PREFERRED_SIZE, 2,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtData1,
                GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(LayoutStyle.UNRELATED).add(
                pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdAberto).add(rdCancelado).add(jLabel4).add(rdExportado)).addPreferredGap(LayoutStyle.UNRELATED).add(rdTodos1).add(12, 12, 12).add(rbModalidade).addPreferredGap(LayoutStyle.RELATED).add(
                cbModalidade, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE).addContainerGap(19, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        // pack must run after every component is added, so the dialog's size reflects the complete
        // GroupLayout preferred sizes.
        pack();
    }//GEN-END:initComponents

    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Preview and print share ok; the flag only tells RptCompraProcesso1 whether to show the
        // report on screen instead of printing it.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Nothing to do here: ok reads the status choice from buttonGroup only when it runs.
     */
    private void rdAbertoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdAbertoActionPerformed
    }//GEN-LAST:event_rdAbertoActionPerformed

    private void rdCanceladoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdCanceladoActionPerformed
    }//GEN-LAST:event_rdCanceladoActionPerformed

    private void rdTodos1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdTodos1ActionPerformed
        // Going back to all modalities disables the combo; its selected item stays but is ignored,
        // because ok checks rdTodos1 first.
        cbModalidade.setEnabled(false);
    }//GEN-LAST:event_rdTodos1ActionPerformed

    private void rbModalidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbModalidadeActionPerformed
        // Enables the combo so a modality can be picked before ok reads it.
        cbModalidade.setEnabled(true);
    }//GEN-LAST:event_rbModalidadeActionPerformed

    private void rdExportadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdExportadoActionPerformed
    }//GEN-LAST:event_rdExportadoActionPerformed

    // HOTKEY
    protected void eventoF5() {
        // Same action as the cancel button, whose label names F5.
        fechar();
    }

    // IMPRIMIR 
    protected void eventoF6() {
        // Same as the Imprimir button (labelled F6): prints without preview.
        ok(false);
    }

    // VISUALIZAR 
    protected void eventoF7() {
        // Same as the Visualizar button (labelled F7): opens the report as a preview.
        ok(true);
    }//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private ButtonGroup buttonGroup1;
    private JComboBox cbModalidade;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbModalidade;
    private JRadioButton rdAberto;
    private JRadioButton rdCancelado;
    private JRadioButton rdExportado;
    private JRadioButton rdTodos1;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    // End of variables declaration//GEN-END:variables
    private Acesso acesso;

    /**
     * Only runs the superclass constructor; components, acesso and the modality list are set up by
     * the other constructor, which chains to this one.
     */
    public DlgImprimirProcessoCompras(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgImprimirProcessoCompras(componente.Acesso acesso, Frame parent) {
        this(parent, true);
        // initComponents must run before the date fields are written, because txtData1, txtData2
        // and cbModalidade are null until it creates them.
        initComponents();
        // acesso must be assigned before preencherModalidade, which queries through it.
        this.acesso = acesso;
        // The defaults cover the first to the last day of the year in Global.exercicio, the same
        // value the query uses to filter C.ID_EXERCICIO.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);

        preencherModalidade();
    }

    /**
     * Disposes the dialog; ok calls this after the report is handed off, so one dialog produces at
     * most one report.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Looks up a group name for id_real in the stock given by Global.id_estoque. It returns the
     * name, or "" when the lookup gives null, and records which case happened in grupo_encontrado.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = comum.Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }

    }

    /**
     * Checks the period, builds the WHERE clause from both radio groups, runs the report, and
     * closes the dialog. If a date check fails, it shows an alert and returns with the dialog
     * still open.
     */
    private void ok(boolean visualizar) {
        // The empty check comes first so a missing date gets its own message; only text that is
        // present is passed to isDate.
        if (txtData1.getText().equals("") || txtData2.getText().equals("")) {
            componente.Util.mensagemAlerta("Informe a data inicial e final!");
            return;
        } else if (!componente.Util.isDate(txtData1.getText()) || !componente.Util.isDate(txtData2.getText())) {
            componente.Util.mensagemAlerta("Data invalida!");
            return;
        }

        // and collects the extra WHERE conditions; anulado and fromAnulado add a join and two
        // extra columns only for the cancelled status.
        String and = "";
        String group = "\nGROUP BY 1,2,3,5";
        String anulado = "";
        String fromAnulado = "";

        // Rules for the modality part: "all" adds only a newline, while "by modality" adds an
        // ID_MODALIDADE condition. This needs a selected combo item, and the combo is filled when
        // the dialog is built.
        if (buttonGroup1.isSelected(rdTodos1.getModel())) {
            and += "\n";
        } else if (buttonGroup1.isSelected(rbModalidade.getModel())) {
            // Example: if the user picks modality item "3 - X" and keeps Exportado, and becomes "
            // AND C.ID_MODALIDADE = 3\n AND C.EXPORTADO = 'S' ", using the item's getId value.
            and += " AND C.ID_MODALIDADE = " + ((CampoValor) cbModalidade.getSelectedItem()).getId() + "\n";
        }

        // Aberto keeps purchases whose EXPORTADO differs from 'S', and Exportado keeps those equal
        // to 'S'. Cancelada adds no EXPORTADO condition and filters through the join instead.
        if (buttonGroup.isSelected(rdAberto.getModel())) {
            and += " AND C.EXPORTADO <> 'S' ";
        } else if (buttonGroup.isSelected(rdExportado.getModel())) {
            and += " AND C.EXPORTADO = 'S' ";
        } else if (buttonGroup.isSelected(rdCancelado.getModel())) {
            // The inner join keeps only purchases that have a matching row in
            // COMPRA_PEDIDO_ANULADO for the same compra and exercicio. fromAnulado adds that row's
            // id and OBSERVACAO to the selected columns.
            anulado = "INNER JOIN COMPRA_PEDIDO_ANULADO P ON P.ID_COMPRA = C.ID_COMPRA AND P.ID_EXERCICIO = C.ID_EXERCICIO \n";
            fromAnulado = ",P.ID_PEDIDO_ANULADO, P.OBSERVACAO";
        }


        // The period text is passed to the report exactly as typed, e.g. "01/01/2000 à
        // 31/12/2000", while the query uses the converted dates.
        String periodo = txtData1.getText() + " à " + txtData2.getText();
        // Always selects ID_PROCESSO, ID_EXERCICIO and EXPORTADO from COMPRA for the year in
        // Global.exercicio and the current Global.Orgao. It excludes rows with ID_COMPRA of 0 or
        // less and rows not marked EXCLUIDA = 'N'. BETWEEN includes both end dates, and the
        // collected conditions in and are appended last.
        String sql = "SELECT C.ID_PROCESSO, C.ID_EXERCICIO, C.EXPORTADO" + fromAnulado + " FROM COMPRA C\n"
                + anulado
                + "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_COMPRA > 0 AND C.EXCLUIDA = 'N' "
                + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND C.DATA BETWEEN " + componente.Util.quotarStr(componente.Util.brToJavaDate(txtData1.getText())) + "\n"
                + "AND " + componente.Util.quotarStr(componente.Util.brToJavaDate(txtData2.getText())) + and;

        // The report receives acesso, the preview flag, the finished SQL, the period label and
        // this dialog, and exibirRelatorio starts it; the dialog is closed right afterwards.
        RptCompraProcesso1 rpt = new RptCompraProcesso1(acesso, visualizar, sql, periodo, this);
        rpt.exibirRelatorio();

        // Closing only happens after valid dates; the early returns above leave the dialog open so
        // the user can correct the input.
        fechar();
    }

    /**
     * Fills cbModalidade from LICITACAO_MODALIDADE in ID_MODALIDADE order; it runs once from the
     * constructor, and each call would add the items again.
     */
    private void preencherModalidade() {
        String sql = "SELECT NOME, ID_MODALIDADE FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE";

        // Each element of the result is an Object[] row whose columns follow the SELECT order:
        // index 0 is NOME and index 1 is ID_MODALIDADE.
        Vector matriz = acesso.getMatrizPura(sql);

        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // The display text puts the id before the name, e.g. id 3 and name "X" show as "3 -
            // X". The id string is also passed as the second constructor argument.
            cbModalidade.addItem(new CampoValor(
                    lin[1].toString() + " - " + lin[0].toString(),
                    lin[1].toString()));
        }

    }
}
