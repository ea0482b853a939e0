package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.BorderLayout;

/**
 * Listagem de um cadastro simples embutida na janela principal, como compra.Pedido: Incluir e
 * Alterar trocam a grade pelo formulário (cadastro), que volta a ela pelo seu callback; Fechar
 * tira a tela da janela e chama o callback dela. Os títulos da grade servem de filtro e de ordem,
 * com os campos de getFiltrarCampos.
 */
public abstract class Listagem extends ModeloAbstratoBusca {

    protected final Acesso acesso;
    private final Callback callback;

    public Listagem(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
    }

    /** O formulário do registro da chave (null: registro novo). */
    protected abstract Formulario cadastro(String[] chave);

    @Override
    protected void inserir() {
        abrir(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            abrir(chave);
        }
    }

    private void abrir(String[] chave) {
        final Formulario cad = cadastro(chave);
        cad.setCallback(() -> {
            remove(cad);
            exibirGrid(true);
            pnlMenuPrincipal.setVisible(true);
            preencherGrid();
        });
        exibirGrid(false);
        add(cad, BorderLayout.CENTER);
        pnlMenuPrincipal.setVisible(false);
        revalidate();
    }

    @Override
    protected boolean remover(String[] chave) {
        return Util.confirmado("Excluir o registro selecionado?");
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }
}
