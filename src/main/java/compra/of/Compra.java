/*
 * Lists the purchase orders (COMPRA rows) for the current organ, fiscal year and competence month
 * in a searchable grid built on a base search model, and opens a CompraCad editor to insert or
 * change them. The constructor registers two hooks before the first fill. An external filter
 * writes the supplier-delivery checkbox in column 7 back to the database. A grid hook colours each
 * row from per-row status queries, rounds the total and fills the empenho number. Insert and alter
 * hide the grid and menu while the editor is shown, and the editor's callback restores and reloads
 * them. Removal is a soft delete committed in one transaction, and the settings in Global scope
 * every query.
 */
package compra.of;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import comum.Funcao;
import comum.compra.CompraCad;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Each query reads its organ, year and month from Global at the moment it runs, so changing those
 * values changes what the next fill and the next status checks return.
 */
public class Compra extends ModeloAbstratoBusca {

    /**
     * Optional; aoFechar invokes it when the screen closes and skips it when it is null.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Starts false, so condicoesSqlGrid hides rows with EXCLUIDA = 'S' until
     * setExibirCompraRemovida(true) is called and the grid is filled again.
     */
    private boolean exibirCompraRemovida;

    /**
     * Used as the first guard in inserir, alterar and remover. It warns the user and returns true
     * when the accounting month of the current organ, year and competence is closed, so the caller
     * stops.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(getTransacao(), Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void iniciarGrid() {
        super.iniciarGrid();

        // Column 7 ("Entregue ao fornecedor") gets the table's Boolean editor and renderer so it
        // shows as a checkbox; the external filter turns its 'S'/'N' data into a Boolean for this.
        tblListagem.getColumnModel().getColumn(7).setCellEditor(tblListagem.getDefaultEditor(Boolean.class));
        tblListagem.getColumnModel().getColumn(7).setCellRenderer(tblListagem.getDefaultRenderer(Boolean.class));
        if(!Global.cadPCAMEM){
            // Removes view column 11 (MEM) before 10 (PCA); in the reverse order, MEM would shift
            // to index 10 after the first removal and PCA would stay.
            tblListagem.removeColumn(tblListagem.getColumnModel().getColumn(11));
            tblListagem.removeColumn(tblListagem.getColumnModel().getColumn(10));
        }
        
    }

    public Compra(Acesso acesso, Callback callback) {
        super(acesso, "Compra - Pré-Empenho");
        this.acesso = acesso;
        this.callback = callback;
        super.setExibirItensParcialmente(true);
        // When deletion is restricted, only a login equal to ADMIN, ignoring case, keeps the
        // delete label enabled; otherwise the label is left as the base class set it.
        if (Global.desabilitaExclusaoOf) {
            super.lblExcluir.setEnabled(Global.Usuario.login.equalsIgnoreCase("ADMIN"));
        }
        System.out.println(Global.Usuario.login.equalsIgnoreCase("ADMIN") && Global.desabilitaExclusaoOf);

        // The submenu gets the same organ, year and this screen. Its legend labels are then shown
        // only for the legends whose Global flags are set, matching the colours calcular applies.
        CompraMnu compraMnu = new CompraMnu(acesso, Global.Orgao.id, Global.exercicio, this);
        addSubmenu(compraMnu);

        // The restore panel is visible only to a SUPERVISOR login (any case) or to administrators.
        compraMnu.pnlRestaurarOf.setVisible((Global.Usuario.login.equalsIgnoreCase("SUPERVISOR")) || (Global.administrador));
        compraMnu.jLabel1.setVisible(Global.legendaFicha);
        compraMnu.lbParcial.setVisible(Global.legendaAnulacoes);
        compraMnu.lbTotal.setVisible(Global.legendaAnulacoes);
        compraMnu.jLabel2.setVisible(Global.legendaExcluidas);
        compraMnu.lbParcial1.setVisible(Global.legendaNaoProvidenciada);
        compraMnu.lbParcial2.setVisible(Global.legendaAutorizada);
        compraMnu.jLabel8.setVisible(Global.legendaLiquidacoes);
        compraMnu.jLabel12.setVisible(Global.legendaLiquidacoes);
        compraMnu.jLabel4.setVisible(Global.legendaPagamentos);
        compraMnu.jLabel3.setVisible(Global.legendaPagamentos);

        // Captured by the anonymous filter and grid hook below, which run each database call
        // through this Acesso.
        final Acesso acessoLocal = acesso;
        // Rewrites cell values as they pass through the model; every column except 7 is returned
        // unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object obj, int row, int col) {
                String vlsql;
                switch (col) {
                    case 7:
                        // Only the strings "true" and "false" count as a user edit. Other values,
                        // such as 'S' or 'N' loaded from the query, are converted without writing
                        // anything. Example: loaded 'S' returns true with no update, while ticking
                        // the box gives "true", sets PASSADO_FORNE = 'S' and returns true.
                        boolean editou_verdadeiro = obj.equals("true");
                        boolean editou = editou_verdadeiro || obj.equals("false");
                        if (editou) {
                            vlsql = editou_verdadeiro ? "'S'" : "'N'";
                            // The key follows getChavePrimaria's order (ID_COMPRA, ID_EXERCICIO,
                            // ID_ORGAO), which is why index 2 goes to ID_ORGAO and index 1 to
                            // ID_EXERCICIO.
                            String[] chave = getChaveNaPosicao(row);
                            String sql = "update COMPRA set PASSADO_FORNE = " + vlsql
                                    + " where ID_COMPRA = " + chave[0]
                                    + " and ID_ORGAO = " + chave[2]
                                    + " and ID_EXERCICIO = " + chave[1];
                            // The update runs through acesso at once, not through the screen's
                            // transaction, so the flag is written as soon as the cell changes.
                            acessoLocal.executarSQL(sql);
                        }
                        return editou_verdadeiro || obj.equals("S");
                    default:
                        return obj;
                }
            }
        });


        // Runs over every row after the grid is filled. Each row triggers up to five status
        // queries plus the empenho lookup, so the cost grows with the number of rows listed.
        super.setCalcularGrid(new ModeloAbstratoBusca.CalcularGrid() {
            @Override
            public void calcular(EddyTableModel eddyTableModel, List list) {
                for (int i = 0; i < eddyTableModel.getRowCount(); i++) {

                    // This chain stops at the first match. Excluded rows turn grey, authorized
                    // rows (with an empenho) black, and rows without one blue or red. The last
                    // branch, for annulments, is reached only by authorized rows while the
                    // authorized legend is off.
                    if (Global.legendaExcluidas && Util.extrairStr(getExtraSqlData(i, "EXCLUIDA")).equals("S")) {
                        eddyModel.getRow(i).setRowForeground(Color.LIGHT_GRAY);
                        eddyModel.fireTableRowsUpdated(i, i);
                    } else if (Global.legendaAutorizada && isAutorizada(Util.extrairInteiro(eddyTableModel.getCellAt(i, 0).getData()))) {
                        eddyModel.getRow(i).setRowForeground(Color.BLACK);
                        eddyModel.fireTableRowsUpdated(i, i);
                        eddyTableModel.getCellAt(i, 7).setEditable(true);
                    } else if (!isAutorizada(Util.extrairInteiro(eddyTableModel.getCellAt(i, 0).getData()))) {
                        if (Global.legendaNaoProvidenciada) {
                            eddyModel.getRow(i).setRowForeground(new Color(0, 71, 255));
                            eddyModel.fireTableRowsUpdated(i, i);
                            eddyTableModel.getCellAt(i, 7).setEditable(true);
                        }
                        // Compra sem ficha
                        if (Global.legendaFicha && eddyTableModel.getCellAt(i, 3).getData() == null) {
                            eddyTableModel.getRow(i).setRowForeground(java.awt.Color.RED);
                            eddyTableModel.fireTableRowsUpdated(i, i);
                        }
                        // Rows without an empenho keep the checkbox editable even when neither
                        // legend in this branch is active.
                        eddyTableModel.getCellAt(i, 7).setEditable(true);
                    } else if (Global.legendaAnulacoes && Global.colorirGrade && Util.extrairDouble(super.getExtraSqlData(i, "VL_MIN")) < 0) {
                        if (Util.extrairDouble(super.getExtraSqlData(i, "VL_MAX")) == 0) {
                            eddyTableModel.getRow(i).setRowForeground(new Color(166, 85, 45)); // NOTA DE ESTORNO
                            eddyTableModel.fireTableRowsUpdated(i, i);
                        } else {                                                      // PARCIAL
                            eddyTableModel.getRow(i).setRowForeground(new Color(0, 153, 0));
                            eddyTableModel.fireTableRowsUpdated(i, i);
                        }
                    }

                    // The liquidation colours run after the status chain and replace its colour.
                    // Partial is tested before total, so a row that passes both checks shows
                    // purple.
                    if (Global.legendaLiquidacoes && isParcialmenteLiquidado(Util.extrairInteiro(eddyTableModel.getCellAt(i, 0).getData()))) {
                        eddyModel.getRow(i).setRowForeground(new Color(102, 0, 203)); // COR PARA LIQUIDAÇÃO PARCIAL(ROXO)
                    } else if (Global.legendaLiquidacoes && isTotalmenteLiquidado(Util.extrairInteiro(eddyTableModel.getCellAt(i, 0).getData()))) {
                        eddyModel.getRow(i).setRowForeground(new Color(255, 0, 153)); // COR LIQUIDAÇÃO TOTAL(ROSA)

                    }

                    // The payment colours run last, so a paid state overrides both the liquidation
                    // colour and the status colour.
                    if (Global.legendaPagamentos && isParcialmentePago(Util.extrairInteiro(eddyTableModel.getCellAt(i, 0).getData()))) {
                        eddyModel.getRow(i).setRowForeground(new Color(102, 102, 0)); // COR PARA PAGAMENTO PARCIAL(AMARELO)
                    } else if (Global.legendaPagamentos && isTotalmentePago(Util.extrairInteiro(eddyTableModel.getCellAt(i, 0).getData()))) {
                        eddyModel.getRow(i).setRowForeground(new Color(255, 150, 0)); // COR PAGAMENTO TOTAL(LARANJA)

                    }


                    eddyModel.fireTableRowsUpdated(i, i);

                    // Column 6 holds the formatted total (items plus IPI minus discount) and is
                    // parsed from the Brazilian number format back to a double.
                    double valor_total = Util.parseBrStrToDouble(eddyTableModel.getRow(i).getCell(6).getData().toString());

                    String[] partes_total = String.valueOf(valor_total).split("\\.");

                    String casas_decimais = partes_total[partes_total.length - 1];

                    double soma;

                    if (casas_decimais.startsWith("00") || casas_decimais.equals("0") || casas_decimais.length() == 2 || casas_decimais.length() == 1) {
                        soma = 0.000;
                    } else {
                        soma = 0.005;
                    }

                    double total = 0.00;

                    if (casas_decimais.length() < 3) {
                        total = valor_total;
                    } else {
                        total = Util.truncarValor(valor_total + soma, 2);
                    }
                    
                    // Writes the total back rounded HALF_UP to two places and reformatted.
                    // Example: 10.005 is shown as 10,01.
                    eddyTableModel.getRow(i).setCellData(6, Util.parseSqlToBrFloat(round(valor_total, 2)));

                    try {
                        // Looks up the empenho for this OF in the current organ and year. If one
                        // is found, the first row's number fills column 8 ("Nº Empenho");
                        // otherwise column 8 is set to an empty string.
                        int idCompra = Util.extrairInteiro(eddyTableModel.getValueAt(i, 0));
                        String sql = "SELECT ID_EMPENHO AS EMPENHO FROM CONTABIL_EMPENHO E\n"
                                + "WHERE E.ID_COMPRA = " + idCompra + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                        try (Statement st = acessoLocal.createStatement(); ResultSet rs = st.executeQuery(sql)) {
                            if (rs.next()) {
                                eddyTableModel.setValueAt(Util.extrairStr(rs.getInt("EMPENHO")), i, 8);
                                eddyTableModel.fireTableCellUpdated(i, 8);
                            } else {
                                eddyTableModel.setValueAt("", i, 8);
                                eddyTableModel.fireTableCellUpdated(i, 8);
                            }
                        }
                    } catch (Exception ex) {
                        Util.mensagemErro("Erro ao verificar empenho da compra");
                        ex.printStackTrace();
                    }
                    // Column 7 is made editable for every row whatever the status branch decided,
                    // and the whole table is notified after each row.
                    eddyTableModel.getCellAt(i, 7).setEditable(true);
                    eddyTableModel.fireTableDataChanged();
                }
            }
        });

        // The first fill happens only after the filter and grid hook are registered, so the loaded
        // rows already pass through both.
        preencherGrid(true);
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 rounds to 2.68 with
     * HALF_UP. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();



    }

    /**
     * Returns true when any CONTABIL_EMPENHO row references the OF in the current organ and year.
     * A query error is printed and reported as false, so the row is then treated as not
     * authorized.
     */
    public boolean isAutorizada(int idCompra) {
        String sql = "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN COMPRA C ON C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_COMPRA = E.ID_COMPRA\n"
                + "AND C.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.ID_COMPRA = " + idCompra + "\n"
                + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try (Statement st = acesso.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            if (!rs.next()) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The first sum is the empenho total and the second the liquidated amount. For NUMERO 0 with
     * no liquidation, COALESCE counts the full empenho value, so an untouched original empenho
     * does not look pending. Example: empenho 0 of 100 with one liquidation of 40 gives 100 − 40 >
     * 0, which is true; with no liquidation it gives 100 − 100 = 0, which is false.
     */
    private boolean isParcialmenteLiquidado(int id_compra) {
        Connection c = null;
        try {
            c = acesso.getConexao();
            String sql = "SELECT SUM(E.VALOR), sum(CASE E.NUMERO WHEN 0 THEN COALESCE (L.VALOR, E.VALOR) ELSE L.VALOR  END)\n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA\n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND C.ID_COMPRA = " + id_compra + "\n"
                    + "and C.ID_EXERCICIO = " + Global.exercicio;


            // A NULL sum reads as 0 through getDouble. An SQL error falls through to false, and
            // the connection is closed in finally on every path.
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                return ((rs.getDouble(1) - rs.getDouble(2)) > 0);
            }
        } catch (SQLException e) {
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (SQLException e) {
            }
        }

        return false;
    }

    /**
     * Same calculation as isParcialmenteLiquidado, using CONTABIL_PAGAMENTO amounts instead of
     * liquidations. Example: empenho 0 of 100 with one payment of 30 is partial, because 100 − 30
     * > 0.
     */
    private boolean isParcialmentePago(int id_compra) {
        Connection c = null;
        try {
            c = acesso.getConexao();
            String sql = "SELECT SUM(E.VALOR), sum(CASE E.NUMERO WHEN 0 THEN COALESCE (P.VALOR, E.VALOR) ELSE P.VALOR  END)\n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA\n"
                    + "LEFT JOIN CONTABIL_PAGAMENTO P ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND C.ID_COMPRA = " + id_compra + "\n"
                    + "and C.ID_EXERCICIO = " + Global.exercicio;


            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                return ((rs.getDouble(1) - rs.getDouble(2)) > 0);
            }
        } catch (SQLException e) {
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (SQLException e) {
            }
        }

        return false;
    }

    /**
     * Compares total liquidations with the sum of empenho rows of type EMO. It is true only when
     * both sums are nonzero and exactly equal. Example: one EMO empenho of 100 with a single
     * liquidation of 100 gives true; no liquidation gives 0, so the result is false.
     */
    private boolean isTotalmenteLiquidado(int id_compra) {
        Connection c = null;
        try {
            c = acesso.getConexao();
            String sql = "SELECT SUM(L.VALOR), SUM(CASE WHEN E.TIPO_DESPESA = 'EMO' THEN E.VALOR ELSE 0 END) \n"
                    + "FROM COMPRA C \n"
                    + "    INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA \n"
                    + "        AND E.ID_ORGAO = C.ID_ORGAO \n"
                    + "        AND E.ID_EXERCICIO = C.ID_EXERCICIO \n"
                    + "    LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND C.ID_COMPRA = " + id_compra + "\n"
                    + "    AND C.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                if ((rs.getDouble(1) != 0) && (rs.getDouble(2) != 0)) {
                    return (rs.getDouble(2) - rs.getDouble(1)) == 0;
                }
            }
        } catch (SQLException e) {
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (SQLException e) {
            }
        }

        return false;
    }

    /**
     * Same test as isTotalmenteLiquidado, comparing payments with the EMO empenho total; both sums
     * must be nonzero and equal.
     */
    private boolean isTotalmentePago(int id_compra) {
        Connection c = null;
        try {
            c = acesso.getConexao();
            String sql = "SELECT SUM(P.VALOR), SUM(CASE WHEN E.TIPO_DESPESA = 'EMO' THEN E.VALOR ELSE 0 END) \n"
                    + "FROM COMPRA C \n"
                    + "    INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA \n"
                    + "        AND E.ID_ORGAO = C.ID_ORGAO \n"
                    + "        AND E.ID_EXERCICIO = C.ID_EXERCICIO \n"
                    + "    LEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND C.ID_COMPRA = " + id_compra + "\n"
                    + "    AND C.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                if ((rs.getDouble(1) != 0) && (rs.getDouble(2) != 0)) {
                    return (rs.getDouble(2) - rs.getDouble(1)) == 0;
                }
            }
        } catch (SQLException e) {
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (SQLException e) {
            }
        }

        return false;
    }

    @Override
    protected String condicoesSqlGrid() {
        // Limits the grid to the current organ and year and to OFs dated in the competence month.
        // It excludes IDs of 0 or below and hides soft-deleted OFs unless exibirCompraRemovida is
        // set.
        return "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + Global.exercicio
                + " AND EXTRACT(MONTH FROM C.DATA) = " + Global.Competencia.mes
                + " AND C.ID_COMPRA > 0"
                + (exibirCompraRemovida ? "" : " AND C.EXCLUIDA = 'N'");
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // The guards run in order: opening done, month open, a stock (id_estoque > 0) set for the
        // user. The first one that fails stops the insert with a warning.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Eddydata.");
            return;
        }
        if (mesEncerrado()) {
            return;
        }
        if (Global.id_estoque <= 0) {
            JOptionPane.showMessageDialog(null, "Antes de inserir OFs é necessário informar o estoque para o usuário!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        final Compra self = this;
        // A null key opens the editor for a new OF. All behaviour settings come from Global, some
        // through the constructor and the rest through the setters below.
        final CompraCad cad = new CompraCad(acesso, null, false, Global.Competencia.getValue(), Global.Orgao.id, Global.exercicio, Global.id_unidade,
                Global.salvarImprimir, Global.Usuario.login, Global.importarRCMS_OF, Global.bloquearMes,
                Global.Competencia.mes, Global.cotaMensal, Global.cotaAnual, Global.id_estoque,
                Global.rodape, Global.usaLimiteMes, Global.vlLimiteMes, Global.verificarItensProcesso, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, Global.bloquearFornecedor, Global.variasAssinaturas);
        cad.setVerificarDadosProcesso(Global.verificarDadosProcesso);
        cad.setCompraAuto(Global.compraAutomatica);
        cad.setValorUfesp(Global.valorUfesp);
        cad.setBloquearPrazo(Global.bloquearPrazo);
        cad.setBloquearCota(Global.bloquearCota);
        cad.setCadMEMPCA(Global.cadPCAMEM);
        // On close, the editor is removed, the grid is shown and reloaded, and the main menu is
        // made visible again, undoing the swap at the end of this method.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                self.pnlMenuPrincipal.setVisible(true);
            }
        });
        cad.setNaoVerificarDadosContrato(Global.naoVerificarDadosContrato);
        cad.setExibirAvisoPenalidade(Global.exibirAvisoPenalidade);

        // Must run before the editor is shown, so the block-before-supplier setting is already
        // applied.
        verificarParametroContabil(cad);

        // The grid and main menu are hidden while the editor is shown in their place; the callback
        // above restores them.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);


    }

    @Override
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }
        // A null key means no row is selected; the user is warned and no editor opens.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Compra self = this;
            final CompraCad cad = new CompraCad(acesso, chave, false, Global.Competencia.getValue(), Global.Orgao.id, Global.exercicio, Global.id_unidade,
                    Global.salvarImprimir, Global.Usuario.login, Global.importarRCMS_OF, Global.bloquearMes,
                    Global.Competencia.mes, Global.cotaMensal, Global.cotaAnual, Global.id_estoque, Global.rodape, Global.usaLimiteMes, Global.vlLimiteMes, Global.verificarItensProcesso, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, Global.bloquearFornecedor, Global.variasAssinaturas);
            cad.setVerificarDadosProcesso(Global.verificarDadosProcesso);
            cad.setCompraAuto(Global.compraAutomatica);
            cad.setValorUfesp(Global.valorUfesp);
            cad.setBloquearPrazo(Global.bloquearPrazo);
            cad.setBloquearCota(Global.bloquearCota);
            cad.setCadMEMPCA(Global.cadPCAMEM);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    self.pnlMenuPrincipal.setVisible(true);
                    preencherGrid();
                }
            });

            cad.setNaoVerificarDadosContrato(Global.naoVerificarDadosContrato);
            cad.setExibirAvisoPenalidade(Global.exibirAvisoPenalidade);

            verificarParametroContabil(cad);

            // An OF with an empenho still opens, but read-only with a reason, unless liberarOF
            // allows editing it.
            if (isEmpenhado() && !Global.liberarOF) {
                Util.mensagemAlerta("ATENÇÃO: essa OF possui empenho!");
                cad.setSomenteLeitura("Essa OF possui empenho.");
            }
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
            super.pnlMenuPrincipal.setVisible(false);
        
        }
     
    }

    @Override
    protected String getTabela() {
        return "COMPRA";
    }

    @Override
    protected String[] getGridColunas() {
        // Grid indices used elsewhere: 0 is the OF number, 3 the ficha, 6 the total, 7 the
        // supplier checkbox, 8 the empenho number, and 10 and 11 PCA and MEM, which are hidden
        // when cadPCAMEM is off.
        return new String[]{"Nº OF", "RCMS", "Data", "Nº Ficha", "Despesa", "Favorecido", "Total", "Entregue ao fornecedor", "Nº Empenho", "Operador", "PCA", "MEM"};
    }

    @Override
    protected String getGridSql() {
        // Sums item values per distinct value and then sums those groups, which gives the total of
        // all item values. Example: items 100, 100 and 50 give groups 200 and 50, so 250; with IPI
        // 10 and discount 5, VALOR is 255.
        String sql_itens = "(SELECT SUM(VL.VALORES) \n"
                + "FROM ( \n"
                + "    SELECT  SUM(CI.VALOR)  AS VALORES \n"
                + "    FROM COMPRA_ITEM CI \n"
                + "    where CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "    GROUP BY CI.VALOR \n"
                + ")AS VL)";
        // VL_MIN, VL_MAX and EXCLUIDA are aliased so calcular can read them by name through
        // getExtraSqlData. PASSADO_FORNE defaults to 'N', so the checkbox shows false for NULL.
        return new StringBuilder()
                .append("SELECT C.ID_COMPRA, C.ID_RCMS, C.DATA, C.ID_FICHA, D.ID_DESPESA, F.NOME,  ")
                .append(sql_itens).append(" + coalesce(C.VL_IPI, 0.00) - coalesce(C.VL_DESCONTO, 0.00) AS VALOR, ")
                .append("coalesce(C.PASSADO_FORNE, 'N'), C.ID_ORGAO,C.OPERADOR,C.PCA,C.MEM, C.ID_EXERCICIO, ")
                .append("(select min(CI.VALOR) ").append("FROM COMPRA_ITEM CI where CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO")
                .append(") as VL_MIN, ")
                .append("(select max(CI.VALOR) ")
                .append("FROM COMPRA_ITEM CI where CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO")
                .append(") as VL_MAX, ")
                .append("C.EXCLUIDA ")
                .append("FROM COMPRA C")
                .append("\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO")
                .append("\nLEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_SUBELEMENTO")
                .toString();
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        
             // One width per entry of getGridColunas, in the same order.
             return new int[]{120, 120, 150, 100, 180, 500, 170, 80, 100, 100, 30, 30};

        
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter positions 6 (material code) and 7 (item description) have null fields in
        // getFiltrarCampos because getSql builds subqueries for them instead.
        if (!Global.cadPCAMEM) {
            return new String[]{"Nº OF", "RCMS", "DATA", "Nº FICHA", "DESPESA", "FAVORECIDO", "CÓD. MATERIAL", "DESCRIÇÃO ITEM", "OPERADOR "};
        } else {
            return new String[]{"Nº OF", "RCMS", "DATA", "Nº FICHA", "DESPESA", "FAVORECIDO", "CÓD. MATERIAL", "DESCRIÇÃO ITEM", "OPERADOR ", "PCA", "MEM"};
        }
    }

    @Override // CODIGO DE FILTRAR
    protected String[] getFiltrarCampos() {
        if (!Global.cadPCAMEM) {
            return new String[]{"C.ID_COMPRA", "C.ID_RCMS", "C.DATA", "C.ID_FICHA", "D.ID_DESPESA", "F.NOME", null, null, "C.OPERADOR"};
        } else {
            return new String[]{"C.ID_COMPRA", "C.ID_RCMS", "C.DATA", "C.ID_FICHA", "D.ID_DESPESA", "F.NOME", null, null, "C.OPERADOR", "C.PCA", "C.MEM"};
        }
    }

    @Override
    protected int[] getFiltrarTipo() {
        if (!Global.cadPCAMEM) {
            return new int[]{Types.INTEGER, Types.INTEGER, Types.DATE, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
        } else {
            return new int[]{Types.INTEGER, Types.INTEGER, Types.DATE, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
        }
    }

    @Override
    protected String[] getOrdenarNomes() {
        if (!Global.cadPCAMEM) {
            return new String[]{"Nº OF", "RCMS", "DATA", "Nº FICHA", "DESPESA", "FAVORECIDO", "OPERADOR"};
        } else {
            return new String[]{"Nº OF", "RCMS", "DATA", "Nº FICHA", "DESPESA", "FAVORECIDO", "OPERADOR", "PCA", "MEM"};
        }
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Ordering by OF or RCMS number lists the newest first; the other choices sort ascending.
        if (!Global.cadPCAMEM) {
            return new String[]{"C.ID_COMPRA DESC", "C.ID_RCMS DESC", "C.DATA", "C.ID_FICHA", "D.ID_DESPESA", "F.NOME", "OPERADOR"};
        } else {
            return new String[]{"C.ID_COMPRA DESC", "C.ID_RCMS DESC", "C.DATA", "C.ID_FICHA", "D.ID_DESPESA", "F.NOME", "OPERADOR", "C.PCA", "C.MEM"};
        }
    }

    @Override
    protected String[] getChavePrimaria() {
        // This order (ID_COMPRA, ID_EXERCICIO, ID_ORGAO) sets the indices used with every key
        // array in this class.
        return new String[]{"ID_COMPRA", "ID_EXERCICIO", "ID_ORGAO"};
    }

    /**
     * Reads the current grid selection rather than a parameter, so a row must be selected. It
     * takes the first empenho of the OF and sums the EMO and EOA rows sharing its ID_EMPENHO and
     * NUMERO; a nonzero sum means empenhado. Example: rows whose values cancel out sum to 0, so
     * the result is false.
     */
    private boolean isEmpenhado() {
        String[] chave = getChaveSelecao();
        String sql = "SELECT ID_EMPENHO, NUMERO FROM CONTABIL_EMPENHO E\n"
                + "WHERE E.ID_COMPRA = " + chave[0] + " AND E.ID_EXERCICIO = " + chave[1] + " AND E.ID_ORGAO = " + chave[2];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + qry.getInt(1)
                    + " AND NUMERO = " + qry.getInt(2) + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_DESPESA IN ('EMO', 'EOA')";
            qry = acesso.newQuery(sql);
            qry.next();
            if (qry.getDouble(1) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        if (mesEncerrado()) {
            return false;
        }
        // An OF with an empenho, by isEmpenhado's test, cannot be removed.
        if (isEmpenhado()) {
            JOptionPane.showMessageDialog(this, "Essa OF foi empenhada!", "Atençã", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        String[] opcoes = {"Sim", "Não"};
        int opcao = JOptionPane.showOptionDialog(this, "Tem CERTEZA que deseja remover a OF selecionada?",
                "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);
        if (opcao == JOptionPane.YES_OPTION) {
            try {
                Connection transacao = this.getTransacao();
                // Soft delete: the OF is only flagged EXCLUIDA = 'S', so it can still be listed
                // with exibirCompraRemovida.
                String sql = "UPDATE COMPRA SET EXCLUIDA = 'S' WHERE ID_COMPRA = " + chave[0] + " AND ID_EXERCICIO = " + chave[1] + " AND ID_ORGAO = " + chave[2];
                acesso.executarUpdate(transacao, sql);
                // Resets BAIXA to 'N' on the RCMS the OF references. Both updates share one
                // transaction and are committed together.
                sql = "update RCMS set BAIXA = 'N' where ID_RCMS = "
                        + "(select ID_RCMS from COMPRA where ID_COMPRA = " + chave[0] + " and ID_EXERCICIO = " + chave[1] + " and ID_ORGAO = " + chave[2]
                        + ") and ID_EXERCICIO = " + chave[1] + " and ID_ORGAO = " + chave[2];
                acesso.executarUpdate(transacao, sql);
                transacao.commit();
                preencherGrid();
            } catch (SQLException ex) {
                Util.erro("Falha ao excluir OF!", ex);
            }
        }
        // Returns false on every path; after a successful commit, the grid is refreshed here
        // instead.
        return false;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            // Lets the opener react when this screen closes.
            callback.acao();
        }
    }
    double vl_anterior = 0.0;
    String id_ficha_anterior;
    String data_anterior;
    int id_regempenho;
    boolean subempenho;

    @Override
    protected void antesRemover(String[] chave) {
        // Deletes every item of the OF by its key. On failure, the error shows acesso's last
        // message and nothing else is undone.
        String sql = "DELETE FROM COMPRA_ITEM WHERE ID_COMPRA = " + chave[0] + " AND ID_EXERCICIO = " + chave[1] + " AND ID_ORGAO = " + chave[2];
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover itens da OF.", acesso.getUltimaMensagem());
        }
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected String getSql() {
        String gridSql = getGridSql();
        // Filter choices 6 and 7 search inside the items. Index 6 matches ID_MATERIAL exactly;
        // index 7 uppercases both the description and the search text for a CONTAINING substring
        // match. Both still append condicoesSqlGrid, and other choices use the base SQL.
        switch (super.txtFiltrar.getSelectedIndex()) {
            case 6:
                String sql = gridSql
                        + "\nWHERE C.ID_COMPRA in\n"
                        + "(select distinct CIT.ID_COMPRA from COMPRA_ITEM CIT \n"
                        + "where CIT.ID_MATERIAL = " + Util.quotarStr(super.txtBuscar.getText().trim()) + ")"
                        + " and " + condicoesSqlGrid();
                return sql;
            case 7:
                sql = gridSql + "\nWHERE C.ID_COMPRA in\n"
                        + "(select distinct CIT.ID_COMPRA from COMPRA_ITEM CIT\n"
                        + "where upper(CIT.DESCRICAO) CONTAINING ("
                        + Util.quotarStr(super.txtBuscar.getText().trim().toUpperCase()) + ")) and "
                        + condicoesSqlGrid();
                return sql;
            default:
                return super.getSql();
        }
    }

    public boolean isExibirCompraRemovida() {
        return exibirCompraRemovida;
    }

    public void setExibirCompraRemovida(boolean exibirCompraRemovida) {
        // Only changes the filter for the next grid fill; it does not reload the grid itself.
        this.exibirCompraRemovida = exibirCompraRemovida;

    }

    private void verificarParametroContabil(final CompraCad cad) {
        // A NULL parameter reads as 'N'. If no CONTABIL_PARAMETRO row exists for the organ and
        // year, the editor's flag is left at its own default.
        String sql = "select COALESCE(BLOQ_MOVIMENTO_ANTES_FORN, 'N')\n"
                + "from CONTABIL_PARAMETRO\n"
                + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Connection c = acesso.novaTransacao();
        try {
            try {
                try (ResultSet rs = c.createStatement().executeQuery(sql)) {
                    if (rs.next()) {
                        boolean bloqMovimentoAntesForn = rs.getString(1).equalsIgnoreCase("S");
                        cad.setBloqMovimentoAntesForn(bloqMovimentoAntesForn);
                    }
                }
            } catch (SQLException e) {
                Logger.getLogger(Compra.class.getName()).log(Level.WARNING,
                        "Falha ao obter parametros do contábil!\n{0}", e.getMessage());
            }
        } finally {
            try {
                c.close();
            } catch (SQLException e1) {
                System.out.println(e1.getMessage());
            }
        }
    }
}
