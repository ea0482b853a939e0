/*
 * Swing form that creates or edits a COMPRA_PEDIDO record and its COMPRA_PEDIDO_ITEM lines, taking
 * the items from the COMPRA whose number is typed in the OF field. For a new record, leaving the
 * OF field runs importarOf, which fills the grid with each COMPRA_ITEM and the quantity still free
 * for it; for an existing record the constructor runs readValues to load the saved header and
 * lines. Per-row edits go through the ModeloTeclas callbacks (alterarItem, salvarItem,
 * cancelarItem, removerItem), which keep the grid, the current_itens map keyed by grid row, and
 * the running total in step. saveRecord then writes the header and one line per current_itens
 * entry on the shared connection, commits or rolls back, optionally prints through RptPedido, and
 * either resets for another record or closes the form and fires the callback.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptPedido;

/**
 * Two grid-state trackers exist side by side: statusGrid, kept in this class and read by
 * teclaPrecionada, and the StatusTabela held inside modeloTeclas, which the item actions check and
 * which drives the enabled state of the four link labels.
 */
public class PedidoCad extends ModeloCadastro {

    /**
     * Source of the database connection used for reads and writes, and of the EddyDataSource
     * queries used by ofExiste.
     */
    private Acesso acesso;
    private Callback callback;
    /**
     * Null while a new record is being built; for an existing one, element 0 is the ID_PEDIDO used
     * in every lookup. iniciarTabela also reads it to choose the seventh grid column, so it must
     * be set before the grid is built.
     */
    private String[] chave_valor;
    /**
     * Single connection shared by all queries and updates; saveRecord commits or rolls back on it,
     * and cancelar rolls it back before closing.
     */
    private Connection transacao;
    /**
     * OF number of the last successful import, or -1 when none; importarOf refuses to import the
     * same number twice in a row, which stops focus changes from reloading and wiping the grid.
     */
    private int imported_of = -1;
    /**
     * Keys are grid row indexes and must stay contiguous from 0 to rowCount-1, because saveRecord
     * reads entries by counting up to size() and salvarItem looks entries up by the selected row.
     */
    private Hashtable<Integer, Object[]> current_itens = new Hashtable();//eh guardado a id_itemcompra, vl_unitario e quantidade
    /**
     * Key and action handler installed on tblItem; its anonymous subclass forwards save, cancel,
     * remove and edit to this class and toggles the link labels.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Row currently in edit mode; set by alterarItem and cleared to null by salvarItem, so cancel
     * or save without a preceding edit has no row to work on.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Chooses the branch in saveRecord: true inserts a new header with a fresh key, false deletes
     * and rewrites the lines of current_request.
     */
    private boolean isInsertion = true;
    /**
     * ID_PEDIDO of the record loaded or just saved, -1 when none; the update branch and the print
     * query filter on it.
     */
    private int current_request = -1;
    
    /**
     * Opens the form either empty (chave_valor null) or loaded with an existing record whose key
     * is chave_valor[0].
     */
    public PedidoCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "COMPRA_PEDIDO", new String[]{"ID_PEDIDO", "ID_EXERCICIO", "ID_ORGAO"}, chave_valor);
        this.acesso = acesso;
        transacao = acesso.getConexao();
        this.chave_valor = chave_valor;
        // The components must exist before iniciarTabela, which places the grid in scrlItem and
        // wires the link labels, and the grid must exist before readValues adds rows to it.
        initComponents();
        iniciarTabela();
        setRoot(pnlCorpo);

        // readValues runs while isInsertion is still true; it is flipped only afterwards, and
        // current_request takes the same key the loading queries used.
        if (chave_valor != null) {
            readValues();
            isInsertion = false;
            current_request = Integer.parseInt(chave_valor[0]);
        } else {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            txtData.setText(sdf.format(date));
        }

        // The exercise field is filled from Global.exercicio in both modes and then hidden with
        // its label, so the year used in queries and inserts comes from the global setting.
        txtExercicio.setText(Global.exercicio+"");
        txtExercicio.setVisible(false);
        jLabel41.setVisible(false);
    }
    
    /**
     * Loads an existing record in three steps: the header row, a sum query, then one grid row per
     * saved line. Every grid row also gets a current_itens entry at the same index. Any failure
     * shows an error and disables both save buttons, so a partly loaded record cannot be written
     * back.
     */
    private void readValues() {
        try {
            // The inner joins run through COMPRA_PEDIDO_ITEM, COMPRA_ITEM, COMPRA and FORNECEDOR,
            // so a record without saved lines yields no row here. In that case the getters below
            // throw, and the catch block handles it.
            String sql = "SELECT DISTINCT(P.DATA), P.REQUISITANTE,  P.ID_COMPRA, P.ID_PROCESSO, F.ID_FORNECEDOR, F.NOME,  P.ID_RCMS, P.OBSERVACAO, P.ID_PEDIDO_OF, P.ID_PEDIDO, P.ID_EXERCICIO FROM  COMPRA_PEDIDO P " +
                         "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON  (P.ID_PEDIDO=CPI.ID_PEDIDO AND P.ID_EXERCICIO=CPI.ID_EXERCICIO) " +
                         "INNER JOIN COMPRA_ITEM CI ON  (CPI.ID_ITEMCOMPRA=CI.ID_ITEMCOMPRA) " +
                         "INNER JOIN COMPRA C ON (CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO=C.ID_EXERCICIO AND CI.ID_COMPRA=C.ID_COMPRA) " +
                         "INNER JOIN FORNECEDOR F ON (C.ID_FORNECEDOR = F.ID_FORNECEDOR AND C.ID_ORGAO = F.ID_ORGAO) " +
                         "WHERE P.ID_PEDIDO="+chave_valor[0] + " AND P.ID_EXERCICIO = " + Global.exercicio;
            
            
            System.out.println(sql);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // Only the first result row is read; DISTINCT collapses the duplicates that the item
            // join produces for a record with several lines.
            qry.next();
            //seta os dados do cabeçalho
            txtData.setText(Util.parseSqlToBrDate(qry.getDate(1)));
            txtOf.setText(qry.getString(3));
            txtRequisitante.setText(qry.getString(2));
            txtProcess.setText(qry.getString(4));
            txtIdSupplier.setText(qry.getString(5));
            txtSupplier.setText(qry.getString(6));
            txtRcms.setText(qry.getString(7));
            jtaObservacao.setText(qry.getString(8));
            txtPedidoOf.setText(qry.getString(9));
            txtPedido.setText(qry.getString(10));
            txtExercicio.setText(qry.getString(11));

            // Closing the Statement through the ResultSet releases both, since each query creates
            // its own Statement.
            qry.getStatement().close();
            qry.close();

            sql = "select sum(cpi.quantidade) from compra_pedido_item cpi where " +
                  "cpi.id_exercicio="+valorInteiro(txtExercicio.getText())+" and cpi.id_pedido="+chave_valor[0];

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double total_value = qry.getDouble(1);
            qry.getStatement().close();
            qry.close();
            

            //seta os dados do pedido
            sql = "select CI.ID_ITEMCOMPRA, CI.QUANTIDADE, CI.UNIDADE, CI.DESCRICAO, CPI.VL_UNITARIO, CPI.QUANTIDADE, CPI.QUANTIDADE*CPI.VL_UNITARIO " +
                         " FROM COMPRA_ITEM CI INNER JOIN COMPRA_PEDIDO_ITEM CPI ON  CI.ID_ITEMCOMPRA=CPI.ID_ITEMCOMPRA " +
                         " WHERE CI.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+" AND CI.ID_EXERCICIO="+valorInteiro(txtExercicio.getText())+" AND CI.ID_COMPRA="+txtOf.getDoubleValue().intValue()+" AND CPI.ID_PEDIDO="+chave_valor[0];

            System.out.println(sql);
            // Loads the saved lines of this record for the items of the OF shown in txtOf,
            // filtered by organ and exercise, with the line total computed in SQL as quantity
            // times unit price.
            qry = transacao.createStatement().executeQuery(sql);
            // The total shown in txtTotal is rebuilt as the sum of the per-line products from
            // column 7 of this query.
            total_value = 0;
            while (qry.next()) {
                EddyTableModel.Row r = dadosItem.addRow();
                r.setCellData(0, Util.formatarDecimal("#,##0.0000", qry.getDouble(2))); //qtd inicial
                // Sums every COMPRA_PEDIDO_ITEM quantity recorded for this item id across all
                // records, this one included.
                String sql2 = "select sum(cpi.quantidade) from compra_pedido_item cpi where cpi.id_itemcompra="+qry.getInt(1);
                ResultSet qry2 = transacao.createStatement().executeQuery(sql2);
                qry2.next();
                // Subtracting this record's own quantity leaves what other records have already
                // taken. Example: item quantity 100, sum across records 30, this record 10, so
                // others took 20 and the remaining column shows 100 - 20 = 80. The user may
                // therefore raise this line up to 80.
                double quantity = qry2.getDouble(1) - qry.getDouble(6);

                qry2.getStatement().close();
                qry2.close();

                 //qtd restante
                r.setCellData(1, Util.formatarDecimal("#,##0.000", qry.getDouble(2) - quantity));
                 //und
                r.setCellData(2, qry.getString(3));
                 //material
                r.setCellData(3, qry.getString(4));
                 //qtd pedido
                r.setCellData(4, Util.formatarDecimal("#,##0.000", qry.getDouble(6))); 
                 //valor unit
                r.setCellData(5, Util.formatarDecimal("#,##0.0000", qry.getDouble(5)));
                 //qtd pedido anterior
                r.setCellData(6, Util.formatarDecimal("#,##0.000", qry.getDouble(6))); 

                // Column 7 is the line product; for quantity 10 at unit price 2.5 it adds 25 to
                // the total.
                total_value += qry.getDouble(7);
       

                // The entry holds the id, unit price and saved quantity that saveRecord later
                // writes back. Using rowCount-1 keeps the key equal to the index of the row just
                // added.
                Object[] o = new Object[3];
                o[0] = qry.getInt(1);//id_item_compra
                o[1] = qry.getDouble(5);//vl_unitario item pedido
                o[2] = qry.getDouble(6);//quantidade original
                current_itens.put(dadosItem.getRowCount() - 1, o);

            }

            qry.getStatement().close();
            qry.close();

        
            // A single notification after the loop, instead of one per row, updates the JTable
            // once the rows are in place.
            dadosItem.fireTableDataChanged();

            txtTotal.setValue(total_value);
            
            
            
            
        } catch (Exception ex) {
            // A failure at any step leaves the form partly filled, so saving and "save and new"
            // are disabled to keep that state from reaching the database.
            Util.erro("Falha ao ler o pedido.", ex);
            btnSalvar.setEnabled(false);
            btnIncluir.setEnabled(false);
        }
    }

    /**
     * Same as the two-argument constructor, with a callback that fechar invokes after the form
     * closes.
     */
    public PedidoCad(Acesso acesso, String[] chave_valor, Callback callback) {
        this(acesso, chave_valor);
        this.callback = callback;
    }

    /**
     * Replaces the callback that fechar will invoke; null turns the notification off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Resets the form for another new record after "Salvar & Novo". It clears the header fields,
     * the grid and current_itens, sets today's date in dd/MM/yyyy format, and returns the key
     * state to new-record values. chave_valor is nulled before iniciarTabela, so the rebuilt grid
     * gets the "Valor Total" column instead of "PEDIDO ANTERIOR".
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        statusGrid = StatusGrid.NAVEGACAO;       
        dadosItem.clearRows();
        current_itens.clear();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        txtData.setText(sdf.format(date));

        chave_valor = null;
        iniciarTabela();


        // Clearing imported_of lets the user import the same OF again for the next record.
        current_request = -1;
        isInsertion = true;
        imported_of = -1;
        txtExercicio.setText(Global.exercicio + ""); // campo oculto, limpo acima

        txtExercicio.requestFocus();

    }

    /**
     * Header check: returns false with a warning when the date text is not a valid date or the
     * requisitante is empty, and true otherwise. It writes nothing to the database.
     */
    public boolean salvar() {
       


        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        }

        if (txtRequisitante.getText().length() == 0) {
            Util.mensagemAlerta("Digite um requisitante para a pedido!");
            return false;
        }

        return true;
    }

    /**
     * Counts COMPRA rows with the typed OF number for the current organ and exercise and reports
     * whether at least one exists. valorInteiro throws NumberFormatException when either field is
     * blank.
     */
    private boolean ofExiste() {
        int id_compra = valorInteiro(txtOf.getText());
        String sql =
                "SELECT COUNT(ID_COMPRA) FROM COMPRA WHERE " +
                "ID_COMPRA = " + id_compra + " AND " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND " +
                "ID_EXERCICIO = " + valorInteiro(txtExercicio.getText());
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getInt(1) != 0;
    }

    /**
     * Closes through the base class first, then runs the callback, so the caller is notified after
     * the form is gone. Both save and cancel end here when the form is not reset for a new record.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    // TABELA ITEM ************************************************************//
    private String[] chaveItem = new String[]{"ID_ITEM"};
    /**
     * Model behind tblItem. Columns 0-3 hold initial quantity, remaining quantity, unit and
     * material; 4 the ordered quantity; 5 the unit price; 6 either the previous quantity (existing
     * record) or the line total (new record).
     */
    private EddyTableModel dadosItem;
    private JTable tblItem;
    private Vector chaveValorItem = new Vector();
    /**
     * Shared cell editors for the quantity (column 4) and unit price (column 5); iniciarTabela
     * sets their fonts and formats on every rebuild.
     */
    private final EddyNumericField edtQuant = new EddyNumericField();
    private final EddyNumericField edtVlUnitario = new EddyNumericField();
    private int posicaoEdicao = -1;
    /**
     * Grid state checked by teclaPrecionada; the shown code only ever sets it to NAVEGACAO.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the row taken by alterarItem before editing, which cancelarItem writes back cell by
     * cell.
     */
    private EddyTableModel.Row linhaAntiga;

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    };

    /**
     * Builds a new JTable and a new EddyTableModel, defines the columns, attaches the editors and
     * installs a fresh ModeloTeclas. It runs from the constructor and again from novoRegistro, so
     * every rebuild discards the previous table and model.
     */
    private void iniciarTabela() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        // The new table replaces whatever scrlItem was showing, so references to an older tblItem
        // stop being displayed.
        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);

        dadosItem = new EddyTableModel();

        edtQuant.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        edtQuant.setMaximumFractionDigits(4);
        edtQuant.setDecimalFormat("#,###0.000");


        edtVlUnitario.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        edtVlUnitario.setMaximumFractionDigits(5);
        edtVlUnitario.setDecimalFormat("#,###0.0000");

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Qtd Inicial");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Qtd Restante");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unid.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("PEDIDO");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vl. Unit.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosItem.addColumn(c);

        // The seventh column depends on the mode: an existing record shows the quantity saved
        // before editing, and a new one shows quantity times unit price, which salvarItem fills.
        if (chave_valor != null) {
            c = new EddyTableModel.Column();
            c.setColumn("PEDIDO ANTERIOR");
            c.setAlign(SwingConstants.RIGHT);
            c.setDataType(Types.NUMERIC);
            dadosItem.addColumn(c);
        }
        else {
            c = new EddyTableModel.Column();
            c.setColumn("Valor Total");
            c.setAlign(SwingConstants.RIGHT);
            c.setDataType(Types.NUMERIC);
            dadosItem.addColumn(c);
        }
        tblItem.setModel(dadosItem);

        // Only columns 4 and 5 get numeric editors; alterarItem marks exactly those two cells
        // editable on the row being edited.
        tblItem.getColumnModel().getColumn(4).setCellEditor(
                new DefaultCellEditor(edtQuant));
        tblItem.getColumnModel().getColumn(5).setCellEditor(
                new DefaultCellEditor(edtVlUnitario));

        // One width per column, in column order; the array must have at least as many entries as
        // the model has columns, or the loop below goes out of bounds.
        int tamanhoColunas[] = {80, 90, 90, 500, 90, 90, 90};

        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        edtQuant.setSelectAllOnFocus(false);
        edtVlUnitario.setSelectAllOnFocus(false);

        edtQuant.setDecimalFormat("#,###0.000");
        edtVlUnitario.setDecimalFormat("#,###0.0000");


        // Adapter between the table keys and this form: inserir does nothing and keeps the current
        // status, and the other actions return the status produced by this class's item methods.
        // The status they return is passed back through setStatusTabela.
        modeloTeclas = new ModeloTeclas() {

            public StatusTabela inserir() {
                return modeloTeclas.getStatusTabela();
            }

            public StatusTabela salvar() {
                return salvarItem();
            }

            public StatusTabela cancelar() {
                return cancelarItem();
            }

            public StatusTabela remover() {
                return removerItem();
            }

            public StatusTabela alterar() {
                return alterarItem();
            }

            // Switching the label state only on a real change avoids redundant updates. ALTERACAO
            // enables Salvar and Cancelar and disables Alterar and Remover; NAVEGACAO does the
            // reverse; any other status changes no label. saveRecord reads lblSalvar's enabled
            // flag to detect an open edit.
            public void setStatusTabela(StatusTabela statusTabela) {
                if (statusTabela != getStatusTabela()) {
                    switch (statusTabela) {
                        case ALTERACAO:
                            lblAlterar.setEnabled(false);
                            lblRemover.setEnabled(false);
                            lblCancelar.setEnabled(true);
                            lblSalvar.setEnabled(true);
                            break;
                        case NAVEGACAO:
                            lblAlterar.setEnabled(true);
                            lblRemover.setEnabled(true);
                            lblCancelar.setEnabled(false);
                            lblSalvar.setEnabled(false);
                            break;
                    }
                    super.setStatusTabela(statusTabela);
                }
            }
        };
        // Hooks the key handling onto the new table, which is why the handler is built again with
        // each new JTable.
        modeloTeclas.instalar(tblItem);
    }

    /**
     * Maps keys to grid actions based on statusGrid: Down on the last row while navigating is
     * ignored, so no new row is started. Up or Down during an edit saves the row, Escape cancels
     * the edit, Delete removes the selected row, and any other key except Tab, arrows and Escape
     * starts editing the selected row.
     */
    private void teclaPrecionada(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DOWN
                && dadosItem.getRowCount() == tblItem.getSelectedRow() + 1
                && statusGrid == StatusGrid.NAVEGACAO) {

        } else {
            // Moving off a row that is being edited saves it first, and the returned status
            // updates the link labels.
            if ((evt.getKeyCode() == KeyEvent.VK_DOWN
                    || evt.getKeyCode() == KeyEvent.VK_UP)
                    && (statusGrid == StatusGrid.INSERCAO
                    || statusGrid == StatusGrid.ALTERACAO)) {
                modeloTeclas.setStatusTabela(salvarItem());
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
                cancelarItem();
            } else if (statusGrid == StatusGrid.NAVEGACAO
                    && evt.getKeyCode() == KeyEvent.VK_DELETE
                    && dadosItem.getRowCount() > 0) {
                removerItem();
            } else if (statusGrid == StatusGrid.NAVEGACAO
                    && dadosItem.getRowCount() > 0
                    && evt.getKeyCode() != KeyEvent.VK_TAB
                    && evt.getKeyCode() != KeyEvent.VK_UP
                    && evt.getKeyCode() != KeyEvent.VK_DOWN
                    && evt.getKeyCode() != KeyEvent.VK_ESCAPE
                    && evt.getKeyCode() != KeyEvent.VK_LEFT
                    && evt.getKeyCode() != KeyEvent.VK_RIGHT) {

                // Typing on a row while navigating switches it into edit mode, so the keystroke is
                // taken as the start of an edit.
                modeloTeclas.setStatusTabela(alterarItem());
            }
        }
    }

    /**
     * Reformats every grid row in place: column 0 as a Brazilian decimal, column 1 through the
     * "###.####" mask, columns 4 and 5 with four decimals, and column 6 as a date. Columns 4 and 5
     * must hold plain numbers that Double.parseDouble accepts, such as 12.5, or the parse throws.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < dadosItem.getRowCount(); i++) {
            double val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 0).getData());
            Object oldValue = dadosItem.getCellAt(i, 0).getData();
            dadosItem.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 0);

            String id_material = Util.extrairStr(dadosItem.getCellAt(i, 1).getData());
            dadosItem.setValueAt(Util.mascarar("###.####", id_material), i, 1);
            dadosItem.fireTableCellUpdated(i, 1);

            val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 4).getData());
            oldValue = dadosItem.getCellAt(i, 4).getData();
            // Each cell change is announced individually, and a full data-changed event follows
            // after the loop.
            dadosItem.setValueAt(Util.formatar("#,##0.0000", Double.parseDouble(oldValue.toString())), i, 4);
            dadosItem.fireTableCellUpdated(i, 4);

            val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 5).getData());
            oldValue = dadosItem.getCellAt(i, 5).getData();
            dadosItem.setValueAt(Util.formatar("#,##0.0000", Double.parseDouble(oldValue.toString())), i, 5);
            dadosItem.fireTableCellUpdated(i, 5);

            oldValue = dadosItem.getCellAt(i, 6).getData();
            dadosItem.setValueAt(Util.parseSqlToBrDate(oldValue), i, 6);
            dadosItem.fireTableCellUpdated(i, 6);
        }
        dadosItem.fireTableDataChanged();
    }

    /**
     * Removes the selected row, but only while the table is navigating. A missing selection shows
     * an error, and an open edit blocks removal and leaves the status unchanged.
     */
    private StatusTabela removerItem() {
        // Passing an invalid cell makes JTable stop any active cell editor first, so a half-typed
        // value is committed or discarded before the row goes away.
        tblItem.editCellAt(-1, -1);
        int current_line = -1;
        if ((current_line = tblItem.getSelectedRow()) == -1) {
            Util.mensagemErro("Selecione um item a ser removido!");
            return modeloTeclas.getStatusTabela();
        }
        if (modeloTeclas.getStatusTabela() != StatusTabela.NAVEGACAO) {
            return modeloTeclas.getStatusTabela();
        }

        // The map must be renumbered before the model row is removed, while current_line still
        // refers to the same item in both structures.
        refreshCurrentItens(current_line);

       

        dadosItem.removeRow(current_line);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Refaz a hashtable current_itens ao excluir um item
     * @param current_line <<linha selecionada a ser excluida>>
     */
    private void refreshCurrentItens(int current_line) {
        // Deletes the entry for the removed row and shifts every later key down by one so the keys
        // stay contiguous. Example: keys 0,1,2,3 with row 1 removed leave 0,2,3 and size 3; the
        // loop runs i = 2..3, moving 2 to 1 and then 3 to 2, giving 0,1,2. Each step adds one key
        // and drops another, so size() stays the same during the loop.
        current_itens.remove(current_line);
        for (int i = current_line + 1; i <=current_itens.size() ; i++) {
            Object[] aux = current_itens.get(i).clone();
            current_itens.put(i - 1, aux);
            current_itens.remove(i);
        }
    }

    /**
     * Sets only the local statusGrid; the StatusTabela inside modeloTeclas is changed separately
     * through its setter.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
    }

    /**
     * Undoes an edit by copying linhaAntiga back into linhaEdicao, locks the row and restores its
     * default colour. It requires a preceding alterarItem, since both rows are set there.
     */
    private StatusTabela cancelarItem() {
        tblItem.editCellAt(-1, -1);
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);

        // Assumes the selection has not moved since the edit started, because the refresh uses the
        // selected row rather than the edited one.
        int current_line = tblItem.getSelectedRow();
        dadosItem.fireTableRowsUpdated(current_line, current_line);

        alterarStatusGrid(StatusGrid.NAVEGACAO);
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Accepts the edited row only when its ordered quantity (column 4) does not exceed the
     * remaining quantity (column 1). Example: remaining 80 and ordered 90 give -10 and are
     * refused, while ordered 80 gives 0 and passes. A cell that cannot be parsed, such as an empty
     * quantity, falls into the catch block and asks for a quantity.
     */
    private boolean podeSalvarItem()
    {
        try {
            double current_quantity = Util.parseBrStrToDouble(linhaEdicao.getCell(1).getData().toString());
            double new_quantity = Util.parseBrStrToDouble(linhaEdicao.getCell(4).getData().toString());
            if (current_quantity-new_quantity < 0) {
                Util.mensagemErro("Quantidade pedida é maior que a quantidade disponivel!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemErro("Informe a quantidade a ser pedida!");
            return false;
        }
        return true;
    }
    
    /**
     * Commits the edited row. It validates the quantity, stores the new quantity and unit price in
     * current_itens, adjusts the running total by the difference, fills the line total in
     * new-record mode, and locks the row. Returning NAVEGACAO makes modeloTeclas switch the labels
     * back.
     */
    private StatusTabela salvarItem() {
        // Stopping the editor moves the typed value into the model before it is read. The
        // exception is swallowed because getCellEditor returns null when no cell is being edited.
        try {tblItem.getCellEditor().stopCellEditing();} catch (Exception e) {}
        
        // On failure the current status is returned, so the row stays in edit mode and the user
        // can correct it.
        if (!podeSalvarItem()) {
            return this.modeloTeclas.getStatusTabela();
        }
        double quantity = Util.parseBrStrToDouble((String)linhaEdicao.getCell(4).getData());

        // The map entry is found through the selected row, so the selection must still be on the
        // edited row.
        int current_line = tblItem.getSelectedRow();
        // The same array is put back under the same key. The later write to current_item[1]
        // therefore also reaches the map, because the map holds this array.
        Object[] current_item = current_itens.get(current_line).clone();
        current_itens.remove(current_line);
        double old_quantity = (Double)current_item[2];
        current_item[2] = quantity;
        current_itens.put(current_line, current_item);

        // Converts the displayed price from Brazilian format by dropping "." thousands separators
        // and turning "," into the decimal point. Example: "1.234,5000" becomes "1234.5000", which
        // is 1234.5. The cast requires column 5 to hold text.
        Double aux = Double.valueOf(((String)dadosItem.getValueAt(current_line, 5)).replaceAll("\\.", "").replace(",", "."));
        // Removes the line's old value and adds its new one, using the price stored before this
        // edit. Example: old 10 at 2.5 and new 12 at 3 move the total by -25 + 36 = +11.
        preencherTotal(old_quantity*(Double)current_item[1], (Double)current_item[2]*aux);

        current_item[1] = aux;
        //mudando o valor no total
        if (chave_valor == null) {
            // In new-record mode column 6 is the line total, e.g. 12 at 3 shows 36,00; in edit
            // mode that column keeps the previous quantity and is left alone.
            dadosItem.setValueAt(Util.formatarDecimal("#,##0.00",((Double)current_item[1])*quantity), current_line, 6);
        }

        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);

        dadosItem.fireTableRowsUpdated(current_line, current_line);

        
        linhaEdicao.getCell(4).setEditable(false);
        // Clearing the row ends the edit; a new alterarItem is needed before the next save or
        // cancel.
        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Puts the selected row into edit mode: it snapshots the row for cancelling, colours cells 0-6
     * with the edit colour and makes the quantity and unit-price cells editable. Without a
     * selection it warns and keeps the current status.
     */
    private StatusTabela alterarItem() {
        if (tblItem.getSelectedRow() != -1) {
            tblItem.setEditingRow(tblItem.getSelectedRow());

            
            linhaEdicao = dadosItem.getRow(tblItem.getEditingRow());
            // The snapshot copies cell data one by one into a separate row, so edits made to
            // linhaEdicao do not change linhaAntiga.
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());

            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }

            // The bound 6 assumes the seven columns built by iniciarTabela.
            for (int i = 0; i <= 6; i++) {
                linhaEdicao.getCell(i).setForeground(CorTabela.CorAlteracao);
            }

            int i = dadosItem.getRowIndex(linhaEdicao);
            dadosItem.fireTableRowsUpdated(i, i);

            linhaEdicao.getCell(4).setEditable(true);//quantidade
            linhaEdicao.getCell(5).setEditable(true);

            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Discards uncommitted work on the shared connection and closes the form, which also fires the
     * callback; a rollback failure is only printed.
     */
    private void cancelar() {
        try {transacao.rollback();} catch (SQLException ex) {ex.printStackTrace();}
        fechar();
    }

    /**
     * Loads an OF into a new record. It checks that the OF exists, blocks a repeat import of the
     * same number, asks for confirmation, then fills the grid, the supplier, process, RCMS and
     * requisitante fields, and the next sequence number for that OF. The steps after the
     * confirmation catch their own exceptions and go on with the next step.
     */
    private void importarOf() {
        //verifica se a of existe
        try {
            String sql = "SELECT COUNT(ID_COMPRA) FROM COMPRA WHERE ID_COMPRA = " + valorInteiro(txtOf.getText()) + " AND ID_EXERCICIO = "+valorInteiro(txtExercicio.getText())+
                         " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // A missing OF clears the field and returns focus to it, so the user retypes the
            // number before anything else loads.
            if (qry.getInt(1) == 0) {
                Util.mensagemAlerta("A OF digitada nao existe!");
                txtOf.setText("");
                txtOf.requestFocus();
                return;
            }
        } catch (SQLException ex) {ex.printStackTrace();}

        //verifica se a of ja foi importada
        try {
            // Comparing with imported_of stops txtOfFocusLost from reimporting, and wiping the
            // grid, each time focus leaves the unchanged field.
            int of_number = txtOf.getDoubleValue().intValue();
            if (imported_of == of_number) {
                Util.mensagemErro("A OF ja foi importada!");
                return;
            }
            if (!Util.confirmado("Deseja importar a OF digitada?")) {
                return;
            }
            // The number is recorded only after the user confirms, so a declined import can be
            // offered again.
            imported_of = of_number;
        } catch (Exception e) {e.printStackTrace();}

        int of_number = 0;
        // The total restarts at zero because every imported line starts with quantity 0.0 in
        // current_itens.
        txtTotal.setValue(0l);
        
        // If the field cannot be parsed, of_number stays 0 and the grid is loaded for OF 0.
        try {of_number = txtOf.getDoubleValue().intValue();} catch (Exception e) {}
        insertGridElements(of_number);

        //coloca o fornecedor, processo e rcms
        try {
            // The RCMS join is a LEFT JOIN, so an OF without an RCMS still yields its supplier and
            // process, with a null requerente.
            String sql = "select f.id_fornecedor, f.nome, c.id_processo, c.id_licitacao, c.id_rcms, r.requerente from fornecedor f " +
                         "inner join compra c on (c.id_fornecedor=f.id_fornecedor and c.id_orgao=f.id_orgao) " +
                         " left join rcms r on r.id_rcms = c.id_rcms and r.id_orgao = c.id_orgao and r.id_exercicio = c.id_exercicio "+
                         "where c.id_exercicio="+valorInteiro(txtExercicio.getText())+" and c.id_orgao="+Util.quotarStr(Global.Orgao.id)+" and c.id_compra="+of_number;


            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            //fornecedor
            txtIdSupplier.setText(qry.getString(1));
            txtSupplier.setText(qry.getString(2));

            //processo
            txtProcess.setText(qry.getString(3));

            //rcms
            txtRcms.setText(qry.getString(5));


            txtRequisitante.setText(qry.getString(6));
            
            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {ex.printStackTrace();}

        // seta o id_pedido_of
        try {
            // The next sequence within the OF is the current maximum plus one; with no earlier
            // records MAX returns NULL, getInt reads it as 0, and the sequence starts at 1.
            // Example: sequences 1, 2 and 3 already saved give 4.
            String sql = "SELECT max(ID_PEDIDO_OF) FROM COMPRA_PEDIDO  where id_exercicio="+valorInteiro(txtExercicio.getText())+" and id_orgao="+
                         Util.quotarStr(Global.Orgao.id)+" and id_compra="+ of_number;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            int numero_pedido = qry.getInt(1) + 1;
            txtPedidoOf.setText(Util.extrairStr(numero_pedido));
            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {ex.printStackTrace();}

        
    }

    /**
     * Replaces the grid and current_itens with every COMPRA_ITEM of the given OF, showing how much
     * of each item earlier records have not yet taken. Column 4 is left empty for the user to
     * fill, and each row's map entry starts with quantity 0.0 at the item's unit price.
     */
    private void insertGridElements(int current_of) {
        dadosItem.clearRows();
        current_itens.clear();
        
        try {
            // The LEFT JOIN keeps items that no record has taken yet; their SUM is NULL, which
            // getDouble reads as 0, so the remaining quantity equals the initial one. Example:
            // item quantity 100 with 30 already taken shows 70 remaining.
            String sql = "select CI.ID_ITEMCOMPRA, CI.QUANTIDADE, CI.UNIDADE, CI.DESCRICAO, CI.VL_UNITARIO, SUM(CPI.QUANTIDADE)  " +
                         " FROM COMPRA_ITEM CI LEFT JOIN COMPRA_PEDIDO_ITEM CPI ON  CI.ID_ITEMCOMPRA=CPI.ID_ITEMCOMPRA " +
                         " WHERE CI.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+" AND CI.ID_EXERCICIO="+valorInteiro(txtExercicio.getText())+" AND CI.ID_COMPRA="+current_of+
                         " GROUP BY 1,2,3,4,5 ";
            
            // The user picks the row order: by description (column 4 of the select) or by item id
            // (column 1).
            if (Util.confirmado("Deseja importar por ordem alfabética?")) {
                sql += " order by 4";
            }
            else {
                sql += " order by 1";
            }

            System.out.println(sql);
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {

                EddyTableModel.Row r = dadosItem.addRow();
                // Column 6 is not filled here; salvarItem writes the line total once a quantity is
                // saved.
                r.setCellData(0, Util.formatarDecimal("#,##0.0000",qry.getDouble(2))); //qtd inicial

                 //qtd restante
                r.setCellData(1, Util.formatarDecimal("#,##0.0000", qry.getDouble(2) - qry.getDouble(6)));
                 //und
                r.setCellData(2, qry.getString(3));
                 //material
                r.setCellData(3, qry.getString(4));
                 //valor unit
                r.setCellData(5, Util.formatarDecimal("#,##0.0000", qry.getDouble(5)));

                

                Object[] o = new Object[3];
                o[0] = qry.getInt(1);//id_item_compra
                o[1] = qry.getDouble(5);//vl_unitario item compra
                // Every imported row starts at quantity zero, and saveRecord inserts every entry,
                // so rows the user never edited are saved with quantity 0.0.
                o[2] = 0.0;//quantidade original
                current_itens.put(dadosItem.getRowCount() - 1, o);
            }
            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {ex.printStackTrace(); }
        dadosItem.fireTableDataChanged();
    }

    /**
     * Writes the record. Saving is refused while lblSalvar is enabled, which means a grid row is
     * still in edit mode. New records get a key of MAX+1 for the exercise and an insert of header
     * and lines; existing ones have their lines deleted and reinserted and their header updated.
     * Each branch commits at its end or rolls back on SQLException or NumberFormatException.
     * Afterwards it offers to print, then resets for a new record (new_record true) or closes.
     */
    private void saveRecord(boolean new_record) {

       //verifica se ainda tem itens que estao sendo editados
        if (lblSalvar.isEnabled()) {
            Util.mensagemAlerta("Salve os itens primeiramente!");
            return;
        }

        if (isInsertion) {

            try {
                // The key is unique only within the exercise; MAX is taken over the whole table
                // for that year, not per organ.
                String sql = "select max(id_pedido)+1 from compra_pedido where id_exercicio="+valorInteiro(txtExercicio.getText());
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                int pKey = 1;
                if (qry.next()) {
                    pKey = qry.getInt(1);
                }
                if (pKey == 0) { //no caso do max()+1, retorna null (mas como eh convertido para int vira 0), no caso, deve-se fazer 1
                    pKey = 1;
                }

                qry.getStatement().close();
                qry.close();

                // The date's year must match the global exercise and its month the working month.
                // These checks run before any write, so returning here leaves nothing to roll
                // back.
                if (Util.getAno(Util.parseBrStrToDate(txtData.getText())) != Global.exercicio) {
                    Util.mensagemErro("Data informada diferente do exercicio atual!");
                    return;
                }

                if (Util.getMes(Util.parseBrStrToDate(txtData.getText())) != Global.Competencia.mes) {
                    Util.mensagemErro("Mês da data diferente do mês de trabalho!");
                    return;
                }
                

                // An empty RCMS field is replaced with Util.extrairStr(0) before the insert.
                if (txtRcms.getText().equals("")) {
                    txtRcms.setText(Util.extrairStr(0));
                }

                // The header stores the OF number in id_compra and the sequence in id_pedido_of;
                // the date goes through the SQL date helper after being parsed from dd/MM/yyyy.
                sql =   "insert into compra_pedido (id_pedido, data, id_exercicio, requisitante, id_orgao, id_rcms, id_processo, id_pedido_of, observacao, id_compra) values (" +
                        pKey + ", "+Util.parseSqlDate(Util.parseBrStrToDate(txtData.getText()))+", "+Integer.parseInt(txtExercicio.getText())+", "+Util.quotarStr(txtRequisitante.getText())+","+
                        Util.quotarStr(Global.Orgao.id)+","+Util.quotarStr(txtRcms.getText())+","+Util.quotarStr(txtProcess.getText())+","+valorInteiro(txtPedidoOf.getText())+","+Util.quotarStr(jtaObservacao.getText())+","+valorInteiro(txtOf.getText())+")";
                System.out.println(sql);
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();

                // One line per map entry, read by counting keys from 0 to size-1; this relies on
                // refreshCurrentItens keeping the keys contiguous.
                for (int i = 0; i < current_itens.size(); i++) {
                    sql = "insert into compra_pedido_item (id_pedido, id_itemcompra, quantidade, id_exercicio, id_orgao, vl_unitario) values (" +
                        pKey + ", "+current_itens.get(i)[0]+", "+current_itens.get(i)[2]+", "+Integer.parseInt(txtExercicio.getText())+","+Util.quotarStr(Global.Orgao.id)+", "+current_itens.get(i)[1]+")";
                    System.out.println(sql);
                    s = transacao.createStatement();
                    s.executeUpdate(sql);
                    s.close();
                }

                // The new key is kept so the print query below can find the record just saved.
                current_request = pKey;
                
                transacao.commit();
            } catch (SQLException | NumberFormatException ex) {
                // Both the header and the lines are undone, because the commit above was not
                // reached.
                try {transacao.rollback();} catch (SQLException e) {e.printStackTrace();}
                Util.erro("Falha ao salvar o pedido.", ex);
                return;
            }

        } else {
            try {

                // Only the first row with an empty quantity triggers the question; if the user
                // continues, the loop stops and later empty rows are not checked.
                for (int j = 0; j < dadosItem.getRowCount(); j++) {
                    if (dadosItem.getValueAt(j, 4) == null || ((String)dadosItem.getValueAt(j, 4)).equals("")) {
                        if (!Util.confirmado("Ha itens cuja quantidade esta nula! Deseja continuar?")) {
                            return;
                        }
                        break;
                    }
                }
                

                // Lines are replaced wholesale: everything saved for this record and exercise is
                // deleted, and the current contents of current_itens are inserted again below.
                String sql = "delete from compra_pedido_item where id_pedido="+current_request+" and id_exercicio="+valorInteiro(txtExercicio.getText());
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
                
                if (Util.getAno(Util.parseBrStrToDate(txtData.getText())) != Global.exercicio) {
                    // Rolling back here restores the lines deleted above, since the year check
                    // comes after the delete. Only the year is checked when editing; the month
                    // check applies to new records.
                    transacao.rollback();
                    Util.mensagemErro("Data informada diferente do exercicio atual!");
                    return;
                }

                // Supplier, OF, RCMS and sequence are not part of the update, so they keep their
                // saved values; the key columns are set to themselves.
                sql = "UPDATE compra_pedido set "+
                        " id_pedido="+current_request+", "+
                        " id_exercicio="+Integer.parseInt(txtExercicio.getText())+","+
                        " data="+Util.parseSqlDate(Util.parseBrStrToDate(txtData.getText()))+","+
                        " requisitante="+Util.quotarStr(txtRequisitante.getText())+","+
                        " id_processo="+Util.quotarStr(txtProcess.getText())+",  "+
                        " observacao="+Util.quotarStr(jtaObservacao.getText())+" where id_pedido="+current_request+" and id_exercicio="+valorInteiro(txtExercicio.getText());
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();

                // Each line is reinserted with the quantity and unit price last stored by
                // salvarItem, or the values loaded by readValues for rows that were not edited.
                for (int i = 0; i < current_itens.size(); i++) {
                    sql = "insert into compra_pedido_item (id_pedido, id_itemcompra, quantidade, id_exercicio, id_orgao, vl_unitario) values (" +
                        current_request + ", "+current_itens.get(i)[0]+", "+current_itens.get(i)[2]+", "+Integer.parseInt(txtExercicio.getText())+","+Util.quotarStr(Global.Orgao.id)+", "+current_itens.get(i)[1]+")";
                    s = transacao.createStatement();
                    s.executeUpdate(sql);
                    s.close();
                }

                transacao.commit();
            } catch (SQLException | NumberFormatException ex) {
                try {transacao.rollback();} catch (SQLException e) {e.printStackTrace();}
                Util.erro("Falha ao salvar o pedido.", ex);
                return;
            }
        }

        // The print query runs after the commit, so the report reads the saved data.
        if (Util.confirmado("Deseja imprimir o pedido?")) {

            String sql = "SELECT CP.ID_PEDIDO, CP.DATA, CP.REQUISITANTE, C.ID_COMPRA,\n" +
                    "F.NOME, F.ENDERECO, F.CIDADE, C.ID_RCMS, F.FONE_DDD, F.FONE, \n" +
                    "CPI.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, IC.DESCRICAO, CPI.VL_UNITARIO,  CP.ID_RCMS, CP.ID_PROCESSO, CP.OBSERVACAO, CP.ID_PEDIDO_OF, CP.ID_PROCESSO \n" +
                    "FROM COMPRA C\n" ;
            sql +=  "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n" +
                    "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA) \n" +
                    "INNER JOIN COMPRA_PEDIDO CP ON (CPI.ID_PEDIDO = CP.ID_PEDIDO AND CPI.ID_ORGAO = CP.ID_ORGAO AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO) ";

            // Only COMPRA rows with EXCLUIDA = 'N' in the current organ and exercise are included;
            // the supplier is a LEFT JOIN, so a purchase without a matching supplier still prints.
            sql += "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + valorInteiro(txtExercicio.getText()) + '\n';


            // current_request holds the new key after an insert or the loaded key after an edit.
            sql += " AND CP.ID_PEDIDO="+current_request;

            sql += " ORDER BY 1";

            System.out.println(sql);

            // The report gets the finished SQL together with the exercise, organ and logged-in
            // user.
            RptPedido rpt = new RptPedido(acesso, true, sql, Global.exercicio, Global.Orgao.id, Global.Usuario.login, "");
            rpt.exibirRelatorio();
        }
        // "Salvar & Novo" passes true and clears the form for the next record; "Salvar & Fechar"
        // passes false and closes it, which fires the callback.
        if (new_record) {
            novoRegistro();
        }
        else {
            fechar();
        }
        
        
    }
    
    private void preencherTotal(double old_value, double new_value) {
        try {
            double current_total = txtTotal.getDoubleValue();
            txtTotal.setValue(current_total - old_value + new_value); 
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Trims before parsing, so " 15 " gives 15; blank or non-numeric text throws
     * NumberFormatException, which the save branches catch and roll back.
     */
    private int valorInteiro(String texto) {
        return Integer.parseInt(texto.trim());
    }
    
    /**
     * Builds the header panel (date, number, hidden exercise, OF, sequence, RCMS, process,
     * requisitante, description, supplier), the item grid area with the link labels and total, and
     * the bottom buttons, and wires each component to its handler.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        pnlMain = new JPanel();
        pnlCorpo = new JPanel();
        jLabel16 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel35 = new JLabel();
        txtOf = new EddyNumericField();
        jLabel36 = new JLabel();
        txtProcess = new JTextField();
        jLabel37 = new JLabel();
        txtRequisitante = new JTextField();
        jLabel25 = new JLabel();
        txtIdSupplier = new JTextField();
        txtSupplier = new JTextField();
        jLabel15 = new JLabel();
        scpObservacao = new JScrollPane();
        jtaObservacao = new JTextArea();
        jLabel38 = new JLabel();
        txtPedidoOf = new EddyNumericField();
        jLabel39 = new JLabel();
        txtRcms = new EddyNumericField();
        txtPedido = new EddyNumericField();
        jLabel40 = new JLabel();
        jLabel41 = new JLabel();
        txtExercicio = new EddyNumericField();
        pnlCentro = new JPanel();
        pnlGrid = new JPanel();
        scrlItem = new JScrollPane();
        txtTotal = new EddyNumericField();
        jLabel5 = new JLabel();
        jSeparator5 = new JSeparator();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Form-level listeners: hiding the form does nothing, and gaining focus moves focus to the
        // exercise field for a new record.
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlMain.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setPreferredSize(new Dimension(100, 150));

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setForeground(new Color(0, 51, 255));
        jLabel16.setText("Data Pedido:");

        txtData.setBackground(new Color(250, 250, 250));
        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("Dialog", 1, 11));
        // The mask fixes the dd/MM/yyyy shape that Util.isDate and parseBrStrToDate expect in
        // salvar and saveRecord.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel35.setFont(new Font("Dialog", 0, 11));
        jLabel35.setText("OF:");

        txtOf.setBackground(new Color(250, 250, 250));
        txtOf.setDecimalFormat("");
        txtOf.setFont(new Font("Dialog", 0, 11));
        // Integer-only input keeps the OF text parseable by valorInteiro and by the intValue
        // conversions in importarOf.
        txtOf.setIntegerOnly(true);
        txtOf.setName("ID_COMPRA");
        txtOf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOfActionPerformed(evt);
            }
        });
        // Leaving the OF field is what triggers the import for a new record.
        txtOf.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtOfFocusLost(evt);
            }
        });
        txtOf.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtOfKeyPressed(evt);
            }
        });

        jLabel36.setFont(new Font("Dialog", 0, 11));
        jLabel36.setText("Processo:");

        txtProcess.setBackground(new Color(250, 250, 250));
        txtProcess.setFont(new Font("Dialog", 0, 11));
        txtProcess.setName("DOCUMENTO");
        txtProcess.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtProcessFocusLost(evt);
            }
        });
        txtProcess.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProcessKeyPressed(evt);
            }
        });

        jLabel37.setFont(new Font("Dialog", 0, 11));
        jLabel37.setText("Requisitante:");

        txtRequisitante.setBackground(new Color(250, 250, 250));
        txtRequisitante.setFont(new Font("Dialog", 0, 11));
        txtRequisitante.setName("REQUISITANTE");
        txtRequisitante.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtRequisitanteFocusLost(evt);
            }
        });
        txtRequisitante.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRequisitanteKeyPressed(evt);
            }
        });

        jLabel25.setFont(new Font("Dialog", 1, 11));
        jLabel25.setText("Fornecedor:");

        txtIdSupplier.setFont(new Font("Dialog", 1, 11));

        txtSupplier.setFont(new Font("Dialog", 1, 11));

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Descri\u00e7\u00e3o:");

        jtaObservacao.setColumns(20);
        jtaObservacao.setRows(5);
        jtaObservacao.setName("OBSERVACAO");
        jtaObservacao.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtaObservacaoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtaObservacaoFocusLost(evt);
            }
        });
        jtaObservacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtaObservacaoKeyPressed(evt);
            }
        });
        scpObservacao.setViewportView(jtaObservacao);

        jLabel38.setFont(new Font("Dialog", 0, 11));
        jLabel38.setText("Seq.:");

        // Sequence, RCMS and number are read-only; importarOf, readValues and the save logic fill
        // them.
        txtPedidoOf.setEditable(false);
        txtPedidoOf.setBackground(new Color(250, 250, 250));
        txtPedidoOf.setDecimalFormat("");
        txtPedidoOf.setFont(new Font("Dialog", 0, 11));
        txtPedidoOf.setName("ID_PEDIDO_OF");
        txtPedidoOf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPedidoOfActionPerformed(evt);
            }
        });
        txtPedidoOf.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPedidoOfFocusLost(evt);
            }
        });
        txtPedidoOf.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPedidoOfKeyPressed(evt);
            }
        });

        jLabel39.setFont(new Font("Dialog", 0, 11));
        jLabel39.setText("RCMS:");

        txtRcms.setEditable(false);
        txtRcms.setBackground(new Color(250, 250, 250));
        txtRcms.setDecimalFormat("");
        txtRcms.setFont(new Font("Dialog", 0, 11));
        txtRcms.setName("ID_RCMS");
        txtRcms.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRcmsActionPerformed(evt);
            }
        });
        txtRcms.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtRcmsFocusLost(evt);
            }
        });
        txtRcms.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRcmsKeyPressed(evt);
            }
        });

        txtPedido.setEditable(false);
        txtPedido.setBackground(new Color(250, 250, 250));
        txtPedido.setDecimalFormat("");
        txtPedido.setFont(new Font("Dialog", 0, 11));
        txtPedido.setName("ID_PEDIDO");
        txtPedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPedidoActionPerformed(evt);
            }
        });
        txtPedido.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPedidoFocusLost(evt);
            }
        });
        txtPedido.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPedidoKeyPressed(evt);
            }
        });

        jLabel40.setFont(new Font("Dialog", 0, 11));
        jLabel40.setText("N\u00ba.:");

        jLabel41.setFont(new Font("Dialog", 0, 11));
        jLabel41.setText("Ano OF:");

        // Kept integer-only so valorInteiro can parse it for every query; the constructor hides it
        // after filling it from Global.exercicio.
        txtExercicio.setBackground(new Color(250, 250, 250));
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new Font("Dialog", 0, 11));
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setName("ID_EXERCICIO");
        txtExercicio.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtExercicioFocusLost(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel15)
                            .add(jLabel37)
                            .add(jLabel16))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(scpObservacao)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtData, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .add(10, 10, 10)
                                .add(jLabel40)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtPedido, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel41)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel35)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtOf, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel38)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtPedidoOf, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel39)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtRcms, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel36)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtProcess))
                            .add(txtRequisitante)))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel25)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtIdSupplier, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtSupplier)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtProcess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel36)
                        .add(jLabel39)
                        .add(txtRcms, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtPedidoOf, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel38))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtOf, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel35))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel41))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel16)
                        .add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel40)
                        .add(txtPedido, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtRequisitante, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel37))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(scpObservacao, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(jLabel15)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(txtIdSupplier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtSupplier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlMain.add(pnlCorpo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlGrid.setBackground(new Color(255, 255, 255));
        pnlGrid.setFont(new Font("Dialog", 1, 11));

        scrlItem.setBackground(new Color(250, 250, 250));

        // The total is read-only; preencherTotal and readValues keep it in step with the grid.
        txtTotal.setEditable(false);
        txtTotal.setText("0,00");
        txtTotal.setFont(new Font("Dialog", 1, 11));
        txtTotal.setName("VL_ORCADA");
        txtTotal.setPreferredSize(new Dimension(0, 21));
        txtTotal.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Total:");

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        // The four link labels forward clicks to modeloTeclas, so a mouse click takes the same
        // path as the corresponding key.
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        GroupLayout pnlGridLayout = new GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
            pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator5, GroupLayout.DEFAULT_SIZE, 774, Short.MAX_VALUE)
            .add(pnlGridLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 368, Short.MAX_VALUE)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18))
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(scrlItem, GroupLayout.DEFAULT_SIZE, 754, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );
        pnlGridLayout.setVerticalGroup(
            pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlGridLayout.createSequentialGroup()
                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel5))
                    .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pnlCentro.add(pnlGrid, BorderLayout.CENTER);

        pnlMain.add(pnlCentro, BorderLayout.CENTER);

        add(pnlMain, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        // "Salvar & Fechar" saves and closes, "Cancelar" rolls back and closes, and "Salvar &
        // Novo" saves and resets the form.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 12));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(429, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>

    /**
     * Clicking Remover goes through modeloTeclas, which calls removerItem and applies the returned
     * status.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        modeloTeclas.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked

    /**
     * Routes to cancelarItem through modeloTeclas, so the labels switch back to navigation.
     */
    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        modeloTeclas.invocarCancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    /**
     * Routes to salvarItem through modeloTeclas; a failed validation keeps the row in edit mode.
     */
    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        modeloTeclas.invocarSalvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    /**
     * Routes to alterarItem through modeloTeclas, which enables Salvar and Cancelar when the edit
     * starts.
     */
    private void lblAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        modeloTeclas.invocarAlterar();
    }//GEN-LAST:event_lblAlterarMouseClicked

    /**
     * Enter in the requisitante field moves focus to the grid, the next step after the header.
     */
    private void txtRequisitanteKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtRequisitanteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            tblItem.requestFocus();
        }
    }//GEN-LAST:event_txtRequisitanteKeyPressed

    private void txtProcessKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtProcessKeyPressed
        
    }//GEN-LAST:event_txtProcessKeyPressed

    /**
     * Enter in the OF field moves focus to the requisitante; losing focus here also fires the OF
     * import.
     */
    private void txtOfKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtOfKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtRequisitante.requestFocus();
        }
    }//GEN-LAST:event_txtOfKeyPressed

    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtOfActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtOfActionPerformed
        
    }//GEN-LAST:event_txtOfActionPerformed

    private void txtTotalFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtTotalFocusGained
        
    }//GEN-LAST:event_txtTotalFocusGained

    private void txtRequisitanteFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtRequisitanteFocusLost
        
    }//GEN-LAST:event_txtRequisitanteFocusLost

    private void txtProcessFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtProcessFocusLost
        
    }//GEN-LAST:event_txtProcessFocusLost

    /**
     * Imports only when the hidden exercise field holds at least four characters and the OF field
     * is not empty. imported_of prevents repeat imports of an unchanged number.
     */
    private void txtOfFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtOfFocusLost
        if (txtExercicio.getText().trim().length()<4) {
            Util.mensagemInformacao("Digite o Ano OF corretamente");
        }else if (txtOf.getText().length() != 0) {
            importarOf();
        }
    }//GEN-LAST:event_txtOfFocusLost

    private void formComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden
        
    }//GEN-LAST:event_formComponentHidden

    /**
     * true makes saveRecord call novoRegistro after saving instead of closing.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        saveRecord(true);
    }//GEN-LAST:event_btnIncluirActionPerformed

    /**
     * Rolls back the shared connection and closes without saving.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * false makes saveRecord close the form after saving, which runs the callback.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        saveRecord(false);
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Only a new record moves focus to the exercise field; an existing record leaves focus where
     * it is.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        if (chave_valor == null) {
            txtExercicio.requestFocus();
        }
    }//GEN-LAST:event_formFocusGained

    /**
     * Asks pnlCentro to scroll the description area and its scroll pane into view when the area
     * gains focus.
     */
    private void jtaObservacaoFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtaObservacaoFocusGained
       pnlCentro.scrollRectToVisible(jtaObservacao.getBounds());
       pnlCentro.scrollRectToVisible(scpObservacao.getBounds());
    }//GEN-LAST:event_jtaObservacaoFocusGained

    private void jtaObservacaoFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtaObservacaoFocusLost
        
    }//GEN-LAST:event_jtaObservacaoFocusLost

    private void jtaObservacaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtaObservacaoKeyPressed
        
    }//GEN-LAST:event_jtaObservacaoKeyPressed

    private void txtPedidoOfActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPedidoOfActionPerformed
        
    }//GEN-LAST:event_txtPedidoOfActionPerformed

    private void txtPedidoOfFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPedidoOfFocusLost
        
    }//GEN-LAST:event_txtPedidoOfFocusLost

    private void txtPedidoOfKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPedidoOfKeyPressed
        
    }//GEN-LAST:event_txtPedidoOfKeyPressed

    private void txtRcmsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtRcmsActionPerformed
        
    }//GEN-LAST:event_txtRcmsActionPerformed

    private void txtRcmsFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtRcmsFocusLost
        
    }//GEN-LAST:event_txtRcmsFocusLost

    private void txtRcmsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtRcmsKeyPressed
        
    }//GEN-LAST:event_txtRcmsKeyPressed

    private void txtPedidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPedidoActionPerformed
        
    }//GEN-LAST:event_txtPedidoActionPerformed

    private void txtPedidoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPedidoFocusLost
        
    }//GEN-LAST:event_txtPedidoFocusLost

    private void txtPedidoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPedidoKeyPressed
        
    }//GEN-LAST:event_txtPedidoKeyPressed

    /**
     * Warns when the exercise has fewer than four characters; the value is not corrected
     * automatically.
     */
    private void txtExercicioFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtExercicioFocusLost
        if (txtExercicio.getText().trim().length()<4) {
            Util.mensagemInformacao("Digite o Ano OF corretamente");
        }
    }//GEN-LAST:event_txtExercicioFocusLost

    // Variables declaration - do not modify
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel25;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel5;
    private JSeparator jSeparator5;
    private JTextArea jtaObservacao;
    /**
     * Public link labels; their enabled state follows modeloTeclas, and saveRecord reads
     * lblSalvar's state to detect a row still being edited.
     */
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlGrid;
    private JPanel pnlMain;
    private JScrollPane scpObservacao;
    private JScrollPane scrlItem;
    private EddyFormattedTextField txtData;
    private EddyNumericField txtExercicio;
    private JTextField txtIdSupplier;
    private EddyNumericField txtOf;
    private EddyNumericField txtPedido;
    private EddyNumericField txtPedidoOf;
    private JTextField txtProcess;
    private EddyNumericField txtRcms;
    private JTextField txtRequisitante;
    private JTextField txtSupplier;
    private EddyNumericField txtTotal;
    // End of variables declaration
}
