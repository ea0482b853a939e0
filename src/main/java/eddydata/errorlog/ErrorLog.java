package eddydata.errorlog;

import componente.Versao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Arquivo de log de erros do aplicativo, em ./errorlog/&lt;app&gt;.log. */
public class ErrorLog {

  /**
   * Abre o log (acrescentando ao fim), escreve uma linha de cabeçalho com data, versão e entidade e
   * devolve o stream para o chamador redirecionar System.err. O último argumento não é usado.
   */
  public static FileOutputStream iniciarErrorlog(String app, Versao versao, String entidade, Object x)
      throws IOException {
    File pasta = new File("errorlog");
    pasta.mkdirs();
    FileOutputStream fos = new FileOutputStream(new File(pasta, app.toLowerCase() + ".log"), true);
    String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    fos.write(("\n==== " + data + " - " + app + " ver. " + versao.getVersao() + " - " + entidade
        + " ====\n").getBytes("UTF-8"));
    fos.flush();
    return fos;
  }
}
