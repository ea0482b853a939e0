package compra;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Emite relatório do estimativa de licitação.
 * 
 */
public class RptEstimativaLicitacao {
    
    private final Acesso acesso;
    /**
     * Built and shown from the constructor, so creating this object already puts a progress window
     * on screen.
     */
    private final DlgProgresso progress;
    private Boolean ver_tela = true;
    
    
    // Dados que constarão no cabeçalho.  
    private final int    id_sub_elemento;
    private final String texto_unidade;
    private final String dt_inicial;     // dt inicial no formato br.
    private final String dt_final;       // dt final no formato br.
    private final String texto_sub_elemento;
    
    // Dados para consulta.
    private final String id_unidade;
    
    /**
     * Construtor padrão.
     * 
     * @param acesso Usado para obter dados IDs e nomes.
     * @param visualizar Define se deve visualizar tela antes da impressão.
     * @param parent Componente pai da janela.
     * @param id_unidade Id da unidade.
     * @param texto_unidade Nome da unidade.
     * @param dt_inicial Data inicial do relatório.
     * @param dt_final Data final do relatório.
     * @param id_sub_elemento [OPCIONAL] id_sub_elemento da despesa das compras.
     * @param texto_sub_elemento [OPCIONAL] Nome do sub_elemento.
     */
    public RptEstimativaLicitacao(Acesso acesso, Boolean visualizar, Component parent,
            String id_unidade, String texto_unidade, String dt_inicial,
            String dt_final, int id_sub_elemento, String texto_sub_elemento) {
        this.acesso = acesso;
        // Unboxed in exibirRelatorio, so visualizar must not be null.
        ver_tela = visualizar;
        
        this.id_unidade   = id_unidade;
        this.texto_unidade = texto_unidade;
        this.id_sub_elemento = id_sub_elemento;
        this.dt_inicial = dt_inicial;
        this.dt_final = dt_final; 
        this.texto_sub_elemento= texto_sub_elemento;
        
        // A Dialog parent gets the Dialog constructor; any other parent gives the Frame it sits in.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {            
            progress = new DlgProgresso((Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent));
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // Painted right away because the report work that follows runs on the same thread and
        // would hold up the normal repaint.
        progress.setVisible(true);    
        progress.update(progress.getGraphics());
    
    }

    
    /**
     * Gera o relatório e o exibe em tela ou o envia para impressão.
     */
    public void exibirRelatorio() {
        // If the organ lookup fails, orgao stays null and the coat of arms stays empty, but the
        // report is still generated.
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " +
                     "FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try{
            // The result of next() is not checked; with no row, the getters below throw and are
            // caught here.
            qry.next();
            orgao  = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no image bytes this icon holds no image, so the "brasao" parameter receives null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        // Monta dados para o cabeçalho.
        String usuario_data = Global.Usuario.nome + " - ";
        // Header line shaped as "<user name> - <today's date>".
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Obtém lista com material e quantidade adquirida.
        List lista = getRelatorio();
        // Each Tabela is read by bean property name, so the getter names of Tabela decide which
        // report fields they fill.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("usuario_data", usuario_data);
        parametros.put("filtro", getFiltro());
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/estimativa_licitacao.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);            
                viewer.setVisible(true);
            } else {
                // When printing directly, the progress dialog is hidden first; printReport with
                // false sends the job without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            Util.mensagemErro("Falha ao gerar relatório");
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Disposed on both paths, including after a failure.
        progress.dispose();
    }
            
    /**
     * @return Retorna texto com os filtros aplicados ao relatório.
     */
    private String getFiltro() {
        // Each active filter adds its label, and the period comes last without a trailing
        // separator; with no filter the result is an empty string.
        String filtro = "";
        
        if (!id_unidade.isEmpty()) {
            filtro += "Unidade: " + texto_unidade + "    | ";
        }
        if (id_sub_elemento > 0) {
            filtro += "Sub-elemento: " + texto_sub_elemento + "    | ";
        }
        // The period is shown only when both dates are filled after desmascarar with the date
        // mask; one date alone is ignored.
        if (!Util.desmascarar("##/##/####", dt_inicial).trim().isEmpty()          
         && !Util.desmascarar("##/##/####", dt_final).trim().isEmpty()) {
            filtro += "Período: de " + dt_inicial + " à " + dt_final;            
        }
        return filtro;
    }

    /**
     * The text closes the EXISTS that getRelatorio opens and ends with GROUP BY, so it must be the
     * last piece of the query. id_unidade must not be null, because isEmpty is called on it.
     */
    private String getWhere() {
        // With the LEFT JOIN on EA, "EA.ID_REGEMPENHO IS NULL" keeps only commitments that have no
        // matching 'EOA' row.
        String where = "WHERE E.ID_COMPRA = C.ID_COMPRA \n" +
                       "    AND E.ID_ORGAO = C.ID_ORGAO \n" +
                       "    AND E.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                       "    AND EA.ID_REGEMPENHO IS NULL \n" +
                       "    AND C.EXCLUIDA <> 'S' \n" +
                       "    AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";

        // An empty id_unidade means every unit.
        if (!id_unidade.isEmpty()) {           
            where += "    AND U.ID_UNIDADE = " + Util.quotarStr(id_unidade) + "\n";
        }
        // Zero or a negative id_sub_elemento means no sub-element filter.
        if (id_sub_elemento > 0) {
            where += "    AND E.ID_SUBELEMENTO = " + id_sub_elemento + "\n";
        }
        // Same both-dates rule as getFiltro, so the filter text and the query agree; BETWEEN
        // includes both end dates.
        if (!Util.desmascarar("##/##/####", dt_inicial).trim().isEmpty()          
         && !Util.desmascarar("##/##/####", dt_final).trim().isEmpty()) {         
            Date d_inicial = Util.parseBrStrToDate(dt_inicial);
            Date d_final   = Util.parseBrStrToDate(dt_final);
            where += "    AND C.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(d_inicial))
                    + " AND " + Util.quotarStr(Util.parseDateToXML(d_final)) + "\n";
        }
        where += ") \nGROUP BY 1, 2";
        return where;
    }
            
    /**
     * Gera lista com dados do relatório.
     * @return  Retorna lista com dados da principal tabela do relatório.
     * JRBeanCollectionDataSource
     */
    public List getRelatorio() {
        List<Tabela> lista = new ArrayList();
        // CUSTO_MEDIO is the plain mean of the unit prices per material, not weighted by quantity:
        // prices 10, 12 and 14 give 36 / 3 = 12. The commitments and liquidations are only tested
        // with EXISTS, so each item counts once however many of them its purchase has.
        String sql = "SELECT DISTINCT I.ID_MATERIAL, I.DESCRICAO, SUM(I.QUANTIDADE) AS QUANTIDADE, \n" +
                     "                   SUM(I.VL_UNITARIO) / COUNT(I.ID_ITEMCOMPRA) AS CUSTO_MEDIO \n" +
                     "FROM COMPRA C \n" +
                     "    INNER JOIN COMPRA_ITEM I ON C.ID_COMPRA = I.ID_COMPRA \n" +
                     "        AND I.ID_ORGAO = C.ID_ORGAO \n" +
                     "        AND I.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                     "        AND I.ID_MATERIAL IS NOT NULL \n" +
                     "WHERE EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E \n" +
                     "    LEFT JOIN CONTABIL_EMPENHO EA ON EA.ID_EMPENHO = E.ID_EMPENHO \n" +
                     "        AND EA.ID_ORGAO = E.ID_ORGAO \n" +
                     "        AND EA.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                     "        AND EA.TIPO_DESPESA = 'EOA' \n" +
                     "    INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA \n" +
                     "        AND F.ID_ORGAO = E.ID_ORGAO \n" +
                     "        AND F.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                     "    INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE \n" +
                     "        AND U.ID_EXERCICIO = F.ID_EXERCICIO \n" +
                     "    INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                     "        AND L.ANULACAO <> 'S' \n" +
                     getWhere();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is set before the empty check, so an empty result still leaves the dialog
        // with a maximum of 0.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            // Progress runs from 0 to row count minus 1.
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            // The material id is stored already formatted with the "###.####" mask.
            tab.setIdMaterial(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setDescricao(qry.getString("DESCRICAO"));
            // The unit name is filled only when one unit was filtered; otherwise every row gets an
            // empty string.
            tab.setUnidade(!id_unidade.isEmpty() ? texto_unidade : "");
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setValorMedio(qry.getDouble("CUSTO_MEDIO"));
            lista.add(tab);
        }
        return lista;
    }

    
    /**
     * Classe com os dados de cada item do relatório.
     */
    public class Tabela {
        /**
         * Fields of one report row, read through the getters below.
         */
        private String idMaterial;
        private String descricao;
        private String unidade;
        private double quantidade;
        private double valorMedio;    
        
        public Tabela() {
            
        }
                
        public String getIdMaterial() {
            return idMaterial;
        }
    
        public void setIdMaterial(String idMaterial) {
            this.idMaterial = idMaterial;
        }
    
        public String getDescricao() {
            return descricao;
        }
    
        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    
        public String getUnidade() {
            return unidade;
        }
    
        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }
    
        public double getQuantidade() {
            return quantidade;
        }
    
        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }
    
        public double getValorMedio() {
            return valorMedio;
        }
    
        public void setValorMedio(double valorMedio) {
            this.valorMedio = valorMedio;
        }
                
    }
    
}
