package eddydata.modelo;

import componente.CampoValor;
import componente.Util;

import eddydata.Auditoria;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/** Apoio às telas simples: um formulário de rótulos e campos, e SQL com parâmetros. */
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

  /** As linhas do SELECT, uma Object[] por registro. */
  public static List<Object[]> consultar(Connection c, String sql, Object... valores) throws SQLException {
    List<Object[]> linhas = new ArrayList<>();
    try (PreparedStatement ps = preparar(c, sql, valores); ResultSet rs = ps.executeQuery()) {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        Object[] linha = new Object[n];
        for (int i = 0; i < n; i++) linha[i] = rs.getObject(i + 1);
        linhas.add(linha);
      }
    }
    return linhas;
  }

  /** Itens de combo (texto da 2ª coluna, código da 1ª) das linhas do SELECT. */
  public static Vector<CampoValor> itens(Connection c, String sql, Object... valores) throws SQLException {
    Vector<CampoValor> v = new Vector<>();
    for (Object[] l : consultar(c, sql, valores)) v.add(new CampoValor(Util.extrairStr(l[1]), Util.extrairStr(l[0])));
    return v;
  }

  /** Executa na transação do chamador, sem confirmar, e grava o comando (sem os valores) na auditoria. */
  public static void executar(Connection c, String sql, Object... valores) throws SQLException {
    try (PreparedStatement ps = preparar(c, sql, valores)) {
      ps.executeUpdate();
    }
    Auditoria.registrar(c, sql);
  }

  private static PreparedStatement preparar(Connection c, String sql, Object... valores) throws SQLException {
    PreparedStatement ps = c.prepareStatement(sql);
    for (int i = 0; i < valores.length; i++) ps.setObject(i + 1, valores[i]);
    return ps;
  }
}
