package eddydata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Estrutura de permissões de um aplicativo: itens identificados pelo caminho ("Principal, MENU,
 * ITEM", nomes dos componentes) e, opcionalmente, as ações executadas conforme a permissão gravada.
 */
public class Permissao {

  /** O que fazer quando a permissão gravada de um item é um certo código. */
  public interface Acao {
    void acao();
  }

  public static class Item {

    final String caminho;
    String descricao;
    final Map<Character, Acao> acoes = new HashMap<>();

    Item(String caminho) {
      this.caminho = caminho;
    }

    public void setDescricao(String descricao) {
      this.descricao = descricao;
    }

    /** Associa ao código gravado ('S', 'N', ...) a ação a executar; a descrição é o rótulo dele. */
    public void addAcao(char codigo, String descricao, Acao acao) {
      acoes.put(codigo, acao);
    }
  }

  final Map<String, Item> itens = new LinkedHashMap<>();

  /** O item do caminho dado, criado se ainda não existe. */
  public Item addItem(String caminho) {
    return itens.computeIfAbsent(caminho, Item::new);
  }

  /** Caminho e descrição de cada item, na ordem em que foram criados. */
  public Map<String, String> getItens() {
    Map<String, String> m = new LinkedHashMap<>();
    itens.forEach((caminho, item) -> m.put(caminho, item.descricao));
    return m;
  }

  /** Se o item tem ações próprias, que sem permissão gravada não são executadas. */
  public boolean temAcoes(String caminho) {
    return !itens.get(caminho).acoes.isEmpty();
  }
}
