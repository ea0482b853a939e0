/*
 * Modal dialog that shows read-only release notes. The text is loaded from a classpath text file
 * named after the version's integer value, and the F5 key or the button closes the dialog.
 */
package compra;

import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Notas da versão: o texto de /compra/notasversao/&lt;versão&gt;.txt, o mesmo que Main entrega ao
 * atualizador.
 */
public class DlgNotaVersao extends HotkeyDialog {

    public DlgNotaVersao(Frame parent) {
        super(parent, true);
        setTitle("Notas da Versão " + Global.versao.getVersao());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JTextArea txtNotas = new JTextArea();
        txtNotas.setEditable(false);
        // Word wrapping keeps long lines inside the area without horizontal scrolling.
        txtNotas.setLineWrap(true);
        txtNotas.setWrapStyleWord(true);
        try {
            // The resource path uses getIntValue, while the title uses getVersao.
            txtNotas.setText(Util.lerTxt("/compra/notasversao/" + Global.versao.getIntValue() + ".txt", getClass()));
        } catch (RuntimeException e) {
            txtNotas.setText("Versão não possui nota de versão.");
        }
        JButton btnFechar = new JButton("F5 - Fechar");
        btnFechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnFechar);
        add(new JScrollPane(txtNotas));
        add(botoes, BorderLayout.SOUTH);
        // A fixed size rather than pack, so long notes scroll inside the pane.
        setSize(520, 360);
        setLocationRelativeTo(parent);
    }

    @Override
    protected void eventoF5() {
        dispose();
    }
}
