package eddydata.modelo.abstrato;

import componente.Acesso;

/** Atualização da estrutura do banco, executada pelo login após conectar. */
public abstract class ModeloAtualizarEstruturaBdAbstrato {

    public abstract void atualizar(Acesso acesso);
}
