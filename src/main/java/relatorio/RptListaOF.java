/*
 * Builds the listaOF report from a query the caller supplies. exibirRelatorio runs getRelatorio,
 * which turns each result row into a Tabela bean. It stops with an alert when no rows come back
 * and otherwise calls emitir. parametrosRelatorio fills the header through the static cabecalho
 * helper, which RptMateriaisOF also calls. obterFonteDados wraps the list kept in the lista field,
 * which is the only state the steps share.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Listagem de ordens de fornecimento (/rpt/listaOF.jasper). O SQL do chamador devolve, por posição,
 * as mesmas 9 colunas de RptListaOFContrato: OF, data, ficha, despesa da ficha, recurso, fornecedor,
 * sub-elemento (id e nome) e valor.
 */
public class RptListaOF extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final boolean visualizar;
    private final String sql;
    private final String titulo;
    /**
     * Rows of the last run, or null before the first one. exibirRelatorio stores them here because
     * obterFonteDados wraps this field, so it has to be set before emitir is called.
     */
    private List<Tabela> lista;

    public RptListaOF(Acesso acesso, boolean visualizar, String sql, String titulo, Component parent) {
        super(0, "/rpt/listaOF.jasper", parent);
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.sql = sql;
        this.titulo = titulo;
    }

    /** Sem linhas avisa e não abre o relatório; devolve true quando ele foi gerado. */
    public boolean exibirRelatorio() {
        try {
            lista = getRelatorio();
            // An empty result never reaches emitir. The caller gets false, just as when generation
            // fails.
            if (lista.isEmpty()) {
                Util.mensagemAlerta("Nenhuma ordem de fornecimento encontrada para os filtros informados.");
                return false;
            }
            emitir(visualizar);
            return true;
        } catch (Exception ex) {
            // Every failure lands here, including errors raised inside getRelatorio by the query
            // or a column read. It is shown to the user and reported as "not generated".
            Util.erro("Falha ao gerar relatório!", ex);
            return false;
        }
    }

    @Override
    public List<Tabela> getRelatorio() {
        List<Tabela> l = new ArrayList<Tabela>();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            Tabela tab = new Tabela();
            tab.numero = Util.formatar("0000", qry.getInt(1));
            tab.data = Util.parseSqlToBrDate(qry.getDate(2));
            tab.ficha = qry.getString(3);
            tab.despesa = Util.mascarar("#.#.##.##", qry.getString(4));
            tab.recurso = qry.getString(5);
            tab.nome = qry.getString(6);
            String sub = Util.extrairStr(qry.getString(7));
            // The sub-element id keeps only characters 6 and 7 when it has at least 8 characters;
            // for example "33903001" becomes "01". A shorter id is kept whole. The name is then
            // appended, giving "01 - name".
            tab.subelemento = (sub.length() >= 8 ? sub.substring(6, 8) : sub) + " - " + Util.extrairStr(qry.getString(8));
            tab.valor = qry.getDouble(9);
            l.add(tab);
        }
        return l;
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        cabecalho(acesso, parametros, titulo);
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(lista);
    }

    /** Parâmetros de cabeçalho comuns: orgao, logo, empresa, usuario_data, titulo e exercicio. */
    static void cabecalho(Acesso acesso, Map parametros, String titulo) {
        // Reads the name and crest of the session's organ. The id is quoted into the SQL text
        // rather than bound as a parameter.
        EddyDataSource.Query qry = acesso.newQuery("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id));
        String orgao = null;
        // The icon starts with no image. When there is no row or the crest bytes are null, logo
        // receives no image and orgao stays null.
        ImageIcon brasao = new ImageIcon();
        if (qry.next()) {
            orgao = qry.getString(1);
            byte[] bytes = qry.getBytes(2);
            if (bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(bytes));
            }
        }
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.rodape);
        // The user name is followed by today's date in Brazilian format.
        parametros.put("usuario_data", Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("titulo", titulo);
        // The exercise year is sent as text, not as a number.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
    }

    /** Linha do relatório; os getters dão nome aos campos do modelo. */
    public class Tabela {

        /**
         * Filled directly by getRelatorio, which can do so because Tabela is an inner class; the
         * getters are the only way out.
         */
        private String numero, data, ficha, despesa, recurso, subelemento, nome;
        private double valor;

        public String getNumero() {
            return numero;
        }

        public String getData() {
            return data;
        }

        public String getFicha() {
            return ficha;
        }

        public String getDespesa() {
            return despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public String getSubelemento() {
            return subelemento;
        }

        public String getNome() {
            return nome;
        }

        public double getValor() {
            return valor;
        }
    }
}
