package eddydata.modelo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Base dos formulários de cadastro de um registro de uma tabela. Os campos de texto com nome
 * dentro da raiz (setRoot) são as colunas: o nome do componente é o nome da coluna; componentes
 * sem nome são ignorados. Os valores da chave já são literais SQL (números puros, textos entre
 * aspas); chave null indica registro novo.
 */
public abstract class ModeloCadastro extends JPanel {

    private static final String MASCARA_DATA = "##/##/####";

    private final Acesso acesso;
    private final String tabela;
    private final String[] chaveCampos;
    private final String[] chaveValores;
    private Container root;

    public ModeloCadastro(Acesso acesso, String tabela, String[] chaveCampos, String[] chaveValores) {
        this.acesso = acesso;
        this.tabela = tabela;
        this.chaveCampos = chaveCampos;
        this.chaveValores = chaveValores;
    }

    public void setRoot(Container root) {
        this.root = root;
    }

    public Container getRoot() {
        return root;
    }

    /** Lê o registro da chave e preenche os campos com nome. */
    public void inserirValoresCampos() {
        List<JTextComponent> campos = campos();
        if (chaveValores == null || campos.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < campos.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(campos.get(i).getName());
        }
        sql.append(" FROM ").append(tabela).append(" WHERE ").append(condicaoChave());
        Vector<Object[]> v = acesso.getVector(sql.toString());
        if (v.isEmpty()) {
            return;
        }
        for (int i = 0; i < campos.size(); i++) {
            exibir(campos.get(i), v.get(0)[i]);
        }
    }

    /** UPDATE da tabela com os campos com nome (exceto a chave) e camposExtrasSalvar. */
    public String getSqlAlteracao() {
        StringBuilder set = new StringBuilder();
        for (JTextComponent c : campos()) {
            if (!ehChave(c.getName())) {
                set.append(set.length() > 0 ? ", " : "").append(c.getName()).append(" = ").append(literal(c));
            }
        }
        CampoValor[] extras = camposExtrasSalvar();
        if (extras != null) {
            for (CampoValor cv : extras) {
                if (cv != null) {
                    set.append(set.length() > 0 ? ", " : "").append(cv.getCampo()).append(" = ").append(literal(cv));
                }
            }
        }
        return "UPDATE " + tabela + " SET " + set + " WHERE " + condicaoChave();
    }

    /** INSERT da tabela com os campos com nome e camposExtrasInserir. */
    private String getSqlInsercao() {
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        for (JTextComponent c : campos()) {
            cols.append(cols.length() > 0 ? ", " : "").append(c.getName());
            vals.append(vals.length() > 0 ? ", " : "").append(literal(c));
        }
        CampoValor[] extras = camposExtrasInserir();
        if (extras != null) {
            for (CampoValor cv : extras) {
                if (cv != null) {
                    cols.append(cols.length() > 0 ? ", " : "").append(cv.getCampo());
                    vals.append(vals.length() > 0 ? ", " : "").append(literal(cv));
                }
            }
        }
        return "INSERT INTO " + tabela + " (" + cols + ") VALUES (" + vals + ")";
    }

    /**
     * Gravação padrão: valida com salvar(), depois insere (chave null) ou altera o registro,
     * chamando os ganchos antes e depois. Devolve true se gravou.
     */
    protected boolean gravar() {
        if (!salvar()) {
            return false;
        }
        boolean novo = chaveValores == null;
        if (novo) {
            antesInserir();
        } else {
            antesAlterar();
        }
        if (!acesso.executarSQL(novo ? getSqlInsercao() : getSqlAlteracao())) {
            Util.erro("Falha ao salvar o registro.", acesso.getUltimaMensagem());
            return false;
        }
        if (novo) {
            aposInserir();
        } else {
            aposAlterar();
        }
        return true;
    }

    /** Validação antes de gravar. */
    protected abstract boolean salvar();

    protected void antesInserir() {
    }

    protected void aposInserir() {
    }

    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    /** Colunas extras do INSERT (valor sem aspas; a base as coloca). Pode ser null. */
    protected CampoValor[] camposExtrasInserir() {
        return null;
    }

    /** Colunas extras do UPDATE (valor sem aspas; a base as coloca). Pode ser null. */
    protected CampoValor[] camposExtrasSalvar() {
        return null;
    }

    public void fechar() {
        setVisible(false);
    }

    /** Seleciona o item (eddydata.sql.Valor) cujo valor, como texto, é igual a valor. */
    public static void selecionarItemCombo(JComboBox<?> combo, String valor) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object o = combo.getItemAt(i);
            if (o instanceof Valor && String.valueOf(((Valor) o).getValor()).equals(valor)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    private String condicaoChave() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < chaveCampos.length; i++) {
            s.append(i > 0 ? " AND " : "").append(chaveCampos[i]).append(" = ").append(chaveValores[i]);
        }
        return s.toString();
    }

    private boolean ehChave(String campo) {
        for (String c : chaveCampos) {
            if (c.equalsIgnoreCase(campo)) {
                return true;
            }
        }
        return false;
    }

    private List<JTextComponent> campos() {
        List<JTextComponent> l = new ArrayList<JTextComponent>();
        if (root != null) {
            coletar(root, l);
        }
        return l;
    }

    private static void coletar(Container c, List<JTextComponent> l) {
        for (Component f : c.getComponents()) {
            String nome = f.getName();
            if (f instanceof JTextComponent && nome != null && !nome.trim().isEmpty()) {
                l.add((JTextComponent) f);
            } else if (f instanceof Container) {
                coletar((Container) f, l);
            }
        }
    }

    private static boolean ehData(JTextComponent c) {
        return c instanceof EddyFormattedTextField && MASCARA_DATA.equals(((EddyFormattedTextField) c).getMask());
    }

    private static void exibir(JTextComponent c, Object v) {
        if (v == null) {
            c.setText("");
        } else if (c instanceof EddyNumericField && v instanceof Number
                && !(v instanceof Integer || v instanceof Long || v instanceof Short)) {
            ((EddyNumericField) c).setValue(((Number) v).doubleValue());
        } else if (v instanceof Date) {
            c.setText(Util.parseSqlToBrDate(v));
        } else {
            c.setText(v.toString());
        }
    }

    /** Literal SQL do campo: número ou data (vazios viram null), ou texto entre aspas. */
    private static String literal(JTextComponent c) {
        String t = c.getText();
        if (c instanceof EddyNumericField) {
            return t.trim().isEmpty() ? "null"
                    : BigDecimal.valueOf(Util.parseBrStrToDouble(t)).stripTrailingZeros().toPlainString();
        }
        if (ehData(c)) {
            return Util.isDate(t) ? Util.parseSqlDate(t) : "null";
        }
        return Util.quotarStr(t);
    }

    private static String literal(CampoValor cv) {
        return cv.getValor() == null ? "null" : Util.quotarStr(cv.getValor());
    }
}
