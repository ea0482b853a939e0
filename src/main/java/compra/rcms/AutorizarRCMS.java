/*
 * Lists the RCMS records of the current exercise, organ and competence month that have BAIXA =
 * 'N', and lets the user act on them. Ticking the Autorizado checkbox writes AUTORIZADO and
 * DATA_AUTORIZACAO at once. Other actions delete or recover a record, filter the list, print, give
 * ticked rows a LOTE number, and open the selected record in a second tab. The table model
 * eddyModel and the key list chaveValorItem are filled together by preencherTabela, so row i of
 * the grid and entry i of the keys describe the same record, and every action reads its key by the
 * selected row index. The constructor builds the Swing components first, then the columns and
 * editor listener, then loads the rows, because each step uses what the one before created.
 */
package compra.rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import compra.DlgFiltroBuscaAutorizarRCMS;
import compra.Global;

import comum.Funcao;
import comum.rcms.DlgEmissaoRCMS;
import comum.rcms.DlgMotivoExclusao;
import comum.rcms.RCMSCad;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel meant to sit inside a parent container. Closing removes it from that parent and then runs
 * the Callback given to the constructor.
 */
public class AutorizarRCMS extends HotkeyPanel {

    /**
     * Database access used by every query and update in this panel.
     */
    private final Acesso acesso;
    /**
     * Written only by pegarIdSiops, which resets it to 0 before each lookup, so it holds the
     * id_siops of the last selected record that was opened.
     */
    private int idSiops;
    /**
     * Model behind tblPrincipal. Column indexes are fixed by iniciarTabela: 0 Autorizado, 1
     * Bloqueado, 2 RCMS, 6 Motivo exclusão.
     */
    private EddyTableModel eddyModel;
    /**
     * Global values are concatenated when the panel is constructed, so later changes to the
     * exercise, organ or month are not seen by this instance. The subquery keeps only records with
     * at least one RCMS_FORNECE_ITEM row marked VENCEDOR = 'S'. The string ends without a trailing
     * space, so sqlExtra must start with one.
     */
    private final String grid_sql =
            "SELECT "
            + "R.AUTORIZADO, R.BLOQUEADO, R.ID_RCMS, R.DATA, R.REQUERENTE, R.PRAZO, R.JUSTIFICATIVA_ADM, R.ID_EXERCICIO, R.ID_ORGAO "
            + "FROM RCMS R "
            + "WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
            + "AND BAIXA = 'N' "
            + "AND EXTRACT(MONTH FROM DATA) = " + Global.Competencia.mes + " "
            + "AND "
            + "(SELECT COUNT(*) FROM RCMS_FORNECE_ITEM FI "
            + "WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO "
            + "AND FI.VENCEDOR = 'S') > 0 AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL) "
            + "AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL)";
    /**
     * Same as grid_sql without the VENCEDOR subquery. preencherTabela uses it when
     * Global.liberaRcmsSemCotacao is true, so records with no winning item also appear.
     */
    private final String grid_sql2 =
            "SELECT "
            + "R.AUTORIZADO, R.BLOQUEADO, R.ID_RCMS, R.DATA, R.REQUERENTE, R.PRAZO, R.JUSTIFICATIVA_ADM, R.ID_EXERCICIO, R.ID_ORGAO "
            + "FROM RCMS R "
            + "WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
            + "AND BAIXA = 'N' "
            + "AND EXTRACT(MONTH FROM DATA) = " + Global.Competencia.mes + " "
            + "AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL) "
            + "AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL)";
    
    /**
     * Parallel to the rows of eddyModel. Each entry is {id_rcms, exercise, orgao id already passed
     * through Util.quotarStr}, and the three values are pasted into SQL as they are.
     */
    private List chaveValorItem = new ArrayList();
    /**
     * Boolean editor installed on column 0; both salvarAutorizacao and the listener from
     * instalarListeners depend on it being set in iniciarTabela.
     */
    private TableCellEditor editor;
    /**
     * Appended to the grid query. The default shows only unauthorized, non-deleted records. The
     * filter dialog replaces the whole string, and it needs its leading space.
     */
    private String sqlExtra = " AND AUTORIZADO = 'N' AND EXCLUIDA = 'N'";
    /**
     * Run by fechar after the panel removes itself; may be null.
     */
    private final Callback callback;
    /**
     * Record viewer shown in the second tab; non-null only between pnlItemComponentShown and
     * pnlItemComponentHidden.
     */
    private RCMSCad rcms = null;

    /**
     * initComponents must run first because iniciarTabela sets the model on tblPrincipal, and
     * preencherTabela needs the model and columns from iniciarTabela.
     */
    public AutorizarRCMS(Callback callback, Acesso acesso) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        iniciarTabela();
        preencherTabela();

    }

    /**
     * Close action, also reached from the "12 - Fechar" button through btnOKActionPerformed.
     */
    protected void eventoF12() {
        fechar();
    }

    /**
     * Needs a selected row, since the key comes from getChaveSelecao. Returns 0 when the query
     * finds no matching RCMS row.
     */
    private int pegarIdSiops() {
        String[] chave = getChaveSelecao();
        String sql = "select id_siops from RCMS where id_rcms = " + chave[0]
                + " and id_exercicio = " + chave[1] + " and id_orgao = " + chave[2];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        idSiops = 0;
        if (qry.next()) {
            idSiops = qry.getInt("id_siops");
        }
        return idSiops;
    }

 

    /**
     * Looks up USAR_FICHA_DESPESA for the current exercise and organ and opens the emission
     * dialog. When RCMS_PARAMETRO has no row, the flag defaults to true. Only the value "S" makes
     * it true when a row exists. The table selection is not used here.
     */
    private void exibirRCMS() {
        String sql = "SELECT USAR_FICHA_DESPESA "
                + "FROM RCMS_PARAMETRO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        boolean usarFicha;
        if (qry.next()) {
            usarFicha = qry.getString(1).equals("S");
        } else {
            usarFicha = true;
        }
        DlgEmissaoRCMS dlg = new DlgEmissaoRCMS(acesso, 1, Global.Usuario.nome, Global.exercicio, Global.Orgao.id,
                Global.rcms_assinatura, Global.cargo_rcms, usarFicha, Global.Usuario.login, Global.administrador,
                Global.id_unidade, Global.rodape, Global.mensagem_rel_rcms, Global.prazoPgto, Global.arredondarItens);
        dlg.setVisible(true);
    }

    /**
     * The condition from the dialog replaces sqlExtra rather than being added to it, so the
     * default AUTORIZADO = 'N' AND EXCLUIDA = 'N' restriction applies only if the new condition
     * repeats it. The grid reloads at once.
     */
    protected void filtrar() {
        DlgFiltroBuscaAutorizarRCMS.Callback callback = new DlgFiltroBuscaAutorizarRCMS.Callback() {

            @Override
            public void acao(String condicaoSql) {
                sqlExtra = condicaoSql;
                preencherTabela();
            }
        };
        DlgFiltroBuscaAutorizarRCMS dlg = new DlgFiltroBuscaAutorizarRCMS(callback);
        dlg.setVisible(true);
    }

    /**
     * Decides whether a deleted record can be restored without going over the budget. It sums the
     * item values of the record and compares the sum with what is left of the budget for its
     * ficha, and with what is left of the quota when the ficha controls quota. Only the first
     * grouped row is read. A record with no ficha skips both checks and returns true. Example:
     * orcada {1000, 800} leaves 200; with items summing 250, 200 - 250 < 0 gives false.
     */
    private boolean comSaldoRecuperar(String[] chave) {
        String sql = "SELECT SUM(I.VALOR), R.ID_FICHA, R.DATA FROM RCMS R "
                + "LEFT JOIN RCMS_FORNECE_ITEM I ON I.ID_RCMS = R.ID_RCMS AND I.ID_EXERCICIO = R.ID_EXERCICIO AND I.ID_ORGAO = R.ID_ORGAO "
                + "WHERE R.ID_RCMS = " + chave[0] + " AND R.ID_EXERCICIO = " + chave[1] + " AND R.ID_ORGAO = " + chave[2] + " "
                + "GROUP BY R.ID_FICHA, R.DATA, R.ID_SUBELEMENTO";
        Object[] l = (Object[]) acesso.getMatrizPura(sql).get(0);

        if (l[1] == null) {
            return true;
        }

        // Value of the items the restore would put back into the balance; the same amount is
        // tested against both budget and quota.
        double vl_excluida = Util.extrairDouble(l[0]);
        int id_ficha = Util.extrairInteiro(l[1]);
        int mes = Util.getMes(Util.extrairDate(l[2]));
        // Brazilian-format date string of the record, given to the budget lookup; the month from
        // the same date drives the quota lookup.
        String data = Util.parseSqlToBrDate(l[2]);

        double orcada[] = Funcao.getOrcadaDespesaRcms(acesso, Global.Orgao.id, Global.exercicio, id_ficha, data, null);
        double cota[];
        // Global.cotaMensal chooses the quota source: the monthly quota function when set, the
        // spending forecast otherwise. Both return an array read as [total, used].
        if (Global.cotaMensal) {
            cota = Funcao.getCotaRcms(acesso.getConexao(), Global.Orgao.id, Global.exercicio, id_ficha, mes,
                    Global.cotaAnual, null);
        } else {
            cota = Funcao.getPrevisaoDespesaRcms(acesso, Global.Orgao.id, Global.exercicio, id_ficha, mes, null);
        }

        double vl_orcada_disponivel = (orcada[0] - orcada[1]);
        double vl_cota_disponivel = (cota[0] - cota[1]);

        if ((vl_orcada_disponivel - vl_excluida) < 0) {
            return false;
        }
        // Quota is checked only for fichas flagged by Funcao.isFichaControlaCota; other fichas
        // pass once the budget check holds.
        if (Funcao.isFichaControlaCota(acesso, id_ficha, Global.Orgao.id, Global.exercicio)
                && (vl_cota_disponivel - vl_excluida) < 0) {
            return false;
        }
        return true;
    }

    /**
     * Restores the selected deleted record. The steps run in order: it must be selected,
     * Funcao.rcmsExcluida must report it deleted, the user must confirm, and comSaldoRecuperar
     * must pass. Only then is EXCLUIDA reset and both justifications cleared. The row is refreshed
     * in place, not by reloading.
     */
    protected void recuperar() {
        if (tblPrincipal.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int i = tblPrincipal.getSelectedRow();
        String[] c = (String[]) chaveValorItem.get(i);
        // The first key element is the id as text, so it is parsed back to int for this check.
        if (!Funcao.rcmsExcluida(acesso.getConexao(), Integer.parseInt(c[0]), Global.Orgao.id, Global.exercicio)) {
            JOptionPane.showMessageDialog(this, "Essa RCMS não foi removida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }

        String[] opcoes = {"Sim", "Não"};

        if (JOptionPane.showOptionDialog(this, "Deseja recuperar o item selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0])
                == JOptionPane.YES_OPTION) {

            if (!comSaldoRecuperar(c)) {
                JOptionPane.showMessageDialog(this, "Não há saldo para recuperar RCMS!",
                        "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }

            // c[2] already carries the quoting added in preencherTabela, so it is concatenated
            // without Util.quotarStr.
            String sql = "UPDATE RCMS SET EXCLUIDA = 'N', JUSTIFICATIVA = NULL, JUSTIFICATIVA_ADM = NULL WHERE "
                    + "ID_RCMS = " + c[0] + " AND "
                    + "ID_EXERCICIO = " + c[1] + " AND "
                    + "ID_ORGAO = " + c[2];
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao recuperar RCMS removida!", acesso.getUltimaMensagem());
            } else {
                // Undoes what preencherTabela does for deleted rows: the grey foreground is
                // removed and column 0 becomes editable again. Column 6 (Motivo exclusão) is
                // cleared to match the NULL justification.
                eddyModel.getRow(i).setRowForeground(null);
                eddyModel.getCellAt(i, 0).setEditable(true);
                eddyModel.setValueAt(null, i, 6);
                eddyModel.fireTableRowsUpdated(i, i);
            }
        }

    }

    /**
     * Defines the seven grid columns whose indexes the other methods use directly. It also sets
     * renderers, widths and the column 0 editor, then attaches the save listener.
     */
    private void iniciarTabela() {
        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Autorizado");
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Bloqueado");
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("RCMS");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Requerente");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Prazo");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Motivo exclusão");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        tblPrincipal.setModel(eddyModel);
        
        // One width per column in column order; a new column needs a matching entry here, or the
        // loop indexes past the end of the array.
        int[] tamanhoColunas = new int[]{60, 60, 80, 90, 170, 170, 170};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Columns 0 and 1 hold Boolean cell data, so they take the table's Boolean renderer
            // and show as checkboxes; all other columns use EddyTableCellRenderer.
            if(i <= 1)
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
            else 
             tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());                
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Only column 0 gets the editor, and a cell can be edited only after preencherTabela marks
        // it editable, so deleted rows cannot be ticked.
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(editor = tblPrincipal.getDefaultEditor(Boolean.class));
        instalarListeners();
    }

    /**
     * Each committed checkbox edit saves immediately through salvarAutorizacao. A cancelled edit
     * does nothing, so nothing is written.
     */
    private void instalarListeners() {
        editor.addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                salvarAutorizacao();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
               
            }
        });
    }

    /**
     * Returns null when nothing is selected. The selected row index is used directly as the index
     * into chaveValorItem, which holds only while rows are neither sorted nor reordered.
     */
    private String[] getChaveSelecao() {
        if (tblPrincipal.getSelectedRow() == -1) {
            return null;
        }
        return (String[]) chaveValorItem.get(tblPrincipal.getSelectedRow());
    }

    /**
     * Runs after the column 0 editor commits, so the selected row is the one just edited. A row
     * whose Bloqueado cell is true has its tick reset to false and nothing is saved. Otherwise
     * AUTORIZADO becomes 'S' or 'N' from the editor value. DATA_AUTORIZACAO gets today when
     * authorizing and the result of Util.parseSqlDate(null) when unticking.
     */
    private void salvarAutorizacao() {
        Boolean bloqueado = (Boolean) tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1);
        if (bloqueado != null && bloqueado) {
            tblPrincipal.setValueAt(false, tblPrincipal.getSelectedRow(), 0);
            Util.mensagemAlerta("A RCMS está bloqueada para análise! É necessário desbloqueá-la antes de prosseguir.");
            return;
        }
        // Read from the editor rather than the table because this runs inside editingStopped.
        String autorizado = (((Boolean) editor.getCellEditorValue()).booleanValue()) ? "'S'" : "'N'";
        String[] chave = getChaveSelecao();
        // Data da autorização: preenchida somente quando autorizada
         String dataAutorizacao = null;
         if (autorizado.equals("'S'")) {  
            dataAutorizacao = Util.hoje();
        }
        String sql = "UPDATE RCMS SET"     
                + "   AUTORIZADO = " + autorizado 
                + ",  DATA_AUTORIZACAO = " + Util.parseSqlDate(dataAutorizacao)             
                + " WHERE ID_RCMS = " + chave[0]
                + " AND ID_EXERCICIO = " + chave[1]
                + " AND ID_ORGAO = " + chave[2];       
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar autorização.", acesso.getUltimaMensagem());
        } 
    }

    /**
     * Reloads the grid from the database. The base query is chosen by Global.liberaRcmsSemCotacao,
     * then sqlExtra and the ordering are appended. Rows are sorted by AUTORIZADO, DATA and
     * ID_RCMS. For every result row it adds a table row and a key entry in the same order. Rows
     * reported deleted by Funcao.rcmsExcluida are greyed and keep column 0 read-only. That check
     * is one call per row.
     */
    private void preencherTabela() {
        eddyModel.clearRows(false);
        String sql = ((Global.liberaRcmsSemCotacao) ? grid_sql2 : grid_sql)
                + sqlExtra + " ORDER BY AUTORIZADO, DATA, ID_RCMS";
        System.out.println(sql);
        // The key list is replaced and then cleared before refilling, so entries always start at
        // index 0 together with the model rows.
        chaveValorItem = new Vector();
        Vector<Object[]> v = acesso.getVector(sql);
        eddyModel.clearRows();
        chaveValorItem.clear();
        for (Object[] o : v) {
            EddyTableModel.Row r = eddyModel.addRow();
            // Any value other than "S" shows as an unticked checkbox; the same applies to
            // Bloqueado.
            r.setCellData(0, Util.extrairStr(o[0]).equals("S"));
            r.setCellData(1, Util.extrairStr(o[1]).equals("S"));
            r.setCellData(2, Util.extrairInteiro(o[2]));
            // The key uses the global exercise and organ rather than the ID_EXERCICIO and ID_ORGAO
            // columns; the query already restricts rows to those values.
            chaveValorItem.add(new String[]{Util.extrairStr(o[2]), String.valueOf(Global.exercicio), Util.quotarStr(Global.Orgao.id)});
            // Column 3 is declared as DATE but receives a Brazilian-format string.
            r.setCellData(3, Util.parseSqlToBrDate(Util.extrairDate(o[3])));
            r.setCellData(4, Util.extrairStr(o[4]));
            r.setCellData(5, Util.extrairStr(o[5]));
            r.setCellData(6, Util.extrairStr(o[6]));            
            if (Funcao.rcmsExcluida(acesso.getConexao(), Util.extrairInteiro(o[2]), Global.Orgao.id, Global.exercicio)) {
                r.setRowForeground(Color.LIGHT_GRAY);
            } else {
                r.getCell(0).setEditable(true);
            }
        }

    }

    /**
     * Removes the panel from its parent before running the callback; a panel with no parent cannot
     * be closed this way.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Gives every ticked row one new LOTE number and today's DT_LOTE. The empty check counts all
     * rows, not ticked ones. The generator advances once per click before any row is tested. The
     * update matches only rows whose LOTE is still null, so rows already in a batch keep their
     * number. Example: generator returns 37 and rows 1 and 4 are ticked, so both records get LOTE
     * 37.
     */
    private void gerarLote() {
        if (eddyModel.getRowCount() == 0) {
            Util.mensagemAlerta("Não há RCMS('s) autorizadas para gerar lotes !");
            return;
        }
        int lote = 0;
        // gen_id advances the generator once for each EXERCICIO row matched, and v.get(0) requires
        // the current exercise to exist there.
        String sql_ = "select gen_id(gen_rcms_lote, 1) from EXERCICIO where ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getVector(sql_);
        Object[] itm = (Object[]) v.get(0);
        lote = Util.extrairInteiro(itm[0]);
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // The cell value goes through its string form, and only text that reads "true"
            // (ignoring case) counts as ticked.
            boolean autorizada = Boolean.parseBoolean(Util.extrairStr(eddyModel.getValueAt(i, 0)));
            if (autorizada) {
                int id_rcms = Util.extrairInteiro(eddyModel.getValueAt(i, 2));
                sql_ = "update RCMS R set LOTE = " + lote + ", DT_LOTE = " + Util.parseSqlDate(Util.hoje()) + "\n"
                        + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and LOTE is null and ID_RCMS = " + id_rcms;
                acesso.executarSQLbd(sql_);
            }
        }
        Util.mensagemAlerta("Lote número " + lote + " gerado com sucesso!");
    }

    /**
     * Builds the layout: a bottom bar with Filtros, Excluir, Recuperar, Imprimir, Gerar Lote and
     * Fechar, and a tabbed body. Tab 0 holds the RCMS grid and tab 1 holds pnlItem, where the
     * selected record is shown.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnOK = new JButton();
        jSeparator3 = new JSeparator();
        btnFiltrar = new JButton();
        btnExcluir = new JButton();
        btnRecuperar = new JButton();
        btnImprimir = new JButton();
        btnImprimir1 = new JButton();
        pnlCorpo = new JPanel();
        tpdRequisicao = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlItem = new JPanel();

        setLayout(new BorderLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 40));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setOpaque(false);

        btnOK.setBackground(new Color(204, 204, 204));
        btnOK.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnOK.setMnemonic('F');
        btnOK.setText("12 - Fechar");
        btnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnFiltrar.setBackground(new Color(204, 204, 204));
        btnFiltrar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnFiltrar.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png"))); // NOI18N
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtros");
        btnFiltrar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new Color(204, 204, 204));
        btnExcluir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnExcluir.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        btnExcluir.setMnemonic('E');
        btnExcluir.setText(" Excluir");
        btnExcluir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnRecuperar.setBackground(new Color(204, 204, 204));
        btnRecuperar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnRecuperar.setIcon(new ImageIcon(getClass().getResource("/img/recuperar_rcms_16.png"))); // NOI18N
        btnRecuperar.setMnemonic('R');
        btnRecuperar.setText("Recuperar");
        btnRecuperar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnRecuperarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        btnImprimir.setMnemonic('R');
        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        btnImprimir1.setBackground(new Color(204, 204, 204));
        btnImprimir1.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/exportar_16.png"))); // NOI18N
        btnImprimir1.setMnemonic('G');
        btnImprimir1.setText("Gerar Lote");
        btnImprimir1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimir1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnFiltrar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnExcluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnRecuperar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED, 28, Short.MAX_VALUE)
                .add(btnOK)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnExcluir, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnRecuperar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnOK, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                )
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        tpdRequisicao.setBackground(new Color(255, 255, 255));
        tpdRequisicao.setFont(new Font("Dialog", 0, 11)); // NOI18N

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        jScrollPane1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // When the grid tab becomes visible again (the tabbed pane shows and hides its tab
        // components), the grid reloads so changes made in the viewer appear.
        jScrollPane1.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent evt) {
                jScrollPane1ComponentShown(evt);
            }
        });

        tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Placeholder model; iniciarTabela replaces it with eddyModel right after initComponents
        // returns.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{{},
            {},
            {},
            {}}, new String[]{}));
        jScrollPane1.setViewportView(tblPrincipal);

        tpdRequisicao.addTab("RCMS", new ImageIcon(getClass().getResource("/img/rcms_16.png")), jScrollPane1); // NOI18N

        pnlItem.setBackground(new Color(255, 255, 255));
        pnlItem.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Showing the second tab builds a viewer for the selected record, and hiding it discards
        // that viewer.
        pnlItem.addComponentListener(new ComponentAdapter() {

            public void componentHidden(ComponentEvent evt) {
                pnlItemComponentHidden(evt);
            }

            public void componentShown(ComponentEvent evt) {
                pnlItemComponentShown(evt);
            }
        });
        pnlItem.setLayout(new BorderLayout());
        tpdRequisicao.addTab("Visualizar RCMS", new ImageIcon(getClass().getResource("/img/ver_rcms_16.png")), pnlItem);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tpdRequisicao, GroupLayout.DEFAULT_SIZE, 653, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tpdRequisicao, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        exibirRCMS();
    }

    private void btnRecuperarActionPerformed(ActionEvent evt) {
        recuperar();
    }

    /**
     * Needs a selected row. The deletion reason dialog receives the model and row index, and on
     * successful removal the callback greys that row. The row index is captured before the dialog
     * opens, so later selection changes don't redirect the update.
     */
    private void btnExcluirActionPerformed(ActionEvent evt) {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        final int iSelecao = tblPrincipal.getSelectedRow();
        DlgMotivoExclusao.Callback callback = new DlgMotivoExclusao.Callback() {

            @Override
            public void aposRemover(boolean removido) {
                if (removido) {
                    eddyModel.getRow(iSelecao).setRowForeground(Color.LIGHT_GRAY);
                    eddyModel.fireTableRowsUpdated(iSelecao, iSelecao);
                   
                }
            }
        };
        DlgMotivoExclusao form = new DlgMotivoExclusao(acesso, chave[0], eddyModel, tblPrincipal.getSelectedRow(),
                Global.Orgao.id, Global.exercicio, callback);
        form.setVisible(true);
        
    }

    /**
     * With no selection it switches back to the grid tab and asks for one. Otherwise it builds an
     * RCMSCad for the selected key from the many Global settings and the record's id_siops. The
     * viewer is added to pnlItem, set to edit-only mode, and given an empty callback.
     */
    private void pnlItemComponentShown(ComponentEvent evt) {
        if (tblPrincipal.getSelectedRow() == -1) {
            tpdRequisicao.setSelectedIndex(0);
            JOptionPane.showMessageDialog(this, "Selecione uma RCMS!",
                    "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String[] chave = getChaveSelecao();
        rcms = new RCMSCad(acesso, chave, Global.Orgao.id, Global.exercicio, Global.id_estoque,
                true, false, Global.rodape, Global.Usuario.nome, Global.id_unidade, Global.administrador,
                Global.cotaMensal, Global.rcms_assinatura, Global.cargo_rcms, Global.cotaAnual,
                Global.Competencia.getValue(), false, Global.mensagem_rel_rcms, Global.bloquearRcmsDataOF,
                Global.inserirPlaca, Global.verificarLicitaContrato, Global.verificarItensLicitacao, Global.naoVerificarDataContrato,
                Global.prazoPgto, false, Global.naoVerificarAta, Global.bloquearPrazo, pegarIdSiops(),
                false, false, false, false);
        rcms.setVerificarSaldoContrato(Global.verificarSaldoContrato);
        rcms.setLimiteDispensaSubelemento(Global.limiteDispensaSubelemento);
        // Unlocking is allowed when either the dedicated permission or administrator status is
        // set.
        rcms.setPodeDesbloquear(Global.podeDesbloquearRcms || Global.administrador);
        pnlItem.add(rcms);
        rcms.setVisible(false);
        rcms.setVisible(true);
        rcms.setModoEdicaoSomente(true);

        Callback callback = new Callback() {

            @Override
            public void acao() {
            }
        };
        rcms.setCallback(callback);
    }

    /**
     * Dropping the viewer means the next time the tab is shown, a new viewer is built for whatever
     * row is then selected.
     */
    private void pnlItemComponentHidden(ComponentEvent evt) {
        if (rcms != null) {
            pnlItem.remove(rcms);
            rcms = null;
        }
    }

    private void btnFiltrarActionPerformed(ActionEvent evt) {
        filtrar();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        eventoF12();
    }

    private void btnImprimir1ActionPerformed(ActionEvent evt) {
        gerarLote();
    }

    /**
     * Also runs the first time the grid tab is shown, so the constructor's load may be followed by
     * a second one.
     */
    private void jScrollPane1ComponentShown(ComponentEvent evt) {
       preencherTabela();
    }

    private JButton btnExcluir;

    private JButton btnFiltrar;

    private JButton btnImprimir;

    /**
     * Gerar Lote button; its handler calls gerarLote despite the field name.
     */
    private JButton btnImprimir1;

    private JButton btnOK;

    private JButton btnRecuperar;

    private JPanel jPanel2;

    private JPanel jPanel4;

    private JScrollPane jScrollPane1;

    private JSeparator jSeparator3;

    private JPanel pnlCorpo;

    private JPanel pnlItem;

    private JTable tblPrincipal;

    private JTabbedPane tpdRequisicao;
    // End of variables declaration

}
