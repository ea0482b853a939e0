/*
 * Builds a control list of purchase requests from an SQL statement given by the caller. The
 * constructor shows a progress dialog owned by the parent window. exibirRelatorio reads the header
 * data and calls getRelatorio, which maps each row to a Tabela bean with a situation label. It
 * then fills the lista_controle_compras template for viewing or printing, and getRelatorio
 * advances the dialog that exibirRelatorio disposes.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaControleRCMS {

  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * This query is read by position: column 0 is a numeric code, 1 a date, 2 the destination, and 3
   * and 4 the S/N flags that set the situation.
   */
  private String sql = "";
  private String titulo = "";
  private Boolean ver_tela = true;

  public RptListaControleRCMS(Acesso acesso, Boolean visualizar, String sql, String titulo, Component parent) {
    this.acesso = acesso;
    ver_tela = visualizar;
    this.sql = sql;
    this.titulo = titulo;
    // The owner follows the parent's type. A null parent, or one that is neither a Frame nor a
    // Dialog, gives no owner.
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

  public synchronized void exibirRelatorio() {

    String orgao = null;
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);
    byte[] brasao_bytes = null;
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

    List lista;
    // A RuntimeException from getRelatorio, such as one from a non-numeric code, disposes the
    // dialog and then reaches the caller.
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
    // exercicio is passed as its raw value, not as text.
    parametros.put("exercicio", Global.exercicio);
    JasperPrint impressao = null;
    try (InputStream input = getClass().getResourceAsStream("/rpt/lista_controle_compras.jasper")) {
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

  public List getRelatorio() {

    List lista = new ArrayList();
    // getMatrizPura gives each row as an Object[]. The progress maximum is size minus one, which
    // matches the last index i reached in the loop.
    Vector matriz = acesso.getMatrizPura(sql);
    progress.setMaxProgress(matriz.size() - 1);
    if (matriz.size() == 0) return lista;
    for (int i = 0 ; i < matriz.size(); i++) {
      progress.setProgress(i);
      Object[] itm = (Object[])matriz.get(i);
      Tabela tab = new Tabela();
      // The code goes through its string form, so any value whose text is an integer works; other
      // text makes parseInt throw NumberFormatException.
      tab.setCodigo(Integer.parseInt(itm[0]+""));
      tab.setData(Util.parseSqlToBrDate(itm[1]));
      tab.setDestino(Util.extrairStr(itm[2]));

      // Flag pairs in columns 3 and 4 map as follows: S/S gives LIBERADA, S/N gives PENDENTE, and
      // N with S or N gives NÃO AUTORIZADA. Any other pair leaves situacao null.
      if (itm[3].equals("S") && itm[4].equals("S"))
        tab.setSituacao("LIBERADA");
      else if (itm[3].equals("S") && itm[4].equals("N"))
        tab.setSituacao("PENDENTE");
      else if (itm[3].equals("N") && itm[4].equals("N") || itm[3].equals("N") && itm[4].equals("S"))
        tab.setSituacao("NÃO AUTORIZADA");

      lista.add(tab);

    }
    return lista;
  }

  /**
   * Bean read through its getters by JRBeanCollectionDataSource; its property names must match the
   * template fields.
   */
  public class Tabela {
    private int codigo;
    private String data;
    private String destino;
    private String situacao;

    public void setSituacao(String situacao) {
      this.situacao = situacao;
    }

    public String getSituacao() {
      return situacao;
    }

    public void setDestino(String destino) {
      this.destino = destino;
    }

    public String getDestino() {
      return destino;
    }

    public void setCodigo(int codigo) {
      this.codigo = codigo;
    }

    public int getCodigo() {
      return codigo;
    }

    public String getData() {
      return data;
    }

    public void setData(String data) {
      this.data = data;
    }


  }


}
