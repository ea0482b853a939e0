package eddydata;

import componente.Acesso;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Aplica as permissões do usuário a uma janela. A estrutura vem dos itens de menu com nome
 * (caminho "Principal, MENU, ITEM"); os componentes da janela com o mesmo nome do item (o item de
 * menu e os links da tela inicial) são desabilitados quando a ação gravada é 'N'.
 */
public class UsuarioPermissao {

  private final Permissao permissao = new Permissao();
  private final Map<String, List<Component>> componentes = new HashMap<>();
  private FontePermissaoPadrao fonte;

  /** O primeiro argumento não é usado. */
  public UsuarioPermissao(boolean b, Acesso acesso) {
  }

  public void setFontePermissao(FontePermissaoPadrao fonte) {
    this.fonte = fonte;
  }

  /** Cria um item para cada menu e item de menu com nome, como estão agora na barra. */
  public void criarEstrutura(JMenuBar barra) {
    criar("Principal", barra.getComponents());
  }

  private void criar(String caminho, Component[] filhos) {
    for (Component c : filhos) {
      if (!(c instanceof JMenuItem)) continue;
      String cam = c.getName() == null ? caminho : caminho + ", " + c.getName();
      if (c.getName() != null) permissao.addItem(cam).setDescricao(((JMenuItem) c).getText());
      if (c instanceof JMenu) criar(cam, ((JMenu) c).getMenuComponents());
    }
  }

  public Permissao getPermissao() {
    return permissao;
  }

  /** Localiza os componentes com nome dentro da janela, inclusive nos menus. */
  public void aplicarEstruturaComponentes(Container raiz) {
    componentes.clear();
    mapear(raiz);
  }

  private void mapear(Container pai) {
    for (Component c : pai instanceof JMenu ? ((JMenu) pai).getMenuComponents() : pai.getComponents()) {
      if (c.getName() != null) componentes.computeIfAbsent(c.getName(), k -> new ArrayList<>()).add(c);
      if (c instanceof Container) mapear((Container) c);
    }
  }

  /**
   * Para cada item com permissão gravada: 'N' desabilita os componentes com o nome do item (a
   * última parte do caminho), e a ação do item para o código gravado, se houver, é executada.
   * Itens sem permissão gravada ficam como estão.
   */
  public void aplicarPermissoes() {
    for (Permissao.Item item : permissao.itens.values()) {
      Character codigo = fonte.getAcao(item.caminho);
      if (codigo == null) continue;
      if (codigo == 'N') {
        String nome = item.caminho.substring(item.caminho.lastIndexOf(", ") + 2);
        for (Component c : componentes.getOrDefault(nome, List.of())) c.setEnabled(false);
      }
      Permissao.Acao acao = item.acoes.get(codigo);
      if (acao != null) acao.acao();
    }
  }
}
