/*
 * Provides a Swing form for recording an annulment against an OF (a row of COMPRA), and for
 * editing one that is already stored. For a new record, the user types the exercise and OF number.
 * When the OF field loses focus, importarOf checks that the OF exists, asks for confirmation and
 * fills the grid with its items. It also fills the supplier and requisitante fields. Each grid row
 * is mirrored by an entry in current_itens, keyed by row index, and the negated total in txtTotal
 * is kept in step through preencherTotal. saveRecord writes the header and all item rows in one
 * transaction on the shared connection, optionally prints through RptPedido, then either resets
 * the form or closes it.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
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
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import relatorio.RptPedido;

/**
 * Form bound to table COMPRA_PEDIDO_ANULADO, keyed by ID_PEDIDO_ANULADO, ID_EXERCICIO and
 * ID_ORGAO. A null key array means a new annulment; a non-null one loads the stored record through
 * readValues. Grid editing goes through a ModeloTeclas instance, and saving goes through
 * saveRecord rather than the inherited machinery.
 */
public class PedidoAnuladoCad extends ModeloCadastro {

    /**
     * Source of the JDBC connection, of the query helper used by ofExiste, and of the context
     * passed to the report.
     */
    private Acesso acesso;
    /**
     * Optional hook run after the form closes, so the opener can react; it stays null unless given
     * through the three-argument constructor or setCallback.
     */
    private Callback callback;
    /**
     * Key values of the record being edited: index 0 is read as ID_PEDIDO_ANULADO and index 1 as
     * ID_EXERCICIO. It is null for a new record, and novoRegistro sets it back to null.
     */
    private String[] chave_valor;
    /**
     * Connection taken once from acesso. Every statement of a save runs on it, and the code calls
     * commit and rollback on it explicitly, so the header and its items succeed or fail together.
     */
    private Connection transacao;
    /**
     * OF number whose import the user last confirmed, or -1 when none. importarOf refuses to
     * import the same number twice in a row; novoRegistro resets it so the same OF can be imported
     * for a new record.
     */
    private int imported_of = -1;
    //id_itemcompra, valor_unitario, quantidade
    private Hashtable<Integer, Object[]> current_itens = new Hashtable<Integer, Object[]>();
    /**
     * Anonymous key model built in iniciarTabela. Its actions return the next StatusTabela, and
     * its setStatusTabela toggles the four link labels under the grid.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Grid row currently in edit mode. alterarItem sets it, and salvarItem and cancelarItem read
     * it, so those two must only run after an alterarItem that selected a row.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Selects the INSERT branch (true) or the delete-update-reinsert branch (false) of saveRecord.
     * It becomes false when a stored record is opened.
     */
    private boolean isInsertion = true;
    /**
     * ID_PEDIDO_ANULADO of the record on screen, or -1 when not yet saved. It is set from the key
     * on open and from the new key after an insert, and the report query filters on it.
     */
    private int current_request = -1;

    /**
     * Builds the form. Components must exist before iniciarTabela, because it uses scrlItem and
     * the link labels, and before setRoot, which receives pnlCorpo.
     */
    public PedidoAnuladoCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "COMPRA_PEDIDO_ANULADO",
                new String[]{"ID_PEDIDO_ANULADO", "ID_EXERCICIO", "ID_ORGAO"}, chave_valor);
        this.acesso = acesso;
        transacao = acesso.getConexao();
        this.chave_valor = chave_valor;
        initComponents();
        iniciarTabela();
        setRoot(pnlCorpo);
        // Edit mode: loads the stored values and marks the save as an update.
        if (chave_valor != null) {
            readValues();
            isInsertion = false;
            // Integer.parseInt throws NumberFormatException if the first key value is not an
            // integer text, so callers must pass the numeric id as a string.
            current_request = Integer.parseInt(chave_valor[0]);
        } else {
            // New mode: the date field starts with today in the dd/MM/yyyy form that the mask of
            // txtData and Util.isDate work with.
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String dateStr = sdf.format(date);
            txtData.setText(dateStr);
        }
    }

    /**
     * Loads the header fields and the item rows of the annulment named by chave_valor. On any
     * exception it shows an error and disables both save buttons, leaving only Cancelar usable.
     */
    private void readValues() {
        try {
            // The inner joins through the item rows to COMPRA and FORNECEDOR reach the supplier of
            // the OF. Because of this, a header with no item rows returns no row, and the reads
            // after qry.next() then fail into the catch. DISTINCT removes the repeats produced by
            // several items; only the first row is read.
            String sql = "select DISTINCT(P.data), P.requisitante,  "
                    + "P.ID_COMPRA, P.ID_PROCESSO, F.ID_FORNECEDOR, F.NOME,  "
                    + "P.ID_RCMS, P.OBSERVACAO, P.ID_PEDIDO_OF, P.ID_PEDIDO_ANULADO, p.id_exercicio  from  "
                    + "COMPRA_PEDIDO_ANULADO P "
                    + "INNER JOIN COMPRA_PEDIDO_ANULADO_ITEM CPI ON  "
                    + "(P.ID_PEDIDO_ANULADO=CPI.ID_PEDIDO_ANULADO AND P.ID_EXERCICIO=CPI.ID_EXERCICIO) "
                    + "INNER JOIN COMPRA_ITEM CI ON  (CPI.ID_ITEMCOMPRA=CI.ID_ITEMCOMPRA) "
                    + "INNER JOIN COMPRA C ON (CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO=C.ID_EXERCICIO AND CI.ID_COMPRA=C.ID_COMPRA) "
                    + "INNER JOIN FORNECEDOR F ON (C.ID_FORNECEDOR = F.ID_FORNECEDOR AND C.ID_ORGAO = F.ID_ORGAO) "
                    + "WHERE P.ID_PEDIDO_ANULADO=" + chave_valor[0] + " AND p.ID_EXERCICIO=" + chave_valor[1];
            System.out.println(sql);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Fields are filled by column position: 1 date, 2 requisitante, 3 ID_COMPRA into the
            // OF field, 5 and 6 supplier id and name, 8 observation, 10 the annulment number, 11
            // its exercise.
            txtData.setText(Util.parseSqlToBrDate(qry.getDate(1)));
            txtOf.setText(qry.getString(3));
            txtRequisitante.setText(qry.getString(2));
            txtIdSupplier.setText(qry.getString(5));
            txtSupplier.setText(qry.getString(6));
            jtaObservacao.setText(qry.getString(8));
            txtPedido.setText(qry.getString(10));
            txtExercicioOf.setText(qry.getString(11));
            // The statement is closed through the result set because createStatement was called
            // inline, leaving no other reference to it.
            qry.getStatement().close();
            qry.close();

            sql = "select sum(cpi.quantidade) "
                    + "from COMPRA_PEDIDO_ANULADO_ITEM cpi "
                    + "where cpi.id_exercicio=" + chave_valor[1] + " "
                    + "and cpi.ID_PEDIDO_ANULADO=" + chave_valor[0];
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            qry.getDouble(1);
            qry.getStatement().close();
            qry.close();

            // Item query for this annulment. It joins COMPRA_ITEM for unit, description and
            // material, and takes the annulled quantity and unit value from
            // COMPRA_PEDIDO_ANULADO_ITEM. Column 7 is their product.
            sql = "select CI.ID_ITEMCOMPRA, CI.QUANTIDADE, CI.UNIDADE, CI.DESCRICAO, CPI.VL_UNITARIO, CPI.QUANTIDADE, "
                    + " CPI.QUANTIDADE*CPI.VL_UNITARIO, ci.id_material  "
                    + "FROM COMPRA_ITEM CI INNER JOIN COMPRA_PEDIDO_ANULADO_ITEM CPI ON "
                    + " CI.ID_ITEMCOMPRA=CPI.ID_ITEMCOMPRA  "
                    + "WHERE CI.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + " AND "
                    + "CI.ID_EXERCICIO=" + chave_valor[1] + " AND "
                    + "CI.ID_COMPRA=" + txtOf.getDoubleValue().intValue() + " "
                    + "AND CPI.ID_PEDIDO_ANULADO=" + chave_valor[0];
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);
            double total_value = 0;
            while (qry.next()) {
                // Grid columns: 0 annulled quantity, 1 material code, 2 unit, 3 description, 4
                // unit value, 5 line total. Numbers are stored as formatted strings with four
                // decimals, which is why later code parses the cells back with
                // Util.parseBrStrToDouble.
                EddyTableModel.Row r = dadosItem.addRow();
                r.setCellData(0, Util.formatarDecimal("#,##0.0000", qry.getDouble(6)));
                r.setCellData(1, qry.getString(8));
                r.setCellData(2, qry.getString(3));
                r.setCellData(3, qry.getString(4));
                r.setCellData(4, Util.formatarDecimal("#,##0.0000", qry.getDouble(5)));
                r.setCellData(5, Util.formatarDecimal("#,##0.0000", qry.getDouble(7)));
                // Sum of the line totals, shown negated once the loop ends.
                total_value += qry.getDouble(7);
                Object[] o = new Object[3];
                //id_itemcompra
                o[0] = qry.getInt(1);
                //valor_unitario
                o[1] = qry.getDouble(5);
                //quantidade_pedido
                o[2] = qry.getDouble(6);
                // After addRow, getRowCount() - 1 is the index of the row just added, so the first
                // item gets key 0, the second key 1, and so on. saveRecord relies on these
                // contiguous keys.
                current_itens.put(dadosItem.getRowCount() - 1, o);
            }
            qry.getStatement().close();
            qry.close();
            // A single repaint after all rows are added, instead of one event per row.
            dadosItem.fireTableDataChanged();
            // An annulment total is shown as a negative amount. For example, items 2 × 10,00 and 1
            // × 5,00 give 25,00, displayed as -25,00. preencherTotal assumes this sign when it
            // adjusts the total later.
            txtTotal.setValue(total_value * -1);
        } catch (Exception ex) {
            Util.erro("Falha ao ler a anulação.", ex);
            btnSalvar.setEnabled(false);
            btnIncluir.setEnabled(false);
        }
    }

    /**
     * Same as the two-argument constructor, then stores the hook that fechar runs.
     */
    public PedidoAnuladoCad(Acesso acesso, String[] chave_valor, Callback callback) {
        this(acesso, chave_valor);
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Resets the form for another annulment after "Salvar & Novo". It clears the fields, the grid,
     * the item map and the key, and sets today's date. iniciarTabela then builds a fresh table and
     * model, and all mode flags return to their insert values.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        statusGrid = StatusGrid.NAVEGACAO;
        dadosItem.clearRows();
        // The map must be emptied together with the grid, or stale keys would be inserted again on
        // the next save.
        current_itens.clear();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateStr = sdf.format(date);
        txtData.setText(dateStr);
        chave_valor = null;
        // Rebuilds the JTable and its model; the rows cleared above belonged to the previous
        // model.
        iniciarTabela();
        current_request = -1;
        isInsertion = true;
        imported_of = -1;
        txtOf.requestFocus();
    }

    /**
     * Checks only that the date text is a valid date and that a requisitante was typed, warning
     * and returning false otherwise. It writes nothing.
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
     * Counts COMPRA rows matching the OF digits extracted from txtOf, the current órgão and the
     * exercise at chave_valor[1]. It returns true when at least one exists.
     */
    private boolean ofExiste() {
        String id_compra = txtOf.getText();
        String sql = "SELECT COUNT(ID_COMPRA) FROM COMPRA WHERE ID_COMPRA = " + Util.extrairInteiro(id_compra) + " "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND ID_EXERCICIO = " + chave_valor[1];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getInt(1) != 0;
    }

    /**
     * Closes through the base class first, then runs the hook if one was set, so the hook sees the
     * form already closed.
     */
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
    private String[] chaveItem = new String[]{"ID_ITEM"};
    /**
     * Grid model, replaced by a new instance on every call to iniciarTabela. Row indexes in it are
     * the keys of current_itens.
     */
    private EddyTableModel dadosItem;
    private javax.swing.JTable tblItem;
    private Vector chaveValorItem = new Vector();
    /**
     * Shared editors for the quantity (column 0) and unit value (column 4) cells. They are final
     * and reused when the table is rebuilt.
     */
    private final EddyNumericField edtQuant = new EddyNumericField();
    private final EddyNumericField edtVlUnitario = new EddyNumericField();
    private int posicaoEdicao = -1;

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    };
    private StatusGrid statusGrid;
    /**
     * Snapshot of the edited row's cells, taken in alterarItem, which cancelarItem copies back.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * Creates a new JTable and EddyTableModel with six columns and puts the table into scrlItem.
     * It attaches numeric editors to columns 0 and 4, sets a renderer and width on each column,
     * and installs the key model. The column order here must match the indexes written by
     * readValues and insertGridElements and read by salvarItem.
     */
    private void iniciarTabela() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", 0, 11));
        // Replacing the viewport view discards any table built by an earlier call.
        scrlItem.setViewportView(tblItem);
        dadosItem = new EddyTableModel();
        edtQuant.setFont(new Font("Dialog", 0, 11));
        // Quantity edits accept up to four fraction digits and unit value edits up to five. The
        // grid itself displays four decimals.
        edtQuant.setMaximumFractionDigits(4);
        edtQuant.setDecimalFormat("#,###0.000");

        edtVlUnitario.setFont(new Font("Dialog", 0, 11));
        edtVlUnitario.setMaximumFractionDigits(5);
        edtVlUnitario.setDecimalFormat("#,###0.0000");

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Quantidade");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Código Material");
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
        c.setColumn("Vl. Unit.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor Total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosItem.addColumn(c);

        tblItem.setModel(dadosItem);
        // Only these two columns get editors. alterarItem also marks only cells 0 and 4 editable.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtQuant));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtVlUnitario));

        // One width per column. The loop runs over the column model's count, so adding a column
        // without adding a width here would index past the array.
        int tamanhoColunas[] = new int[]{
            80, 90, 90, 500, 90, 90};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Editing keeps the caret instead of selecting the whole cell text on focus.
        edtQuant.setSelectAllOnFocus(false);
        edtVlUnitario.setSelectAllOnFocus(false);

        edtQuant.setDecimalFormat("#,###0.000");
        edtVlUnitario.setDecimalFormat("#,###0.0000");

        modeloTeclas = new ModeloTeclas() {

            // Returns the current status, so the insert key never changes the grid state; rows
            // come only from importing an OF.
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

            // Acts only when the status actually changes. ALTERACAO enables Salvar and Cancelar
            // and disables Alterar and Remover; NAVEGACAO does the reverse. saveRecord later reads
            // lblSalvar's enabled state to detect a row still being edited.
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
        // Attaches the key handling to the freshly built table; earlier tables are dropped
        // together with their handlers.
        modeloTeclas.instalar(tblItem);
    }

    /**
     * Removes the selected row and its item entry. It runs only in navigation mode and requires a
     * selection; otherwise it keeps the current status.
     */
    private StatusTabela removerItem() {
        // Asking to edit the invalid cell (-1, -1) makes JTable stop any running editor first, so
        // a pending cell value does not linger after the removal.
        tblItem.editCellAt(-1, -1);
        int current_line = -1;
        if ((current_line = tblItem.getSelectedRow()) == -1) {
            Util.mensagemErro("Selecione um item a ser removido!");
            return modeloTeclas.getStatusTabela();
        }
        if (modeloTeclas.getStatusTabela() != StatusTabela.NAVEGACAO) {
            return modeloTeclas.getStatusTabela();
        }
        // The map is re-keyed before the grid row goes away, keeping map key i aligned with grid
        // row i.
        refreshCurrentItens(current_line);
        dadosItem.removeRow(current_line);
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Drops the entry for current_line and moves every higher key down by one. For keys 0..3 and
     * current_line 1: after the removal the size is 3, so i runs from 2 to 3, moving 2 to 1 and
     * then 3 to 2. The result is keys 0, 1, 2. The array is cloned before being stored under the
     * lower key, then the old key is removed.
     */
    private void refreshCurrentItens(int current_line) {
        current_itens.remove(current_line);
        for (int i = current_line + 1; i <= current_itens.size(); i++) {
            Object[] aux = current_itens.get(i).clone();
            current_itens.put(i - 1, aux);
            current_itens.remove(i);
        }
    }
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JTextArea jtaObservacao;
    public componente.EddyLinkLabel lblAlterar;
    public componente.EddyLinkLabel lblCancelar;
    public componente.EddyLinkLabel lblRemover;
    public componente.EddyLinkLabel lblSalvar;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlGrid;
    private javax.swing.JPanel pnlMain;
    private javax.swing.JScrollPane scpObservacao;
    private javax.swing.JScrollPane scrlItem;
    private componente.EddyFormattedTextField txtData;
    private componente.EddyNumericField txtExercicioOf;
    private javax.swing.JTextField txtIdSupplier;
    private componente.EddyNumericField txtOf;
    private componente.EddyNumericField txtPedido;
    private javax.swing.JTextField txtRequisitante;
    private javax.swing.JTextField txtSupplier;
    private componente.EddyNumericField txtTotal;

    /**
     * Records the grid mode in statusGrid. The link labels are driven by modeloTeclas, not by this
     * field.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
    }

    /**
     * Converts a numeric field to int, truncating any fraction. Any failure, such as an empty or
     * unparsable field, is rethrown as SQLException so it lands in the callers' existing SQL catch
     * blocks.
     */
    private int lerInteiro(EddyNumericField campo) throws SQLException {
        try {
            return campo.getDoubleValue().intValue();
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Undoes an edit by copying the snapshot from alterarItem back into the edited row, then
     * leaves edit mode. The item map and the total are untouched, because they only change in
     * salvarItem.
     */
    private StatusTabela cancelarItem() {
        // Ends the active cell editor first, so its value is not written into the row after the
        // restore.
        tblItem.editCellAt(-1, -1);
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);
        // Repaints the selected row, on the assumption that it is still the row being edited.
        int current_line = tblItem.getSelectedRow();
        dadosItem.fireTableRowsUpdated(current_line, current_line);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        return StatusTabela.NAVEGACAO;
    }

    private boolean podeSalvarItem() {
        try {
            double current_quantity = Util.parseBrStrToDouble(linhaEdicao.getCell(1).getData().toString());
            double new_quantity = Util.parseBrStrToDouble(linhaEdicao.getCell(4).getData().toString());
            if (current_quantity - new_quantity < 0) {
                Util.mensagemErro("Quantidade pedida é maior que a quantidade disponivel!");
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemErro("Informe a quantidade a ser pedida!");
            return false;
        }
    }

    /**
     * Commits an edited row. It parses the quantity and unit value cells, corrects the total by
     * the difference between the old and new line values, stores the new values in the row's map
     * entry, rewrites the line total cell and returns to navigation.
     */
    private StatusTabela salvarItem() {
        try {
            // Pushes the value being typed into the model. When no editor is active, getCellEditor
            // returns null and the resulting exception is ignored on purpose.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        // Cells hold formatted strings with a decimal comma, so they are parsed back to double.
        double quantidade = Util.parseBrStrToDouble((String) linhaEdicao.getCell(0).getData());
        double unitario = Util.parseBrStrToDouble((String) linhaEdicao.getCell(4).getData());
        int current_line = dadosItem.getRowIndex(linhaEdicao);
        Object[] current_item = current_itens.get(current_line);
        // The old line value comes from the map and the new one from the cells. For example,
        // stored 10,00 × 3 makes 30,00 and new 10,00 × 2 makes 20,00; a displayed total of -100,00
        // becomes -90,00.
        preencherTotal((Double) current_item[1] * (Double) current_item[2], unitario * quantidade);
        // The array is the same object held in current_itens, so updating it in place updates the
        // map, which saveRecord reads.
        current_item[1] = unitario;
        current_item[2] = quantidade;
        linhaEdicao.setCellData(5, Util.formatarDecimal("#,##0.0000", unitario * quantidade));
        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);
        dadosItem.fireTableRowsUpdated(current_line, current_line);
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Puts the selected row into edit mode. It snapshots the row for cancel, colors its cells with
     * the edit color and opens only the quantity and unit value cells for editing. Returning
     * ALTERACAO makes setStatusTabela switch the labels.
     */
    private StatusTabela alterarItem() {
        if (tblItem.getSelectedRow() != -1) {
            // Marks the selected row as the table's editing row; linhaEdicao is then read from the
            // model at that index.
            tblItem.setEditingRow(tblItem.getSelectedRow());
            linhaEdicao = dadosItem.getRow(tblItem.getEditingRow());
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());
            //copia os dados para permitir cancelar
            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }
            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaEdicao.getCell(i).setForeground(CorTabela.CorAlteracao);
            }
            int i = dadosItem.getRowIndex(linhaEdicao);
            dadosItem.fireTableRowsUpdated(i, i);
            // Cells 0 and 4 are the only ones made editable; the other cells keep their earlier
            // editable state.
            linhaEdicao.getCell(0).setEditable(true);
            linhaEdicao.getCell(4).setEditable(true);
            return StatusTabela.ALTERACAO;
        } else {
            // Without a selection, nothing is snapshotted and the current status is kept.
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Discards any uncommitted statements on the shared connection, then closes the form, running
     * the callback.
     */
    private void cancelar() {
        try {
            transacao.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        fechar();
    }

    /**
     * Runs when the OF field loses focus with both OF and exercise filled. It verifies the OF
     * exists, guards against importing the same number twice, asks for confirmation, reloads the
     * grid and total from the OF items, and fills supplier and requisitante. A failing query is
     * only printed, and the later steps still run.
     */
    private void importarOf() {
        // VERIFICAR SE A OF DIGITADA NA TXTOF EXISTE NO BD.
        try {
            // Both numbers are bound as parameters, while the órgão comes from the global context.
            String sql = "SELECT COUNT(ID_COMPRA) FROM COMPRA WHERE ID_COMPRA = ? "
                    + "AND ID_EXERCICIO = ? "
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setInt(1, lerInteiro(txtOf));
            ps.setInt(2, lerInteiro(txtExercicioOf));
            ResultSet qry = ps.executeQuery();
            qry.next();
            // When no such OF exists, both fields are cleared and focus returns to the OF field,
            // so the user must type them again.
            if (qry.getInt(1) == 0) {
                Util.mensagemAlerta("A OF digitada nao existe!");
                // Se ele digitar o numero e o exercicio e este não existir ele limpa a tela
                txtOf.setText("");
                txtExercicioOf.setText("");
                txtOf.requestFocus();
                return;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // VERIFICAR SE O USUARIO DESEJA IMPORTAR ESSA OF DIGITADA.
        try {
            int of_number = txtOf.getDoubleValue().intValue();
            // Compares against the last confirmed import. The number is remembered only after the
            // user confirms, so declining leaves the OF importable later.
            if (imported_of == of_number) {
                Util.mensagemErro("A OF ja foi importada!");
                return;
            }
            if (!Util.confirmado("Deseja importar a OF digitada?")) {
                return;
            } else {
                imported_of = of_number;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the fields fail to parse, both numbers stay 0, and the later queries match nothing.
        int of_number = 0;
        int of_exercicio = 0;
        // The total is zeroed before insertGridElements adds each item's value through
        // preencherTotal.
        txtTotal.setValue(0l);
        try {
            of_number = txtOf.getDoubleValue().intValue();
            of_exercicio = txtExercicioOf.getDoubleValue().intValue();
        } catch (Exception e) {
        }
        insertGridElements(of_number, of_exercicio);

        // PESQUISANDO E PEGANDO OS DADOS PARA OS TEXTFIELDS DA JCOMPRADA
        try {
            // The left join to rcms keeps the row even when the OF has no rcms; the requisitante
            // is then null and the field is left empty.
            String sql = "select f.id_fornecedor, f.nome, c.id_processo, c.id_licitacao, c.id_rcms, r.requerente "
                    + "from fornecedor f "
                    + "inner join compra c on (c.id_fornecedor=f.id_fornecedor and c.id_orgao=f.id_orgao)  "
                    + "left join rcms r on r.id_rcms = c.id_rcms and r.id_orgao = c.id_orgao "
                    + "and r.id_exercicio = c.id_exercicio "
                    + "where c.id_exercicio=" + of_exercicio + " "
                    + "and c.id_orgao=" + Util.quotarStr(Global.Orgao.id) + " "
                    + "and c.id_compra=" + of_number;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Only supplier id, supplier name and requerente are read; the other selected columns
            // are not used here.
            txtIdSupplier.setText(qry.getString(1));
            txtSupplier.setText(qry.getString(2));
            txtRequisitante.setText(qry.getString(6));
            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // PEGANDO O PROXIMO NUMERO DE PEDIDO DA OF
        try {
            // Highest ID_PEDIDO_OF for this OF. With no rows, max returns SQL NULL, getInt reads
            // it as 0, and the next number becomes 1.
            String sql =
                    "SELECT max(ID_PEDIDO_OF) FROM COMPRA_PEDIDO_ANULADO "
                    + " where id_exercicio=" + of_exercicio + " "
                    + "and id_orgao=" + Util.quotarStr(Global.Orgao.id) + " "
                    + "and id_compra=" + of_number;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            int numero_pedido = 0;
            numero_pedido = qry.getInt(1) + 1;
            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Abaixo eu preencher o grid com os itens necessários através da pesquisa
     * no BD onde cpi.id_itemcompra = ci.id_itemcompra.
     */
    private void insertGridElements(int current_of, int of_exercicio) {
        // Clearing both structures first makes the map keys start again at 0, in step with the new
        // grid rows.
        dadosItem.clearRows();
        current_itens.clear();
        try {
            // Lists the OF items from COMPRA_ITEM. The left join to annulment items adds no
            // columns, and DISTINCT folds the repeated rows it can produce back to one per item.
            // Quantity, unit value and line value all come from COMPRA_ITEM, so each item starts
            // with its full ordered quantity.
            String sql = "select DISTINCT CI.ID_ITEMCOMPRA, CI.QUANTIDADE, CI.UNIDADE, CI.DESCRICAO, CI.VL_UNITARIO, "
                    + "CI.QUANTIDADE*CI.VL_UNITARIO , ci.id_material  "
                    + "FROM COMPRA_ITEM CI  "
                    + "LEFT JOIN COMPRA_PEDIDO_ANULADO_ITEM CPI ON "
                    + " CI.ID_ITEMCOMPRA=CPI.ID_ITEMCOMPRA  "
                    + "WHERE CI.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + " AND "
                    + "CI.ID_EXERCICIO=" + of_exercicio + " AND "
                    + "CI.ID_COMPRA=" + current_of;
            // The user chooses the order on every import: column 4 sorts by description, column 1
            // by item id.
            if (Util.confirmado("Deseja importar por ordem alfabética?")) {
                sql += " order by 4";
            } else {
                sql += " order by 1";
            }
            // Prints the final SQL text to standard output before it runs.
            System.out.println(sql);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                EddyTableModel.Row r = dadosItem.addRow();
                // Same column layout as readValues: the ordered quantity goes in column 0 as the
                // amount to annul.
                r.setCellData(0, Util.formatarDecimal("#,##0.0000", qry.getDouble(2)));
                r.setCellData(1, qry.getString(7));
                r.setCellData(2, qry.getString(3));
                r.setCellData(3, qry.getString(4));
                r.setCellData(4, Util.formatarDecimal("#,##0.0000", qry.getDouble(5)));
                r.setCellData(5, Util.formatarDecimal("#,##0.0000", qry.getDouble(6)));
                Object[] o = new Object[3];
                //id_itemcompra
                o[0] = qry.getInt(1);
                //valor_unitario
                o[1] = qry.getDouble(5);
                //quantidade_pedido
                o[2] = qry.getDouble(2);
                // The new row's index becomes its map key, for example 0 for the first item.
                current_itens.put(dadosItem.getRowCount() - 1, o);
                // Adds the item's value to the negated total. Starting from 0, a 30,00 item makes
                // the field show -30,00.
                preencherTotal(0, qry.getDouble(6));
            }
            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // One table refresh after the loop, or after a failed query, so the grid shows whatever
        // was loaded.
        dadosItem.fireTableDataChanged();
    }

    /**
     * Persists the annulment. new_record is true for "Salvar & Novo", which resets the form
     * afterwards; false closes it. Any validation failure or SQL error returns early and leaves
     * the form open.
     */
    private void saveRecord(boolean new_record) {

        // An enabled Salvar label means a grid row is still in ALTERACAO, and its values are not
        // yet in current_itens.
        if (lblSalvar.isEnabled()) {
            Util.mensagemAlerta("Salve os itens primeiramente!");
            return;
        }

        // Insert path: derives the next key for the exercise, checks the date, writes the header,
        // then one row per map entry, and commits.
        if (isInsertion) { //insert
            try {
                int exercicio = lerInteiro(txtExercicioOf);
                // The new key is the highest existing one plus 1 within the exercise. With no
                // rows, max is NULL, so getInt gives 0, which is replaced by 1; the first
                // annulment of an exercise gets 1.
                String sql = "select max(ID_PEDIDO_ANULADO)+1 from COMPRA_PEDIDO_ANULADO "
                        + "where id_exercicio=?";
                PreparedStatement ps = transacao.prepareStatement(sql);
                ps.setInt(1, exercicio);
                ResultSet qry = ps.executeQuery();
                int pKey = 1;
                if (qry.next()) {
                    pKey = qry.getInt(1);
                }
                if (pKey == 0) {
                    pKey = 1;
                }
                qry.getStatement().close();
                qry.close();
                // The date must fall in the working exercise and the working month. These checks
                // return before any write, so nothing on the connection needs undoing.
                if (Util.getAno(Util.parseBrStrToDate(txtData.getText())) != Global.exercicio) {
                    Util.mensagemErro("Data informada diferente do exercicio atual!");
                    return;
                }
                if (Util.getMes(Util.parseBrStrToDate(txtData.getText())) != Global.Competencia.mes) {
                    Util.mensagemErro("Mês da data diferente do mês de trabalho!");
                    return;
                }
                // Exercise and OF number are bound as parameters; the date, texts and órgão are
                // placed into the statement through the Util helpers. The exercise stored is the
                // one typed for the OF.
                sql = "insert into COMPRA_PEDIDO_ANULADO (ID_PEDIDO_ANULADO, data, id_exercicio, requisitante, id_orgao,  "
                        + "observacao, id_compra) "
                        + "values (" + pKey + ", " + Util.parseSqlDate(Util.parseBrStrToDate(txtData.getText())) + ", "
                        + "?, " + Util.quotarStr(txtRequisitante.getText()) + ","
                        + Util.quotarStr(Global.Orgao.id)
                        + "," + Util.quotarStr(jtaObservacao.getText()) + ","
                        + "?)";
                System.out.println(sql);
                ps = transacao.prepareStatement(sql);
                ps.setInt(1, exercicio);
                ps.setInt(2, lerInteiro(txtOf));
                ps.executeUpdate();
                ps.close();
                Statement s;
                // Reads keys 0 to size-1 in order, which matches the contiguous row-index keys
                // kept by readValues, insertGridElements and refreshCurrentItens.
                for (int i = 0; i < current_itens.size(); i++) {
                    // Each row stores the item id (slot 0), quantity (slot 2) and unit value (slot
                    // 1) from the map, not from the grid cells.
                    sql = "insert into COMPRA_PEDIDO_ANULADO_ITEM (ID_PEDIDO_ANULADO, id_itemcompra, quantidade,  "
                            + "id_exercicio, vl_unitario) values ("
                            + pKey + ", " + current_itens.get(i)[0] + ", "
                            + current_itens.get(i)[2] + ", " + exercicio + ","
                            + current_itens.get(i)[1] + ")";
                    System.out.println(sql);
                    s = transacao.createStatement();
                    s.executeUpdate(sql);
                    s.close();
                }
                // Set before commit so the print query and any later save refer to the new key.
                current_request = pKey;
                // Commits the header and all items together. On SQLException everything is rolled
                // back and the form stays open without printing.
                transacao.commit();
            } catch (SQLException ex) {
                try {transacao.rollback();} catch (SQLException e) {e.printStackTrace();}
                Util.erro("Falha ao salvar a anulação.", ex);
                return;
            }
        } else { //update
            // Update path: replaces the item rows wholesale by deleting all of them, updating the
            // header, then reinserting from current_itens, all in one transaction.
            try {
                // VERIFICAR SE EXISTE ALGUM QUE TEM A QUANTIDADE NULA
                for (int j = 0; j < dadosItem.getRowCount(); j++) {
                    if (dadosItem.getValueAt(j, 4) == null || ((String) dadosItem.getValueAt(j, 4)).equals("")) {
                        if (!Util.confirmado("Ha itens cuja quantidade esta nula! Deseja continuar?")) {
                            return;
                        } else {
                            break;
                        }
                    }
                }
                // The delete runs before the date check. That is why the check below must roll
                // back, or the item rows would stay deleted on the connection.
                String sql = "delete from COMPRA_PEDIDO_ANULADO_ITEM where ID_PEDIDO_ANULADO=" + current_request + " and id_exercicio=" + chave_valor[1];
                Statement s;
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
                // Only the year is checked on update; the month check of the insert path does not
                // apply here.
                if (Util.getAno(Util.parseBrStrToDate(txtData.getText())) != Global.exercicio) {
                    transacao.rollback();
                    Util.mensagemErro("Data informada diferente do exercicio atual!");
                    return;
                }
                // Rewrites date, requisitante and observation. The key columns are set to their
                // current values, and id_compra is not changed.
                sql = "UPDATE COMPRA_PEDIDO_ANULADO set  "
                        + "ID_PEDIDO_ANULADO=" + current_request + ",  "
                        + "id_exercicio=" + chave_valor[1] + ",  "
                        + "data=" + Util.parseSqlDate(Util.parseBrStrToDate(txtData.getText())) + ",  "
                        + "requisitante=" + Util.quotarStr(txtRequisitante.getText()) + ",  "
                        + "observacao=" + Util.quotarStr(jtaObservacao.getText())
                        + " where ID_PEDIDO_ANULADO=" + current_request + " and "
                        + "id_exercicio=" + chave_valor[1];
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
                // Reinserts every entry with the stored key and exercise, so edits and removals
                // made in the grid replace the previous item rows.
                for (int i = 0; i < current_itens.size(); i++) {
                    sql = "insert into COMPRA_PEDIDO_ANULADO_ITEM (ID_PEDIDO_ANULADO, id_itemcompra, quantidade, "
                            + "id_exercicio, vl_unitario) values ("
                            + current_request + ", " + current_itens.get(i)[0] + ", "
                            + current_itens.get(i)[2] + ", " + chave_valor[1] + ","
                            + current_itens.get(i)[1] + ")";
                    s = transacao.createStatement();
                    s.executeUpdate(sql);
                    s.close();
                }
                // Commits the delete, the update and the reinserts together; any SQLException
                // rolls all three back.
                transacao.commit();
            } catch (SQLException ex) {
                try {transacao.rollback();} catch (SQLException e) {e.printStackTrace();}
                Util.erro("Falha ao salvar a anulação.", ex);
                return;
            }
        }

        // PERGUNTANDO SE O USUARIO DESEJA IMPRIMIR A ANULACAO
        if (Util.confirmado("Deseja imprimir o anulacao ?")) {
            String sql = "SELECT CP.ID_PEDIDO_ANULADO, CP.DATA, CP.REQUISITANTE, C.ID_COMPRA,\n"
                    + "F.NOME, F.ENDERECO, F.CIDADE, C.ID_RCMS, F.FONE_DDD, F.FONE, \n"
                    + "CPI.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, IC.DESCRICAO, CPI.VL_UNITARIO, "
                    + " CP.ID_RCMS, CP.ID_PROCESSO, CP.OBSERVACAO, CP.ID_PEDIDO_OF, CP.ID_PROCESSO \n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                    + "INNER JOIN COMPRA_PEDIDO_ANULADO_ITEM CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA) \n"
                    + "INNER JOIN COMPRA_PEDIDO_ANULADO CP ON (CPI.ID_PEDIDO_ANULADO = CP.ID_PEDIDO_ANULADO AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO) ";
            // Only OF rows with EXCLUIDA = 'N' are included.
            sql = sql + "WHERE C.EXCLUIDA = 'N'" + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                    + "AND C.ID_EXERCICIO = " + Util.extrairInteiro(txtExercicioOf.getText()) + "\n";
            sql = sql + " AND CP.ID_PEDIDO_ANULADO=" + current_request;
            sql = sql + " ORDER BY 1";
            System.out.println(sql);
            RptPedido rpt = new RptPedido(acesso, true, sql,
                    Util.extrairInteiro(txtExercicioOf.getText()),
                    Global.Orgao.id, Global.Usuario.login, "");
            // Switches the order report into its annulment mode before showing it.
            rpt.setAnulacao(true);
            rpt.exibirRelatorio();
        }
        // Runs only after a successful save and the optional print.
        if (new_record) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Adjusts the displayed total, which holds the sum of line values negated. The field is turned
     * positive, the old line value is removed, the new one added, and the result negated again.
     * Shown -50,00 with old 20,00 and new 35,00 gives (50 - 20 + 35) × -1 = -65,00.
     */
    private void preencherTotal(double old_value, double new_value) {
        try {
            double current_total = txtTotal.getDoubleValue();
            txtTotal.setValue((current_total * -1 - old_value + new_value) * -1);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlMain = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        txtData = new componente.EddyFormattedTextField();
        jLabel35 = new javax.swing.JLabel();
        txtOf = new componente.EddyNumericField();
        jLabel37 = new javax.swing.JLabel();
        txtRequisitante = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtIdSupplier = new javax.swing.JTextField();
        txtSupplier = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        scpObservacao = new javax.swing.JScrollPane();
        jtaObservacao = new javax.swing.JTextArea();
        txtPedido = new componente.EddyNumericField();
        jLabel40 = new javax.swing.JLabel();
        jLabel41 = new javax.swing.JLabel();
        txtExercicioOf = new componente.EddyNumericField();
        pnlCentro = new javax.swing.JPanel();
        pnlGrid = new javax.swing.JPanel();
        scrlItem = new javax.swing.JScrollPane();
        txtTotal = new componente.EddyNumericField();
        jLabel5 = new javax.swing.JLabel();
        jSeparator5 = new javax.swing.JSeparator();
        lblAlterar = new componente.EddyLinkLabel();
        lblSalvar = new componente.EddyLinkLabel();
        lblCancelar = new componente.EddyLinkLabel();
        lblRemover = new componente.EddyLinkLabel();
        pnlBaixo = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        // Form-level listeners: the focus one moves the cursor to the OF field for new records,
        // and the hidden one does nothing.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(100, 150));
        jLabel16.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Data Anulação:");

        txtData.setBackground(new java.awt.Color(250, 250, 250));
        txtData.setForeground(new java.awt.Color(0, 51, 255));
        txtData.setFont(new java.awt.Font("Dialog", 1, 11));
        // Date input is masked to two digits, two digits and four digits, matching the dd/MM/yyyy
        // text set by the constructor.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel35.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel35.setText("OF:");

        txtOf.setBackground(new java.awt.Color(250, 250, 250));
        txtOf.setDecimalFormat("");
        txtOf.setFont(new java.awt.Font("Dialog", 0, 11));
        // The OF field accepts whole numbers only, which lerInteiro and the import queries expect.
        txtOf.setIntegerOnly(true);
        txtOf.setName("ID_COMPRA");
        txtOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOfActionPerformed(evt);
            }
        });
        // Losing focus here is what starts an OF import.
        txtOf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtOfFocusLost(evt);
            }
        });
        txtOf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOfKeyPressed(evt);
            }
        });

        jLabel37.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel37.setText("Requisitante:");

        txtRequisitante.setBackground(new java.awt.Color(250, 250, 250));
        txtRequisitante.setFont(new java.awt.Font("Dialog", 0, 11));
        txtRequisitante.setName("REQUISITANTE");
        txtRequisitante.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRequisitanteFocusLost(evt);
            }
        });
        txtRequisitante.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRequisitanteKeyPressed(evt);
            }
        });

        jLabel25.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel25.setText("Fornecedor:");

        txtIdSupplier.setFont(new java.awt.Font("Dialog", 1, 11));
        txtSupplier.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel15.setText("Motivo:");

        jtaObservacao.setColumns(20);
        jtaObservacao.setRows(5);
        jtaObservacao.setName("OBSERVACAO");
        jtaObservacao.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtaObservacaoFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                jtaObservacaoFocusLost(evt);
            }
        });
        jtaObservacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtaObservacaoKeyPressed(evt);
            }
        });

        scpObservacao.setViewportView(jtaObservacao);

        // The annulment number cannot be typed; it is shown from the stored record, and new
        // numbers are assigned during the save.
        txtPedido.setEditable(false);
        txtPedido.setBackground(new java.awt.Color(250, 250, 250));
        txtPedido.setDecimalFormat("");
        txtPedido.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPedido.setName("ID_PEDIDO_ANULADO");
        txtPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPedidoActionPerformed(evt);
            }
        });
        txtPedido.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPedidoFocusLost(evt);
            }
        });
        txtPedido.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPedidoKeyPressed(evt);
            }
        });

        jLabel40.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel40.setText("Nº.:");

        jLabel41.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel41.setText("Exercício OF:");

        txtExercicioOf.setBackground(new java.awt.Color(250, 250, 250));
        txtExercicioOf.setDecimalFormat("");
        txtExercicioOf.setFont(new java.awt.Font("Dialog", 0, 11));
        // The exercise is typed as a whole number and is used for both the OF lookup and the
        // stored annulment.
        txtExercicioOf.setIntegerOnly(true);
        txtExercicioOf.setName("ID_EXERCICIO");
        txtExercicioOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtExercicioOfActionPerformed(evt);
            }
        });
        txtExercicioOf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtExercicioOfFocusLost(evt);
            }
        });
        txtExercicioOf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtExercicioOfKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(jLabel37)
                        .add(jLabel16))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(jLabel25))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel15))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(txtIdSupplier, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtSupplier))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, scpObservacao)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel40)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel41)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtExercicioOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel35)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 502, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtRequisitante))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel40)
                    .add(txtPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel35)
                    .add(txtExercicioOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel41))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRequisitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel37))
                .add(3, 3, 3)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scpObservacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(txtIdSupplier, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSupplier, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlMain.add(pnlCorpo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlGrid.setBackground(new java.awt.Color(255, 255, 255));
        pnlGrid.setFont(new java.awt.Font("Dialog", 1, 11));
        scrlItem.setBackground(new java.awt.Color(250, 250, 250));
        // The total is read-only. It starts as "0,00" with a decimal comma and afterwards is only
        // changed by preencherTotal or readValues.
        txtTotal.setEditable(false);
        txtTotal.setText("0,00");
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 11));
        txtTotal.setName("VL_ORCADA");
        txtTotal.setPreferredSize(new java.awt.Dimension(0, 21));
        txtTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Total:");

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));
        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        // Icons are loaded from /img on the classpath; a missing resource gives a null URL, which
        // ImageIcon does not accept.
        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlGridLayout = new org.jdesktop.layout.GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
            pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 961, Short.MAX_VALUE)
            .add(pnlGridLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 555, Short.MAX_VALUE)
                        .add(jLabel5)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18))
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(scrlItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 941, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        pnlGridLayout.setVerticalGroup(
            pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlGridLayout.createSequentialGroup()
                .add(scrlItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel5))
                    .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        pnlCentro.add(pnlGrid, java.awt.BorderLayout.CENTER);

        pnlMain.add(pnlCentro, java.awt.BorderLayout.CENTER);

        add(pnlMain, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 12));
        // Alt-key shortcuts: F for Salvar & Fechar, C for Cancelar, O for Salvar & Novo.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(616, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Clicking the link labels calls modeloTeclas, whose overrides in iniciarTabela lead to
     * removerItem, cancelarItem, salvarItem and alterarItem.
     */
    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        modeloTeclas.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void lblCancelarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        modeloTeclas.invocarCancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblSalvarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        modeloTeclas.invocarSalvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblAlterarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        modeloTeclas.invocarAlterar();
    }//GEN-LAST:event_lblAlterarMouseClicked

	/**
	 * Enter in the requisitante field moves focus to the item grid.
	 */
	private void txtRequisitanteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRequisitanteKeyPressed
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                tblItem.requestFocus();
            }
	}//GEN-LAST:event_txtRequisitanteKeyPressed

	/**
	 * Enter on the OF field moves focus on, and the resulting focus loss of the OF field starts
	 * the import.
	 */
	private void txtOfKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOfKeyPressed
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                txtRequisitante.requestFocus();
            }
	}//GEN-LAST:event_txtOfKeyPressed

	private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
	}//GEN-LAST:event_txtDataKeyPressed

	private void txtOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtOfActionPerformed
	}//GEN-LAST:event_txtOfActionPerformed

	private void txtTotalFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTotalFocusGained
	}//GEN-LAST:event_txtTotalFocusGained

	private void txtRequisitanteFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRequisitanteFocusLost
            
	}//GEN-LAST:event_txtRequisitanteFocusLost

	/**
	 * Imports only when both OF and exercise contain text. The handler fires on every focus loss,
	 * so repeated imports of the same number are stopped by the imported_of check.
	 */
	private void txtOfFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtOfFocusLost
            if (txtOf.getText().length() == 0 ||
                 txtExercicioOf.getText().length() == 0) {
                return;
            }
            importarOf();
	}//GEN-LAST:event_txtOfFocusLost

	private void formComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden
            
	}//GEN-LAST:event_formComponentHidden

	/**
	 * "Salvar & Novo": saves, then resets the form for another annulment.
	 */
	private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
            saveRecord(true);
	}//GEN-LAST:event_btnIncluirActionPerformed

	/**
	 * Rolls back pending work and closes.
	 */
	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
            cancelar();
	}//GEN-LAST:event_btnCancelarActionPerformed

	/**
	 * "Salvar & Fechar": saves, then closes and runs the callback.
	 */
	private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
            saveRecord(false);
	}//GEN-LAST:event_btnSalvarActionPerformed

	/**
	 * For a new record, focus goes straight to the OF field, where the entry flow starts.
	 */
	private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
            if (chave_valor == null) {
                txtOf.requestFocus();
            }
	}//GEN-LAST:event_formFocusGained

	/**
	 * Scrolls the centre panel toward the observation area when it gains focus.
	 */
	private void jtaObservacaoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtaObservacaoFocusGained
		pnlCentro.scrollRectToVisible(jtaObservacao.getBounds());
		pnlCentro.scrollRectToVisible(scpObservacao.getBounds());
	}//GEN-LAST:event_jtaObservacaoFocusGained

	private void jtaObservacaoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtaObservacaoFocusLost
	}//GEN-LAST:event_jtaObservacaoFocusLost

	private void jtaObservacaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtaObservacaoKeyPressed
	}//GEN-LAST:event_jtaObservacaoKeyPressed

	private void txtPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPedidoActionPerformed
	}//GEN-LAST:event_txtPedidoActionPerformed

	private void txtPedidoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPedidoFocusLost
	}//GEN-LAST:event_txtPedidoFocusLost

	private void txtPedidoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPedidoKeyPressed
	}//GEN-LAST:event_txtPedidoKeyPressed

	private void txtExercicioOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtExercicioOfActionPerformed
	}//GEN-LAST:event_txtExercicioOfActionPerformed

	private void txtExercicioOfFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtExercicioOfFocusLost
	}//GEN-LAST:event_txtExercicioOfFocusLost

	private void txtExercicioOfKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtExercicioOfKeyPressed
	}//GEN-LAST:event_txtExercicioOfKeyPressed
}
