/*
 * Builds the year's general listing of bidding processes and their contracts and exports it as an
 * XLS spreadsheet. The constructor stores the access object, year and output name, and opens a
 * progress dialog at once. exibirRelatorio then calls getRelatorio, which runs one main query and,
 * for each row, four more sum queries through getEmpenho, filling one Tabela bean per row while
 * advancing the bar. The beans fill the compiled template /rpt/listagemLicitacao.jasper, which
 * JRXlsExporter writes to outFileName. The progress dialog is shared by all three steps: created
 * in the constructor, sized in getRelatorio, and disposed by exibirRelatorio.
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
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

/**
 * Classe para geração da listagem geral de licitações e contratos do
 * exercício, exportada para planilha XLS.
 *
 */
public class RptListagemLicitacao {

    // atributo para acesso aos dados
    private Acesso acesso;
    // atributo para tela de progresso; 
    private DlgProgresso progress;

    /**
     * Year filter used by both queries and shown in the report title.
     */
    private String exercicio;
    /**
     * Handed unchanged to the exporter as OUTPUT_FILE_NAME, so it names the XLS file written.
     */
    private Object outFileName;

    /**
     * Construtor para classe RptListagemLicitacao que recebe como parâmetros um
     * objeto Acesso que será usado para estabelecer conexão com a base de
     * dados.
     *
     * @param acesso
     * @param exercicio
     * @param outFileName
     * @param parent
     */
    public RptListagemLicitacao(
            Acesso acesso, String exercicio,
            Object outFileName,
            Component parent
    ) {
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.outFileName = outFileName;
        // Inicializando uma janela com a barra de progresso
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0); // Barra de progresso desenrola a partir de
        // 0.
        progress.setVisible(true);
        // Paints the dialog straight away so the label shows before the queries start, instead of
        // waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Loads the rows, fills the template and writes the spreadsheet, reporting success or failure
     * in message dialogs. Checked and unchecked errors from filling or exporting are caught here
     * and not rethrown. Only a RuntimeException from getRelatorio, including one raised by
     * getEmpenho, reaches the caller.
     */
    public void exibirRelatorio() {
        List lista;
        try {
            lista = getRelatorio();
        } catch (RuntimeException e) {
            // Disposed before rethrowing so the progress dialog does not stay open after a failed
            // query.
            progress.dispose();
            throw e;
        }
        // An empty list still yields a report, just with no detail rows.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("titulo",
                "LISTAGEM GERAL DE LICITAÇÕES E CONTRATOS DE " + exercicio);

        JasperPrint impressao = null;
        // Try-with-resources closes the template stream; any exception from loading, filling or
        // exporting ends in the failure dialog below.
        try (InputStream input = getClass().getResourceAsStream(
                    "/rpt/listagemLicitacao.jasper")) {
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Only hidden here; it is disposed once, at the end of the method, on both success and
            // caught failure.
            progress.setVisible(false);

            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            // Keeps page margins, collapses row spans and removes empty rows and columns so each
            // bean becomes a compact sheet row; cell-type detection writes numbers and dates as
            // typed cells instead of text.
            exporter.setParameter(JRXlsExporterParameter.IGNORE_PAGE_MARGINS,
                    false);
            exporter.setParameter(JRXlsExporterParameter.IS_COLLAPSE_ROW_SPAN,
                    true);
            exporter.setParameter(
                    JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, false);
            exporter.setParameter(
                    JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS,
                    true);
            exporter
                    .setParameter(
                            JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
                            true);
            exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
                    true);

            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            exporter.exportReport();

            JOptionPane
                    .showMessageDialog(
                            null, "Gerado com Sucesso", "Alerta", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            // Failure is shown to the user and printed to the console; the caller gets no
            // exception.
            JOptionPane.showMessageDialog(
                    null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    } // end exibirRelatorio

    /**
     * Returns one Tabela per contract joined to its process, in process order. A row is kept when
     * the process year equals exercicio or characters 5 to 8 of the contract id do, for contract
     * ids of at most 8 characters. Example: id "00122024" with exercicio "2024" passes by the
     * second test even when the process belongs to an earlier year. Inner joins drop processes
     * without a contract and contracts lacking a supplier, modality or type. ADITIVO sums the
     * values of contracts whose ID_PARENTE is this contract, and VENCIMENTO is their latest end
     * date.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql = "SELECT L.PROCESSO, L.DT_AB_ENVELOPES, L.ID_PROCESSO, L.OBJETO, \n"
                + "M.NOME, T.NOME AS TIPO, L.VL_ESTIMADO, L.VL_LICITADO, C.DIRETORIA, \n"
                + "C.ID_CONTRATO, C.VALOR, C.DT_INICIO, C.DT_TERMINO, \n"
                + "F.NOME AS CONTRATADO, (SELECT SUM(A.VALOR) \n"
                + "FROM CONTABIL_CONTRATO A WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND A.ID_PARENTE = C.ID_CONTRATO) AS ADITIVO, \n"
                + "(SELECT MAX(A.DT_TERMINO) \n"
                + "FROM CONTABIL_CONTRATO A WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND A.ID_PARENTE = C.ID_CONTRATO) AS VENCIMENTO \n"
                + "FROM LICITACAO_PROCESSO L \n"
                + "INNER JOIN CONTABIL_CONTRATO C ON C.ID_PROCESSO = L.PROCESSO \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO \n"
                + "AND F.ID_FORNECEDOR = C.ID_FORNECEDOR\n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = L.ID_MODALIDADE \n"
                + "INNER JOIN LICITACAO_MODALIDADE_TIPO T ON T.ID_MODALIDADE_TIPO = L.ID_MODALIDADE_TIPO\n"
                + "WHERE (L.ID_EXERCICIO = " + Util.quotarStr(exercicio) + "\n OR SUBSTRING(C.ID_CONTRATO FROM 5 FOR 8) = " + Util.quotarStr(exercicio) + ")\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND CHAR_LENGTH(C.ID_CONTRATO) <= 8\n"
                + "ORDER BY L.PROCESSO";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Bar maximum is the row count; the value is set before incrementing, so it tops out at
        // count minus one.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            // Atualizar a barra de progresso
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            tab.setProcesso(qry.getString("PROCESSO"));
            tab.setDtLicitacao(qry.getDate("DT_AB_ENVELOPES"));
            // Text columns are upper-cased only when not null, which avoids a
            // NullPointerException; null stays null in the bean.
            if (qry.getString("NOME") != null) {
                tab.setModalidade(qry.getString("NOME").toUpperCase());
            }
            // Process and contract ids are formatted with the mask ####/#### before going into the
            // sheet.
            tab.setnLicitacao(Util.mascarar("####/####", qry.getString("ID_PROCESSO")));
            if (qry.getString("TIPO") != null) {
                tab.setTipo(qry.getString("TIPO").toUpperCase());
            }
            if (qry.getString("OBJETO") != null) {
                tab.setObjeto(qry.getString("OBJETO").toUpperCase());
            }
            tab.setPrevisto(qry.getDouble("VL_ESTIMADO"));
            tab.setVlFinalProcesso(qry.getDouble("VL_LICITADO"));
            if (qry.getString("DIRETORIA") != null) {
                tab.setDestino(qry.getString("DIRETORIA").toUpperCase());
            }
            tab.setContrato(Util.mascarar("####/####", qry.getString("ID_CONTRATO")));
            if (qry.getString("CONTRATADO") != null) {
                tab.setContratado(qry.getString("CONTRATADO").toUpperCase());
            }
            tab.setVlFinalContrato(qry.getDouble("VALOR"));
            tab.setDtContrato(qry.getDate("DT_INICIO"));
            tab.setVencimento(qry.getDate("DT_TERMINO"));

            // Four extra queries per row split the committed amounts by resource code: 01 own
            // funds, 02 state, 03 municipal, 05 federal. With N rows the method runs 1 + 4N
            // queries.
            tab.setProprio(getEmpenho(qry.getString("ID_CONTRATO"), "01"));
            tab.setVincEstado(getEmpenho(qry.getString("ID_CONTRATO"), "02"));
            tab.setVincMunicipal(getEmpenho(qry.getString("ID_CONTRATO"), "03"));
            tab.setVincUniao(getEmpenho(qry.getString("ID_CONTRATO"), "05"));
            tab.setAditivo(qry.getDouble("ADITIVO"));
            tab.setVencimentoUltimoAdt(qry.getDate("VENCIMENTO"));

            lista.add(tab);
        }
        return lista;
    } // end getRelatorio;

    /**
     * Sums the values of commitments of types EMO and EOA for the year and organ whose expense
     * record's application code starts with recurso and whose contract id starts with idContrato.
     * The LIKE prefix means "00122024" also matches any longer id beginning with it. SUM over no
     * rows gives SQL NULL, which ResultSet.getDouble reads as 0, so the result is 0 when nothing
     * matches.
     */
    private double getEmpenho(String idContrato, String recurso) {
        double out = 0d;
        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND E.ID_EXERCICIO = " + Util.quotarStr(exercicio) + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(F.ID_APLICACAO FROM 1 FOR 2) = " + Util.quotarStr(recurso) + "\n"
                + "AND E.ID_CONTRATO LIKE " + Util.quotarStr(idContrato + "%");
        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                out = qry.getDouble(1);
            }
            // Closing the statement also releases its result set.
            qry.getStatement().close();
        } catch (Exception e) {
            // Propagates like a failure of the query itself, so no partial sum is listed as a total.
            throw new RuntimeException("Falha ao obter Total. " + e.getMessage(), e);
        }
        return out;
    }

    /**
     * Bean for one sheet row; JRBeanCollectionDataSource reads its fields through these getters,
     * so template field names must match the property names.
     */
    public class Tabela {

        private String processo;
        private Date dtLicitacao;
        private String modalidade;
        private String nLicitacao;
        private String destino;
        private String objeto;
        private String tipo;
        private String contrato;
        private String contratado;
        private Double previsto;
        private Double vlFinalProcesso;
        private Double vlFinalContrato;
        private Double aditivo;
        private Double proprio;
        private Double vincUniao;
        private Double vincEstado;
        private Double vincMunicipal;
        private Date dtContrato;
        private Date vencimento;
        private Date vencimentoUltimoAdt;

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public Date getDtLicitacao() {
            return dtLicitacao;
        }

        public void setDtLicitacao(Date dtLicitacao) {
            this.dtLicitacao = dtLicitacao;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getnLicitacao() {
            return nLicitacao;
        }

        public void setnLicitacao(String nLicitacao) {
            this.nLicitacao = nLicitacao;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getObjeto() {
            return objeto;
        }

        public void setObjeto(String objeto) {
            this.objeto = objeto;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getContratado() {
            return contratado;
        }

        public void setContratado(String contratado) {
            this.contratado = contratado;
        }

        public Double getPrevisto() {
            return previsto;
        }

        public void setPrevisto(Double previsto) {
            this.previsto = previsto;
        }

        public Double getVlFinalProcesso() {
            return vlFinalProcesso;
        }

        public void setVlFinalProcesso(Double vlFinalProcesso) {
            this.vlFinalProcesso = vlFinalProcesso;
        }

        public Double getVlFinalContrato() {
            return vlFinalContrato;
        }

        public void setVlFinalContrato(Double vlFinalContrato) {
            this.vlFinalContrato = vlFinalContrato;
        }

        public Double getAditivo() {
            return aditivo;
        }

        public void setAditivo(Double aditivo) {
            this.aditivo = aditivo;
        }

        public Double getProprio() {
            return proprio;
        }

        public void setProprio(Double proprio) {
            this.proprio = proprio;
        }

        public Double getVincUniao() {
            return vincUniao;
        }

        public void setVincUniao(Double vincUniao) {
            this.vincUniao = vincUniao;
        }

        public Double getVincEstado() {
            return vincEstado;
        }

        public void setVincEstado(Double vincEstado) {
            this.vincEstado = vincEstado;
        }

        public Double getVincMunicipal() {
            return vincMunicipal;
        }

        public void setVincMunicipal(Double vincMunicipal) {
            this.vincMunicipal = vincMunicipal;
        }

        public Date getDtContrato() {
            return dtContrato;
        }

        public void setDtContrato(Date dtContrato) {
            this.dtContrato = dtContrato;
        }

        public Date getVencimento() {
            return vencimento;
        }

        public void setVencimento(Date vencimento) {
            this.vencimento = vencimento;
        }

        public Date getVencimentoUltimoAdt() {
            return vencimentoUltimoAdt;
        }

        public void setVencimentoUltimoAdt(Date vencimentoUltimoAdt) {
            this.vencimentoUltimoAdt = vencimentoUltimoAdt;
        }

    }

} // end RptListagemLicitacao
