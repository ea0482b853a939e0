package compra;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComboBox;

/**
 * Alterar mês de trabalho: grava o mês escolhido em Global.Competencia.mes, que as telas leem ao
 * abrir, e atualiza a barra de status da janela principal.
 */
public class DlgMudarMes extends HotkeyDialog {

    private final Frame parent;
    private final JComboBox<String> cbMes = new JComboBox<>();

    public DlgMudarMes(Frame parent) {
        super(parent, true);
        this.parent = parent;
        setTitle("Alterar Mês de Trabalho");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        for (int i = 1; i <= 12; i++) {
            cbMes.addItem(Util.getNomeMes(i));
        }
        cbMes.setSelectedIndex(Global.Competencia.mes - 1);
        add(Formulario.criar("Mês de trabalho:", cbMes));
        add(botoes("F5 - Cancelar", "F6 - Ok"), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        Global.Competencia.mes = (byte) (cbMes.getSelectedIndex() + 1);
        if (parent instanceof FrmPrincipal) {
            ((FrmPrincipal) parent).exibirStatusPrincipal();
        }
        dispose();
    }
}
