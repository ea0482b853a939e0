package componente;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Funções utilitárias: mensagens, literais SQL, datas (dd/MM/yyyy), números no formato
 * brasileiro (1.234,56), máscaras e afins.
 */
public final class Util {

    private static final String[] MESES = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho",
        "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    private Util() {
    }

    // ---------------------------------------------------------------- mensagens

    public static void mensagemAlerta(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void mensagemInformacao(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Pergunta Sim/Não; true quando a resposta é Sim. */
    public static boolean confirmado(String msg) {
        Object[] opcoes = {"Sim", "Não"};
        return JOptionPane.showOptionDialog(null, msg, "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0;
    }

    public static void erro(String msg, String detalhe) {
        mensagemErro(detalhe == null || detalhe.trim().isEmpty() ? msg : msg + "\n" + detalhe);
    }

    public static void erro(String msg, Throwable ex) {
        ex.printStackTrace();
        erro(msg, ex.getMessage());
    }

    // ---------------------------------------------------------------- literais SQL

    /** 'texto' com aspas simples dobradas; null vira o literal null. */
    public static String quotarStr(Object valor) {
        return valor == null ? "null" : "'" + valor.toString().replace("'", "''") + "'";
    }

    /** Como quotarStr: literal entre aspas, ou null. */
    public static String parseSqlStr(Object valor) {
        return quotarStr(valor);
    }

    /** Inteiro como literal SQL; texto vazio vira null. */
    public static String parseSqlInt(String valor) {
        return valor == null || valor.trim().isEmpty() ? "null" : String.valueOf(Integer.parseInt(valor.trim()));
    }

    /** "dd/MM/yyyy" vira 'yyyy-MM-dd'; texto vazio ou inválido vira null. */
    public static String parseSqlDate(String data) {
        return parseSqlDate(parseBrStrToDate(data));
    }

    /** A data como 'yyyy-MM-dd'; null vira o literal null. */
    public static String parseSqlDate(Date data) {
        return data == null ? "null" : "'" + parseDateToXML(data) + "'";
    }

    // ---------------------------------------------------------------- datas

    /** Date, Timestamp ou texto "yyyy-MM-dd..." em "dd/MM/yyyy"; null vira "". */
    public static String parseSqlToBrDate(Object data) {
        if (data == null) {
            return "";
        }
        if (data instanceof Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((Date) data);
        }
        String s = data.toString().trim();
        if (s.length() >= 10 && s.charAt(4) == '-' && s.charAt(7) == '-') {
            return s.substring(8, 10) + "/" + s.substring(5, 7) + "/" + s.substring(0, 4);
        }
        return s;
    }

    /** "dd/MM/yyyy HH:mm:ss". */
    public static String parseSqlToBrTimestamp(Date data) {
        return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
    }

    /** "dd/MM/yyyy" em Date; null se o texto não for uma data válida. */
    public static Date parseBrStrToDate(String data) {
        if (data == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setLenient(false);
        String s = data.trim();
        ParsePosition p = new ParsePosition(0);
        Date d = f.parse(s, p);
        return p.getIndex() == s.length() ? d : null;
    }

    /** "dd/MM/yyyy" em "yyyy-MM-dd" (sem aspas); null se a data for inválida. */
    public static String brToJavaDate(String data) {
        Date d = parseBrStrToDate(data);
        return d == null ? null : parseDateToXML(d);
    }

    /** "yyyy-MM-dd". */
    public static String parseDateToXML(Date data) {
        return data == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(data);
    }

    /** Um Date, ou o texto "dd/MM/yyyy" convertido. */
    public static Date extrairDate(Object data) {
        if (data == null || data instanceof Date) {
            return (Date) data;
        }
        return parseBrStrToDate(data.toString());
    }

    /** Ano da data; null vale 0. */
    public static int getAno(Date data) {
        if (data == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.YEAR);
    }

    /** Mês de 1 a 12. */
    public static int getMes(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.MONTH) + 1;
    }

    /** Hoje, "dd/MM/yyyy". */
    public static String hoje() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** Nome do mês (1 a 12), ex. "Março". */
    public static String getNomeMes(int mes) {
        return MESES[mes - 1];
    }

    /** Valida "dd/MM/yyyy". */
    public static boolean isDate(String data) {
        return data != null && data.trim().matches("\\d{2}/\\d{2}/\\d{4}") && parseBrStrToDate(data) != null;
    }

    // ---------------------------------------------------------------- números

    private static DecimalFormat formato(String padrao) {
        DecimalFormat f = new DecimalFormat(padrao, new DecimalFormatSymbols(new Locale("pt", "BR")));
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f;
    }

    /** "1.234,56" em 1234.56; texto vazio vale 0. */
    public static double parseBrStrToDouble(String valor) {
        if (valor == null || valor.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(valor.trim().replace(".", "").replace(',', '.'));
    }

    /** Número (ou texto "1234.5") em "#,##0.00"; null vira "0,00". */
    public static String parseSqlToBrFloat(Object valor) {
        if (valor == null) {
            return "0,00";
        }
        return formatarDecimal("#,##0.00", valor instanceof Number ? ((Number) valor).doubleValue()
                : Double.parseDouble(valor.toString().trim()));
    }

    /** DecimalFormat em pt-BR, ex. ("#,##0.00", 1234.5) = "1.234,50", ("000", 7) = "007". */
    public static String formatarDecimal(String padrao, double valor) {
        return formato(padrao).format(valor);
    }

    /** Como formatarDecimal, para um número ou texto numérico; null vira "". */
    public static String formatar(String padrao, Object valor) {
        if (valor == null) {
            return "";
        }
        return formato(padrao).format(valor instanceof Number ? valor : Double.parseDouble(valor.toString().trim()));
    }

    /** Trunca em "casas" decimais. */
    public static double truncarValor(double valor, int casas) {
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.DOWN).doubleValue();
    }

    /** Como extrairDouble, mas 0 quando o texto não é número. */
    public static double tentarExtrairDouble(String valor) {
        try {
            return extrairDouble(valor);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** "" para null, senão toString(). */
    public static String extrairStr(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    /** Inteiro de um número ou texto; null ou vazio vale 0. */
    public static int extrairInteiro(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).intValue();
        }
        String s = extrairStr(valor).trim();
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    /** Double de um número ou texto ("1234.5" ou "1.234,5"); null ou vazio vale 0. */
    public static double extrairDouble(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).doubleValue();
        }
        String s = extrairStr(valor).trim();
        if (s.isEmpty()) {
            return 0;
        }
        return s.indexOf(',') >= 0 ? parseBrStrToDouble(s) : Double.parseDouble(s);
    }

    public static boolean isInteger(String valor) {
        try {
            Integer.parseInt(valor);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** Número simples: dígitos, com sinal e parte decimal (ponto) opcionais. */
    public static boolean isNumeric(String valor) {
        return valor != null && valor.trim().matches("-?\\d+(\\.\\d+)?");
    }

    // ---------------------------------------------------------------- máscaras

    /**
     * Aplica a máscara: '#' e '0' recebem o próximo caractere do valor, os demais são literais e
     * '*' copia o resto. Para quando o valor acaba: ("#.#.##", "123") = "1.2.3".
     */
    public static String mascarar(String mascara, String valor) {
        if (valor == null) {
            return "";
        }
        StringBuilder r = new StringBuilder();
        int v = 0;
        for (int i = 0; i < mascara.length() && v < valor.length(); i++) {
            char m = mascara.charAt(i);
            if (m == '*') {
                return r.append(valor.substring(v)).toString();
            }
            r.append(m == '#' || m == '0' ? valor.charAt(v++) : m);
        }
        return r.toString();
    }

    /** Remove do valor os caracteres literais da máscara: (".", "123.4567") = "1234567". */
    public static String desmascarar(String mascara, String valor) {
        if (valor == null) {
            return "";
        }
        String literais = mascara.replaceAll("[#0*]", "");
        StringBuilder r = new StringBuilder();
        for (char c : valor.toCharArray()) {
            if (literais.indexOf(c) < 0) {
                r.append(c);
            }
        }
        return r.toString();
    }

    // ---------------------------------------------------------------- Swing

    /** Limpa os campos de texto do container e de seus filhos. */
    public static void limparCampos(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText("");
            } else if (c instanceof Container) {
                limparCampos((Container) c);
            }
        }
    }

    /** Seleciona o CampoValor cujo getId() é id; sem item, deixa o combo sem seleção. */
    public static void selecionarItemCombo(String id, JComboBox<?> combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item instanceof CampoValor && id.equals(((CampoValor) item).getId())) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        combo.setSelectedIndex(-1);
    }

    /** Seleciona o primeiro item cujo texto começa com texto. */
    public static void buscarItemCombo(String texto, JComboBox<?> combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).startsWith(texto)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- arquivos

    /** Lê um arquivo texto (UTF-8) do classpath, relativo à classe. */
    public static String lerTxt(String recurso, Class<?> classe) {
        try (InputStream in = classe.getResourceAsStream(recurso)) {
            if (in == null) {
                throw new IllegalArgumentException("Recurso não encontrado: " + recurso);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Cria (ou esvazia) o arquivo. */
    public static void criarArquivoBranco(String caminho) throws IOException {
        new FileOutputStream(caminho).close();
    }

    // ---------------------------------------------------------------- criptografia

    /** XOR dos caracteres com os da chave (cíclica); aplicar duas vezes devolve o texto. */
    public static String criptografar32(String texto, String chave) {
        if (texto == null || chave == null || chave.isEmpty()) {
            return texto;
        }
        StringBuilder r = new StringBuilder(texto.length());
        for (int i = 0; i < texto.length(); i++) {
            r.append((char) (texto.charAt(i) ^ chave.charAt(i % chave.length())));
        }
        return r.toString();
    }

    /** Bytes UTF-8 do texto em hexadecimal. */
    public static String criptografarHex(String texto) {
        StringBuilder r = new StringBuilder();
        for (byte b : texto.getBytes(StandardCharsets.UTF_8)) {
            r.append(String.format("%02x", b & 0xff));
        }
        return r.toString();
    }

    /** Inverso de criptografarHex; hexadecimal inválido lança NumberFormatException. */
    public static String decriptografarHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("Hexadecimal inválido: " + hex);
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- texto

    /** Alinhamento de texto em largura fixa (trunca o que passar). */
    public static class Texto {

        /** Completa com espaços à direita. */
        public static String alinharEsquerda(Object texto, int largura) {
            String s = extrairStr(texto);
            return s.length() >= largura ? s.substring(0, largura) : String.format("%-" + largura + "s", s);
        }

        /** Completa com espaços à esquerda. */
        public static String alinharDireita(String texto, int largura) {
            String s = extrairStr(texto);
            return s.length() >= largura ? s.substring(0, largura) : String.format("%" + largura + "s", s);
        }
    }
}
