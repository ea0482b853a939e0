/*
 * Shows a modal dialog where the user picks filters for a listing of purchase orders (OFs) that
 * are tied to a licitação, then previews or prints it. The controls only gather choices; ok()
 * reads them all at once, builds one SQL body shared by a COUNT query and the report query, and
 * hands the query text, a title and the row count to one of two report classes. A single database
 * transaction is opened in the constructor, used for the modality list, the count and the report,
 * and closed in dispose(). Supplier choice is tracked across focus events through the
 * fornecedor_encontrado flag, which ok() later checks.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaOFLicitacao;
import relatorio.RptListaOFLicitacaoAgrUnidadeAdmin;

/**
 * Modal dialog whose F5, F6 and F7 keys are routed through the HotkeyDialog overrides below to the
 * same actions as the three buttons.
 */
public class DlgImprimirListaOFLicitacao extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JComboBox cbModalidade;
    private JCheckBox ckFicha;
    private JCheckBox ckLicitacao;
    private JCheckBox ckPeriodo;
    private JCheckBox jCheckBoxAgrUnidadeAdmin;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbModalidade;
    private JRadioButton rbObjeto;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private JRadioButton rdTodos1;
    private JRadioButton rdTodosObjeto;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtCodigo;
    private EddyFormattedTextField txtCodigo1;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private JTextField txtFornecedor;
    private JTextField txtObjeto;
    /**
     * Opened by the constructor from acesso and shared by the count query and the report, so both
     * read the same connection state; closed only in dispose().
     */
    private Connection transacao;
    /**
     * Source of the transaction and of the modality rows, and passed to the supplier lookups in
     * Funcao.
     */
    Acesso acesso;
    /**
     * True only after the last supplier lookup by code or by name found a match; ok() adds the
     * supplier filter only while it is true.
     */
    private boolean fornecedor_encontrado;

    /**
     * Builds and lays out every control and wires each listener to its handler method; the
     * constructor calls it before touching any field, since all components are null until it runs.
     */
    private void initComponents() {

        // Four radio groups: buttonGroup holds rdParcial and rdTodos, GroupOrdem holds rdFicha and
        // rdData, buttonGroup1 holds rbModalidade and rdTodos1, buttonGroup2 holds rbObjeto and
        // rdTodosObjeto.
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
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
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        rdFicha = new JRadioButton();
        rdData = new JRadioButton();
        jSeparator2 = new JSeparator();
        cbModalidade = new JComboBox<>();
        rbModalidade = new JRadioButton();
        rdTodos1 = new JRadioButton();
        jLabel25 = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        rbObjeto = new JRadioButton();
        txtObjeto = new JTextField();
        rdTodosObjeto = new JRadioButton();
        ckLicitacao = new JCheckBox();
        txtCodigo = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtCodigo1 = new EddyFormattedTextField();
        jCheckBoxAgrUnidadeAdmin = new JCheckBox();

        // Closing with the window button also goes through the dispose() override, so the
        // transaction is closed on every exit path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OFs POR LICITAÇÃO");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Header strip: title and hint stacked on the left, print icon pushed to the right by a
        // stretchable gap.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout
            .createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(labTitulo)
            .add(jLabel2))
            .addPreferredGap(LayoutStyle.RELATED, 46,
            Short.MAX_VALUE)
            .add(jLabel6)
            .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
            GroupLayout.LEADING).add(
            jPanel1Layout.createSequentialGroup().addContainerGap().add(
            jPanel1Layout.createParallelGroup(
            GroupLayout.LEADING)
            .add(jPanel1Layout
            .createSequentialGroup()
            .add(labTitulo)
            .addPreferredGap(
            LayoutStyle.RELATED).add(
            jLabel2))
            .add(GroupLayout.TRAILING,
            jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE)).add(12, 12, 12)));

        // The header sits at the top of the content pane, the buttons at the bottom and pnlCorpo
        // in the centre.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to a handler; the same handlers are reached from the function
        // keys through eventoF5, eventoF6 and eventoF7.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar
            .addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                    btnVisualizarActionPerformed(evt);
                }
            });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Imprimir sits at the left; a stretchable gap pushes Visualizar and Cancelar to the right
        // edge.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout
            .createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout
            .createSequentialGroup()
            .addContainerGap()
            .add(btnImprimir)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE).add(btnVisualizar)
            .addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
            .addContainerGap()).add(jSeparator3));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
            GroupLayout.LEADING).add(GroupLayout.TRAILING,
            jPanel4Layout
            .createSequentialGroup()
            .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10,
            GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(
            jPanel4Layout
            .createParallelGroup(
            GroupLayout.BASELINE)
            .add(btnCancelar,
            GroupLayout.PREFERRED_SIZE, 25,
            GroupLayout.PREFERRED_SIZE)
            .add(btnVisualizar,
            GroupLayout.PREFERRED_SIZE, 25,
            GroupLayout.PREFERRED_SIZE)
            .add(btnImprimir,
            GroupLayout.DEFAULT_SIZE,
            GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE))
            .addContainerGap()));

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        // Button strip fixed to the bottom of the dialog.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
            0, 0, 0));
        // A change listener fires on every state change, including those made by code, so the
        // three filter checkboxes can keep each other exclusive.
        ckPeriodo.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ckPeriodoStateChanged(evt);
            }
        });

        ckFicha.setBackground(new java.awt.Color(250, 250, 250));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFicha.setText("Número :");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
            0, 0));
        ckFicha.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ckFichaStateChanged(evt);
            }
        });

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        // Typing in either number field ticks ckFicha, which in turn unticks the period and
        // licitação boxes.
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // Dates are typed in the mask shown here; ok() turns the text into a query value with
        // Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new java.awt.Color(250, 250, 250));
        // rdParcial and rdTodos share buttonGroup, so exactly one of "all orders" and "this user's
        // orders" can be on.
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
            0, 0, 0));
        rdParcial.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdParcialActionPerformed(evt);
            }
        });

        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        // Default is all orders, so no operator filter is added unless rdParcial is chosen.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
            0, 0));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        rdFicha.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
            0, 0));

        rdData.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", 0, 11));
        // Default ordering is by date.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
            0, 0));

        cbModalidade.setBackground(new java.awt.Color(250, 250, 250));
        // Enabled only while rbModalidade is chosen; rdTodos1 disables it again.
        cbModalidade.setEnabled(false);

        rbModalidade.setBackground(new java.awt.Color(250, 250, 250));
        // Neither button in buttonGroup1 starts selected, so no modality filter is applied until
        // rbModalidade is picked.
        buttonGroup1.add(rbModalidade);
        rbModalidade.setFont(new java.awt.Font("Dialog", 0, 11));
        rbModalidade.setText("Por Modalidade");
        rbModalidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(
            0, 0, 0, 0));
        rbModalidade.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbModalidadeActionPerformed(evt);
            }
        });

        rdTodos1.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(rdTodos1);
        rdTodos1.setFont(new java.awt.Font("Dialog", 0, 11));
        rdTodos1.setText("Todos as modalidades");
        rdTodos1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
            0, 0));
        rdTodos1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdTodos1ActionPerformed(evt);
            }
        });

        jLabel25.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel25.setText("Fornecedor:");

        txtCodFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Leaving the code field looks the supplier up by number and fills the name field.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });

        txtFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a name search that may fill both the code and the name
        // fields.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        rbObjeto.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup2.add(rbObjeto);
        rbObjeto.setFont(new java.awt.Font("Dialog", 0, 11));
        rbObjeto.setText("Por Objeto");
        rbObjeto.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
            0, 0));
        rbObjeto.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbObjetoActionPerformed(evt);
            }
        });

        txtObjeto.setBackground(new java.awt.Color(250, 250, 250));
        txtObjeto.setFont(new java.awt.Font("Dialog", 1, 11));
        txtObjeto.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtObjetoFocusLost(evt);
            }
        });

        rdTodosObjeto.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup2.add(rdTodosObjeto);
        rdTodosObjeto.setFont(new java.awt.Font("Dialog", 0, 11));
        // Default is all objects; the constructor disables txtObjeto to match this state.
        rdTodosObjeto.setSelected(true);
        rdTodosObjeto.setText("Todos Objetos");
        rdTodosObjeto.setBorder(javax.swing.BorderFactory.createEmptyBorder(
            0, 0, 0, 0));
        rdTodosObjeto.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdTodosObjetoActionPerformed(evt);
            }
        });

        ckLicitacao.setBackground(new java.awt.Color(250, 250, 250));
        ckLicitacao.setFont(new java.awt.Font("Dialog", 0, 11));
        ckLicitacao.setText("Licitação:");
        ckLicitacao.setBorder(javax.swing.BorderFactory
            .createEmptyBorder(0, 0, 0, 0));
        // Joins the period and number checkboxes in mutual exclusion, through its own state-change
        // handler.
        ckLicitacao
            .addChangeListener(new javax.swing.event.ChangeListener() {

                @Override
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    ckLicitacaoStateChanged(evt);
                }
            });

        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // ok() splits this masked text on "/" into a number part and an exercise part.
        txtCodigo.setMask("####/####");
        txtCodigo.setName("ID_PROCESSO");
        txtCodigo.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigoFocusGained(evt);
            }
        });
        txtCodigo
            .addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                    txtCodigoActionPerformed(evt);
                }
            });

        jLabel4.setText("à");

        txtCodigo1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Same mask as txtCodigo; together the two fields give the upper and lower ends of the
        // licitação range.
        txtCodigo1.setMask("####/####");
        txtCodigo1.setName("ID_PROCESSO");
        txtCodigo1.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigo1FocusGained(evt);
            }
        });
        txtCodigo1
            .addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                    txtCodigo1ActionPerformed(evt);
                }
            });

        jCheckBoxAgrUnidadeAdmin.setBackground(new java.awt.Color(250, 250,
            250));
        jCheckBoxAgrUnidadeAdmin.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckBoxAgrUnidadeAdmin.setText("Agrupamento por Unidade Administrativa");
        jCheckBoxAgrUnidadeAdmin.setAlignmentY(0.0F);
        jCheckBoxAgrUnidadeAdmin.setBorder(null);
        jCheckBoxAgrUnidadeAdmin.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Its handler does nothing; the box's state is read only when ok() runs.
        jCheckBoxAgrUnidadeAdmin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAgrUnidadeAdminActionPerformed(evt);
            }
        });

        // Main form body: the filter rows share one leading-aligned column between full-width
        // separators.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout
            .setHorizontalGroup(pnlCorpoLayout
            .createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 381,
            Short.MAX_VALUE)
            .add(jSeparator4)
            .add(jSeparator2)
            .add(pnlCorpoLayout
            .createSequentialGroup()
            .addContainerGap()
            .add(pnlCorpoLayout
            .createParallelGroup(
            GroupLayout.LEADING)
            .add(pnlCorpoLayout
            .createSequentialGroup()
            .add(jLabel25)
            .addPreferredGap(
            LayoutStyle.RELATED)
            .add(txtCodFornecedor,
            GroupLayout.PREFERRED_SIZE, 31,
            GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(
            LayoutStyle.RELATED)
            .add(txtFornecedor,
            GroupLayout.DEFAULT_SIZE, 231,
            Short.MAX_VALUE))
            .add(txtObjeto, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
            .add(cbModalidade, 0, GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE)
            .add(pnlCorpoLayout
            .createSequentialGroup()
            .add(pnlCorpoLayout
            .createParallelGroup(
            GroupLayout.LEADING,
            false)
            .add(rdTodos)
            .add(rdParcial)
            .add(pnlCorpoLayout
            .createSequentialGroup()
            .add(ckPeriodo)
            .addPreferredGap(
            LayoutStyle.UNRELATED)
            .add(txtData1,
            GroupLayout.PREFERRED_SIZE,
            67,
            GroupLayout.PREFERRED_SIZE)
            .add(8, 8, 8)
            .add(jLabel3)
            .addPreferredGap(
            LayoutStyle.RELATED)
            .add(txtData2,
            GroupLayout.PREFERRED_SIZE,
            67,
            GroupLayout.PREFERRED_SIZE))
            .add(pnlCorpoLayout
            .createSequentialGroup()
            .add(ckFicha)
            .addPreferredGap(
            LayoutStyle.RELATED)
            .add(txtFicha1,
            GroupLayout.PREFERRED_SIZE,
            44,
            GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(
            LayoutStyle.RELATED)
            .add(jLabel1)
            .addPreferredGap(
            LayoutStyle.RELATED)
            .add(txtFicha2,
            GroupLayout.PREFERRED_SIZE,
            44,
            GroupLayout.PREFERRED_SIZE))
                           .add(rdData)
                           .add(rdFicha)
                           .add(rbObjeto)
                           .add(rdTodosObjeto)
                           .add(rbModalidade)
                           .add(rdTodos1)
                           .add(pnlCorpoLayout
                                                          .createSequentialGroup()
                                                          .add(ckLicitacao)
                                                          .addPreferredGap(
                                                          LayoutStyle.RELATED)
                                                          .add(txtCodigo,
                                                          GroupLayout.PREFERRED_SIZE,
                                                          86,
                                                          GroupLayout.PREFERRED_SIZE)
                                                          .addPreferredGap(
                                                          LayoutStyle.RELATED)
                                                          .add(jLabel4)
                                                          .addPreferredGap(
                                                          LayoutStyle.RELATED)
                                                          .add(txtCodigo1,
                                                          GroupLayout.PREFERRED_SIZE,
                                                          86,
                                                          GroupLayout.PREFERRED_SIZE))
                        .add(jCheckBoxAgrUnidadeAdmin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(0, 0,
                                      Short.MAX_VALUE)))
                .addContainerGap()));
        // Top to bottom: user choice, period, number, licitação, grouping, modality, object,
        // supplier, then ordering.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout
                .createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout
                .createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2,
                GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdParcial)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 7,
                                              GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout
                .createParallelGroup(GroupLayout.BASELINE)
                .add(ckPeriodo)
                .add(jLabel3)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout
                .createParallelGroup(GroupLayout.BASELINE)
                .add(ckFicha)
                .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE)
                .add(jLabel1)
                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout
                .createParallelGroup(GroupLayout.BASELINE)
                .add(ckLicitacao)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE)
                .add(jLabel4)
                .add(txtCodigo1, GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jCheckBoxAgrUnidadeAdmin, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 22,
                Short.MAX_VALUE).add(rdTodos1)
                .add(12, 12, 12).add(rbModalidade).addPreferredGap(
                LayoutStyle.RELATED).add(
                cbModalidade,
                GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED).add(
                rdTodosObjeto).addPreferredGap(
                LayoutStyle.RELATED).add(rbObjeto).add(
                11, 11, 11).add(
                txtObjeto,
                GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout
                .createParallelGroup(
                GroupLayout.BASELINE)
                .add(jLabel25)
                .add(txtCodFornecedor,
                GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE)
                .add(txtFornecedor,
                GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED).add(
                jSeparator2, GroupLayout.PREFERRED_SIZE, 2,
                                              GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(rdData)
                .addPreferredGap(LayoutStyle.RELATED).add(rdFicha)
                .addContainerGap()));

        // pack() sizes the dialog to the preferred sizes set above.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Preview path: same query building as printing, only with the flag set.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closing goes through dispose(), which also closes the transaction.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Print path.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Left empty; grouping takes effect only when ok() reads the checkbox.
     */
    private void jCheckBoxAgrUnidadeAdminActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAgrUnidadeAdminActionPerformed
    }//GEN-LAST:event_jCheckBoxAgrUnidadeAdminActionPerformed

    private void txtCodigo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodigo1ActionPerformed
    }//GEN-LAST:event_txtCodigo1ActionPerformed

    private void txtCodigo1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodigo1FocusGained
    }//GEN-LAST:event_txtCodigo1FocusGained

    private void txtCodigoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodigoActionPerformed
    }//GEN-LAST:event_txtCodigoActionPerformed

    private void txtCodigoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusGained
    }//GEN-LAST:event_txtCodigoFocusGained

    /**
     * With ckPeriodo and ckFicha this makes at most one range filter active. Unticking the others
     * fires their handlers, but those act only when their own box is selected, so no loop occurs:
     * ticking ckLicitacao unticks ckPeriodo, whose handler sees false and stops.
     */
    private void ckLicitacaoStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ckLicitacaoStateChanged
        if (ckLicitacao.isSelected()) {
            ckPeriodo.setSelected(false);
            ckFicha.setSelected(false);
        }
    }//GEN-LAST:event_ckLicitacaoStateChanged

    private void rdTodosObjetoActionPerformed(
        java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdTodosObjetoActionPerformed
        // Disabled because the object text is ignored while rdTodosObjeto is selected.
        txtObjeto.setEnabled(false);
    }//GEN-LAST:event_rdTodosObjetoActionPerformed

    private void txtObjetoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtObjetoFocusLost
    }//GEN-LAST:event_txtObjetoFocusLost

    private void rbObjetoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbObjetoActionPerformed
        // Allows typing the text that ok() matches against L.OBJETO.
        txtObjeto.setEnabled(true);
    }//GEN-LAST:event_rbObjetoActionPerformed

    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        // Calls the one-argument overload, which opens the name search with a default caption.
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Only an integer code triggers a lookup. Any other text empties the name field and drops the
     * supplier filter.
     */
    private void txtCodFornecedorFocusLost(
        java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        // Only an integer code leads to a lookup.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            // The lookup by code returns the name, or "" when not found, and sets
            // fornecedor_encontrado either way.
            txtFornecedor.setText(buscarFornecedor(Integer
                .parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void rdTodos1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdTodos1ActionPerformed
        // Turns the modality choice off again.
        cbModalidade.setEnabled(false);
    }//GEN-LAST:event_rdTodos1ActionPerformed

    private void rbModalidadeActionPerformed(
        java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbModalidadeActionPerformed
        // The selected item is read by ok() as a CampoValor.
        cbModalidade.setEnabled(true);
    }//GEN-LAST:event_rbModalidadeActionPerformed

    private void rdParcialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdParcialActionPerformed
    }//GEN-LAST:event_rdParcialActionPerformed

    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        // Delegates so both date fields behave the same way: any key ticks ckPeriodo.
        txtData1KeyPressed(evt);
    }//GEN-LAST:event_txtData2KeyPressed

    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        // Setting ckPeriodo fires ckPeriodoStateChanged, which unticks the number and licitação
        // boxes.
        ckPeriodo.setSelected(true);
    }//GEN-LAST:event_txtData1KeyPressed

    private void txtFicha2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFicha2KeyPressed
        // Any key, including navigation keys, switches the filter to the number range.
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha2KeyPressed

    private void txtFicha1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFicha1KeyPressed
        // Same as for txtFicha2.
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha1KeyPressed

    private void ckFichaStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ckFichaStateChanged
        // Keeps the number range exclusive with the period and licitação filters.
        if (ckFicha.isSelected()) {
            ckPeriodo.setSelected(false);
            ckLicitacao.setSelected(false);
        }
    }//GEN-LAST:event_ckFichaStateChanged

    private void ckPeriodoStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ckPeriodoStateChanged
        // Keeps the period exclusive with the number and licitação filters.
        if (ckPeriodo.isSelected()) {
            ckFicha.setSelected(false);
            ckLicitacao.setSelected(false);
        }
    }//GEN-LAST:event_ckPeriodoStateChanged

    @Override
    protected void eventoF5() {
        // F5 mirrors the Cancelar button.
        fechar();
    }

    @Override
    protected void eventoF6() {
        // F6 mirrors Imprimir: report is sent with visualizar false.
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // F7 mirrors Visualizar: report is sent with visualizar true.
        ok(true);
    }

    private void buscarFornecedor(String nome) {
        // Passes the fixed caption for the search window used by Funcao.buscarFornecedor.
        buscarFornecedor(nome, "Fornecedores similares");
    }
/**
     * Creates new form DlgImprimirListaOFLicitacao
     *
     * @param acesso
     * @param parent
     */
    public DlgImprimirListaOFLicitacao(Acesso acesso, java.awt.Frame parent) {
        // Modal, so the owner frame is blocked until the dialog closes.
        super(parent, true);
        // Must run first, since the following lines use the components it creates.
        initComponents();
        this.acesso = acesso;
        // The transaction lives as long as the dialog and is closed in dispose().
        transacao = acesso.novaTransacao();
        // Fills the modality combo from the database through acesso.
        preencherModalidade();
        // Matches the default rdTodosObjeto selection; in initComponents the field starts enabled.
        txtObjeto.setEnabled(false);

        // Adds the current login to the radio label, the same value ok() uses for the operator
        // filter.
        rdParcial.setText("Somente as do usuário: " + Global.Usuario.login);
    }

    private void fechar() {
        // Single close routine used by cancel, F5 and the end of ok().
        dispose();
    }

    /**
     * Every way of closing ends here, so the transaction opened in the constructor is closed too.
     */
    @Override
    public void dispose() {
        try {
            // A failure to close is swallowed so that the window is still disposed.
            transacao.close();
        } catch (SQLException ex) {
        }
        super.dispose();
    }

    /**
     * Builds the report query from the filter controls, counts the matching rows, then emits the
     * report. When visualizar is true the report is previewed (F7, Visualizar); when false it is
     * printed (F6, Imprimir). The flag goes to both the report constructor and emitir. The dialog
     * closes once emission has been attempted. It stays open when the count query fails, or when
     * an invalid number or licitação range makes the method return early.
     */
    private void ok(boolean visualizar) {

        // Stays empty unless grouping is on; it is inserted into sql_corpo, so both the count and
        // the report get the same join.
        String sqlJoinUnidadeAdmin = "";

        if (jCheckBoxAgrUnidadeAdmin.isSelected()) {
            // Links each expense ficha's unit to CONTABIL_UNIDADE for the current exercise, which
            // supplies the grouping columns selected below.
            sqlJoinUnidadeAdmin =
                " INNER JOIN CONTABIL_UNIDADE cu ON cu.ID_UNIDADE  = fh.ID_UNIDADE and cu.id_exercicio = " + Global.exercicio + '\n';
        }
        
        
        
        // Base filter on every run: non-deleted purchases of the current organ and exercise. It is
        // kept apart from cmd and joined to it only when the queries are put together.
        String where = "WHERE C.EXCLUIDA = 'N'" + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + Global.exercicio + '\n';
        // Initial filter keeps only purchases linked to a licitação. The "user only" branch below
        // appends to it.
        String cmd = " AND C.ID_LICITACAO IS NOT NULL ";
        // Filled later from the ordering radios, or replaced by the unit ordering when grouping is
        // on.
        String ord = "";
        // Starts empty and gains pieces in turn: base title from the user choice, then the range
        // text from the active filter.
        String titulo = "";
        // VALOR is the sum of the order's item values minus the discount plus IPI, with a missing
        // discount or IPI counted as 0: items 100 and 50, discount 10, no IPI give 140. If the
        // order has no items, SUM is null and so is VALOR.
        String sql = "SELECT  C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME,\n"
            + "(SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC "
            + "WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO)"
            + " - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) AS VALOR, C.ID_LICITACAO, M.NOME AS MODALIDADE"
            + (jCheckBoxAgrUnidadeAdmin.isSelected() ? ", cu.id_unidade, cu.nome as unidadeAdministrativa " : "");
        // Inner joins drop orders lacking a requisition, ficha, expense, subelement or modality;
        // supplier and licitação process are left joins, so an order with no matching process
        // still appears unless a process filter is used.
        String sql_corpo = "\nFROM COMPRA C\n"
            + "INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "AND R.ID_ORGAO = C.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
            + "INNER JOIN LICITACAO_MODALIDADE M ON  M.ID_MODALIDADE = C.ID_MODALIDADE" + sqlJoinUnidadeAdmin +'\n'
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "LEFT JOIN LICITACAO_PROCESSO L ON L.PROCESSO = C.ID_PROCESSO \n"
            + "AND L.ID_MODALIDADE = C.ID_MODALIDADE AND L.ID_ORGAO = C.ID_ORGAO ";

        // The base title depends only on which option of buttonGroup is chosen; the range pieces
        // appended later build on it.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO POR LICITAÇÃO";
        }
        // The select list and the body are joined here; where, cmd and ord are appended only when
        // the report is emitted.
        sql += sql_corpo;

        // Restricts to orders whose operator equals the logged-in user and names that user in the
        // title.
        if (buttonGroup.isSelected(rdParcial.getModel())) {
            cmd += " AND C.OPERADOR = " + Util.quotarStr(Global.Usuario.login)
                + '\n';
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO POR LICITAÇÃO - USUÁRIO: "
                + Global.Usuario.login;
        }

        // Only one range filter applies, in the order period, then number, then licitação; the
        // checkbox handlers already keep at most one ticked.
        if (ckPeriodo.isSelected()) {
            cmd += "AND C.DATA BETWEEN " + Util.quotarStr(
                Util.brToJavaDate(txtData1.getText()))
                + " AND "
                + Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
                + '\n';
            titulo += " - PERÍODO DE " + Util.brToJavaDate(
                txtData1.getText())
                + " À "
                + Util.brToJavaDate(txtData2.getText());
        } else if (ckFicha.isSelected()) {
            try {
                // An empty bound or a lower bound above the upper one ends ok() with no message
                // and the dialog still open: 10 to 5 returns here.
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue() || txtFicha1.getText().
                    length() == 0 || txtFicha2.getText().length() == 0) {
                    return;
                }

                // Although the checkbox reads "Número", the range is applied to C.ID_COMPRA.
                cmd += "AND C.ID_COMPRA BETWEEN " + Util.extrairStr(txtFicha1
                    .getText())
                    + " AND "
                    + Util.extrairStr(txtFicha2.getText())
                    + '\n';
                // The title shows both bounds through the "0000" pattern of Util.formatar.
                titulo += " - OF "
                    + Util.formatar("0000", Integer.parseInt(txtFicha1
                    .getText()))
                    + " A "
                    + Util.formatar("0000", Integer.parseInt(txtFicha2
                    .getText()));
            } catch (ParseException ex) {
                // A ParseException is only printed; cmd then has no number filter and the report
                // still runs.
                ex.printStackTrace();
            }
        } else if (ckLicitacao.isSelected()) {

            // The mask "####/####" is split on "/" into number and exercise, so "0012/0034" gives
            // 12 and 34. A blank or missing part shows an alert and leaves the dialog open.
            int id_licitacao_inicial, id_exercicio_inicial, id_licitacao_final, id_exercicio_final;
            try {
                id_licitacao_inicial = Integer.parseInt(txtCodigo.getText().split("/")[0].trim());
                id_exercicio_inicial = Integer.parseInt(txtCodigo.getText().split("/")[1].trim());
                id_licitacao_final = Integer.parseInt(txtCodigo1.getText().split("/")[0].trim());
                id_exercicio_final = Integer.parseInt(txtCodigo1.getText().split("/")[1].trim());
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                Util.mensagemAlerta("Informe uma faixa de licitações válida!");
                return;
            }

            // The number part is compared with the first four characters of L.ID_PROCESSO as an
            // integer, the exercise part with the characters from position 5. The ranges apply
            // separately: 0005/0034 to 0012/0035 admits 0006/0035 but not 0003/0035.
            cmd += "AND cast(substring(L.ID_PROCESSO from 1 for 4)  as integer ) BETWEEN " + id_licitacao_inicial
                + " AND " + id_licitacao_final + '\n';

            cmd += "AND cast(substring(L.ID_PROCESSO from 5 for 8)  as integer ) BETWEEN " + id_exercicio_inicial
                + " AND " + id_exercicio_final + '\n';

            // The title repeats the two masked texts as typed.
            titulo += " - LICITAÇÃO " + txtCodigo.getText() + " A " + txtCodigo1.getText();
        }

        // Orders first by the part of C.ID_LICITACAO from position 5, then by the full value, then
        // by date or by ficha depending on the radio.
        if (GroupOrdem.isSelected(rdData.getModel())) {
            ord =
                " ORDER BY substring(C.ID_LICITACAO from 5 for 8),C.ID_LICITACAO, C.DATA\n";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            ord =
                "ORDER BY substring(C.ID_LICITACAO from 5 for 8),C.ID_LICITACAO, C.ID_FICHA\n";
        } else {
            ord =
                "ORDER BY substring(C.ID_LICITACAO from 5 for 8),C.ID_LICITACAO, C.ID_COMPRA";
        }
        
        
        // Grouping replaces the chosen ordering entirely with the unit id, so rows are ordered
        // only by unit.
        if (jCheckBoxAgrUnidadeAdmin.isSelected()) {
            ord = " order by cu.id_unidade";
        }
        
        
        
        // fornecedor_encontrado is set by the last supplier lookup. The code field is parsed again
        // here, so the filter uses whatever id the field holds now, and none when it holds no
        // integer (the field may have been cleared without leaving it, e.g. before F6 or F7).
        if (fornecedor_encontrado && Util.isInteger(txtCodFornecedor.getText().trim())) {
            // The id is parsed as an integer, so only digits reach the query.
            cmd = cmd + " AND F.ID_FORNECEDOR = "
                + Integer.parseInt(txtCodFornecedor.getText().trim());
        }

        if (buttonGroup1.isSelected(rdTodos.getModel())) {
            cmd += '\n';
        } else if (buttonGroup1.isSelected(rbModalidade.getModel())) {
            // getId() is the ID_MODALIDADE text stored by preencherModalidade, so the filter
            // compares by modality number.
            cmd += " AND C.ID_MODALIDADE = "
                + ((CampoValor) cbModalidade.getSelectedItem()).getId()
                + '\n';
        }

        // The object text is upper-cased and wrapped in % signs, so "obra" becomes LIKE '%OBRA%'
        // and matches anywhere in L.OBJETO.
        if (buttonGroup2.isSelected(rdTodosObjeto.getModel())) {
            cmd += '\n';
        } else if (buttonGroup2.isSelected(rbObjeto.getModel())) {
            // aspas simples duplicadas para não quebrar o literal SQL
            cmd += " AND L.OBJETO LIKE '%"
                + txtObjeto.getText().toUpperCase().replace("'", "''") + "%' \n";
        }

        int qtde;
        try {
            // The count reuses sql_corpo, where and cmd but leaves out ord and the select list.
            // It therefore sees the same joins and filters as the report query, including the unit
            // join when grouping is on. qtde is passed to the report, so this string must change
            // whenever the report's FROM or WHERE changes.
            String sql_ = "SELECT COUNT(*)" + sql_corpo + where + cmd;
            // COUNT(*) always returns exactly one row, so next() is called without checking its
            // result.
            ResultSet qry = transacao.createStatement().executeQuery(sql_);
            qry.next();
            qtde = qry.getInt(1);
            // Closing the statement also closes its result set.
            qry.getStatement().close();
        } catch (SQLException ex) {
            // A failure here ends ok() before any report is built and propagates out of the event
            // handler.
            throw new RuntimeException(ex);
        }

        if (jCheckBoxAgrUnidadeAdmin.isSelected()) {
            // The grouped report gets the full query with the unit columns and the unit ordering,
            // the same transaction, the title, the count and this dialog as owner.
            RptListaOFLicitacaoAgrUnidadeAdmin rpt = new RptListaOFLicitacaoAgrUnidadeAdmin(transacao, visualizar, sql + where + cmd + ord, titulo,qtde,this
                );
            try {
                rpt.emitir(visualizar);
            } catch (Exception ex) {
                // Emission errors are shown to the user, after which the dialog still closes.
                Util.erro("Falha ao emitir relatório.", ex);
            }
            
        } else {
            // Non-grouped report: same arguments, with the ordering taken from the radios.
            RptListaOFLicitacao rpt = new RptListaOFLicitacao(transacao, visualizar, sql + where + cmd + ord, titulo,qtde,this
                );
            try {
                rpt.emitir(visualizar);
            } catch (Exception ex) {
                Util.erro("Falha ao emitir relatório.", ex);
            }
        }

        // Reached after emission succeeds or fails, so the dialog always closes here.
        fechar();
    }

    /**
     * Lookup by code within the current organ; a null result from Funcao becomes "" with the flag
     * cleared, and a found name sets the flag.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id,
            id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Name search; the array holds the code at index 0 and the name at index 1. A null result
     * clears both fields and the flag, so an unmatched name also drops the supplier filter.
     */
    private void buscarFornecedor(String nome, String descricao) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.
            id, nome, descricao, false);

        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    private void preencherModalidade() {
        // Columns are NOME then ID_MODALIDADE, read below as lin[0] and lin[1].
        String sql = "SELECT NOME, ID_MODALIDADE "
            + "FROM LICITACAO_MODALIDADE "
            + "ORDER BY ID_MODALIDADE";
        // Each row comes back as an Object[], as the cast below requires.
        Vector matriz = acesso.getMatrizPura(sql);

        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // Shows "id - name" and keeps the id as the value: a row with id 3 and name X shows "3
            // - X" with id "3".
            cbModalidade.addItem(new CampoValor(lin[1].toString() + " - "
                + lin[0]
                .toString(), lin[1].toString()));
        }

    }

}
