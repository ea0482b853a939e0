package componente;

/**
 * Par valor/campo: item de combo ou lista (exibe o valor, identifica pelo campo) ou par
 * "coluna = valor" para o ModeloCadastro.
 */
public class CampoValor {

    private final String valor;
    private final String campo;

    public CampoValor(String valor, String campo) {
        this.valor = valor;
        this.campo = campo;
    }

    public String getValor() {
        return valor;
    }

    public String getCampo() {
        return campo;
    }

    /** O mesmo que getCampo(). */
    public String getId() {
        return campo;
    }

    @Override
    public String toString() {
        return valor;
    }
}
