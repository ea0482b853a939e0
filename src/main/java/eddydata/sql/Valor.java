/*
 * Holds a value with a display alias for a combo box, which shows the alias through toString.
 */
package eddydata.sql;

/**
 * Item de combo com valor e apelido; o combo exibe o apelido.
 */
public class Valor {

    private Object valor;
    private String alias;

    public Valor() {
    }

    public Valor(Object valor, String alias) {
        this.valor = valor;
        this.alias = alias;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // A null alias shows as an empty entry instead of the text "null".
        return alias == null ? "" : alias;
    }
}
