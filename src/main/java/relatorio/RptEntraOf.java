/*
 * Builds the entraof Jasper report from a caller-supplied query, one Tabela per row. Header
 * parameters come from the CONTABIL_ORGAO record for Global.Orgao.id, the footer text,
 * Global.exercicio, and the caller's period and material labels. The constructor parents the
 * progress dialog on the given Frame or Dialog and shows it. exibirRelatorio gathers the header,
 * calls getRelatorio, then fills, shows or prints the report. It disposes the dialog at the end,
 * or when getRelatorio throws.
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

public class RptEntraOf {

	private Acesso acesso;
	private String cmd = "";
	private String periodo = "";
	private String material = "";
	private DlgProgresso progress;
	private Boolean ver_tela = true;

	/**
	 * periodo and material are passed through unchanged as report parameters; sql must return
	 * every column read in getRelatorio.
	 */
	public RptEntraOf (Acesso a, Boolean visualizar, String sql, String periodo, String material, Component parent) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.cmd = sql;
		this.periodo = periodo;
		this.material = material;
		// Any other parent, including null, gives a dialog with no owner; a Dialog parent uses the
		// three-argument constructor with two zeros.
		if ( parent instanceof Frame )
			progress = new DlgProgresso((Frame) parent);
		else if ( parent instanceof Dialog )
			progress = new DlgProgresso((Dialog) parent,0,0);
		else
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
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		// Closing the Statement also closes the ResultSet. A failed or empty lookup is only logged
		// and leaves the header values null.
		try (Statement st = qry.getStatement()) {
			qry.next();
			orgao = qry.getString(1);
			brasao_bytes = qry.getBytes(2);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			endereco = qry.getString(5);
		} catch ( Exception e ) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		ImageIcon brasao = new ImageIcon();
		if ( brasao_bytes != null ) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());

		List lista;
		try {
			lista = this.getRelatorio();
		} catch (RuntimeException e) {
			// The dialog is closed before rethrowing so it does not outlive a failed query.
			progress.dispose();
			throw e;
		}
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		Map parametros = new HashMap();

		parametros.put("orgao", orgao);
		parametros.put("brasao", brasao.getImage());
		// Footer text comes from Global.getRodape(); exercicio is converted to a String before
		// being passed.
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		parametros.put("periodo", this.periodo);
		parametros.put("material", this.material);
		JasperPrint impressao = null;
		// Template load, fill and print errors are shown in a dialog and logged, not rethrown.
		try (InputStream input = this.getClass().getResourceAsStream("/rpt/entraof.jasper")) {
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (this.ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao,false);
				viewer.setVisible(true);
			} else {
                // Hidden only when printing; in viewer mode the dialog stays until the dispose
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

	public List getRelatorio() {
		List lista = new ArrayList();
		EddyDataSource.Query qry = acesso.newQuery(cmd);
		progress.setMaxProgress(qry.getRowCount());
		// An empty query returns the empty list at once, with the progress maximum set to 0.
		if ( qry.getRowCount() == 0 )
			return lista;
		int i=0;
		while ( qry.next() ) {
			progress.setProgress(i);
			i++;
			Tabela tab = new Tabela();

			tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
			tab.setEstoque(qry.getString("ESTOQUE"));
			tab.setDocumento(qry.getString("DOCUMENTO"));
			// The supplier is shown as its id and name joined by " - ", so id 12 with name ABC
			// gives "12 - ABC".
			tab.setFornecedor(qry.getString("ID_FORNECEDOR") + " - " + qry.getString("FORNECEDOR"));
			tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
			tab.setQtde(qry.getDouble("QUANTIDADE"));
			tab.setVl_total(qry.getDouble("VL_TOTAL"));
			// The material id is formatted with the ###.#### mask by Util.mascarar.
			tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
			tab.setMaterial(qry.getString("MATERIAL"));
			tab.setUnidade(qry.getString("UNIDADE"));
			tab.setOf(qry.getString("ID_COMPRA"));
			tab.setVl_of(qry.getDouble("VL_OF"));

			lista.add(tab);
		}
		return lista;
	}

	/**
	 * Bean read by JRBeanCollectionDataSource through its getters, so field names in entraof must
	 * match these property names, such as vl_unitario.
	 */
	public class Tabela {

		private String data;
		private double vl_unitario;
		private String estoque;
		private String fornecedor;
		private double qtde;
		private double vl_total;
		private String documento;
		private String id_material;
		private String unidade;
		private String material;
		private String of;
		private double vl_of;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public double getVl_unitario() {
			return vl_unitario;
		}

		public void setVl_unitario(double vl_unitario) {
			this.vl_unitario = vl_unitario;
		}

		public String getEstoque() {
			return estoque;
		}

		public void setEstoque(String estoque) {
			this.estoque = estoque;
		}

		public String getFornecedor() {
			return fornecedor;
		}

		public void setFornecedor(String fornecedor) {
			this.fornecedor = fornecedor;
		}

		public double getQtde() {
			return qtde;
		}

		public void setQtde(double qtde) {
			this.qtde = qtde;
		}

		public double getVl_total() {
			return vl_total;
		}

		public void setVl_total(double vl_total) {
			this.vl_total = vl_total;
		}

		public String getDocumento() {
			return documento;
		}

		public void setDocumento(String documento) {
			this.documento = documento;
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

		public String getMaterial() {
			return material;
		}

		public void setMaterial(String material) {
			this.material = material;
		}

		public String getOf() {
			return of;
		}

		public void setOf(String of) {
			this.of = of;
		}

		public double getVl_of() {
			return vl_of;
		}

		public void setVl_of(double vl_of) {
			this.vl_of = vl_of;
		}

	}

}
