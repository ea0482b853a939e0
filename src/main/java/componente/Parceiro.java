package componente;

/** Parceiro (empresa) que distribui o sistema; o texto vai no rodapé dos relatórios. */
public class Parceiro {

  /** Parceiros conhecidos, escolhidos pelo índice que o registro informa. */
  public enum Parceiria {
    PROPRIO("Sistema de Compras");

    private final String rodape;

    Parceiria(String rodape) {
      this.rodape = rodape;
    }
  }

  private final Parceiria parceiria;

  public Parceiro(Parceiria parceiria) {
    this.parceiria = parceiria;
  }

  /** O texto do rodapé dos relatórios. */
  @Override
  public String toString() {
    return parceiria.rodape;
  }
}
