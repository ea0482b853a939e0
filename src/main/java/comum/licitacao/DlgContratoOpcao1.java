/*
 * Prints one contract of the órgão, chosen from a combo box. The constructor loads only top-level
 * contracts into the combo; each is shown by formatted number and supplier but keyed by the raw
 * ID_CONTRATO. imprimir reads that contract and its supplier again and collects its amendments,
 * the rows whose ID_PARENTE is the contract. It adds their values to the contract's, fills the
 * RptContrato parameters and emits the report, closing the dialog only after a successful
 * emission.
 */
package comum.licitacao;

import componente.Acesso;
import componente.CampoValor;
import componente.DlgImpressao;
import componente.Util;

import comum.contrato.RptContrato;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

/** Imprime os dados de um contrato do órgão: fornecedor, objeto, valor, vigência e aditivos. */
public class DlgContratoOpcao1 extends DlgImpressao {

    private final Acesso acesso;
    private final String orgao;
    private final String login;
    private final String rodape;
    private final JComboBox<CampoValor> cbContrato = new JComboBox<CampoValor>();

    public DlgContratoOpcao1(Acesso acesso, String titulo, String orgao, String login, String rodape) {
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        this.login = login;
        this.rodape = rodape;
        setTitle(titulo);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // COALESCE turns a null parent into '', so rows with a null or empty ID_PARENTE count as
        // contracts and amendments stay out of the list.
        for (Object[] c : Acesso.linhas(acesso.getConexao(), "SELECT C.ID_CONTRATO, F.NOME FROM CONTABIL_CONTRATO C"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_ORGAO = ? AND COALESCE(C.ID_PARENTE, '') = '' ORDER BY C.ID_CONTRATO", orgao)) {
            // The label uses the formatted number, while the id keeps the raw ID_CONTRATO that
            // imprimir binds in its queries.
            cbContrato.addItem(new CampoValor(RptContrato.numero((String) c[0]) + " - " + Util.extrairStr(c[1]), (String) c[0]));
        }
        JLabel lblContrato = new JLabel("Contrato:");
        JSeparator sep = new JSeparator();
        JPanel botoes = botoes();
        GroupLayout l = new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup()
                .add(l.createSequentialGroup().add(lblContrato).add(cbContrato, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE))
                .add(sep)
                .add(botoes));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblContrato).add(cbContrato))
                .add(sep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(botoes));
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    protected void imprimir(boolean visualizar) {
        // An empty combo has no selection, so only the alert is shown.
        if (cbContrato.getSelectedItem() == null) {
            Util.mensagemAlerta("Nenhum contrato cadastrado.");
            return;
        }
        String id = ((CampoValor) cbContrato.getSelectedItem()).getId();
        // The contract is read again at print time, so the report shows the values stored now, not
        // those from when the combo was filled.
        Object[] c = Acesso.linhas(acesso.getConexao(), "SELECT C.ID_PROCESSO, C.OBJETO, C.DIRETORIA, C.DT_INICIO, C.DT_TERMINO,"
                + " COALESCE(C.VALOR, 0), F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ, F.ENDERECO, F.NUMERO, F.BAIRRO, F.CIDADE, F.ESTADO"
                + " FROM CONTABIL_CONTRATO C LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_ORGAO = ? AND C.ID_CONTRATO = ?", orgao, id).get(0);
        List<Aditivo> aditivos = new ArrayList<Aditivo>();
        // The total starts from the contract value, 0 when null, and adds each amendment. A
        // contract of 10000 with amendments of 2000 and 500 gives 12500, while "valor" keeps
        // 10000.
        double total = Util.extrairDouble(c[5]);
        for (Object[] a : Acesso.linhas(acesso.getConexao(), "SELECT ID_CONTRATO, OBJETO, DT_INICIO, DT_TERMINO, COALESCE(VALOR, 0)"
                + " FROM CONTABIL_CONTRATO WHERE ID_ORGAO = ? AND ID_PARENTE = ? ORDER BY ID_CONTRATO", orgao, id)) {
            aditivos.add(new Aditivo(a));
            total += Util.extrairDouble(a[4]);
        }
        // Each part after the street is added with its separator only when it is not null. For
        // example, street "Rua A", number 10, no district, city "Cidade" and state "SP" give "Rua
        // A, 10 - Cidade/SP".
        String endereco = Util.extrairStr(c[9]) + (c[10] == null ? "" : ", " + c[10]) + (c[11] == null ? "" : " - " + c[11])
                + (c[12] == null ? "" : " - " + c[12]) + (c[13] == null ? "" : "/" + c[13]);
        RptContrato rpt = new RptContrato(acesso, orgao, login, "CONTRATO Nº " + RptContrato.numero(id), "contrato_dados",
                aditivos, this);
        rpt.put("empresa", rodape);
        rpt.put("processo", c[0]);
        rpt.put("objeto", c[1]);
        rpt.put("diretoria", c[2]);
        // Both vigência dates are converted to the Brazilian date format and joined with " a ".
        rpt.put("vigencia", Util.parseSqlToBrDate(c[3]) + " a " + Util.parseSqlToBrDate(c[4]));
        rpt.put("valor", Util.extrairDouble(c[5]));
        // The supplier comes from a LEFT JOIN, so with no matching row this field is empty instead
        // of showing two nulls.
        rpt.put("fornecedor", c[6] == null ? "" : c[6] + " - " + c[7]);
        rpt.put("cnpj", c[8]);
        rpt.put("endereco", endereco);
        rpt.put("total", total);
        try {
            rpt.emitir(visualizar);
            // Disposed only after a successful emission; on failure the error is shown and the
            // dialog stays open.
            dispose();
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório!", e);
        }
    }

    /** Um aditivo do contrato (getters lidos pelo modelo). */
    public static class Aditivo {

        private final String numero;
        private final String objeto;
        private final String vigencia;
        private final Double valor;

        /**
         * Reads a row in the column order of the amendment query: ID_CONTRATO, OBJETO, DT_INICIO,
         * DT_TERMINO and the value, which is already 0 when null.
         */
        Aditivo(Object[] a) {
            numero = RptContrato.numero((String) a[0]);
            objeto = (String) a[1];
            vigencia = Util.parseSqlToBrDate(a[2]) + " a " + Util.parseSqlToBrDate(a[3]);
            valor = Util.extrairDouble(a[4]);
        }

        public String getNumero() {
            return numero;
        }

        public String getObjeto() {
            return objeto;
        }

        public String getVigencia() {
            return vigencia;
        }

        public Double getValor() {
            return valor;
        }
    }
}
