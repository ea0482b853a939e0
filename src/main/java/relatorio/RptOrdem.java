/*
 * Builds the supply-order document for one or more OFs from a caller query that returns one row
 * per item. exibirRelatorio shows a progress dialog unless email mode is on and gets the rows from
 * getRelatorio. It fills /rpt/ordem.jasper with those rows and the header from parametros, then
 * writes a temporary PDF, opens a viewer or prints. getRelatorio flattens each row into a map,
 * adds the per-OF subtotal and total in a second pass and sorts by OF and item. The setters are
 * read during exibirRelatorio, so they must be called before it.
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
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Documento da OF (pré-empenho), uma OF por página, em /rpt/ordem.jasper. O sql é o de
 * comum.DlgImprimirCompra.sql com um WHERE: uma linha por item. Visualiza, imprime ou, com
 * setIsEmail(true), grava um PDF que getAnexo() devolve.
 */
public class RptOrdem {

    private final Acesso acesso;
    private final boolean visualizar;
    private final String sql;
    private final int exercicio;
    private final String id_orgao;
    private final String usuario;
    private final String rodape;
    private final Component parent;
    private final boolean condicaoPgto;
    private final boolean modelo2OF;
    private final boolean entregaOf;
    private final boolean variasAssinaturas;
    /**
     * Email mode: no progress or message dialogs, output goes to a PDF, and errors are rethrown
     * instead of being shown.
     */
    private boolean isEmail;
    private boolean imprimirRecibo;
    private boolean arredondarTotal;
    /**
     * Assigned in email mode just before the PDF export; stays null in the other modes.
     */
    private File anexo;

    public RptOrdem(Acesso acesso, boolean visualizar, String sql, int exercicio, String id_orgao,
            String usuario, String rodape, Component parent, boolean utilizarCondPgto, boolean prazoPgto,
            boolean modelo2OF, boolean entregaOf, boolean variasAssinaturas) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.sql = sql;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.parent = parent;
        // Either flag turns on the payment-condition line in the extras.
        this.condicaoPgto = utilizarCondPgto || prazoPgto;
        this.modelo2OF = modelo2OF;
        this.entregaOf = entregaOf;
        this.variasAssinaturas = variasAssinaturas;
    }

    /** Sem visualização nem impressão: o relatório vai para um PDF (getAnexo). */
    public void setIsEmail(boolean valor) {
        isEmail = valor;
    }

    /** Acrescenta o recibo do fornecedor ao fim de cada OF. */
    public void setImprimirRecibo(boolean valor) {
        imprimirRecibo = valor;
    }

    /** Arredonda o valor de cada item em centavos antes de somar os totais. */
    public void setArredondarTotal(boolean valor) {
        arredondarTotal = valor;
    }

    /** O PDF gerado com setIsEmail(true), ou null. */
    public File getAnexo() {
        return anexo;
    }

    public void exibirRelatorio() {
        DlgProgresso progresso = null;
        // In email mode no dialog is created and progresso stays null. Every later use is guarded
        // by isEmail or by the null check in finally.
        if (!isEmail) {
            progresso = parent instanceof Dialog ? new DlgProgresso((Dialog) parent, 0, 0)
                    : new DlgProgresso(parent instanceof Frame ? (Frame) parent : null);
            progresso.getLabel().setText("Preparando relatório...");
            progresso.setVisible(true);
            // Paints the dialog right away, because the work below runs on the same thread.
            progresso.update(progresso.getGraphics());
        }
        try {
            List<Map<String, ?>> lista = getRelatorio();
            if (lista.isEmpty()) {
                // An empty result in email mode returns silently and leaves anexo null. The
                // finally block still disposes the dialog.
                if (!isEmail) {
                    progresso.setVisible(false);
                    Util.mensagemAlerta("Nenhuma OF encontrada!");
                }
                return;
            }
            JasperPrint impressao;
            try (InputStream in = getClass().getResourceAsStream("/rpt/ordem.jasper")) {
                impressao = JasperFillManager.fillReport(in, parametros(), new JRMapCollectionDataSource(lista));
            }
            if (isEmail) {
                // The file is named after the first row's OF, which has the lowest id because
                // getRelatorio sorts by id. For example, OF 12 gives OF_12.pdf inside a new
                // temporary directory.
                anexo = new File(Files.createTempDirectory("of").toFile(), "OF_" + lista.get(0).get("id") + ".pdf");
                anexo.deleteOnExit();
                // Registered after the file. deleteOnExit deletes in reverse order of
                // registration, so the file is removed first and the directory is empty when its
                // turn comes.
                anexo.getParentFile().deleteOnExit();
                JasperExportManager.exportReportToPdfFile(impressao, anexo.getPath());
            } else if (visualizar) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                // The dialog is hidden before printing. In the viewer branch it stays up until
                // finally disposes it.
                progresso.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isEmail) {
                // The email-mode caller gets the exception instead of a dialog, so it can tell
                // that no attachment was produced.
                throw new RuntimeException("Falha ao gerar relatório da OF.", e);
            }
            Util.mensagemErro("Falha ao gerar relatório!");
        } finally {
            if (progresso != null) {
                progresso.dispose();
            }
        }
    }

    private Map<String, Object> parametros() throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        try (Connection c = acesso.novaTransacao();
                PreparedStatement ps = c.prepareStatement("SELECT NOME, BRASAO, ENDERECO, CIDADE, ESTADO, CNPJ FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?")) {
            ps.setString(1, id_orgao);
            ResultSet rs = ps.executeQuery();
            // With no organ row, orgao, logo and cabecalho are simply missing from the map.
            if (rs.next()) {
                p.put("orgao", rs.getString(1));
                byte[] brasao = rs.getBytes(2);
                // A null crest gives a null logo instead of an empty image.
                p.put("logo", brasao == null ? null : new ImageIcon(brasao).getImage());
                p.put("cabecalho", Util.extrairStr(rs.getString(3)) + " - " + Util.extrairStr(rs.getString(4)) + " - "
                        + Util.extrairStr(rs.getString(5)) + " - CNPJ: " + Util.extrairStr(rs.getString(6)));
            }
        }
        p.put("titulo", "ORDEM DE FORNECIMENTO - PRÉ-EMPENHO - EXERCÍCIO " + exercicio);
        // A null or empty footer falls back to Global.getRodape().
        p.put("empresa", rodape == null || rodape.isEmpty() ? Global.getRodape() : rodape);
        p.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        p.put("assinatura", Util.extrairStr(Global.assinatura));
        p.put("cargo", Util.extrairStr(Global.cargo_compra));
        p.put("modelo2", modelo2OF);
        p.put("variasAssinaturas", variasAssinaturas);
        // Read while filling, so setImprimirRecibo must be called before exibirRelatorio.
        p.put("recibo", imprimirRecibo);
        p.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));
        return p;
    }

    /** Uma linha por item, ordenada por OF e item, com o cabeçalho e os totais da OF repetidos. */
    public List<Map<String, ?>> getRelatorio() throws Exception {
        String hrEntrega = "";
        // The delivery hour is read only when delivery data is printed. When no parameter row
        // exists, the hour is left empty.
        if (entregaOf) {
            try (Connection c = acesso.novaTransacao();
                    PreparedStatement ps = c.prepareStatement("SELECT HR_ENTREGA FROM COMPRA_PARAMETRO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?")) {
                ps.setString(1, id_orgao);
                ps.setInt(2, exercicio);
                ResultSet rs = ps.executeQuery();
                hrEntrega = rs.next() ? Util.extrairStr(rs.getString(1)) : "";
            }
        }
        EddyDataSource.Query q = acesso.newQuery(sql);
        List<Map<String, Object>> linhas = new ArrayList<Map<String, Object>>();
        // Running sum of item values per OF. A one-element array serves as a mutable holder that
        // computeIfAbsent can return for in-place updates.
        Map<Integer, double[]> totais = new HashMap<Integer, double[]>();
        while (q.next()) {
            Map<String, Object> m = new HashMap<String, Object>();
            int of = q.getInt("ID_COMPRA");
            m.put("id", of);
            m.put("item", q.getInt("ID_ITEMCOMPRA"));
            m.put("of", Util.formatarDecimal("0000", of) + "/" + q.getInt("ID_EXERCICIO"));
            m.put("data", Util.parseSqlToBrDate(q.getDate("DATA")));
            String tipo = Util.extrairStr(q.getString("TIPO_COMPRA"));
            // Purchase type code: "O" ordinary, "E" estimate, "G" global; any other code prints
            // blank.
            m.put("tipo", tipo.equals("O") ? "ORDINÁRIO" : tipo.equals("E") ? "ESTIMATIVA" : tipo.equals("G") ? "GLOBAL" : "");
            m.put("ficha", Util.extrairStr(q.getString("ID_FICHA")));
            m.put("rcms", Util.extrairStr(q.getString("ID_RCMS")));
            m.put("processo", Util.extrairStr(q.getString("ID_PROCESSO")));
            m.put("licitacao", Util.extrairStr(q.getString("ID_LICITACAO")));
            m.put("modalidade", Util.extrairStr(q.getString("MODALIDADE")));
            m.put("ata", Util.mascarar("####/####", q.getString("ATA_REGISTRO")));
            m.put("contrato", Util.mascarar("####/####", q.getString("ID_CONTRATO")));
            m.put("prazo", Util.extrairStr(q.getString("PRAZO")));
            List<String> extras = new ArrayList<String>();
            // Payment days appear only when enabled and present. For example, PREV_PGTO 30 gives
            // "Condição de pagamento: 30 Dias após a entrega".
            if (condicaoPgto && q.getString("PREV_PGTO") != null) {
                extras.add("Condição de pagamento: " + q.getString("PREV_PGTO") + " Dias após a entrega");
            }
            if (entregaOf) {
                extras.add("Local de entrega: " + Util.extrairStr(q.getString("LOCAL_ENTREGA")) + campo(" - Horário: ", hrEntrega));
            }
            extras.add(campo("Destino: ", q.getString("DESTINO")));
            extras.add(campo("Veículo: ", q.getString("PLACA_VEICULO")));
            extras.add(campo("PCA: ", q.getString("PCA")));
            extras.add(campo("MEM: ", q.getString("MEM")));
            // Empty parts are dropped so the join has no stray separators. With only destination X
            // and PCA Y filled, extras becomes "Destino: X   PCA: Y".
            extras.removeIf(String::isEmpty);
            m.put("extras", String.join("   ", extras));
            m.put("unidade", nome(Util.mascarar("##.##.##", q.getString("ID_UNIDADE")), q.getString("UNIDADE")));
            m.put("executora", nome(Util.mascarar("##.##.##", q.getString("ID_EXECUTORA")), q.getString("EXECUTORA")));
            m.put("despesa", nome(Util.mascarar("#.#.##.##.##", q.getString("ID_DESPESA")), q.getString("DESPESA")));
            // Exercises before 2013 use the shorter sub-element mask, without the last three-digit
            // group.
            m.put("subelemento", nome(Util.mascarar(exercicio < 2013 ? "#.#.##.##.##" : "#.#.##.##.##.###", q.getString("ID_SUBELEMENTO")), q.getString("SUBELEMENTO")));
            m.put("recurso", nome(q.getString("ID_RECURSO"), q.getString("RECURSO")));
            m.put("projeto", nome(Util.mascarar("#.####", q.getString("ID_PROJETO")), q.getString("PROJETO")));
            m.put("fornecedor", Util.extrairStr(q.getString("FORNECEDOR")) + campo(" - INSC. MUN.: ", q.getString("INS_MUNICIPAL"))
                    + campo(" - INSC. ESTADUAL: ", q.getString("INS_ESTADUAL")));
            m.put("codigo_forn", Util.extrairStr(q.getString("ID_FORNECEDOR")));
            m.put("cpf_cnpj", Util.extrairStr(q.getString("CPF_CNPJ")));
            List<String> endereco = new ArrayList<String>();
            endereco.add(Util.extrairStr(q.getString("ENDERECO")) + campo(", ", q.getString("NUMERO")));
            endereco.add(Util.extrairStr(q.getString("BAIRRO")));
            endereco.add(campo("CEP: ", q.getString("CEP")));
            endereco.add(Util.extrairStr(q.getString("CIDADE")) + campo("/", q.getString("ESTADO")));
            // Parts that are blank after trimming are dropped before joining with " - ". This also
            // removes a leftover "" when both city and state are empty.
            endereco.removeIf(e -> e.trim().isEmpty());
            m.put("endereco", String.join(" - ", endereco));
            m.put("fone", (Util.extrairStr(q.getString("FONE_DDD")) + " " + Util.extrairStr(q.getString("FONE"))).trim());
            m.put("email", Util.extrairStr(q.getString("E_MAIL")));
            m.put("banco", (campo("Banco: ", q.getString("FEBRABAN")) + campo("   Agência: ", q.getString("BANCO_AGENCIA"))
                    + campo("   C/C: ", q.getString("BANCO_CONTA"))).trim());
            m.put("requerente", Util.extrairStr(q.getString("REQUERENTE")));
            String obs = Util.extrairStr(q.getString("OBSERVACAO")).trim();
            // OBS_RCMS comes first, then the OF's own note, or the default nota fiscal text when
            // that note is blank. The final trim removes the leading line break when OBS_RCMS is
            // empty.
            m.put("observacao", (campo("", q.getString("OBS_RCMS")) + "\n" + (obs.isEmpty()
                    ? "Deverá constar na nota fiscal o número da ordem de fornecimento, ag. e aconta bancária para pagamento" : obs)).trim());
            // A row without an item id prints blank quantity, unit price and value. Its VALOR is
            // still added to the OF subtotal below.
            boolean temItem = q.getString("ID_ITEMCOMPRA") != null;
            // BigDecimal.valueOf rounds the decimal text of the double, so 10.005 becomes 10.01
            // under HALF_UP. Totals then add the rounded values.
            double valor = arredondarTotal ? BigDecimal.valueOf(q.getDouble("VALOR")).setScale(2, RoundingMode.HALF_UP).doubleValue() : q.getDouble("VALOR");
            m.put("quantidade", temItem ? q.getDouble("QUANTIDADE") : null);
            m.put("un", q.getString("UN_ITEM"));
            m.put("material", Util.mascarar("###.####", q.getString("ID_MATERIAL")));
            m.put("descricao", q.getString("DESCRICAO"));
            m.put("vl_unitario", temItem ? q.getDouble("VL_UNITARIO") : null);
            m.put("valor", temItem ? valor : null);
            double[] t = totais.computeIfAbsent(of, k -> new double[1]);
            t[0] += valor;
            m.put("desconto", q.getDouble("VL_DESCONTO"));
            m.put("ipi", q.getDouble("VL_IPI"));
            linhas.add(m);
        }
        // This second pass is needed because a subtotal is complete only after every row has been
        // read. Example: items of 10.00 and 5.50 give a subtotal of 15.50; with discount 1.00 and
        // IPI 0.50 the total is 15.00, repeated on each item of that OF.
        for (Map<String, Object> m : linhas) {
            double sub = totais.get(m.get("id"))[0];
            m.put("subtotal", sub);
            // Discount and IPI come from the row itself. The total is therefore taken from each
            // item's own columns.
            m.put("total", sub - (Double) m.get("desconto") + (Double) m.get("ipi"));
        }
        // Sorting happens after the totals are set, so the final order is OF then item whatever
        // order the query returned.
        linhas.sort(Comparator.comparing((Map<String, Object> m) -> (Integer) m.get("id")).thenComparing(m -> (Integer) m.get("item")));
        return new ArrayList<Map<String, ?>>(linhas);
    }

    /** prefixo + valor, ou "" quando o valor está vazio. */
    private static String campo(String prefixo, String valor) {
        // Trims the value before prefixing it, so campo("CEP: ", " X ") gives "CEP: X", and a null
        // or blank value gives "".
        return valor == null || valor.trim().isEmpty() ? "" : prefixo + valor.trim();
    }

    /**
     * Joins code and name with a space. The trim removes that space when either side is empty.
     */
    private static String nome(String codigo, String nome) {
        return (Util.extrairStr(codigo) + " " + Util.extrairStr(nome)).trim();
    }
}
