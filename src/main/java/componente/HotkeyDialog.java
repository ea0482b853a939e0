package componente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Diálogo que liga as teclas F5, F6 e F7 aos métodos eventoF5()..eventoF7(), vazios por padrão.
 * Por convenção F5 = Cancelar, F6 = Imprimir e F7 = Visualizar.
 */
public class HotkeyDialog extends JDialog {

    public HotkeyDialog(Frame parent, boolean modal) {
        super(parent, modal);
        HotkeyPanel.ligarTecla(getRootPane(), 5, this::eventoF5);
        HotkeyPanel.ligarTecla(getRootPane(), 6, this::eventoF6);
        HotkeyPanel.ligarTecla(getRootPane(), 7, this::eventoF7);
    }

    /** Centraliza o diálogo na tela. */
    protected void centralizar() {
        setLocationRelativeTo(null);
    }

    /** Cabeçalho branco no topo do diálogo: título em negrito, a instrução abaixo e o ícone de impressão. */
    protected void cabecalho(String titulo, String instrucao) {
        JPanel topo = new JPanel(new BorderLayout());
        topo.setBackground(Color.WHITE);
        topo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        topo.add(lblTitulo, BorderLayout.NORTH);
        topo.add(new JLabel(instrucao), BorderLayout.CENTER);
        topo.add(new JLabel(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))), BorderLayout.EAST);
        getContentPane().add(topo, BorderLayout.NORTH);
    }

    /** Barra de botões à direita; o botão "Fn - Ação" faz o mesmo que a tecla Fn. */
    protected JPanel botoes(String... textos) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (String t : textos) {
            JButton b = new JButton(t);
            b.addActionListener(getRootPane().getActionMap().get(t.substring(0, t.indexOf(' '))));
            p.add(b);
        }
        return p;
    }

    /** Barra à direita com o botão texto, que chama acao, e Cancelar, que fecha dlg. */
    public static JPanel okCancelar(JDialog dlg, String texto, Runnable acao) {
        JButton btnOk = new JButton(texto);
        btnOk.addActionListener(e -> acao.run());
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dlg.dispose());
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.add(btnOk);
        p.add(btnCancelar);
        return p;
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

}
