package componente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/** Diálogo modal de exportação: F5 cancela (fecha) e F6 exporta (eventoF6). */
public abstract class DlgExportacao extends HotkeyDialog {

    protected DlgExportacao(Frame parent, String titulo) {
        super(parent, true);
        setTitle(titulo);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Cabeçalho, o corpo (se houver) e os botões "F6 - acao" e "F5 - Cancelar"; ajusta e centraliza. */
    protected void montar(String titulo, String instrucao, JComponent corpo, String acao) {
        cabecalho(titulo, instrucao);
        if (corpo != null) {
            getContentPane().add(corpo, BorderLayout.CENTER);
        }
        JPanel pnlBotoes = botoes("F6 - " + acao, "F5 - Cancelar");
        pnlBotoes.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(183, 206, 228)));
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Linha "rotulo [de] à [ate]". */
    protected static JPanel faixa(String rotulo, JComponent de, JComponent ate) {
        JPanel p = new JPanel();
        JLabel lbl = new JLabel(rotulo);
        JLabel lblA = new JLabel("à");
        GroupLayout l = new GroupLayout(p);
        p.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createSequentialGroup().add(lbl).add(de, 90, 90, 90).add(lblA).add(ate, 90, 90, 90));
        l.setVerticalGroup(l.createParallelGroup(GroupLayout.BASELINE).add(lbl).add(de).add(lblA).add(ate));
        return p;
    }

    /** Pede a pasta onde gravar; null se o usuário cancelar. */
    protected File escolherPasta(String titulo) {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle(titulo);
        return fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
    }

    @Override
    protected void eventoF5() {
        dispose();
    }
}
