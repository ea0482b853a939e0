/*
 * Collects filters for a purchase-entry report, turns them into one SQL SELECT over purchase
 * items, and hands that text to one of three report classes. The user picks exactly one main
 * filter (group, material or purchase code), a year scope (a date period or all years up to the
 * current one), an optional item value range and a sort column. The print and preview buttons and
 * F6 all call ok, which validates the inputs, fills the exercicio, dataInicial and dataFinal
 * fields, builds the SQL and closes the dialog once a report has been called. The group lookups
 * share the grupo_encontrado flag: the code and name searches set it, and leaving the code field
 * reads it to clear a group code that matched nothing.
 */
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import java.awt.Frame;
import java.math.BigDecimal;

import relatorio.RptCodCompra;
import relatorio.RptEntraGrupo;
import relatorio.RptEntraMaterial;

/**
 * Modal dialog, because super is called with true. HotkeyDialog supplies the eventoF5 and eventoF6
 * hooks that this class overrides near the end to cancel and to print.
 */
public class DlgEntraMaterial extends HotkeyDialog {

    /**
     * True only while the latest group lookup, by code or by name, found a match.
     * txtCodGrupoFocusLost reads it and clears both group fields when it is false. It starts
     * false, so leaving the code field before any lookup has run clears it.
     */
    private boolean grupo_encontrado = false;
    /**
     * Passed unchanged to the Funcao lookups, the material search dialog and every report
     * constructor.
     */
    private Acesso acesso;
    private Frame parent;
    /**
     * Year bound written into the SQL. ok sets it to the year of the final date when the period
     * box is ticked, or to Global.exercicio when only the all-years box is ticked. When neither
     * box is ticked, ok leaves it as it was.
     */
    private int exercicio;
    /**
     * Initial date text in dd/MM/yyyy form. ok copies it from txtData1 only after Util.isDate
     * accepts it, and later compares its year with that of dataFinal.
     */
    private String dataInicial;
    /**
     * Final date text, copied from txtData2 under the same validation. Its year also becomes
     * exercicio when a period is chosen.
     */
    private String dataFinal;

    /**
     * initComponents has to run first because it creates labTitulo and the date fields that the
     * next lines write to. The two date fields start at the first and last day of the year in
     * Global.exercicio, written day/month/year to fit the ##/##/#### mask set on them.
     */
    public DlgEntraMaterial(Frame parent, Acesso acesso, String titulo) {
        super(parent, true);
        initComponents();
        this.acesso = acesso;
        this.parent = parent;
        labTitulo.setText(titulo);
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
    }

    /**
     * Disposes the dialog. It is called after a report has been started, and from the cancel
     * button and F5.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds and runs the report. visualizar is true for preview and false for print. The steps
     * run in a fixed order: date validation, year scope, main filter, value range, date condition,
     * grouping and ordering, then the report choice. Any failed check shows an alert and returns
     * with the dialog still open. Later steps read exercicio and condicaoAno, which the earlier
     * steps set, so the order cannot be changed freely.
     */
    private void ok(Boolean visualizar) {
        // Stays empty unless the year comparison below or the all-years box adds an upper bound on
        // C.ID_EXERCICIO.
        String condicaoAno = "";
        // With the period box ticked, the initial date is checked before the final date, and only
        // the first invalid one is reported.
        if (chkPeriodo.isSelected() && txtData1.getText() != "  /  /    " && txtData2.getText() != "  /  /    ") {
            if (!Util.isDate(txtData1.getText())) {
                Util.mensagemAlerta("Data inicial inválida!");
                return;
            } else {
                dataInicial = txtData1.getText();
            }
            if (!Util.isDate(txtData2.getText())) {
                Util.mensagemAlerta("Data final é inválida!");
                return;
            } else {
                dataFinal = txtData2.getText();
            }
            // A period that ends in year N sets exercicio to N, even when it starts in an earlier
            // year.
            exercicio = Util.getAno(Util.extrairDate(txtData2.getText()));
        } else {
            // chkPeriodo and chkTodos are not in a ButtonGroup, so both may be ticked. In that
            // case the period branch above wins and this line is skipped.
            if (chkTodos.isSelected()) {
                exercicio = Global.exercicio;
            }
        }
        // A period whose two dates fall in different years limits the exercise to at most the
        // final date's year. A period within one year adds the bound here only when the all-years
        // box is also ticked. The date BETWEEN added to cmd later narrows the rows in either case.
        if (Util.getAno(Util.extrairDate(dataInicial)) != Util.getAno(Util.extrairDate(dataFinal)) && chkPeriodo.isSelected()) {
            condicaoAno = " AND C.ID_EXERCICIO <= " + exercicio;
        } else {
            if (chkTodos.isSelected()) {
                condicaoAno = " AND C.ID_EXERCICIO <= " + exercicio;
            }
        }
        String where = "";
        String ord = "";
        // cbCodCompra, cbMaterial and cbGrupo share GroupFornecedor, so at most one of these three
        // blocks sets where. Each block starts the clause with WHERE and always limits it to
        // non-excluded purchases, the current stock and the current organ.
        if (cbCodCompra.isSelected()) {
            String codCompra = txtCodCompra.getText().trim();
            // The trimmed code is concatenated into the SQL without quotes, so it must pass
            // Util.isInteger first. For example, "12a" is rejected with an alert.
            if (!Util.isInteger(codCompra)) {
                Util.mensagemAlerta("Código da compra inválido!");
                return;
            }
            where = " WHERE C.EXCLUIDA = 'N' AND "
                    + "S.ID_ESTOQUE = " + Global.id_estoque+" AND "
                    + "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + condicaoAno + " AND "
                    + "C.ID_COMPRA = " + codCompra;
        }
        // The material field holds the code in the ###.#### layout that pesquisarMaterial wrote
        // with Util.mascarar. Util.desmascarar is given the same pattern, and its result is quoted
        // as a string literal.
        if (cbMaterial.isSelected()) {
            where = " WHERE C.EXCLUIDA = 'N' AND "
                    + "S.ID_ESTOQUE = " + Global.id_estoque+" AND "
                    + "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + condicaoAno + " AND "
                    + "I.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()));
        }
        if (cbGrupo.isSelected()) {
            // Like the purchase code, the group code goes into the WHERE clause only as an integer.
            if (!Util.isInteger(txtCodGrupo.getText().trim())) {
                Util.mensagemAlerta("Código do grupo inválido!");
                return;
            }
            where = " WHERE S.ID_ESTOQUE = " + Global.id_estoque+" AND "
                    + "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + condicaoAno + " AND "
                    + "G.ID_REAL = " + txtCodGrupo.getText() + " AND "
                    + "C.EXCLUIDA = 'N'";
        }
        // The value range applies only when both bounds are non-empty. If one bound is blank, no
        // value filter is added.
        if (txtVl_inicial.getText().length() > 0 && txtVl_final.getText().length() > 0) {
            String vlInicial;
            String vlFinal;
            try {
                // Going through BigDecimal means only numeric text reaches the SQL, and
                // toPlainString removes exponent notation. For example, "1E+3" becomes "1000",
                // while "12,50" throws NumberFormatException and shows the alert.
                vlInicial = new BigDecimal(txtVl_inicial.getText().trim()).toPlainString();
                vlFinal = new BigDecimal(txtVl_final.getText().trim()).toPlainString();
            } catch (NumberFormatException e) {
                Util.mensagemAlerta("Valor da compra inválido!");
                return;
            }
            where += " AND I.VALOR BETWEEN " + vlInicial + " AND " + vlFinal;
        }
        String cmd;
        // With a period, C.DATA must lie between the two dates, each converted by
        // Util.brToJavaDate and quoted. Without one, only the year of C.DATA is capped at
        // exercicio. cmd starts with AND, so it always follows the WHERE text.
        if (chkPeriodo.isSelected()) {
            cmd = " AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        } else {
            cmd = " AND EXTRACT(YEAR FROM C.DATA) <= " + exercicio;
        }
        // The positions 1 to 7 are the seven non-aggregated SELECT columns: purchase id, date,
        // supplier, material id, material name, unit and the ficha text. Only the quantity, unit
        // price and value columns are summed.
        String group = " GROUP BY 1,2,3,4,5,6,7\n";
        // The ORDER BY numbers point at SELECT columns: 4 is M.ID_MATERIAL, 5 is the material
        // name, 2 is C.DATA and 3 is the supplier name. The radios share GroupOrdem and rbMaterial
        // starts selected, so sorting by material name is the default.
        if (rbCodMaterial.isSelected()) {
            ord = "ORDER BY 4 ";
        }
        if (rbMaterial.isSelected()) {
            ord = "ORDER BY 5 ";
        }
        if (rbData.isSelected()) {
            ord = "ORDER BY 2 ";
        }
        if (rbFornecedor.isSelected()) {
            ord = "ORDER BY 3 ";
        }
        String sql = "";
        // Each COMPRA_ITEM row is joined to its purchase on id, exercise and organ, then to
        // material, stock balance, group, supplier, expense ficha and expense. The FICHA column
        // joins the ficha id, " - ", the expense id, a space and the expense name into one text.
        // The final statement is always assembled as sql + where + cmd + group + ord.
        sql = " SELECT "
                + "C.ID_COMPRA, C.DATA, F.NOME AS FORNECEDOR, M.ID_MATERIAL,  "
                + "M.NOME AS MATERIAL, M.UNIDADE, FD.ID_FICHA||' - '||D.ID_DESPESA||' '||D.NOME AS FICHA,  "
                + "SUM(I.QUANTIDADE) AS QTDE, SUM(I.VL_UNITARIO) AS VL_UNITARIO,  "
                + "SUM(I.VALOR) AS VL_TOTAL  FROM COMPRA_ITEM I  "
                + "INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA AND  "
                + "C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO  "
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL  "
                + "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL  "
                + "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO  "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO  "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO  "
                + "AND FD.ID_EXERCICIO = C.ID_EXERCICIO  "
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
        // Writes the full statement to standard output before any report is called.
        System.out.println(sql + where + cmd + group + ord);

        String periodo = "";
        if (chkPeriodo.isSelected()) {
            periodo = txtData1.getText() + " à " + txtData2.getText();
        } else if (chkTodos.isSelected()) {
            periodo = "Todos os exercícios";
        }
        // The same main-filter box picks the report class. The material and group reports also
        // receive a "code - name" label built from the two fields of that filter, while the
        // purchase-code report receives none. Every report gets the dialog itself as its last
        // argument.
        if (cbMaterial.isSelected()) {
            String material = txtCodMaterial.getText() + " - " + txtMaterial.getText();
            RptEntraMaterial rpt = new RptEntraMaterial(acesso, visualizar, sql + where + cmd + group + ord, periodo, material, this);
            rpt.exibirRelatorio();
        } else if (cbGrupo.isSelected()) {
            String grupo = txtCodGrupo.getText() + " - " + txtGrupo.getText();
            RptEntraGrupo rpt = new RptEntraGrupo(acesso, visualizar, sql + where + cmd + group + ord, periodo, grupo, this);
            rpt.exibirRelatorio();
        } else if (cbCodCompra.isSelected()) {
            RptCodCompra rpt = new RptCodCompra(acesso, visualizar, sql + where + cmd + group + ord, periodo, this);
            rpt.exibirRelatorio();
        } else {
            Util.mensagemAlerta("Selecione uma opção!");
            return;
        }
        // Reached only after one of the three exibirRelatorio calls has returned.
        fechar();
    }

    /**
     * Looks up a group name by code in the stock Global.id_estoque and records in grupo_encontrado
     * whether it was found. A miss returns "" rather than null, so the key handler can put the
     * result straight into txtGrupo.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }

    /**
     * Searches groups by name, passing "Grupos similares" as a title. A non-null result is used as
     * code at index 0 and name at index 1 and fills both fields. null clears both fields and sets
     * grupo_encontrado to false.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");

        if (grupo != null) {
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
        } else {
            grupo_encontrado = false;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    /**
     * Opens the material search with a callback. A chosen material writes its code, masked as
     * ###.####, and its trimmed name. A null material leaves both fields as they were. Both
     * material fields are unfocusable, and apart from the clearing in cbGrupoActionPerformed, this
     * callback is the only code here that writes them.
     */
    private void pesquisarMaterial() {

        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {
            @Override
            public void acao(DlgBuscaMaterial.Material material) {

                if (material != null) {

                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    txtMaterial.setText(material.getNome().trim());
                }
            }
        };

        // Receives acesso, the current stock, exercise and organ id, and the callback. The other
        // arguments are passed to DlgBuscaMaterial as they stand.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "00000000", false, false);
        dlg.requestFocus();
        dlg.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        // Holds the four sort radio buttons, so exactly one ORDER BY column applies.
        GroupOrdem = new javax.swing.ButtonGroup();
        // Holds the three main-filter checkboxes, so checking one unchecks the others even though
        // they are JCheckBox.
        GroupFornecedor = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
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
        jSeparator1 = new javax.swing.JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator5 = new javax.swing.JSeparator();
        txtCodMaterial = new javax.swing.JTextField();
        txtMaterial = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jSeparator6 = new javax.swing.JSeparator();
        txtCodGrupo = new componente.EddyNumericField();
        txtGrupo = new javax.swing.JTextField();
        cbGrupo = new javax.swing.JCheckBox();
        cbMaterial = new javax.swing.JCheckBox();
        rbCodMaterial = new javax.swing.JRadioButton();
        rbMaterial = new javax.swing.JRadioButton();
        rbData = new javax.swing.JRadioButton();
        rbFornecedor = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtVl_inicial = new componente.EddyFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        txtVl_final = new componente.EddyFormattedTextField();
        jSeparator8 = new javax.swing.JSeparator();
        txtCodCompra = new componente.EddyFormattedTextField();
        jSeparator9 = new javax.swing.JSeparator();
        cbCodCompra = new javax.swing.JCheckBox();
        jSeparator10 = new javax.swing.JSeparator();
        chkPeriodo = new javax.swing.JCheckBox();
        chkTodos = new javax.swing.JCheckBox();

        // Closing the window disposes it, which matches what fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // Header layout: the title and subtitle are stacked on the left, and the icon sits on the
        // right. The related gap of 66, which may grow to Short.MAX_VALUE, pushes the icon to the
        // right edge.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 66, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header goes NORTH, the button bar SOUTH (added below) and pnlCorpo CENTER.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The cancel button calls fechar through btnCancelarActionPerformed, just as eventoF5
        // does.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // The print button reaches ok(false), the same call as eventoF6.
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        // The preview button reaches ok(true), which is the only path shown that passes visualizar
        // as true.
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The gap of 42, which may grow, pushes the print, preview and cancel buttons to the right
        // in that order. The separator spans the full bar width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(42, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
        );
        // Vertically, the 10-pixel separator sits above one row in which the three buttons share a
        // height.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnVisualizar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnCancelar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                pnlCorpoFocusLost(evt);
            }
        });

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The ##/##/#### mask matches the day/month/year text that the constructor writes and that
        // Util.isDate checks in ok.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        txtCodMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // This field cannot take focus, so the material code is set through the search button.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        txtMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // The search button works through a mouse-click listener that opens pesquisarMaterial.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Integer-only input keeps the text in the form that txtCodGrupoKeyReleased parses with
        // Integer.parseInt and that ok requires for G.ID_REAL.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        txtCodGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        // Leaving the code field clears it when the latest lookup found no group, so no unmatched
        // code remains.
        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // A lookup runs on every key release. Typing "1" and then "2" looks up group 1 and then
        // group 12.
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs the name search, which rewrites or clears both group fields.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        cbGrupo.setBackground(new java.awt.Color(255, 255, 255));
        // cbGrupo, cbMaterial and cbCodCompra are mutually exclusive through GroupFornecedor.
        GroupFornecedor.add(cbGrupo);
        cbGrupo.setText("Por Grupo");
        cbGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbGrupoActionPerformed(evt);
            }
        });

        cbMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(cbMaterial);
        cbMaterial.setText("Por Material");
        cbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbMaterialActionPerformed(evt);
            }
        });

        rbCodMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbCodMaterial);
        rbCodMaterial.setText("Código do Material");
        rbCodMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbMaterial);
        // Preselected, so a report sorted by material name is produced unless another radio is
        // picked.
        rbMaterial.setSelected(true);
        rbMaterial.setText("Nome do Material");
        rbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbMaterialActionPerformed(evt);
            }
        });

        rbData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbData);
        rbData.setText("Data");
        rbData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbFornecedor);
        rbFornecedor.setText("Fornecedor");
        rbFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel7.setText("Ordem de impressão");

        jLabel8.setText("Informe o valor da compra");

        txtVl_inicial.setForeground(new java.awt.Color(0, 0, 255));
        txtVl_inicial.setFont(new java.awt.Font("Dialog", 1, 11));
        txtVl_inicial.setName("");

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("à");

        txtVl_final.setForeground(new java.awt.Color(0, 0, 255));
        txtVl_final.setFont(new java.awt.Font("Dialog", 1, 11));
        txtVl_final.setName("");

        txtCodCompra.setForeground(new java.awt.Color(0, 0, 255));
        txtCodCompra.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodCompra.setName("");

        cbCodCompra.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(cbCodCompra);
        cbCodCompra.setText("Por Código da compra");
        cbCodCompra.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // A ChangeListener also fires when GroupFornecedor unchecks this box because group or
        // material was chosen. That clears the purchase code in that case as well.
        cbCodCompra.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                cbCodCompraStateChanged(evt);
            }
        });
        cbCodCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCodCompraActionPerformed(evt);
            }
        });

        // Not in any ButtonGroup, so the period box and the all-years box can both be on or both
        // be off.
        chkPeriodo.setBackground(new java.awt.Color(254, 254, 254));
        chkPeriodo.setText("Por período:");

        chkTodos.setBackground(new java.awt.Color(254, 254, 254));
        // Starts ticked, so without further input ok scopes the report to exercises up to
        // Global.exercicio.
        chkTodos.setSelected(true);
        chkTodos.setText("Todos os exercícios");
        chkTodos.setActionCommand("");

        // Body layout: the separators span the full width. The code, value and date rows are
        // indented by fixed gaps of 23, 17, 10 and 12 pixels from the left edge.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
            .add(jSeparator9)
            .add(jSeparator10)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator8)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(23, 23, 23)
                        .add(txtCodCompra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel8)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(23, 23, 23)
                                .add(txtVl_inicial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtVl_final, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(chkTodos)))
                .add(0, 0, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtGrupo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE))
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtMaterial, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE))))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(10, 10, 10)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rbMaterial)
                                            .add(rbCodMaterial))
                                        .add(25, 25, 25)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rbFornecedor)
                                            .add(rbData)))
                                    .add(jLabel7)
                                    .add(cbGrupo)
                                    .add(cbMaterial)
                                    .add(cbCodCompra))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(chkPeriodo))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Top to bottom: group filter, material filter, purchase-code filter, the all-years and
        // period boxes, the date row, the value range and the sort radios, with separators between
        // the sections.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbGrupo)
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbMaterial)
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbCodCompra)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(txtCodCompra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(chkTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkPeriodo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtVl_inicial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtVl_final, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbMaterial)
                    .add(rbData))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbCodMaterial)
                    .add(rbFornecedor))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes computed by the three layouts.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void rbMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbMaterialActionPerformed
    }//GEN-LAST:event_rbMaterialActionPerformed

    /**
     * Choosing the group filter clears the material code and name, so only the active filter's
     * fields stay filled.
     */
    private void cbGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbGrupoActionPerformed
        if (cbGrupo.isSelected()) {
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }//GEN-LAST:event_cbGrupoActionPerformed

    /**
     * Choosing the material filter clears the group code and name in the same way.
     */
    private void cbMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbMaterialActionPerformed
        if (cbMaterial.isSelected()) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_cbMaterialActionPerformed

    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    /**
     * Text that is not an integer, such as an empty field after backspace, clears the name and
     * skips the lookup, so grupo_encontrado keeps its previous value.
     */
    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * Uses the flag left by the latest lookup. A miss removes both the code and the name.
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    private void txtCodGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
    }//GEN-LAST:event_txtCodGrupoActionPerformed

    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseClicked
        pesquisarMaterial();
    }//GEN-LAST:event_jButton1MouseClicked

    private void txtCodMaterialFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodMaterialFocusGained
    }//GEN-LAST:event_txtCodMaterialFocusGained

    private void pnlCorpoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_pnlCorpoFocusLost
    }//GEN-LAST:event_pnlCorpoFocusLost

    private void txtMaterialFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMaterialFocusLost
    }//GEN-LAST:event_txtMaterialFocusLost

    private void txtCodMaterialFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodMaterialFocusLost
    }//GEN-LAST:event_txtCodMaterialFocusLost

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Preview is ok(true). The report classes receive that flag as their visualizar argument.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void cbCodCompraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCodCompraActionPerformed
        // Clears the purchase code when the user unticks the box. The change listener below covers
        // unticking caused by the button group.
        if (!cbCodCompra.isSelected()) {
            txtCodCompra.setText("");
        }
    }//GEN-LAST:event_cbCodCompraActionPerformed

    private void cbCodCompraStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_cbCodCompraStateChanged
        // Fires on every model change, including deselection by GroupFornecedor, and clears the
        // code each time the box ends up unticked.
        if (!cbCodCompra.isSelected()) {
            txtCodCompra.setText("");
        }
    }//GEN-LAST:event_cbCodCompraStateChanged

    /**
     * F5 closes the dialog like the cancel button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints like the print button, with visualizar false.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }
    //GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * One of the three mutually exclusive main filters, and the only one that selects
     * RptCodCompra.
     */
    private javax.swing.JCheckBox cbCodCompra;
    private javax.swing.JCheckBox cbGrupo;
    private javax.swing.JCheckBox cbMaterial;
    /**
     * When ticked, ok validates the dates, takes exercicio from the final date's year and filters
     * C.DATA by BETWEEN.
     */
    private javax.swing.JCheckBox chkPeriodo;
    private javax.swing.JCheckBox chkTodos;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbCodMaterial;
    private javax.swing.JRadioButton rbData;
    private javax.swing.JRadioButton rbFornecedor;
    private javax.swing.JRadioButton rbMaterial;
    private componente.EddyFormattedTextField txtCodCompra;
    /**
     * Group code shown next to txtGrupo. ok concatenates it as an integer into the G.ID_REAL
     * condition.
     */
    private componente.EddyNumericField txtCodGrupo;
    /**
     * Holds the material code in ###.#### form as written by the material search callback.
     */
    private javax.swing.JTextField txtCodMaterial;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtGrupo;
    private javax.swing.JTextField txtMaterial;
    /**
     * Upper bound of the item value range. It is used only when txtVl_inicial is also filled.
     */
    private componente.EddyFormattedTextField txtVl_final;
    private componente.EddyFormattedTextField txtVl_inicial;
    //GEN-END:variables
}
