package comum.modelo;

import componente.Parceiro;

import eddydata.Auditoria;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Janela principal dos aplicativos: um corpo (BorderLayout) onde as telas embutidas são trocadas e
 * um painel inicial que volta a ser exibido quando a tela aberta é fechada.
 */
public class FrmPrincipal extends JFrame {

  private JPanel corpo;
  private JPanel corpoPadrao;

  /** O parceiro não é usado aqui; o título fica fixo. */
  public FrmPrincipal(Parceiro parceiro, String titulo) {
    super(titulo);
  }

  public void setCorpo(JPanel corpo) {
    this.corpo = corpo;
  }

  public void setCorpoPadrao(JPanel corpoPadrao) {
    this.corpoPadrao = corpoPadrao;
  }

  /** Exibe p no corpo no lugar da tela atual; janela é o nome da tela (não exibido), gravado na auditoria. */
  public void exibirPanel(JPanel p, String janela) {
    trocar(p);
    Auditoria.registrar(janela);
  }

  public void exibirCorpoPadrao() {
    trocar(corpoPadrao);
  }

  private void trocar(JPanel p) {
    corpo.removeAll();
    corpo.add(p, BorderLayout.CENTER);
    corpo.revalidate();
    corpo.repaint();
  }

  public void centralizar() {
    setLocationRelativeTo(null);
  }
}
