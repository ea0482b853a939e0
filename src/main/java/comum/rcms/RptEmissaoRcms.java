/*
 * Builds the requisition document for an inclusive range of RCMS numbers. getRelatorio runs one
 * joined query and turns each item row into a map that repeats the requisition's header data. It
 * caches the list, so the data source and any other caller share one read. parametrosRelatorio
 * takes the common header from RptRcms.cabecalho, which uses the body and user held in Global, and
 * adds the title, signature, role and message. The constructor flags decide whether the ficha and
 * payment term appear and whether unit prices are rounded.
 */
package comum.rcms;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Documento da requisição (/rpt/emissao_rcms.jasper), uma página por RCMS: cabeçalho, itens com o
 * fornecedor vencedor e seu preço, total, observação, mensagem e assinatura.
 */
public class RptEmissaoRcms extends ModeloAbstratoRelatorio {

    /**
     * The inner join on items drops requisitions without items. The left join on winning quotes
     * keeps items with no winner, which then get no supplier, unit price or value. An item with
     * more than one quote flagged "S" appears once per such quote.
     */
    private static final String SQL = "SELECT R.ID_RCMS, R.DATA, D.NOME, R.REQUERENTE, R.ID_FICHA, DP.ID_DESPESA, DP.NOME,\n"
            + " R.PRAZO, R.PREVISAOPAG, R.OBSERVACAO, R.VL_DESCONTO, I.QUANTIDADE, I.UNIDADE, I.ID_MATERIAL, I.DESCRICAO,\n"
            + " F.NOME, FI.VALOR\n"
            + "FROM RCMS R\n"
            + "JOIN RCMS_ITEM I ON I.ID_RCMS = R.ID_RCMS AND I.ID_ORGAO = R.ID_ORGAO AND I.ID_EXERCICIO = R.ID_EXERCICIO\n"
            + "LEFT JOIN RCMS_FORNECE_ITEM FI ON FI.ID_REGRCMS = I.ID_REGRCMS AND FI.VENCEDOR = 'S'\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = FI.ID_FORNECEDOR AND F.ID_ORGAO = FI.ID_ORGAO\n"
            + "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_RCMS BETWEEN ? AND ?\n"
            + "ORDER BY R.ID_RCMS, I.ID_REGRCMS";

    private final Acesso acesso;
    private final Object[] valores;
    private final String assinatura;
    private final String cargo;
    private final String mensagem;
    private final boolean usarFicha;
    private final boolean prazoPgto;
    private final boolean arredondarItens;
    private List linhas;

    public RptEmissaoRcms(Acesso acesso, String orgao, int exercicio, int rcms1, int rcms2, String assinatura, String cargo,
            String mensagem, boolean usarFicha, boolean prazoPgto, boolean arredondarItens, Component parent) {
        super(0, "/rpt/emissao_rcms.jasper", parent);
        this.acesso = acesso;
        // Order matches the four placeholders: orgao, exercicio, then the first and last RCMS.
        this.valores = new Object[]{orgao, exercicio, rcms1, rcms2};
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.mensagem = mensagem;
        this.usarFicha = usarFicha;
        this.prazoPgto = prazoPgto;
        this.arredondarItens = arredondarItens;
    }

    /** Uma linha por item; os dados da RCMS se repetem em cada uma. */
    @Override
    public List getRelatorio() {
        // Filled on the first call only; later calls return the same list without querying, so
        // data changes made afterwards are not seen.
        if (linhas == null) {
            linhas = new ArrayList();
            for (Object[] l : Acesso.linhas(acesso.getConexao(), SQL, valores)) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("rcms", Util.extrairInteiro(l[0]));
                m.put("data", Util.parseSqlToBrDate(l[1]));
                m.put("destino", l[2]);
                m.put("requerente", l[3]);
                // Without usarFicha, or with no ficha, the "ficha" key is left out of the map
                // rather than set blank.
                if (usarFicha && l[4] != null) {
                    m.put("ficha", l[4] + " - " + Util.mascarar("#.#.##.##.##", Util.extrairStr(l[5])) + " " + Util.extrairStr(l[6]));
                }
                // With prazoPgto, a PRAZO of "10 dias" and a PREVISAOPAG of 30 give "10 dias
                // Pagamento: 30 dias após a entrega". With no payment term, only PRAZO remains.
                m.put("prazo", Util.extrairStr(l[7]) + (prazoPgto && l[8] != null ? "   Pagamento: " + l[8] + " dias após a entrega" : ""));
                m.put("observacao", l[9]);
                m.put("desconto", Util.extrairDouble(l[10]));
                double qtd = Util.extrairDouble(l[11]);
                m.put("quantidade", qtd);
                m.put("unidade", l[12]);
                // An empty material code stays empty instead of going through the mask.
                m.put("codigo", Util.extrairStr(l[13]).isEmpty() ? "" : Util.mascarar("###.####", Util.extrairStr(l[13])));
                m.put("descricao", l[14]);
                m.put("fornecedor", l[15]);
                // With no winning quote, the vlUnitario and valor keys are left out.
                if (l[16] != null) {
                    double unitario = qtd == 0 ? 0 : Util.extrairDouble(l[16]) / qtd;
                    // Rounds to cents through Math.round: 100.00 over 3 gives 33.3333…, which
                    // becomes 3333 hundredths, or 33.33. A zero quantity gives 0 either way.
                    m.put("vlUnitario", arredondarItens ? Math.round(unitario * 100) / 100.0 : unitario);
                    m.put("valor", Util.extrairDouble(l[16]));
                }
                linhas.add(m);
            }
        }
        return linhas;
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        RptRcms.cabecalho(acesso, parametros);
        parametros.put("titulo", "REQUISIÇÃO DE COMPRA");
        parametros.put("assinatura", assinatura);
        parametros.put("cargo", cargo);
        parametros.put("mensagem", mensagem);
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRMapCollectionDataSource(getRelatorio());
    }
}
