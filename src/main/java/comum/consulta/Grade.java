/*
 * Static helpers shared by the query windows. modelo builds an EddyTableModel of titled, aligned
 * columns, installs it on the table and sets each column's renderer and preferred width. montar
 * lays out a search row, the scrolling table and a close button with GroupLayout. It sends both
 * the button and Enter in the search field to the same callback, then sizes and centres the
 * window. Both callers shown call modelo before montar.
 */
package comum.consulta;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/** Apoio das telas de consulta: a grade somente leitura. */
public final class Grade {

    /**
     * Only static helpers, so instances are never created.
     */
    private Grade() {
    }

    /**
     * Põe na tabela um EddyTableModel com as colunas dadas. alinhamentos tem uma letra por coluna:
     * E (esquerda), C (centro) ou D (direita).
     */
    public static EddyTableModel modelo(JTable tabela, String alinhamentos, int[] larguras, String... titulos) {
        EddyTableModel m = new EddyTableModel();
        // The number of titles sets the column count. alinhamentos and larguras need at least that
        // many entries, or charAt and the array index throw. Any letter other than D or C gives
        // left alignment.
        for (int i = 0; i < titulos.length; i++) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            char a = alinhamentos.charAt(i);
            c.setAlign(a == 'D' ? SwingConstants.RIGHT : a == 'C' ? SwingConstants.CENTER : SwingConstants.LEFT);
            m.addColumn(c);
        }
        // The model is installed before the column model is touched. JTable creates its columns
        // from the model in setModel, and getColumn(i) needs them to exist.
        tabela.setModel(m);
        for (int i = 0; i < titulos.length; i++) {
            tabela.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tabela.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
        }
        return m;
    }

    /**
     * Monta a janela de consulta, centralizada: rótulo, campo de busca e Pesquisar (ou Enter no campo)
     * que chamam pesquisar, a tabela e Fechar.
     */
    public static void montar(JFrame janela, String rotulo, JTextField busca, int larguraBusca, JTable tabela,
            int largura, int altura, Runnable pesquisar) {
        janela.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JLabel lblBusca = new JLabel(rotulo);
        JButton btnPesquisar = new JButton("Pesquisar");
        JButton btnFechar = new JButton("Fechar");
        JScrollPane scr = new JScrollPane(tabela);
        // The button and Enter in the field run the same callback, so both searches behave alike.
        btnPesquisar.addActionListener(e -> pesquisar.run());
        busca.addActionListener(e -> pesquisar.run());
        btnFechar.addActionListener(e -> janela.dispose());
        GroupLayout l = new GroupLayout(janela.getContentPane());
        janela.getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        // Horizontally, the search row keeps the field at its fixed width, the table starts at
        // largura and may stretch, and Fechar sits on the trailing edge.
        l.setHorizontalGroup(l.createParallelGroup()
                .add(l.createSequentialGroup().add(lblBusca).add(busca, GroupLayout.PREFERRED_SIZE, larguraBusca, GroupLayout.PREFERRED_SIZE).add(btnPesquisar))
                .add(scr, GroupLayout.DEFAULT_SIZE, largura, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, btnFechar));
        // Vertically, the label, field and button share a baseline, and only the table grows in
        // height, from altura.
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblBusca).add(busca).add(btnPesquisar))
                .add(scr, GroupLayout.DEFAULT_SIZE, altura, Short.MAX_VALUE)
                .add(btnFechar));
        // pack sizes the window from the preferred sizes above. A null location centres it on the
        // screen.
        janela.pack();
        janela.setLocationRelativeTo(null);
    }
}
