package relatorio;

import componente.Acesso;

import compra.Global;

/** Materiais do estoque da sessão agrupados por grupo de estoque (/rpt/lista_material.jasper). */
public class RptListaMaterial extends RptMaterialLista {

    public RptListaMaterial(Acesso acesso, boolean visualizar) {
        super(acesso, visualizar, Global.id_estoque, "lista_material", "RELAÇÃO DE MATERIAIS POR GRUPO", "G.ID_REAL, M.NOME");
    }
}
