/*
 * Keeps a Swing table's data as a list of Row objects, each holding one Cell per column as the
 * columns stood when the row was created. A Cell carries its value, its editable flag and a text
 * colour. addColumn fires a structure change, while addRow, removeRow and clearRows fire row
 * events, with optional silence for bulk loads. getValueAt, setValueAt and isCellEditable all go
 * through getCellAt, so the JTable sees each cell's own data and editable flag. Rows do not grow
 * when a column is added later, so columns must exist before rows are created.
 */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Modelo de tabela por linhas e células. Cada célula guarda seu dado, sua cor de texto e se pode
 * ser editada; as células nascem somente leitura.
 */
public class EddyTableModel extends AbstractTableModel {

    /**
     * Column definitions in model order; the list index is the model column index used by
     * getColumnName and getColumn.
     */
    private final List<Column> colunas = new ArrayList<Column>();
    /**
     * Rows in model order; the position in this list is the row index sent in every table event.
     */
    private final List<Row> linhas = new ArrayList<Row>();

    /** Filtro aplicado a um valor antes de ele entrar numa célula; devolve o valor a gravar. */
    public interface ExternalFilter {

        Object filter(EddyTableModel model, Object value, int row, int col);
    }

    /** Definição de coluna: título, alinhamento (SwingConstants) e tipo (java.sql.Types). */
    public static class Column {

        private String titulo = "";
        private int alinhamento = SwingConstants.LEFT;
        private int tipo;

        public void setColumn(String titulo) {
            this.titulo = titulo;
        }

        public void setAlign(int alinhamento) {
            this.alinhamento = alinhamento;
        }

        public void setDataType(int tipo) {
            this.tipo = tipo;
        }

        int getAlign() {
            return alinhamento;
        }
    }

    public static class Cell {

        private Object dado;
        /**
         * Starts false, so every new cell is read-only until setEditable or setRowEditable turns
         * it on.
         */
        private boolean editavel;
        /**
         * Starts null, the default colour, until setForeground or setRowForeground sets it.
         */
        private Color corTexto;

        public Object getData() {
            return dado;
        }

        public void setEditable(boolean editavel) {
            this.editavel = editavel;
        }

        public void setForeground(Color cor) {
            this.corTexto = cor;
        }

        boolean isEditable() {
            return editavel;
        }

        Color getForeground() {
            return corTexto;
        }
    }

    public static class Row {

        private final Cell[] celulas;

        /**
         * Every cell is created up front, so getCell never returns null; a cellCount of 0 gives a
         * row with no cells.
         */
        public Row(int cellCount) {
            celulas = new Cell[cellCount];
            for (int i = 0; i < cellCount; i++) {
                celulas[i] = new Cell();
            }
        }

        public void setCellData(int col, Object dado) {
            // Writes straight to the cell without firing an event, so a row already on screen only
            // repaints after a model event such as setValueAt.
            celulas[col].dado = dado;
        }

        public Cell getCell(int col) {
            return celulas[col];
        }

        public int getCellCount() {
            return celulas.length;
        }

        /** Cor do texto de todas as células da linha; null volta à cor padrão. */
        public void setRowForeground(Color cor) {
            for (Cell c : celulas) {
                c.corTexto = cor;
            }
        }

        /**
         * Sets the flag on every cell of the row at once; a single cell is changed through
         * getCell(col).setEditable.
         */
        public void setRowEditable(boolean editavel) {
            for (Cell c : celulas) {
                c.editavel = editavel;
            }
        }
    }

    public void addColumn(Column coluna) {
        colunas.add(coluna);
        // The JTable rebuilds its columns from this event; rows added earlier keep their old cell
        // count.
        fireTableStructureChanged();
    }

    Column getColumn(int col) {
        return colunas.get(col);
    }

    public Row addRow() {
        return addRow(true);
    }

    /** Acrescenta uma linha vazia; com notify false nenhum evento é disparado. */
    public Row addRow(boolean notify) {
        // The new row gets one cell per column currently defined.
        Row r = new Row(colunas.size());
        linhas.add(r);
        if (notify) {
            // The appended row is the last one, so with 3 rows before the call the event covers
            // row 3 only.
            fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        }
        return r;
    }

    public void clearRows() {
        clearRows(true);
    }

    /**
     * With notify false the table is not told about the removal until some later event reaches it.
     */
    public void clearRows(boolean notify) {
        linhas.clear();
        if (notify) {
            fireTableDataChanged();
        }
    }

    public Row getRow(int row) {
        return linhas.get(row);
    }

    public int getRowIndex(Row r) {
        // Row does not override equals, so this finds the same instance and returns -1 for a row
        // not in the model.
        return linhas.indexOf(r);
    }

    public void removeRow(int row) {
        linhas.remove(row);
        // Later rows move up one index, so indices held by callers shift after this call.
        fireTableRowsDeleted(row, row);
    }

    public Cell getCellAt(int row, int col) {
        // Shared lookup for getValueAt, setValueAt and isCellEditable; a row or column out of
        // range throws an index exception.
        return linhas.get(row).getCell(col);
    }

    @Override
    public int getRowCount() {
        return linhas.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.size();
    }

    @Override
    public String getColumnName(int col) {
        return colunas.get(col).titulo;
    }

    @Override
    public Object getValueAt(int row, int col) {
        return getCellAt(row, col).dado;
    }

    @Override
    public void setValueAt(Object valor, int row, int col) {
        // Does not check the editable flag; JTable only calls it for cells where isCellEditable
        // returned true, but direct calls write any cell.
        getCellAt(row, col).dado = valor;
        fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return getCellAt(row, col).editavel;
    }
}
