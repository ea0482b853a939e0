/*
 * Loads the organ's delivery terms into a combo box and pre-selects the given term and payment
 * days. On OK it checks that a term is selected and that the days are an integer, then closes and
 * hands both values to the callback. Each combo item carries the label "id - description" and the
 * id as text, which is turned back into an Integer for the callback.
 */
package comum.compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Prazo de entrega (CONTABIL_CONTRATO_PRAZO do órgão) e prazo de pagamento em dias, entregues ao
 * callback no OK. Cancelar não chama o callback.
 */
public class DlgSelecionarPrazo extends JDialog {

    /**
     * Each item shows "id - description" and keeps the id as text. For example, term 3 described
     * as "30 dias" appears as "3 - 30 dias" with id "3".
     */
    private final JComboBox<CampoValor> cbPrazo = new JComboBox<CampoValor>();
    private final EddyNumericField txtPagto = new EddyNumericField();

    /** id_prazo e prazo_pagto, quando não nulos, vêm já escolhidos; opcao não muda o diálogo. */
    public DlgSelecionarPrazo(Window owner, Acesso acesso, String orgao, Integer id_prazo, final Callback callback,
            Integer prazo_pagto, boolean opcao) {
        super(owner, "Selecionar Prazo", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        for (Object[] l : Acesso.linhas(acesso.getConexao(),
                "SELECT ID_PRAZO, DESCRICAO FROM CONTABIL_CONTRATO_PRAZO WHERE ID_ORGAO = ? ORDER BY ID_PRAZO", orgao)) {
            cbPrazo.addItem(new CampoValor(l[0] + " - " + Util.extrairStr(l[1]), l[0].toString()));
        }
        // Adding the first item to an empty combo selects it automatically. Clearing the selection
        // makes the user pick a term instead of passing OK with the first term by default.
        cbPrazo.setSelectedIndex(-1);
        if (id_prazo != null) {
            // The pre-selection matches on the id as text, so the Integer is converted first.
            Util.selecionarItemCombo(id_prazo.toString(), cbPrazo);
        }
        txtPagto.setDecimalFormat("");
        txtPagto.setIntegerOnly(true);
        if (prazo_pagto != null) {
            txtPagto.setText(prazo_pagto.toString());
        }
        JLabel lblPrazo = new JLabel("Prazo de entrega:"), lblPagto = new JLabel("Pagamento (dias após a entrega):");
        JPanel corpo = new JPanel();
        GroupLayout l = new GroupLayout(corpo);
        corpo.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.LEADING).add(lblPrazo).add(lblPagto))
                .add(l.createParallelGroup(GroupLayout.LEADING).add(cbPrazo, 0, 250, Short.MAX_VALUE)
                        .add(txtPagto, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblPrazo).add(cbPrazo))
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblPagto).add(txtPagto)));
        getContentPane().add(corpo, BorderLayout.CENTER);

        getContentPane().add(HotkeyDialog.okCancelar(this, "OK", () -> {
            // The days text is trimmed both here and in the conversion below, so the value that
            // passed the check is the value that gets parsed.
            if (cbPrazo.getSelectedItem() == null || !Util.isInteger(txtPagto.getText().trim())) {
                Util.mensagemAlerta("Informe o prazo de entrega e o prazo de pagamento!");
                return;
            }
            // The dialog is disposed before the callback runs. The callback is reached only
            // through this OK path.
            dispose();
            callback.setPrazo(Integer.valueOf(((CampoValor) cbPrazo.getSelectedItem()).getId()),
                    Integer.valueOf(txtPagto.getText().trim()));
        }), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Receives the chosen ID_PRAZO and the number of payment days after delivery.
     */
    public interface Callback {

        void setPrazo(Integer id_prazo_entrega, Integer prazo_pagto);
    }
}
