package eddydata.atualizador;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Um arquivo do aplicativo e sua versão local, registrados na tabela ATUALIZACAO. Versão -1 quer
 * dizer que o arquivo não está instalado.
 */
public class AtualizacaoBd {

  private final Connection transacao;
  final String idAplicativo;
  final String arquivo;
  final int versao;

  public AtualizacaoBd(Connection transacao, String idAplicativo, String arquivo, int versao) {
    this.transacao = transacao;
    this.idAplicativo = idAplicativo;
    this.arquivo = arquivo;
    this.versao = versao;
  }

  /**
   * Grava a versão local quando ela é maior que a do banco (o banco guarda sempre a maior) e
   * devolve a versão que o banco tinha, ou -1 se não tinha registro.
   */
  int registrar(String nota) throws SQLException {
    int versaoBd = -1;
    try (PreparedStatement ps = transacao.prepareStatement(
        "SELECT VERSAO FROM ATUALIZACAO WHERE ID_APLICATIVO = ? AND ARQUIVO = ?")) {
      ps.setString(1, idAplicativo);
      ps.setString(2, arquivo);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) versaoBd = rs.getInt(1);
    }
    if (versao > versaoBd) {
      // Os dois comandos recebem os parâmetros na mesma ordem; o INSERT só roda se o UPDATE não
      // encontrou a linha.
      for (String sql : new String[] {
          "UPDATE ATUALIZACAO SET VERSAO = ?, NOTA = ? WHERE ID_APLICATIVO = ? AND ARQUIVO = ?",
          "INSERT INTO ATUALIZACAO (VERSAO, NOTA, ID_APLICATIVO, ARQUIVO) VALUES (?, ?, ?, ?)"}) {
        try (PreparedStatement ps = transacao.prepareStatement(sql)) {
          ps.setInt(1, versao);
          ps.setString(2, nota);
          ps.setString(3, idAplicativo);
          ps.setString(4, arquivo);
          if (ps.executeUpdate() > 0) break;
        }
      }
    }
    return versaoBd;
  }
}
