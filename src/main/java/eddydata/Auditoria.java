package eddydata;

import componente.Acesso;
import compra.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Auditoria (tabela AUDITORIA): o que o usuário logado fez, gravado pelo framework onde os dados
 * são alterados (componente.Acesso, ModeloAbstratoBusca) e onde uma rotina é aberta
 * (comum.modelo.FrmPrincipal), com o login e o exercício de compra.Global. Nada é gravado antes do
 * login, e uma falha ao gravar não interrompe a ação do usuário.
 */
public class Auditoria {

  private static Acesso acesso;
  private static String aplicativo;

  /** Chamado pelo login: a partir daqui as ações são gravadas. */
  public static void iniciar(Acesso acesso, String aplicativo) {
    Auditoria.acesso = acesso;
    Auditoria.aplicativo = aplicativo;
  }

  /** Grava a rotina numa transação própria. */
  public static void registrar(String rotina) {
    if (acesso == null) return;
    try (Connection c = acesso.novaTransacao()) {
      registrar(c, rotina);
      c.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Grava a rotina na transação do chamador, que a confirma junto com a alteração. */
  public static void registrar(Connection c, String rotina) {
    if (acesso == null) return;
    try (PreparedStatement ps = c.prepareStatement("INSERT INTO AUDITORIA (DATA, ID_APLICATIVO, "
        + "ID_EXERCICIO, LOGIN, ROTINA) VALUES (CURRENT_TIMESTAMP, ?, ?, ?, ?)")) {
      ps.setString(1, aplicativo);
      ps.setInt(2, Global.exercicio);
      ps.setString(3, Global.Usuario.login);
      ps.setString(4, rotina);
      ps.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
