// Substituto da classe de versão da biblioteca de relatórios: informa a versão do JasperReports em uso.
package ireport_lib;

import componente.Versao;

public class Info {

  /** Versão do JasperReports do classpath; o número é o texto sem pontos (6.6.0 dá 660), ou -1. */
  public static Versao getVersaoIReport() {
    String v = net.sf.jasperreports.engine.JasperCompileManager.class.getPackage().getImplementationVersion();
    if (v == null) return new Versao(-1, "");
    String n = v.replaceAll("\\D", "");
    return new Versao(n.isEmpty() ? -1 : Integer.parseInt(n), v);
  }
}
