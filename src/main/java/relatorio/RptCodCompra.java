package relatorio;

import componente.Acesso;

import java.awt.Component;

/** Materiais de uma ordem de fornecimento, no modelo de RptEntraMaterial. */
public class RptCodCompra extends RptEntraMaterial {

    public RptCodCompra(Acesso acesso, Boolean visualizar, String sql, String periodo, Component parent) {
        super(acesso, visualizar, sql, periodo, parent, "COMPRAS POR CÓDIGO DA COMPRA");
    }
}
