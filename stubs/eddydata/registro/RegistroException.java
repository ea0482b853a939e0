package eddydata.registro;

/** Falha na confirmação do registro do sistema. */
public class RegistroException extends Exception {

  public RegistroException(String mensagem) {
    super(mensagem);
  }
}
