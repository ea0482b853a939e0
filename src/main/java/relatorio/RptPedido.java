/*
 * Fills /rpt/pedido.jasper for a purchase order, or for its cancellation, from the caller's query.
 * The query is read by column position, one row per item. exibirRelatorio shows a progress dialog
 * and builds the header parameters from the organ row and session globals. It then fills the
 * report with the rows from getRelatorio and views or prints the result. getRelatorio advances the
 * dialog on each row and negates each item value for a cancellation. The two setters change the
 * parameters and values, so they must be called before exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Image;
import java.awt.Toolkit;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Documento do pedido de compra (ou da anulação, com setAnulacao(true)). O SQL do chamador é lido
 * por posição, uma linha por item: 1 nº do pedido, 2 data, 3 requisitante, 4 OF, 5 fornecedor,
 * 6 endereço, 7 cidade, 8 RCMS da OF, 9 DDD, 10 fone, 11 quantidade, 12 unidade, 13 material,
 * 14 descrição, 15 valor unitário, 16 RCMS do pedido, 17 processo, 18 observação, 19 sequência.
 */
public class RptPedido {

  private final Acesso acesso;
  private final boolean visualizar;
  private final String sql;
  private final int exercicio;
  private final String id_orgao;
  private final String login;
  private final String rodape;
  private boolean anulacao;
  private boolean variasAssinaturas;

  public RptPedido(Acesso acesso, boolean visualizar, String sql, int exercicio, String id_orgao,
      String login, String rodape) {
    this.acesso = acesso;
    this.visualizar = visualizar;
    this.sql = sql;
    this.exercicio = exercicio;
    this.id_orgao = id_orgao;
    this.login = login;
    this.rodape = rodape;
  }

  /** Anulação: outro título e valores negativos, como na listagem de anulações. */
  public void setAnulacao(boolean anulacao) {
    this.anulacao = anulacao;
  }

  /** Requisitante, responsável pelas compras e fornecedor assinam ("várias assinaturas"). */
  public void setVariasAssinaturas(boolean variasAssinaturas) {
    this.variasAssinaturas = variasAssinaturas;
  }

  public void exibirRelatorio() {
    // The dialog has no owner window. It stays open until the end of exibirRelatorio and is
    // advanced by getRelatorio while rows are read.
    DlgProgresso progress = new DlgProgresso(null);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    try {
      Map<String, Object> parametros = new HashMap<String, Object>();
      try (PreparedStatement ps = acesso.getConexao().prepareStatement(
          "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?")) {
        ps.setString(1, id_orgao);
        ResultSet rs = ps.executeQuery();
        // When the organ is not found, orgao and logo are missing from the parameters. A null
        // crest gives a null logo.
        if (rs.next()) {
          parametros.put("orgao", rs.getString(1));
          byte[] brasao = rs.getBytes(2);
          Image logo = brasao == null ? null : Toolkit.getDefaultToolkit().createImage(brasao);
          parametros.put("logo", logo);
        }
      }
      parametros.put("titulo", anulacao ? "ANULAÇÃO DE PEDIDO DE COMPRA" : "PEDIDO DE COMPRA");
      parametros.put("exercicio", String.valueOf(exercicio));
      // A null or empty footer falls back to Global.rodape.
      parametros.put("empresa", rodape == null || rodape.isEmpty() ? Global.rodape : rodape);
      parametros.put("usuario_data", login + " - " + Util.parseSqlToBrDate(new Date()));
      parametros.put("anulacao", anulacao);
      parametros.put("varias_assinaturas", variasAssinaturas);
      parametros.put("assinatura", Global.assinatura);
      parametros.put("cargo", Global.cargo_compra);
      parametros.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));

      JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/pedido.jasper"),
          parametros, new JRMapCollectionDataSource(getRelatorio(progress)));
      if (visualizar) {
        new JasperViewer(impressao, false).setVisible(true);
      } else {
        // The dialog is hidden before the job is sent to the printer. With the viewer it stays up
        // until dispose.
        progress.setVisible(false);
        JasperPrintManager.printReport(impressao, false);
      }
    } catch (Exception e) {
      // Every failure, from the organ query to filling or printing, ends in the same error dialog;
      // the dialog is then disposed below.
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. " + e);
    }
    progress.dispose();
  }

  private List<Map<String, ?>> getRelatorio(DlgProgresso progress) {
    List<Map<String, ?>> lista = new ArrayList<Map<String, ?>>();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    // The bar's range is the row count. i is the index of the row being read, starting at 0.
    progress.setMaxProgress(qry.getRowCount());
    double sinal = anulacao ? -1 : 1;
    for (int i = 0; qry.next(); i++) {
      progress.setProgress(i);
      Map<String, Object> m = new HashMap<String, Object>();
      m.put("numero", Util.formatar("0000", qry.getInt(1)));
      m.put("data", Util.parseSqlToBrDate(qry.getDate(2)));
      m.put("requisitante", qry.getString(3));
      m.put("of", Util.formatar("0000", qry.getInt(4)));
      m.put("fornecedor", qry.getString(5));
      m.put("endereco", qry.getString(6));
      m.put("cidade", qry.getString(7));
      // The order's own RCMS (column 16) takes priority over the OF's RCMS (column 8). A value of
      // 0 in both prints blank.
      int rcms = qry.getInt(16) != 0 ? qry.getInt(16) : qry.getInt(8);
      m.put("rcms", rcms == 0 ? "" : Util.formatar("0000", rcms));
      String ddd = Util.extrairStr(qry.getString(9)).trim();
      // The DDD is shown in parentheses only when present: DDD d and phone f give "(d) f", and
      // phone f alone gives just f.
      m.put("fone", (ddd.isEmpty() ? "" : "(" + ddd + ") ") + Util.extrairStr(qry.getString(10)));
      m.put("quantidade", qry.getDouble(11));
      m.put("unidade", qry.getString(12));
      m.put("material", Util.mascarar("###.####", qry.getString(13)));
      m.put("descricao", qry.getString(14));
      m.put("vl_unitario", qry.getDouble(15));
      // The value is computed here, not read from the query. Quantity 3 at 2.50 gives 7.50, or
      // -7.50 for a cancellation; the unit price keeps its sign.
      m.put("valor", sinal * qry.getDouble(11) * qry.getDouble(15));
      m.put("processo", qry.getString(17));
      m.put("observacao", qry.getString(18));
      m.put("sequencia", qry.getString(19));
      lista.add(m);
    }
    return lista;
  }
}
