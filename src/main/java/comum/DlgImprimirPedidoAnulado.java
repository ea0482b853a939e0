package comum;

import componente.Acesso;

/** Impressão da anulação de pedido de compra (COMPRA_PEDIDO_ANULADO) pelo RptPedido. */
public class DlgImprimirPedidoAnulado extends DlgImprimirPedido {

    public DlgImprimirPedidoAnulado(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        super(acesso, orgao, exercicio, login, rodape, false, true);
    }
}
