package eddydata.modelo;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/** Apoio às telas simples: um formulário de rótulos e campos, e itens de combo de um SELECT. */
public class Formulario {

  /** Painel com uma linha por par (rótulo, componente), os rótulos numa coluna à esquerda. */
  public static JPanel criar(Object... rotuloCampo) {
    JPanel p = new JPanel();
    GroupLayout l = new GroupLayout(p);
    p.setLayout(l);
    l.setAutocreateGaps(true);
    l.setAutocreateContainerGaps(true);
    GroupLayout.ParallelGroup rotulos = l.createParallelGroup(), campos = l.createParallelGroup();
    GroupLayout.SequentialGroup linhas = l.createSequentialGroup();
    for (int i = 0; i < rotuloCampo.length; i += 2) {
      JLabel r = new JLabel((String) rotuloCampo[i]);
      Component c = (Component) rotuloCampo[i + 1];
      rotulos.add(r);
      campos.add(c);
      linhas.add(l.createParallelGroup(GroupLayout.BASELINE).add(r)
          .add(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }
    l.setHorizontalGroup(l.createSequentialGroup().add(rotulos).add(campos));
    l.setVerticalGroup(linhas);
    return p;
  }

  /** Itens de combo (texto da 2ª coluna, código da 1ª) das linhas do SELECT. */
  public static Vector<CampoValor> itens(Connection c, String sql, Object... valores) throws SQLException {
    Vector<CampoValor> v = new Vector<>();
    for (Object[] l : Acesso.consultar(c, sql, valores)) v.add(new CampoValor(Util.extrairStr(l[1]), Util.extrairStr(l[0])));
    return v;
  }
}
