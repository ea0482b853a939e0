/*
 * Fills the compra-etiqueta Jasper template with one bean per row of a caller-supplied query, then
 * either shows it in the viewer or prints it without a dialog. The constructor opens a progress
 * dialog owned by the given Dialog. exibirRelatorio runs getRelatorio, fills the template with an
 * empty parameter map, and disposes the dialog after the report is shown or printed, or after a
 * fill or print error.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptComprasEtiqueta {
	
	private Acesso acesso;
	private DlgProgresso progress;
	private String cmd = "";
	private Boolean ver_tela = true;
	
	/**
	 * sql must return ID_COMPRA, ID_EXERCICIO, DATA, FORNECEDOR, APLICACAO and OBJETO.
	 */
	public RptComprasEtiqueta (Dialog dlg, Acesso a, Boolean visualizar, String sql) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.cmd = sql;
		progress = new DlgProgresso(dlg,0,0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}
	
	/**
	 * Synchronized on this instance, so concurrent calls on the same object run one after the
	 * other.
	 */
	public synchronized void exibirRelatorio() {
		List lista = this.getRelatorio();
		// JRBeanCollectionDataSource reads Tabela through its getters, so template field names
		// must match the property names.
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		Map parametros = new HashMap();
		JasperPrint impressao = null;
		try {
			InputStream input = this.getClass().getResourceAsStream("/rpt/compra-etiqueta.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (this.ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao,false);
				viewer.setVisible(true);
			} else {
				JasperPrintManager.printReport(impressao, false);
			}
		} catch ( Exception e ) {
			JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		progress.dispose();
	}
	
	public List getRelatorio() {
		List lista = new ArrayList();
		EddyDataSource.Query qry = acesso.newQuery(cmd);
		progress.setMaxProgress(qry.getRowCount());
		int i=0;
		// The pattern gives a two-digit day and month and a four-digit year, separated by slashes.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		while ( qry.next() ) {
			progress.setProgress(i);
			// A fresh bean for each row, so no copying is needed to keep earlier rows intact.
			Tabela tab = new Tabela();
			tab.setOf(qry.getInt("ID_COMPRA"));
			tab.setExercicio(qry.getString("ID_EXERCICIO"));
			tab.setData(sdf.format(qry.getDate("DATA")));
			tab.setFornecedor(qry.getString("FORNECEDOR"));
			tab.setAplicacao(qry.getString("APLICACAO"));
			tab.setObjeto(qry.getString("OBJETO"));
			lista.add(tab);
			i++;
		}
		return lista;
	}
	
	public class Tabela {
		
		private Integer item;
		private Integer of;
		private String exercicio;
		private String data;
		private String fornecedor;
		private String aplicacao;
		private String objeto;
		
		public Integer getItem() {
			return item;
		}
		
		public void setItem(Integer item) {
			this.item = item;
		}
		
		public Integer getOf() {
			return of;
		}
		
		public void setOf(Integer of) {
			this.of = of;
		}
		
		public String getExercicio() {
			return exercicio;
		}
		
		public void setExercicio(String exercicio) {
			this.exercicio = exercicio;
		}
		
		public String getData() {
			return data;
		}
		
		public void setData(String data) {
			this.data = data;
		}
		
		public String getFornecedor() {
			return fornecedor;
		}
		
		public void setFornecedor(String fornecedor) {
			this.fornecedor = fornecedor;
		}
		
		public String getAplicacao() {
			return aplicacao;
		}
		
		public void setAplicacao(String aplicacao) {
			this.aplicacao = aplicacao;
		}
		
		public String getObjeto() {
			return objeto;
		}
		
		public void setObjeto(String objeto) {
			this.objeto = objeto;
		}
		
	}

}
