/*
 * Modal dialog that collects the options for the supplier report named in its title label and then
 * hands them to a PDF or a CSV report class. The constructor builds the form, loads the exercise
 * combo, and fills a checkbox table of expense fichas for the organ and exercise held in Global.
 * The F5/F6/F7 hotkeys and the three footer buttons all route to fechar or ok. ok turns the two
 * checkboxes into nullable filters, runs RptFornecedoresPF or RptFornecedoresPFCSV, and disposes
 * the dialog. The only state it shares with the rest of the program is the Acesso it receives and
 * the Global.Orgao.id and Global.exercicio values it reads.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgImprimirFornecedoresPF extends HotkeyDialog
{

    /**
     * Database access object. It creates every query in this dialog and is passed on unchanged to
     * whichever report ok builds.
     */
    private final Acesso acesso;

    /**
     * Creates new form DlgImprimirFornecedoresPF
     */
    public DlgImprimirFornecedoresPF(Acesso acesso, Frame parent)
    {
        super(parent, true);
        // initComponents must run first, because the later steps add items to cbExercicios and set
        // the viewport of scrollFichas, which it creates.
        initComponents();
        // Assigned before the loaders below because both preencherExercicios and
        // preencherTabelaFichas open queries through acesso.
        this.acesso = acesso;
        preencherExercicios();
        // The combo starts disabled to match chkEmpenhados, which starts unchecked;
        // chkEmpenhadosActionPerformed keeps the two in step afterwards.
        cbExercicios.setEnabled(false);
        iniciarTabelaFichas();
    }

    /**
     * Adds one CampoValor per distinct ID_EXERCICIO row, using the same string as both field and
     * value. ok later reads it back with getCampo.
     */
    private void preencherExercicios()
    {
        String sql = "SELECT DISTINCT ID_EXERCICIO FROM EXERCICIO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next())
        {
            cbExercicios.addItem(new CampoValor(qry.getString("ID_EXERCICIO"), qry.getString("ID_EXERCICIO")));
        }
        // Preselects the last item in the order the query returned its rows. With no rows the
        // combo has no selection at all.
        if (cbExercicios.getItemCount() > 0)
        {
            cbExercicios.setSelectedIndex(cbExercicios.getItemCount() - 1);
        }
    }

    /**
     * Builds the three-column fichas model and wires it to a new JTable inside scrollFichas, then
     * loads the rows. Column indexes 0 (ficha number), 1 (description) and 2 (include flag) are
     * hard-coded in preencherTabelaFichas and getListFichas.
     */
    private void iniciarTabelaFichas()
    {
        mdlFichas = new EddyTableModel();
        tblFichas = new JTable();
        scrollFichas.setViewportView(tblFichas);

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha Nº");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        mdlFichas.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        mdlFichas.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Incluir");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mdlFichas.addColumn(c);

        tblFichas.setModel(mdlFichas);
        // One preferred width per column, by index. If a column is added, this array must grow
        // too, or the loop below overruns it.
        int[] tamanhoColunas =
        {
            10, 300, 10
        };
        // Every column first gets the EddyTableCellRenderer. The include column is overridden
        // right after the loop, so that override must stay after it.
        for (int i = 0; i < tblFichas.getColumnModel().getColumnCount(); i++)
        {
            tblFichas.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblFichas.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Swaps column 2 to JTable's Boolean renderer and editor so the include flag shows and
        // edits as a checkbox rather than as text.
        tblFichas.getColumnModel().getColumn(2).setCellRenderer(tblFichas.getDefaultRenderer(Boolean.class));
        tblFichas.getColumnModel().getColumn(2).setCellEditor(tblFichas.getDefaultEditor(Boolean.class));

        preencherTabelaFichas();
    }

    /**
     * Lists the expense fichas of Global.Orgao.id in Global.exercicio, ordered by ficha number. It
     * joins each ficha to its expense and to its unit and that unit's parent in the same exercise,
     * so fichas without those links are left out.
     */
    private void preencherTabelaFichas()
    {
        String sql = "SELECT FD.ID_FICHA, D.ID_DESPESA, D.NOME, GASTO_FIXO\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\n"
                + "    INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "    INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FD.ID_UNIDADE\n"
                + "        AND E.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "    INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE\n"
                + "        AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "WHERE FD.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND FD.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "ORDER BY FD.ID_FICHA";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next())
        {
            // Each row stores the ficha id as a string in column 0. Column 1 holds the display
            // text: the ficha number formatted with the pattern 000, the expense id masked with
            // 0.0.00.00.00, and the expense name.
            EddyTableModel.Row r = mdlFichas.addRow();
            r.setCellData(0, qry.getString("ID_FICHA"));
            r.setCellData(1, Util.formatarDecimal("000", qry.getInt("ID_FICHA")) + " - "
                    + Util.mascarar("0.0.00.00.00", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME"));
            // The include cell starts as Boolean false and is the only cell made editable.
            // getListFichas casts it to Boolean, so it must never be left null.
            r.setCellData(2, false);
            r.getCell(2).setEditable(true);
        }
        // Tells the JTable to repaint once after all rows are added, rather than once per row.
        mdlFichas.fireTableDataChanged();
    }

    @Override
    protected void eventoF5()
    {
        // F5 closes without producing any report, the same as the Cancelar button.
        fechar();
    }

    @Override
    protected void eventoF6()
    {
        // F6 runs the report with visualizar false, the same as the Imprimir button.
        ok(false);
    }

    /**
     * F7 opens the preview, the same as the Visualizar button.
     */
    @Override
    protected void eventoF7()
    {
        ok(true);
    }

    private void fechar()
    {
        // Releases the dialog. It is called on cancel and also at the end of ok, so the dialog
        // never stays open after a report runs.
        dispose();
    }

    /**
     * visualizar only reaches the PDF report. The CSV branch takes no such flag, so F6 and F7
     * behave the same when CSV is chosen.
     */
    private void ok(boolean visualizar)
    {
        // null means no exercise filter. When the box is checked, the selected item's field string
        // is turned into an Integer by Util.extrairInteiro.
        Integer exercicio_empenhos = chkEmpenhados.isSelected() ? Util.extrairInteiro(((CampoValor) cbExercicios.getSelectedItem()).getCampo()) : null;
        // null means no ficha filter at all, while a checked box with no rows ticked passes an
        // empty list, and the report receives that difference as is.
        List<Integer> fichas = chkFiltrarFichas.isSelected() ? getListFichas() : null;
        // rdPDF and rdCSV share a ButtonGroup and rdPDF starts selected, so the else branch is
        // taken exactly when CSV is chosen.
        if (rdPDF.isSelected()) {
            RptFornecedoresPF rpt = new RptFornecedoresPF(acesso, visualizar, this, Global.Orgao.id, exercicio_empenhos, fichas);
            rpt.exibirRelatorio();
        }
        else {
            RptFornecedoresPFCSV rpt = new RptFornecedoresPFCSV(acesso, this, Global.Orgao.id, exercicio_empenhos, fichas);
            rpt.exibirRelatorio();
        }
        // Closing happens after exibirRelatorio returns, with this dialog having been passed to
        // the report as its owner.
        fechar();
    }

    /**
     * Walks the model rows in table order, which is ascending ficha order from the query, and
     * keeps column 0 of each row whose include cell is true. The ids are stored as strings, so
     * each one goes through Util.extrairInteiro.
     */
    private List<Integer> getListFichas()
    {
        List<Integer> retorno = new ArrayList<>();
        for (int i = 0; i < mdlFichas.getRowCount(); i++)
        {
            if ((Boolean) mdlFichas.getRow(i).getCell(2).getData())
            {
                retorno.add(Util.extrairInteiro(mdlFichas.getRow(i).getCell(0).getData()));
            }
        }
        return retorno;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    groupTipoRelatorio = new javax.swing.ButtonGroup();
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
    separador_2 = new javax.swing.JSeparator();
    lblSelecioneExercicio = new javax.swing.JLabel();
    chkEmpenhados = new javax.swing.JCheckBox();
    cbExercicios = new javax.swing.JComboBox<>();
    chkFiltrarFichas = new javax.swing.JCheckBox();
    scrollFichas = new javax.swing.JScrollPane();
    rdPDF = new javax.swing.JRadioButton();
    rdCSV = new javax.swing.JRadioButton();

    // Closing the window disposes it, the same result as fechar, and no report is produced.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Imprimir");

    pnlTopo.setBackground(new java.awt.Color(247, 247, 220));
    pnlTopo.setPreferredSize(new java.awt.Dimension(100, 65));

    lblTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
    lblTitulo.setText("Relatório de fornecedores pessoa física");

    lblSelecione.setFont(new java.awt.Font("Dialog", 0, 12));
    lblSelecione.setText("Selecione as opções para a impressão");

    // The icon is loaded from the classpath, so the image must exist at that path for the form to
    // build.
    lblImpressora.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

    GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
    pnlTopo.setLayout(pnlTopoLayout);
    pnlTopoLayout.setHorizontalGroup(
      pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlTopoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(lblTitulo)
          .add(lblSelecione))
        .addPreferredGap(LayoutStyle.RELATED, 424, Short.MAX_VALUE)
        .add(lblImpressora)
        .addContainerGap())
    );
    pnlTopoLayout.setVerticalGroup(
      pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlTopoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnlTopoLayout.createSequentialGroup()
            .add(lblTitulo)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(lblSelecione))
          .add(GroupLayout.TRAILING, lblImpressora, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );

    getContentPane().add(pnlTopo, java.awt.BorderLayout.NORTH);

    pnlRodape.setPreferredSize(new java.awt.Dimension(100, 50));
    pnlRodape.setLayout(new java.awt.BorderLayout());

    pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));
    pnlBaixo.setOpaque(false);

    btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
    btnCancelar.setMnemonic('C');
    btnCancelar.setText("F5 - Cancelar");
    btnCancelar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelarActionPerformed(evt);
      }
    });

    btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12));
    btnImprimir.setMnemonic('O');
    btnImprimir.setText("F6 - Imprimir");
    btnImprimir.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnImprimirActionPerformed(evt);
      }
    });

    separador_3.setBackground(new java.awt.Color(238, 238, 238));
    separador_3.setForeground(new java.awt.Color(183, 206, 228));

    btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12));
    btnVisualizar.setMnemonic('O');
    btnVisualizar.setText("F7 - Visualizar");
    btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnVisualizarActionPerformed(evt);
      }
    });

    GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
    pnlBaixo.setLayout(pnlBaixoLayout);
    pnlBaixoLayout.setHorizontalGroup(
      pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
        .addContainerGap(515, Short.MAX_VALUE)
        .add(btnImprimir)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnVisualizar)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnCancelar)
        .addContainerGap())
      .add(separador_3, GroupLayout.DEFAULT_SIZE, 812, Short.MAX_VALUE)
    );
    pnlBaixoLayout.setVerticalGroup(
      pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
        .add(separador_3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
          .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
          .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );

    pnlRodape.add(pnlBaixo, java.awt.BorderLayout.CENTER);

    getContentPane().add(pnlRodape, java.awt.BorderLayout.SOUTH);

    pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

    separador_1.setBackground(new java.awt.Color(239, 243, 231));
    separador_1.setForeground(new java.awt.Color(183, 206, 228));

    lblSelecioneExercicio.setFont(new java.awt.Font("Dialog", 0, 12));
    lblSelecioneExercicio.setText("Selecione o exercício:");

    chkEmpenhados.setBackground(new java.awt.Color(255, 255, 255));
    chkEmpenhados.setText("Apenas fornecedores empenhados");
    // The only listener on the option checkboxes. chkFiltrarFichas has none, so the fichas table
    // stays editable whether or not it is checked, and ok only reads the ticks when it is.
    chkEmpenhados.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chkEmpenhadosActionPerformed(evt);
      }
    });

    chkFiltrarFichas.setBackground(new java.awt.Color(255, 255, 255));
    chkFiltrarFichas.setText("Filtrar por fichas de despesa");

    scrollFichas.setBackground(new java.awt.Color(255, 255, 255));

    rdPDF.setBackground(new java.awt.Color(255, 255, 255));
    // Putting both radio buttons in one group makes them mutually exclusive, and the initial
    // selection below means one of them is always selected.
    groupTipoRelatorio.add(rdPDF);
    rdPDF.setSelected(true);
    rdPDF.setText("PDF");

    rdCSV.setBackground(new java.awt.Color(255, 255, 255));
    groupTipoRelatorio.add(rdCSV);
    rdCSV.setText("CSV");

    GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
    pnlCorpo.setLayout(pnlCorpoLayout);
    pnlCorpoLayout.setHorizontalGroup(
      pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, separador_1, GroupLayout.DEFAULT_SIZE, 812, Short.MAX_VALUE)
      .add(pnlCorpoLayout.createSequentialGroup()
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
          .add(separador_2, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
          .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
              .add(cbExercicios, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(scrollFichas)
              .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(lblSelecioneExercicio)
                  .add(chkEmpenhados)
                  .add(chkFiltrarFichas))
                .add(0, 0, Short.MAX_VALUE)))))
        .addContainerGap())
      .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(rdPDF)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(rdCSV)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    pnlCorpoLayout.setVerticalGroup(
      pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCorpoLayout.createSequentialGroup()
        .add(separador_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(chkEmpenhados)
        .add(13, 13, 13)
        .add(separador_2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(lblSelecioneExercicio)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(cbExercicios, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(chkFiltrarFichas)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(scrollFichas, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(rdPDF)
          .add(rdCSV))
        .addContainerGap(22, Short.MAX_VALUE))
    );

    getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

    // Sizes the dialog from its components' preferred sizes, including the fixed 216-pixel height
    // given to scrollFichas.
    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnVisualizarActionPerformed
    {//GEN-HEADEREND:event_btnVisualizarActionPerformed
        // Same action as the F7 hotkey: the report is run with preview requested.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
        // Same action as the F5 hotkey.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnImprimirActionPerformed
    {//GEN-HEADEREND:event_btnImprimirActionPerformed
        // Same action as the F6 hotkey.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

  private void chkEmpenhadosActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_chkEmpenhadosActionPerformed
  {//GEN-HEADEREND:event_chkEmpenhadosActionPerformed
      // Enables the exercise combo only while the option is checked, which matches when ok reads
      // the combo.
      cbExercicios.setEnabled(chkEmpenhados.isSelected());
  }//GEN-LAST:event_chkEmpenhadosActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton btnCancelar;
  private javax.swing.JButton btnImprimir;
  private javax.swing.JButton btnVisualizar;
  /**
   * Raw combo whose items are the CampoValor objects added in preencherExercicios. ok casts the
   * selected item back to that type.
   */
  private javax.swing.JComboBox cbExercicios;
  private javax.swing.JCheckBox chkEmpenhados;
  private javax.swing.JCheckBox chkFiltrarFichas;
  private javax.swing.ButtonGroup groupTipoRelatorio;
  private javax.swing.JLabel lblImpressora;
  private javax.swing.JLabel lblSelecione;
  private javax.swing.JLabel lblSelecioneExercicio;
  private javax.swing.JLabel lblTitulo;
  private javax.swing.JPanel pnlBaixo;
  private javax.swing.JPanel pnlCorpo;
  private javax.swing.JPanel pnlRodape;
  private javax.swing.JPanel pnlTopo;
  private javax.swing.JRadioButton rdCSV;
  private javax.swing.JRadioButton rdPDF;
  private javax.swing.JScrollPane scrollFichas;
  private javax.swing.JSeparator separador_1;
  private javax.swing.JSeparator separador_2;
  private javax.swing.JSeparator separador_3;
    // End of variables declaration//GEN-END:variables
    private EddyTableModel mdlFichas;
    /**
     * Created at runtime and placed in scrollFichas, so the form layout only knows about the
     * scroll pane and not about this table.
     */
    private JTable tblFichas;

}
