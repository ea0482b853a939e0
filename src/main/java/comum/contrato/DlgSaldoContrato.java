/*
 * Print dialog with two uses chosen by saldo: a contract balance report, or a check of which
 * contracts are active or inactive. saldos runs SQL_SALDO and wraps each row in Linha. Linha keeps
 * the formatted dates, the active flag and the amounts, and computes the balance rounded to cents.
 * FrmConsultaSaldoContrato uses the same method. imprimir loads every contract with an empty
 * search, filters it by the situation combo and the negatives-only option, and passes the list to
 * RptContrato. disableItens lets a caller lock the dialog to one listing.
 */
package comum.contrato;

import componente.Acesso;
import componente.DlgImpressao;
import componente.Util;

import java.awt.Frame;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

/**
 * Relatório de saldo dos contratos do órgão (opcao true) ou conferência dos contratos ativos e
 * inativos (opcao false). Saldo = valor + aditivos - OFs - empenhos sem OF.
 */
public class DlgSaldoContrato extends DlgImpressao {

    /**
     * Contratos (sem ID_PARENTE) do órgão com número começando por ou fornecedor contendo o texto
     * buscado. Aditivos são as linhas com ID_PARENTE = o contrato; o término é o maior entre o do
     * contrato e os dos aditivos. OFs não excluídas valem os itens menos o desconto; os empenhos
     * (EMO menos EOA) contam só quando não vêm de uma OF, que já foi somada.
     */
    private static final String SQL_SALDO = "SELECT C.ID_CONTRATO, F.NOME, C.OBJETO, C.DT_INICIO,"
            + " (SELECT MAX(X.DT_TERMINO) FROM CONTABIL_CONTRATO X WHERE X.ID_ORGAO = C.ID_ORGAO"
            + " AND (X.ID_CONTRATO = C.ID_CONTRATO OR X.ID_PARENTE = C.ID_CONTRATO)),"
            + " COALESCE(C.VALOR, 0),"
            + " (SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_CONTRATO A WHERE A.ID_ORGAO = C.ID_ORGAO AND A.ID_PARENTE = C.ID_CONTRATO),"
            + " (SELECT COALESCE(SUM(I.VALOR), 0) FROM COMPRA O JOIN COMPRA_ITEM I ON I.ID_COMPRA = O.ID_COMPRA"
            + " AND I.ID_EXERCICIO = O.ID_EXERCICIO AND I.ID_ORGAO = O.ID_ORGAO"
            + " WHERE O.ID_ORGAO = C.ID_ORGAO AND O.ID_CONTRATO = C.ID_CONTRATO AND COALESCE(O.EXCLUIDA, 'N') <> 'S')"
            + " - (SELECT COALESCE(SUM(O.VL_DESCONTO), 0) FROM COMPRA O"
            + " WHERE O.ID_ORGAO = C.ID_ORGAO AND O.ID_CONTRATO = C.ID_CONTRATO AND COALESCE(O.EXCLUIDA, 'N') <> 'S'),"
            + " (SELECT COALESCE(SUM(E.VALOR), 0) FROM CONTABIL_EMPENHO E WHERE E.ID_ORGAO = C.ID_ORGAO"
            + " AND E.ID_CONTRATO = C.ID_CONTRATO AND COALESCE(E.ID_COMPRA, 0) = 0 AND E.TIPO_DESPESA IN ('EMO', 'EOA'))"
            + " FROM CONTABIL_CONTRATO C LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
            + " WHERE C.ID_ORGAO = ? AND COALESCE(C.ID_PARENTE, '') = ''"
            + " AND (C.ID_CONTRATO STARTING WITH CAST(? AS VARCHAR(200)) OR F.NOME CONTAINING CAST(? AS VARCHAR(200))) ORDER BY C.ID_CONTRATO";

    private final Acesso acesso;
    private final String orgao;
    private final String usuario;
    /**
     * saldo picks the window title, the report title and the Jasper template.
     */
    private final boolean saldo;
    /**
     * imprimir reads the selected index: 0 all, 1 active only, 2 inactive only. The item order
     * must stay as it is.
     */
    private final JComboBox<String> cbSituacao = new JComboBox<String>(new DefaultComboBoxModel<String>(
            new String[]{"Todos", "Ativos", "Inativos"}));
    private final JRadioButton rbTodos = new JRadioButton("Todos os contratos", true);
    private final JRadioButton rbNegativos = new JRadioButton("Somente saldos negativos");

    public DlgSaldoContrato(Frame parent, Acesso acesso, String orgao, String usuario, boolean saldo) {
        super(parent);
        this.acesso = acesso;
        this.orgao = orgao;
        this.usuario = usuario;
        this.saldo = saldo;
        setTitle(saldo ? "Saldo de Contrato" : "Conferência de Contratos Ativos/Inativos");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The group makes the two listing options mutually exclusive.
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rbTodos);
        grupo.add(rbNegativos);
        JLabel lblSituacao = new JLabel("Situação:");
        JSeparator sep = new JSeparator();
        JPanel botoes = botoes();
        GroupLayout l = new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup()
                .add(l.createSequentialGroup().add(lblSituacao).add(cbSituacao, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .add(l.createSequentialGroup().add(rbTodos).add(rbNegativos))
                .add(sep)
                .add(botoes));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblSituacao).add(cbSituacao))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(rbTodos).add(rbNegativos))
                .add(sep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(botoes));
        pack();
        setLocationRelativeTo(parent);
    }

    /** Desabilita a opção de listagem dada (0 todos, 1 negativos) e marca a outra. */
    public void disableItens(int valor) {
        (valor == 0 ? rbTodos : rbNegativos).setEnabled(false);
        (valor == 0 ? rbNegativos : rbTodos).setSelected(true);
        if (valor == 0) {
            setTitle("Verificação de Saldos Negativos");
        }
    }

    @Override
    protected void imprimir(boolean visualizar) {
        int situacao = cbSituacao.getSelectedIndex();
        List<Linha> lista = new ArrayList<Linha>();
        // The empty search means only the combo and the radio buttons narrow the list.
        for (Linha c : saldos(acesso, orgao, "")) {
            // A row is dropped if it has the wrong situation for the combo, or if negatives are
            // asked for and its rounded balance is not below zero.
            if ((situacao == 1 && !c.ativo) || (situacao == 2 && c.ativo) || (rbNegativos.isSelected() && !c.isNegativo())) {
                continue;
            }
            lista.add(c);
        }
        // With nothing to print, a warning is shown and the dialog stays open so the filters can
        // be changed.
        if (lista.isEmpty()) {
            Util.mensagemAlerta("Nenhum contrato encontrado.");
            return;
        }
        String titulo = !saldo ? "CONFERÊNCIA DE CONTRATOS ATIVOS/INATIVOS"
                : rbNegativos.isSelected() ? "CONTRATOS COM SALDO NEGATIVO" : "SALDO DE CONTRATOS";
        // A chosen situation is appended to the title in upper case, for example "SALDO DE
        // CONTRATOS - ATIVOS".
        if (situacao > 0) {
            titulo += " - " + cbSituacao.getSelectedItem().toString().toUpperCase();
        }
        try {
            new RptContrato(acesso, orgao, usuario, titulo, saldo ? "saldo_contrato" : "contrato_situacao", lista, this)
                    .emitir(visualizar);
            // The dialog is disposed only after the report is produced. On failure it stays open
            // and shows the error.
            dispose();
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório!", e);
        }
    }

    /** O saldo de cada contrato do órgão cujo número começa por, ou fornecedor contém, busca. */
    public static List<Linha> saldos(Acesso acesso, String orgao, String busca) {
        List<Linha> lista = new ArrayList<Linha>();
        // Parameters in order: organ, number prefix with slashes removed (typed "12/" matches the
        // unmasked "12..."), and supplier text as typed.
        for (Object[] l : Acesso.linhas(acesso.getConexao(), SQL_SALDO, orgao, busca.replace("/", ""), busca)) {
            lista.add(new Linha(l));
        }
        return lista;
    }

    /** Uma linha do relatório (getters lidos pelo modelo). */
    public static class Linha {

        private final String contrato;
        private final String fornecedor;
        private final String objeto;
        private final String inicio;
        private final String termino;
        private final boolean ativo;
        private final double valor;
        private final double aditivo;
        private final double ofs;
        private final double empenhos;

        Linha(Object[] l) {
            // The stored number is masked for display by RptContrato.numero.
            contrato = RptContrato.numero((String) l[0]);
            fornecedor = (String) l[1];
            objeto = (String) l[2];
            inicio = Util.parseSqlToBrDate(l[3]);
            termino = Util.parseSqlToBrDate(l[4]);
            // l[4] is the latest end date across the contract and its addenda. A contract is
            // active when there is no end date or it is today or later. A past date makes it
            // inactive.
            ativo = l[4] == null || !((java.sql.Date) l[4]).toLocalDate().isBefore(LocalDate.now());
            valor = Util.extrairDouble(l[5]);
            aditivo = Util.extrairDouble(l[6]);
            ofs = Util.extrairDouble(l[7]);
            empenhos = Util.extrairDouble(l[8]);
        }

        public String getContrato() {
            return contrato;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public String getObjeto() {
            return objeto;
        }

        public String getInicio() {
            return inicio;
        }

        public String getTermino() {
            return termino;
        }

        public String getSituacao() {
            return ativo ? "ATIVO" : "INATIVO";
        }

        /**
         * The getters return wrapper types, and the report data source reads the bean fields
         * through them.
         */
        public Double getValor() {
            return valor;
        }

        public Double getAditivo() {
            return aditivo;
        }

        public Double getOfs() {
            return ofs;
        }

        public Double getEmpenhos() {
            return empenhos;
        }

        public Double getSaldo() {
            // The raw sum is rounded to cents. For example, 1000 + 250.5 - 800.25 - 100.125 =
            // 350.125, times 100 is 35012.5, which rounds to 35013, giving 350.13.
            return Math.round((valor + aditivo - ofs - empenhos) * 100) / 100.0;
        }

        public boolean isNegativo() {
            // The test uses the rounded value, so a residue such as -0.004 becomes 0.0 and does
            // not count as negative.
            return getSaldo() < 0;
        }
    }
}
