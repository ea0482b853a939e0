/*
 * Builds a purchase list report from an SQL statement given by the caller. The constructor shows a
 * progress dialog owned by the parent window. exibirRelatorio reads the header data, calls
 * getRelatorio to turn each row into a formatted Tabela bean, and fills the listaLimiteModalidade
 * template for viewing or printing. getRelatorio advances the shared dialog, and exibirRelatorio
 * disposes it at the end.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptLimiteModalidade {

  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * getRelatorio reads the columns ID_COMPRA, DATA, ID_FICHA, ID_DESPESA, FORNECEDOR,
   * JUSTIFICATIVA_MODALIDADE and VALOR from this query by name.
   */
  private String sql = "";
  private String titulo = "";
  private Boolean ver_tela = true;

  public RptLimiteModalidade(Acesso acesso, Boolean visualizar, String sql, String titulo, Component parent) {
    this.acesso = acesso;
    this.ver_tela = visualizar;
    this.sql = sql;
    this.titulo = titulo;
    // The dialog is owned by the parent when it is a Frame or a Dialog. Any other parent,
    // including null, gives a dialog with no owner.
    if (parent instanceof Frame)
      progress = new DlgProgresso((Frame)parent);
    else if (parent instanceof Dialog)
      progress = new DlgProgresso((Dialog)parent, 0, 0);
    else
      progress = new DlgProgresso(null);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }

  /**
   * synchronized stops two threads from running this method on the same instance, and so from
   * driving its progress dialog at once.
   */
  public synchronized void exibirRelatorio() {

    String orgao = null;
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);
    byte[] brasao_bytes = null;
    // Only the name and crest are read here. A failure is logged and leaves orgao null and the
    // logo blank.
    try {
      qry.next();
      orgao = qry.getString(1);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e) {
      System.out.println("Falha ao obter orgao. "+e);
    }
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null)
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    // Exceptions from getRelatorio reach the caller once the progress dialog is disposed.
    List lista;
    try {
      lista = getRelatorio();
    } catch (RuntimeException e) {
      progress.dispose();
      throw e;
    }
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
    Map parametros = new HashMap();
    parametros.put("orgao", orgao);
    parametros.put("logo", brasao.getImage());
    parametros.put("empresa", Global.rodape);
    parametros.put("usuario_data", usuario_data);
    parametros.put("titulo", titulo);
    // exercicio is passed as text.
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    JasperPrint impressao = null;
    // Only the print branch hides the dialog first; the viewer opens while it is still shown. In
    // both branches an error shows a message box and is logged, and the dialog is disposed
    // afterwards.
    try (InputStream input = getClass().getResourceAsStream("/rpt/listaLimiteModalidade.jasper")) {
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      if (ver_tela) {
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      }
      else {
        progress.setVisible(false);
        JasperPrintManager.printReport(impressao, false);
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. "+e);
    }
    progress.dispose();

  }

  /**
   * Each row advances the progress bar, whose maximum is the row count. An empty result returns an
   * empty list at once.
   */
  public List getRelatorio() {
    List lista = new ArrayList();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    progress.setMaxProgress(qry.getRowCount());
    if (qry.getRowCount() == 0) return lista;
    int i=0;
    while (qry.next()) {
      progress.setProgress(i);
      i++;
      Tabela tab = new Tabela();
      // Number, date, ficha and despesa become display strings here through Util.formatar,
      // parseSqlToBrDate, extrairStr and the mask #.#.##.##. The template therefore receives ready
      // text, and only valor stays numeric.
      tab.setNumero(Util.formatar("0000", qry.getInt("ID_COMPRA")));
      tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
      tab.setFicha(Util.extrairStr(qry.getInt("ID_FICHA")));
      tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(qry.getString("ID_DESPESA"))));
      tab.setNome(qry.getString("FORNECEDOR"));
      tab.setJustificativa(qry.getString("JUSTIFICATIVA_MODALIDADE"));
      tab.setValor(qry.getDouble("VALOR"));
      lista.add(tab);
    }
    return lista;
  }

  /**
   * Bean read through its getters by JRBeanCollectionDataSource; its property names must match the
   * template fields.
   */
  public class Tabela {
    private String numero;
    private String data;
    private String ficha;
    private String despesa;
    private String justificativa;
    private String nome;
    private double valor;

    public String getNumero() {
      return numero;
    }

    public void setNumero(String numero) {
      this.numero = numero;
    }

    public String getData() {
      return data;
    }

    public void setData(String data) {
      this.data = data;
    }

    public String getFicha() {
      return ficha;
    }

    public void setFicha(String ficha) {
      this.ficha = ficha;
    }

    public String getDespesa() {
      return despesa;
    }

    public void setDespesa(String despesa) {
      this.despesa = despesa;
    }

    public String getJustificativa() {
      return justificativa;
    }

    public void setJustificativa(String justificativa) {
      this.justificativa = justificativa;
    }

    public String getNome() {
      return nome;
    }

    public void setNome(String nome) {
      this.nome = nome;
    }

    public double getValor() {
      return valor;
    }

    public void setValor(double valor) {
      this.valor = valor;
    }
  }


}
