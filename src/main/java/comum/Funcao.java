package comum;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Regras de negócio comuns: mês encerrado, saldos de dotação e de cota das fichas, verificações de
 * RCMS, contrato, fornecedor e material, e as buscas dos cadastros. Nenhum método lança exceção
 * verificada: um erro de SQL sai como RuntimeException. Os argumentos que os chamadores passam
 * sempre como null ou false e cujo sentido eles não revelam são aceitos e ignorados.
 */
public final class Funcao {

    /** OFs não excluídas da ficha datadas no período (C = COMPRA). */
    private static final String FILTRO_OFS = " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.ID_FICHA = ?"
            + " AND C.DATA BETWEEN ? AND ? AND COALESCE(C.EXCLUIDA, 'N') <> 'S'";

    private static final String SQL_RCMS_ABERTO = "SELECT SUM(I.VALOR) FROM RCMS R"
            + " JOIN RCMS_FORNECE_ITEM I ON I.ID_RCMS = R.ID_RCMS AND I.ID_ORGAO = R.ID_ORGAO"
            + " AND I.ID_EXERCICIO = R.ID_EXERCICIO AND I.VENCEDOR = 'S'"
            + " WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_FICHA = ? AND R.DATA BETWEEN ? AND ?"
            + " AND COALESCE(R.BAIXA, 'N') <> 'S' AND COALESCE(R.EXCLUIDA, 'N') <> 'S'";

    private Funcao() {
    }

    /** true quando o mês está encerrado na contabilidade: há linha em CONTABIL_ENCERRAMENTO. */
    public static boolean mesEncerradoContabil(Acesso acesso, String orgao, int exercicio, byte mes) {
        return mesEncerradoContabil(acesso.getConexao(), orgao, exercicio, mes);
    }

    public static boolean mesEncerradoContabil(Connection c, String orgao, int exercicio, byte mes) {
        return dbl(primeiro(c, "SELECT COUNT(*) FROM CONTABIL_ENCERRAMENTO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND MES = ?",
                orgao, exercicio, (int) mes)) > 0;
    }

    /**
     * {dotação da ficha, valor já usado até a data "dd/MM/yyyy"}: as OFs não excluídas (itens menos
     * desconto) mais as RCMS em aberto (itens vencedores, sem baixa e não excluídas).
     */
    public static double[] getOrcadaDespesaRcms(Acesso acesso, String orgao, int exercicio, int id_ficha, String data,
            Object ignorado) {
        Connection c = acesso.getConexao();
        double[] v = getOrcadaDespesaCompra(c, orgao, exercicio, id_ficha, data);
        v[1] += getVlRcmsAberto(c, orgao, exercicio, id_ficha, data, false, null);
        return v;
    }

    /** {dotação da ficha, valor das OFs não excluídas até a data}; a data é "dd/MM/yyyy" ou "'yyyy-MM-dd'". */
    public static double[] getOrcadaDespesaCompra(Connection c, String orgao, int exercicio, int id_ficha, String data) {
        double orcada = dbl(primeiro(c, "SELECT VL_ORCADA FROM CONTABIL_FICHA_DESPESA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?",
                orgao, exercicio, id_ficha));
        return new double[]{orcada, gastoOfs(c, orgao, exercicio, id_ficha, LocalDate.of(exercicio, 1, 1), data(data))};
    }

    /** Valor das RCMS da ficha em aberto (sem baixa, não excluídas) datadas até a data dada. */
    public static double getVlRcmsAberto(Connection c, String orgao, int exercicio, int id_ficha, String data,
            boolean ignorado, Object ignorado2) {
        return dbl(primeiro(c, SQL_RCMS_ABERTO, orgao, exercicio, id_ficha, sqlDate(LocalDate.of(exercicio, 1, 1)),
                sqlDate(data(data))));
    }

    /**
     * {cota prevista, valor usado (OFs e RCMS em aberto)} da ficha no mês, a partir de
     * CONTABIL_PREVISAO_DESPESA. Com cotaAnual, a cota e o uso são os do exercício inteiro.
     */
    public static double[] getCotaRcms(Connection c, String orgao, int exercicio, int id_ficha, int mes,
            boolean cotaAnual, Object ignorado) {
        return cota(c, orgao, exercicio, id_ficha, cotaAnual ? 1 : mes, cotaAnual ? 12 : mes);
    }

    /** {previsão de despesa da ficha no mês, valor usado no mês (OFs e RCMS em aberto)}. */
    public static double[] getPrevisaoDespesaRcms(Acesso acesso, String orgao, int exercicio, int id_ficha, int mes,
            Object ignorado) {
        return cota(acesso.getConexao(), orgao, exercicio, id_ficha, mes, mes);
    }

    /** A ficha controla cota quando tem previsão lançada em CONTABIL_PREVISAO_DESPESA. */
    public static boolean isFichaControlaCota(Acesso acesso, int id_ficha, String orgao, int exercicio) {
        return dbl(primeiro(acesso.getConexao(), "SELECT COUNT(*) FROM CONTABIL_PREVISAO_DESPESA"
                + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?", orgao, exercicio, id_ficha)) > 0;
    }

    public static boolean rcmsExcluida(Connection c, int id_rcms, String orgao, int exercicio) {
        return "S".equals(texto(primeiro(c, "SELECT EXCLUIDA FROM RCMS WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                id_rcms, orgao, exercicio)));
    }

    /** Data da última OF do exercício, "dd/MM/yyyy", ou null quando não há nenhuma. */
    public static String getUltimaDataCompra(Acesso acesso, String orgao, int exercicio) {
        Object data = primeiro(acesso.getConexao(), "SELECT MAX(DATA) FROM COMPRA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?",
                orgao, exercicio);
        return data == null ? null : new SimpleDateFormat("dd/MM/yyyy").format((Date) data);
    }

    /** O contrato da RCMS, ou null quando ela não tem. Fecha a conexão, que os chamadores abrem só para isto. */
    public static String getIdContratoRcms(Connection c, String orgao, int exercicio, int id_rcms) {
        try {
            String id = texto(primeiro(c, "SELECT ID_CONTRATO FROM RCMS WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                    id_rcms, orgao, exercicio));
            return id.isEmpty() ? null : id;
        } finally {
            fechar(c);
        }
    }

    /** true quando o contrato, ou um de seus aditivos, termina na data ou depois dela (ou não tem término). */
    public static boolean isContratoNaoVencido(Acesso acesso, Date data, String idContrato, String orgao) {
        return dbl(primeiro(acesso.getConexao(), "SELECT COUNT(*) FROM CONTABIL_CONTRATO WHERE ID_ORGAO = ?"
                + " AND (ID_CONTRATO = ? OR ID_PARENTE = ?) AND (DT_TERMINO IS NULL OR DT_TERMINO >= ?)",
                orgao, idContrato, idContrato, new java.sql.Date(data.getTime()))) > 0;
    }

    public static boolean isFornecedorAutorizado(Acesso acesso, int id_fornecedor, String orgao) {
        return "S".equals(texto(primeiro(acesso.getConexao(), "SELECT AUTORIZADO FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?",
                id_fornecedor, orgao)));
    }

    /** Abre, modal, o cadastro do fornecedor, para que seja alterado (autorizado) antes de seguir. */
    public static void alterarCadastroFornecedor(Acesso acesso, int id_fornecedor, String orgao, String competencia, String login) {
        comum.cadastro.fornecedor.Fornecedor.alterarCadastro(acesso, id_fornecedor, orgao);
    }

    /** Antes de 2013: o grupo do material, no estoque dado, pertence ao sub-elemento (ID_REGDESPESA). */
    public static boolean isMaterialSubelemento(Acesso acesso, int id_estoque, String id_material, int id_subelemento) {
        return dbl(primeiro(acesso.getConexao(), "SELECT COUNT(*) FROM ESTOQUE_MATERIAL M"
                + " JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO"
                + " JOIN ESTOQUE_GRUPO_SUBELEMENTO S ON S.ID_GRUPO = G.ID_GRUPO"
                + " WHERE M.ID_MATERIAL = ? AND G.ID_ESTOQUE = ? AND S.ID_REGDESPESA = ?",
                id_material, id_estoque, id_subelemento)) > 0;
    }

    /**
     * A partir de 2013: o grupo do material tem sub-elemento cujo código começa por id_despesa (os 8
     * primeiros dígitos). Fecha a conexão, que os chamadores abrem só para isto.
     */
    public static boolean isMaterialSubelemento2013(Connection c, int id_estoque, String id_material, String id_despesa) {
        try {
            return dbl(primeiro(c, "SELECT COUNT(*) FROM ESTOQUE_MATERIAL M"
                    + " JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO"
                    + " JOIN ESTOQUE_GRUPO_SUBELEMENTO S ON S.ID_GRUPO = G.ID_GRUPO"
                    + " JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = S.ID_REGDESPESA"
                    + " WHERE M.ID_MATERIAL = ? AND G.ID_ESTOQUE = ? AND D.ID_DESPESA STARTING WITH ?",
                    id_material, id_estoque, id_despesa)) > 0;
        } finally {
            fechar(c);
        }
    }

    /** Nome do grupo de código (ID_REAL) id no estoque, ou null. */
    public static String buscarNomeGrupo(Acesso acesso, int id_estoque, int id) {
        return (String) primeiro(acesso.getConexao(), "SELECT NOME FROM ESTOQUE_GRUPO WHERE ID_ESTOQUE = ? AND ID_REAL = ?",
                id_estoque, id);
    }

    /** Escolhe um grupo do estoque pelo nome: {código (ID_REAL), nome} ou null. */
    public static String[] buscarEstoqueGrupo(Acesso acesso, String nome, int id_estoque, String titulo) {
        return selecionar(acesso, titulo, nome, "SELECT ID_REAL, NOME FROM ESTOQUE_GRUPO WHERE ID_ESTOQUE = ?"
                + " AND NOME CONTAINING ? ORDER BY NOME", id_estoque, nome);
    }

    public static String buscarNomeDestino(Acesso acesso, int id) {
        return (String) primeiro(acesso.getConexao(), "SELECT NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ?", id);
    }

    /** Escolhe um destino do estoque pelo nome: {código, nome} ou null. */
    public static String[] buscarDestino(Acesso acesso, String nome, String titulo, int id_estoque) {
        return selecionar(acesso, titulo, nome, "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO WHERE ID_ESTOQUE = ?"
                + " AND NOME CONTAINING ? ORDER BY NOME", id_estoque, nome);
    }

    /** Escolhe um material pelo nome: {código (ID_MATERIAL), nome} ou null. */
    public static String[] buscarItem(Acesso acesso, String nome, String titulo) {
        return selecionar(acesso, titulo, nome, "SELECT ID_MATERIAL, NOME FROM ESTOQUE_MATERIAL WHERE NOME CONTAINING ?"
                + " ORDER BY NOME", nome);
    }

    /** Nome do material, ou null; zeros à esquerda do código não contam ("42" acha "0000042"). */
    public static String buscarNomeItem(Acesso acesso, String codigo) {
        String cod = codigo.trim().replaceFirst("^0+(?=.)", "");
        return (String) primeiro(acesso.getConexao(), "SELECT NOME FROM ESTOQUE_MATERIAL"
                + " WHERE ID_MATERIAL = ? OR TRIM(LEADING '0' FROM ID_MATERIAL) = ?", codigo.trim(), cod);
    }

    /** Escolhe, entre os requisitantes já usados em RCMS, um que contenha o texto; null se nenhum. */
    public static String buscarNomeRequerenteRCMS(Acesso acesso, String texto, String titulo) {
        String[] r = selecionar(acesso, titulo, texto, "SELECT DISTINCT REQUERENTE FROM RCMS WHERE REQUERENTE CONTAINING ?"
                + " ORDER BY 1", texto);
        return r == null ? null : r[0];
    }

    public static String buscarNomeFornecedor(Acesso acesso, String orgao, int id) {
        return (String) primeiro(acesso.getConexao(), "SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?",
                id, orgao);
    }

    /** Escolhe um fornecedor do órgão pelo nome: {código, nome} ou null. */
    public static String[] buscarFornecedor(Acesso acesso, String orgao, String nome, String titulo, boolean ignorado) {
        return selecionar(acesso, titulo, nome, "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ?"
                + " AND NOME CONTAINING ? ORDER BY NOME", orgao, nome);
    }

    /** {previsão dos meses mesIni..mesFim, OFs e RCMS em aberto da ficha no mesmo período}. */
    private static double[] cota(Connection c, String orgao, int exercicio, int id_ficha, int mesIni, int mesFim) {
        double prevista = dbl(primeiro(c, "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = ?"
                + " AND ID_EXERCICIO = ? AND ID_FICHA = ? AND MES BETWEEN ? AND ?", orgao, exercicio, id_ficha, mesIni, mesFim));
        LocalDate ini = LocalDate.of(exercicio, mesIni, 1);
        LocalDate fim = LocalDate.of(exercicio, mesFim, 1).plusMonths(1).minusDays(1);
        double rcms = dbl(primeiro(c, SQL_RCMS_ABERTO, orgao, exercicio, id_ficha, sqlDate(ini), sqlDate(fim)));
        return new double[]{prevista, gastoOfs(c, orgao, exercicio, id_ficha, ini, fim) + rcms};
    }

    /** Itens menos descontos das OFs não excluídas da ficha datadas no período. */
    private static double gastoOfs(Connection c, String orgao, int exercicio, int id_ficha, LocalDate ini, LocalDate fim) {
        Object[] p = {orgao, exercicio, id_ficha, sqlDate(ini), sqlDate(fim)};
        return dbl(primeiro(c, "SELECT SUM(I.VALOR) FROM COMPRA C JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA"
                + " AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO" + FILTRO_OFS, p))
                - dbl(primeiro(c, "SELECT SUM(C.VL_DESCONTO) FROM COMPRA C" + FILTRO_OFS, p));
    }

    /** "dd/MM/yyyy", ou um literal SQL como "'2024-03-05'". */
    private static LocalDate data(String data) {
        String s = data.replace("'", "").trim();
        return s.matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.parse(s.substring(0, 10))
                : LocalDate.parse(s, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static java.sql.Date sqlDate(LocalDate d) {
        return java.sql.Date.valueOf(d);
    }

    private static double dbl(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    private static String texto(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    private static void fechar(Connection c) {
        try {
            c.close();
        } catch (SQLException e) {
        }
    }

    /** O primeiro valor da primeira linha, ou null quando não há linha. */
    private static Object primeiro(Connection c, String sql, Object... params) {
        List<Object[]> l = Acesso.linhas(c, sql, params);
        return l.isEmpty() ? null : l.get(0)[0];
    }

    /**
     * Lista as linhas que casam com o nome digitado e devolve a escolhida como texto. Nome em branco
     * ou nenhuma linha dá null; uma única linha é devolvida sem abrir a janela. Na janela, Enter ou
     * duplo clique confirmam e Esc cancela.
     */
    private static String[] selecionar(Acesso acesso, String titulo, String nome, String sql, Object... params) {
        if (nome == null || nome.trim().isEmpty()) {
            return null;
        }
        final List<Object[]> linhas = Acesso.linhas(acesso.getConexao(), sql, params);
        if (linhas.size() <= 1) {
            return linhas.isEmpty() ? null : textos(linhas.get(0));
        }
        int n = linhas.get(0).length;
        DefaultTableModel modelo = new DefaultTableModel(n == 1 ? new Object[]{"Nome"} : new Object[]{"Código", "Nome"}, 0) {
            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return false;
            }
        };
        for (Object[] l : linhas) {
            modelo.addRow(textos(l));
        }
        final JTable tabela = new JTable(modelo);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.setRowSelectionInterval(0, 0);
        if (n > 1) {
            tabela.getColumnModel().getColumn(0).setMaxWidth(90);
        }
        final JDialog dlg = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), titulo,
                Dialog.ModalityType.APPLICATION_MODAL);
        final int[] escolhida = {-1};
        final Action ok = new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                escolhida[0] = tabela.getSelectedRow();
                dlg.dispose();
            }
        };
        Action cancelar = new AbstractAction("Cancelar") {
            public void actionPerformed(ActionEvent e) {
                dlg.dispose();
            }
        };
        tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        tabela.getActionMap().put("ok", ok);
        dlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        dlg.getRootPane().getActionMap().put("cancelar", cancelar);
        tabela.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    ok.actionPerformed(null);
                }
            }
        });
        JScrollPane rolagem = new JScrollPane(tabela);
        JButton btnOk = new JButton(ok);
        JButton btnCancelar = new JButton(cancelar);
        GroupLayout layout = new GroupLayout(dlg.getContentPane());
        dlg.getContentPane().setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(rolagem, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .add(layout.createSequentialGroup().add(btnOk).add(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .add(rolagem, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnOk).add(btnCancelar)));
        layout.linkSize(new Component[]{btnOk, btnCancelar});
        dlg.pack();
        dlg.setLocationRelativeTo(dlg.getOwner());
        dlg.setVisible(true);
        return escolhida[0] < 0 ? null : textos(linhas.get(escolhida[0]));
    }

    private static String[] textos(Object[] linha) {
        String[] t = new String[linha.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = texto(linha[i]);
        }
        return t;
    }
}
