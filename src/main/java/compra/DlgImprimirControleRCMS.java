/*
 * Collects filter options in a modal window and turns them into an SQL query over rcms joined with
 * estoque_destino, which is handed to RptListaControleRCMS to print or preview. The period check
 * box, the four situation radio buttons and the destination fields are read only when ok runs,
 * triggered by the Imprimir or Visualizar buttons or by the F6 and F7 hooks. The destination code
 * and name fields keep each other in step through two buscarDestino overloads, both of which
 * record in destino_encontrado whether the last lookup matched. The constructor taking an Acesso
 * is the one that builds the components and stores the handle used by every lookup and by the
 * report.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaControleRCMS;

public class DlgImprimirControleRCMS extends HotkeyDialog {

    /**
     * Set by both buscarDestino overloads after each lookup; the code field's focus-lost handler
     * reads it to wipe both destination fields when the last lookup found no match.
     */
    private boolean destino_encontrado = false;

    /**
     * Data access handle passed to every destination lookup and to the report; assigned only in
     * the two-argument constructor, after initComponents has run.
     */
    Acesso acesso;
    /**
     * Holds the four situation radio buttons so that at most one is selected; since
     * rdTodasSituacoes starts selected, exactly one is selected from the start.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox ckPeriodo;
    private JLabel jLabel2;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdLiberada;
    private JRadioButton rdPendente;
    private JRadioButton rdReprovada;
    private JRadioButton rdTodasSituacoes;
    private EddyNumericField txtCodDestino;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDestino;

    /**
     * Builds the three regions of the content pane: a white header at PAGE_START, the filter body
     * at CENTER and the button bar at SOUTH, then packs the window to their preferred sizes.
     * Listeners registered here only forward to the private handler methods further down.
     */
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
        ckPeriodo = new JCheckBox();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator1 = new JSeparator();
        rdReprovada = new JRadioButton();
        rdLiberada = new JRadioButton();
        rdPendente = new JRadioButton();
        jSeparator2 = new JSeparator();
        jLabel25 = new JLabel();
        jSeparator5 = new JSeparator();
        txtCodDestino = new EddyNumericField();
        txtDestino = new JTextField();
        jLabel26 = new JLabel();
        rdTodasSituacoes = new JRadioButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OFs");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 107, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }

        });
        btnImprimir.setFont(new Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            @Override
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

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }

        });
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(LayoutStyle.RELATED, 104, Short.MAX_VALUE).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The two-two-four digit mask shapes the text that ok later passes to Util.brToJavaDate
        // and shows in the report title.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        // Typing in either date field ticks ckPeriodo, so dates that were entered are applied by
        // ok without the user also ticking the box.
        txtData1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }

        });

        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }

        });

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        rdReprovada.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdReprovada);
        rdReprovada.setFont(new Font("Dialog", 0, 11));
        rdReprovada.setText("Reprovada");
        rdReprovada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdReprovada.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rdReprovadaActionPerformed(evt);
            }

        });

        rdLiberada.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdLiberada);
        rdLiberada.setFont(new Font("Dialog", 0, 11));
        rdLiberada.setText("Liberada");
        rdLiberada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPendente.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdPendente);
        rdPendente.setFont(new Font("Dialog", 0, 11));
        rdPendente.setText("Pendente");
        rdPendente.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jLabel25.setFont(new Font("Dialog", 1, 11));
        jLabel25.setText("Destino:");
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_FORNECEDOR");
        txtCodDestino.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtCodDestinoActionPerformed(evt);
            }

        });

        txtCodDestino.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }

        });

        // Each key release re-runs the lookup by code, so the name field follows the code while it
        // is being typed.
        txtCodDestino.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }

        });

        txtDestino.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field searches by the typed name and, on a match, replaces both the
        // code and the name with the found destination.
        txtDestino.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }

        });

        txtDestino.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                txtDestinoKeyReleased(evt);
            }

        });

        jLabel26.setFont(new Font("Dialog", 1, 11));
        jLabel26.setText("Situação:");
        rdTodasSituacoes.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdTodasSituacoes);
        rdTodasSituacoes.setFont(new Font("Dialog", 0, 11));
        // Default situation is all, so ok adds no status condition beyond r.id_rcms > 0 unless the
        // user picks another option.
        rdTodasSituacoes.setSelected(true);
        rdTodasSituacoes.setText("Todas as Situações");
        rdTodasSituacoes.setActionCommand("");
        rdTodasSituacoes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodasSituacoes.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rdTodasSituacoesActionPerformed(evt);
            }

        });

        // Body rows from top to bottom: the period with its two dates, the situation label and
        // radios, then the destination code and name, separated by jSeparator1, jSeparator2 and
        // jSeparator5.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(GroupLayout.TRAILING, jSeparator2).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdPendente).add(rdLiberada).add(rdReprovada).add(pnlCorpoLayout.createSequentialGroup().add(jLabel25).addPreferredGap(LayoutStyle.RELATED).add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtDestino, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(ckPeriodo).add(8, 8, 8).add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel26).add(rdTodasSituacoes)).add(0, 0, Short.MAX_VALUE)))));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckPeriodo).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jLabel26).addPreferredGap(LayoutStyle.RELATED).add(rdPendente).addPreferredGap(LayoutStyle.RELATED).add(rdLiberada).addPreferredGap(LayoutStyle.RELATED).add(rdReprovada).addPreferredGap(LayoutStyle.RELATED).add(rdTodasSituacoes).add(8, 8, 8).add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel25).add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addContainerGap(26, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Same query path as Imprimir but with visualizar true; F7 does the same through eventoF7.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: ok with visualizar false, also reached through F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Any key pressed, navigation keys included, marks the period as active; nothing in this class
     * unticks it automatically.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    /**
     * Delegates so that both date fields follow the same rule.
     */
    private void txtData2KeyPressed(KeyEvent evt) {
        txtData1KeyPressed(evt);
    }

    /**
     * Runs when the code field loses focus; if the most recent lookup, by code on key release or
     * by name, found nothing, both fields are cleared. After a successful lookup the flag stays
     * true and the fields are kept as they are.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (!destino_encontrado) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        } 
    }

    /**
     * Name search on focus loss; buscarDestino(String) decides whether both fields are filled or
     * cleared.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarDestino(txtDestino.getText());
    }

    private void txtCodDestinoActionPerformed(ActionEvent evt) {
    }

    private void rdReprovadaActionPerformed(ActionEvent evt) {
    }

    private void rdTodasSituacoesActionPerformed(ActionEvent evt) {
    }

    /**
     * Example: typing 1 and then 2 triggers lookups for 1 and then 12, and the last one decides
     * the name and destino_encontrado. Text that is not an integer, including an empty field after
     * deleting, clears only the name and leaves destino_encontrado as the previous lookup set it.
     */
    private void txtCodDestinoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
        }
    }

    private void txtDestinoKeyReleased(KeyEvent evt) {
    }

    /**
     * F5 mirrors Cancelar, and the F6 and F7 hooks below mirror Imprimir and Visualizar, so keys
     * and buttons share fechar and ok.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Looks a destination name up by id through Funcao.buscarNomeDestino. A null result means no
     * match and becomes an empty string, and destino_encontrado records the outcome for the
     * focus-lost check.
     */
    private String buscarDestino(int id_destino) {
        String saida = Funcao.buscarNomeDestino(acesso, id_destino);

        if (saida != null) {
            destino_encontrado = true;
            return saida;
        } else {
            destino_encontrado = false;
            return "";
        }
    }

    /**
     * Only calls the HotkeyDialog constructor; it builds no components and leaves acesso null. The
     * other constructor chains through it.
     */
    public DlgImprimirControleRCMS(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Always modal. Components are built before acesso is set, which works because the handlers
     * use acesso only on user events, and those come after construction.
     */
    public DlgImprimirControleRCMS(Frame parent, Acesso acesso) {
        this(parent, true);

        initComponents();

        this.acesso = acesso;
    }

    /**
     * Disposes the window on every exit: Cancelar, F5, and after each report in ok.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the query from four pieces appended in order to the base select: the where clause,
     * the status filter cmd, the optional destination filter and ord. titulo labels the report
     * with either the date range or the exercise year. visualizar chooses preview (true) or
     * printing (false) in the report.
     */
    private void ok(Boolean visualizar) {

        String where = "where ";
        String cmd = "";
        String ord = " order by 1";
        String sql = "select R.ID_RCMS, R.data,ED.NOME,r.autorizado,r.baixa\n"
                + "from rcms R\n"
                + "inner join estoque_destino ED on(R.id_destino = ED.id_destino)";

        String titulo = "";

        // With the period ticked, the typed dates are converted by Util.brToJavaDate and quoted;
        // otherwise the listing covers the exercise year in Global.exercicio. Both branches
        // restrict the rows to the organ Global.Orgao.id.
        if (ckPeriodo.isSelected()) {
            where = where + "r.data between " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " and"
                    + Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
                    + " AND R.id_orgao =" + Util.quotarStr(Global.Orgao.id);
            titulo = "TODAS UNIDADES " + "- PERIODO: " + txtData1.getText() + " A " + txtData2.getText();
        } else {
            where = where + " R.id_exercicio = " + Global.exercicio
                    + " AND R.id_orgao =" + Util.quotarStr(Global.Orgao.id);
            titulo = "TODAS UNIDADES " + "- ANO DE: " + Global.exercicio;
        }

        // Liberadas: autorizadas e baixadas; Pendentes: autorizadas sem baixa; Reprovadas: não autorizadas
        if (rdLiberada.isSelected()) {
            // Every branch starts with " and r.id_rcms > 0", so cmd can always be appended after
            // the where clause, whichever situation is chosen.
            cmd = " and r.id_rcms > 0\n and r.baixa = 'S'\n and r.autorizado = 'S'";
        } else if (rdPendente.isSelected()) {
            cmd = " and r.id_rcms > 0\n and r.baixa = 'N'\n and r.autorizado = 'S'";
        } else if (rdReprovada.isSelected()) {
            cmd = " and r.id_rcms > 0\n and r.autorizado = 'N'";
        } else { // Todas
            cmd = " and r.id_rcms > 0\n";
        }

        // The code field's text is used as typed, whether or not a lookup matched, and an empty
        // field leaves out the destination filter. Integer.parseInt throws NumberFormatException
        // on text that is not a whole number. Example: Pendente with code 12 gives cmd " and
        // r.id_rcms > 0\n and r.baixa = 'N'\n and r.autorizado = 'S' and Ed.id_destino = 12".
        if ((txtCodDestino.getText() != null) && (!"".equals(txtCodDestino.getText()))) {
            cmd += " and Ed.id_destino = " + Integer.parseInt(txtCodDestino.getText());
        }

        // ord is "order by 1", which sorts by the first selected column, R.ID_RCMS. The window
        // passes itself to the report as owner and closes once exibirRelatorio returns.
        sql += where + cmd + ord;
        RptListaControleRCMS rpt = new RptListaControleRCMS(acesso, visualizar, sql, titulo,this);
        rpt.exibirRelatorio();

        fechar();
    }

    /**
     * Searches destinations by name within Global.id_estoque, passing "Grupos similares" as a text
     * argument. A non-null result supplies the code in element 0 and the name in element 1, and
     * these replace both fields. No match clears both fields and sets destino_encontrado to false.
     */
    private void buscarDestino(String nome) {

        String[] destino = Funcao.buscarDestino(acesso, nome, "Grupos similares", Global.id_estoque);

        if (destino != null) {
            destino_encontrado = true;

            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
        } else {
            destino_encontrado = false;

            txtCodDestino.setText("");
            txtDestino.setText("");
        } 
    }

}
