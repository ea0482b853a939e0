/*
 * Form panel for one USUARIO row. exibir loads a row, or blanks for null, and remembers its id;
 * salvar validates the fields, rejects a login already used by another user ignoring case, then
 * inserts with the next id or updates, committing once. A successful insert stores the new id, so
 * a second save on the same form updates that row. With proprio true the login is read-only, the
 * profile combo is not shown and the profile loaded by exibir is written back unchanged.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Cadastro de um usuário (tabela USUARIO): login, nome, senha, e-mail e perfil (0 é o
 * administrador; os demais vêm de USUARIO_PERFIL). DlgUsuario o usa para qualquer usuário;
 * alterarCadastroUsuario, para o próprio usuário, que não muda o login nem o perfil. A senha é
 * guardada como texto, como o login a confere.
 */
public class UsuarioCad extends JPanel {

  private final Acesso acesso;
  private final boolean proprio;
  /**
   * null while a new user is shown; set by exibir and by a successful insert.
   */
  private Integer id_usuario;
  /** O perfil gravado, que o próprio usuário não muda. */
  private Object perfil;
  private final JTextField txtLogin = new JTextField(20), txtNome = new JTextField(30), txtEmail = new JTextField(30);
  private final JPasswordField txtSenha = new JPasswordField(20), txtConfirmar = new JPasswordField(20);
  private final JComboBox<CampoValor> cbPerfil = new JComboBox<>();

  UsuarioCad(Acesso acesso, boolean proprio) {
    super(new BorderLayout());
    this.acesso = acesso;
    this.proprio = proprio;
    // The user's own form cannot change the login.
    txtLogin.setEditable(!proprio);
    JPanel form = proprio
        ? Formulario.criar("Login:", txtLogin, "Nome:", txtNome, "Senha:", txtSenha, "Confirmar senha:", txtConfirmar, "E-mail:", txtEmail)
        : Formulario.criar("Login:", txtLogin, "Nome:", txtNome, "Senha:", txtSenha, "Confirmar senha:", txtConfirmar, "E-mail:", txtEmail, "Perfil:", cbPerfil);
    add(form, BorderLayout.NORTH);
    preencherPerfis();
  }

  /** O administrador (0) e os perfis de USUARIO_PERFIL. */
  void preencherPerfis() {
    try {
      List<CampoValor> v = Formulario.itens(acesso.getConexao(),
          "SELECT ID_PERFIL, NOME FROM USUARIO_PERFIL WHERE ID_PERFIL > 0 ORDER BY NOME");
      // The administrator goes first with id "0", since the query leaves out ID_PERFIL 0.
      v.add(0, new CampoValor("Administrador", "0"));
      // The previous selection is reapplied by id after the reload; if nothing was selected, the
      // combo stays empty.
      Object atual = cbPerfil.getSelectedItem();
      cbPerfil.setModel(new DefaultComboBoxModel<>(v.toArray(new CampoValor[0])));
      if (atual != null) Util.selecionarItemCombo(((CampoValor) atual).getId(), cbPerfil);
      else cbPerfil.setSelectedIndex(-1);
    } catch (SQLException e) {
      Util.erro("Falha ao ler os perfis.", e);
    }
  }

  /** Mostra o usuário dado, ou os campos vazios para um novo (null). */
  void exibir(Integer id) {
    id_usuario = id;
    // Blank fields and no profile for a new user.
    Object[] u = {"", "", "", "", null};
    if (id != null) {
      try {
        u = Acesso.consultar(acesso.getConexao(),
            "SELECT LOGIN, NOME, SENHA, EMAIL, ID_PERFIL FROM USUARIO WHERE ID_USUARIO = ?", id).get(0);
      } catch (SQLException e) {
        Util.erro("Falha ao ler o usuário.", e);
      }
    }
    txtLogin.setText(Util.extrairStr(u[0]));
    txtNome.setText(Util.extrairStr(u[1]));
    txtSenha.setText(Util.extrairStr(u[2]));
    // The stored password fills both fields, so saving without touching it passes the confirmation
    // check.
    txtConfirmar.setText(Util.extrairStr(u[2]));
    txtEmail.setText(Util.extrairStr(u[3]));
    // Kept so the user's own save writes the same profile back.
    perfil = u[4];
    Util.selecionarItemCombo(Util.extrairStr(perfil), cbPerfil);
  }

  /** Valida e grava; devolve o id do usuário, ou null quando recusado ou em falha. */
  Integer salvar() {
    String login = txtLogin.getText().trim(), senha = new String(txtSenha.getPassword());
    // Checks run in order and only the first failing message is shown: an empty login and an empty
    // password give only the login message.
    String erro = login.isEmpty() ? "Informe o login do usuário!"
        : senha.isEmpty() ? "Informe a senha!"
        : !senha.equals(new String(txtConfirmar.getPassword())) ? "A confirmação não confere com a senha!"
        : !proprio && cbPerfil.getSelectedItem() == null ? "Selecione o perfil!" : null;
    if (erro != null) {
      Util.mensagemAlerta(erro);
      return null;
    }
    // The user's own form uses the loaded profile, and otherwise the selected combo id is parsed
    // to Integer.
    Object perfil = proprio ? this.perfil : Integer.valueOf(((CampoValor) cbPerfil.getSelectedItem()).getId());
    try (Connection c = acesso.novaTransacao()) {
      // For a new user the excluded id is 0, which excludes no user because ids assigned here
      // start at 1.
      if (!Acesso.consultar(c, "SELECT 1 FROM USUARIO WHERE UPPER(LOGIN) = ? AND ID_USUARIO <> ?",
          login.toUpperCase(), id_usuario == null ? 0 : id_usuario).isEmpty()) {
        Util.mensagemAlerta("Já existe um usuário com este login!");
        return null;
      }
      // The order matches the placeholders of both the INSERT and the UPDATE, with ID_USUARIO
      // last.
      Object[] valores = {login, txtNome.getText().trim(), senha, txtEmail.getText().trim(), perfil, id_usuario};
      if (id_usuario == null) {
        // A largest id of 41 gives 42; an empty table gives 1.
        valores[5] = ((Number) Acesso.consultar(c, "SELECT COALESCE(MAX(ID_USUARIO), 0) + 1 FROM USUARIO").get(0)[0]).intValue();
        Acesso.executar(c, "INSERT INTO USUARIO (LOGIN, NOME, SENHA, EMAIL, ID_PERFIL, ID_USUARIO) VALUES (?, ?, ?, ?, ?, ?)", valores);
      } else {
        Acesso.executar(c, "UPDATE USUARIO SET LOGIN = ?, NOME = ?, SENHA = ?, EMAIL = ?, ID_PERFIL = ? WHERE ID_USUARIO = ?", valores);
      }
      c.commit();
      // Stores the id, so the next save on this form updates instead of inserting again.
      return id_usuario = (Integer) valores[5];
    } catch (SQLException e) {
      Util.erro("Falha ao salvar o usuário.", e);
      return null;
    }
  }

  /** O próprio usuário altera nome, senha e e-mail (clique no nome dele na barra de status). */
  public static void alterarCadastroUsuario(Frame owner, Acesso acesso, String aplicativo, String orgao, int id_usuario, int perfil) {
    // true gives the reduced form with a read-only login and no profile combo.
    UsuarioCad cad = new UsuarioCad(acesso, true);
    cad.exibir(id_usuario);
    // F5 closes and F6 saves, closing only when the save succeeds, the same as the two buttons.
    HotkeyDialog dlg = new HotkeyDialog(owner, true) {
      @Override
      protected void eventoF5() {
        dispose();
      }

      @Override
      protected void eventoF6() {
        if (cad.salvar() != null) dispose();
      }
    };
    JButton btnSalvar = new JButton("F6 - Salvar"), btnCancelar = new JButton("F5 - Cancelar");
    btnSalvar.addActionListener(e -> {
      if (cad.salvar() != null) dlg.dispose();
    });
    btnCancelar.addActionListener(e -> dlg.dispose());
    JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    botoes.add(btnCancelar);
    botoes.add(btnSalvar);
    dlg.setTitle("Cadastro do Usuário");
    dlg.add(cad);
    dlg.add(botoes, BorderLayout.SOUTH);
    dlg.pack();
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
  }
}
