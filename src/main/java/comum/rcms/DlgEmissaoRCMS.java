/*
 * Asks for an RCMS number or range and builds the requisition document report from it. The report
 * also receives the signature, position, message and printing flags given at construction. No
 * period is asked; printing, preview and the empty-report check are left to the base dialog.
 */
package comum.rcms;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

/** Pede o número da RCMS (ou uma faixa) e emite o documento da requisição (botão "Imprimir"). */
public class DlgEmissaoRCMS extends DlgImprimirRcmsBase {

    private final EddyNumericField txtNumero1 = campoNumero();
    private final EddyNumericField txtNumero2 = campoNumero();
    private final String assinatura;
    private final String cargo;
    private final String mensagem;
    private final boolean usarFicha;
    private final boolean prazoPgto;
    private final boolean arredondarItens;

    /** Dos argumentos, modo, usuario, login, administrador, id_unidade e rodape não mudam o documento. */
    public DlgEmissaoRCMS(Acesso acesso, int modo, String usuario, int exercicio, String orgao,
            String assinatura, String cargo, boolean usarFicha, String login, boolean administrador,
            String id_unidade, String rodape, String mensagem, boolean prazoPgto, boolean arredondarItens) {
        // Without a period, the base shows no date row and passes relatorio an empty value list.
        super(acesso, orgao, exercicio, false);
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.mensagem = mensagem;
        this.usarFicha = usarFicha;
        this.prazoPgto = prazoPgto;
        this.arredondarItens = arredondarItens;
        montar("EMISSÃO DE RCMS", "RCMS nº:", new Component[]{txtNumero1, new JLabel("a"), txtNumero2});
        setLocationRelativeTo(null);
    }

    @Override
    protected ModeloAbstratoRelatorio relatorio(List<Object> valores, String periodo) {
        // One filled field gives a single-number range. For example, "15" and an empty field print
        // 15 to 15, while "10" and "20" print 10 to 20.
        String n1 = txtNumero1.getText().trim(), n2 = txtNumero2.getText().trim();
        if (n1.isEmpty() && n2.isEmpty()) {
            Util.mensagemAlerta("Informe o número da RCMS!");
            // null tells the base dialog to print nothing.
            return null;
        }
        return new RptEmissaoRcms(acesso, orgao, exercicio, Integer.parseInt(n1.isEmpty() ? n2 : n1),
                Integer.parseInt(n2.isEmpty() ? n1 : n2), assinatura, cargo, mensagem, usarFicha, prazoPgto, arredondarItens, this);
    }
}
