/*
 * Read-only panel for one requisition. The constructor builds a form of non-editable text fields,
 * two per row, from ROTULOS, plus an items table, a supplier-quotes table and an unblock button.
 * It then calls carregar to fill them from three queries keyed by chave. The only write is
 * desbloquear, which clears the BLOQUEADO flag, reloads the panel and notifies the callback.
 * carregar and setPodeDesbloquear both set the button visible when the loaded blocked flag and the
 * permission are both true.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * A requisição (RCMS) para consulta, como a Autorização de RCMS a abre: cabeçalho, itens e cotações
 * dos fornecedores, sem edição. Quem tem a permissão "Desbloquear RCMS" pode desbloquear uma RCMS
 * bloqueada para análise.
 */
public class RCMSCad extends JPanel {

    /**
     * Sixteen labels laid out two per row. Their order must match the sixteen values carregar
     * builds, because it fills campos by the same index.
     */
    private static final String[] ROTULOS = {"RCMS nº:", "Data:", "Destino:", "Requerente:", "Ficha:", "Sub-elemento:",
        "Modalidade:", "Processo:", "Licitação:", "Ata de registro:", "Contrato:", "Prazo:", "Prev. pagamento:", "Situação:",
        "Observação:", "Motivo exclusão:"};
    /**
     * carregar reads these columns by position, o[0] to o[22]. Adding or moving a selected column
     * shifts every index there. The sub-element joins straight on R.ID_SUBELEMENTO, while the
     * ficha's expense goes through CONTABIL_FICHA_DESPESA.
     */
    private static final String SQL = "SELECT R.ID_RCMS, R.DATA, D.NOME, R.REQUERENTE, R.ID_FICHA, DP.ID_DESPESA, DP.NOME,\n"
            + " S.ID_DESPESA, S.NOME, R.ID_MODALIDADE, M.NOME, R.ID_PROCESSO, R.ID_LICITACAO, R.ATA_REGISTRO, R.ID_CONTRATO,\n"
            + " R.PRAZO, R.PREVISAOPAG, R.EXCLUIDA, R.BAIXA, R.AUTORIZADO, R.BLOQUEADO, R.OBSERVACAO, R.JUSTIFICATIVA_ADM\n"
            + "FROM RCMS R\n"
            + "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "LEFT JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = R.ID_SUBELEMENTO\n"
            + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = R.ID_MODALIDADE\n"
            + "WHERE R.ID_RCMS = ? AND R.ID_ORGAO = ? AND R.ID_EXERCICIO = ?";

    private final Acesso acesso;
    /**
     * Parameter order for every query here and for the UPDATE: ID_RCMS as Integer, then orgao,
     * then exercicio, matching each statement's three placeholders.
     */
    private final Object[] chave;
    private final JTextField[] campos = new JTextField[ROTULOS.length];
    private final DefaultTableModel itens = modelo("Qtde", "Unid.", "Código", "Descrição");
    private final DefaultTableModel cotacoes = modelo("Fornecedor", "Item", "Vl. unitário", "Valor", "Vencedor");
    private final JButton btnDesbloquear = new JButton("Desbloquear RCMS");
    /**
     * Set by carregar when BLOQUEADO is "S".
     */
    private boolean bloqueado;
    private boolean podeDesbloquear;
    private Callback callback;

    /**
     * chave é {ID_RCMS, exercício, órgão entre aspas}; a RCMS é lida com orgao e exercicio. Os demais
     * argumentos são as opções do cadastro de RCMS, que só pesam ao gravar e não mudam esta consulta.
     */
    public RCMSCad(Acesso acesso, String[] chave, String orgao, int exercicio, int id_estoque, boolean opcao1,
            boolean opcao2, String rodape, String usuario, String id_unidade, boolean administrador,
            boolean cotaMensal, String assinatura, String cargo, boolean cotaAnual, String competencia,
            boolean opcao3, String mensagem, boolean bloquearRcmsDataOF, boolean inserirPlaca,
            boolean verificarLicitaContrato, boolean verificarItensLicitacao, boolean naoVerificarDataContrato,
            boolean prazoPgto, boolean opcao4, boolean naoVerificarAta, boolean bloquearPrazo, int idSiops,
            boolean opcao5, boolean opcao6, boolean opcao7, boolean opcao8) {
        super(new BorderLayout());
        this.acesso = acesso;
        // chave[0] goes through Integer.valueOf, so a non-numeric first entry throws
        // NumberFormatException here, before any component is built.
        this.chave = new Object[]{Integer.valueOf(chave[0]), orgao, exercicio};

        JPanel cabecalho = new JPanel();
        GroupLayout l = new GroupLayout(cabecalho);
        cabecalho.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        // Four horizontal columns: label, field, label, field. In each row, pair j puts its label
        // in column 2j and its field in column 2j+1.
        GroupLayout.ParallelGroup[] colunas = new GroupLayout.ParallelGroup[4];
        for (int i = 0; i < 4; i++) {
            colunas[i] = l.createParallelGroup(GroupLayout.LEADING);
        }
        GroupLayout.SequentialGroup linhas = l.createSequentialGroup();
        // Steps by two and reads ROTULOS[i + 1], so ROTULOS needs an even length or the last row
        // goes out of bounds.
        for (int i = 0; i < ROTULOS.length; i += 2) {
            GroupLayout.ParallelGroup linha = l.createParallelGroup(GroupLayout.BASELINE);
            for (int j = 0; j < 2; j++) {
                JLabel rotulo = new JLabel(ROTULOS[i + j]);
                campos[i + j] = new JTextField();
                campos[i + j].setEditable(false);
                colunas[2 * j].add(rotulo);
                // Fields start at 200 px preferred width and can grow without limit, while labels
                // keep their natural size.
                colunas[2 * j + 1].add(campos[i + j], GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE);
                linha.add(rotulo).add(campos[i + j]);
            }
            linhas.add(linha);
        }
        l.setHorizontalGroup(l.createSequentialGroup().add(colunas[0]).add(colunas[1]).add(colunas[2]).add(colunas[3]));
        l.setVerticalGroup(linhas);
        add(cabecalho, BorderLayout.NORTH);

        // Two equal-height rows with a 4 px gap stack the items grid above the quotes grid.
        JPanel grades = new JPanel(new GridLayout(2, 1, 0, 4));
        // Each width goes to the column at the same position. grade indexes the column model by
        // position, so more widths than columns would throw.
        grades.add(grade("Itens", itens, 60, 50, 80, 500));
        grades.add(grade("Cotações dos fornecedores", cotacoes, 200, 250, 80, 80, 60));
        add(grades, BorderLayout.CENTER);

        btnDesbloquear.addActionListener(e -> desbloquear());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnDesbloquear);
        add(botoes, BorderLayout.SOUTH);
        carregar();
    }

    /**
     * Both tables are display-only, because every cell reports non-editable whatever its row or
     * column.
     */
    private static DefaultTableModel modelo(String... colunas) {
        return new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return false;
            }
        };
    }

    private static JScrollPane grade(String titulo, DefaultTableModel modelo, int... larguras) {
        JTable t = new JTable(modelo);
        for (int i = 0; i < larguras.length; i++) {
            t.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
        }
        JScrollPane s = new JScrollPane(t);
        s.setBorder(BorderFactory.createTitledBorder(titulo));
        return s;
    }

    private void carregar() {
        // If the requisition is not found, the fields keep their text, the tables keep their rows,
        // and bloqueado and the button are left as they were.
        List<Object[]> r = Acesso.linhas(acesso.getConexao(), SQL, chave);
        if (r.isEmpty()) {
            return;
        }
        Object[] o = r.get(0);
        // Only "S" counts as blocked, so null or any other value means not blocked.
        bloqueado = "S".equals(o[20]);
        // Composite values are blank when their key column is null. The ficha shows its number, "
        // - ", the masked expense code and the expense name. The situation text comes from
        // RptRcms.situacao, checking the excluded, closed, authorized and blocked flags in that
        // order.
        String[] v = {Util.extrairStr(o[0]), Util.parseSqlToBrDate(o[1]), Util.extrairStr(o[2]), Util.extrairStr(o[3]),
            o[4] == null ? "" : o[4] + " - " + Util.mascarar("#.#.##.##.##", Util.extrairStr(o[5])) + " " + Util.extrairStr(o[6]),
            o[7] == null ? "" : Util.extrairStr(o[7]) + " " + Util.extrairStr(o[8]),
            o[9] == null ? "" : o[9] + " - " + Util.extrairStr(o[10]), Util.extrairStr(o[11]), Util.extrairStr(o[12]),
            Util.extrairStr(o[13]), Util.extrairStr(o[14]), Util.extrairStr(o[15]),
            o[16] == null ? "" : o[16] + " dias após a entrega", RptRcms.situacao(o[17], o[18], o[19], o[20]),
            Util.extrairStr(o[21]), Util.extrairStr(o[22])};
        // v and campos have the same length, so index i pairs each value with its label.
        for (int i = 0; i < v.length; i++) {
            campos[i].setText(v[i]);
            // Moves the caret to 0 so long texts show their beginning.
            campos[i].setCaretPosition(0);
        }
        // Clears the rows before refilling, so the reload after desbloquear does not duplicate
        // lines.
        itens.setRowCount(0);
        for (Object[] i : Acesso.linhas(acesso.getConexao(), "SELECT QUANTIDADE, UNIDADE, ID_MATERIAL, DESCRICAO FROM RCMS_ITEM\n"
                + "WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_REGRCMS", chave)) {
            itens.addRow(new Object[]{Util.formatarDecimal("#,##0.####", Util.extrairDouble(i[0])), i[1],
                Util.mascarar("###.####", Util.extrairStr(i[2])), i[3]});
        }
        cotacoes.setRowCount(0);
        // One row per quote, sorted by item and then supplier name. The left join keeps quotes
        // whose supplier is not registered for this body, with a null name.
        for (Object[] c : Acesso.linhas(acesso.getConexao(), "SELECT F.NOME, I.DESCRICAO, I.QUANTIDADE, FI.VALOR, FI.VENCEDOR\n"
                + "FROM RCMS_FORNECE_ITEM FI\n"
                + "JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = FI.ID_FORNECEDOR AND F.ID_ORGAO = FI.ID_ORGAO\n"
                + "WHERE FI.ID_RCMS = ? AND FI.ID_ORGAO = ? AND FI.ID_EXERCICIO = ? ORDER BY I.ID_REGRCMS, F.NOME", chave)) {
            double qtd = Util.extrairDouble(c[2]), valor = Util.extrairDouble(c[3]);
            // The unit price is the quote total over the item quantity, so 150 over 3 shows 50
            // with two to four decimals, and a zero quantity shows 0. A winner flag of "S" shows
            // "Sim"; anything else, null included, shows "Não".
            cotacoes.addRow(new Object[]{c[0], c[1], Util.formatarDecimal("#,##0.00##", qtd == 0 ? 0 : valor / qtd),
                Util.parseSqlToBrFloat(valor), "S".equals(c[4]) ? "Sim" : "Não"});
        }
        // Recomputed on each load because unblocking changes bloqueado.
        btnDesbloquear.setVisible(bloqueado && podeDesbloquear);
    }

    private void desbloquear() {
        // Nothing is written unless the user confirms.
        if (!Util.confirmado("Deseja desbloquear a RCMS " + chave[0] + "?")) {
            return;
        }
        try (Connection c = acesso.novaTransacao();
                PreparedStatement st = c.prepareStatement("UPDATE RCMS SET BLOQUEADO = 'N' WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?")) {
            // Binds chave in its stored order to ID_RCMS, ID_ORGAO and ID_EXERCICIO.
            for (int i = 0; i < chave.length; i++) {
                st.setObject(i + 1, chave[i]);
            }
            st.executeUpdate();
            // Commits the update explicitly before the try closes the connection.
            c.commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao desbloquear RCMS!", ex);
            // On failure there is no reload and no callback.
            return;
        }
        // The reload reads the cleared flag, so the fields and button reflect it before the owner
        // is notified through the callback, if one was set.
        carregar();
        if (callback != null) {
            callback.acao();
        }
    }

    /** Só pesa ao gravar itens, o que esta consulta não faz. */
    public void setVerificarSaldoContrato(boolean valor) {
    }

    /** Só pesa ao gravar itens, o que esta consulta não faz. */
    public void setLimiteDispensaSubelemento(boolean valor) {
    }

    /** A permissão "Desbloquear RCMS": mostra o botão quando a RCMS está bloqueada. */
    public void setPodeDesbloquear(boolean valor) {
        podeDesbloquear = valor;
        // Recomputed here because carregar ran in the constructor while podeDesbloquear was still
        // false.
        btnDesbloquear.setVisible(bloqueado && podeDesbloquear);
    }

    /** A tela só abre neste modo: os dados ficam para consulta e só o desbloqueio grava. */
    public void setModoEdicaoSomente(boolean valor) {
    }

    /** Chamado depois de um desbloqueio gravado. */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
