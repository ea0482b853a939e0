/*
 * Builds and runs the edit form for one row of a table. The subclass registers text fields, combos
 * and check boxes, arranges them in rows with linha, then calls iniciar. iniciar lays out the
 * panel, adds the Salvar and Cancelar buttons and, for an existing record, loads the values.
 * Combos and check boxes are kept in extras, keyed by column in insertion order, and that order
 * drives both the SELECT in iniciar and the arrays sent for saving. fixos adds values that go only
 * into an insert, and closing by either button runs the callback set by the listing.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Formulário de um cadastro simples, como compra.PedidoCad: os campos de texto com nome são as
 * colunas; combos (CampoValor: nome exibido, código) e caixas de marcar ('S'/'N') são gravados pela
 * coluna dada em combo e opcao. O nome (NOME) é obrigatório. Salvar grava e fecha; Cancelar só fecha.
 * A subclasse monta as linhas (linha) e chama iniciar.
 */
public abstract class Formulario extends ModeloCadastro {

    protected final Acesso acesso;
    /**
     * Created by campo before the constructor body runs, so every subclass has the NOME field;
     * salvar refuses it when blank.
     */
    protected final JTextField txtNome = campo("NOME", 40);
    final String tabela;
    private final String[] chaveCampos;
    private final String[] chave;
    /**
     * Insertion order matters: iniciar reads the loaded row by position following keySet, and
     * camposExtrasSalvar emits the columns in that same order.
     */
    private final Map<String, JComponent> extras = new LinkedHashMap<String, JComponent>();
    /**
     * Read only by camposExtrasInserir, so these values are never sent on an update.
     */
    private final Map<String, String> fixos = new LinkedHashMap<String, String>();
    private final JPanel pnlCorpo = new JPanel();
    private final GroupLayout layout = new GroupLayout(pnlCorpo);
    /**
     * Each call to linha adds one row: a sequential group to this parallel horizontal group and a
     * baseline group to the vertical sequence, so rows stack and each label lines up with its
     * field.
     */
    private final GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.LEADING);
    private final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
    private Callback callback;

    public Formulario(Acesso acesso, String tabela, String[] chaveCampos, String[] chave) {
        super(acesso, tabela, chaveCampos, chave);
        this.acesso = acesso;
        this.tabela = tabela;
        this.chaveCampos = chaveCampos;
        this.chave = chave;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected boolean isNovo() {
        // A null key, which Listagem.inserir passes, marks a new record; iniciar then skips
        // loading.
        return chave == null;
    }

    protected static JTextField campo(String coluna, int colunas) {
        JTextField t = new JTextField(colunas);
        t.setName(coluna);
        return t;
    }

    /** Combo da coluna com as linhas (código, nome) do SQL com os valores dados; começa no primeiro item. */
    protected JComboBox<CampoValor> combo(String coluna, String sql, Object... valores) {
        JComboBox<CampoValor> c = new JComboBox<CampoValor>();
        // The prototype fixes the width from this 25-character text instead of measuring every
        // item, so the width does not depend on the rows read.
        c.setPrototypeDisplayValue(new CampoValor("XXXXXXXXXXXXXXXXXXXXXXXXX", null));
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Column 1 of the query is the code and column 2 the text shown; e.g. in
                // GrupoCad's query a stock with code 5 gives code 5 and text '5 - ' followed by
                // its name.
                c.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
            }
        } catch (SQLException e) {
            // On failure the error is shown, and the combo, empty or partly filled, is still
            // registered and returned.
            Util.erro("Falha ao ler a lista de " + coluna + ".", e);
        }
        // Registering the combo makes it part of loading and saving; a second combo for the same
        // column replaces the first in extras.
        extras.put(coluna, c);
        return c;
    }

    protected JCheckBox opcao(String coluna, String texto) {
        JCheckBox c = new JCheckBox(texto);
        c.setOpaque(false);
        c.setFont(new Font("Dialog", Font.PLAIN, 11));
        extras.put(coluna, c);
        return c;
    }

    /** Valor gravado só na inclusão (ex.: a chave gerada em antesInserir). */
    protected void fixar(String coluna, String valor) {
        fixos.put(coluna, valor);
    }

    /** Código escolhido no combo da coluna (ou null), ou 'S'/'N' da caixa de marcar. */
    protected String valor(String coluna) {
        JComponent c = extras.get(coluna);
        if (c instanceof JCheckBox) {
            return ((JCheckBox) c).isSelected() ? "S" : "N";
        }
        // A column never passed to combo or opcao gives null here, and the call to getSelectedItem
        // then throws NullPointerException.
        Object item = ((JComboBox<?>) c).getSelectedItem();
        return item == null ? null : ((CampoValor) item).getId();
    }

    /** Uma linha do formulário: pares rótulo, campo. */
    protected void linha(Object... rotulosCampos) {
        GroupLayout.SequentialGroup h = layout.createSequentialGroup();
        GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.BASELINE);
        // Arguments come in label, component pairs; an odd count makes rotulosCampos[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < rotulosCampos.length; i += 2) {
            JLabel rotulo = new JLabel((String) rotulosCampos[i]);
            rotulo.setFont(new Font("Dialog", Font.PLAIN, 11));
            JComponent c = (JComponent) rotulosCampos[i + 1];
            if (i == 0) {
                // Only the first label has a fixed width of 110, so the first field of every row
                // starts at the same position; later labels take their natural width.
                h.add(rotulo, 110, 110, 110);
            } else {
                h.add(rotulo);
            }
            // The field keeps its preferred size and is not stretched to fill the row.
            h.add(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            v.add(rotulo).add(c);
        }
        horizontal.add(h);
        vertical.add(v);
    }

    /** Monta a tela com as linhas e preenche os campos do registro. */
    protected void iniciar() {
        setLayout(new BorderLayout());
        pnlCorpo.setBackground(Color.WHITE);
        pnlCorpo.setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.setBackground(Color.WHITE);
        pnlTopo.add(pnlCorpo, BorderLayout.NORTH);
        add(pnlTopo, BorderLayout.CENTER);
        JButton btnSalvar = new JButton("Salvar");
        btnSalvar.setMnemonic('S');
        // The form closes only when gravar reports success; otherwise it stays open with what was
        // typed.
        btnSalvar.addActionListener(e -> {
            if (gravar()) {
                fechar();
            }
        });
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(e -> fechar());
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBaixo.add(btnSalvar);
        pnlBaixo.add(btnCancelar);
        add(pnlBaixo, BorderLayout.SOUTH);
        setRoot(pnlCorpo);
        // A new record keeps the defaults: the first item of each combo and every check box
        // unchecked.
        if (isNovo()) {
            return;
        }
        inserirValoresCampos();
        if (extras.isEmpty()) {
            return;
        }
        // One query loads every extra column, with key values appended unquoted; e.g. for GrupoCad
        // with key {"12"} it becomes SELECT ID_ESTOQUE FROM ESTOQUE_GRUPO WHERE ID_GRUPO = 12.
        StringBuilder sql = new StringBuilder("SELECT ").append(String.join(", ", extras.keySet()))
                .append(" FROM ").append(tabela).append(" WHERE ");
        for (int i = 0; i < chaveCampos.length; i++) {
            sql.append(i > 0 ? " AND " : "").append(chaveCampos[i]).append(" = ").append(chave[i]);
        }
        Vector<Object[]> v = acesso.getVector(sql.toString());
        int i = 0;
        for (JComponent c : extras.values()) {
            // Values are taken by position from the first row. With no row every value is null,
            // which leaves check boxes unchecked and combos with no selection, and i is not
            // advanced.
            String valor = v.isEmpty() ? null : Util.extrairStr(v.get(0)[i++]).trim();
            if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected("S".equals(valor));
            } else if (valor == null || valor.isEmpty()) {
                ((JComboBox<?>) c).setSelectedIndex(-1);
            } else {
                Util.selecionarItemCombo(valor, (JComboBox<?>) c);
            }
        }
    }

    /** Valida o nome e depois validar(). */
    @Override
    protected boolean salvar() {
        // trim makes a name of only spaces count as empty.
        if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o nome!");
            txtNome.requestFocus();
            return false;
        }
        // The name check runs first, so the rules in validar are reached only once a name is
        // filled in.
        return validar();
    }

    /**
     * Hook for subclass rules; the default accepts.
     */
    protected boolean validar() {
        return true;
    }

    /** false, com a mensagem, quando o combo da coluna está sem seleção. */
    protected boolean exigir(String coluna, String mensagem) {
        // Meant for combos: a check box always yields 'S' or 'N', so it never fails here.
        if (valor(coluna) == null) {
            Util.mensagemAlerta(mensagem);
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] cv = new CampoValor[extras.size()];
        int i = 0;
        for (String coluna : extras.keySet()) {
            // Each pair holds the current value (code, 'S'/'N' or null) and the column name.
            cv[i++] = new CampoValor(valor(coluna), coluna);
        }
        return cv;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] cv = new CampoValor[extras.size() + fixos.size()];
        // Extras come first, then fixos in the order fixar was called; e.g. a new GrupoCad gives
        // ID_ESTOQUE, ID_GRUPO, ID_REAL.
        System.arraycopy(camposExtrasSalvar(), 0, cv, 0, extras.size());
        int i = extras.size();
        for (Map.Entry<String, String> f : fixos.entrySet()) {
            cv[i++] = new CampoValor(f.getValue(), f.getKey());
        }
        return cv;
    }

    @Override
    public void fechar() {
        // The callback runs after the base close, for Salvar and Cancelar alike; the callback
        // Listagem sets removes this form and refills the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
}
