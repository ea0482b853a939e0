/*
 * Lists OFs whose RCMS has the chosen destination; the destination list is loaded once, in the
 * constructor, from ESTOQUE_DESTINO ordered by name.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import java.awt.Frame;

import javax.swing.JComboBox;

/** Ordens de fornecimento cuja RCMS tem o destino escolhido. */
public class DlgImprimirOFDestinoRcms extends DlgImprimirListaOFBase {

    private final JComboBox<CampoValor> cbDestino = new JComboBox<CampoValor>();

    public DlgImprimirOFDestinoRcms(Acesso acesso, String orgao, int exercicio, String login, String rodape,
            Frame parent) {
        super(parent, acesso, "ORDENS DE FORNECIMENTO POR DESTINO RCMS", "Informe o destino da requisição e o período");
        for (Object[] l : acesso.getVector("SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO ORDER BY NOME")) {
            // Each item shows "id - name" and keeps the id as text for the filter.
            cbDestino.addItem(new CampoValor(l[0] + " - " + l[1], l[0].toString()));
        }
        linha("Destino:", cbDestino);
        montar();
    }

    @Override
    protected String filtro() {
        // With no destinations registered nothing is selected, so printing stops with a warning.
        if (cbDestino.getSelectedItem() == null) {
            Util.mensagemAlerta("Selecione o destino!");
            return null;
        }
        // The id is parsed to an integer before being placed in the SQL; since the test is on R,
        // OFs without an RCMS are excluded.
        return "\nAND R.ID_DESTINO = " + Integer.parseInt(((CampoValor) cbDestino.getSelectedItem()).getId());
    }

    @Override
    protected String descricaoFiltro() {
        return " - DESTINO: " + cbDestino.getSelectedItem();
    }
}
