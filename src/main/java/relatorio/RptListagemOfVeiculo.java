/*
 * Builds the list of purchased items per vehicle from a SQL query supplied by the caller, on top
 * of ModeloAbstratoRelatorio with the template /rpt/listagem_of_veiculo.jasper. It overrides two
 * hooks: parametrosRelatorio fills header values from the organ record and the global session, and
 * obterFonteDados turns the stored query's rows into Tabela beans. Each hook opens its own
 * connection through acesso.novaTransacao and closes it in a finally block. Any error is wrapped
 * in a RuntimeException.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Classe para geração da listagem de itens por veículo, a partir da consulta
 * SQL fornecida.
 *
 */
public class RptListagemOfVeiculo extends ModeloAbstratoRelatorio {

    private String titulo;
    private Acesso acesso;
    /**
     * Must return the columns read in obterFonteDados: ID_RCMS, ID_COMPRA, PLACA_VEICULO, VEICULO,
     * DESCRICAO, DATA_RCMS, DATA_COMPRA, UNIDADE, QUANTIDADE, VL_UNITARIO and VALOR.
     */
    private String sql;
    private String periodo;

    public RptListagemOfVeiculo(Dialog parent, Acesso acesso, String titulo, String sql, String periodo) {
        super(-1, "/rpt/listagem_of_veiculo.jasper", parent);
        this.acesso = acesso;
        this.titulo = titulo;
        this.sql = sql;
        this.periodo = periodo;
    }

    /**
     * Bean for one item row; the template binds its fields by these getter property names.
     */
    public class Tabela {

        private int id_rcms;
        private int id_compra;
        private int id_exercicio;
        private String veiculo;
        private String data_rcms;
        private String data_compra;
        private String descricao;
        private String unidade;
        private double quantidade;
        private double vl_unitario;
        private double valor;

        public String getData_compra() {
            return data_compra;
        }

        public void setData_compra(String data_compra) {
            this.data_compra = data_compra;
        }

        public int getId_compra() {
            return id_compra;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public String getData_rcms() {
            return data_rcms;
        }

        public void setData_rcms(String data_rcms) {
            this.data_rcms = data_rcms;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public int getId_exercicio() {
            return id_exercicio;
        }

        public void setId_exercicio(int id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        public int getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(int id_rcms) {
            this.id_rcms = id_rcms;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getVeiculo() {
            return veiculo;
        }

        public void setVeiculo(String veiculo) {
            this.veiculo = veiculo;
        }
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        try {
            Connection c = acesso.novaTransacao();
            try {
                // obter nome do orgão
                String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                        + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                String orgao, estado;
                byte[] brasao_bytes = null;
                try {
                    ResultSet qry = c.createStatement().executeQuery(sql);
                    // If no organ row matches, the following getString call fails and the error is
                    // rethrown wrapped.
                    qry.next();
                    orgao = qry.getString(1);
                    brasao_bytes = qry.getBytes(2);
                    qry.getString(3);
                    estado = qry.getString(4);
                    qry.getString(5);
                    qry.getStatement().close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // processar imagem do logotipo
                ImageIcon brasao = new ImageIcon();
                // With no coat-of-arms bytes the icon stays empty, so the logo parameter receives
                // a null image.
                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                }
                // data e usuário da impressão
                String usuario_data = Global.Usuario.nome + " - ";
                usuario_data += Util.parseSqlToBrDate(new Date());
                // preencher os parâmetros
                parametros.put("estado", estado);
                parametros.put("orgao", orgao);
                parametros.put("logo", brasao.getImage());
                parametros.put("empresa", Global.entidade);
                parametros.put("usuario_data", usuario_data);
                parametros.put("titulo", titulo);
                parametros.put("periodo", periodo);
                // Year comes from the global session, not from the query, so it must agree with
                // the period the caller filtered on.
                parametros.put("exercicio", String.valueOf(Global.exercicio));
            } finally {
                // Closed in finally so the connection is released even when the query or a
                // parameter step throws.
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected JRDataSource obterFonteDados() {
        List<Tabela> lst = new LinkedList<Tabela>();
        try {
            Connection c = acesso.novaTransacao();
            try {
                // query principal
                ResultSet rs = c.createStatement().executeQuery(sql);
                // processar resultados
                while (rs.next()) {
                    Tabela tab = new Tabela();
                    tab.setId_rcms(rs.getInt("ID_RCMS"));
                    tab.setId_compra(rs.getInt("ID_COMPRA"));
                    // Label joins plate and name as "plate - name"; a null column is concatenated
                    // as the text "null".
                    tab.setVeiculo(rs.getString("PLACA_VEICULO") + " - " + rs.getString("VEICULO"));
                    tab.setDescricao(rs.getString("DESCRICAO"));
                    // Dates are read as strings and converted to Brazilian format before reaching
                    // the bean.
                    tab.setData_rcms(Util.parseSqlToBrDate(rs.getString("DATA_RCMS")));
                    tab.setData_compra(Util.parseSqlToBrDate(rs.getString("DATA_COMPRA")));
                    tab.setUnidade(rs.getString("UNIDADE"));
                    tab.setQuantidade(rs.getDouble("QUANTIDADE"));
                    tab.setVl_unitario(rs.getDouble("VL_UNITARIO"));
                    tab.setValor(rs.getDouble("VALOR"));
                    lst.add(tab);
                }

                // All rows are already copied into beans, so the data source stays usable after
                // the finally block closes the connection.
                return new JRBeanCollectionDataSource(lst);
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
