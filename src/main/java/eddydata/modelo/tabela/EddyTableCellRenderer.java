/*
 * Renders the cells of an EddyTableModel with the column's alignment and the cell's own text
 * color; other models get the default rendering. View indices are converted to model indices
 * before the lookup, so moved columns or sorted rows still reach the right cell.
 */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Aplica o alinhamento da coluna e a cor de texto da célula de um EddyTableModel. */
public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The renderer instance is reused for every cell, so the color is reset to keep one cell's
        // color from carrying over to the next.
        setForeground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getModel() instanceof EddyTableModel) {
            EddyTableModel m = (EddyTableModel) table.getModel();
            int col = table.convertColumnIndexToModel(column);
            int lin = table.convertRowIndexToModel(row);
            setHorizontalAlignment(m.getColumn(col).getAlign());
            Color cor = m.getCellAt(lin, col).getForeground();
            // Selected cells keep the selection colors.
            if (cor != null && !isSelected) {
                setForeground(cor);
            }
        }
        return this;
    }
}
