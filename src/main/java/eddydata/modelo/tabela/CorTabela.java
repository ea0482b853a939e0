package eddydata.modelo.tabela;

import java.awt.Color;

/** Cores padrão das grades. */
public final class CorTabela {

    /** Cor do texto das células em alteração. */
    public static final Color CorAlteracao = new Color(204, 0, 0);

    private CorTabela() {
    }
}
