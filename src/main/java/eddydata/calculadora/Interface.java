/*
 * A desk calculator on BigDecimal whose state is the display text plus three fields: the left
 * operand, the pending operator and whether the next digit starts a new number. Buttons and keys
 * both end in tecla with the button label, so one switch drives everything. Each call reads the
 * display, changes the state and writes the display back. A pending operator is applied only when
 * another operator or "=" arrives after a number has been typed.
 */
package eddydata.calculadora;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Calculadora de mesa: as quatro operações feitas em sequência (12,5 × 4 = 50), com vírgula
 * decimal, pelos botões ou pelo teclado. Fechar só esconde a janela, e quem a reabre encontra o
 * mesmo valor no visor.
 */
public class Interface extends JFrame {

    /**
     * The display is also the current operand: tecla reads its text, and valor parses it when an
     * operator is pressed.
     */
    private final JTextField txtVisor = new JTextField("0");
    /**
     * Left operand, set from the display each time an operator or "=" is pressed.
     */
    private BigDecimal acumulado = BigDecimal.ZERO;
    /** A operação pendente ('+', '-', '×', '÷'), ou 0. */
    private char operacao;
    /** O próximo dígito começa um número novo no visor. */
    private boolean novoNumero = true;

    public Interface() {
        super("Calculadora");
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setResizable(false);
        txtVisor.setEditable(false);
        txtVisor.setFocusable(false);
        txtVisor.setHorizontalAlignment(JTextField.RIGHT);
        txtVisor.setFont(new Font("Dialog", Font.BOLD, 22));
        JPanel teclas = new JPanel(new GridLayout(5, 4, 4, 4));
        // Labels fill the 5×4 grid row by row, and each label is also the command string tecla
        // switches on.
        String[] rotulos = {"C", "CE", "←", "÷", "7", "8", "9", "×", "4", "5", "6", "-", "1", "2", "3", "+", "±", "0", ",", "="};
        for (String r : rotulos) {
            JButton b = new JButton(r);
            b.setFont(new Font("Dialog", Font.BOLD, 16));
            b.setFocusable(false);
            b.addActionListener(e -> tecla(r));
            teclas.add(b);
            // o teclado: digitar o próprio rótulo, ou as teclas equivalentes abaixo
            if (r.length() == 1) ligar(KeyStroke.getKeyStroke(r.charAt(0)), r);
        }
        // Extra keys reuse an existing label as the action key, so they run the same command as
        // that button.
        ligar(KeyStroke.getKeyStroke('.'), ",");
        ligar(KeyStroke.getKeyStroke('*'), "×");
        ligar(KeyStroke.getKeyStroke('/'), "÷");
        ligar(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "=");
        ligar(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "C");
        ligar(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "←");
        JPanel corpo = new JPanel(new BorderLayout(4, 8));
        corpo.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // o painel recebe o foco, para que as teclas cheguem às ligações da janela
        corpo.setFocusable(true);
        corpo.add(txtVisor, BorderLayout.NORTH);
        corpo.add(teclas);
        setContentPane(corpo);
        setSize(280, 330);
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the key work wherever focus is inside the window. The action
     * map is keyed by label, so binding a label twice only replaces an equal action.
     */
    private void ligar(KeyStroke tecla, String rotulo) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(tecla, rotulo);
        getRootPane().getActionMap().put(rotulo, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tecla(rotulo);
            }
        });
    }

    private void tecla(String t) {
        String visor = txtVisor.getText();
        switch (t) {
            // "C" also drops the left operand and the pending operator, then falls into "CE",
            // which only resets the display.
            case "C":
                acumulado = BigDecimal.ZERO;
                operacao = 0;
                // fall through
            case "CE":
                visor = "0";
                novoNumero = true;
                break;
            case "←":
                // Backspace acts only on a number being typed, so a result is never trimmed; for
                // example "12," becomes "12", and "5" becomes "0".
                if (!novoNumero) visor = visor.length() > 1 ? visor.substring(0, visor.length() - 1) : "0";
                break;
            case "±":
                // Toggles the sign, for example "3,5" to "-3,5" and back; a lone "0" is left
                // unsigned.
                visor = visor.startsWith("-") ? visor.substring(1) : "0".equals(visor) ? visor : "-" + visor;
                break;
            case ",":
                // A comma that starts a number gives "0,", and a second comma in the same number
                // is ignored.
                visor = novoNumero ? "0," : visor.contains(",") ? visor : visor + ",";
                novoNumero = false;
                break;
            case "+":
            case "-":
            case "×":
            case "÷":
            case "=":
                // Two operators in a row skip the computation and only replace the pending one.
                // For 12,5 × 4 =, the left operand is 12.5, the operator is '×', the display shows
                // "4" and a number was typed, so r is 50.0.
                if (operacao != 0 && !novoNumero) {
                    BigDecimal v = valor(visor);
                    if (operacao == '÷' && v.signum() == 0) {
                        visor = "Erro: divisão por zero";
                        acumulado = BigDecimal.ZERO;
                        operacao = 0;
                        novoNumero = true;
                        break;
                    }
                    BigDecimal r = operacao == '+' ? acumulado.add(v) : operacao == '-' ? acumulado.subtract(v)
                            : operacao == '×' ? acumulado.multiply(v) : acumulado.divide(v, MathContext.DECIMAL64);
                    // Without stripTrailingZeros, 50.0 would print as "50.0"; toPlainString keeps
                    // the stripped 5E+1 as "50".
                    visor = r.stripTrailingZeros().toPlainString().replace('.', ',');
                }
                // The result, or the typed value when nothing was computed, becomes the next left
                // operand; "=" clears the operator so a second "=" changes nothing.
                acumulado = valor(visor);
                operacao = "=".equals(t) ? 0 : t.charAt(0);
                novoNumero = true;
                break;
            default:
                // A digit replaces a lone "0" or a finished number, so "0" then "7" gives "7".
                visor = novoNumero || "0".equals(visor) ? t : visor + t;
                novoNumero = false;
        }
        txtVisor.setText(visor);
    }

    private static BigDecimal valor(String visor) {
        try {
            // Converts the comma to a dot for BigDecimal; text that does not parse, such as the
            // division message, counts as zero.
            return new BigDecimal(visor.replace(',', '.'));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
