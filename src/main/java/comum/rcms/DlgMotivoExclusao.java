/*
 * Marks one RCMS as deleted after asking for a reason. Excluir checks the reason and writes it in
 * its own transaction. It then updates the caller's grid row, closes and reports true; Cancelar
 * only closes and reports false. The grid changes and the callback come only after the commit, so
 * a failed update leaves both untouched and the dialog open.
 */
package comum.rcms;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Pede o motivo e exclui a RCMS (EXCLUIDA = 'S', motivo em JUSTIFICATIVA_ADM). O motivo vai para a
 * coluna 6 da linha da grade, que deixa de ser editável, e o callback recebe se a RCMS foi excluída.
 */
public class DlgMotivoExclusao extends HotkeyDialog {

    private final JTextArea txtMotivo = new JTextArea(5, 40);

    public DlgMotivoExclusao(final Acesso acesso, final String id_rcms, final EddyTableModel modelo, final int linha,
            final String orgao, final int exercicio, final Callback callback) {
        super(null, true);
        setTitle("Motivo da Exclusão");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel corpo = new JPanel(new BorderLayout(0, 4));
        corpo.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        corpo.add(new JLabel("Informe o motivo da exclusão da RCMS " + id_rcms + ":"), BorderLayout.NORTH);
        txtMotivo.setLineWrap(true);
        txtMotivo.setWrapStyleWord(true);
        corpo.add(new JScrollPane(txtMotivo), BorderLayout.CENTER);
        getContentPane().add(corpo, BorderLayout.CENTER);

        JButton btnExcluir = new JButton("Excluir");
        btnExcluir.addActionListener(e -> {
            // The reason is trimmed, so whitespace alone counts as empty.
            String motivo = txtMotivo.getText().trim();
            if (motivo.isEmpty()) {
                Util.mensagemAlerta("Informe o motivo da exclusão!");
                return;
            }
            // try-with-resources closes the statement and the connection. The commit is explicit,
            // so an SQLException skips it.
            try (Connection c = acesso.novaTransacao();
                    PreparedStatement st = c.prepareStatement("UPDATE RCMS SET EXCLUIDA = 'S', JUSTIFICATIVA_ADM = ?"
                            + " WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?")) {
                st.setString(1, motivo);
                // id_rcms must hold digits; otherwise parseInt throws NumberFormatException, which
                // this catch does not handle.
                st.setInt(2, Integer.parseInt(id_rcms));
                st.setString(3, orgao);
                st.setInt(4, exercicio);
                st.executeUpdate();
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao excluir RCMS!", ex);
                return;
            }
            modelo.setValueAt(motivo, linha, 6);
            // Locks the row's first cell so the deleted RCMS can't be edited in the grid.
            modelo.getCellAt(linha, 0).setEditable(false);
            dispose();
            // Called after dispose, so the callback runs with the dialog closed.
            callback.aposRemover(true);
        });
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> {
            dispose();
            callback.aposRemover(false);
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnExcluir);
        botoes.add(btnCancelar);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * The constructor's Callback parameter is this nested type, not componente.Callback, which is
     * not imported here.
     */
    public interface Callback {

        void aposRemover(boolean removido);
    }
}
