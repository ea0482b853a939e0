package compra;

import componente.Acesso;

import java.awt.Frame;

/** Listagem geral das ordens de fornecimento do período (Relatórios > Ordens de fornecimento). */
public class DlgImprimirListaOF extends DlgImprimirListaOFBase {

    public DlgImprimirListaOF(Frame parent, Acesso acesso) {
        super(parent, acesso, "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO", "Informe o período das ordens de fornecimento");
        montar();
    }
}
