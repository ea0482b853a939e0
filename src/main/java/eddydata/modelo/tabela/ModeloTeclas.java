package eddydata.modelo.tabela;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Teclas de edição de uma grade. Cada ação devolve a nova situação da grade, que é passada a
 * setStatusTabela. Na grade instalada: Insert inclui; Delete remove; F2 ou um caractere digitado
 * altera a linha; durante a edição, seta acima/abaixo salva e Esc cancela.
 */
public abstract class ModeloTeclas {

    private StatusTabela statusTabela;

    public abstract StatusTabela inserir();

    public abstract StatusTabela salvar();

    public abstract StatusTabela cancelar();

    public abstract StatusTabela remover();

    public abstract StatusTabela alterar();

    public void setStatusTabela(StatusTabela statusTabela) {
        this.statusTabela = statusTabela;
    }

    public StatusTabela getStatusTabela() {
        return statusTabela;
    }

    /** Liga as teclas à grade e inicia em NAVEGACAO. */
    public void instalar(final JTable tabela) {
        tabela.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int k = e.getKeyCode();
                if (getStatusTabela() != StatusTabela.NAVEGACAO) {
                    if (k == KeyEvent.VK_UP || k == KeyEvent.VK_DOWN) {
                        invocarSalvar();
                        if (getStatusTabela() != StatusTabela.NAVEGACAO) {
                            e.consume(); // não salvou: fica na linha em edição
                        }
                    } else if (k == KeyEvent.VK_ESCAPE) {
                        invocarCancelar();
                    }
                } else if (k == KeyEvent.VK_INSERT) {
                    setStatusTabela(inserir());
                } else if (tabela.getRowCount() > 0) {
                    char c = e.getKeyChar();
                    if (k == KeyEvent.VK_DELETE) {
                        invocarRemover();
                    } else if (k == KeyEvent.VK_F2 || (c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)
                            && !e.isControlDown() && !e.isAltDown())) {
                        invocarAlterar();
                    }
                }
            }
        });
        setStatusTabela(StatusTabela.NAVEGACAO);
    }

    public void invocarSalvar() {
        setStatusTabela(salvar());
    }

    public void invocarCancelar() {
        setStatusTabela(cancelar());
    }

    public void invocarRemover() {
        setStatusTabela(remover());
    }

    public void invocarAlterar() {
        setStatusTabela(alterar());
    }
}
