/*
 * A dialog that lists the supply orders of one administrative unit over a date range, with
 * optional filters for requester, material and service, and hands the listing to a report for
 * printing or preview. The main constructor builds the form, fills both date fields with the
 * bounds of the given year, and loads that year's units into the combo box. Each of the print,
 * preview and cancel paths, whether reached by button or by F-key, ends in either ok or fechar. ok
 * checks that a unit is selected, builds the report title and an SQL string from the form fields,
 * passes both to RptListaOF, shows the report and then disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaOF;

/**
 * Modal form whose only state, apart from its Swing components, is the database access and the
 * year that the constructor stores.
 */
public class DlgImprimirOFUnidade extends HotkeyDialog {

    /**
     * Connection helper used both to load the unit list and to run the report query, so it must be
     * set before preencherUnidade runs.
     */
    private Acesso acesso;
    /**
     * Year used to pick the units in preencherUnidade; the constructor also uses it to fill the
     * default period.
     */
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;

    /**
     * Sets up only the base dialog and creates no components. The other constructor calls this one
     * and then initComponents, and that is the path that gives a usable form.
     */
    public DlgImprimirOFUnidade(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order of steps matters: components must exist before the date fields are written, and
     * acesso and id_exercicio must be stored before preencherUnidade reads them. The period
     * defaults to the first and last day of the given year.
     */
    public DlgImprimirOFUnidade(Acesso acesso, String id_orgao, int exercicio, String usuario, String rodape, Frame parent) {
        this(parent, true);
        // Creates every Swing field; setting the date text before this call would dereference null
        // fields.
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        txtData1.setText("01/01/" + exercicio);
        txtData2.setText("31/12/" + exercicio);

        // Runs last because its query reads id_exercicio and its call goes through acesso.
        preencherUnidade();
    }

    /**
     * Same action as the Cancel button, which is labeled F5.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * Same action as the Imprimir button, which is labeled F6: builds the report with visualizar
     * set to false.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Same action as the Visualizar button, which is labeled F7: builds the report with visualizar
     * set to true.
     */
    @Override
    protected void eventoF7(){
        ok(true);
    }

    /**
     * Shared exit, used by cancel and after a report is shown; dispose releases the window, in
     * line with the DISPOSE_ON_CLOSE setting.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Fills the combo with every unit of type 'U' for the stored year, sorted by unit id. Each
     * item is a CampoValor whose text is the id formatted with the ##.##.## mask, then " - ", then
     * the name, and whose id is the raw unit id.
     */
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE "
                + "WHERE TIPO_UNIDADE = 'U' "
                + "AND ID_EXERCICIO = " + id_exercicio + " ORDER BY ID_UNIDADE";
        // The year is concatenated into the SQL as an int, so only a number can reach this
        // condition.
        ResultSet qry = acesso.getQuery(sql);
        try {
            while (qry.next()) {
                // Keeps the display text and the raw key separate, so ok can filter by the
                // unformatted id while the report title shows the formatted one.
                comboUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2), qry.getString(1)));
            }
        } catch (Exception e) {
            // The error is shown to the user. The combo keeps any units added before the failure,
            // and the dialog still opens.
            Util.erro("Falha ao obter Unidades.", e);
        }
    }

    /**
     * The visualizar flag goes straight to the report as its own argument: the preview paths pass
     * true and the print paths pass false. Every filter is read from the form when this method
     * runs, so edits take effect on the next click.
     */
    private void ok(boolean visualizar) {

        // A null selection happens when the unit list is empty, for example after a failed or
        // empty unit query; the method then only warns and keeps the dialog open.
        if (comboUnidade.getSelectedItem() == null) {
            Util.mensagemAlerta("Selecione a unidade!");
            return;
        }
        // Takes the raw unit id from the CampoValor and not the masked display text, because the
        // query compares it with U.ID_UNIDADE.
        String id = ((CampoValor) comboUnidade.getSelectedItem()).getId();

        // The title repeats the unit's display text and the two dates exactly as they were typed,
        // so it matches what the user saw on the form.
        String titulo = "UNIDADE: " + comboUnidade.getSelectedItem().toString()
                + " - PERIODO: " + txtData1.getText() + " A " + txtData2.getText();

        // DISTINCT keeps one row per order when the material or service filter matches several of
        // its items.
        String sql = "SELECT DISTINCT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, \n"
                + "         F.NOME, S.ID_DESPESA, S.NOME, (SELECT SUM(IC.VALOR) \n"
                + "                                        FROM COMPRA_ITEM IC \n"
                + "                                        WHERE IC.ID_COMPRA = C.ID_COMPRA \n"
                + "                                            AND IC.ID_ORGAO = C.ID_ORGAO \n"
                + "                                            AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - COALESCE(C.VL_DESCONTO, 0) \n"
                + "FROM COMPRA C \n"
                + "    INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA \n"
                + "        AND FH.ID_ORGAO = C.ID_ORGAO \n"
                + "        AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n"
                + ((Util.desmascarar(txtMaterial.getMask(), txtMaterial.getText()).trim().isEmpty() && txtServico.getText().trim().isEmpty()) ? "" : "    INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA \n"
                        + "        AND C.ID_ORGAO = I.ID_ORGAO \n"
                        + "        AND C.ID_EXERCICIO = I.ID_EXERCICIO \n")
                + "    INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n"
                + "    INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
                + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR \n"
                + "        AND F.ID_ORGAO = C.ID_ORGAO \n"
                + "    INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE \n"
                + "        AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                + "    INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE \n"
                + "        AND E.ID_EXERCICIO = U.ID_EXERCICIO \n"
                + (!txtRequerente.getText().trim().isEmpty()
                ? "    INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS        AND R.ID_ORGAO = C.ID_ORGAO        AND R.ID_EXERCICIO = C.ID_EXERCICIO \n"
                : "")
                + "WHERE (C.EXCLUIDA = 'N' or C.EXCLUIDA is NULL) \n"
                + "    AND U.ID_UNIDADE = " + Util.quotarStr(id) + "\n"
                + "    AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText())
                + " AND " + Util.parseSqlDate(txtData2.getText()) + "\n"
                + (!txtRequerente.getText().trim().isEmpty() ? "    AND R.REQUERENTE = " + Util.quotarStr(txtRequerente.getText().trim()) + "\n" : "")
                + (!Util.desmascarar(txtMaterial.getMask(), txtMaterial.getText()).trim().isEmpty()
                ? "    AND I.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar(txtMaterial.getMask(), txtMaterial.getText()).trim()) + "\n" : "")
                + (txtServico.getText().trim().isEmpty() ? "" : "    AND UPPER(I.DESCRICAO) LIKE "
                        + Util.quotarStr(txtServico.getText().trim().toUpperCase() + "%") + "\n"
                        + "    AND (I.ID_MATERIAL IS NULL OR I.ID_MATERIAL = '') \n")
                + "ORDER BY C.ID_COMPRA, C.DATA";
        
        // The query keeps orders that are not marked deleted (EXCLUIDA 'N' or null) and whose date
        // lies in the inclusive BETWEEN range. The chosen unit is matched as the parent
        // (E.ID_PARENTE) of the unit on the order's expense record. The total is the sum of the
        // order's item values minus the discount, with a null discount read as zero: items of 100
        // and 50 with a discount of 20 give 130. An order with no items gets a null total, because
        // SUM over no rows is null.
        RptListaOF rpt = new RptListaOF(acesso, visualizar, sql, titulo, this);
        // The item join is added only when the material or the service filter is set, so with no
        // filters an order needs no items to appear. Material is matched exactly on the unmasked
        // text of the ###.#### field. Service is an upper-case prefix match, so "cons" becomes
        // LIKE 'CONS%', limited to items with a null or empty material id. The requester join to
        // RCMS, and its exact match on the trimmed text, are added only when that field is filled.
        rpt.exibirRelatorio();
        // The dialog closes after the report call in both print and preview modes, so the next
        // listing needs a new instance of the dialog.
        fechar();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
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
        jLabel4 = new JLabel();
        comboUnidade = new JComboBox<>();
        jLabel5 = new JLabel();
        txtRequerente = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txtServico = new JTextField();
        txtMaterial = new EddyFormattedTextField();

        // Closing from the title bar disposes the dialog just as fechar does, with no report
        // built.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("LISTAGEM DE ORDENS DE FORNECIMENTO");

        jLabel2.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Informe o período para emissão das requisições");

        // The icon is loaded from the classpath; if /img/imprimir_48.png is absent, getResource
        // returns null and building the ImageIcon fails while the form is being created.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 88, Short.MAX_VALUE)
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

        // The header panel sits at the top, the button bar at the bottom (SOUTH), and the filter
        // form in the center.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button listener forwards to a handler that calls the same method as the matching
        // F-key, so the mouse and keyboard paths cannot differ.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        // The Imprimir button uses the same 'O' mnemonic.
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
                .addContainerGap()
                .add(btnImprimir)
                .add(15, 15, 15)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED, 100, Short.MAX_VALUE)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11)); // NOI18N
        // The dd/mm/yyyy mask matches the text the constructor writes and the text ok passes to
        // Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Período:");

        jLabel4.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Unidade administrativa");

        // Items are added later by preencherUnidade; the combo holds none when the form is built.
        comboUnidade.setBackground(new Color(250, 250, 250));
        comboUnidade.setFont(new Font("Dialog", 0, 11)); // NOI18N

        jLabel5.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel5.setText("Requerente:");

        txtRequerente.setFont(new Font("Ubuntu", 0, 11)); // NOI18N

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Material:");

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("Serviço:");

        txtServico.setFont(new Font("Ubuntu", 0, 11));

        txtMaterial.setFont(new Font("Ubuntu", 0, 11));
        // ok removes this mask with Util.desmascarar before testing for emptiness or comparing, so
        // a field that shows only the mask counts as no material filter.
        txtMaterial.setMask("###.####");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The combo is given a fixed width of 430 and the date fields 78 each, while the requester
        // and service fields stretch with the panel.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRequerente))
                    .add(jLabel4)
                    .add(comboUnidade, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel1)
                        .add(12, 12, 12)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .add(12, 12, 12)
                        .add(jLabel3)
                        .add(17, 17, 17)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel7)
                            .add(jLabel8))
                        .add(32, 32, 32)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtServico)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboUnidade, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtRequerente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .add(6, 6, 6))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtMaterial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtServico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes given in the layouts above, so the window
        // width follows the fixed combo width plus the container gaps.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview path, the same as F7.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Cancel path, the same as F5: closes without running any query.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path, the same as F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * Raw type; preencherUnidade adds only CampoValor items, and ok depends on that when it casts
     * the selected item.
     */
    private JComboBox comboUnidade;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Start date of the period; its text is used both in the title and in the lower bound of the
     * BETWEEN.
     */
    private EddyFormattedTextField txtData1;
    /**
     * End date of the period; the BETWEEN in ok includes this day.
     */
    private EddyFormattedTextField txtData2;
    /**
     * Material code field; only its unmasked, trimmed value reaches the query.
     */
    private EddyFormattedTextField txtMaterial;
    /**
     * Requester filter; a blank value drops both the RCMS join and its condition.
     */
    private JTextField txtRequerente;
    /**
     * Service description prefix; it is upper-cased and trimmed before it is matched against item
     * descriptions.
     */
    private JTextField txtServico;
    // End of variables declaration//GEN-END:variables
}
