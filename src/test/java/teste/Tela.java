package teste;

import componente.EddyLinkLabel;
import componente.Propriedades;
import compra.Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Conduz as janelas do programa como um usuário: espera janelas, preenche, clica e responde mensagens. */
public class Tela {

  public static void esperar(BooleanSupplier condicao) {
    long fim = System.currentTimeMillis() + 20000;
    while (!noEdt(condicao::getAsBoolean)) {
      if (System.currentTimeMillis() > fim) {
        throw new AssertionError("tempo esgotado esperando a tela");
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public static <T> T noEdt(java.util.concurrent.Callable<T> acao) {
    Object[] r = new Object[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          r[0] = acao.call();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    @SuppressWarnings("unchecked")
    T t = (T) r[0];
    return t;
  }

  /** A janela visível do tipo dado que atende ao filtro, esperando até que apareça. */
  public static <T extends Window> T janela(Class<T> tipo, Predicate<T> filtro) {
    Object[] achada = new Object[1];
    esperar(() -> {
      for (Window w : Window.getWindows()) {
        if (tipo.isInstance(w) && w.isShowing() && filtro.test(tipo.cast(w))) {
          achada[0] = w;
          return true;
        }
      }
      return false;
    });
    return tipo.cast(achada[0]);
  }

  public static <T extends Window> T janela(Class<T> tipo) {
    return janela(tipo, w -> true);
  }

  /** Espera uma mensagem (JOptionPane), devolve o texto e clica no botão dado (null: o primeiro). */
  public static String responder(String botao) {
    return responder("", botao);
  }

  /** Como responder(botao), para a mensagem que começa com o texto dado. */
  public static String responder(String inicio, String botao) {
    JDialog d = janela(JDialog.class, w -> Componentes.todos(w, JOptionPane.class).stream()
        .anyMatch(o -> String.valueOf(o.getMessage()).startsWith(inicio)));
    return noEdt(() -> {
      String texto = String.valueOf(Componentes.primeiro(d, JOptionPane.class).getMessage());
      for (JButton b : Componentes.todos(d, JButton.class)) {
        if (botao == null || botao.equals(b.getText())) {
          b.doClick();
          break;
        }
      }
      return texto;
    });
  }

  /** Clica fora da thread do teste, pois a ação pode abrir um diálogo modal. */
  public static void clicar(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  public static <T extends Component> T componente(Container raiz, Class<T> tipo, Predicate<T> filtro) {
    return noEdt(() -> Componentes.todos(raiz, tipo).stream().filter(filtro).findFirst().get());
  }

  public static AbstractButton botao(Container raiz, String texto) {
    return componente(raiz, AbstractButton.class, b -> texto.equals(b.getText()));
  }

  /** Propriedades (acesso.ini) que apontam para o banco de teste, com órgão e mês já escolhidos. */
  public static Propriedades propriedades(BancoTeste banco, int mes) throws Exception {
    File f = File.createTempFile("acesso", ".ini");
    f.deleteOnExit();
    Propriedades p = new Propriedades(f.getPath());
    p.setProperty("host", BancoTeste.HOST);
    p.setProperty("porta", String.valueOf(BancoTeste.PORTA));
    p.setProperty("banco", banco.arquivo);
    p.setProperty("usuario", BancoTeste.USUARIO);
    p.setProperty("senha", BancoTeste.SENHA);
    p.setProperty("ultimo_orgao", "010000");
    p.setProperty("ultimo_mes", String.valueOf(mes));
    return p;
  }

  /** Abre o login como o programa faz depois do registro e entra com o usuário e a senha dados. */
  public static void entrar(Propriedades p, String login, String senha) {
    compra.Global.propriedades = p;
    SwingUtilities.invokeLater(() -> Main.exibirLogin(p));
    Window w = janela(eddydata.modelo.Login2.class);
    AbstractButton entrar = botao(w, "Entrar");
    esperar(entrar::isEnabled);
    JTextField usuario = componente(w, JTextField.class, c -> !(c instanceof JPasswordField));
    JPasswordField campoSenha = componente(w, JPasswordField.class, c -> true);
    noEdt(() -> {
      usuario.setText(login);
      campoSenha.setText(senha);
      return null;
    });
    clicar(entrar);
  }

  /** Entra como ADMIN no mês corrente e devolve a janela principal. */
  public static compra.FrmPrincipal entrarComoAdmin(BancoTeste banco) throws Exception {
    entrar(propriedades(banco, java.time.LocalDate.now().getMonthValue()), "ADMIN", "ADMIN");
    return janela(compra.FrmPrincipal.class);
  }

  /** Esconde todas as janelas (a principal não pode ser fechada: encerraria o programa). */
  public static void esconderJanelas() {
    noEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.setVisible(false);
      }
      return null;
    });
  }

  /** Fecha (dispose) todas as janelas. */
  public static void fecharJanelas() {
    noEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
      return null;
    });
  }

  /** Abre o diálogo modal como o menu faz e espera que apareça. */
  public static <T extends JDialog> T abrir(Class<T> tipo, java.util.function.Supplier<T> criar) {
    SwingUtilities.invokeLater(() -> criar.get().setVisible(true));
    return janela(tipo);
  }

  /** Clica no item de menu de texto dado da janela principal. */
  public static void menu(JFrame principal, String texto) {
    clicar(componente(principal.getJMenuBar(), JMenuItem.class, m -> texto.equals(m.getText())));
  }

  /** O painel embutido que o menu abriu no corpo da janela principal, quando aparecer. */
  public static <T extends Container> T painel(JFrame principal, Class<T> tipo) {
    esperar(() -> !Componentes.todos(principal.getContentPane(), tipo).isEmpty());
    return componente(principal.getContentPane(), tipo, c -> true);
  }

  /** Clica no link de texto dado (fora da espera, pois pode abrir uma mensagem). */
  public static void clicarLink(Container raiz, String texto) {
    EddyLinkLabel l = componente(raiz, EddyLinkLabel.class, x -> texto.equals(x.getText()));
    SwingUtilities.invokeLater(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
  }

  /** Clica no botão de texto dado na thread do Swing, esperando a ação terminar. */
  public static void marcar(Container raiz, String texto) {
    AbstractButton b = botao(raiz, texto);
    noEdt(() -> {
      b.doClick();
      return null;
    });
  }
}
