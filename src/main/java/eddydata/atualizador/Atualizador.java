package eddydata.atualizador;

import componente.Acesso;
import componente.Util;

import compra.Global;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registra no banco a versão de cada arquivo do aplicativo e, quando o banco conhece uma versão
 * mais nova, copia o arquivo do endereço de atualização. O endereço é a propriedade
 * "url_atualizacao" (uma pasta local ou uma URL file:/http:); sem ela não há cópia nem
 * atualização pela web.
 */
public class Atualizador {

  private final Connection transacao;
  private final List<AtualizacaoBd> atualizacoes = new ArrayList<>();
  private String notaVersao;

  public Atualizador(Acesso acesso) {
    transacao = acesso.novaTransacao();
  }

  /** A transação em que os arquivos são registrados; atualizar() a confirma e fecha. */
  public Connection getTransacao() {
    return transacao;
  }

  public void setNotaVersao(String notaVersao) {
    this.notaVersao = notaVersao;
  }

  public void addAtualizacao(AtualizacaoBd atualizacao) {
    atualizacoes.add(atualizacao);
  }

  public void atualizar() throws SQLException, IOException {
    String url = getUrl();
    try {
      for (AtualizacaoBd a : atualizacoes) {
        if (a.registrar(notaVersao) > a.versao && url != null) copiar(url, a.arquivo);
      }
      transacao.commit();
    } catch (SQLException | IOException e) {
      transacao.rollback();
      throw e;
    } finally {
      transacao.close();
    }
  }

  /** Se o endereço de atualização tem versão (arquivo versao.txt) maior que a deste sistema. */
  public boolean possuiAtualizacaoWeb() throws IOException {
    String url = getUrl();
    if (url == null) return false;
    try (InputStream in = abrir(url, "versao.txt")) {
      String v = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
      return Integer.parseInt(v) > Global.versao.getIntValue();
    }
  }

  /** Copia compra.jar do endereço de atualização sobre ./compra.jar. */
  public void atualizarViaWeb() throws IOException {
    String url = getUrl();
    if (url == null) return;
    copiar(url, "./compra.jar");
    Util.mensagemInformacao("Sistema atualizado. A nova versão vale a partir do próximo acesso.");
  }

  private static String getUrl() {
    String url = Global.propriedades.getProperty("url_atualizacao");
    return url == null || url.trim().isEmpty() ? null : url.trim();
  }

  private static InputStream abrir(String url, String nome) throws IOException {
    String base = url.endsWith("/") ? url : url + "/";
    if (base.startsWith("file:") || base.contains("://")) return URI.create(base + nome).toURL().openStream();
    return new FileInputStream(base + nome);
  }

  /** Copia primeiro para um temporário e depois troca, para não deixar o arquivo pela metade. */
  private static void copiar(String url, String arquivo) throws IOException {
    String nome = arquivo.startsWith("./") ? arquivo.substring(2) : arquivo;
    Path destino = Paths.get(arquivo);
    Path tmp = Paths.get(arquivo + ".tmp");
    if (destino.getParent() != null) Files.createDirectories(destino.getParent());
    try (InputStream in = abrir(url, nome)) {
      Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
    }
    Files.move(tmp, destino, StandardCopyOption.REPLACE_EXISTING);
  }
}
