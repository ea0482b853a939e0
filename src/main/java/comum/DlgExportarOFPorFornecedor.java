/*
 * Writes one PDF per supplier with that supplier's non-deleted purchase orders in the chosen
 * period. eventoF6 validates the dates and lists the distinct suppliers of the period, then asks
 * for a folder. For each supplier it builds an RptOrdem over DlgImprimirCompra.sql plus a WHERE
 * for that supplier, renders it as an attachment and moves the file into the folder. The supplier
 * query and the report WHERE share the same órgão, exercício, deletion and date conditions, so
 * each listed supplier has orders in its report.
 */
package comum;

import componente.Acesso;
import componente.DlgExportacao;
import componente.EddyFormattedTextField;
import componente.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;


import relatorio.RptOrdem;

/**
 * Grava, numa pasta escolhida, um PDF do documento da OF (RptOrdem) por fornecedor com as suas
 * OFs não excluídas do período. F5 cancela e F6 exporta. Assinatura, cargo e PCA/MEM o RptOrdem
 * já lê de compra.Global.
 */
public class DlgExportarOFPorFornecedor extends DlgExportacao {

    private final Acesso acesso;
    private final int exercicio;
    private final String orgao;
    private final String login;
    private final String rodape;
    private final boolean utilizarCondPgto;
    private final boolean modelo2OF;
    private final boolean prazoPgto;
    private final boolean variasAssinaturas;
    private final boolean entregaOf;
    /**
     * Field initializers run before the constructor body, so both fields exist when the
     * constructor sets their text.
     */
    private final EddyFormattedTextField txtData1 = data();
    private final EddyFormattedTextField txtData2 = data();

    public DlgExportarOFPorFornecedor(Acesso acesso, int exercicio, String orgao, String login, String rodape,
            String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto,
            boolean variasAssinaturas, boolean entregaOf, boolean cadPCAMEM) {
        super(null, "Exportar OF para PDF por Fornecedor");
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.orgao = orgao;
        this.login = login;
        this.rodape = rodape;
        this.utilizarCondPgto = utilizarCondPgto;
        this.modelo2OF = modelo2OF;
        this.prazoPgto = prazoPgto;
        this.variasAssinaturas = variasAssinaturas;
        this.entregaOf = entregaOf;
        // The default period is the whole exercício, from the first to the last day of that year.
        txtData1.setText("01/01/" + exercicio);
        txtData2.setText("31/12/" + exercicio);
        montar("EXPORTAR OF PARA PDF POR FORNECEDOR", "Um arquivo por fornecedor com as OFs do período",
                faixa("Período:", txtData1, txtData2), "Exportar");
    }

    @Override
    protected void eventoF6() {
        // Both dates are checked before any SQL is built, since sqlDate and Util.parseSqlDate
        // parse them.
        if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
            Util.mensagemAlerta("Informe um período válido!");
            return;
        }
        // Literal SQL appended to DlgImprimirCompra.sql, which has no WHERE of its own; the
        // supplier condition is added per iteration.
        String where = "\nWHERE C.ID_ORGAO = " + Util.quotarStr(orgao) + " AND C.ID_EXERCICIO = " + exercicio
                + " AND C.EXCLUIDA = 'N' AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText())
                + " AND " + Util.parseSqlDate(txtData2.getText());
        // NULL supplier ids are excluded because each id is appended to a report WHERE. The LEFT
        // JOIN keeps a supplier even without a FORNECEDOR row.
        List<Object[]> fornecedores = Acesso.linhas(acesso.getConexao(), "SELECT DISTINCT C.ID_FORNECEDOR, F.NOME FROM COMPRA C"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.EXCLUIDA = 'N' AND C.DATA BETWEEN ? AND ?"
                + " AND C.ID_FORNECEDOR IS NOT NULL", orgao, exercicio, sqlDate(txtData1.getText()), sqlDate(txtData2.getText()));
        if (fornecedores.isEmpty()) {
            Util.mensagemAlerta("Nenhuma OF encontrada no período!");
            return;
        }
        // A null folder means the choice was cancelled, and nothing is written.
        File pasta = escolherPasta("Pasta dos PDFs");
        if (pasta == null) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            for (Object[] f : fornecedores) {
                RptOrdem rpt = new RptOrdem(acesso, false, DlgImprimirCompra.sql + where + " AND C.ID_FORNECEDOR = " + f[0],
                        exercicio, orgao, login, rodape, this, utilizarCondPgto, prazoPgto, modelo2OF, entregaOf, variasAssinaturas);
                // setIsEmail runs before exibirRelatorio, and the file that getAnexo then returns
                // is the one moved into the folder.
                rpt.setIsEmail(true);
                rpt.exibirRelatorio();
                // Each character listed in the regex becomes an underscore, e.g. supplier 12 named
                // "A/B: Ltda" gives "12 - A_B_ Ltda.pdf". REPLACE_EXISTING overwrites a file of
                // the same name.
                String nome = (f[0] + " - " + Util.extrairStr(f[1])).replaceAll("[\\\\/:*?\"<>|]", "_").trim();
                Files.move(rpt.getAnexo().toPath(), new File(pasta, nome + ".pdf").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            // The first failure stops the loop. PDFs already moved stay in the folder, and the
            // dialog stays open.
            Util.erro("Falha ao gravar os PDFs.", e);
            return;
        } finally {
            // Runs on both the normal and the error path, so the wait cursor is always removed.
            setCursor(Cursor.getDefaultCursor());
        }
        // The count is the number of suppliers; it matches the files written, because any failure
        // returns before this line.
        Util.mensagemInformacao(fornecedores.size() + " PDF(s) gravado(s) em " + pasta.getPath());
        dispose();
    }

    /**
     * Expects a dd/mm/yyyy text already accepted by Util.isDate.
     */
    private static java.sql.Date sqlDate(String data) {
        return new java.sql.Date(Util.parseBrStrToDate(data).getTime());
    }

    private static EddyFormattedTextField data() {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setMask("##/##/####");
        f.setForeground(Color.BLUE);
        return f;
    }
}
