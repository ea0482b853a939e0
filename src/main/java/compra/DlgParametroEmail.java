/*
 * Swing panel that edits the e-mail sending settings stored in COMPRA_PARAMETRO_EMAIL for the row
 * keyed by Global.Orgao.id and Global.exercicio. The settings cover SMTP server, sender address,
 * port, encryption type, authentication credentials, an active flag and the message text for
 * supply orders. On construction it builds the form, loads the existing row through preencherInfo,
 * and then installs a JVM-wide default TLS context. The "Ativar envio" checkbox switches most
 * controls on or off, while the authentication checkbox decides whether user and password can be
 * edited. Saving runs an UPDATE in its own transaction and falls back to an INSERT when no row
 * matched, and the password may be stored encoded with Global.chave, tracked by the FLAG column.
 * The test button saves first and then opens a DlgSelecionarEmail dialog.
 */
package compra;

import componente.Acesso;
import componente.Util;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Besides the Swing components, the load and save paths share senhaAnterior and flag. The
 * components are created in initComponents and must exist before preencherInfo writes into them.
 */
public class DlgParametroEmail extends javax.swing.JPanel {

    /**
     * Database access handle. salvar and preencherInfo each open a new transaction from it and
     * close it themselves, and the selection dialog receives it too.
     */
    private Acesso acesso;
    /**
     * Password text exactly as read from SENHA at load time. It is set only when the stored row
     * requires authentication, so it stays null otherwise. salvar compares the typed password with
     * it to tell an untouched, already stored value from a new one.
     */
    private String senhaAnterior;
    /**
     * FLAG column of the loaded row, also read only when authentication was required. The value
     * "S" makes salvar treat the typed password as needing encoded storage even if the properties
     * file does not ask for it.
     */
    private String flag;
    /**
     * Created on the first test click and reused on later clicks, so the dialog keeps its state
     * between them.
     */
    DlgSelecionarEmail dlg;

    /** Creates new form DlgParametroEmail */
    public DlgParametroEmail(Acesso acesso, String id_orgao) {
        // initComponents must run before preencherInfo, which fills and enables the components it
        // creates, and acesso must be set before the query runs.
        initComponents();
        this.acesso = acesso;

        preencherInfo();

        certificaSSL();

    }

    /**
     * Lazily builds the selection dialog with this panel's top-level window as owner.
     * getTopLevelAncestor is read at click time, when the panel is already shown inside a window.
     */
    private void iniciaDlg() {
        if (dlg == null) {
            dlg = new DlgSelecionarEmail((Window) this.getTopLevelAncestor(), acesso);
        }
        dlg.setVisible(true);

    }

    public static class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Replaces the default returned by SSLContext.getDefault for the whole JVM, so the change
     * reaches every later user of the default context in the process, not only this panel. The
     * empty KeyManager array means no client certificate is offered. If anything throws, the
     * previous default stays in place.
     */
    private void certificaSSL() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // null: usa os gerenciadores de confiança padrão da plataforma
            ctx.init(new KeyManager[0], null, new SecureRandom());
            SSLContext.setDefault(ctx);
        } catch (Exception ex) {
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // buttonGroup1 holds the three encryption radios so exactly one is selected at a time.
        // radioSsl starts selected, which yields code 1 when no row is loaded.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel7 = new javax.swing.JPanel();
        panelTipoCriptografia = new javax.swing.JPanel();
        radioSsl = new javax.swing.JRadioButton();
        radioTls = new javax.swing.JRadioButton();
        radioSemCrip = new javax.swing.JRadioButton();
        panelConfigServidor = new javax.swing.JPanel();
        txtPorta = new componente.EddyNumericField();
        txtEmail = new javax.swing.JTextField();
        labelEmail = new javax.swing.JLabel();
        txtServidorSmtp = new javax.swing.JTextField();
        labelSmtp = new javax.swing.JLabel();
        labelPorta = new javax.swing.JLabel();
        panelAutenticacao = new javax.swing.JPanel();
        ckRequerAutentica = new javax.swing.JCheckBox();
        labelUsuario = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        labelSenha = new javax.swing.JLabel();
        txtSenha = new javax.swing.JPasswordField();
        ckEmailAtivo = new javax.swing.JCheckBox();
        btEnviar = new javax.swing.JButton();
        btSalvar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtMensagem = new javax.swing.JTextArea();
        labelMsg = new javax.swing.JLabel();

        setBackground(new java.awt.Color(250, 250, 250));

        jPanel7.setBackground(new java.awt.Color(250, 250, 250));
        jPanel7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel7.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        // Most controls below start disabled. ckEmailAtivoActionPerformed or preencherInfo enables
        // them when sending is active.
        panelTipoCriptografia.setBackground(new java.awt.Color(250, 250, 250));
        panelTipoCriptografia.setBorder(javax.swing.BorderFactory.createTitledBorder("Tipo de criptografia"));
        panelTipoCriptografia.setEnabled(false);

        radioSsl.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(radioSsl);
        radioSsl.setFont(new java.awt.Font("Dialog", 0, 11));
        radioSsl.setSelected(true);
        radioSsl.setText("SSL");
        radioSsl.setEnabled(false);

        radioTls.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(radioTls);
        radioTls.setFont(new java.awt.Font("Dialog", 0, 11));
        radioTls.setText("TLS");
        radioTls.setEnabled(false);

        radioSemCrip.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(radioSemCrip);
        radioSemCrip.setFont(new java.awt.Font("Dialog", 0, 11));
        radioSemCrip.setText("Sem criptografia");
        radioSemCrip.setEnabled(false);

        // The three radio buttons are stacked vertically in SSL, TLS, none order and left-aligned,
        // with spare width given to the trailing gap.
        GroupLayout panelTipoCriptografiaLayout = new GroupLayout(panelTipoCriptografia);
        panelTipoCriptografia.setLayout(panelTipoCriptografiaLayout);
        panelTipoCriptografiaLayout.setHorizontalGroup(panelTipoCriptografiaLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelTipoCriptografiaLayout.createSequentialGroup()
                .addGroup(panelTipoCriptografiaLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(radioSemCrip)
                    .addComponent(radioTls)
                    .addComponent(radioSsl))
                .addContainerGap(33, Short.MAX_VALUE))
        );
        panelTipoCriptografiaLayout.setVerticalGroup(panelTipoCriptografiaLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelTipoCriptografiaLayout.createSequentialGroup()
                .addComponent(radioSsl)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(radioTls)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(radioSemCrip)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelConfigServidor.setBackground(new java.awt.Color(250, 250, 250));
        panelConfigServidor.setBorder(javax.swing.BorderFactory.createTitledBorder("Configurações do Servidor"));
        panelConfigServidor.setEnabled(false);

        txtPorta.setDecimalFormat("");
        txtPorta.setEnabled(false);
        txtPorta.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPorta.setName("LIMITE_SUPLEMENTACAO"); // NOI18N

        txtEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        txtEmail.setEnabled(false);

        labelEmail.setBackground(new java.awt.Color(250, 250, 250));
        labelEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        labelEmail.setText("E-mail:");
        labelEmail.setEnabled(false);

        txtServidorSmtp.setFont(new java.awt.Font("Dialog", 0, 11));
        txtServidorSmtp.setEnabled(false);

        labelSmtp.setBackground(new java.awt.Color(250, 250, 250));
        labelSmtp.setFont(new java.awt.Font("Dialog", 0, 11));
        labelSmtp.setText("Servidor SMTP:");
        labelSmtp.setEnabled(false);

        labelPorta.setBackground(new java.awt.Color(250, 250, 250));
        labelPorta.setFont(new java.awt.Font("Dialog", 0, 11));
        labelPorta.setText("Porta:");
        labelPorta.setEnabled(false);

        // Labels are right-aligned in one column, and the fields share a second column that takes
        // the extra width. The port field has a fixed height of 21.
        GroupLayout panelConfigServidorLayout = new GroupLayout(panelConfigServidor);
        panelConfigServidor.setLayout(panelConfigServidorLayout);
        panelConfigServidorLayout.setHorizontalGroup(panelConfigServidorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelConfigServidorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelConfigServidorLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(labelPorta)
                    .addComponent(labelEmail)
                    .addComponent(labelSmtp))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(panelConfigServidorLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtEmail)
                    .addComponent(txtPorta, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                    .addComponent(txtServidorSmtp))
                .addContainerGap())
        );
        panelConfigServidorLayout.setVerticalGroup(panelConfigServidorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelConfigServidorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelConfigServidorLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelSmtp)
                    .addComponent(txtServidorSmtp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelConfigServidorLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelEmail)
                    .addComponent(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelConfigServidorLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelPorta)
                    .addComponent(txtPorta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panelAutenticacao.setBackground(new java.awt.Color(250, 250, 250));
        panelAutenticacao.setBorder(javax.swing.BorderFactory.createTitledBorder("Autenticação"));
        panelAutenticacao.setEnabled(false);

        ckRequerAutentica.setBackground(new java.awt.Color(250, 250, 250));
        ckRequerAutentica.setFont(new java.awt.Font("Dialog", 0, 11));
        ckRequerAutentica.setText("Esse Servidor Requer Autenticação");
        ckRequerAutentica.setEnabled(false);
        // The listeners only delegate to the private handlers below, where the enabling and
        // editability changes happen.
        ckRequerAutentica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckRequerAutenticaActionPerformed(evt);
            }
        });

        labelUsuario.setBackground(new java.awt.Color(250, 250, 250));
        labelUsuario.setFont(new java.awt.Font("Dialog", 0, 11));
        labelUsuario.setText("Usuário:");
        labelUsuario.setEnabled(false);

        // User and password start enabled but read-only. Their editability follows
        // ckRequerAutentica, while ckEmailAtivo toggles only their enabled state.
        txtUsuario.setEditable(false);
        txtUsuario.setFont(new java.awt.Font("Dialog", 0, 11));

        labelSenha.setBackground(new java.awt.Color(250, 250, 250));
        labelSenha.setFont(new java.awt.Font("Dialog", 0, 11));
        labelSenha.setText("Senha:");
        labelSenha.setEnabled(false);

        txtSenha.setEditable(false);
        txtSenha.setFont(new java.awt.Font("Dialog", 0, 11));

        // The checkbox sits on its own row at a 10-pixel indent, and the labels and fields sit
        // below it at a 14-pixel indent. The field group is built non-resizable, with the user
        // field preferring 179 pixels.
        GroupLayout panelAutenticacaoLayout = new GroupLayout(panelAutenticacao);
        panelAutenticacao.setLayout(panelAutenticacaoLayout);
        panelAutenticacaoLayout.setHorizontalGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelAutenticacaoLayout.createSequentialGroup()
                .addGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelAutenticacaoLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(ckRequerAutentica, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE))
                    .addGroup(panelAutenticacaoLayout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(labelUsuario, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelSenha))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(txtSenha)
                            .addComponent(txtUsuario, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))))
                .addContainerGap(33, Short.MAX_VALUE))
        );
        panelAutenticacaoLayout.setVerticalGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelAutenticacaoLayout.createSequentialGroup()
                .addComponent(ckRequerAutentica)
                .addGap(1, 1, 1)
                .addGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelUsuario)
                    .addComponent(txtUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelAutenticacaoLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelSenha)
                    .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        ckEmailAtivo.setBackground(new java.awt.Color(250, 250, 250));
        ckEmailAtivo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckEmailAtivo.setText("Ativar envio de e-mail");
        ckEmailAtivo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckEmailAtivoActionPerformed(evt);
            }
        });

        btEnviar.setFont(new java.awt.Font("Dialog", 0, 12));
        btEnviar.setText("Testar Envio");
        // Both buttons start disabled, so nothing can be saved or tested until sending is switched
        // on or a row with ATIVO = 'S' is loaded.
        btEnviar.setEnabled(false);
        btEnviar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEnviarActionPerformed(evt);
            }
        });

        btSalvar.setFont(new java.awt.Font("Dialog", 0, 12));
        btSalvar.setText("Salvar");
        btSalvar.setEnabled(false);
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });

        txtMensagem.setBackground(new java.awt.Color(250, 250, 250));
        txtMensagem.setColumns(20);
        txtMensagem.setFont(new java.awt.Font("Dialog", 0, 11));
        txtMensagem.setRows(5);
        txtMensagem.setEnabled(false);
        jScrollPane1.setViewportView(txtMensagem);

        labelMsg.setFont(new java.awt.Font("Dialog", 0, 11));
        labelMsg.setText("Mensagem no e-mail da ordem de fornecimento");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // The top row puts the server, encryption and authentication panels side by side. The
        // message area spans the full width, and the two buttons are pushed to the right edge
        // below it.
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(panelConfigServidor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(panelTipoCriptografia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(10, 10, 10)
                        .addComponent(panelAutenticacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btSalvar)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(btEnviar))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(ckEmailAtivo)
                            .addComponent(labelMsg, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the server and encryption panels stretch to the row's height, while the
        // authentication panel keeps its preferred height.
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(ckEmailAtivo)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(panelTipoCriptografia, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelConfigServidor, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelAutenticacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(4, 4, 4)
                .addComponent(labelMsg)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btEnviar)
                    .addComponent(btSalvar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        labelMsg.getAccessibleContext().setAccessibleName("Mensagem no e-mail da ordem de fornecimento");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel7, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * Changes editability, not enabled state, so the fields keep showing their text while locked.
     * salvar still writes whatever user and password text they hold, even when the box is cleared.
     */
    private void ckRequerAutenticaActionPerformed(ActionEvent evt) {
        if (ckRequerAutentica.isSelected()) {
            txtUsuario.setEditable(true);
            txtSenha.setEditable(true);
        } else {
            txtUsuario.setEditable(false);
            txtSenha.setEditable(false);

        }
    }

    /**
     * The enable branch must turn back on every control the disable branch turns off.
     */
    private void ckEmailAtivoActionPerformed(ActionEvent evt) {
        if (ckEmailAtivo.isSelected()) {
            panelAutenticacao.setEnabled(true);
            panelConfigServidor.setEnabled(true);
            panelTipoCriptografia.setEnabled(true);
            txtServidorSmtp.setEnabled(true);
            txtPorta.setEnabled(true);
            txtEmail.setEnabled(true);
            // txtUsuario and txtSenha are toggled here even though initComponents leaves them
            // enabled. After a disable, they stay disabled until this branch runs again.
            txtUsuario.setEnabled(true);
            txtSenha.setEnabled(true);
            txtMensagem.setEnabled(true);
            radioSsl.setEnabled(true);
            radioTls.setEnabled(true);
            radioSemCrip.setEnabled(true);
            ckRequerAutentica.setEnabled(true);
            btEnviar.setEnabled(true);
            labelEmail.setEnabled(true);
            labelPorta.setEnabled(true);
            labelSenha.setEnabled(true);
            labelSmtp.setEnabled(true);
            labelUsuario.setEnabled(true);
            btSalvar.setEnabled(true);
        } else {
            panelAutenticacao.setEnabled(false);
            panelConfigServidor.setEnabled(false);
            panelTipoCriptografia.setEnabled(false);
            txtServidorSmtp.setEnabled(false);
            txtPorta.setEnabled(false);
            txtEmail.setEnabled(false);
            txtUsuario.setEnabled(false);
            txtSenha.setEnabled(false);
            txtMensagem.setEnabled(false);
            radioSsl.setEnabled(false);
            radioTls.setEnabled(false);
            radioSemCrip.setEnabled(false);
            ckRequerAutentica.setEnabled(false);
            btEnviar.setEnabled(false);
            labelEmail.setEnabled(false);
            labelPorta.setEnabled(false);
            labelSenha.setEnabled(false);
            labelSmtp.setEnabled(false);
            labelUsuario.setEnabled(false);
            btSalvar.setEnabled(true);
        }
    }

    /**
     * salvar either returns true or throws, so the alert appears on every save that completes. A
     * database error is already shown by salvar before its exception escapes.
     */
    private void btSalvarActionPerformed(ActionEvent evt) {
        if(salvar()){
            Util.mensagemAlerta("Configurações salvas com sucesso!");
        }
    }

    /**
     * Stores the form first so the settings are in the table before the dialog opens. The return
     * value is not checked, and if salvar throws, the dialog is not opened.
     */
    private void btEnviarActionPerformed(ActionEvent evt) {
        salvar();
        iniciaDlg();
    }

    /**
     * Writes the form in one transaction from acesso. It tries an UPDATE of the row for
     * Global.exercicio and Global.Orgao.id and, when zero rows change, issues an INSERT with the
     * same values. On success it commits and returns true. On SQLException it shows the message,
     * rolls back and throws RuntimeException, and the connection is closed in every case.
     */
    private boolean salvar() {
        Connection transacao = acesso.novaTransacao();
        try {
            try {
                Statement s = transacao.createStatement();
                int tipoCriptografia;

                // Stored encryption codes are 1 for SSL, 2 for TLS and 3 for none. preencherInfo
                // maps them back and sends any value other than 1 or 2 to "none".
                if (radioSsl.isSelected()) {
                    tipoCriptografia = 1;
                } else if (radioTls.isSelected()) {
                    tipoCriptografia = 2;
                } else {
                    tipoCriptografia = 3;
                }
                boolean senhaCriptografada = false;
                // Any exception while reading the "flag" property, for example when the properties
                // object is unset, counts as false.
                try {
                    senhaCriptografada = Util.extrairStr(Global.propriedades.getProperty("flag")).equals("true");
                } catch (Exception ex) {
                    senhaCriptografada = false;
                }
                // This reads the field loaded from the FLAG column, not the local declared further
                // down, and a stored "S" forces the encoded branch.
                if (flag != null && flag.equals("S")) {
                    senhaCriptografada = true;
                }

                String senhaTratada = "";
                String senhaAux = "";
                // Rebuilds a String from the password field's char array. The capacity of 15 is
                // only the initial size and grows for longer passwords.
                StringBuffer sen = new StringBuffer(15);
                char[] ca_sen = txtSenha.getPassword();
                for (int i = 0; i < ca_sen.length; i++) {
                    sen.append(ca_sen[i]);
                }
                String senhaDigitada = sen.toString();
                // This local shadows the field from here on. It starts null, becomes "S" only in
                // the encoded branch, and is what ends up in the FLAG column.
                String flag = null;
                // Example: with no encoding requested, or with an empty password, the text is
                // stored exactly as typed and FLAG is written as NULL.
                if (!senhaCriptografada || senhaDigitada.equals("")) {
                    senhaTratada = senhaDigitada;
                } else {
                    // The loaded password is shown in its stored form, so an untouched field
                    // equals senhaAnterior and is kept as is rather than encoded a second time. A
                    // changed value is passed through criptografar32 under Global.chave and then
                    // criptografarHex. If the first call throws, or senhaAnterior is null because
                    // authentication was off at load, the catch encodes the typed text the same
                    // way.
                    try {
                        senhaAux = Util.criptografar32(Util.decriptografarHex(senhaDigitada), Global.chave);
                        if (!senhaAnterior.equals(senhaDigitada)) {
                            senhaTratada = Util.criptografarHex(Util.criptografar32(senhaDigitada, Global.chave));
                        } else {
                            senhaTratada = senhaDigitada;
                        }
                    } catch (Exception e) {
                        senhaTratada = Util.criptografarHex(Util.criptografar32(senhaDigitada, Global.chave));
                    }
                    flag = "S";
                }
                // Values are spliced into the SQL text through Util.quotarStr. The port goes in
                // unquoted and becomes the literal null when the field is empty. Concatenating a
                // null flag yields the text "null", so FLAG is set to SQL NULL.
                String sql = "UPDATE COMPRA_PARAMETRO_EMAIL E SET SERVIDOR_SMTP = " + Util.quotarStr(txtServidorSmtp.getText())
                        + "\n,EMAIL = " + Util.quotarStr(txtEmail.getText())
                        + "\n,PORTA = " + (txtPorta.getText().equals("") ? "null" : txtPorta.getText())
                        + "\n,TIPO_CRIPTOGRAFIA = " + tipoCriptografia
                        + "\n,REQUER_AUTENTICACAO = " + (ckRequerAutentica.isSelected() ? "'S'" : "'N'")
                        + "\n,E.USUARIO = " + Util.quotarStr(txtUsuario.getText())
                        + "\n,SENHA = " + Util.quotarStr(senhaTratada)
                        + "\n, ATIVO = " + (ckEmailAtivo.isSelected() ? "'S'" : "'N'")
                        + "\n,MENSAGEM_OF = " + Util.quotarStr(txtMensagem.getText())
                        + "\n,FLAG = " + (flag == null ? null : Util.quotarStr(flag))
                        + "\nWHERE ID_EXERCICIO = " + Global.exercicio + "\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                // executeUpdate returns the number of rows changed. A result of 0 means no
                // settings row exists yet for this exercise and organ key, so the same values are
                // inserted with the key columns added.
                if (s.executeUpdate(sql) == 0) {//se não atualizou nenhuma linha
                    sql = "INSERT INTO COMPRA_PARAMETRO_EMAIL ( SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO,\n"
                            + "USUARIO, SENHA, ID_EXERCICIO, ID_ORGAO, ATIVO, MENSAGEM_OF, FLAG) \n"
                            + "VALUES ("
                            + Util.quotarStr(txtServidorSmtp.getText()) + ","
                            + Util.quotarStr(txtEmail.getText()) + ","
                            + (txtPorta.getText().equals("") ? "null" : txtPorta.getText()) + ", "
                            + tipoCriptografia + ", "
                            + (ckRequerAutentica.isSelected() ? "'S'" : "'N'") + ", "
                            + Util.quotarStr(txtUsuario.getText()) + ", "
                            + Util.quotarStr(senhaTratada) + ", "
                            + Global.exercicio + ", "
                            + Util.quotarStr(Global.Orgao.id) + ", "
                            + (ckEmailAtivo.isSelected() ? "'S'" : "'N'") + ", "
                            + Util.quotarStr(txtMensagem.getText()) + ", "
                            + (flag == null ? null : Util.quotarStr(flag)) + ")";
                    s.executeUpdate(sql);
                }
                // The commit covers whichever of the UPDATE or INSERT ran.
                transacao.commit();
                return true;
            } catch (SQLException ex) {
                // The error is shown to the user before the rollback. Because the exception is
                // then rethrown unchecked, salvar never returns false.
                Util.mensagemErro("Erro: " + ex.getMessage());
                transacao.rollback();
                throw new RuntimeException(ex);
            }
        } catch (SQLException ex) {
            // Reached when the rollback itself throws, and that exception is wrapped unchecked
            // like the one above.
            throw new RuntimeException(ex);
        } finally {
            // Closing runs after either commit or rollback. A close failure is also wrapped, and
            // per Java finally semantics it replaces any exception already propagating.
            try {
                transacao.close();
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Reads the first settings row for Global.Orgao.id and Global.exercicio and copies it into the
     * form. With no row, the form keeps its initial state: most controls disabled, SSL selected
     * and fields empty. Any exception is reported through Util.erro and leaves the remaining
     * fields as they were. The connection is only read from and is closed without a commit.
     */
    private void preencherInfo() {
        try {
            Connection c = acesso.novaTransacao();
            try {
                String sql = "SELECT C.SERVIDOR_SMTP, C.EMAIL, C.PORTA, C.TIPO_CRIPTOGRAFIA,\n"
                        + "C.REQUER_AUTENTICACAO, C.USUARIO, C.SENHA, C.ATIVO, C.FLAG, MENSAGEM_OF FROM COMPRA_PARAMETRO_EMAIL C\n"
                        + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + Global.exercicio;
                ResultSet rs = c.createStatement().executeQuery(sql);
                if (rs.next()) {
                    // Columns are read by position in the select list: 1 server, 2 e-mail, 3 port,
                    // 4 encryption code, 5 requires authentication, 6 user, 7 password, 8 active,
                    // 9 FLAG, 10 message. Only ATIVO = 'S' enables the controls. txtUsuario and
                    // txtSenha are not touched here because initComponents already leaves them
                    // enabled.
                    if (rs.getString(8) != null && rs.getString(8).equals("S")) {
                        ckEmailAtivo.setSelected(true);
                        panelAutenticacao.setEnabled(true);
                        panelConfigServidor.setEnabled(true);
                        panelTipoCriptografia.setEnabled(true);
                        txtServidorSmtp.setEnabled(true);
                        txtPorta.setEnabled(true);
                        txtEmail.setEnabled(true);
                        txtMensagem.setEnabled(true);
                        radioSsl.setEnabled(true);
                        radioTls.setEnabled(true);
                        radioSemCrip.setEnabled(true);
                        ckRequerAutentica.setEnabled(true);
                        btEnviar.setEnabled(true);
                        labelEmail.setEnabled(true);
                        labelPorta.setEnabled(true);
                        labelSenha.setEnabled(true);
                        labelSmtp.setEnabled(true);
                        labelUsuario.setEnabled(true);
                        btSalvar.setEnabled(true);
                    }
                    txtServidorSmtp.setText(rs.getString(1));
                    txtEmail.setText(rs.getString(2));
                    // A NULL port leaves the field empty, so saving keeps it NULL.
                    txtPorta.setText(Util.extrairStr(rs.getString(3)));
                    // Example: a stored code of 2 selects TLS, while 3, 0 or a NULL (read as 0 by
                    // getInt) all select "Sem criptografia".
                    if (rs.getInt(4) == 1) {
                        radioSsl.setSelected(true);
                    } else if (rs.getInt(4) == 2) {
                        radioTls.setSelected(true);
                    } else {
                        radioSemCrip.setSelected(true);
                    }
                    // A NULL REQUER_AUTENTICACAO makes equals throw, which jumps to the catch and
                    // leaves user, password and message unset. User, password, senhaAnterior and
                    // flag are loaded only in this branch, so with authentication off they keep
                    // their empty or null start values.
                    if (rs.getString(5).equals("S")) {
                        ckRequerAutentica.setSelected(true);
                        txtUsuario.setEditable(true);
                        txtSenha.setEditable(true);
                        txtUsuario.setText(rs.getString(6));
                        // The stored text, encoded or not, goes straight into the field. salvar
                        // relies on senhaAnterior holding that same text to recognise an unchanged
                        // password.
                        txtSenha.setText(rs.getString(7));
                        senhaAnterior = rs.getString(7);
                        flag = rs.getString(9);
                    }
                    // A NULL message leaves the text area as it was instead of setting it to null.
                    if (rs.getString(10) != null) {
                        txtMensagem.setText(rs.getString(10));
                    }
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao efetuar consulta.", ex);
        }
    }
    // Variables declaration
    private javax.swing.JButton btEnviar;
    private javax.swing.JButton btSalvar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox ckEmailAtivo;
    private javax.swing.JCheckBox ckRequerAutentica;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel labelEmail;
    private javax.swing.JLabel labelMsg;
    private javax.swing.JLabel labelPorta;
    private javax.swing.JLabel labelSenha;
    private javax.swing.JLabel labelSmtp;
    private javax.swing.JLabel labelUsuario;
    private javax.swing.JPanel panelAutenticacao;
    private javax.swing.JPanel panelConfigServidor;
    private javax.swing.JPanel panelTipoCriptografia;
    private javax.swing.JRadioButton radioSemCrip;
    private javax.swing.JRadioButton radioSsl;
    private javax.swing.JRadioButton radioTls;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextArea txtMensagem;
    /**
     * Holds the port text that salvar places into the SQL unquoted, or replaces with null when
     * empty.
     */
    private componente.EddyNumericField txtPorta;
    private javax.swing.JPasswordField txtSenha;
    private javax.swing.JTextField txtServidorSmtp;
    private javax.swing.JTextField txtUsuario;
    // End of variables declaration
}
