package relatorio;

import componente.Acesso;

import java.awt.Component;

/** Compras efetuadas dos materiais de um grupo de estoque, no modelo de RptEntraMaterial. */
public class RptEntraGrupo extends RptEntraMaterial {

    public RptEntraGrupo(Acesso acesso, Boolean visualizar, String sql, String periodo, String grupo, Component parent) {
        super(acesso, visualizar, sql, periodo, parent, "COMPRAS POR GRUPO - GRUPO: " + grupo);
    }
}
