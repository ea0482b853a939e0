// Substituto pequeno do JXTitledPanel do SwingX antigo (com setTitleDarkBackground/LightBackground).
package org.jdesktop.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Painel com barra de título pintada em degradê (escuro à esquerda, claro à direita). */
public class JXTitledPanel extends JPanel {

  /**
   * In this stub the gradient's default colors are fixed values, whereas SwingX takes the title
   * colors from the look-and-feel defaults.
   */
  private Color escuro = new Color(153, 180, 209);
  private Color claro = Color.WHITE;
  private final JPanel conteudo = new JPanel();
  private final JLabel titulo = new JLabel() {
    @Override
    protected void paintComponent(Graphics g) {
      ((Graphics2D) g).setPaint(new GradientPaint(0, 0, escuro, getWidth(), 0, claro));
      g.fillRect(0, 0, getWidth(), getHeight());
      super.paintComponent(g);
    }
  };

  public JXTitledPanel() {
    super(new BorderLayout());
    titulo.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
    titulo.setForeground(Color.BLACK);
    add(titulo, BorderLayout.NORTH);
    add(conteudo, BorderLayout.CENTER);
  }

  public void setTitle(String texto) {
    titulo.setText(texto);
  }

  public void setTitleFont(Font fonte) {
    titulo.setFont(fonte);
  }

  public void setTitleDarkBackground(Color cor) {
    escuro = cor;
    titulo.repaint();
  }

  public void setTitleLightBackground(Color cor) {
    claro = cor;
    titulo.repaint();
  }

  public JPanel getContentContainer() {
    return conteudo;
  }
}
