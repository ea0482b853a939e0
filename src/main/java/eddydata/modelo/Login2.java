/*
 * A login window that connects to the database on its own after it is shown, then lets the user
 * sign in over that connection. The constructor builds the form and runs the subclass hook
 * aposInstanciar. It then defers conectar with invokeLater, which opens Acesso, runs the schema
 * update, opens one transaction and calls aposConectar. The Entrar button stays disabled until
 * that chain succeeds, so entrar always finds the transaction open. entrar checks the credentials
 * inside that transaction and, after the subclass allows it, starts auditing, calls aposLogar and
 * closes the transaction.
 */
package eddydata.modelo;

import componente.Acesso;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import eddydata.Auditoria;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Janela de login. O construtor monta o formulário, chama aposInstanciar, exibe a janela e em
 * seguida conecta ao banco (chaves "host", "porta", "banco", "usuario" e "senha" das
 * propriedades), atualiza a estrutura do banco e chama aposConectar. "Entrar" confere usuário e
 * senha na tabela USUARIO, pede permitirLogar, fecha a janela e chama aposLogar.
 */
public abstract class Login2 extends JFrame {

  /**
   * Source of the connection keys read by propriedade.
   */
  private final Propriedades propriedades;
  /**
   * Run once per connection, before any transaction is handed to the subclass.
   */
  private final ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura;
  /**
   * Passed to Auditoria.iniciar once the user has logged in.
   */
  private final String idAplicativo;
  /**
   * Acesso and transacao are set only by a successful conectar and stay null after a failure.
   */
  private Acesso acesso;
  private Connection transacao;
  /** Órgão escolhido no corpo extra do login. */
  private String id_orgao;

  /**
   * Order matters. initComponents creates the labels before lblVersao is set. aposInstanciar runs
   * before setVisible, so a subclass can call setExtra and the base pack still sizes the window
   * around it.
   */
  public Login2(String titulo, Propriedades propriedades, String idAplicativo, Versao versao,
      Versao versaoMinima, ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura, String[] args) {
    super(titulo);
    this.propriedades = propriedades;
    this.atualizarEstrutura = atualizarEstrutura;
    this.idAplicativo = idAplicativo;
    initComponents();
    lblVersao.setText("Versão " + versao.getVersao());
    // A subclass that overrides this hook without calling super gets no pack and no centering.
    aposInstanciar();
    setVisible(true);
    // Depois de pintada a janela, para que o usuário veja o andamento da conexão.
    SwingUtilities.invokeLater(this::conectar);
  }

  /** Chamado pelo construtor antes de exibir a janela; a base ajusta o tamanho e centraliza. */
  protected void aposInstanciar() {
    pack();
    setLocationRelativeTo(null);
  }

  /** Após conectar e atualizar a estrutura do banco; transacao é uma conexão nova. */
  public abstract void aposConectar(Acesso acesso, Connection transacao);

  /** Veto final do login, depois de conferida a senha. */
  public abstract boolean permitirLogar();

  /** Após o login; id_perfil &lt;= 0 é administrador. A janela de login já foi fechada. */
  public abstract void aposLogar(Acesso acesso, Connection c, int id_usuario, int id_perfil);

  /** Coloca um painel extra no formulário, entre a senha e os botões. */
  public void setExtra(JPanel extra) {
    // removeAll makes a second call replace the earlier panel. No pack is done here, so the window
    // keeps the size set in aposInstanciar.
    pnlExtra.removeAll();
    pnlExtra.add(extra, BorderLayout.CENTER);
    pnlExtra.revalidate();
  }

  /** Sinal visual de que a conexão está pronta para o login. */
  protected void iniciarAnimacao() {
    lblStatus.setText("Conectado. Informe usuário e senha.");
    // Moves the cursor to the user field so the login can be typed at once.
    txtUsuario.requestFocusInWindow();
  }

  public Propriedades getPropriedades() {
    return propriedades;
  }

  public void setId_orgao(String id_orgao) {
    this.id_orgao = id_orgao;
  }

  /**
   * A missing or blank property gives the default, and the value is trimmed; with no "porta" key
   * the port parsed is 3050.
   */
  private String propriedade(String chave, String padrao) {
    String v = propriedades.getProperty(chave);
    return v == null || v.trim().isEmpty() ? padrao : v.trim();
  }

  /**
   * Runs on the event thread with a wait cursor. Any failure here, including a non-numeric
   * "porta", leaves Entrar disabled, so the user can only close the window.
   */
  private void conectar() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      acesso = new Acesso(propriedade("host", "localhost"),
          Integer.parseInt(propriedade("porta", "3050")), propriedade("banco", ""),
          propriedade("usuario", ""), propriedade("senha", ""));
      // The schema is updated before the transaction opens, so aposConectar and entrar see the
      // updated tables.
      atualizarEstrutura.atualizar(acesso);
      transacao = acesso.novaTransacao();
      aposConectar(acesso, transacao);
      // Enabling only on success is what keeps entrar from running with a null transaction.
      btnEntrar.setEnabled(true);
    } catch (Exception e) {
      lblStatus.setText("Sem conexão com o banco de dados.");
      Util.mensagemErro("Não foi possível conectar ao banco de dados.\n\n" + e.getMessage());
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * The login is matched case-insensitively and the password exactly; for example " abc " is sent
   * as "ABC" and compared with UPPER(LOGIN).
   */
  private void entrar() {
    int id_usuario, id_perfil;
    try (PreparedStatement ps = transacao.prepareStatement(
        "SELECT ID_USUARIO, ID_PERFIL FROM USUARIO WHERE UPPER(LOGIN) = ? AND SENHA = ?")) {
      ps.setString(1, txtUsuario.getText().trim().toUpperCase());
      ps.setString(2, new String(txtSenha.getPassword()));
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        Util.mensagemAlerta("Usuário ou senha inválidos!");
        // On a wrong login only the password is cleared. The window and the open transaction stay,
        // so the user can try again.
        txtSenha.setText("");
        txtSenha.requestFocusInWindow();
        return;
      }
      id_usuario = rs.getInt(1);
      id_perfil = rs.getInt(2);
    } catch (SQLException e) {
      // A database error also keeps the window open, and the open transaction is reused on the
      // next click.
      Util.mensagemErro("Falha ao verificar o usuário.\n\n" + e.getMessage());
      return;
    }
    // A veto leaves the window open and the transaction untouched.
    if (!permitirLogar()) return;
    // The window is closed before the hooks run. Auditoria starts before aposLogar, so every
    // action from the first screen on is recorded.
    dispose();
    Auditoria.iniciar(acesso, idAplicativo);
    try {
      aposLogar(acesso, transacao, id_usuario, id_perfil);
    } finally {
      try {
        // The login transaction ends here whether aposLogar returns or throws, so the subclass
        // must not keep c afterwards; an error while closing is ignored.
        transacao.close();
      } catch (SQLException e) {
      }
    }
  }

  private JLabel lblUsuario, lblSenha, lblStatus, lblVersao;
  private JTextField txtUsuario;
  private JPasswordField txtSenha;
  private JPanel pnlExtra;
  private JButton btnEntrar, btnSair;

  private void initComponents() {
    lblUsuario = new JLabel("Usuário:");
    lblSenha = new JLabel("Senha:");
    lblStatus = new JLabel("Conectando ao banco de dados...");
    lblVersao = new JLabel();
    txtUsuario = new JTextField(20);
    txtSenha = new JPasswordField(20);
    pnlExtra = new JPanel(new BorderLayout());
    pnlExtra.setOpaque(false);
    btnEntrar = new JButton("Entrar");
    btnSair = new JButton("Sair");

    // The title-bar close button ends the program, but dispose in entrar does not, because dispose
    // does not go through the window-closing event.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setResizable(false);
    lblStatus.setFont(lblStatus.getFont().deriveFont(11f));
    lblVersao.setFont(lblVersao.getFont().deriveFont(11f));
    // Stays disabled until conectar succeeds.
    btnEntrar.setEnabled(false);
    btnEntrar.addActionListener(e -> entrar());
    btnSair.addActionListener(e -> System.exit(0));
    // Enter in either field presses Entrar.
    getRootPane().setDefaultButton(btnEntrar);

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // Two columns hold the labels and the fields. The bottom row puts the version on the left, and
    // a growing gap pushes both buttons to the right. pnlExtra sits outside the container gaps and
    // spans the full width.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblUsuario)
                            .add(lblSenha))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtUsuario)
                            .add(txtSenha)))
                    .add(layout.createSequentialGroup()
                        .add(lblVersao)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnEntrar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnSair))
                    .add(lblStatus))
                .addContainerGap())
            .add(pnlExtra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    // Both buttons get the width of the wider one.
    layout.linkSize(new java.awt.Component[] {btnEntrar, btnSair}, GroupLayout.HORIZONTAL);
    // From top to bottom: user, password, extra panel, the version-and-buttons row, then the
    // status line.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblUsuario)
                    .add(txtUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblSenha)
                    .add(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(pnlExtra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblVersao)
                    .add(btnEntrar)
                    .add(btnSair))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblStatus)
                .addContainerGap()));
  }
}
