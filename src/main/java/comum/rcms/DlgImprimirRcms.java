package comum.rcms;

import componente.Acesso;
import componente.EddyNumericField;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

/** Relatórios > Requisições: as RCMS do órgão no período, opcionalmente numa faixa de números. */
public class DlgImprimirRcms extends DlgImprimirRcmsBase {

    private final EddyNumericField txtNumero1 = campoNumero();
    private final EddyNumericField txtNumero2 = campoNumero();

    /** opcao e texto vêm do menu (true e "") e não mudam o relatório. */
    public DlgImprimirRcms(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            boolean opcao, String texto) {
        super(acesso, orgao, exercicio, true);
        montar("REQUISIÇÕES", "RCMS nº:", new Component[]{txtNumero1, new JLabel("a"), txtNumero2});
    }

    @Override
    protected RptRcms relatorio(List<Object> valores, String periodo) {
        String filtro = "";
        if (!txtNumero1.getText().trim().isEmpty() || !txtNumero2.getText().trim().isEmpty()) {
            String n1 = txtNumero1.getText().trim(), n2 = txtNumero2.getText().trim();
            valores.add(Integer.valueOf(n1.isEmpty() ? n2 : n1));
            valores.add(Integer.valueOf(n2.isEmpty() ? n1 : n2));
            filtro = " AND R.ID_RCMS BETWEEN ? AND ?";
        }
        return new RptRcms(acesso, null, filtro, valores, "REQUISIÇÕES - " + periodo, this);
    }
}
