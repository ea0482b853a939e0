/*
 * Modal dialog that collects filters (administrative unit, date range, expense sub-element) and an
 * output format, checks them, and then opens an estimate-of-bidding report as PDF or as a
 * spreadsheet. The constructor builds the form, then fills the unit and sub-element combos from
 * queries scoped to Global.Orgao.id and Global.exercicio, and disables each filter input until its
 * checkbox is ticked. Cancel and F5 close the dialog, while Imprimir/F6 and the Visualizar button
 * both call ok, with visualizar false and true respectively. ok validates the ticked filters and
 * reads the selections. It passes them to RptEstimativaLicitacao or RptEstimativaLicitacaoCSV and
 * disposes the dialog.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * HotkeyDialog supplies the function-key hooks; only eventoF5 and eventoF6 are overridden here, so
 * other function keys keep whatever behaviour the base class gives them.
 */
public class DlgImprimirEstimativaLicitacao extends HotkeyDialog {

    /**
     * Database access handle, used by both combo-filling queries and handed unchanged to whichever
     * report class ok builds.
     */
    private final Acesso acesso;

    /**
     * Creates new form DlgImprimirEstimativaLicitacao
     */
    public DlgImprimirEstimativaLicitacao(Acesso acesso, Frame parent) {
        // The true flag makes the dialog modal, so the caller's code blocks until fechar disposes
        // it.
        super(parent, true);
        // initComponents creates every combo, field and checkbox, so it must run before any line
        // below that touches them, or those fields are still null.
        initComponents();

        // acesso must be set before the two fill methods run, because both call acesso.newQuery.
        this.acesso = acesso;

        // Runs once per dialog; unlike the sub-element list, this combo is not cleared first, so
        // calling it again would append duplicates.
        preencherComboUnidadeAdministrativa();

        preencherSubElemento();

        // All filter inputs start disabled because all three checkboxes start unticked; the
        // checkbox action handlers switch each input on or off as its box changes.
        cbUnidadeAdmnistrativa.setEnabled(false);
        txtDataInicial.setEditable(false);
        txtDataFinal.setEditable(false);
        cbSubElemento.setEnabled(false);
    }

    /**
     * Loads the units of the current organ and exercise into the unit combo, with the masked "ID -
     * NOME" text as the label and the raw ID_UNIDADE as the key. ok later reads the key back
     * through getCampo and the label through getValor.
     */
    private void preencherComboUnidadeAdministrativa() {
        // The organ id is quoted through Util.quotarStr because it is a string, while exercicio is
        // an int and is appended bare; the newline is only whitespace inside the SQL.
        String sql = "SELECT ID_UNIDADE, ID_UNIDADE || ' - ' || NOME AS UNIDADE "
                   + "FROM CONTABIL_UNIDADE "
                   + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                   + "    AND ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            // Units whose id ends in "00" are left out of the list. For example, an id of 020100
            // is skipped, while 020101 is added.
            if (!qry.getString("ID_UNIDADE").endsWith("00")) {
                // The mask is applied to column 2, the concatenated "ID - NOME" text, not to the
                // id alone; the trailing asterisk in the mask lets the name part pass through
                // after the formatted id.
                cbUnidadeAdmnistrativa.addItem(new CampoValor(
                        Util.mascarar("##.##.##*", qry.getString(2)),
                        qry.getString("ID_UNIDADE")));
            }
        }

        // Leaving the combo with no selection forces the user to pick one, because ok treats index
        // -1 as "nothing chosen" when the unit filter is ticked.
        cbUnidadeAdmnistrativa.setSelectedIndex(-1);
    }

    @Override
    protected void eventoF5() {
        // F5 is the keyboard twin of the Cancelar button.
        fechar();
    }

    @Override
    protected void eventoF6() {
        // F6 mirrors the Imprimir button: it runs the report with visualizar false, meaning no
        // preview.
        ok(false);
    }

    private void fechar() {
        // Disposing releases the window; because it is modal, this also returns control to whoever
        // opened it.
        this.dispose();
    }

    /**
     * Each failed check shows an alert and returns early, which keeps the dialog open so the user
     * can correct the input. Only a full pass reaches the report and the final fechar.
     */
    private void ok(boolean visualizar) {
        //Filtros
        if (chkFiltrarUnidade.isSelected() && cbUnidadeAdmnistrativa.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Selecione a unidade!");
            return;
        }

        if (chkFiltrarPeriodo.isSelected()) {
            // Both fields are unmasked before the blank test, because the raw text still holds the
            // mask's separators. Either date left blank stops the report.
            if (Util.desmascarar(txtDataInicial.getMask(), txtDataInicial.getText()).trim().isEmpty() ||
                    Util.desmascarar(txtDataFinal.getMask(), txtDataFinal.getText()).trim().isEmpty()) {
                Util.mensagemAlerta("Preencha as datas do filtro!");
                return;
            }
        }

        // Same rule as the unit check: a ticked sub-element filter needs a combo selection, index
        // 0 or higher.
        if (chkFiltrarFicha.isSelected() && cbSubElemento.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Selecione a o sub-elemento!");
            return;
        }

        // Runs after the per-filter checks, so an empty form gets this message only when no box is
        // ticked at all.
        if (!(chkFiltrarUnidade.isSelected() || chkFiltrarPeriodo.isSelected() || chkFiltrarFicha.isSelected())) {
            Util.mensagemAlerta("Selecione ao menos um filtro!");
            return;
        }

        // Each value comes from the current combo selection alone, not from the checkbox state.
        // With no selection, the unit key and label become empty strings.
        String id_unidade = (cbUnidadeAdmnistrativa.getSelectedIndex() >= 0) ? ((CampoValor)cbUnidadeAdmnistrativa.getSelectedItem()).getCampo() : "";
        String texto_unidade = (cbUnidadeAdmnistrativa.getSelectedIndex() >= 0) ? ((CampoValor)cbUnidadeAdmnistrativa.getSelectedItem()).getValor().trim() : "";
        // getValor holds the ID_REGDESPESA int stored by preencherSubElemento, and
        // Util.extrairInteiro turns it back into an int. With no selection, the id becomes 0 and
        // its label an empty string.
        int id_sub_elemento = (cbSubElemento.getSelectedIndex() >= 0) ? Util.extrairInteiro(((Valor)cbSubElemento.getSelectedItem()).getValor()) : 0;
        String texto_sub_elemento = (cbSubElemento.getSelectedIndex() >= 0) ? ((Valor)cbSubElemento.getSelectedItem()).getAlias() : "";
        // The dates are passed in their masked form, for example "01/02/2013" with the slashes,
        // and are read whether or not the period filter is ticked.
        String dt_inicial = txtDataInicial.getText().trim();
        String dt_final = txtDataFinal.getText().trim();

        // rdPDF starts selected and shares a button group with rdCSV, so exactly one format is
        // always chosen and the else branch means the CSV report.
        if (rdPDF.isSelected()) {
            RptEstimativaLicitacao rpt = new RptEstimativaLicitacao(acesso, visualizar, this, id_unidade, texto_unidade, dt_inicial, dt_final, id_sub_elemento, texto_sub_elemento);
            rpt.exibirRelatorio();
        }
        else {
            // The CSV report constructor takes no visualizar flag, so Imprimir and Visualizar pass
            // it identical arguments.
            RptEstimativaLicitacaoCSV rpt = new RptEstimativaLicitacaoCSV(acesso, this, id_unidade, texto_unidade, dt_inicial, dt_final, id_sub_elemento, texto_sub_elemento);
            rpt.exibirRelatorio();
        }

        // Reached only after the report has been built and shown, so the dialog closes once the
        // user gets output.
        fechar();
    }

    /**
     * Rebuilds the sub-element combo from the expense chart for the current organ and exercise.
     * Each row becomes a Valor: the alias holds the masked code plus name, valor holds
     * ID_REGDESPESA, and despesa holds ID_DESPESA.
     */
    private void preencherSubElemento(){
        // Clearing first means repeated calls replace the list instead of appending to it.
        this.cbSubElemento.removeAllItems();

        String sql;
        // Exercises before 2013 take level-5 active expenses that share a parent with the ficha's
        // expense. From 2013 on, the query takes level-6 active expenses whose parent is the
        // ficha's expense itself. DISTINCT removes repeats when several fichas point to the same
        // expense.
        if(Global.exercicio < 2013){
            sql = "SELECT DISTINCT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA, SE.MATERIAL \n" +
                  "FROM CONTABIL_FICHA_DESPESA F \n" +
                  "    INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA \n" +
                  "    INNER JOIN CONTABIL_DESPESA SE ON SE.ID_PARENTE = D.ID_PARENTE \n" +
                 "WHERE F.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id) +"\n" +
                  "    AND F.ID_EXERCICIO = "+Global.exercicio+"\n" +
                  "    AND SE.NIVEL = 5 \n" +
                  "    AND SE.ATIVO = 'S' \n" +
                 "ORDER BY SE.ID_DESPESA";
        }
        else{
            sql = "SELECT DISTINCT de.ID_DESPESA, de.NOME, de.ID_REGDESPESA, de.MATERIAL \n" +
                  "FROM CONTABIL_FICHA_DESPESA F \n" +
                  "    INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA \n" +
                  "    INNER JOIN CONTABIL_DESPESA de ON de.ID_PARENTE = d.ID_REGDESPESA \n" +
                  "WHERE F.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id) +"\n" +
                  "    AND F.ID_EXERCICIO = "+Global.exercicio+"\n" +
                  "    AND de.NIVEL = 6 \n" +
                  "    AND de.ATIVO = 'S' \n" +
                  "ORDER BY de.ID_DESPESA";
        }

        // Any failure in the query or in reading rows shows one generic error and prints the
        // trace; the items added before the failure stay in the combo.
        try {
            EddyDataSource.Query rs = acesso.newQuery(sql);

            while(rs.next()){
                Valor v = new Valor();
                // The year test is repeated here so each row's code gets the mask matching the
                // query branch that produced it.
                if(Global.exercicio < 2013) {
                    // Pre-2013 codes take the eight-digit "0.0.00.00.00" mask.
                    v.setAlias(Util.mascarar("0.0.00.00.00", rs.getString(1)) + " - " + rs.getString(2));
                }
                else{
                    // From 2013, codes take the eleven-digit "#.#.##.##.##.###" mask, the same
                    // mask txtSubElemento uses, so a typed code lines up with the start of these
                    // aliases.
                    v.setAlias(Util.mascarar("#.#.##.##.##.###", rs.getString(1)) + " - " + rs.getString(2));
                }
                // Column 3 is ID_REGDESPESA; ok reads it back through getValor and
                // Util.extrairInteiro as the sub-element id sent to the report.
                v.setValor(rs.getInt(3));
                v.setDespesa(rs.getString(1));
                this.cbSubElemento.addItem(v);
            }
            // Starts with no selection, so a ticked sub-element filter fails validation until the
            // user chooses an item.
            cbSubElemento.setSelectedIndex(-1);
        }
        catch(Exception ex){
            Util.mensagemErro("Erro ao preencher sub-elementos");
            ex.printStackTrace();
        }
    }

    /**
     * Extends eddydata.sql.Valor with the raw ID_DESPESA string, kept next to the inherited alias
     * and value. It is a non-static inner class, so instances can only be created from a dialog
     * instance.
     */
    private class Valor extends eddydata.sql.Valor {
        private String despesa;

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        /**
         * Passes value and alias straight to the base class; preencherSubElemento uses the
         * no-argument constructor and setters instead.
         */
        public Valor(Object valor, String alias) {
            super(valor, alias);
        }

        public Valor() {}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        groupTipoRelatorio = new javax.swing.ButtonGroup();
        eddyListModel1 = new componente.EddyListModel();
        pnlTopo = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        lblSelecione = new javax.swing.JLabel();
        lblImpressora = new javax.swing.JLabel();
        pnlRodape = new javax.swing.JPanel();
        pnlBaixo = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        separador_3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        separador_1 = new javax.swing.JSeparator();
        lblSelecioneUnidade = new javax.swing.JLabel();
        cbUnidadeAdmnistrativa = new javax.swing.JComboBox<CampoValor>();
        rdPDF = new javax.swing.JRadioButton();
        rdCSV = new javax.swing.JRadioButton();
        chkFiltrarPeriodo = new javax.swing.JCheckBox();
        txtDataInicial = new componente.EddyFormattedTextField();
        lblDataInicial = new javax.swing.JLabel();
        txtDataFinal = new componente.EddyFormattedTextField();
        lblDataFinal = new javax.swing.JLabel();
        chkFiltrarFicha = new javax.swing.JCheckBox();
        lblSelecioneSubElemento = new javax.swing.JLabel();
        cbSubElemento = new javax.swing.JComboBox<Valor>();
        lblSelecioneFormato = new javax.swing.JLabel();
        chkFiltrarUnidade = new javax.swing.JCheckBox();
        txtSubElemento = new componente.EddyFormattedTextField();

        // Closing with the window button disposes the dialog, just as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        // The top band holds the title, subtitle and printer icon; the body and footer are added
        // to CENTER and SOUTH of the same content pane further down.
        pnlTopo.setBackground(new java.awt.Color(247, 247, 220));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTitulo.setText("Relatório de estimativa de licitação");

        lblSelecione.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblSelecione.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so the image must sit under /img in the packaged
        // resources.
        lblImpressora.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblTitulo)
                    .add(lblSelecione))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 259, Short.MAX_VALUE)
                .add(lblImpressora)
                .addContainerGap())
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlTopoLayout.createSequentialGroup()
                        .add(lblTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblSelecione))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblImpressora, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlRodape.setPreferredSize(new java.awt.Dimension(100, 50));
        pnlRodape.setLayout(new java.awt.BorderLayout());

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));
        pnlBaixo.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        // The button labels show the function keys, but only F5 and F6 are wired through the
        // overridden hooks; Visualizar runs from its click handler.
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        separador_3.setBackground(new java.awt.Color(238, 238, 238));
        separador_3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(308, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(separador_3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(separador_3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        pnlRodape.add(pnlBaixo, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlRodape, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        separador_1.setBackground(new java.awt.Color(239, 243, 231));
        separador_1.setForeground(new java.awt.Color(183, 206, 228));

        lblSelecioneUnidade.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblSelecioneUnidade.setText("Selecione a unidade administrativa:");

        rdPDF.setBackground(new java.awt.Color(255, 255, 255));
        // Adding both radios to one ButtonGroup makes them mutually exclusive, and selecting rdPDF
        // here guarantees ok always finds a chosen format.
        groupTipoRelatorio.add(rdPDF);
        rdPDF.setSelected(true);
        rdPDF.setText("PDF");

        rdCSV.setBackground(new java.awt.Color(255, 255, 255));
        groupTipoRelatorio.add(rdCSV);
        // This radio is labelled XLS, and ok sends it to RptEstimativaLicitacaoCSV.
        rdCSV.setText("XLS");

        chkFiltrarPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        chkFiltrarPeriodo.setText("Filtrar por período");
        chkFiltrarPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkFiltrarPeriodoActionPerformed(evt);
            }
        });

        // Both date fields share this day/month/year mask; ok strips it with Util.desmascarar
        // before testing for blanks.
        txtDataInicial.setMask("##/##/####");

        lblDataInicial.setText("Data inicial");

        txtDataFinal.setMask("##/##/####");

        lblDataFinal.setText("Data final");

        chkFiltrarFicha.setBackground(new java.awt.Color(255, 255, 255));
        chkFiltrarFicha.setText("Filtrar por sub-elemento");
        chkFiltrarFicha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkFiltrarFichaActionPerformed(evt);
            }
        });

        lblSelecioneSubElemento.setText("Selecione o sub-elemento:");

        lblSelecioneFormato.setText("Selecione o formato:");

        chkFiltrarUnidade.setBackground(new java.awt.Color(255, 255, 255));
        chkFiltrarUnidade.setText("Filtrar por unidade");
        chkFiltrarUnidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkFiltrarUnidadeActionPerformed(evt);
            }
        });

        // This lookup field uses the post-2013 sub-element mask so its text can be matched against
        // the combo aliases.
        txtSubElemento.setMask("#.#.##.##.##.###");
        // The search runs on every key release, so the combo selection follows each keystroke.
        txtSubElemento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtSubElementoKeyReleased(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, separador_1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cbUnidadeAdmnistrativa, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, chkFiltrarUnidade)
                        .add(lblSelecioneSubElemento))
                    .add(lblSelecioneUnidade)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdPDF)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdCSV))
                    .add(chkFiltrarPeriodo)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtDataInicial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(lblDataInicial))
                        .add(30, 30, 30)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblDataFinal)
                            .add(txtDataFinal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(lblSelecioneFormato)
                    .add(chkFiltrarFicha)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtSubElemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cbSubElemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 479, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(separador_1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkFiltrarUnidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblSelecioneUnidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbUnidadeAdmnistrativa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkFiltrarPeriodo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblDataInicial)
                    .add(lblDataFinal))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataInicial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtDataFinal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkFiltrarFicha)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblSelecioneSubElemento)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cbSubElemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSubElemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 16, Short.MAX_VALUE)
                .add(lblSelecioneFormato)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPDF)
                    .add(rdCSV))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to the preferred sizes set in the layouts, for example the
        // 479-pixel sub-element combo.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Same path as Imprimir, except visualizar is true, which only the PDF report receives.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Cancelar closes without validating or building anything.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void chkFiltrarFichaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkFiltrarFichaActionPerformed
        // Disabling the combo does not clear its selection, and ok reads whatever is still
        // selected.
        cbSubElemento.setEnabled(chkFiltrarFicha.isSelected());
    }//GEN-LAST:event_chkFiltrarFichaActionPerformed

    private void chkFiltrarUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkFiltrarUnidadeActionPerformed
        // Mirrors the sub-element toggle for the unit combo; its selection also survives being
        // disabled.
        cbUnidadeAdmnistrativa.setEnabled(chkFiltrarUnidade.isSelected());
    }//GEN-LAST:event_chkFiltrarUnidadeActionPerformed

    private void chkFiltrarPeriodoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkFiltrarPeriodoActionPerformed
        // The date fields are made read-only rather than disabled, so their text stays visible
        // when the period filter is off.
        txtDataInicial.setEditable(chkFiltrarPeriodo.isSelected());
        txtDataFinal.setEditable(chkFiltrarPeriodo.isSelected());
    }//GEN-LAST:event_chkFiltrarPeriodoActionPerformed

    private void txtSubElementoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSubElementoKeyReleased
        // Stripping the mask and then reapplying it normalises whatever was typed into the same
        // dotted layout the aliases use. Util.buscarItemCombo then looks up a matching item in
        // cbSubElemento.
        String nome = Util.desmascarar(txtSubElemento.getMask(), txtSubElemento.getText());
        nome = Util.mascarar(txtSubElemento.getMask(), nome);
        Util.buscarItemCombo(nome, cbSubElemento);
    }//GEN-LAST:event_txtSubElementoKeyReleased


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    /**
     * Holds the inner Valor type, not the base eddydata.sql.Valor, which is why ok casts the
     * selection to Valor to reach getValor and getAlias.
     */
    private javax.swing.JComboBox<Valor> cbSubElemento;
    /**
     * Items are CampoValor pairs whose key is ID_UNIDADE and whose label is the masked unit text.
     */
    private javax.swing.JComboBox<CampoValor> cbUnidadeAdmnistrativa;
    private javax.swing.JCheckBox chkFiltrarFicha;
    private javax.swing.JCheckBox chkFiltrarPeriodo;
    private javax.swing.JCheckBox chkFiltrarUnidade;
    private componente.EddyListModel eddyListModel1;
    /**
     * Groups rdPDF and rdCSV so that only one output format can be selected.
     */
    private javax.swing.ButtonGroup groupTipoRelatorio;
    private javax.swing.JLabel lblDataFinal;
    private javax.swing.JLabel lblDataInicial;
    private javax.swing.JLabel lblImpressora;
    private javax.swing.JLabel lblSelecione;
    private javax.swing.JLabel lblSelecioneFormato;
    private javax.swing.JLabel lblSelecioneSubElemento;
    private javax.swing.JLabel lblSelecioneUnidade;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlRodape;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JRadioButton rdCSV;
    private javax.swing.JRadioButton rdPDF;
    private javax.swing.JSeparator separador_1;
    private javax.swing.JSeparator separador_3;
    private componente.EddyFormattedTextField txtDataFinal;
    private componente.EddyFormattedTextField txtDataInicial;
    private componente.EddyFormattedTextField txtSubElemento;
    // End of variables declaration//GEN-END:variables
}
