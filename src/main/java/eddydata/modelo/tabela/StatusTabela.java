package eddydata.modelo.tabela;

/** Situação da grade de edição controlada por ModeloTeclas. */
public enum StatusTabela {
    NAVEGACAO, INSERCAO, ALTERACAO
}
