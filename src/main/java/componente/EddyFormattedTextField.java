package componente;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Campo com máscara: '#' é um dígito e os demais caracteres são literais, ex. "##/##/####".
 * O texto guarda só o que foi digitado, com os literais inseridos antes do próximo dígito:
 * vazio é "", "1203" fica "12/03" e a data completa "12/03/2024".
 */
public class EddyFormattedTextField extends JTextField {

    private String mask;

    public EddyFormattedTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new Filtro());
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
        setText(getText());
    }

    private static String digitos(String s) {
        StringBuilder r = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isDigit(c)) {
                r.append(c);
            }
        }
        return r.toString();
    }

    /** Reaplica a máscara a cada alteração, mantendo o cursor após o mesmo dígito. */
    private class Filtro extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
            replace(fb, offset, 0, s, a);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException {
            if (mask == null) {
                fb.replace(offset, length, s, a);
                return;
            }
            Document d = fb.getDocument();
            String atual = d.getText(0, d.getLength());
            String antes = atual.substring(0, offset) + (s == null ? "" : s);
            String novo = digitos(antes + atual.substring(offset + length));
            int max = mask.replaceAll("[^#]", "").length();
            String texto = Util.mascarar(mask, novo.length() > max ? novo.substring(0, max) : novo);
            fb.replace(0, d.getLength(), texto, a);
            int n = digitos(antes).length(), pos = 0;
            while (n > 0 && pos < texto.length()) {
                if (Character.isDigit(texto.charAt(pos++))) {
                    n--;
                }
            }
            setCaretPosition(pos);
        }
    }
}
