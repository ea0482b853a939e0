/*
 * Modal search over materials that have a balance row in one stock, by name fragment or code
 * prefix, with the results in a read-only table. buscar() runs on opening and on each Buscar click
 * or action in the text field; it replaces the rows and selects the first. Selecionar or a
 * double-click passes the chosen row to the callback and disposes. Cancelar, F5 or closing the
 * window disposes without a choice. The respondido flag makes the callback fire at most once, even
 * though disposing after a selection also reaches windowClosed.
 */
package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Busca dos materiais do estoque, pelo início do código (###.####) ou por parte do nome. O
 * material escolhido (ou null, ao cancelar) vai para o callback. Grupo, exercício, órgão, despesa
 * e as opções não restringem a busca.
 */
public class DlgBuscaMaterial extends HotkeyDialog {

    private final Acesso acesso;
    private final int id_estoque;
    private final Callback callback;
    /**
     * Index 1 means search by code; buscar() reads the index, not the text.
     */
    private final JComboBox<String> cbxPor = new JComboBox<String>(new String[]{"Nome", "Código"});
    private final JTextField txtBusca = new JTextField(25);
    /**
     * Cells are read-only, so a double-click selects the row instead of starting an edit.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new String[]{"Código", "Nome", "Unidade"}, 0) {
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };
    private final JTable tblMaterial = new JTable(modelo);
    /**
     * Set on the first response, so later calls, including the one from windowClosed after a
     * selection, are ignored.
     */
    private boolean respondido;

    public DlgBuscaMaterial(Acesso acesso, int id_estoque, int id_grupo, Callback callback, int exercicio,
            String orgao, String despesa, boolean opcao1, boolean opcao2) {
        super(null, true);
        this.acesso = acesso;
        this.id_estoque = id_estoque;
        this.callback = callback;
        setTitle("Buscar Material");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Every dispose path ends here; if nothing was chosen yet, the callback receives null.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                responder(null);
            }
        });
        JButton btnBuscar = new JButton("Buscar");
        btnBuscar.addActionListener(e -> buscar());
        txtBusca.addActionListener(e -> buscar());
        JPanel pnlBusca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBusca.add(new JLabel("Buscar por:"));
        pnlBusca.add(cbxPor);
        pnlBusca.add(txtBusca);
        pnlBusca.add(btnBuscar);
        add(pnlBusca, BorderLayout.NORTH);

        tblMaterial.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblMaterial.getColumnModel().getColumn(1).setPreferredWidth(400);
        tblMaterial.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    selecionar();
                }
            }
        });
        add(new JScrollPane(tblMaterial), BorderLayout.CENTER);

        JButton btnSelecionar = new JButton("Selecionar");
        btnSelecionar.addActionListener(e -> selecionar());
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotoes.add(btnSelecionar);
        pnlBotoes.add(btnCancelar);
        add(pnlBotoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnSelecionar);
        setSize(640, 420);
        setLocationRelativeTo(null);
        // Runs once on opening with whatever the search field holds.
        buscar();
    }

    private void buscar() {
        boolean porCodigo = cbxPor.getSelectedIndex() == 1;
        modelo.setRowCount(0);
        // The join keeps only materials with a saldo row in id_estoque. The search mode changes
        // only the last condition and the sort: code prefix ordered by id, or name fragment
        // ordered by name.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE"
                + " FROM ESTOQUE_MATERIAL M JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL WHERE S.ID_ESTOQUE = ? AND "
                + (porCodigo ? "M.ID_MATERIAL STARTING WITH ? ORDER BY M.ID_MATERIAL" : "M.NOME CONTAINING ? ORDER BY M.NOME"))) {
            ps.setInt(1, id_estoque);
            // A code search is unmasked with the same ###.#### pattern the table uses for display,
            // so it is compared against raw ids.
            ps.setString(2, porCodigo ? Util.desmascarar("###.####", txtBusca.getText().trim()) : txtBusca.getText().trim());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Ids are shown masked; selecionar() reverses this before building the Material.
                modelo.addRow(new Object[]{Util.mascarar("###.####", rs.getString(1)), rs.getString(2), rs.getString(3)});
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os materiais.", e);
        }
        // Preselects the first hit, so Selecionar works without clicking a row.
        if (modelo.getRowCount() > 0) {
            tblMaterial.setRowSelectionInterval(0, 0);
        }
    }

    private void selecionar() {
        // A view index; the table installs no sorter, so it equals the model row read below.
        int r = tblMaterial.getSelectedRow();
        if (r < 0) {
            Util.mensagemAlerta("Selecione um material!");
            return;
        }
        // The Material gets the unmasked id and the name; the unit column is not passed on.
        responder(new Material(Util.desmascarar("###.####", (String) modelo.getValueAt(r, 0)), (String) modelo.getValueAt(r, 1)));
        // Disposed after responding, so the windowClosed that follows finds respondido already
        // set.
        dispose();
    }

    /** Chama o callback uma só vez: com o escolhido, ou com null quando a janela fecha sem escolha. */
    private void responder(Material material) {
        if (!respondido) {
            respondido = true;
            callback.acao(material);
        }
    }

    @Override
    protected void eventoF5() {
        // F5 closes like Cancelar, so the callback receives null unless a choice was already made.
        dispose();
    }

    public interface Callback {

        void acao(Material material);
    }

    /**
     * Only this dialog can create instances, through the private constructor.
     */
    public static class Material {

        private final String id_material;
        private final String nome;

        private Material(String id_material, String nome) {
            this.id_material = id_material;
            this.nome = nome;
        }

        public String getId_material() {
            return id_material;
        }

        public String getNome() {
            return nome;
        }
    }
}
