// Substituto do serviço de licenciamento, que não está disponível: sempre recusa o registro.
package eddydata.registro;

/**
 * Registro (licença) do sistema. O serviço que confirmava o registro não existe aqui, então o
 * construtor sempre lança RegistroException; não há chave, configuração ou data que o faça passar.
 */
public class Registro {

  public Registro(int codigo, String sistema, int versao) throws RegistroException {
    throw new RegistroException("Não foi possível confirmar o registro do sistema.");
  }

  public String getNomeEntidade() {
    return "";
  }

  public int getIdParceiro() {
    return 0;
  }
}
