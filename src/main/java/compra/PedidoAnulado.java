/*
 * Lists annulled purchase orders from COMPRA_PEDIDO_ANULADO in a searchable grid for the current
 * organ and competency month, each with its item total shown negated. It follows the same pattern
 * as Pedido. The overridden hooks give the base search screen its query, grouping, filter and
 * order arrays and key. Insert and edit swap the grid for a PedidoAnuladoCad form in this panel
 * and restore it by callback. antesRemover deletes the annulment's items before the header goes.
 * Its grid shows five headings, while filtering and ordering offer six entries.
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

public class PedidoAnulado extends ModeloAbstratoBusca {

    /**
     * Owner's callback, run by aoFechar; may be null.
     */
    private Callback callback;
    private Acesso acesso;

    public PedidoAnulado(Acesso acesso, Callback callback) {
        super(acesso, "Pedidos Anulados");
        this.acesso = acesso;
        this.callback = callback;
        // The menu receives this screen so printing can read the selected row.
        JPanel mnu = new PedidoAnuladoMnu(acesso, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        // Only the value arriving as column index 5 is changed. It is parsed as Brazilian-format
        // text and rewritten with the #,##0.00 pattern; the cast requires a String. Other indexes
        // pass through untouched.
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
        // Keeps the current organ and annulments dated in the competency month of the exercise
        // year; unlike Pedido, CI.ID_EXERCICIO is not bound here. Only the organ id is quoted, so
        // exercicio and mes must be numeric.
        return " CI.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id)
                + " AND EXTRACT(MONTH FROM P.DATA) = " + Global.Competencia.mes
                + " AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio;
    }

    @Override
    protected String getOrderGroupBy() {
        // Lists every SELECT position except 5, the negated SUM, so each annulment yields one row;
        // the order within the list does not change the grouping.
        return "GROUP BY 1,2,3,8,4,6,7";
    }
    //verifica se o mes está encerrado

    private boolean mesEncerrado() {
        // verifica se o mes selecionado esta encerrado
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            // The warning appears only for a closed month; otherwise false is returned with no
            // dialog.
            JOptionPane.showMessageDialog(null, "Mes encerrado!", "Atencao", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        final PedidoAnulado self = this;
        // A null key opens a blank annulment.
        final PedidoAnuladoCad cad = new PedidoAnuladoCad(acesso, null);
        // Removes the form, shows and reloads the grid, and restores the main menu, reversing the
        // steps below.
        cad.setCallback(new Callback() {
            public void acao() {
                PedidoAnulado.this.remove(cad);
                PedidoAnulado.this.exibirGrid(true);
                PedidoAnulado.this.preencherGrid();
                self.pnlMenuPrincipal.setVisible(true);
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
    }

    @Override
    protected void alterar() {
        // Null when nothing is selected, which shows the warning instead.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final PedidoAnulado self = this;
            // The selected key makes the form load that annulment.
            final PedidoAnuladoCad cad = new PedidoAnuladoCad(acesso, chave);
            cad.setCallback(new Callback() {
                public void acao() {
                    PedidoAnulado.this.remove(cad);
                    PedidoAnulado.this.exibirGrid(true);
                    self.pnlMenuPrincipal.setVisible(true);
                    PedidoAnulado.this.preencherGrid();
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
        return "COMPRA_PEDIDO_ANULADO";
    }

    @Override
    protected String[] getGridColunas() {
        // Five headings, while the SELECT returns eight columns.
        return new String[]{"Data", "No. Anulação", "No. OF", "Fornecedor", "Total"};
    }

    @Override
    protected String getGridSql() {
        // Multiplying by -1 shows an annulment of 2 units at 10.00 as -20.00. The third column
        // joins ID_COMPRA, a slash and ID_EXERCICIO into one text. The last three columns are not
        // among the headings, and an annulment without items has no row.
        return "SELECT P.DATA, p.ID_PEDIDO_ANULADO, CI.ID_COMPRA || '/' || CI.ID_EXERCICIO, F.NOME, SUM(CPI.VL_UNITARIO*CPI.QUANTIDADE*-1), P.ID_EXERCICIO, P.ID_ORGAO , P.ID_PEDIDO_OF  "
                + " FROM COMPRA_PEDIDO_ANULADO P "
                + " INNER JOIN COMPRA_PEDIDO_ANULADO_ITEM CPI ON (P.ID_PEDIDO_ANULADO=CPI.ID_PEDIDO_ANULADO AND P.ID_EXERCICIO=CPI.ID_EXERCICIO) "
                + " INNER JOIN COMPRA_ITEM CI ON  CPI.ID_ITEMCOMPRA = CI.ID_ITEMCOMPRA "
                + " INNER JOIN COMPRA C ON (CI.ID_COMPRA=C.ID_COMPRA AND CI.ID_EXERCICIO=C.ID_EXERCICIO AND CI.ID_ORGAO=C.ID_ORGAO) "
                + " INNER JOIN FORNECEDOR F ON  (C.ID_FORNECEDOR=F.ID_FORNECEDOR AND C.ID_ORGAO=F.ID_ORGAO)";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per each of the five headings.
        return new int[]{120, 100, 100, 400, 150};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // These names pair entry by entry with getFiltrarCampos and getFiltrarTipo. No. OF filters
        // CI.ID_COMPRA alone, and Sequência filters P.ID_PEDIDO_OF.
        return new String[]{"Data", "No. Anulação", "No. OF", "Sequência", "Fornecedor", "Total"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Total by a subquery, rounded as the grid shows it: the filter goes in the WHERE, where SUM cannot.
        return new String[]{"P.DATA", "P.ID_PEDIDO_ANULADO", "CI.ID_COMPRA", "P.ID_PEDIDO_OF", "F.NOME",
            "(SELECT CAST(SUM(X.VL_UNITARIO*X.QUANTIDADE*-1) AS NUMERIC(18,2)) FROM COMPRA_PEDIDO_ANULADO_ITEM X"
            + " WHERE X.ID_PEDIDO_ANULADO = P.ID_PEDIDO_ANULADO AND X.ID_EXERCICIO = P.ID_EXERCICIO)"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // Index-aligned with getFiltrarCampos.
        return new int[]{Types.DATE, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Same six names as the filters; getOrdenarCampos pairs them with the filter expressions.
        return new String[]{"Data", "No. Anulação", "No. OF", "Sequência", "Fornecedor", "Total"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        // antesRemover binds chave[0] and chave[1] to ID_PEDIDO_ANULADO and ID_EXERCICIO, so these
        // first two entries must stay in this order.
        return new String[]{"ID_PEDIDO_ANULADO", "ID_EXERCICIO", "ID_ORGAO"};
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
                "DELETE FROM COMPRA_PEDIDO_ANULADO_ITEM WHERE ID_PEDIDO_ANULADO = ? AND ID_EXERCICIO = ?")) {
            // NumberFormatException from non-numeric key text is not caught here. A SQLException
            // is printed and not rethrown.
            ps.setInt(1, Integer.parseInt(chave[0]));
            ps.setInt(2, Integer.parseInt(chave[1]));
            // Only ID_PEDIDO_ANULADO and ID_EXERCICIO select the items; ID_ORGAO is not used.
            ps.executeUpdate();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void aposRemover(String[] chave) {
    }
}
