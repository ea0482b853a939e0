/*
 * Searches a Swing component tree depth-first, parents before their children, collecting every
 * component of a given type. primeiro takes the first match and throws IndexOutOfBoundsException
 * when there is none. campo reads a field declared on the owner's own class by reflection and
 * wraps failures in RuntimeException.
 */
package teste;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** Procura componentes numa janela, como o usuário os vê. */
public class Componentes {

  public static <T extends Component> List<T> todos(Container raiz, Class<T> tipo) {
    List<T> lista = new ArrayList<>();
    // A JMenu keeps its items in getMenuComponents rather than getComponents, so without this
    // branch menu items would never be found.
    for (Component c : raiz instanceof javax.swing.JMenu
        ? ((javax.swing.JMenu) raiz).getMenuComponents() : raiz.getComponents()) {
      if (tipo.isInstance(c)) {
        lista.add(tipo.cast(c));
      }
      if (c instanceof Container) {
        lista.addAll(todos((Container) c, tipo));
      }
    }
    return lista;
  }

  public static <T extends Component> T primeiro(Container raiz, Class<T> tipo) {
    return todos(raiz, tipo).get(0);
  }

  /** O campo (privado) da tela com esse nome. */
  @SuppressWarnings("unchecked")
  public static <T> T campo(Object dono, String nome) {
    try {
      java.lang.reflect.Field f = dono.getClass().getDeclaredField(nome);
      f.setAccessible(true);
      return (T) f.get(dono);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
