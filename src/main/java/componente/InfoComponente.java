package componente;

/** Identificação desta biblioteca de componentes para o atualizador. */
public class InfoComponente {

  private static final Versao VERSAO = new Versao(1, "1.0");

  public static String getId_aplicativo() {
    return "COMPONENTE";
  }

  public static Versao getVersaoComponente() {
    return VERSAO;
  }
}
