// Placeholder: only the members its callers use; its job belongs to a later issue.
package comum.email;

import componente.Acesso;
import java.io.File;
import java.io.IOException;

public class EnviarEmail {

    public EnviarEmail(Acesso acesso, String orgao, int exercicio, boolean opcao) {
    }

    public void sendHtmlMailWithFile(String html, String assunto, String[] para, File anexo) throws IOException {
        throw new IOException("Envio de e-mail ainda não disponível.");
    }

    public void sendHtmlMail(String html, String assunto, String para) throws IOException {
        throw new IOException("Envio de e-mail ainda não disponível.");
    }
}
