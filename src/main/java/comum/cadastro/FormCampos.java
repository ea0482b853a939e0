package comum.cadastro;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Formulario com campos de data, valor, código com máscara e código de outro cadastro (com o nome
 * ao lado), todos com rótulo, e a validação dos obrigatórios, das datas e dos códigos antes de
 * validar(). A subclasse monta as linhas e chama iniciar().
 */
public abstract class FormCampos extends Formulario {

    private final Map<JTextComponent, String> rotulos = new LinkedHashMap<>();
    private final List<JTextComponent> obrigatorios = new ArrayList<>();
    private final List<JTextComponent> datas = new ArrayList<>();
    private final Map<JTextComponent, Function<String, String>> codigos = new LinkedHashMap<>();

    public FormCampos(Acesso acesso, String tabela, String[] chaveCampos, String[] chave) {
        super(acesso, tabela, chaveCampos, chave);
    }

    /** Põe o campo numa linha com o rótulo (e os componentes seguintes) e o registra. */
    private <T extends JTextComponent> T campo(T c, String coluna, String rotulo, boolean obrigatorio, Object... mais) {
        c.setName(coluna);
        rotulos.put(c, rotulo.replace(":", ""));
        if (obrigatorio) {
            obrigatorios.add(c);
        }
        Object[] l = new Object[mais.length + 2];
        l[0] = rotulo;
        l[1] = c instanceof JTextArea ? new JScrollPane(c) : c;
        System.arraycopy(mais, 0, l, 2, mais.length);
        linha(l);
        return c;
    }

    /** O nome (NOME), obrigatório. */
    protected JTextField nome(String rotulo) {
        return campo(txtNome, "NOME", rotulo, true);
    }

    protected JTextField texto(String coluna, String rotulo, int colunas, boolean obrigatorio) {
        return campo(new JTextField(colunas), coluna, rotulo, obrigatorio);
    }

    protected JTextArea area(String coluna, String rotulo, int linhas, boolean obrigatorio) {
        JTextArea a = new JTextArea(linhas, 45);
        a.setLineWrap(true);
        a.setWrapStyleWord(true);
        return campo(a, coluna, rotulo, obrigatorio);
    }

    protected EddyFormattedTextField data(String coluna, String rotulo, boolean obrigatorio) {
        EddyFormattedTextField d = new EddyFormattedTextField();
        d.setMask("##/##/####");
        d.setColumns(8);
        datas.add(d);
        return campo(d, coluna, rotulo, obrigatorio);
    }

    /** Código com máscara (ex. "####/####") gravado só com os dígitos. */
    protected EddyFormattedTextField mascara(String coluna, String rotulo, String mascara, boolean obrigatorio) {
        EddyFormattedTextField d = new EddyFormattedTextField() {
            @Override
            public String getText() {
                return Util.desmascarar(getMask(), super.getText());
            }
        };
        d.setMask(mascara);
        d.setColumns(mascara.length());
        return campo(d, coluna, rotulo, obrigatorio);
    }

    protected EddyNumericField valor(String coluna, String rotulo, boolean obrigatorio) {
        EddyNumericField v = new EddyNumericField();
        v.setColumns(10);
        v.setHorizontalAlignment(JTextField.RIGHT);
        return campo(v, coluna, rotulo, obrigatorio);
    }

    protected EddyNumericField inteiro(String coluna, String rotulo, boolean obrigatorio, Object... mais) {
        EddyNumericField v = new EddyNumericField();
        v.setDecimalFormat("");
        v.setIntegerOnly(true);
        v.setColumns(6);
        return campo(v, coluna, rotulo, obrigatorio, mais);
    }

    /**
     * Código de outro cadastro com o nome ao lado: nome(código) dá o nome, ou null quando o código
     * não existe (a gravação é recusada); com busca, Enter no nome escolhe {código, nome} pelo texto.
     */
    protected EddyNumericField codigo(String coluna, String rotulo, boolean obrigatorio, Function<String, String> nome,
            Function<String, String[]> busca) {
        JTextField txtDescricao = new JTextField(35);
        txtDescricao.setEditable(busca != null);
        EddyNumericField cod = inteiro(coluna, rotulo, obrigatorio, "", txtDescricao);
        codigos.put(cod, t -> {
            String n = t.trim().isEmpty() ? "" : nome.apply(t.trim());
            txtDescricao.setText(n == null ? "" : n);
            return n;
        });
        cod.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                codigos.get(cod).apply(cod.getText());
            }
        });
        if (busca != null) {
            txtDescricao.addActionListener(e -> {
                String[] r = busca.apply(txtDescricao.getText());
                if (r != null) {
                    cod.setText(r[0]);
                    txtDescricao.setText(r[1]);
                }
            });
        }
        return cod;
    }

    /** O fornecedor do órgão (ID_FORNECEDOR), obrigatório, procurado pelo nome com Enter. */
    protected EddyNumericField fornecedor(String orgao) {
        return codigo("ID_FORNECEDOR", "Fornecedor:", true, c -> Funcao.buscarNomeFornecedor(acesso, orgao, Integer.parseInt(c)),
                t -> Funcao.buscarFornecedor(acesso, orgao, t, "Fornecedores", false));
    }

    /** A ficha de despesa do órgão e exercício (ID_FICHA), obrigatória, com o nome da despesa. */
    protected EddyNumericField ficha(String orgao, int exercicio) {
        return codigo("ID_FICHA", "Ficha:", true, c -> nomeFicha(acesso, orgao, exercicio, c), null);
    }

    /** Obrigatórios, datas e códigos; depois validar(). */
    @Override
    protected boolean salvar() {
        for (JTextComponent c : obrigatorios) {
            if (c.getText().trim().isEmpty()) {
                return recusar("Informe o campo " + rotulos.get(c) + "!", c);
            }
        }
        for (JTextComponent c : rotulos.keySet()) {
            if (c.getText().trim().isEmpty()) {
                continue;
            } else if (datas.contains(c) && !Util.isDate(c.getText())) {
                return recusar("Data inválida: " + c.getText(), c);
            } else if (c instanceof EddyNumericField && !c.getText().trim().matches("-?[\\d.]*(,\\d*)?")) {
                return recusar(rotulos.get(c) + " inválido: " + c.getText(), c);
            }
        }
        for (Map.Entry<JTextComponent, Function<String, String>> e : codigos.entrySet()) {
            if (e.getValue().apply(e.getKey().getText()) == null) {
                return recusar(rotulos.get(e.getKey()) + " " + e.getKey().getText() + " não cadastrado!", e.getKey());
            }
        }
        return validar();
    }

    /** Mostra o alerta, põe o foco no campo e devolve false. */
    protected static boolean recusar(String msg, JComponent campo) {
        Util.mensagemAlerta(msg);
        if (campo != null) {
            campo.requestFocus();
        }
        return false;
    }

    /** true quando uma das datas está vazia ou fim não é anterior a inicio; senão recusa com msg. */
    protected static boolean emOrdem(JTextComponent inicio, JTextComponent fim, String msg) {
        return inicio.getText().isEmpty() || fim.getText().isEmpty()
                || !Util.parseBrStrToDate(fim.getText()).before(Util.parseBrStrToDate(inicio.getText())) || recusar(msg, fim);
    }

    /** Lê o registro e mostra os nomes dos códigos. */
    @Override
    public void inserirValoresCampos() {
        super.inserirValoresCampos();
        for (Map.Entry<JTextComponent, Function<String, String>> e : codigos.entrySet()) {
            e.getValue().apply(e.getKey().getText());
        }
    }

    /** Coluna de código novo na inclusão: o maior dentro de where, mais um. */
    protected void fixarNovo(String tabela, String coluna, String where) {
        fixar(coluna, String.valueOf(acesso.gerarChave(tabela, coluna, where)));
    }

    /** Fixa o órgão e o próximo código da coluna entre os registros do órgão. */
    protected void fixarNovoDoOrgao(String coluna, String orgao) {
        fixarNovo(tabela, coluna, "ID_ORGAO = " + Util.quotarStr(orgao));
        fixar("ID_ORGAO", orgao);
    }

    /** Primeiro valor de uma consulta com parâmetros, ou null. */
    public static Object consultar(Acesso acesso, String sql, Object... params) {
        java.util.List<Object[]> l = Acesso.linhas(acesso.getConexao(), sql, params);
        return l.isEmpty() ? null : l.get(0)[0];
    }

    /** O número do campo (0 quando vazio ou inválido). */
    public static double numero(EddyNumericField c) {
        try {
            return c.getDoubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Nome da despesa da ficha do órgão e exercício ("" sem despesa), ou null se a ficha não existe. */
    private static String nomeFicha(Acesso acesso, String orgao, int exercicio, String ficha) {
        return !Util.isInteger(ficha) ? null : (String) consultar(acesso, "SELECT COALESCE(D.NOME, '') FROM CONTABIL_FICHA_DESPESA F"
                + " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA"
                + " WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? AND F.ID_FICHA = ?", orgao, exercicio, Integer.parseInt(ficha));
    }
}
