/*
 * Prints or previews purchase-order documents through RptOrdem for the non-deleted orders in a
 * number range and a date period. imprimir validates the period and appends a WHERE to the shared
 * sql field, which selects one row per order item with its budget, supplier, requisition and
 * delivery data. It then hands that SQL to RptOrdem with the printing options stored at
 * construction. DlgExportarOFPorFornecedor appends its own WHERE to the same sql field, so the
 * field must stay without a WHERE and keep C as the alias of COMPRA.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.DlgImpressao;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptOrdem;

/**
 * Emissão de OFs: o documento da OF (RptOrdem) das OFs não excluídas numa faixa de números e
 * num período. F5 cancela, F6 imprime e F7 visualiza.
 */
public class DlgImprimirCompra extends DlgImpressao {

    /** SELECT do documento da OF, uma linha por item (COMPRA é C), sem WHERE. */
    public static String sql = "SELECT C.ID_COMPRA, C.ID_EXERCICIO, C.DATA, C.TIPO_COMPRA, C.ID_FICHA, C.ID_RCMS, C.ID_PROCESSO,\n"
            + "C.ID_LICITACAO, MO.NOME AS MODALIDADE, C.ATA_REGISTRO, C.ID_CONTRATO,\n"
            + "COALESCE(C.ID_PRAZO || ' - ' || CP.DESCRICAO, R.PRAZO) AS PRAZO, C.PREV_PGTO, C.VL_DESCONTO, C.VL_IPI,\n"
            + "C.OBSERVACAO, R.OBSERVACAO AS OBS_RCMS, R.PLACA_VEICULO, R.REQUERENTE, C.PCA, C.MEM, DE.NOME AS DESTINO,\n"
            + "ES.LOCAL_ENTREGA, D.ID_DESPESA, D.NOME AS DESPESA, S.ID_DESPESA AS ID_SUBELEMENTO, S.NOME AS SUBELEMENTO,\n"
            + "U.ID_UNIDADE, U.NOME AS UNIDADE, E.ID_UNIDADE AS ID_EXECUTORA, E.NOME AS EXECUTORA, RC.ID_RECURSO,\n"
            + "RC.NOME AS RECURSO, PR.ID_PROJETO, PR.NOME AS PROJETO, F.ID_FORNECEDOR, F.NOME AS FORNECEDOR, F.CPF_CNPJ,\n"
            + "F.INS_MUNICIPAL, F.INS_ESTADUAL, F.ENDERECO, F.NUMERO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CEP, F.FONE_DDD,\n"
            + "F.FONE, F.E_MAIL, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, I.ID_ITEMCOMPRA, I.ID_MATERIAL,\n"
            + "I.DESCRICAO, I.UNIDADE AS UN_ITEM, I.QUANTIDADE, I.VL_UNITARIO, I.VALOR\n"
            + "FROM COMPRA C\n"
            + "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "LEFT JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
            + "LEFT JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_RECURSO RC ON RC.ID_RECURSO = FH.ID_APLICACAO\n"
            + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO\n"
            + "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE\n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO\n"
            + "LEFT JOIN LICITACAO_MODALIDADE MO ON MO.ID_MODALIDADE = C.ID_MODALIDADE";

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    private final String login;
    private final String rodape;
    private final boolean utilizarCondPgto;
    private final boolean modelo2OF;
    private final boolean prazoPgto;
    private final boolean imprimirRecibo;
    private final boolean variasAssinaturas;
    private final boolean entregaOf;
    /**
     * The only non-final option; callers change it through setArredondarTotal after construction.
     */
    private boolean arredondarTotal;
    /**
     * Field initializers run before the constructor body, so these fields are ready when the
     * constructor fills the dates and initComponents lays them out.
     */
    private final EddyNumericField txtOf1 = numero();
    private final EddyNumericField txtOf2 = numero();
    private final EddyFormattedTextField txtData1 = data();
    private final EddyFormattedTextField txtData2 = data();

    public DlgImprimirCompra(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto,
            boolean imprimirRecibo, boolean variasAssinaturas, boolean entregaOf, boolean cadPCAMEM) {
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.login = login;
        this.rodape = rodape;
        this.utilizarCondPgto = utilizarCondPgto;
        this.modelo2OF = modelo2OF;
        this.prazoPgto = prazoPgto;
        this.imprimirRecibo = imprimirRecibo;
        this.variasAssinaturas = variasAssinaturas;
        this.entregaOf = entregaOf;
        setTitle("Emissão de OFs");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The default period is the whole exercício; the OF range starts blank, meaning no limit
        // on either side.
        txtData1.setText("01/01/" + exercicio);
        txtData2.setText("31/12/" + exercicio);
        initComponents();
        // pack comes before centralizar, so the dialog has its final size when it is positioned.
        pack();
        centralizar();
    }

    /** Preenche a faixa com a OF dada. */
    public void setId_of(String valor) {
        // Both ends get the same number, so the range selects exactly that order, e.g. "15" yields
        // ID_COMPRA >= 15 AND ID_COMPRA <= 15.
        txtOf1.setText(valor);
        txtOf2.setText(valor);
    }

    public void setArredondarTotal(boolean valor) {
        // Read when imprimir builds the report, so it takes effect only if set before F6 or F7 is
        // pressed.
        arredondarTotal = valor;
    }

    @Override
    protected void imprimir(boolean visualizar) {
        // Invalid dates stop here with a warning, and the dialog stays open.
        if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
            Util.mensagemAlerta("Informe um período válido!");
            return;
        }
        // Literal SQL that starts with a newline so it follows the joins of sql; the date literals
        // come from Util.parseSqlDate.
        String where = "\nWHERE C.ID_ORGAO = " + Util.quotarStr(orgao) + " AND C.ID_EXERCICIO = " + exercicio
                + " AND C.EXCLUIDA = 'N' AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText())
                + " AND " + Util.parseSqlDate(txtData2.getText());
        // A blank field leaves that side open, e.g. only the first field set to 10 gives every
        // order from 10 up in the period. Util.extrairInteiro turns the text into an integer
        // before it is inserted.
        if (!txtOf1.getText().trim().isEmpty()) {
            where += " AND C.ID_COMPRA >= " + Util.extrairInteiro(txtOf1.getText());
        }
        if (!txtOf2.getText().trim().isEmpty()) {
            where += " AND C.ID_COMPRA <= " + Util.extrairInteiro(txtOf2.getText());
        }
        // RptOrdem takes the flags in the order condition of payment, payment term, model 2,
        // delivery, several signatures, which differs from the field order here, so match them by
        // position when editing.
        RptOrdem rpt = new RptOrdem(acesso, visualizar, sql + where, exercicio, orgao, login, rodape, this,
                utilizarCondPgto, prazoPgto, modelo2OF, entregaOf, variasAssinaturas);
        rpt.setImprimirRecibo(imprimirRecibo);
        // Both options are applied after construction and before exibirRelatorio renders the
        // report.
        rpt.setArredondarTotal(arredondarTotal);
        rpt.exibirRelatorio();
        // The dialog closes right after exibirRelatorio returns.
        dispose();
    }

    /**
     * An integer-only field with an empty decimal format, used for the OF numbers.
     */
    private static EddyNumericField numero() {
        EddyNumericField f = new EddyNumericField();
        f.setDecimalFormat("");
        f.setIntegerOnly(true);
        return f;
    }

    private static EddyFormattedTextField data() {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setMask("##/##/####");
        f.setForeground(Color.BLUE);
        return f;
    }

    /**
     * The body is a two-row grid, with the OF range above the period, built with GroupLayout and
     * placed in the center. The base class's button panel goes at the bottom.
     */
    private void initComponents() {
        cabecalho("EMISSÃO DE ORDENS DE FORNECIMENTO", "Informe as OFs e o período para emissão");

        JPanel pnlCorpo = new JPanel();
        JLabel lblOf = new JLabel("OF:");
        JLabel lblA1 = new JLabel("à");
        JLabel lblData = new JLabel("Período:");
        JLabel lblA2 = new JLabel("à");
        GroupLayout l = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        // Four columns: right-aligned labels, the start fields fixed at 90 pixels, the "à" labels,
        // and the end fields also fixed at 90 pixels.
        l.setHorizontalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.TRAILING).add(lblOf).add(lblData))
                .add(l.createParallelGroup().add(txtOf1, 90, 90, 90).add(txtData1, 90, 90, 90))
                .add(l.createParallelGroup().add(lblA1).add(lblA2))
                .add(l.createParallelGroup().add(txtOf2, 90, 90, 90).add(txtData2, 90, 90, 90)));
        // Each row aligns its label, its two fields and its "à" on a common baseline.
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblOf).add(txtOf1).add(lblA1).add(txtOf2))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblData).add(txtData1).add(lblA2).add(txtData2)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBotoes = botoes();
        // A one-pixel top border separates the buttons from the body.
        pnlBotoes.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(183, 206, 228)));
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    }
}
