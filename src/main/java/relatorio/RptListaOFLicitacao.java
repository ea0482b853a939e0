/*
 * Fills the compiled Jasper layout /rpt/listaOF_licitacao.jasper from a caller-supplied SQL query
 * whose rows carry a licitação id and a modality. The base class calls obterFonteDados, which runs
 * getRelatorio. That method turns each result row into a Tabela bean and advances the progress
 * once per row. parametrosRelatorio separately reads the name and image of the organ
 * Global.Orgao.id from CONTABIL_ORGAO and adds the user, date, title and exercise values from
 * Global. Both methods open statements on the shared Connection in transacao but leave the
 * connection itself open.
 */
package relatorio;

import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptListaOFLicitacao extends ModeloAbstratoRelatorio{

    private Connection transacao;
    /**
     * The query must supply nine positional columns in the order mapped below, plus columns
     * labelled ID_LICITACAO and MODALIDADE.
     */
    private String sql = "";
    private String titulo = "";

    public RptListaOFLicitacao(Connection transacao, boolean visualizar, String sql, String titulo, int qtdeRegistro, Component parent){
        // The base class receives the expected row count and the classpath location of the
        // compiled layout.
        super(qtdeRegistro, "/rpt/listaOF_licitacao.jasper", parent);
        this.transacao = transacao;
        this.sql = sql;
        this.titulo = titulo;        
    }

    @Override
    public List getRelatorio() {
        // The statement is closed by try-with-resources on every path. A SQLException is wrapped
        // in a RuntimeException, so a bad query stops report generation.
        try (Statement stmt = transacao.createStatement()) {
            List lista = new ArrayList();
            ResultSet qry;
            
            qry = stmt.executeQuery(sql);
            while(qry.next()) {
                // Advances the progress by one step for each row read.
                super.incrementarProgresso();
                Tabela tab = new Tabela();
                // A NULL number arrives as 0 from getInt before it is formatted with the 0000
                // pattern.
                tab.setNumero(Util.formatar("0000", qry.getInt(1)));
                tab.setData(Util.parseSqlToBrDate(qry.getDate(2)));
                tab.setFicha(qry.getString(3));
                tab.setDespesa(Util.mascarar("#.#.##.##", qry.getString(4)));
                tab.setRecurso(qry.getString(5));
                tab.setNome(qry.getString(6));
                // Takes the two characters at indexes 6 and 7 of the extracted column 7 text and
                // joins them to column 8 with a dash. For example, 33903039 yields 39 and then "39
                // - name". Fewer than eight characters throws StringIndexOutOfBoundsException.
                tab.setSubelemento(Util.extrairStr(qry.getString(7)).substring(6, 8) + " - " + 
                                   Util.extrairStr(qry.getString(8)));
                // A NULL value becomes 0.0 here.
                tab.setValor(qry.getDouble(9));
                // Lookup by column label is case-insensitive in JDBC, so the query's alias casing
                // does not matter.
                tab.setLicitacao(qry.getString("ID_LICITACAO"));
                tab.setModalidade(qry.getString("MODALIDADE"));
                lista.add(tab);
            }
            // Closing the statement closes its ResultSet too, and the try's own close of the same
            // statement is then a no-op.
            qry.getStatement().close();
            return lista;
        }catch(SQLException ex){
            throw new RuntimeException(ex);
        }
    }

	@Override
    protected void parametrosRelatorio(Map parametros) {
        try (Statement stmt = transacao.createStatement()) {
            // Obteve Informações do Orgão
            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            ResultSet qry;
            // Of the five selected columns only the first two are used.
            String sql_orgao = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            qry = stmt.executeQuery(sql_orgao);
            // If the organ id matches no row, next() returns false and the getString call below
            // throws. The error reaches the caller as a RuntimeException.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            qry.getStatement().close();

            // Obteve Informações do Usuario e data
            String usuario_data;
            usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            // Formou o Brasão
            if(brasao_bytes != null){
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            // Populou os parametros
            parametros.put("orgao", orgao);
            // An ImageIcon built without data returns a null image, so logo is null when BRASAO is
            // NULL. Every key must match a parameter declared in the layout.
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.rodape);
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", titulo);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
        }catch(SQLException ex){
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected JRDataSource obterFonteDados() {
        // JRBeanCollectionDataSource resolves each layout field by calling the Tabela getter with
        // the same property name.
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    /**
     * Bean for one report row. It must stay public with public getters for bean introspection.
     * Only valor is numeric, and every other property is preformatted text.
     */
    public class Tabela {

        private String numero;
        private String data;
        private String ficha;
        private String despesa;
        private String recurso;
        private String subelemento;
        private String nome;
        private double valor;
        private String licitacao;
        private String modalidade;

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getSubelemento() {
            return subelemento;
        }

        public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

    }
}
