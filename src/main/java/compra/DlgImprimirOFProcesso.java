/*
 * Lists the period's OFs for one purchase process; the process number is required.
 */
package compra;

import componente.Acesso;
import componente.Util;

import java.awt.Frame;

import javax.swing.JTextField;

/** Ordens de fornecimento de um processo de compra (C.ID_PROCESSO) no período. */
public class DlgImprimirOFProcesso extends DlgImprimirListaOFBase {

    private final JTextField txtProcesso = new JTextField(12);

    public DlgImprimirOFProcesso(Acesso acesso, Frame parent) {
        super(parent, acesso, "ORDENS DE FORNECIMENTO POR PROCESSO", "Informe o número do processo e o período");
        linha("Processo:", txtProcesso);
        montar();
    }

    @Override
    protected String filtro() {
        // A blank process number shows an alert and returns null, because this filter has no "all"
        // option.
        if (txtProcesso.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o número do processo!");
            return null;
        }
        // The number is trimmed and quoted as text, and the title uses the same trimmed value.
        return "\nAND C.ID_PROCESSO = " + Util.quotarStr(txtProcesso.getText().trim());
    }

    @Override
    protected String descricaoFiltro() {
        return " - PROCESSO: " + txtProcesso.getText().trim();
    }
}
