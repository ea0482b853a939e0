package comum.consulta;

import componente.Acesso;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/** Apoio das telas de consulta: a grade somente leitura e a leitura de um SELECT com parâmetros. */
public final class Grade {

    private Grade() {
    }

    /**
     * Põe na tabela um EddyTableModel com as colunas dadas. alinhamentos tem uma letra por coluna:
     * E (esquerda), C (centro) ou D (direita).
     */
    public static EddyTableModel modelo(JTable tabela, String alinhamentos, int[] larguras, String... titulos) {
        EddyTableModel m = new EddyTableModel();
        for (int i = 0; i < titulos.length; i++) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            char a = alinhamentos.charAt(i);
            c.setAlign(a == 'D' ? SwingConstants.RIGHT : a == 'C' ? SwingConstants.CENTER : SwingConstants.LEFT);
            m.addColumn(c);
        }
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
        btnPesquisar.addActionListener(e -> pesquisar.run());
        busca.addActionListener(e -> pesquisar.run());
        btnFechar.addActionListener(e -> janela.dispose());
        GroupLayout l = new GroupLayout(janela.getContentPane());
        janela.getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup()
                .add(l.createSequentialGroup().add(lblBusca).add(busca, GroupLayout.PREFERRED_SIZE, larguraBusca, GroupLayout.PREFERRED_SIZE).add(btnPesquisar))
                .add(scr, GroupLayout.DEFAULT_SIZE, largura, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, btnFechar));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblBusca).add(busca).add(btnPesquisar))
                .add(scr, GroupLayout.DEFAULT_SIZE, altura, Short.MAX_VALUE)
                .add(btnFechar));
        janela.pack();
        janela.setLocationRelativeTo(null);
    }

    /** As linhas do SELECT, cada uma um Object[] na ordem das colunas (BLOB vira byte[]). */
    public static List<Object[]> linhas(Acesso acesso, String sql, Object... params) {
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            List<Object[]> linhas = new ArrayList<Object[]>();
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] l = new Object[n];
                    for (int i = 0; i < n; i++) {
                        Object o = rs.getObject(i + 1);
                        l[i] = o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length()) : o;
                    }
                    linhas.add(l);
                }
            }
            return linhas;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage() + "\n" + sql, e);
        }
    }
}
