package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import comum.DlgImprimirCompra;

import relatorio.RptOrdem;

/** Emissão de OF cancelada: o documento da OF (RptOrdem) das OFs excluídas, por número e período. */
public class DlgImprimirCompraCancelada extends DlgImprimirListaOFBase {

    private final String orgao;
    private final int exercicio;
    private final String login;
    private final String rodape;
    private final EddyNumericField txtOf1 = numero();
    private final EddyNumericField txtOf2 = numero();

    public DlgImprimirCompraCancelada(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(null, acesso, "EMISSÃO DE OF CANCELADA", "Informe as OFs excluídas e o período para emissão");
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.login = login;
        this.rodape = rodape;
        linha("OF:", txtOf1, rotulo("à", 11), txtOf2);
        montar();
    }

    /** A condição da base é a das OFs não excluídas; aqui vale a das excluídas, com a faixa de OFs. */
    @Override
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        String w = "\nWHERE C.EXCLUIDA = 'S' AND C.ID_ORGAO = " + Util.quotarStr(orgao) + " AND C.ID_EXERCICIO = " + exercicio
                + " AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
        Integer of1 = inteiro(txtOf1), of2 = inteiro(txtOf2);
        w += (of1 == null ? "" : " AND C.ID_COMPRA >= " + of1) + (of2 == null ? "" : " AND C.ID_COMPRA <= " + of2);
        new RptOrdem(acesso, visualizar, DlgImprimirCompra.sql + w, exercicio, orgao, login, rodape, this,
                Global.utilizarCondPgto, Global.prazoPgto, Global.modelo2OF, Global.entregaOf, Global.variasAssinaturas)
                .exibirRelatorio();
        return true;
    }
}
