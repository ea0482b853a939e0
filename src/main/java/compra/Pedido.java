/*
 * Lists purchase orders from COMPRA_PEDIDO in a searchable grid, limited to the current organ,
 * exercise and competency month, with each order's total summed from its items. The overridden
 * hooks supply the pieces the base search screen asks for. getGridSql, condicoesSqlGrid and
 * getOrderGroupBy make up the query, the filter and order arrays drive searching and sorting, and
 * getChavePrimaria names the selection key. Inserting or editing swaps the grid for a PedidoCad
 * form inside this panel and brings the grid back through a callback. Removal first deletes the
 * order's items in antesRemover, on the transaction from getTransacao.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Pedido extends ModeloAbstratoBusca {

    /**
     * Owner's callback, run by aoFechar; may be null.
     */
    private Callback callback;
    private Acesso acesso;

    public Pedido(Acesso acesso, Callback callback) {
        super(acesso, "Pedidos");
        this.acesso = acesso;
        this.callback = callback;
        // The menu gets this instance so its print link can read the current grid selection.
        JPanel mnu = new PedidoMnu(acesso, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        // Only column index 5 is changed: it is Total among the six headings counted from zero.
        // Its text is parsed as a Brazilian-format number and rewritten with the #,##0.00 pattern,
        // so a raw sum of 1234.5 comes out with a thousands separator and two decimals. The cast
        // requires that value to be a String.
        EddyTableModel.ExternalFilter ex = new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyTableModel, Object object, int i, int coluna) {
                if (coluna == 5) {
                    return Util.formatarDecimal("#,##0.00", Util.parseBrStrToDouble((String) object));
                }
                return object;
            }
        };
        super.addExternalFilter(ex);
        preencherGrid(true);

    }
    //condicoes do sql do grid

    @Override
    protected String condicoesSqlGrid() {
        String sql = "";
        // Keeps the current organ and exercise and orders whose DATA falls in the competency month
        // of that year, so mes 3 keeps only March orders. Only the organ id goes through
        // quotarStr; exercicio and mes are concatenated as they are and must be numeric.
        sql = " CI.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id)
                + " AND CI.ID_EXERCICIO=" + Global.exercicio
                + " AND EXTRACT(MONTH FROM P.DATA) = " + Global.Competencia.mes
                + " AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio;
        return sql;
    }

    @Override
    protected String getOrderGroupBy() {
        // Lists every SELECT position except 6, the SUM, so each order yields one row carrying its
        // total; the positions must follow getGridSql.
        return "GROUP BY 1,2,3,4,5,7,8 ";
    }
    //verifica se o mes está encerrado

    private boolean mesEncerrado() {
        // verifica se o mes selecionado esta encerrado
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            // The warning appears only when the month is closed; an open month returns false
            // silently.
            JOptionPane.showMessageDialog(null, "Mes encerrado!", "Atencao", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        final Pedido self = this;
        // A null key makes the form start a blank order.
        final PedidoCad cad = new PedidoCad(acesso, null);
        // Undoes the steps below once the form finishes: it takes the form off, shows the grid
        // again, reloads it so the new order appears, and restores the main menu.
        cad.setCallback(new Callback() {
            public void acao() {
                Pedido.this.remove(cad);
                Pedido.this.exibirGrid(true);
                Pedido.this.preencherGrid();
                self.pnlMenuPrincipal.setVisible(true);
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
    }
    //altera o pedido selecionado

    @Override
    protected void alterar() {
        // Null when no row is selected.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Pedido self = this;
            // The selected key makes the form load that order for editing.
            final PedidoCad cad = new PedidoCad(acesso, chave);
            cad.setCallback(new Callback() {
                public void acao() {
                    Pedido.this.remove(cad);
                    Pedido.this.exibirGrid(true);
                    self.pnlMenuPrincipal.setVisible(true);
                    Pedido.this.preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
            super.pnlMenuPrincipal.setVisible(false);
        }
    }

    private void aposPreencherGrid() {
    }

    @Override
    protected String getTabela() {
        return "COMPRA_PEDIDO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "No.Pedido", "No. OF", "Sequência", "Fornecedor", "Total"};
    }

    @Override
    protected String getGridSql() {
        // Inner joins mean an order with no items has no row and is not listed. The sixth column
        // sums unit price times quantity over the order's items. The seventh and eighth columns,
        // ID_EXERCICIO and ID_ORGAO, go beyond the six headings.
        return "SELECT P.DATA, P.ID_PEDIDO, CI.ID_COMPRA, P.ID_PEDIDO_OF, F.NOME, SUM(CPI.VL_UNITARIO*CPI.QUANTIDADE), P.ID_EXERCICIO, P.ID_ORGAO  "
                + " FROM COMPRA_PEDIDO P "
                + " INNER JOIN COMPRA_PEDIDO_ITEM CPI ON (P.ID_PEDIDO = CPI.ID_PEDIDO AND P.ID_EXERCICIO = CPI.ID_EXERCICIO) "
                + " INNER JOIN COMPRA_ITEM CI ON  CPI.ID_ITEMCOMPRA = CI.ID_ITEMCOMPRA "
                + " INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA AND CI.ID_EXERCICIO = C.ID_EXERCICIO AND CI.ID_ORGAO = C.ID_ORGAO) "
                + " INNER JOIN FORNECEDOR F ON  (C.ID_FORNECEDOR = F.ID_FORNECEDOR AND C.ID_ORGAO = F.ID_ORGAO)";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per heading, in heading order.
        return new int[]{120, 100, 100, 100, 400, 150};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Reusing the headings keeps the filter names index-aligned with getFiltrarCampos.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Total by a subquery, rounded as the grid shows it: the filter goes in the WHERE, where SUM cannot.
        return new String[]{"P.DATA", "P.ID_PEDIDO", "CI.ID_COMPRA", "P.ID_PEDIDO_OF", "F.NOME",
            "(SELECT CAST(SUM(X.VL_UNITARIO*X.QUANTIDADE) AS NUMERIC(18,2)) FROM COMPRA_PEDIDO_ITEM X"
            + " WHERE X.ID_PEDIDO = P.ID_PEDIDO AND X.ID_EXERCICIO = P.ID_EXERCICIO)"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type per filter field.
        return new int[]{Types.DATE, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Sorting uses the filter expressions, so ordering by Total runs the same rounded
        // subquery.
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        // antesRemover parses chave[0] and chave[1] as integers for ID_PEDIDO and ID_EXERCICIO, so
        // these first two entries must keep this order.
        return new String[]{"ID_PEDIDO", "ID_EXERCICIO", "ID_ORGAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesRemover(String[] chave) {
        // Os itens saem na mesma transação; a base apaga só o cabeçalho.
        try (java.sql.PreparedStatement ps = getTransacao().prepareStatement(
                "DELETE FROM COMPRA_PEDIDO_ITEM WHERE ID_PEDIDO = ? AND ID_EXERCICIO = ?")) {
            // A key part that is not numeric makes Integer.parseInt throw NumberFormatException,
            // which this block does not catch. A SQLException is printed and not rethrown.
            ps.setInt(1, Integer.parseInt(chave[0]));
            ps.setInt(2, Integer.parseInt(chave[1]));
            // Items are matched by ID_PEDIDO and ID_EXERCICIO only; the third key part, ID_ORGAO,
            // is not used.
            ps.executeUpdate();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void aposRemover(String[] chave) {
    }
}
