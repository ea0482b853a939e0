package eddydata.modelo;

import componente.Callback;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/** Janela sem moldura com uma imagem; passado o tempo, fecha e executa o callback (na EDT). */
public class Splash extends JWindow {

  public Splash(String imagem, int milissegundos, final Callback depois) {
    getContentPane().add(new JLabel(new ImageIcon(getClass().getResource(imagem))));
    pack();
    setLocationRelativeTo(null);
    Timer t = new Timer(milissegundos, e -> {
      dispose();
      depois.acao();
    });
    t.setRepeats(false);
    t.start();
  }
}
