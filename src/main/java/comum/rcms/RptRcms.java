package comum.rcms;

import componente.Acesso;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Listagem de requisições (/rpt/rcms_lista.jasper): uma linha por RCMS com destino, requerente,
 * situação e o valor dos itens vencedores. Com um grupo (expressão SQL sobre R, D, a unidade
 * executora E da ficha ou a unidade administrativa U acima dela), as linhas saem agrupadas e
 * totalizadas por ele.
 */
public class RptRcms extends ModeloAbstratoRelatorio {

    private static final String SQL = "SELECT R.ID_RCMS, R.DATA, D.NOME, R.REQUERENTE, R.EXCLUIDA, R.BAIXA, R.AUTORIZADO, R.BLOQUEADO,\n"
            + " %s, (SELECT SUM(FI.VALOR) FROM RCMS_FORNECE_ITEM FI WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO\n"
            + "  AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.VENCEDOR = 'S')\n"
            + "FROM RCMS R\n"
            + "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.DATA BETWEEN ? AND ?%s\n"
            + "ORDER BY 9, R.ID_RCMS";

    private final Acesso acesso;
    private final String sql;
    private final Object[] valores;
    private final String titulo;
    private final boolean agrupado;
    private List linhas;

    /**
     * valores: órgão, exercício e as datas inicial e final (java.sql.Date), seguidos dos valores dos
     * '?' do filtro, que começa com " AND ". grupo é a expressão SQL do grupo, ou null.
     */
    public RptRcms(Acesso acesso, String grupo, String filtro, List<Object> valores, String titulo, Component parent) {
        super(0, "/rpt/rcms_lista.jasper", parent);
        this.acesso = acesso;
        this.agrupado = grupo != null;
        this.sql = String.format(SQL, agrupado ? grupo : "CAST(NULL AS VARCHAR(10))", filtro);
        this.valores = valores.toArray();
        this.titulo = titulo;
    }

    @Override
    public List getRelatorio() {
        if (linhas == null) {
            linhas = new ArrayList();
            for (Object[] l : Acesso.linhas(acesso.getConexao(), sql, valores)) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("rcms", Util.extrairInteiro(l[0]));
                m.put("data", Util.parseSqlToBrDate(l[1]));
                m.put("destino", l[2]);
                m.put("requerente", l[3]);
                m.put("situacao", situacao(l[4], l[5], l[6], l[7]));
                m.put("grupo", agrupado ? (l[8] == null ? "NÃO INFORMADO" : l[8].toString()) : null);
                m.put("valor", Util.extrairDouble(l[9]));
                linhas.add(m);
            }
        }
        return linhas;
    }

    /** Situação de uma RCMS pelas colunas EXCLUIDA, BAIXA, AUTORIZADO e BLOQUEADO. */
    static String situacao(Object excluida, Object baixa, Object autorizado, Object bloqueado) {
        if ("S".equals(excluida)) {
            return "EXCLUÍDA";
        }
        if ("S".equals(baixa)) {
            return "BAIXADA";
        }
        if ("S".equals(autorizado)) {
            return "AUTORIZADA";
        }
        return "S".equals(bloqueado) ? "BLOQUEADA" : "AGUARDANDO AUTORIZAÇÃO";
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        cabecalho(acesso, parametros);
        parametros.put("titulo", titulo);
    }

    /** Nome e brasão do órgão, rodapé, usuário e data, em pt-BR: os parâmetros comuns aos relatórios de RCMS. */
    static void cabecalho(Acesso acesso, Map parametros) {
        List<Object[]> l = Acesso.linhas(acesso.getConexao(), "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?",
                Global.Orgao.id);
        byte[] brasao = l.isEmpty() ? null : (byte[]) l.get(0)[1];
        parametros.put("orgao", l.isEmpty() ? Global.Orgao.nome : l.get(0)[0]);
        parametros.put("logo", brasao == null ? null : Toolkit.getDefaultToolkit().createImage(brasao));
        parametros.put("empresa", Global.rodape);
        parametros.put("usuario_data", Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRMapCollectionDataSource(getRelatorio());
    }
}
