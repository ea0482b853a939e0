/*
 * Builds an Excel workbook of materials bought by the current organ, with each material's summed
 * quantity and mean unit price, and lets the user save it as a file. The constructor stores the
 * filters and opens a progress dialog. exibirRelatorio then calls getRelatorio, which joins its
 * SELECT with the text from getWhere and turns each row into a Tabela. Next it writes the header
 * rows, including the text from getFiltro, and one sheet row per Tabela. Both methods update the
 * same progress dialog, and only exibirRelatorio disposes of it.
 */
package compra;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** 
 * Classe que gera planilha com a estimativa para licitação.
 * 
 */
public class RptEstimativaLicitacaoCSV {
        
    /**
     * Runs both the item query in getRelatorio and the organ-name lookup in exibirRelatorio.
     */
    private final Acesso acesso;
    /**
     * Created and shown by the constructor, so it is on screen before exibirRelatorio is called.
     * getRelatorio and the row loop each set its maximum in turn.
     */
    private final DlgProgresso progress;
        
    /**
     * Zero or negative means no sub-element filter, both in getWhere and in getFiltro.
     */
    private final int    id_sub_elemento;
    /**
     * An empty string means all units. It must not be null, because getWhere and getFiltro call
     * isEmpty on it.
     */
    private final String id_unidade;
    private final String texto_unidade;
    /**
     * The period filter is applied only when both dates are filled in. If only one is given,
     * neither is used.
     */
    private final String dt_inicial;     // dt inicial no formato br.
    private final String dt_final;       // dt final no formato br.
    private final String texto_sub_elemento;
    
    /**
     * Construtor padrão.
     * 
     * @param acesso Usado para obter dados IDs e nomes.
     * @param parent Componente pai.
     * @param id_unidade Id da unidade.
     * @param texto_unidade Nome da unidade.
     * @param dt_inicial Data inicial do relatório.
     * @param dt_final Data final do relatório.
     * @param id_sub_elemento id_sub_elemento da despesa das compras.
     * @param texto_sub_elemento Nome do sub_elemento.
     */
    public RptEstimativaLicitacaoCSV(Acesso acesso, Component parent,
            String id_unidade, String texto_unidade, String dt_inicial,
            String dt_final, int id_sub_elemento, String texto_sub_elemento) {
        this.acesso = acesso;
        
        this.id_unidade = id_unidade;
        this.texto_unidade = texto_unidade;
        this.id_sub_elemento = id_sub_elemento;
        this.dt_inicial = dt_inicial;
        this.dt_final = dt_final;
        this.texto_sub_elemento = texto_sub_elemento;
        
        // A Dialog parent gets the Dialog constructor; any other parent gives the Frame it sits in.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {            
            // getAncestorOfClass returns null when the parent is not inside a Frame, and that null
            // is what DlgProgresso then receives.
            progress = new DlgProgresso((Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent));
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);              
        // Paints the dialog straight away, since the query and the sheet building that follow run
        // on the calling thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Método para gerar relatório em planilha XLS.
     */
    public void exibirRelatorio() {
        // Runs the query first, so its progress updates come before any sheet content is built.
        List<Tabela> lista  = getRelatorio();
        // Index of the next row, post-incremented on each createRow. Rows 0 to 4 hold organ,
        // title, filter, blank and column titles, so the first material goes on row 5.
        int r = 0;
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet    sheet    = workbook.createSheet();

        // Obtém dados do órgão.
        String sql = "SELECT NOME \n" +
                     "FROM CONTABIL_ORGAO \n" +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        String orgao  = qry.getString("NOME");
        
        // Monta cabeçalho.
        HSSFRow linha = sheet.createRow(r++);        
        // Header text goes in column 1, the Descrição column, not in column 0.
        HSSFCell cell = linha.createCell(1);
        cell.setCellValue(orgao);
        // One centred, bold Arial style is shared by all header rows and the column titles.
        HSSFCellStyle estilo = workbook.createCellStyle();
        estilo.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        HSSFFont fonte = workbook.createFont();
        fonte.setFontName("Arial");    
        fonte.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        estilo.setFont(fonte);
        cell.setCellStyle(estilo);

        // Título do relatório.
        linha = sheet.createRow(r++);
        cell = linha.createCell(1);
        cell.setCellValue("Estimativa para licitação");
        cell.setCellStyle(estilo);        

        // Filtro do relatório.
        linha = sheet.createRow(r++);
        cell = linha.createCell(1);
        cell.setCellValue(getFiltro());
        cell.setCellStyle(estilo);  
        
        // Linha em branco.
        linha = sheet.createRow(r++);        
        cell = linha.createCell(2);
        cell.setCellValue("");
        cell.setCellStyle(estilo);

        // Cria linha para título das colunas.
        linha = sheet.createRow(r++);        
        cell = linha.createCell(0);
        cell.setCellValue("Cód. Material");
        cell.setCellStyle(estilo);        

        cell = linha.createCell(1);
        cell.setCellValue("Descrição");
        cell.setCellStyle(estilo);        

        cell = linha.createCell(2);
        cell.setCellValue("Quantidade");
        cell.setCellStyle(estilo);        

        cell = linha.createCell(3);
        cell.setCellValue("Valor médio");
        cell.setCellStyle(estilo);        

        // Replaces the maximum that getRelatorio set from the row count with the list size, which
        // is the same number here.
        progress.setMaxProgress(lista.size());
        // Each data column gets its own style, created once and shared by every row, so one
        // cell's alignment does not change the others and the workbook's style limit is not
        // reached. Only the id cell sets a font.
        HSSFCellStyle estiloId = workbook.createCellStyle();
        estiloId.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        fonte = workbook.createFont();
        fonte.setFontName("Arial");
        estiloId.setFont(fonte);
        HSSFCellStyle estiloDescricao = workbook.createCellStyle();
        estiloDescricao.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        HSSFCellStyle estiloQuantidade = workbook.createCellStyle();
        estiloQuantidade.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        HSSFCellStyle estiloValor = workbook.createCellStyle();
        estiloValor.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        int i = 0;
        for (Tabela t : lista) {
            progress.setVisible(true);
            progress.setProgress(i++);

            linha = sheet.createRow(r++);
                    
            cell = linha.createCell(0);
            // The id from getRelatorio is already masked "###.####".
            cell.setCellValue(t.getIdMaterial());
            cell.setCellStyle(estiloId);
            
            cell = linha.createCell(1);
            cell.setCellValue(t.getDescricao());            
            cell.setCellStyle(estiloDescricao);                

            cell = linha.createCell(2); 
            // Quantity is written straight from the double. The mean value first goes through
            // Util.parseSqlToBrFloat.
            cell.setCellValue(t.getQuantidade());            
            cell.setCellStyle(estiloQuantidade);
            
            cell = linha.createCell(3);
            cell.setCellValue(Util.parseSqlToBrFloat(t.getValorMedio()));            
            cell.setCellStyle(estiloValor);
        }
        // Runs after every row exists, because autoSizeColumn sizes a column only from the cells
        // already in it.
        for (int j = 0; j < 5; j++) {
            sheet.autoSizeColumn(j);
        }
        // Hidden while the file chooser is open. It is disposed after the save or after a caught
        // I/O error.
        progress.setVisible(false);
        try {            
            JFileChooser arquivo = new JFileChooser();
            // If the user cancels, nothing is written and the workbook is dropped.
            if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
                // The suffix check is case-sensitive: "dados" becomes "dados.xls", and "dados.XLS"
                // becomes "dados.XLS.xls".
                if(!cam.endsWith(".xls"))
                    cam += ".xls";
                File f = new File(cam);
                Util.criarArquivoBranco(cam);
                // try-with-resources closes the stream even when write throws. That exception is
                // then handled by the IOException catch below.
                try (FileOutputStream saida = new FileOutputStream(f)) {
                    workbook.write(saida);
                }
            }
        } catch (FileNotFoundException ex) {
            // FileNotFoundException extends IOException, so it has to be caught first to get its
            // own message.
            Util.erro("Falha ao criar arquivo.", ex);
        } catch (IOException ex) {
            Util.erro("Falha ao gravar dados no arquivo.", ex);
        }
        progress.dispose();
    }
    
    /**
     * Gera lista com dados do relatório.
     * @return  Retorna lista com dados da principal tabela do relatório.
     */
    public List getRelatorio() {
        List<Tabela> lista = new ArrayList();
        // CUSTO_MEDIO is the plain mean of the item unit prices, ignoring quantity. Items of
        // quantity 1 at 10 and quantity 9 at 20 give (10 + 20) / 2 = 15, not the weighted 190 / 10
        // = 19. The EXISTS subquery only filters purchases, so one purchase with several
        // commitments still counts each of its items once.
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
        // With zero rows the method returns an empty list, and exibirRelatorio then writes only
        // the header rows.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            // The id is masked here, so exibirRelatorio writes it as it stands.
            tab.setIdMaterial(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setDescricao(qry.getString("DESCRICAO"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setValorMedio(qry.getDouble("CUSTO_MEDIO"));
            lista.add(tab);
        }
        return lista;
    }
            
    
    /**
     * @return Retorna texto com os filtros aplicados ao relatório.
     */
    private String getFiltro() {
        String filtro = "";
        
        // Each part present adds a label and a "    | " separator. With only a sub-element set,
        // the result is "Sub-elemento: " plus its name plus a trailing "    | ". With nothing set,
        // it is an empty string.
        if (!id_unidade.isEmpty()) {
            filtro += "Unidade: " + texto_unidade + "    | ";
        }
        if (id_sub_elemento > 0) {
            filtro += "Sub-elemento: " + texto_sub_elemento + "    | ";
        }
        // A date counts as given only when stripping the "##/##/####" mask leaves non-blank text.
        // This matches the test in getWhere, so the header describes exactly the filter that was
        // applied.
        if (!Util.desmascarar("##/##/####", dt_inicial).trim().isEmpty()          
         && !Util.desmascarar("##/##/####", dt_final).trim().isEmpty()) {
            filtro += "Período: de " + dt_inicial + " à " + dt_final;            
        }
        return filtro;
    }
    
    
    /**
     * The text closes the EXISTS that getRelatorio opens and ends with GROUP BY, so it must be
     * appended last. id_unidade must not be null because isEmpty is called on it.
     */
    private String getWhere() {
        // These lines belong to the WHERE of the EXISTS subquery. They tie each commitment to the
        // outer purchase by purchase, organ and fiscal year. They keep only commitments whose
        // left-joined 'EOA' row has a null ID_REGEMPENHO.
        String where = "WHERE E.ID_COMPRA = C.ID_COMPRA \n" +
                       "    AND E.ID_ORGAO = C.ID_ORGAO \n" +
                       "    AND E.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                       "    AND EA.ID_REGEMPENHO IS NULL \n" +
                       "    AND C.EXCLUIDA <> 'S' \n" +
                       "    AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";

        // Applies to the unit of the commitment's expense record (F.ID_UNIDADE), not to any column
        // of the purchase.
        if (!id_unidade.isEmpty()) {           
            where += "    AND U.ID_UNIDADE = " + Util.quotarStr(id_unidade) + "\n";
        }
        // The int is placed into the SQL directly, without quotes.
        if (id_sub_elemento > 0) {
            where += "    AND E.ID_SUBELEMENTO = " + id_sub_elemento + "\n";
        }
        if (!Util.desmascarar("##/##/####", dt_inicial).trim().isEmpty()          
         && !Util.desmascarar("##/##/####", dt_final).trim().isEmpty()) {         
            // The dates are turned from the Brazilian format into XML date text for the BETWEEN,
            // which includes both end dates.
            Date d_inicial = Util.parseBrStrToDate(dt_inicial);
            Date d_final   = Util.parseBrStrToDate(dt_final);
            where += "    AND C.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(d_inicial))
                    + " AND " + Util.quotarStr(Util.parseDateToXML(d_final)) + "\n";
        }
        where += ") \nGROUP BY 1, 2";
        return where;
    }

    /**
     * Classe com os dados de cada item do relatório.
     */
    public class Tabela {
        private String idMaterial;
        private String descricao;
        private String unidade;
        /**
         * Holds SUM(QUANTIDADE) over all of the material's items that pass the filters.
         */
        private double quantidade;
        /**
         * Holds CUSTO_MEDIO, the unweighted mean unit price described at the query.
         */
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
