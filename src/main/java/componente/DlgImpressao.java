package componente;

import java.awt.Frame;
import javax.swing.JPanel;

/** Diálogo modal de relatório: F5 cancela (fecha), F6 imprime e F7 visualiza. */
public abstract class DlgImpressao extends HotkeyDialog {

    protected DlgImpressao(Frame parent) {
        super(parent, true);
    }

    /** Emite o relatório, na tela (visualizar) ou na impressora. */
    protected abstract void imprimir(boolean visualizar);

    /** Os botões F6 - Imprimir, F7 - Visualizar e F5 - Cancelar. */
    protected JPanel botoes() {
        return botoes("F6 - Imprimir", "F7 - Visualizar", "F5 - Cancelar");
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        imprimir(false);
    }

    @Override
    protected void eventoF7() {
        imprimir(true);
    }
}
