/*
 * Collects a process number, a registration ata number and an optional date range, checks them,
 * and builds three SQL queries over purchase items. It hands the queries, with a title line, to
 * RptComprasAta and then closes. The Acesso constructor builds the form with initComponents and
 * stores acesso. The buttons and the F5, F6 and F7 overrides each end in fechar or ok: ok(true)
 * previews and ok(false) prints. The same filter text (organ, ata, process and optional period) is
 * repeated in all three queries, so every section of the report covers the same purchases.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptComprasAta;

/**
 * Modal dialog built on HotkeyDialog. It overrides eventoF5, eventoF6 and eventoF7 so that they do
 * the same as the buttons labelled F5, F6 and F7.
 */
@SuppressWarnings("serial")
public class DlgImprimirComprasAta extends HotkeyDialog {

    /**
     * Access object received in the working constructor and passed unchanged to RptComprasAta; it
     * stays null if only the Frame/boolean constructor is used.
     */
    private Acesso acesso;

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Free-text field for the registration ata; ok strips every "/" from it before putting it in
     * the queries.
     */
    private JTextField txtAtaRegistro;
    /**
     * Start and end of the optional period. Both carry the ##/##/#### mask set in initComponents,
     * so their text holds slashes even when no digit is typed.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Process number, trimmed by ok and required before any report is built.
     */
    private JTextField txtNumeroProcesso;
    private JTextField txtProcesso;

    private JTextField txtProcesso1;

    /** Creates new form DlgImprimirComprasAta */
    public DlgImprimirComprasAta(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Chains to the modal constructor, then builds the form. acesso is stored after
     * initComponents, which works because only ok reads it, and ok can run only once the dialog is
     * shown.
     */
    public DlgImprimirComprasAta(Acesso acesso, Frame parent) {
        this(parent, true);
        initComponents();
        this.acesso = acesso;
    }

    /**
     * Shared close path for Cancel, F5 and the end of ok. dispose releases the window, matching
     * the DISPOSE_ON_CLOSE setting in initComponents.
     */
    private void fechar() {
        dispose();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }// GEN-LAST:event_btnImprimirActionPerformed

    private void btnVisualizarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }// GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Validates the inputs, assembles the report title and three queries, runs the report and
     * closes the dialog. visualizar is forwarded to RptComprasAta: it is true from Visualizar and
     * F7, false from Imprimir and F6. Each failed check shows an alert and returns with the dialog
     * still open, so the user can correct the input.
     */
    private void ok(boolean visualizar) {

        // Stays empty unless a period is typed; then it holds an extra AND clause that is appended
        // to all three queries.
        String pesq_data = "";
        // The masked fields keep their slashes and spaces when empty, so slashes are removed and
        // the rest trimmed before testing for blank. The period is skipped only when both fields
        // are blank. A single filled date, such as "01/03/2020" with an empty end, still enters
        // the check below.
        if (!(txtData1.getText().replace("/", "").trim().equals("") && txtData2.getText()
                .replace("/", "").trim().equals(""))) {
            // Once either date is filled, both must pass Util.isDate. The dates are checked before
            // the process and ata, so a bad period is reported first.
            if (!(Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText()))) {
                Util.mensagemAlerta("Preencha o perído corretamente");
                return;
            }
            // Each date goes through Util.brToJavaDate and Util.quotarStr. SQL BETWEEN includes
            // both ends, so 01/03/2020 to 31/03/2020 keeps purchases dated on either day.
            pesq_data = "\n AND C.DATA BETWEEN "
                    + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
                    + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        }

        // The process is checked before the ata, so when both are empty only the process alert
        // appears.
        if (txtNumeroProcesso.getText().trim().length() == 0) {
            Util.mensagemAlerta("Informe o número do processo");
            return;
        } else if (txtAtaRegistro.getText().trim().length() == 0) {
            Util.mensagemAlerta("Informe a ata do registro");
            return;
        }

        // Preenche os dados para o relatório

        String msg = "LISTAGEM POR ORDEM DE FORNECIMENTO - ATA " + txtAtaRegistro.getText()
                + " - PROCESSO " + txtNumeroProcesso.getText();

        // Detail query for the main list: one row per purchase item with positive VALOR, plus the
        // supplier name. It filters on organ, process, the ata on both COMPRA and
        // LICITACAO_ATAREGISTRO, the optional period, non-deleted purchases and ID_COMPRA above
        // zero. ORDER BY 1, 8 uses select positions, meaning ID_COMPRA then DESCRICAO. The ata
        // text loses its slashes, so "12/2020" is matched as "122020".
        String sql = "SELECT IC.ID_COMPRA, IC.ID_MATERIAL, C.ID_PROCESSO, C.DATA, C.ATA_REGISTRO,\n"
                + " IC.QUANTIDADE, IC.VL_UNITARIO, IC.DESCRICAO, IC.VL_UNITARIO, IC.VALOR, F.NOME, C.ID_ORGAO\n"
                + " FROM COMPRA_ITEM IC\n"
                + " INNER JOIN COMPRA C ON C.ID_COMPRA = IC.ID_COMPRA AND C.ID_ORGAO = IC.ID_ORGAO AND C.ID_EXERCICIO = IC.ID_EXERCICIO\n"
                + " INNER JOIN LICITACAO_ATAREGISTRO AR ON (AR.ID_PROCESSO = C.ID_PROCESSO) \n"
                + " LEFT join ESTOQUE_MATERIAL M on M.ID_MATERIAL = IC.ID_MATERIAL\n"
                + " INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO and F.ID_FORNECEDOR = C.ID_FORNECEDOR\n"
                + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + " AND C.ATA_REGISTRO = "
                + Util.quotarStr(txtAtaRegistro.getText().trim().replace("/", "")) + "\n"
                + " AND C.ID_PROCESSO = "
                + Util.quotarStr(txtNumeroProcesso.getText().trim()) + "\n"
                + "AND AR.ID_ATAREGISTRO = "
                + Util.quotarStr(txtAtaRegistro.getText().trim().replace("/", ""))
                + pesq_data
                + "\n AND C.EXCLUIDA = 'N' AND C.ID_COMPRA > 0\n AND IC.VALOR > 0\n ORDER BY 1, 8";
        
        // Summary query with the same joins and filters but no filter on the sign of VALOR. It
        // groups by material and description and orders by column 3, DESCRICAO. Lines with
        // negative VALOR have their quantity negated: 10 units worth 50 plus 4 units worth -20 sum
        // to 6 units and 30. Lines with VALOR zero are counted here but appear in neither detail
        // query.
        String sql2 = "SELECT IC.ID_MATERIAL, SUM(case when (IC.VALOR < 0) then IC.QUANTIDADE * -1 else IC.QUANTIDADE end) AS QUANTIDADE, IC.DESCRICAO, SUM(IC.VALOR) AS VALOR\n" +
                " FROM COMPRA_ITEM IC\n" +
                " INNER JOIN COMPRA C ON C.ID_COMPRA = IC.ID_COMPRA AND C.ID_ORGAO = IC.ID_ORGAO AND C.ID_EXERCICIO = IC.ID_EXERCICIO\n" +
                " INNER JOIN LICITACAO_ATAREGISTRO AR ON (AR.ID_PROCESSO = C.ID_PROCESSO) \n" +
                " LEFT join ESTOQUE_MATERIAL M on M.ID_MATERIAL = IC.ID_MATERIAL\n" +
                " INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO and F.ID_FORNECEDOR = C.ID_FORNECEDOR\n" +
                " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                " AND C.ATA_REGISTRO = "+ Util.quotarStr(txtAtaRegistro.getText().trim().replace("/", "")) + "\n" + 
                " AND C.ID_PROCESSO = "+ Util.quotarStr(txtNumeroProcesso.getText().trim()) + "\n" + 
                " AND AR.ID_ATAREGISTRO = "+ Util.quotarStr(txtAtaRegistro.getText().trim().replace("/", ""))+ pesq_data + "\n" +
                " AND C.EXCLUIDA = 'N' AND C.ID_COMPRA > 0\n" +
                " GROUP BY IC.ID_MATERIAL, IC.DESCRICAO\n ORDER BY 3";
                
        // Counterpart of the first query, restricted to items with negative VALOR, so positive and
        // negative lines land in separate lists. It selects the same columns except C.ID_ORGAO, so
        // ORDER BY 1, 8 again means ID_COMPRA then DESCRICAO.
        String sql3 = "SELECT IC.ID_COMPRA, IC.ID_MATERIAL, C.ID_PROCESSO, C.DATA, C.ATA_REGISTRO,\n"
            + " IC.QUANTIDADE, IC.VL_UNITARIO, IC.DESCRICAO, IC.VL_UNITARIO, IC.VALOR, F.NOME\n"
            + " FROM COMPRA_ITEM IC\n"
            + " INNER JOIN COMPRA C ON C.ID_COMPRA = IC.ID_COMPRA AND C.ID_ORGAO = IC.ID_ORGAO AND C.ID_EXERCICIO = IC.ID_EXERCICIO\n"
            + " INNER JOIN LICITACAO_ATAREGISTRO AR ON (AR.ID_PROCESSO = C.ID_PROCESSO) \n"
            + " LEFT join ESTOQUE_MATERIAL M on M.ID_MATERIAL = IC.ID_MATERIAL\n"
            + " INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO and F.ID_FORNECEDOR = C.ID_FORNECEDOR\n"
            + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + " AND C.ID_PROCESSO = "
            + Util.quotarStr(txtNumeroProcesso.getText().trim()) + "\n"
            + " AND C.ATA_REGISTRO = "
            + Util.quotarStr(txtAtaRegistro.getText().trim().replace("/", "")) + "\n"
            + "AND AR.ID_ATAREGISTRO = "
            + Util.quotarStr(txtAtaRegistro.getText().trim().replace("/", ""))
            + pesq_data
            + "\n AND C.EXCLUIDA = 'N' AND C.ID_COMPRA > 0\n AND IC.VALOR < 0\n ORDER BY 1, 8";

        // Argument order matters: RptComprasAta receives the detail query, the title, the summary
        // query and the negative-value query in that order.
        RptComprasAta rpt = new RptComprasAta(acesso, visualizar, sql, msg, sql2, sql3);
        rpt.exibirRelatorio();

        // The dialog closes once exibirRelatorio returns, whether the report was previewed or
        // printed.
        fechar();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        // Creates every component before any layout code refers to it. The txtData1, txtData2,
        // txtNumeroProcesso and txtAtaRegistro instances made here are the ones ok reads.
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
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        txtNumeroProcesso = new JTextField();
        txtAtaRegistro = new JTextField();

        // Closing the window from its frame disposes it without producing a report, the same as
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        // In java.awt.Font, style 1 is bold and 0 is plain, so the title is bold 14-point and the
        // subtitle plain 12-point.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE COMPRAS POR ATA DE REGISTRO");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Informe o período para emissão das compras");

        // The icon is looked up on the classpath. getResource returns null if the image is absent,
        // and the ImageIcon constructor then throws, so the dialog would not open.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the title and subtitle share a left-aligned column. A stretchable gap of
        // at least 32 pushes the icon to the right, followed by a fixed 24-pixel margin.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.LEADING).add(GroupLayout.TRAILING,
                jPanel1Layout.createSequentialGroup().addContainerGap().add(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(labTitulo).add(jLabel2)).addPreferredGap(
                        LayoutStyle.RELATED, 32, Short.MAX_VALUE).add(
                        jLabel6).add(24, 24, 24)));
        // Vertically, the title sits above the subtitle, the icon runs beside them aligned to the
        // bottom, and 12 pixels close the header.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().addContainerGap().add(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(
                                        jPanel1Layout.createSequentialGroup()
                                                .add(labTitulo).addPreferredGap(
                                                        LayoutStyle.RELATED).add(
                                                        jLabel2))
                                .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
        // The header goes at the top, the button bar at the bottom and the input panel in the
        // center, using the three BorderLayout regions of the dialog's content pane.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        // jPanel2 only wraps jPanel4 in its center, giving the button bar a preferred height of
        // 50.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to its own handler. The hotkey overrides below reach the same
        // actions by calling fechar or ok directly.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(
                    ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(
                    ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar
                .addActionListener(new ActionListener() {
                    public void actionPerformed(
                            ActionEvent evt) {
                        btnVisualizarActionPerformed(evt);
                    }
                });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons run left to right as Imprimir, Visualizar, Cancelar, with gaps of 15 and 18
        // pixels. The separator spans the full width, 446 pixels by default.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
                GroupLayout.LEADING).add(GroupLayout.TRAILING,
                jPanel4Layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .add(btnImprimir)
                        .add(15, 15, 15)
                        .add(btnVisualizar)
                        .add(18, 18, 18)
                        .add(btnCancelar)
                        .addContainerGap(
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)).add(
                jSeparator3, GroupLayout.DEFAULT_SIZE, 446,
                Short.MAX_VALUE));
        // Vertically, a 10-pixel separator comes before the buttons, which share a baseline;
        // Cancelar and Visualizar are fixed at 25 pixels high.
        jPanel4Layout
                .setVerticalGroup(jPanel4Layout
                        .createParallelGroup(
                                GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING,
                                jPanel4Layout
                                        .createSequentialGroup()
                                        .add(
                                                jSeparator3,
                                                GroupLayout.PREFERRED_SIZE,
                                                10,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(
                                                LayoutStyle.RELATED)
                                        .add(
                                                jPanel4Layout
                                                        .createParallelGroup(
                                                                GroupLayout.BASELINE)
                                                        .add(
                                                                btnCancelar,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .add(
                                                                btnImprimir,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .add(
                                                                btnVisualizar,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        // Dates are shown in bold blue, matching the blue text of the other input fields.
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask forces day/month/year entry, the form that ok passes to Util.isDate and
        // Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        // "à" is the joining word shown between the start and end dates.
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Período:");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Nº Processo:");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Nº Ata Registro:");

        txtNumeroProcesso
                .setForeground(new Color(0, 0, 255));

        txtAtaRegistro.setForeground(new Color(0, 0, 255));

        GroupLayout pnlCorpoLayout = new GroupLayout(
                pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels form one left-aligned column and fields another, separated by an unrelated-size
        // gap. The ata field and the start date share a non-resizable parallel group, so they are
        // laid out at one common width. The end date follows the "à" label after 17 pixels at a
        // fixed 95.
        pnlCorpoLayout
                .setHorizontalGroup(pnlCorpoLayout
                        .createParallelGroup(
                                GroupLayout.LEADING)
                        .add(
                                jSeparator1,
                                GroupLayout.DEFAULT_SIZE,
                                446,
                                Short.MAX_VALUE)
                        .add(
                                pnlCorpoLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .add(
                                                pnlCorpoLayout
                                                        .createParallelGroup(
                                                                GroupLayout.LEADING)
                                                        .add(jLabel7)
                                                        .add(jLabel1)
                                                        .add(jLabel5))
                                        .addPreferredGap(
                                                LayoutStyle.UNRELATED)
                                        .add(
                                                pnlCorpoLayout
                                                        .createParallelGroup(
                                                                GroupLayout.LEADING)
                                                        .add(
                                                                txtNumeroProcesso,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                95,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .add(
                                                                pnlCorpoLayout
                                                                        .createSequentialGroup()
                                                                        .add(
                                                                                pnlCorpoLayout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.LEADING,
                                                                                                false)
                                                                                        .add(
                                                                                                txtAtaRegistro,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                95,
                                                                                                Short.MAX_VALUE)
                                                                                        .add(
                                                                                                txtData1,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                Short.MAX_VALUE))
                                                                        .addPreferredGap(
                                                                                LayoutStyle.RELATED)
                                                                        .add(
                                                                                jLabel3)
                                                                        .add(
                                                                                17,
                                                                                17,
                                                                                17)
                                                                        .add(
                                                                                txtData2,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                95,
                                                                                GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap(
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));
        // Vertically: a 2-pixel separator, then the process row on a shared baseline with the ata
        // field below it, then the period row at 21 pixels high, with a bottom gap of 21 that may
        // grow.
        pnlCorpoLayout
                .setVerticalGroup(pnlCorpoLayout
                        .createParallelGroup(
                                GroupLayout.LEADING)
                        .add(
                                pnlCorpoLayout
                                        .createSequentialGroup()
                                        .add(
                                                jSeparator1,
                                                GroupLayout.PREFERRED_SIZE,
                                                2,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(
                                                LayoutStyle.RELATED)
                                        .add(
                                                pnlCorpoLayout
                                                        .createParallelGroup(
                                                                GroupLayout.TRAILING)
                                                        .add(jLabel7)
                                                        .add(
                                                                pnlCorpoLayout
                                                                        .createSequentialGroup()
                                                                        .add(
                                                                                pnlCorpoLayout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.BASELINE)
                                                                                        .add(
                                                                                                txtNumeroProcesso,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                        .add(
                                                                                                jLabel5))
                                                                        .addPreferredGap(
                                                                                LayoutStyle.UNRELATED)
                                                                        .add(
                                                                                txtAtaRegistro,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(
                                                LayoutStyle.UNRELATED)
                                        .add(
                                                pnlCorpoLayout
                                                        .createParallelGroup(
                                                                GroupLayout.BASELINE)
                                                        .add(jLabel1)
                                                        .add(
                                                                txtData1,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                21,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .add(
                                                                txtData2,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                21,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel3))
                                        .addContainerGap(
                                                21,
                                                Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog to the preferred sizes set above, so it must come after all three
        // panels are added.
        pack();
    }

    /**
     * F5 closes without a report, the same as the Cancel button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints directly, the same as Imprimir.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 opens the preview, the same as Visualizar.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

}
