package componente;

/** Versão de um aplicativo ou biblioteca: o número inteiro e o texto exibido. */
public class Versao {

  private final int valor;
  private final String texto;

  public Versao(int valor, String texto) {
    this.valor = valor;
    this.texto = texto;
  }

  public String getVersao() {
    return texto;
  }

  public int getIntValue() {
    return valor;
  }
}
