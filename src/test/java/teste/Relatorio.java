package teste;

import java.lang.reflect.Field;
import java.util.List;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** O relatório que está na tela de visualização, como o usuário o vê. */
public class Relatorio {

  /** Espera a janela de visualização, devolve o relatório que ela mostra e a fecha. */
  public static JasperPrint visualizado() {
    JasperViewer janela = Tela.janela(JasperViewer.class);
    try {
      JRViewer viewer = (JRViewer) campo(JasperViewer.class, "viewer").get(janela);
      JRViewerController c = (JRViewerController) campo(JRViewer.class, "viewerContext").get(viewer);
      return c.getJasperPrint();
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    } finally {
      Tela.noEdt(() -> {
        janela.dispose();
        return null;
      });
    }
  }

  private static Field campo(Class<?> c, String nome) throws NoSuchFieldException {
    Field f = c.getDeclaredField(nome);
    f.setAccessible(true);
    return f;
  }

  /** Os textos impressos em todas as páginas, um por linha. */
  public static String texto(JasperPrint p) {
    StringBuilder sb = new StringBuilder();
    for (JRPrintPage pagina : p.getPages()) {
      texto(pagina.getElements(), sb);
    }
    return sb.toString();
  }

  private static void texto(List<JRPrintElement> elementos, StringBuilder sb) {
    for (JRPrintElement e : elementos) {
      if (e instanceof JRPrintText) {
        sb.append(((JRPrintText) e).getFullText()).append('\n');
      } else if (e instanceof JRPrintFrame) {
        texto(((JRPrintFrame) e).getElements(), sb);
      }
    }
  }

  /** Clica em "F7 - Visualizar" no diálogo e devolve os textos do relatório mostrado. */
  public static String visualizar(javax.swing.JDialog d) {
    Tela.clicar(Tela.botao(d, "F7 - Visualizar"));
    return texto(visualizado());
  }

  public static void contem(String texto, String... partes) {
    for (String p : partes) {
      org.junit.Assert.assertTrue("falta \"" + p + "\" em:\n" + texto, texto.contains(p));
    }
  }

  public static void naoContem(String texto, String... partes) {
    for (String p : partes) {
      org.junit.Assert.assertFalse("sobra \"" + p + "\" em:\n" + texto, texto.contains(p));
    }
  }
}
