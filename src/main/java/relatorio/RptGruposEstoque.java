/*
 * Builds a stock groups report and either shows it or prints it. The constructor stores the
 * options and opens a progress dialog. exibirRelatorio reads the name and crest from the
 * CONTABIL_ORGAO row, calls getRelatorio to turn query rows into Tabela beans, and fills the
 * estoque_grupos template with them. The progress dialog is shared: getRelatorio sets its range
 * and steps, and exibirRelatorio disposes it, so exibirRelatorio must follow construction to close
 * the dialog.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptGruposEstoque {

  private Acesso acesso;
  private DlgProgresso progress;
  private boolean ver_tela = true;
  private boolean patrimonio = false;
  private String id_orgao = "";
  private int id_exercicio;
  private int id_estoque;
  private String rodape = "";
  private String usuario_nome = "";



  /**
   * Shows the progress dialog at once. Calling update with its own Graphics paints it immediately,
   * so the label appears before the report work blocks the same thread.
   */
  public RptGruposEstoque(Acesso acesso, Boolean visualizar, String id_orgao, int id_estoque, String rodape, String usuario_nome, boolean patrimonio) {
    this.acesso = acesso;
    this.ver_tela = visualizar;
    this.id_orgao = id_orgao;
    this.id_exercicio = id_exercicio;
    this.id_estoque = id_estoque;
    this.rodape = rodape;
    this.usuario_nome = usuario_nome;
    this.patrimonio = patrimonio;
    progress = new DlgProgresso(null);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }

  public void exibirRelatorio() {
    String cidade = null;
    String endereco = null;
    String setor = null;
    String estado = null;

    String orgao = null;
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(id_orgao);
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    // The try-with-resources closes the statement behind qry. A failed read is only logged: orgao
    // and brasao_bytes stay null, so the report gets a null name and a blank image.
    try (Statement st = qry.getStatement()) {
      qry.next();
      orgao = qry.getString(1);
      brasao_bytes = qry.getBytes(2);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      endereco = qry.getString(5);
    } catch (Exception e) {
      System.out.println("Falha ao obter orgao. "+e);
    }
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null)
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    // The footer text is the user name, " - ", then today's date as formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = usuario_nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    List lista;
    // A RuntimeException from the query closes the dialog before it reaches the caller.
    try {
      lista = getRelatorio();
    } catch (RuntimeException e) {
      progress.dispose();
      throw e;
    }
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
    Map parametros = new HashMap();
    parametros.put("orgao", orgao);
    parametros.put("brasao", brasao.getImage());
    parametros.put("empresa", rodape);
    parametros.put("usuario_data", usuario_data);
    JasperPrint impressao = null;
    try (InputStream input = getClass().getResourceAsStream("/rpt/estoque_grupos.jasper")) {
      // The dialog is hidden before filling in both branches. Any fill or print error shows a
      // message box and is logged, not thrown, and the dialog is disposed below.
      progress.setVisible(false);
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      if (ver_tela) {
        // Passing false keeps the application running when the viewer window is closed.
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      }
      else
        JasperPrintManager.printReport(impressao, false);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. "+e);
    }
    progress.dispose();
  }

  /**
   * Runs one fixed join of each stock group with its audit group code and the expense of each
   * linked subelement, ordered by group id. A group linked to several subelements yields one row
   * per link, so the same codigo can repeat.
   */
  public List getRelatorio() {
    List lista = new ArrayList();

    String sql = "   select e.id_grupo,e.nome,ga.id_audesp,\n" +
            "  cd.id_despesa\n" +
            "  from estoque_grupo e\n" +
            "  inner join estoque_grupo_audesp ga on ga.id_grupoaudesp = e.id_grupoaudesp\n" +
            "  inner join estoque_grupo_subelemento egs on egs.id_grupo = e.id_grupo\n" +
            "  inner join contabil_despesa cd on cd.id_regdespesa = egs.id_regdespesa\n" +
            "  order   by e.id_grupo";

    EddyDataSource.Query qry = acesso.newQuery(sql);
// The row count sets the progress maximum. An empty result returns the empty list at once.
progress.setMaxProgress(qry.getRowCount());
if (qry.getRowCount() == 0) return lista;
    int i=0;
    while (qry.next()) {
      progress.setProgress(i);
      i++;
      Tabela tab = new Tabela();
      tab.setCodigo(qry.getInt("id_grupo"));
      tab.setNome(qry.getString("nome"));
      tab.setConta(qry.getString("id_audesp"));
      tab.setSub_elemento(qry.getString("id_despesa"));

      lista.add(tab);
    }

    return lista;
  }


  /**
   * Bean read through its getters by JRBeanCollectionDataSource, so codigo, nome, conta and
   * sub_elemento must match the template's field names.
   */
  public class Tabela {
    private int codigo;
    private String nome;
    private String conta;
    private String sub_elemento;

    public int getCodigo() {
      return codigo;
    }

    public void setCodigo(int codigo) {
      this.codigo = codigo;
    }

    public String getNome() {
      return nome;
    }

    public void setNome(String nome) {
      this.nome = nome;
    }

    public String getConta() {
      return conta;
    }

    public void setConta(String conta) {
      this.conta = conta;
    }

    public String getSub_elemento() {
      return sub_elemento;
    }

    public void setSub_elemento(String sub_elemento) {
      this.sub_elemento = sub_elemento;
    }
  }
}
