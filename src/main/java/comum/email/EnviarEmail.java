/*
 * Sends HTML mail, with or without an attached file, through SMTP settings read once at
 * construction. The settings come from the active COMPRA_PARAMETRO_EMAIL row for the organ and
 * exercise. iniciar turns that row into a JavaMail Session, a sender address and the OF message.
 * If no active row exists, sessao stays null and every send throws IOException. Both public send
 * methods go through enviar, which builds a multipart message from the HTML body and the optional
 * file.
 */
package comum.email;

import componente.Acesso;
import componente.Util;

import compra.Global;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Envio de e-mail HTML pelo servidor SMTP de COMPRA_PARAMETRO_EMAIL do órgão e exercício
 * (Manutenção > Parâmetros > Envio de e-mail). Com incluirMensagemOf, a mensagem da OF
 * configurada (MENSAGEM_OF) é acrescentada ao texto dos e-mails com anexo.
 */
public class EnviarEmail {

    private Session sessao;
    private String remetente;
    private String mensagemOf = "";
    private final boolean incluirMensagemOf;

    public EnviarEmail(Acesso acesso, String orgao, int exercicio, boolean incluirMensagemOf) {
        this.incluirMensagemOf = incluirMensagemOf;
        String sql = "SELECT SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO, USUARIO, SENHA, FLAG, MENSAGEM_OF"
                + " FROM COMPRA_PARAMETRO_EMAIL WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ATIVO = 'S'";
        // A separate transaction connection is used and closed in finally. Errors while closing it
        // are ignored.
        Connection c = acesso.novaTransacao();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            ResultSet rs = ps.executeQuery();
            // Only the first active row is read. With none, the object is built but cannot send.
            if (rs.next()) {
                iniciar(rs);
            }
        } catch (SQLException ex) {
            // SQL failures surface to the caller as unchecked exceptions.
            throw new RuntimeException(ex.getMessage(), ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
    }

    private void iniciar(ResultSet rs) throws SQLException {
        Properties p = new Properties();
        p.put("mail.smtp.host", Util.extrairStr(rs.getString(1)).trim());
        // A port of zero or less, including a null column that getInt reads as 0, falls back to
        // 25.
        p.put("mail.smtp.port", String.valueOf(rs.getInt(3) > 0 ? rs.getInt(3) : 25));
        // Connect and read timeouts of 30 seconds stop a send from hanging on an unreachable
        // server.
        p.put("mail.smtp.connectiontimeout", "30000");
        p.put("mail.smtp.timeout", "30000");
        // 1 = SSL, 2 = TLS, 3 = sem criptografia (como DlgParametroEmail grava).
        if (rs.getInt(4) == 1) {
            p.put("mail.smtp.ssl.enable", "true");
        } else if (rs.getInt(4) == 2) {
            p.put("mail.smtp.starttls.enable", "true");
            p.put("mail.smtp.starttls.required", "true");
        }
        final String usuario = Util.extrairStr(rs.getString(6)).trim();
        Authenticator autenticador = null;
        // Only REQUER_AUTENTICACAO 'S' sets mail.smtp.auth and an authenticator. Otherwise the
        // session gets a null authenticator.
        if ("S".equals(rs.getString(5))) {
            String senha = Util.extrairStr(rs.getString(7));
            // FLAG 'S': a senha está cifrada como DlgParametroEmail.salvar a grava.
            if ("S".equals(rs.getString(8)) && !senha.isEmpty()) {
                senha = Util.criptografar32(Util.decriptografarHex(senha), Global.chave);
            }
            // The anonymous Authenticator needs an effectively final copy of the password.
            final String s = senha;
            p.put("mail.smtp.auth", "true");
            autenticador = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(usuario, s);
                }
            };
        }
        sessao = Session.getInstance(p, autenticador);
        remetente = Util.extrairStr(rs.getString(2)).trim();
        // With no sender address configured, the SMTP login is used as the From address.
        if (remetente.isEmpty()) {
            remetente = usuario;
        }
        mensagemOf = Util.extrairStr(rs.getString(9)).trim();
    }

    /** Envia o HTML com o arquivo anexo a cada endereço de para. */
    public void sendHtmlMailWithFile(String html, String assunto, String[] para, File anexo) throws IOException {
        // The OF message is added as a trailing paragraph only when incluirMensagemOf is set and
        // the message is non-empty. Mail without an attachment never gets it.
        enviar(incluirMensagemOf && !mensagemOf.isEmpty() ? html + "<p>" + mensagemOf + "</p>" : html, assunto, para, anexo);
    }

    /** Envia o HTML a para; vazio envia ao próprio remetente (cópia do órgão). */
    public void sendHtmlMail(String html, String assunto, String para) throws IOException {
        // A null or blank recipient sends the mail to the sender's own address.
        enviar(html, assunto, new String[]{para == null || para.trim().isEmpty() ? remetente : para}, null);
    }

    private void enviar(String html, String assunto, String[] para, File anexo) throws IOException {
        if (sessao == null) {
            throw new IOException("Envio de e-mail não configurado ou não ativado nos parâmetros do sistema.");
        }
        try {
            MimeMessage msg = new MimeMessage(sessao);
            msg.setFrom(new InternetAddress(remetente));
            for (String p : para) {
                // Each entry is trimmed and parsed with InternetAddress.parse, so one entry may
                // hold several comma-separated addresses.
                msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(p.trim()));
            }
            // The subject and the HTML body are encoded as UTF-8 so accented text survives.
            msg.setSubject(assunto, "UTF-8");
            MimeBodyPart corpo = new MimeBodyPart();
            corpo.setText(html, "UTF-8", "html");
            MimeMultipart partes = new MimeMultipart();
            partes.addBodyPart(corpo);
            if (anexo != null) {
                MimeBodyPart arquivo = new MimeBodyPart();
                arquivo.attachFile(anexo);
                partes.addBodyPart(arquivo);
            }
            msg.setContent(partes);
            Transport.send(msg);
        } catch (MessagingException ex) {
            // JavaMail errors are rethrown as IOException with the original as cause, matching the
            // declared throws.
            throw new IOException("Falha ao enviar e-mail: " + ex.getMessage(), ex);
        }
    }
}
