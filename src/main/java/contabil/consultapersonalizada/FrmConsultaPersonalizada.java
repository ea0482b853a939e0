/*
 * Edits the custom queries of one application in a modal dialog. The list on the left selects a
 * query; exibir copies it into the name, menu and SQL fields and records its id in id_consulta.
 * salvar inserts when that id is null and updates otherwise. Saves and deletions each run in their
 * own transaction from novaTransacao and then reload the list through preencher. A successful save
 * or delete sets alterado, which the windowClosed listener reads. Testar runs the text currently
 * in the editor, saved or not, in FrmExibirConsultaPersonalizada.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Consulta Personalizada: cria, altera, testa e exclui as consultas (CONSULTA_PERSONALIZADA) do
 * aplicativo, cada uma com nome, menu (CONSULTA_MENU) e SQL, que pode usar :EXERCICIO, :MES e
 * :ORGAO. O menu Consultas Personalizadas só é montado no login: ao fechar depois de gravar ou
 * excluir, o callback é chamado (a janela principal oferece o logoff).
 */
public class FrmConsultaPersonalizada extends HotkeyDialog {

    private final Acesso acesso;
    private final String aplicativo;
    private final int exercicio;
    private final byte mes;
    private final String orgao;
    /**
     * Not final: it is set after construction through setCallback and may stay null.
     */
    private Callback callback;
    private boolean alterado;
    /**
     * The selected query's id, or null when the fields hold a new query.
     */
    private Integer id_consulta;
    private final JList<CampoValor> lstConsultas = new JList<>();
    private final JTextField txtNome = new JTextField(40);
    private final JComboBox<CampoValor> cbMenu = new JComboBox<>();
    private final JTextArea txtSql = new JTextArea(14, 60);

    public FrmConsultaPersonalizada(Frame parent, Acesso acesso, int exercicio, String aplicativo,
            String login, byte mes, String texto, String orgao) {
        super(parent, true);
        this.acesso = acesso;
        this.aplicativo = aplicativo;
        this.exercicio = exercicio;
        this.mes = mes;
        this.orgao = orgao;
        setTitle("Consulta Personalizada");
        // DISPOSE_ON_CLOSE makes closing dispose the dialog, which is what makes windowClosed
        // fire; the F5 key and the close button dispose it as well.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (alterado && callback != null) callback.acao();
            }
        });
        try {
            // Menus are read once here, so menus created while the dialog is open do not appear
            // until it is reopened.
            cbMenu.setModel(new DefaultComboBoxModel<>(Formulario.itens(acesso.getConexao(),
                    "SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU ORDER BY NOME")));
        } catch (SQLException e) {
            Util.erro("Falha ao ler os menus.", e);
        }
        lstConsultas.addListSelectionListener(e -> {
            // Skips the intermediate adjusting events so that exibir queries once per selection
            // change.
            if (!e.getValueIsAdjusting()) exibir();
        });
        txtSql.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JScrollPane scrSql = new JScrollPane(txtSql);
        scrSql.setBorder(BorderFactory.createTitledBorder("SQL (parâmetros: :EXERCICIO, :MES, :ORGAO)"));
        JPanel pnlConsulta = new JPanel(new BorderLayout());
        pnlConsulta.add(Formulario.criar("Nome:", txtNome, "Menu:", cbMenu), BorderLayout.NORTH);
        pnlConsulta.add(scrSql);
        JScrollPane scrConsultas = new JScrollPane(lstConsultas);
        scrConsultas.setPreferredSize(new Dimension(220, 300));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        String[] rotulos = {"Novo", "Salvar", "Excluir", "Testar", "F5 - Fechar"};
        // Paired with the labels by index; the close button disposes the dialog just like
        // eventoF5.
        Runnable[] acoes = {this::novo, this::salvar, this::excluir, this::testar, this::dispose};
        for (int i = 0; i < rotulos.length; i++) {
            Runnable acao = acoes[i];
            JButton b = new JButton(rotulos[i]);
            b.addActionListener(e -> acao.run());
            botoes.add(b);
        }
        add(scrConsultas, BorderLayout.WEST);
        add(pnlConsulta);
        add(botoes, BorderLayout.SOUTH);
        // No id is given, so the dialog opens with nothing selected and empty fields.
        preencher(null);
        setSize(900, 560);
        setLocationRelativeTo(parent);
    }

    /** Chamado ao fechar, quando alguma consulta foi gravada ou excluída. */
    public void setCallback(Callback valor) {
        callback = valor;
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    private void preencher(Integer selecionar) {
        try {
            lstConsultas.setListData(Formulario.itens(acesso.getConexao(),
                    "SELECT ID_CONSULTA, NOME FROM CONSULTA_PERSONALIZADA WHERE ID_APLICATIVO = ? ORDER BY NOME", aplicativo));
        } catch (SQLException e) {
            Util.erro("Falha ao ler as consultas.", e);
        }
        // Only runs when an id is given. Ids are compared as text, and selecting the row fires the
        // listener that loads it.
        for (int i = 0; selecionar != null && i < lstConsultas.getModel().getSize(); i++) {
            if (lstConsultas.getModel().getElementAt(i).getId().equals(selecionar.toString())) lstConsultas.setSelectedIndex(i);
        }
        // Also called directly, so the fields and id_consulta are reset when nothing ends up
        // selected.
        exibir();
    }

    private void novo() {
        lstConsultas.clearSelection();
        exibir();
    }

    private void exibir() {
        CampoValor c = lstConsultas.getSelectedValue();
        id_consulta = c == null ? null : Integer.valueOf(c.getId());
        // Field values for a new query: empty name, no menu, empty SQL.
        Object[] l = {"", null, ""};
        if (id_consulta != null) {
            try {
                l = Acesso.consultar(acesso.getConexao(), "SELECT NOME, ID_CONSULTA_MENU, SQL_CONSULTA "
                        + "FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?", id_consulta).get(0);
            } catch (SQLException e) {
                Util.erro("Falha ao ler a consulta.", e);
            }
        }
        txtNome.setText(Util.extrairStr(l[0]));
        Util.selecionarItemCombo(Util.extrairStr(l[1]), cbMenu);
        // texto turns the stored SQL into a String, including when the driver returns it as bytes.
        txtSql.setText(FrmExibirConsultaPersonalizada.texto(l[2]));
        // Puts the caret at the start so the SQL is shown from its first line.
        txtSql.setCaretPosition(0);
    }

    private void salvar() {
        String nome = txtNome.getText().trim(), sql = txtSql.getText().trim();
        CampoValor menu = (CampoValor) cbMenu.getSelectedItem();
        // Checks the name, then the menu, then the SQL, and reports only the first one missing.
        String erro = nome.isEmpty() ? "Informe o nome da consulta!"
                : menu == null ? "Selecione o menu! Os menus são cadastrados em Manutenção > Menu Consulta."
                : sql.isEmpty() ? "Informe o SQL da consulta!" : null;
        if (erro != null) {
            Util.mensagemAlerta(erro);
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            // ID_CONSULTA comes last in both statements, so the same array feeds the INSERT
            // columns and the UPDATE's WHERE.
            Object[] valores = {Integer.valueOf(menu.getId()), aplicativo, nome, sql, id_consulta};
            if (id_consulta == null) {
                // A new id is one more than the highest existing one, or 1 when the table is
                // empty, read in the same transaction.
                List<Object[]> max = Acesso.consultar(c, "SELECT COALESCE(MAX(ID_CONSULTA), 0) + 1 FROM CONSULTA_PERSONALIZADA");
                valores[4] = ((Number) max.get(0)[0]).intValue();
                Acesso.executar(c, "INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA_MENU, ID_APLICATIVO, NOME, "
                        + "SQL_CONSULTA, ID_CONSULTA) VALUES (?, ?, ?, ?, ?)", valores);
            } else {
                Acesso.executar(c, "UPDATE CONSULTA_PERSONALIZADA SET ID_CONSULTA_MENU = ?, ID_APLICATIVO = ?, "
                        + "NOME = ?, SQL_CONSULTA = ? WHERE ID_CONSULTA = ?", valores);
            }
            c.commit();
            alterado = true;
            // valores[4] now holds the new or existing id, so the saved query is selected again
            // after the reload.
            preencher((Integer) valores[4]);
        } catch (SQLException e) {
            Util.erro("Falha ao salvar a consulta.", e);
        }
    }

    private void excluir() {
        CampoValor consulta = lstConsultas.getSelectedValue();
        if (consulta == null) {
            Util.mensagemAlerta("Selecione uma consulta!");
        } else if (Util.confirmado("Excluir a consulta " + consulta + "?")) {
            try (Connection c = acesso.novaTransacao()) {
                // id_consulta was set by exibir from this same selection.
                Acesso.executar(c, "DELETE FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?", id_consulta);
                c.commit();
                alterado = true;
            } catch (SQLException e) {
                Util.erro("Falha ao excluir a consulta.", e);
            }
            // The list is reloaded even after a failed delete, leaving no selection and empty
            // fields.
            preencher(null);
        }
    }

    /** Executa o SQL da tela, gravado ou não. */
    private void testar() {
        if (txtSql.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o SQL da consulta!");
            return;
        }
        // The name and SQL are passed untrimmed, straight from the fields, with this dialog's
        // exercise, month and organ.
        new FrmExibirConsultaPersonalizada((Frame) getOwner(), acesso, new String[] {txtNome.getText(), txtSql.getText()},
                exercicio, mes, orgao).setVisible(true);
    }
}
