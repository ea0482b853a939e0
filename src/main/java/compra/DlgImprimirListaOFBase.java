package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.DlgImpressao;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptListaOF;

/**
 * Base das listagens de ordens de fornecimento: cabeçalho, período obrigatório, os filtros que a
 * subclasse acrescenta com linha() e os botões F5 (cancelar), F6 (imprimir) e F7 (visualizar). A
 * consulta tem as colunas de RptListaOF e os apelidos C (COMPRA), FH (ficha), D (despesa da ficha),
 * S (sub-elemento), F (fornecedor, LEFT) e R (RCMS, LEFT).
 */
public abstract class DlgImprimirListaOFBase extends DlgImpressao {

    /** Valor da OF: itens menos desconto mais IPI. */
    protected static final String VALOR = "(SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA"
            + " AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO)"
            + " - COALESCE(C.VL_DESCONTO, 0) + COALESCE(C.VL_IPI, 0)";
    protected static final String FROM = "\nFROM COMPRA C\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n";

    protected final Acesso acesso;
    protected final String titulo;
    protected final EddyFormattedTextField txtData1 = campo("##/##/####", 78);
    protected final EddyFormattedTextField txtData2 = campo("##/##/####", 78);
    private final List<JComponent[]> linhas = new ArrayList<JComponent[]>();

    protected DlgImprimirListaOFBase(Frame parent, Acesso acesso, String titulo, String descricao) {
        super(parent);
        this.acesso = acesso;
        this.titulo = titulo;
        setTitle("Imprimir");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        cabecalho(titulo, descricao);
        getContentPane().add(botoes(), BorderLayout.SOUTH);
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
        linha("Período:", txtData1, rotulo("à", 11), txtData2);
    }

    protected static JLabel rotulo(String texto, int tamanho) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Dialog", Font.PLAIN, tamanho));
        return l;
    }

    protected static EddyFormattedTextField campo(String mascara, int largura) {
        EddyFormattedTextField t = new EddyFormattedTextField();
        t.setMask(mascara);
        t.setColumns(largura / 9);
        return t;
    }

    protected static EddyNumericField numero() {
        EddyNumericField t = new EddyNumericField();
        t.setDecimalFormat("");
        t.setIntegerOnly(true);
        t.setColumns(6);
        return t;
    }

    /** O número do campo, ou null quando vazio. */
    protected static Integer inteiro(JTextField t) {
        String s = t.getText().trim();
        return Util.isInteger(s) ? Integer.valueOf(s) : null;
    }

    /** Acrescenta uma linha de filtro: rótulo e campos lado a lado. */
    protected void linha(String rotulo, JComponent... campos) {
        JComponent[] l = new JComponent[campos.length + 1];
        l[0] = rotulo(rotulo, 11);
        System.arraycopy(campos, 0, l, 1, campos.length);
        linhas.add(l);
    }

    /** Monta o corpo com as linhas de filtro; a subclasse chama ao fim do construtor. */
    protected void montar() {
        JPanel corpo = new JPanel();
        GroupLayout g = new GroupLayout(corpo);
        corpo.setLayout(g);
        g.setAutocreateGaps(true);
        g.setAutocreateContainerGaps(true);
        GroupLayout.ParallelGroup rotulos = g.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup campos = g.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup vertical = g.createSequentialGroup();
        for (JComponent[] l : linhas) {
            rotulos.add(l[0]);
            GroupLayout.SequentialGroup h = g.createSequentialGroup();
            GroupLayout.ParallelGroup v = g.createParallelGroup(GroupLayout.BASELINE).add(l[0]);
            for (int i = 1; i < l.length; i++) {
                h.add(l[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                v.add(l[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            campos.add(h);
            vertical.add(v);
        }
        g.setHorizontalGroup(g.createSequentialGroup().add(rotulos).add(campos));
        g.setVerticalGroup(vertical);
        getContentPane().add(corpo, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Condições extras ("\nAND ..."), ou null quando um filtro é inválido (já avisado). */
    protected String filtro() {
        return "";
    }

    /** Texto dos filtros para o título do relatório, depois do período. */
    protected String descricaoFiltro() {
        return "";
    }

    protected String ordem() {
        return "C.ID_COMPRA";
    }

    @Override
    protected void imprimir(boolean visualizar) {
        Date d1 = Util.parseBrStrToDate(txtData1.getText()), d2 = Util.parseBrStrToDate(txtData2.getText());
        if (d1 == null || d2 == null) {
            Util.mensagemAlerta("Informe um período válido!");
            return;
        }
        if (d2.before(d1)) {
            Util.mensagemAlerta("A data final não pode ser anterior à data inicial!");
            return;
        }
        String filtro = filtro();
        if (filtro == null) {
            return;
        }
        String where = "C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + Global.exercicio
                + "\nAND C.DATA BETWEEN " + Util.parseSqlDate(d1) + " AND " + Util.parseSqlDate(d2) + filtro;
        if (emitir(visualizar, where, titulo + " - PERÍODO: " + txtData1.getText() + " A " + txtData2.getText()
                + descricaoFiltro())) {
            dispose();
        }
    }

    /** Gera o relatório com a condição (sem WHERE) montada; true quando ele foi emitido. */
    protected boolean emitir(boolean visualizar, String where, String tituloRelatorio) {
        String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME, "
                + VALOR + FROM + "WHERE " + where + "\nORDER BY " + ordem();
        return new RptListaOF(acesso, visualizar, sql, tituloRelatorio, this).exibirRelatorio();
    }
}
