/*
 * Builds a list-and-search screen whose grid is filled from an SQL query that subclasses supply in
 * pieces. The constructor lays out the title, the side menu and the filter row. preencherGrid
 * builds the query through getSql, which adds the typed filter from condicaoFiltro and the chosen
 * ORDER BY, and runs it on the screen's own transaction. Each fill keeps every raw row in dados
 * and the column labels and types in nomes and tipos, then writes formatted text into the grid
 * through the external filters. Key lookups and excluir use the grid row index directly as an
 * index into dados, so they read the rows of the last fill.
 */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.Auditoria;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Tela de listagem e busca: título, menu lateral (Incluir, Alterar, Excluir, Fechar e os submenus),
 * linha de filtro e ordem, e a grade. A grade mostra as primeiras colunas do SELECT de getGridSql
 * (uma por título de getGridColunas); todas as colunas do SELECT ficam guardadas por linha e podem
 * ser lidas pelo nome com getExtraSqlData. Números entram na grade como texto no formato brasileiro
 * e datas como dd/MM/yyyy; os filtros externos recebem esses textos.
 */
public abstract class ModeloAbstratoBusca extends JPanel {

    protected JPanel pnlMenuPrincipal;
    protected JTable tblListagem;
    protected EddyTableModel eddyModel;
    protected EddyLinkLabel lblExcluir;
    protected JComboBox<String> txtFiltrar;
    protected JTextField txtBuscar;

    private final Acesso acesso;
    private final JComboBox<String> txtOrdenar;
    private final JPanel pnlGrid = new JPanel(new BorderLayout());
    private final Box boxMenu = Box.createVerticalBox();
    /**
     * Filters run in the order they were added, each receiving the previous one's output, both
     * when filling and when a cell is edited.
     */
    private final List<EddyTableModel.ExternalFilter> filtros = new ArrayList<EddyTableModel.ExternalFilter>();
    /**
     * Grid row indices in the order the user selected them, kept in step with the selection by the
     * listener set in the constructor.
     */
    private final List<Integer> ordemSelecao = new ArrayList<Integer>();
    private EddyTableModel.Column[] colunas;
    private CalcularGrid calcularGrid;
    /**
     * False by default, so the text filter matches from the start of the field.
     */
    private boolean exibirItensParcialmente;
    /**
     * Opened lazily by getTransacao and closed and cleared by fechar.
     */
    private Connection transacao;
    /**
     * One Object[] per grid row of the last fill, holding every SELECT column as returned by JDBC,
     * in the same positions as nomes and tipos.
     */
    private List<Object[]> dados = new ArrayList<Object[]>();
    /**
     * Empty until the first fill, so indice returns -1 and the column lookups give null before
     * then.
     */
    private String[] nomes = {};
    private int[] tipos = {};

    /** Cálculo executado sobre a grade após cada preenchimento; a lista traz as linhas do SELECT. */
    public abstract class CalcularGrid {

        /**
         * Receives the model after fireTableDataChanged, together with the raw rows of the fill.
         */
        public abstract void calcular(EddyTableModel modelo, List lista);

        /**
         * Delegates to the outer screen so a calculation can read SELECT columns that the grid
         * does not show.
         */
        protected Object getExtraSqlData(int row, String coluna) {
            return ModeloAbstratoBusca.this.getExtraSqlData(row, coluna);
        }
    }

    /** A grade aplica os filtros externos também aos valores editados (como texto). */
    private class ModeloGrid extends EddyTableModel {

        /**
         * The value becomes text before it passes through the filters, so filters see the same
         * kind of value on edit as on fill; null stays null.
         */
        @Override
        public void setValueAt(Object valor, int row, int col) {
            super.setValueAt(filtrar(valor == null ? null : valor.toString(), row, col), row, col);
        }
    }

    /**
     * Subclass overrides of getFiltrarNomes and getOrdenarNomes run from this constructor, before
     * the subclass's own fields are initialized, so they should not depend on those fields.
     */
    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        this.acesso = acesso;
        setLayout(new BorderLayout());
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 16));
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        add(lblTitulo, BorderLayout.NORTH);

        JLabel lblMenu = new JLabel("Menu");
        lblMenu.setFont(new Font("Dialog", Font.BOLD, 11));
        lblMenu.setOpaque(true);
        lblMenu.setBackground(new Color(230, 225, 216));
        lblMenu.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // An unbounded maximum width lets the shaded header stretch across the whole menu column.
        lblMenu.setMaximumSize(new Dimension(Integer.MAX_VALUE, lblMenu.getPreferredSize().height));
        // The 160-pixel strut keeps the menu column at least that wide even when the labels are
        // short.
        boxMenu.add(Box.createHorizontalStrut(160));
        addMenu(lblMenu);
        addMenu(link("Incluir", this::inserir));
        addMenu(link("Alterar", this::alterar));
        lblExcluir = link("Excluir", this::excluir);
        addMenu(lblExcluir);
        addMenu(link("Fechar", this::fechar));
        pnlMenuPrincipal = new JPanel(new BorderLayout());
        pnlMenuPrincipal.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.LIGHT_GRAY));
        pnlMenuPrincipal.add(boxMenu, BorderLayout.NORTH);
        add(pnlMenuPrincipal, BorderLayout.WEST);

        txtFiltrar = new JComboBox<String>(getFiltrarNomes());
        txtBuscar = new JTextField(20);
        // Enter in the search field, the Filtrar button and a change of order all refill the grid.
        txtBuscar.addActionListener(e -> preencherGrid());
        JButton btnFiltrar = new JButton("Filtrar");
        btnFiltrar.addActionListener(e -> preencherGrid());
        txtOrdenar = new JComboBox<String>(getOrdenarNomes());
        // The listener is added after the combo is built, so its initial selection does not
        // trigger a fill here; eddyModel stays null until the first preencherGrid.
        txtOrdenar.addActionListener(e -> preencherGrid());
        JPanel pnlFiltro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlFiltro.add(new JLabel("Filtrar por:"));
        pnlFiltro.add(txtFiltrar);
        pnlFiltro.add(txtBuscar);
        pnlFiltro.add(btnFiltrar);
        pnlFiltro.add(new JLabel("Ordenar por:"));
        pnlFiltro.add(txtOrdenar);

        tblListagem = new JTable();
        tblListagem.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Drops indices that are no longer selected, then appends new ones at the end. Selecting
        // row 5 and then ctrl-clicking row 2 gives [5, 2], while getSelectedRows returns [2, 5].
        tblListagem.getSelectionModel().addListSelectionListener(e -> {
            ordemSelecao.removeIf(i -> !tblListagem.isRowSelected(i));
            for (int i : tblListagem.getSelectedRows()) {
                if (!ordemSelecao.contains(i)) {
                    ordemSelecao.add(i);
                }
            }
        });
        pnlGrid.add(pnlFiltro, BorderLayout.NORTH);
        pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);
        add(pnlGrid, BorderLayout.CENTER);
    }

    /**
     * Table named in the DELETE that excluir builds.
     */
    protected abstract String getTabela();

    /** SELECT sem WHERE. */
    protected abstract String getGridSql();

    /** Condições do WHERE, sem a palavra WHERE. */
    protected abstract String condicoesSqlGrid();

    /** GROUP BY posto antes do ORDER BY, ou null. */
    protected abstract String getOrderGroupBy();

    /**
     * The number of titles also decides how many leading SELECT columns go into the grid.
     */
    protected abstract String[] getGridColunas();

    /** Títulos de colunas mostradas após as de getGridColunas, ou null. */
    protected abstract String[] getGridColunasExtras();

    /**
     * Preferred widths by position; a null array or a missing entry keeps the default width.
     */
    protected abstract int[] getGridColunasTamanho();

    protected abstract String[] getFiltrarNomes();

    /** Campo SQL de cada filtro (null: tratado pela subclasse em getSql). */
    protected abstract String[] getFiltrarCampos();

    /** Tipo java.sql.Types de cada filtro: DATE, INTEGER, NUMERIC ou VARCHAR. */
    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    /**
     * Same positions as getOrdenarNomes; a null entry leaves the query without ORDER BY.
     */
    protected abstract String[] getOrdenarCampos();

    /** Colunas do SELECT que formam a chave de getTabela. */
    protected abstract String[] getChavePrimaria();

    protected abstract void inserir();

    protected abstract void alterar();

    /** Confirmação da exclusão; com true a base apaga o registro de getTabela. */
    protected abstract boolean remover(String[] chave);

    /**
     * Called after remover confirms and before the DELETE runs, with the same key.
     */
    protected abstract void antesRemover(String[] chave);

    /**
     * Called only after the commit succeeds, just before the grid is refilled.
     */
    protected abstract void aposRemover(String[] chave);

    /**
     * Called by Fechar before the transaction is closed, so it can still use the transaction.
     */
    protected abstract void aoFechar();

    /** Cria as colunas da grade. */
    protected void iniciarGrid() {
        // A fresh model each time, so the columns of an earlier setup are dropped; the titles are
        // those of getGridColunas followed by the extras.
        eddyModel = new ModeloGrid();
        List<String> titulos = new ArrayList<String>(Arrays.asList(getGridColunas()));
        if (getGridColunasExtras() != null) {
            titulos.addAll(Arrays.asList(getGridColunasExtras()));
        }
        colunas = new EddyTableModel.Column[titulos.size()];
        for (int i = 0; i < colunas.length; i++) {
            colunas[i] = new EddyTableModel.Column();
            colunas[i].setColumn(titulos.get(i));
            eddyModel.addColumn(colunas[i]);
        }
        tblListagem.setModel(eddyModel);
        int[] tam = getGridColunasTamanho();
        for (int i = 0; i < tblListagem.getColumnCount(); i++) {
            TableColumn col = tblListagem.getColumnModel().getColumn(i);
            // Every column gets this renderer, so the alignment set during a fill and the per-cell
            // colors are shown.
            col.setCellRenderer(new EddyTableCellRenderer());
            if (tam != null && i < tam.length) {
                col.setPreferredWidth(tam[i]);
            }
        }
    }

    /**
     * getGridSql + WHERE condicoesSqlGrid + o filtro digitado + getOrderGroupBy + ORDER BY do campo
     * de ordem escolhido.
     */
    protected String getSql() {
        // WHERE is always written and the filter starts with " AND", so condicoesSqlGrid must
        // return a condition. Example: "SELECT ...\nWHERE ATIVO = 1 AND UPPER(NOME) LIKE
        // 'AB%'\nORDER BY NOME".
        StringBuilder sql = new StringBuilder(getGridSql()).append("\nWHERE ").append(condicoesSqlGrid())
                .append(condicaoFiltro());
        if (getOrderGroupBy() != null) {
            sql.append('\n').append(getOrderGroupBy());
        }
        String[] ordem = getOrdenarCampos();
        int o = txtOrdenar.getSelectedIndex();
        // An index out of range, such as -1 with nothing selected, or a null field leaves out
        // ORDER BY.
        if (ordem != null && o >= 0 && o < ordem.length && ordem[o] != null) {
            sql.append("\nORDER BY ").append(ordem[o]);
        }
        return sql.toString();
    }

    private String condicaoFiltro() {
        String texto = txtBuscar.getText().trim();
        String[] campos = getFiltrarCampos();
        int[] tiposFiltro = getFiltrarTipo();
        int i = txtFiltrar.getSelectedIndex();
        // Empty text, no field list, or a null field for the selected filter adds no condition.
        if (texto.isEmpty() || campos == null || i < 0 || i >= campos.length || campos[i] == null) {
            return "";
        }
        // When the type array is null or too short, the filter is treated as text.
        int tipo = tiposFiltro != null && i < tiposFiltro.length ? tiposFiltro[i] : Types.VARCHAR;
        if (tipo == Types.DATE) {
            // An invalid date shows an alert and returns "", so the grid is filled without the
            // filter.
            if (!Util.isDate(texto)) {
                Util.mensagemAlerta("Data inválida: " + texto);
                return "";
            }
            return " AND " + campos[i] + " = " + Util.parseSqlDate(texto);
        }
        if (numerico(tipo)) {
            try {
                // Reads Brazilian notation: "1.234,5" loses its dots to become "1234,5", and the
                // comma turns into a dot to give "1234.5", which is written as a plain literal.
                return " AND " + campos[i] + " = "
                        + new BigDecimal(texto.replace(".", "").replace(',', '.')).toPlainString();
            } catch (NumberFormatException e) {
                Util.mensagemAlerta("Número inválido: " + texto);
                return "";
            }
        }
        // Texto: em qualquer posição quando exibirItensParcialmente, senão pelo início.
        return exibirItensParcialmente ? " AND " + campos[i] + " CONTAINING " + Util.quotarStr(texto)
                : " AND UPPER(" + campos[i] + ") LIKE " + Util.quotarStr(texto.toUpperCase() + "%");
    }

    /**
     * Refills while keeping the current columns.
     */
    public void preencherGrid() {
        preencherGrid(false);
    }

    /** Preenche a grade com getSql; com iniciar true recria antes as colunas (iniciarGrid). */
    protected void preencherGrid(boolean iniciar) {
        // The first fill creates the columns even when iniciar is false.
        if (iniciar || eddyModel == null) {
            iniciarGrid();
        }
        // An active edit is cancelled so the editor does not write into a row after the rows are
        // cleared.
        if (tblListagem.isEditing()) {
            tblListagem.getCellEditor().cancelCellEditing();
        }
        eddyModel.clearRows(false);
        // A new list replaces the old one, so a list handed to calcular earlier is not changed by
        // later fills.
        dados = new ArrayList<Object[]>();
        // The statement and result set are closed here; the connection stays open for the screen.
        try (Statement st = getTransacao().createStatement(); ResultSet rs = st.executeQuery(getSql())) {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            nomes = new String[n];
            tipos = new int[n];
            for (int j = 0; j < n; j++) {
                // Labels are used, so aliases given with AS are the names that getExtraSqlData and
                // getChavePrimaria look up.
                nomes[j] = md.getColumnLabel(j + 1);
                tipos[j] = md.getColumnType(j + 1);
            }
            // Grid columns match SELECT columns by position, extras included. With 3 titles and 5
            // SELECT columns, the last 2 exist only in dados; with more titles than SELECT
            // columns, the surplus grid columns stay empty.
            int nGrid = Math.min(colunas.length, n);
            for (int c = 0; c < nGrid; c++) {
                colunas[c].setDataType(tipos[c]);
                colunas[c].setAlign(numerico(tipos[c]) ? SwingConstants.RIGHT : SwingConstants.LEFT);
            }
            while (rs.next()) {
                Object[] linha = new Object[n];
                for (int j = 0; j < n; j++) {
                    linha[j] = rs.getObject(j + 1);
                }
                dados.add(linha);
                EddyTableModel.Row r = eddyModel.addRow(false);
                for (int c = 0; c < nGrid; c++) {
                    // dados.size() - 1 is the index of the row just added, which matches the model
                    // row the filters receive.
                    r.setCellData(c, filtrar(texto(linha[c], tipos[c]), dados.size() - 1, c));
                }
            }
        } catch (SQLException e) {
            // After an error, the rows read so far stay, and the refresh and calcular below still
            // run.
            Util.erro("Falha ao preencher a listagem.", e);
        }
        eddyModel.fireTableDataChanged();
        if (calcularGrid != null) {
            calcularGrid.calcular(eddyModel, dados);
        }
    }

    /**
     * With no filters registered, the value is returned unchanged.
     */
    private Object filtrar(Object valor, int row, int col) {
        for (EddyTableModel.ExternalFilter f : filtros) {
            valor = f.filter(eddyModel, valor, row, col);
        }
        return valor;
    }

    /**
     * Decimal and floating types become Brazilian-format number text and DATE or TIMESTAMP become
     * dd/MM/yyyy; integers and all other types use toString.
     */
    private static String texto(Object v, int tipo) {
        if (v == null) {
            return null;
        }
        switch (tipo) {
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return Util.parseSqlToBrFloat(v);
            case Types.DATE:
            case Types.TIMESTAMP:
                return Util.parseSqlToBrDate(v);
            default:
                return v.toString();
        }
    }

    /**
     * Includes the integer types too; it drives alignment, filter parsing and key literals, unlike
     * texto, which reformats only non-integer numbers.
     */
    private static boolean numerico(int tipo) {
        switch (tipo) {
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.TINYINT:
                return true;
            default:
                return false;
        }
    }

    /**
     * The match ignores case and the first match wins when labels repeat; -1 means no such column.
     */
    private int indice(String coluna) {
        for (int j = 0; j < nomes.length; j++) {
            if (nomes[j].equalsIgnoreCase(coluna)) {
                return j;
            }
        }
        return -1;
    }

    /** Valor bruto (JDBC) da coluna do SELECT, pelo nome, na linha da grade. */
    protected Object getExtraSqlData(int row, String coluna) {
        int j = indice(coluna);
        return j < 0 ? null : dados.get(row)[j];
    }

    /** Chave da linha como literais SQL: números puros, textos entre aspas. */
    protected String[] getChaveNaPosicao(int row) {
        // An absent column or NULL value gives the literal null. BigDecimal goes through
        // toPlainString, so 1E+3 becomes "1000"; keys ID = 7 (INTEGER) and SERIE (VARCHAR) give
        // {"7", the quoted SERIE}.
        String[] campos = getChavePrimaria();
        String[] chave = new String[campos.length];
        for (int k = 0; k < campos.length; k++) {
            int j = indice(campos[k]);
            Object v = j < 0 ? null : dados.get(row)[j];
            if (v == null) {
                chave[k] = "null";
            } else if (numerico(tipos[j])) {
                chave[k] = v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
            } else {
                chave[k] = Util.quotarStr(v);
            }
        }
        return chave;
    }

    /** Chave da linha selecionada, ou null sem seleção. */
    public String[] getChaveSelecao() {
        // getSelectedRow gives the lowest selected index, not the first one chosen.
        int r = tblListagem.getSelectedRow();
        return r < 0 ? null : getChaveNaPosicao(r);
    }

    /** Chaves de todas as linhas selecionadas, na ordem em que foram selecionadas. */
    public List<String[]> getChavesDasSelecoesNaSequencia() {
        List<String[]> l = new ArrayList<String[]>();
        // The indices refer to rows of the current fill.
        for (int r : ordemSelecao) {
            l.add(getChaveNaPosicao(r));
        }
        return l;
    }

    /** Transação da tela (auto-commit desligado), aberta sob demanda. */
    protected Connection getTransacao() {
        // Reopens when the connection is missing or closed; if isClosed itself fails, a new
        // transaction is opened anyway.
        try {
            if (transacao == null || transacao.isClosed()) {
                transacao = acesso.novaTransacao();
            }
        } catch (SQLException e) {
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    protected void addSubmenu(JPanel submenu) {
        // Submenus go below Fechar; revalidate makes them appear on a screen already shown.
        addMenu(submenu);
        revalidate();
    }

    /**
     * A filter added after a fill applies only from the next fill or edit.
     */
    protected void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
        filtros.add(filtro);
    }

    protected void setCalcularGrid(CalcularGrid calcularGrid) {
        this.calcularGrid = calcularGrid;
    }

    /** Filtro de texto por qualquer parte do campo (true) ou pelo início (false, padrão). */
    protected void setExibirItensParcialmente(boolean exibirItensParcialmente) {
        this.exibirItensParcialmente = exibirItensParcialmente;
    }

    /** Mostra ou retira a grade (com o filtro), para um cadastro ocupar o lugar dela. */
    protected void exibirGrid(boolean exibir) {
        if (exibir) {
            // BorderLayout keeps one component per region, so this replaces whatever occupies
            // CENTER; revalidate and repaint are needed because the screen is already laid out.
            add(pnlGrid, BorderLayout.CENTER);
        } else {
            remove(pnlGrid);
        }
        revalidate();
        repaint();
    }

    private void addMenu(JComponent c) {
        c.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxMenu.add(c);
    }

    /**
     * Clicks are ignored while the label is disabled, so disabling lblExcluir blocks deletion.
     */
    private EddyLinkLabel link(String texto, final Runnable acao) {
        final EddyLinkLabel l = new EddyLinkLabel();
        l.setText(texto);
        l.setFont(new Font("Dialog", Font.PLAIN, 11));
        l.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 5));
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (l.isEnabled()) {
                    acao.run();
                }
            }
        });
        return l;
    }

    private void excluir() {
        int r = tblListagem.getSelectedRow();
        if (r < 0) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        String[] campos = getChavePrimaria();
        Object[] valores = new Object[campos.length];
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(getTabela()).append(" WHERE ");
        for (int k = 0; k < campos.length; k++) {
            // Raw values from dados are bound as parameters, keeping their JDBC types; two key
            // fields give "DELETE FROM T WHERE ID = ? AND SERIE = ?".
            valores[k] = getExtraSqlData(r, campos[k]);
            sql.append(k > 0 ? " AND " : "").append(campos[k]).append(" = ?");
        }
        String[] chave = getChaveNaPosicao(r);
        // False cancels the deletion before antesRemover or any SQL runs.
        if (!remover(chave)) {
            return;
        }
        antesRemover(chave);
        Connection c = getTransacao();
        try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
            for (int k = 0; k < valores.length; k++) {
                ps.setObject(k + 1, valores[k]);
            }
            ps.executeUpdate();
            // The audit runs in the same transaction before the commit, so an SQLException from it
            // also rolls the delete back.
            Auditoria.registrar(c, sql + " " + Arrays.toString(valores));
            c.commit();
        } catch (SQLException e) {
            // A failure in rollback is ignored so that the original error is the one reported.
            try {
                c.rollback();
            } catch (SQLException ex) {
            }
            Util.erro("Falha ao excluir o registro.", e);
            // On failure, aposRemover and the refill are skipped.
            return;
        }
        aposRemover(chave);
        preencherGrid();
    }

    private void fechar() {
        // aoFechar runs first; clearing the field afterwards makes the next getTransacao open a
        // new transaction.
        aoFechar();
        if (transacao != null) {
            try {
                transacao.close();
            } catch (SQLException e) {
            }
            transacao = null;
        }
    }
}
