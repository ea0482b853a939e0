/*
 * Prints or previews a purchase request, or an annulment of one, through RptPedido for the number
 * typed in. The anulacao flag set at construction picks the tables, the id column and the labels.
 * imprimir builds one SQL with a row per request item and checks that it returns rows. It then
 * passes the same SQL to the report.
 */
package comum;

import componente.Acesso;
import componente.EddyNumericField;
import componente.DlgImpressao;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptPedido;

/**
 * Pede o número do pedido de compra (já preenchido com o selecionado) e o imprime (F6) ou
 * visualiza (F7) pelo RptPedido, com o mesmo SQL da impressão após salvar o pedido.
 */
public class DlgImprimirPedido extends DlgImpressao {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    private final String login;
    private final String rodape;
    private final boolean variasAssinaturas;
    /**
     * Fixed at construction; it switches the tables, the id column, the join condition, the labels
     * and the report's annulment mode.
     */
    private final boolean anulacao;
    private final EddyNumericField txtPedido = new EddyNumericField();

    public DlgImprimirPedido(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        // A plain request printed with a single signature.
        this(acesso, orgao, exercicio, login, rodape, false, false);
    }

    /**
     * The Boolean is unboxed when passed to the boolean constructor, so null throws
     * NullPointerException.
     */
    public DlgImprimirPedido(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            Boolean variasAssinaturas) {
        this(acesso, orgao, exercicio, login, rodape, variasAssinaturas, false);
    }

    /** Com anulacao true, a anulação de pedido (COMPRA_PEDIDO_ANULADO). */
    DlgImprimirPedido(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            boolean variasAssinaturas, boolean anulacao) {
        // Package-private, so only classes in this package can choose annulment mode directly.
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.login = login;
        this.rodape = rodape;
        this.variasAssinaturas = variasAssinaturas;
        this.anulacao = anulacao;
        // anulacao is already set here, so initComponents picks the matching header and label.
        initComponents();
        setLocationRelativeTo(null);
    }

    /** Número do pedido (ou da anulação) a imprimir. */
    public void setId_of(String valor) {
        // Only fills the field; nothing is queried until F6 or F7.
        txtPedido.setText(valor);
    }

    @Override
    protected void imprimir(boolean visualizar) {
        // Dots are removed before parsing, e.g. "1.234" becomes 1234.
        int numero = Util.extrairInteiro(Util.desmascarar(".", txtPedido.getText()));
        String t = anulacao ? "COMPRA_PEDIDO_ANULADO" : "COMPRA_PEDIDO";
        String id = anulacao ? "ID_PEDIDO_ANULADO" : "ID_PEDIDO";
        // The inner joins keep only order items that belong to the given request. For annulments
        // the request join does not compare ID_ORGAO, but the orders are still limited to this
        // órgão, this exercício and non-deleted status.
        String sql = "SELECT CP." + id + ", CP.DATA, CP.REQUISITANTE, C.ID_COMPRA,\n"
                + "F.NOME, F.ENDERECO, F.CIDADE, C.ID_RCMS, F.FONE_DDD, F.FONE, \n"
                + "CPI.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, IC.DESCRICAO, CPI.VL_UNITARIO,  CP.ID_RCMS, CP.ID_PROCESSO, CP.OBSERVACAO, CP.ID_PEDIDO_OF, CP.ID_PROCESSO \n"
                + "FROM COMPRA C\n"
                + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                + "INNER JOIN " + t + "_ITEM CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA) \n"
                + "INNER JOIN " + t + " CP ON (CPI." + id + " = CP." + id + " AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO"
                + (anulacao ? ") " : " AND CPI.ID_ORGAO = CP.ID_ORGAO) ")
                + "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(orgao) + " AND C.ID_EXERCICIO = " + exercicio + '\n'
                + " AND CP." + id + "=" + numero + " ORDER BY 1";
        // Runs the query once just to count rows, so an unknown number shows a warning and leaves
        // the dialog open.
        if (acesso.newQuery(sql).getRowCount() == 0) {
            Util.mensagemAlerta(anulacao ? "Anulação não encontrada!" : "Pedido não encontrado!");
            return;
        }
        // The report receives exactly the SQL that was just checked.
        RptPedido rpt = new RptPedido(acesso, visualizar, sql, exercicio, orgao, login, rodape);
        rpt.setAnulacao(anulacao);
        rpt.setVariasAssinaturas(variasAssinaturas);
        rpt.exibirRelatorio();
        dispose();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        cabecalho(anulacao ? "ANULAÇÃO DE PEDIDO DE COMPRA" : "PEDIDO DE COMPRA",
                anulacao ? "Informe o número da anulação" : "Informe o número do pedido");

        JPanel pnlCorpo = new JPanel();
        JLabel labPedido = new JLabel(anulacao ? "Nº da Anulação:" : "Nº do Pedido:");
        // Font style 0 is plain; the 1 used below is bold.
        labPedido.setFont(new Font("Dialog", 0, 11));
        // Integer-only with an empty decimal format.
        txtPedido.setDecimalFormat("");
        txtPedido.setIntegerOnly(true);
        txtPedido.setForeground(new Color(0, 0, 255));
        txtPedido.setFont(new Font("Dialog", 1, 11));
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        layout.setAutocreateContainerGaps(true);
        layout.setAutocreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .add(labPedido).add(txtPedido, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.BASELINE).add(labPedido).add(txtPedido));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        getContentPane().add(botoes(), BorderLayout.SOUTH);
        pack();
    }
}
