/*
 * Lists the query menu names in name order and lets the user add, rename or delete them. Every
 * write opens its own connection from novaTransacao and commits only on success. Each write is
 * followed by preencher, which reloads the list from the database. The close button only runs the
 * caller's callback. Before deleting, the code checks CONSULTA_PERSONALIZADA for queries that
 * still use the menu.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Menu Consulta (tela embutida): os nomes de menu (CONSULTA_MENU) que agrupam as consultas
 * personalizadas em Consulta > Consultas Personalizadas. Um menu com consultas não é excluído.
 */
public class ConsultaMenu extends JPanel {

    private final Acesso acesso;
    private final JList<CampoValor> lstMenus = new JList<>();

    public ConsultaMenu(Acesso acesso, Callback callback, String aplicativo) {
        super(new BorderLayout());
        this.acesso = acesso;
        JLabel lblTitulo = new JLabel("Menu Consulta");
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 16));
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        String[] rotulos = {"Incluir", "Alterar", "Excluir", "Fechar"};
        // Labels and actions are paired by index; Incluir passes null to gravar so that it inserts
        // instead of renaming.
        Runnable[] acoes = {() -> gravar(null), this::alterar, this::excluir, callback::acao};
        for (int i = 0; i < rotulos.length; i++) {
            // Copied to a local because the lambda cannot capture the changing loop index.
            Runnable acao = acoes[i];
            JButton b = new JButton(rotulos[i]);
            b.addActionListener(e -> acao.run());
            botoes.add(b);
        }
        add(lblTitulo, BorderLayout.NORTH);
        add(new JScrollPane(lstMenus));
        add(botoes, BorderLayout.SOUTH);
        preencher();
    }

    private void preencher() {
        try {
            lstMenus.setListData(Formulario.itens(acesso.getConexao(), "SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU ORDER BY NOME"));
        } catch (SQLException e) {
            Util.erro("Falha ao ler os menus.", e);
        }
    }

    /** Inclui um menu (menu null) ou renomeia o dado. */
    private void gravar(CampoValor menu) {
        String nome = JOptionPane.showInputDialog(this, "Nome do menu:", menu == null ? "" : menu.toString());
        // Cancel returns null and a blank name is ignored, so neither case opens a transaction.
        if (nome == null || nome.trim().isEmpty()) return;
        try (Connection c = acesso.novaTransacao()) {
            if (menu == null) {
                // The new id is one more than the current maximum, or 1 on an empty table,
                // computed inside the INSERT; e.g. ids 1, 2 and 5 give 6. The name is stored
                // trimmed.
                Acesso.executar(c, "INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME) "
                        + "SELECT COALESCE(MAX(ID_CONSULTA_MENU), 0) + 1, CAST(? AS VARCHAR(100)) FROM CONSULTA_MENU", nome.trim());
            } else {
                // CampoValor holds the id as text, so it is converted to an Integer for binding.
                Acesso.executar(c, "UPDATE CONSULTA_MENU SET NOME = ? WHERE ID_CONSULTA_MENU = ?", nome.trim(), Integer.valueOf(menu.getId()));
            }
            c.commit();
        } catch (SQLException e) {
            Util.erro("Falha ao salvar o menu.", e);
        }
        // Runs whether or not the save succeeded.
        preencher();
    }

    private void alterar() {
        if (lstMenus.getSelectedValue() == null) Util.mensagemAlerta("Selecione um menu!");
        else gravar(lstMenus.getSelectedValue());
    }

    private void excluir() {
        CampoValor menu = lstMenus.getSelectedValue();
        if (menu == null) {
            Util.mensagemAlerta("Selecione um menu!");
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            // The check and the delete share one transaction. When queries exist or the user
            // declines, nothing is committed and the connection is just closed.
            if (!Acesso.consultar(c, "SELECT 1 FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA_MENU = ?", Integer.valueOf(menu.getId())).isEmpty()) {
                Util.mensagemAlerta("Existem consultas neste menu. Exclua-as ou mude-as de menu antes.");
            } else if (Util.confirmado("Excluir o menu " + menu + "?")) {
                Acesso.executar(c, "DELETE FROM CONSULTA_MENU WHERE ID_CONSULTA_MENU = ?", Integer.valueOf(menu.getId()));
                c.commit();
                // Reloaded only after a committed delete.
                preencher();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao excluir o menu.", e);
        }
    }
}
