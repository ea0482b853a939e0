/*
 * Builds the purchase report from the compraPeriodoAta Jasper template, then shows it in the
 * viewer or prints it. The constructor stores three caller-supplied SQL strings and opens a
 * progress dialog. exibirRelatorio reads the CONTABIL_ORGAO name and BRASAO image, calls
 * getRelatorio to turn the main query into Tabela rows, and passes them to the template through
 * SubRptDataSource. getRelatorio drops purchases whose items sum to zero, nets each row against
 * the third query's rows, and attaches the second query's rows, as subRelatorio beans, to the last
 * Tabela only. The shared progress dialog is disposed after filling, and also when getRelatorio
 * throws.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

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

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptComprasAta {

	private final Acesso acesso;
	/**
	 * Main query. Each of its rows can become one Tabela line, and it must expose ID_ORGAO,
	 * ID_PROCESSO, ID_COMPRA, ATA_REGISTRO, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, DESCRICAO,
	 * VALOR, NOME and DATA.
	 */
	private String cmd = "";
	private String msg = "";
	/**
	 * Query for the sub-report rows (ID_MATERIAL, DESCRICAO, QUANTIDADE, VALOR), which end up
	 * attached only to the last main row.
	 */
	private String cmd2 = "";
	/**
	 * Query whose rows, matched by ID_MATERIAL and ID_COMPRA, adjust each main row's quantity and
	 * value; it is executed again for every main row.
	 */
	private String cmd3 = "";
	private final DlgProgresso progress;
	/**
	 * True opens the Jasper viewer; false sends the report straight to the printer with no print
	 * dialog.
	 */
	private boolean ver_tela = true;

	public RptComprasAta (Acesso a, Boolean visualizar, String sql, String msg,String sql2,String sql3) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.cmd = sql;
		this.msg = msg;
		this.cmd2 = sql2;
		this.cmd3 = sql3;

		// The dialog is shown at construction, before any query runs, so callers follow with
		// exibirRelatorio, which is what disposes it.
		progress = new DlgProgresso(null);
		progress.getLabel().setText("Preparando relatório");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Forces an immediate repaint so the label appears even though this thread goes on to run
		// the queries.
		progress.update(progress.getGraphics());
	}

	public void exibirRelatorio() {
		String orgao = null;
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		// Closing the Statement also closes its ResultSet. Any failure, including an empty result,
		// is only logged and leaves orgao and brasao_bytes null.
		try (Statement st = qry.getStatement()) {
			qry.next();
			orgao = qry.getString(1);
			brasao_bytes = qry.getBytes(2);
		} catch ( Exception e ) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		ImageIcon brasao = new ImageIcon();
		// With no image bytes the empty ImageIcon is kept, so the brasao parameter receives its
		// null image.
		if ( brasao_bytes != null ) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
		// Footer text: the user's name, a dash, then the current date as converted by
		// Util.parseSqlToBrDate.
		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());

		List lista;
		// The progress dialog is closed before the exception propagates; otherwise it would stay
		// on screen after a failed query.
		try {
			lista = this.getRelatorio();
		} catch (RuntimeException e) {
			progress.dispose();
			throw e;
		}

		// Rows go through the custom data source so that the subrpt field can be handed to the
		// template as a nested data source.
		SubRptDataSource ds = new SubRptDataSource(lista);
		Map parametros = new HashMap();

		parametros.put("orgao", orgao);
		parametros.put("brasao", brasao.getImage());
		parametros.put("usuario_data", usuario_data);
		parametros.put("subtitulo", this.msg);

		JasperPrint impressao = null;
		// The compiled template is loaded from the classpath. A missing resource, or a fill or
		// print error, is reported in a dialog and logged, not thrown.
		try (InputStream input = this.getClass().getResourceAsStream("/rpt/compraPeriodoAta.jasper")) {
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (this.ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao,false);
				viewer.setVisible(true);
			} else {
                // Hidden before printing; in viewer mode the dialog stays up until the dispose
                // below.
                progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch ( Exception e ) {
			JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		progress.dispose();
	}

	/**
	 * Returns Tabela rows in the main query's order. An empty main query returns an empty list
	 * without running the other two queries.
	 */
	public List getRelatorio() {
		List lista = new ArrayList();
		Tabela tab = new Tabela();
                
		EddyDataSource.Query qry = acesso.newQuery(cmd);
                // The bar runs from 0 to the main row count, and setProgress receives the index
                // before it is incremented.
                progress.setMaxProgress(qry.getRowCount());
		if ( qry.getRowCount() == 0 )
			return lista;
	int i=0;
		while ( qry.next() ) {                    
                progress.setProgress(i);
                i++;
                // True means this purchase's items total zero, which drops the row.
                boolean somaTotal = false;

                // The sum check runs only when all four keys are non-null; otherwise somaTotal
                // stays false and the row goes on to the netting below.
                if(qry.getString("ID_ORGAO") != null && qry.getString("ID_PROCESSO") != null  && qry.getString("ID_COMPRA") != null 
                       && qry.getString("ATA_REGISTRO") != null){                   
                    // Totals COMPRA_ITEM.valor for the non-excluded COMPRA matching this row's
                    // ID_ORGAO, ID_PROCESSO, ID_COMPRA and ATA_REGISTRO.
                    String querySoma =	(" SELECT sum(ic.valor)\n" +
                    " FROM COMPRA_ITEM IC\n" +
                    " INNER JOIN COMPRA C ON C.ID_COMPRA = IC.ID_COMPRA AND C.ID_ORGAO = IC.ID_ORGAO AND C.ID_EXERCICIO = IC.ID_EXERCICIO\n" +
                    " LEFT join ESTOQUE_MATERIAL M on M.ID_MATERIAL = IC.ID_MATERIAL\n" +
                    " INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO and F.ID_FORNECEDOR = C.ID_FORNECEDOR\n" +
                    " WHERE C.ID_ORGAO = "  +Util.quotarStr(qry.getString("ID_ORGAO"))+ " AND C.ID_PROCESSO = "+
                    Util.quotarStr(qry.getString("ID_PROCESSO"))+ " and C.ID_COMPRA = " +Util.quotarStr(qry.getString("ID_COMPRA"))+
                    "AND C.ATA_REGISTRO = "+Util.quotarStr(qry.getString("ATA_REGISTRO"))+" AND C.EXCLUIDA = 'N'");
                    EddyDataSource.Query qrySoma = acesso.newQuery(querySoma);
                    if(qrySoma.next()){
                        // Example: items summing to 0.00 give true and the row is skipped, while
                        // any non-zero total, even a negative one, keeps it. No result row leaves
                        // it false.
                        somaTotal = qrySoma.getDouble(1)==0;
                    }
                }                    
                if(!somaTotal){
                    // cmd3 takes no values from the current row, so the same result is fetched for
                    // each main row and then filtered in the loop below.
                    EddyDataSource.Query qry3 = acesso.newQuery(cmd3);
                    // With no adjustment rows the main row is copied unchanged, even when its
                    // quantity or value is zero.
                    if ( qry3.getRowCount() == 0){
                        tab.setNumero(qry.getString("ID_COMPRA"));
                        tab.setCodigo(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
                        tab.setQtde(qry.getDouble("QUANTIDADE"));
                        tab.setVlUnitario(qry.getString("VL_UNITARIO"));
                        tab.setDescricao(qry.getString("DESCRICAO"));
                        tab.setTotal(qry.getDouble("VALOR"));
                        tab.setFornecedor(qry.getString("NOME"));
                        tab.setDataOf(Util.parseSqlToBrDate(qry.getString("DATA")));
                        lista.add(tab);
                        // Added rows are never written again: the next row is filled into a
                        // shallow copy, so the object already in the list keeps its values.
                        tab = tab.clonar();

                    }else{
                        double quantidade = 0;
                        double valor = 0;

                        // Starting values for the netting. Example: QUANTIDADE 10 and VALOR 500,
                        // with one matching cmd3 row of QUANTIDADE 4 and VALOR -200, give 6 and
                        // 300.
                        quantidade = qry.getDouble("QUANTIDADE");
                        valor = qry.getDouble("VALOR");
                        
                        if ( qry3.getRowCount() != 0) {
                            while (qry3.next()) {                                
                                // A cmd3 row counts only when ID_MATERIAL and ID_COMPRA are
                                // non-null on both sides and equal as strings; every match is
                                // applied, so duplicate rows accumulate.
                                if (qry.getString("ID_MATERIAL") != null && qry.getString("ID_COMPRA") != null 
                                        && qry3.getString("ID_MATERIAL") != null && qry3.getString("ID_COMPRA") != null 
                                        && qry3.getString("ID_MATERIAL").equals(qry.getString("ID_MATERIAL")) 
                                        && qry3.getString("ID_COMPRA").equals(qry.getString("ID_COMPRA"))) {
                                    // cmd3 quantities are subtracted while its values are added,
                                    // so the sign of cmd3's VALOR decides whether it lowers the
                                    // total.
                                    quantidade += (-1 * qry3.getDouble("QUANTIDADE"));
                                    valor += qry3.getDouble("VALOR");
                                }  
                            }
                        }
                        // Rows whose net quantity or net value is exactly zero are dropped.
                        // VL_UNITARIO stays the main row's unadjusted string.
                        if (quantidade != 0 && valor != 0) {                             
                            tab.setNumero(qry.getString("ID_COMPRA"));
                            tab.setCodigo(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
                            tab.setQtde(quantidade);
                            tab.setVlUnitario(qry.getString("VL_UNITARIO"));
                            tab.setDescricao(qry.getString("DESCRICAO"));
                            tab.setTotal(valor);
                            tab.setFornecedor(qry.getString("NOME"));
                            tab.setDataOf(Util.parseSqlToBrDate(qry.getString("DATA")));
                            lista.add(tab);
                            tab = tab.clonar();
                        }  

                    }
                }                
		}

		EddyDataSource.Query qry2 = acesso.newQuery(cmd2);

		ArrayList arrsub = null;
		subRelatorio sub = new subRelatorio();
		arrsub = new ArrayList();
		// Each sub row is added before the bean is cloned, the same copy-after-add pattern used
		// for Tabela.
		while (qry2.next()) {
			sub.setCodigo(Util.mascarar("###.####",qry2.getString("ID_MATERIAL")));
			sub.setDescricao(qry2.getString("DESCRICAO"));
			sub.setQtde(qry2.getDouble("QUANTIDADE"));
			sub.setTotal(qry2.getDouble("VALOR"));
			arrsub.add(sub);
			sub = sub.clonar();
		}
		// The whole sub list hangs on the last Tabela only. Earlier rows keep a null subrpt, and
		// with no main rows the list is discarded.
		if (!lista.isEmpty()) {
			tab = (Tabela) lista.get(lista.size() - 1);
			tab.setSubrpt(arrsub);
		}

		return lista;
	}

	/**
	 * Bean read by the sub-report through JRBeanCollectionDataSource, which looks up codigo,
	 * descricao, qtde and total through these getters.
	 */
	public class subRelatorio implements Comparable<subRelatorio>,Cloneable {

		private String codigo;
		private String descricao;
		private Double qtde;
		private Double total;

		public subRelatorio() {
		}

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public Double getQtde() {
			return qtde;
		}

		public void setQtde(Double qtde) {
			this.qtde = qtde;
		}

		public Double getTotal() {
			return total;
		}

		public void setTotal(Double total) {
			this.total = total;
		}

		/**
		 * Orders by descricao; a null descricao on this side throws NullPointerException.
		 */
		@Override
		public int compareTo(subRelatorio o) {
			return this.descricao.compareTo(o.getDescricao());
		}

		/**
		 * Shallow copy via Object.clone. Because the class implements Cloneable the checked
		 * exception does not arise here; it is wrapped only to satisfy the compiler.
		 */
		public subRelatorio clonar() {
			try {
				return (subRelatorio) clone();
			} catch (CloneNotSupportedException ex) { throw new RuntimeException (ex); }
		}
	}

	/**
	 * One detail line of the main report; SubRptDataSource reads it field by field.
	 */
	public class Tabela implements Comparable <Tabela>,Cloneable {

		private String codigo;
		private double qtde;
		private String vlUnitario;
		private String descricao;
		private double total;
		private String numero;
		private String dataOf;
		private String fornecedor;
		/**
		 * List of subRelatorio beans; a clone shares the same list reference.
		 */
		private ArrayList subrpt;

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getNumero() {
			return numero;
		}

		public void setNumero(String numero) {
			this.numero = numero;
		}

		public double getQtde() {
			return qtde;
		}

		public void setQtde(double qtde) {
			this.qtde = qtde;
		}

		public String getVlUnitario() {
			return vlUnitario;
		}

		public void setVlUnitario(String vlUnitario) {
			this.vlUnitario = vlUnitario;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public double getTotal() {
			return total;
		}

		public void setTotal(double total) {
			this.total = total;
		}

		public String getDataOf() {
			return dataOf;
		}

		public void setDataOf(String dataOf) {
			this.dataOf = dataOf;
		}

		public String getFornecedor() {
			return fornecedor;
		}

		public void setFornecedor(String fornecedor) {
			this.fornecedor = fornecedor;
		}

		public void setSubrpt(ArrayList val) {
			this.subrpt = val;
		}

		public ArrayList getSubrpt() {
			return this.subrpt;
		}

		/**
		 * Shallow copy: the strings and the subrpt reference are shared with the original.
		 */
		public Tabela clonar() {
			try {
				return (Tabela) clone();
			} catch (CloneNotSupportedException ex) { throw new RuntimeException (ex); }
		}

		/**
		 * Orders by the masked codigo string; a null codigo on this side throws
		 * NullPointerException.
		 */
		@Override
		public int compareTo(Tabela o) {
			return this.codigo.compareTo(o.getCodigo());
		}

	}

	public class SubRptDataSource implements JRDataSource {

		private final List itens;
		/**
		 * Cursor before the first row. next() must be called before getFieldValue, and since the
		 * cursor never resets, one instance serves a single fill.
		 */
		private int i = -1;

		public SubRptDataSource(List arrayitens) {
			this.itens = arrayitens;
		}

		@Override
		public boolean next() throws JRException {
			i++;
			return (i < itens.size());
		}

		@Override
		public Object getFieldValue(JRField campo) throws JRException {
			Tabela tb = (Tabela) itens.get(this.i);
			if ("codigo".equals(campo.getName())) {
				return tb.getCodigo();
			} else if ("qtde".equals(campo.getName())) {
				// The primitive double is boxed to Double for the template.
				return tb.getQtde();
			} else if ("vlUnitario".equals(campo.getName())) {
				return tb.getVlUnitario();
			} else if ("descricao".equals(campo.getName())) {
				return tb.getDescricao();
			} else if ("total".equals(campo.getName())) {
				return tb.getTotal();

			} else if ("numero".equals(campo.getName())) {
				return tb.getNumero();
			} else if ("dataOf".equals(campo.getName())) {
				return tb.getDataOf();
			} else if ("fornecedor".equals(campo.getName())) {
				return tb.getFornecedor();
			} else if ("subrpt".equals(campo.getName())) {
				// A new nested data source is built on each request over this row's subrpt list,
				// which is null on every row but the last.
				return new JRBeanCollectionDataSource(tb.getSubrpt());
			}
			// Field names not matched above resolve to null.
			return null;
		}

	}

}
