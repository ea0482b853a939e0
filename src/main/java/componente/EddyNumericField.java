/*
 * Text field for Brazilian-format numbers. formato() builds a fresh DecimalFormat from the current
 * settings on each call, and both getDoubleValue and setValue go through it, so parsing and
 * display follow the same pattern. Key and focus handling add digit-only typing and select-all on
 * focus.
 */
package componente;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Campo numérico com texto no formato brasileiro (1.234,56). O padrão de exibição é um
 * DecimalFormat ("#,##0.00" se não informado; "" = inteiro simples).
 */
public class EddyNumericField extends JTextField {

    private String decimalFormat = "#,##0.00";
    private boolean integerOnly;
    /**
     * -1 keeps the pattern's own maximum of fraction digits.
     */
    private int maximumFractionDigits = -1;
    private boolean selectAllOnFocus = true;

    public void setDecimalFormat(String decimalFormat) {
        this.decimalFormat = decimalFormat == null ? "" : decimalFormat;
    }

    /** Aceita só dígitos na digitação. */
    public void setIntegerOnly(boolean integerOnly) {
        this.integerOnly = integerOnly;
    }

    public void setMaximumFractionDigits(int maximumFractionDigits) {
        this.maximumFractionDigits = maximumFractionDigits;
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    private DecimalFormat formato() {
        DecimalFormat f = new DecimalFormat(decimalFormat.isEmpty() ? "0" : decimalFormat,
                new DecimalFormatSymbols(new Locale("pt", "BR")));
        // Applied only when not below the pattern's minimum: with "#,##0.00", 1 is ignored and 4
        // lets 1234.5678 display as 1.234,5678.
        if (maximumFractionDigits >= f.getMinimumFractionDigits()) {
            f.setMaximumFractionDigits(maximumFractionDigits);
        }
        // With the default pattern, 2,345 displays as 2,35.
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f;
    }

    /**
     * O texto como número; campo vazio vale 0. Texto que não é número no formato do campo
     * lança ParseException.
     */
    public Double getDoubleValue() throws ParseException {
        String t = getText().trim();
        if (t.isEmpty()) {
            return 0d;
        }
        ParsePosition p = new ParsePosition(0);
        Number n = formato().parse(t, p);
        // A partial parse is rejected: "12abc" parses 12 but stops at index 2, short of length 5.
        if (n == null || p.getIndex() < t.length()) {
            throw new ParseException("Número inválido: " + t, p.getErrorIndex() >= 0 ? p.getErrorIndex() : p.getIndex());
        }
        return n.doubleValue();
    }

    /** Exibe um número no formato do campo; null limpa o campo. */
    public void setValue(Object valor) {
        // Non-numbers are shown as their text, without formatting.
        setText(valor == null ? "" : valor instanceof Number ? formato().format(valor) : valor.toString());
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        char c = e.getKeyChar();
        // Only typed characters are filtered, so control keys such as Backspace still pass.
        if (integerOnly && e.getID() == KeyEvent.KEY_TYPED && !Character.isDigit(c) && !Character.isISOControl(c)) {
            e.consume();
            return;
        }
        super.processKeyEvent(e);
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (selectAllOnFocus && e.getID() == FocusEvent.FOCUS_GAINED) {
            // Deferred so the selection is made after the focus event has been handled.
            SwingUtilities.invokeLater(this::selectAll);
        }
    }
}
