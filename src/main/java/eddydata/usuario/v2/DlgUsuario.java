/*
 * Modal dialog with a Users tab, which lists USUARIO rows and edits the selected one in an
 * embedded UsuarioCad, and a Permissions tab, which shows one checkbox row per Permissao item for
 * the profile picked in the combo. The lists caminhos and padroes are filled in the constructor in
 * the same order as the table rows, so row i always refers to caminhos.get(i). Selecting a user
 * feeds UsuarioCad.exibir and the optional extra panel. Changing the profile reloads the
 * checkboxes from USUARIO_PERMISSAO, and saving replaces all of that profile's rows in one
 * transaction.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.Permissao;
import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Usuários e permissões. Aba Usuários: os usuários (UsuarioCad). Aba Permissões: para cada perfil
 * de USUARIO_PERFIL, se cada item da estrutura de permissões (os menus com nome e os itens extras,
 * como "Desbloquear RCMS") é permitido; grava em USUARIO_PERMISSAO 'S' ou 'N' por item, onde
 * FontePermissaoPadrao os lê no próximo login. O administrador (perfil 0) não tem permissões
 * gravadas. O painel extra (setInterfaceDadosExtra) recebe o usuário selecionado na propriedade
 * "ID_USUARIO" (Integer, null para nenhum).
 */
public class DlgUsuario extends HotkeyDialog {

  private final Acesso acesso;
  private final String login;
  private final UsuarioCad cad;
  private final JList<CampoValor> lstUsuarios = new JList<>();
  private final JComboBox<CampoValor> cbPerfil = new JComboBox<>();
  /**
   * Permission keys in table row order; exibirPermissoes and salvarPermissoes pair index i here
   * with row i.
   */
  private final List<String> caminhos = new ArrayList<>();
  /** O que vale sem permissão gravada: o item de menu fica habilitado, o item com ações não as executa. */
  private final List<Boolean> padroes = new ArrayList<>();
  /**
   * Column 1 reports Boolean, so JTable draws it as a checkbox, and it is the only editable
   * column.
   */
  private final DefaultTableModel permissoes = new DefaultTableModel(new Object[] {"Item", "Permitir"}, 0) {
    @Override
    public Class<?> getColumnClass(int c) {
      return c == 1 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int r, int c) {
      return c == 1;
    }
  };
  private final JTable tblPermissoes = new JTable(permissoes);
  private final JTabbedPane abas = new JTabbedPane();
  private final JLabel lblUsuarioExtra = new JLabel();
  private JPanel extra;

  public DlgUsuario(Frame parent, Acesso acesso, Permissao permissao, String aplicativo, int perfil,
      String orgao, String login) {
    super(parent, true);
    this.acesso = acesso;
    this.login = login;
    // false gives the full form with the profile combo, for editing any user.
    cad = new UsuarioCad(acesso, false);
    setTitle("Usuários e Permissões");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    lstUsuarios.addListSelectionListener(e -> {
      // Acts once the selection settles, not on every intermediate event while the selection is
      // being dragged.
      if (!e.getValueIsAdjusting()) selecionarUsuario();
    });
    JScrollPane scrUsuarios = new JScrollPane(lstUsuarios);
    scrUsuarios.setPreferredSize(new Dimension(220, 300));
    JPanel pnlUsuarios = new JPanel(new BorderLayout());
    pnlUsuarios.add(scrUsuarios, BorderLayout.WEST);
    pnlUsuarios.add(cad);
    pnlUsuarios.add(botoes(botao("Novo", () -> {
      // Clearing the selection makes exibir(null) blank the form, so the next save inserts a new
      // user.
      lstUsuarios.clearSelection();
      selecionarUsuario();
    }), botao("Salvar", this::salvarUsuario),
        botao("Excluir", this::excluirUsuario)), BorderLayout.SOUTH);
    abas.addTab("Usuários", pnlUsuarios);

    for (Map.Entry<String, String> item : permissao.getItens().entrySet()) {
      String caminho = item.getKey(), descricao = item.getValue();
      // Depth comes from the number of ", " parts: "A, B, C" gives 3 parts and level 1, indented
      // by six spaces; "A" gives -1, which Math.max turns into 0.
      int nivel = caminho.split(", ").length - 2;
      caminhos.add(caminho);
      // An item with actions starts unchecked and a plain menu item starts checked.
      padroes.add(!permissao.temAcoes(caminho));
      // Without a description the label is the last segment of the key, e.g. "A, B" shows "B". The
      // true in column 1 is a placeholder that exibirPermissoes overwrites.
      permissoes.addRow(new Object[] {"      ".repeat(Math.max(nivel, 0))
          + (descricao != null ? descricao : caminho.substring(caminho.lastIndexOf(", ") + 2)), true});
    }
    tblPermissoes.getColumnModel().getColumn(0).setPreferredWidth(400);
    // Each profile change reloads the checkboxes for that profile.
    cbPerfil.addActionListener(e -> exibirPermissoes());
    JPanel pnlPerfil = new JPanel(new BorderLayout());
    pnlPerfil.add(Formulario.criar("Perfil:", cbPerfil));
    pnlPerfil.add(botoes(botao("Novo perfil", this::novoPerfil)), BorderLayout.EAST);
    JPanel pnlPermissoes = new JPanel(new BorderLayout());
    pnlPermissoes.add(pnlPerfil, BorderLayout.NORTH);
    pnlPermissoes.add(new JScrollPane(tblPermissoes));
    pnlPermissoes.add(botoes(botao("Salvar permissões", this::salvarPermissoes)), BorderLayout.SOUTH);
    abas.addTab("Permissões", pnlPermissoes);

    add(abas);
    add(botoes(botao("F5 - Fechar", this::dispose)), BorderLayout.SOUTH);
    preencherUsuarios(null);
    // Also loads the permissions, because a DefaultComboBoxModel built from a non-empty array
    // starts with its first profile selected.
    preencherPerfis(null);
    setSize(780, 540);
    setLocationRelativeTo(parent);
  }

  @Override
  protected void eventoF5() {
    dispose();
  }

  /** Painel exibido numa aba própria, que acompanha o usuário selecionado. */
  public void setInterfaceDadosExtra(JPanel valor) {
    // Kept so selecionarUsuario can pass the selected id to this panel from now on; the call at
    // the end pushes the current selection right away.
    extra = valor;
    JPanel aba = new JPanel(new BorderLayout());
    lblUsuarioExtra.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
    aba.add(lblUsuarioExtra, BorderLayout.NORTH);
    aba.add(valor);
    abas.addTab("Dados extras", aba);
    selecionarUsuario();
  }

  private static JButton botao(String texto, Runnable acao) {
    JButton b = new JButton(texto);
    b.addActionListener(e -> acao.run());
    return b;
  }

  private static JPanel botoes(JButton... botoes) {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (JButton b : botoes) p.add(b);
    return p;
  }

  private void preencherUsuarios(Integer selecionar) {
    try {
      // Each item's id is ID_USUARIO and its text is LOGIN followed by " - NOME"; when NOME is
      // null the concatenation is null and COALESCE leaves just LOGIN.
      lstUsuarios.setListData(Formulario.itens(acesso.getConexao(),
          "SELECT ID_USUARIO, LOGIN || COALESCE(' - ' || NOME, '') FROM USUARIO ORDER BY LOGIN"));
    } catch (SQLException e) {
      Util.erro("Falha ao ler os usuários.", e);
    }
    // Reselects the user whose id string matches selecionar; with null nothing is reselected.
    for (int i = 0; selecionar != null && i < lstUsuarios.getModel().getSize(); i++) {
      if (lstUsuarios.getModel().getElementAt(i).getId().equals(selecionar.toString())) lstUsuarios.setSelectedIndex(i);
    }
    // Called directly so the form, the extra panel and the label follow whatever is selected after
    // the reload.
    selecionarUsuario();
  }

  private Integer idSelecionado() {
    CampoValor u = lstUsuarios.getSelectedValue();
    // The item id is parsed back to Integer; null means no selection, which the form treats as a
    // new user.
    return u == null ? null : Integer.valueOf(u.getId());
  }

  private void selecionarUsuario() {
    cad.exibir(idSelecionado());
    // putClientProperty fires a property change when the value changes, so the panel can listen
    // for "ID_USUARIO".
    if (extra != null) extra.putClientProperty("ID_USUARIO", idSelecionado());
    CampoValor u = lstUsuarios.getSelectedValue();
    lblUsuarioExtra.setText("Usuário: " + (u == null ? "nenhum selecionado" : u));
  }

  private void salvarUsuario() {
    Integer id = cad.salvar();
    // Reloads the list and reselects the saved id, so a user just inserted becomes the selected
    // one.
    if (id != null) preencherUsuarios(id);
  }

  private void excluirUsuario() {
    CampoValor u = lstUsuarios.getSelectedValue();
    if (u == null) {
      Util.mensagemAlerta("Selecione um usuário!");
    } else if (u.toString().split(" - ")[0].equalsIgnoreCase(login)) {
      Util.mensagemAlerta("O usuário não pode excluir a si mesmo!");
    } else if (Util.confirmado("Excluir o usuário " + u + "?")) {
      // Rows in ADMINISTRACAO_USUARIO are deleted before the user, and commit runs only after both
      // statements succeed.
      try (Connection c = acesso.novaTransacao()) {
        Acesso.executar(c, "DELETE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ?", idSelecionado());
        Acesso.executar(c, "DELETE FROM USUARIO WHERE ID_USUARIO = ?", idSelecionado());
        c.commit();
      } catch (SQLException e) {
        Util.erro("Falha ao excluir o usuário.", e);
      }
      // The list is reloaded whether or not the deletion succeeded.
      preencherUsuarios(null);
    }
  }

  private void preencherPerfis(CampoValor selecionar) {
    try {
      cbPerfil.setModel(new DefaultComboBoxModel<>(Formulario.itens(acesso.getConexao(),
          "SELECT ID_PERFIL, NOME FROM USUARIO_PERFIL WHERE ID_PERFIL > 0 ORDER BY NOME")));
    } catch (SQLException e) {
      Util.erro("Falha ao ler os perfis.", e);
    }
    if (selecionar != null) Util.selecionarItemCombo(selecionar.getId(), cbPerfil);
    // Keeps the profile combo in UsuarioCad in step, so a profile just created can be given to a
    // user right away.
    cad.preencherPerfis();
    exibirPermissoes();
  }

  private void novoPerfil() {
    String nome = JOptionPane.showInputDialog(this, "Nome do novo perfil:");
    if (nome == null || nome.trim().isEmpty()) return;
    try (Connection c = acesso.novaTransacao()) {
      // Next id is the largest plus one; an empty table gives 1.
      int id = ((Number) Acesso.consultar(c, "SELECT COALESCE(MAX(ID_PERFIL), 0) + 1 FROM USUARIO_PERFIL").get(0)[0]).intValue();
      Acesso.executar(c, "INSERT INTO USUARIO_PERFIL (ID_PERFIL, NOME) VALUES (?, ?)", id, nome.trim());
      c.commit();
      preencherPerfis(new CampoValor(nome, String.valueOf(id)));
    } catch (SQLException e) {
      Util.erro("Falha ao criar o perfil.", e);
    }
  }

  /** Itens sem permissão gravada aparecem como valem no programa (padroes). */
  private void exibirPermissoes() {
    // Stays empty when no profile is selected, so every row then shows its default.
    Map<String, Object> gravadas = new HashMap<>();
    CampoValor perfil = (CampoValor) cbPerfil.getSelectedItem();
    if (perfil != null) {
      try {
        for (Object[] l : Acesso.consultar(acesso.getConexao(),
            "SELECT ITEM, ACAO FROM USUARIO_PERMISSAO WHERE ID_PERFIL = ?", Integer.valueOf(perfil.getId()))) {
          gravadas.put((String) l[0], l[1]);
        }
      } catch (SQLException e) {
        Util.erro("Falha ao ler as permissões.", e);
      }
    }
    for (int i = 0; i < caminhos.size(); i++) {
      Object acao = gravadas.get(caminhos.get(i));
      // A stored "S" checks the row, any other stored value unchecks it, and a missing item shows
      // its default from padroes.
      permissoes.setValueAt(acao == null ? padroes.get(i) : "S".equals(acao), i, 1);
    }
  }

  private void salvarPermissoes() {
    CampoValor perfil = (CampoValor) cbPerfil.getSelectedItem();
    if (perfil == null) {
      Util.mensagemAlerta("Selecione um perfil!");
      return;
    }
    // Commits a checkbox still being edited so its value is read below.
    if (tblPermissoes.isEditing()) tblPermissoes.getCellEditor().stopCellEditing();
    int id = Integer.parseInt(perfil.getId());
    try (Connection c = acesso.novaTransacao()) {
      // Deletes and reinserts every item, so after saving each item of the profile has exactly one
      // row, 'S' or 'N', defaults included.
      Acesso.executar(c, "DELETE FROM USUARIO_PERMISSAO WHERE ID_PERFIL = ?", id);
      try (PreparedStatement ps = c.prepareStatement("INSERT INTO USUARIO_PERMISSAO (ID_PERFIL, ITEM, ACAO) VALUES (?, ?, ?)")) {
        for (int i = 0; i < caminhos.size(); i++) {
          ps.setInt(1, id);
          ps.setString(2, caminhos.get(i));
          // Boolean.TRUE.equals also maps a null cell to "N".
          ps.setString(3, Boolean.TRUE.equals(permissoes.getValueAt(i, 1)) ? "S" : "N");
          ps.addBatch();
        }
        ps.executeBatch();
      }
      c.commit();
      Util.mensagemInformacao("Permissões salvas. Valem a partir do próximo login.");
    } catch (SQLException e) {
      Util.erro("Falha ao salvar as permissões.", e);
    }
  }
}
