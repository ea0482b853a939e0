/*
 * Shows a modal grid of the purchase's service items (those without material) whose ids appear in
 * id_itens_compra, and for each one the user picks a service from the registration-record items
 * linked to that purchase. The single combo box filled from the record is the shared editor of the
 * third column. The table model holds the item id, its description and the chosen service. Confirm
 * first checks that every row has a choice, then writes all choices in one transaction and closes
 * the dialog only after the commit succeeds.
 */
package comum.compra;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Na importação de RCMS, liga cada item de serviço da nova OF a um serviço da ata de registro da OF
 * (LICITACAO_ATAREGISTRO_ITEM.SERVICO), gravado em COMPRA_ITEM.SERVICO.
 */
public class DlgSelecionaLotes extends HotkeyDialog {

    /**
     * Only the service column can be edited, so the item id in column 0, which the update uses as
     * its key, stays exactly as it was loaded.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Item", "Item da OF", "Serviço da ata"}, 0) {
        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return coluna == 2;
        }
    };

    /** Só id_compra, id_itens_compra e orgao/exercicio escolhem os itens; os demais argumentos não mudam a tela. */
    public DlgSelecionaLotes(final Acesso acesso, String orgao, int exercicio, String id_licitacao,
            int id_modalidade, int id_compra, List<Integer> id_itens_compra, int id_fornecedor,
            List<String> descricoes_servicos) {
        super(null, true);
        setTitle("Selecionar Lotes");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JComboBox<String> cbServico = new JComboBox<String>();
        // Lists distinct non-null services, sorted, from record items without material, tied to
        // this purchase through COMPRA.ATA_REGISTRO and the organ. If nothing matches, the combo
        // is empty, no row can be filled and Confirm keeps showing the alert.
        for (Object[] l : Acesso.linhas(acesso.getConexao(), "SELECT DISTINCT AI.SERVICO FROM LICITACAO_ATAREGISTRO_ITEM AI\n"
                + "JOIN COMPRA C ON C.ATA_REGISTRO = AI.ID_ATAREGISTRO AND C.ID_ORGAO = AI.ID_ORGAO\n"
                + "WHERE C.ID_COMPRA = ? AND C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND AI.ID_MATERIAL IS NULL AND AI.SERVICO IS NOT NULL\n"
                + "ORDER BY 1", id_compra, orgao, exercicio)) {
            cbServico.addItem(l[0].toString());
        }
        // Reads every service item of the purchase and keeps only those whose id is in
        // id_itens_compra. Listed ids that are not service items of this purchase simply produce
        // no row.
        for (Object[] l : Acesso.linhas(acesso.getConexao(), "SELECT ID_ITEMCOMPRA, DESCRICAO FROM COMPRA_ITEM\n"
                + "WHERE ID_COMPRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_MATERIAL IS NULL ORDER BY ID_ITEMCOMPRA",
                id_compra, orgao, exercicio)) {
            if (id_itens_compra.contains(Util.extrairInteiro(l[0]))) {
                // The service column starts as null, which is the value Confirm treats as not
                // chosen yet.
                modelo.addRow(new Object[]{l[0], l[1], null});
            }
        }
        final JTable tabela = new JTable(modelo);
        // The same combo instance edits every row; each row keeps its own choice in the model.
        tabela.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbServico));
        tabela.getColumnModel().getColumn(0).setPreferredWidth(50);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(300);
        tabela.getColumnModel().getColumn(2).setPreferredWidth(300);
        JPanel corpo = new JPanel(new BorderLayout(0, 4));
        corpo.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        corpo.add(new JLabel("Escolha o serviço da ata de cada item de serviço da OF nº " + id_compra + ":"), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(tabela);
        scroll.setPreferredSize(new java.awt.Dimension(650, 200));
        corpo.add(scroll, BorderLayout.CENTER);
        getContentPane().add(corpo, BorderLayout.CENTER);

        getContentPane().add(okCancelar(this, "Confirmar", () -> {
            // Stopping the edit pushes a choice still held by the combo into the model; otherwise
            // the last row picked would still read as null.
            if (tabela.isEditing()) {
                tabela.getCellEditor().stopCellEditing();
            }
            // The check runs before any connection is opened, so one missing choice means nothing
            // is written.
            for (int i = 0; i < modelo.getRowCount(); i++) {
                if (modelo.getValueAt(i, 2) == null) {
                    Util.mensagemAlerta("Escolha o serviço da ata de todos os itens!");
                    return;
                }
            }
            // All updates share one transaction and are committed together after the loop. On
            // SQLException the error is shown and the dialog stays open.
            try (Connection c = acesso.novaTransacao();
                    PreparedStatement st = c.prepareStatement("UPDATE COMPRA_ITEM SET SERVICO = ? WHERE ID_ITEMCOMPRA = ?")) {
                for (int i = 0; i < modelo.getRowCount(); i++) {
                    st.setString(1, modelo.getValueAt(i, 2).toString());
                    st.setInt(2, Util.extrairInteiro(modelo.getValueAt(i, 0)));
                    st.executeUpdate();
                }
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar os serviços dos itens!", ex);
                return;
            }
            dispose();
        }), BorderLayout.SOUTH);
        pack();
    }
}
