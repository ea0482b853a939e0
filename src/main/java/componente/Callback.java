package componente;

/**
 * Ação a executar quando algo termina (fechamento de painel, fim do splash etc.).
 */
public interface Callback {

    void acao();
}
