/*
 * Edits, per user and exercise, the stock and administrative unit stored in ADMINISTRACAO_USUARIO.
 * The constructor fills both combos once. carregar then selects the saved pair each time the
 * ID_USUARIO client property changes, and salvar replaces the row in one transaction. The user id
 * is read from that property on every call instead of being kept in a field.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Vínculo do usuário com um estoque e uma unidade administrativa no exercício
 * (ADMINISTRACAO_USUARIO), que o login lê em Global.id_estoque e Global.id_unidade. É a aba extra
 * de eddydata.usuario.v2.DlgUsuario, que informa o usuário selecionado na propriedade "ID_USUARIO".
 */
public class UsuarioAdministracaoCad extends JPanel {

  private final Acesso acesso;
  private final int exercicio;
  private final JComboBox<CampoValor> cbEstoque = new JComboBox<>(), cbUnidade = new JComboBox<>();

  public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String orgao) {
    super(new BorderLayout());
    this.acesso = acesso;
    this.exercicio = exercicio;
    try {
      for (Object[] l : Acesso.consultar(acesso.getConexao(),
          "SELECT ID_ESTOQUE, COALESCE(NOME, LOCAL_ENTREGA) FROM ESTOQUE ORDER BY ID_ESTOQUE")) {
        // Item text is the code plus the name, falling back to LOCAL_ENTREGA when NOME is null;
        // the item id is the stock code as text.
        cbEstoque.addItem(new CampoValor(l[0] + " - " + Util.extrairStr(l[1]), l[0].toString()));
      }
      // The first unit item has an empty id and stands for no unit: carregar resets to it, and
      // salvar turns it into null.
      cbUnidade.addItem(new CampoValor("(nenhuma)", ""));
      for (Object[] l : Acesso.consultar(acesso.getConexao(), "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE "
          + "WHERE TIPO_UNIDADE = 'U' AND ID_EXERCICIO = ? ORDER BY ID_UNIDADE", exercicio)) {
        // Unit codes are shown through the ##.##.## mask, while the id keeps the unmasked code.
        cbUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", (String) l[0]) + " - " + Util.extrairStr(l[1]), (String) l[0]));
      }
    } catch (SQLException e) {
      Util.erro("Falha ao ler estoques e unidades.", e);
    }
    JButton btnSalvar = new JButton("Salvar vínculo");
    btnSalvar.addActionListener(e -> salvar());
    JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
    botoes.add(btnSalvar);
    JPanel topo = new JPanel(new BorderLayout());
    topo.add(Formulario.criar("Exercício:", new JLabel(String.valueOf(exercicio)), "Estoque:", cbEstoque,
        "Unidade administrativa:", cbUnidade));
    topo.add(botoes, BorderLayout.SOUTH);
    add(topo, BorderLayout.NORTH);
    // Setting the ID_USUARIO client property fires this listener, so the host only has to set the
    // property for the panel to reload.
    addPropertyChangeListener("ID_USUARIO", e -> carregar());
    carregar();
  }

  private Integer usuario() {
    return (Integer) getClientProperty("ID_USUARIO");
  }

  private void carregar() {
    // The stock combo has no blank item, so index -1 means no stock chosen, and salvar refuses to
    // save in that state.
    cbEstoque.setSelectedIndex(-1);
    cbUnidade.setSelectedIndex(0);
    if (usuario() == null) return;
    try {
      List<Object[]> v = Acesso.consultar(acesso.getConexao(), "SELECT ID_ESTOQUE, ID_UNIDADE "
          + "FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ? AND ID_EXERCICIO = ?", usuario(), exercicio);
      // Without a saved link both combos stay cleared; only the first returned row is used.
      if (!v.isEmpty()) {
        Util.selecionarItemCombo(Util.extrairStr(v.get(0)[0]), cbEstoque);
        Util.selecionarItemCombo(Util.extrairStr(v.get(0)[1]), cbUnidade);
      }
    } catch (SQLException e) {
      Util.erro("Falha ao ler o vínculo do usuário.", e);
    }
  }

  private void salvar() {
    if (usuario() == null || cbEstoque.getSelectedItem() == null) {
      Util.mensagemAlerta(usuario() == null ? "Selecione um usuário!" : "Selecione o estoque!");
      return;
    }
    CampoValor unidade = (CampoValor) cbUnidade.getSelectedItem();
    try (Connection c = acesso.novaTransacao()) {
      // The delete and the insert replace any earlier link for this user and exercise; both run on
      // the connection from novaTransacao and are committed together.
      Acesso.executar(c, "DELETE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ? AND ID_EXERCICIO = ?", usuario(), exercicio);
      // The stock id is bound as an Integer and the unit id as text, or as null when the
      // "(nenhuma)" item is chosen.
      Acesso.executar(c, "INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE, ID_UNIDADE) "
          + "VALUES (?, ?, ?, ?)", usuario(), exercicio, Integer.valueOf(((CampoValor) cbEstoque.getSelectedItem()).getId()),
          unidade == null || unidade.getId().isEmpty() ? null : unidade.getId());
      c.commit();
      Util.mensagemInformacao("Vínculo salvo.");
    } catch (SQLException e) {
      Util.erro("Falha ao salvar o vínculo.", e);
    }
  }
}
