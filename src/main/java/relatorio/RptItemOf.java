/*
 * Supplies the parameters and data for the report that the base class builds from the itemof
 * template. parametrosRelatorio fills the header values from the CONTABIL_ORGAO row and Global.
 * obterFonteDados sums purchase item quantities and values under a filter set by the caller and
 * returns them as Item beans. The filter text cmd and the title are fixed at construction.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptItemOf extends ModeloAbstratoRelatorio {
  private Acesso acesso;
  /**
   * cmd is placed verbatim after WHERE in obterFonteDados. It must therefore be a valid condition
   * over the aliases C (COMPRA), CI (COMPRA_ITEM) and M (ESTOQUE_MATERIAL).
   */
  private String cmd, titulo;

  public RptItemOf(Dialog parent, Acesso acesso, String cmd, String titulo) {
    super(0, "/rpt/itemof.jasper", parent);
    this.acesso = acesso;
    this.cmd = cmd;
    this.titulo = titulo;
  }

  protected void parametrosRelatorio(Map parametros) {
    String cidade = null;
    String endereco = null;
    String setor = null;
    String estado = null;

    String orgao = null;
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);
    byte[] brasao_bytes = null;
    // A failed read is only logged: orgao stays null and the logo is a blank image.
    try {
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

    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    parametros.put("orgao", orgao);
    parametros.put("logo", brasao.getImage());
    // empresa is the string form of Global.getParceiro().
    parametros.put("empresa", Global.getParceiro().toString());
    parametros.put("usuario_data", usuario_data);
    // exercicio is passed as text.
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    parametros.put("titulo", titulo);
  }

  /**
   * Bean read through its getters by JRBeanCollectionDataSource; its property names must match the
   * template fields.
   */
  public class Item {
    private double quantidade;
    private String id_material;
    private String unidade;
    private String descricao;
    private double valor;

    public double getQuantidade() {
      return quantidade;
    }

    public void setQuantidade(double quantidade) {
      this.quantidade = quantidade;
    }

    public String getId_material() {
      return id_material;
    }

    public void setId_material(String id_material) {
      this.id_material = id_material;
    }

    public String getUnidade() {
      return unidade;
    }

    public void setUnidade(String unidade) {
      this.unidade = unidade;
    }

    public String getDescricao() {
      return descricao;
    }

    public void setDescricao(String descricao) {
      this.descricao = descricao;
    }

    public double getValor() {
      return valor;
    }

    public void setValor(double valor) {
      this.valor = valor;
    }
  }

  /**
   * Opens its own connection from acesso.novaTransacao and closes it in finally, even when the
   * query fails. Any exception is wrapped in a RuntimeException.
   */
  protected JRDataSource obterFonteDados() {
    List<Item> itens = new LinkedList();
    try {
      Connection c = acesso.novaTransacao();
      try {
        // Groups by material id, unit and description, so items that share all three merge. For
        // example, two lines of the same material and unit with quantities 3 and 2 and values 10
        // and 6 become one Item with quantity 5 and value 16. Null quantities and values count as
        // 0, and a missing material id groups as an empty string. The name from ESTOQUE_MATERIAL
        // replaces the item's own description when present. Rows are ordered by description, then
        // material id.
        String sql = "select sum(coalesce(CI.QUANTIDADE, 0)) as QTDE, coalesce(CI.ID_MATERIAL, '') as ID_MATERIAL, CI.UNIDADE, case when M.NOME is null then CI.DESCRICAO else M.NOME end as DESCRICAO, sum(coalesce(CI.VALOR, 0)) as VALOR from COMPRA C\n" +
        "\n" +
        "inner join COMPRA_ITEM CI on CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO\n" +
        "left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = \n" +
        "CI.ID_MATERIAL\n" +
        "where " + cmd + "\n" +
        "group by 2, 3, 4\n" +
        "order by 4, 2";
        ResultSet rs = c.createStatement().executeQuery(sql);
        while (rs.next()) {
          Item itm = new Item();
          itm.setDescricao(rs.getString("DESCRICAO"));
          itm.setId_material(rs.getString("ID_MATERIAL"));
          itm.setQuantidade(rs.getDouble("QTDE"));
          itm.setValor(rs.getDouble("VALOR"));
          itm.setUnidade(rs.getString("UNIDADE"));
          itens.add(itm);
        }
      } finally {
        c.close();
      }
    } catch(Exception ex) {
      throw new RuntimeException(ex);
    }
    return new JRBeanCollectionDataSource(itens);

  }
}
