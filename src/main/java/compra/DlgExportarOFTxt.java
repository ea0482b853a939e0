package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import compra.of.CompraMnu;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Grava num arquivo de texto as OFs não excluídas de uma faixa de números do exercício, cada uma
 * no texto do "Imprimir OF Texto" da tela de OF (CompraMnu.textoOF). F5 cancela e F6 exporta.
 */
public class DlgExportarOFTxt extends HotkeyDialog {

    private final Acesso acesso;
    private final EddyNumericField txtOf1 = numero();
    private final EddyNumericField txtOf2 = numero();

    public DlgExportarOFTxt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        setTitle("Exportar OF para Arquivo de Texto");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        initComponents();
        pack();
        centralizar();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    /** Faixa em branco: da primeira à última OF do exercício. */
    @Override
    protected void eventoF6() {
        int de = txtOf1.getText().trim().isEmpty() ? 1 : Util.extrairInteiro(txtOf1.getText());
        int ate = txtOf2.getText().trim().isEmpty() ? Integer.MAX_VALUE : Util.extrairInteiro(txtOf2.getText());
        List<Object[]> ofs = Funcao.linhas(acesso.getConexao(), "SELECT ID_COMPRA FROM COMPRA WHERE ID_ORGAO = ?"
                + " AND ID_EXERCICIO = ? AND ID_COMPRA BETWEEN ? AND ? AND EXCLUIDA = 'N' ORDER BY ID_COMPRA",
                Global.Orgao.id, Global.exercicio, de, ate);
        if (ofs.isEmpty()) {
            Util.mensagemAlerta("Nenhuma OF encontrada!");
            return;
        }
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File("OF.txt"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        CompraMnu mnu = new CompraMnu(acesso, Global.Orgao.id, Global.exercicio, null);
        List<String> textos = new ArrayList<String>();
        for (Object[] of : ofs) {
            textos.add(mnu.textoOF(of[0].toString()));
        }
        File arquivo = fc.getSelectedFile();
        try {
            Files.write(arquivo.toPath(), (String.join("\n" + "-".repeat(80) + "\n", textos) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Util.erro("Falha ao gravar o arquivo.", e);
            return;
        }
        Util.mensagemInformacao(ofs.size() + " OF(s) exportada(s) para " + arquivo.getPath());
        dispose();
    }

    private static EddyNumericField numero() {
        EddyNumericField f = new EddyNumericField();
        f.setDecimalFormat("");
        f.setIntegerOnly(true);
        return f;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new BorderLayout(10, 0));
        pnlTopo.setBackground(Color.WHITE);
        pnlTopo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel labTitulo = new JLabel("EXPORTAR OF PARA ARQUIVO DE TEXTO");
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        pnlTopo.add(labTitulo, BorderLayout.NORTH);
        pnlTopo.add(new JLabel("Informe as OFs a exportar"), BorderLayout.CENTER);
        pnlTopo.add(new JLabel(new ImageIcon(getClass().getResource("/img/exportar_48.png"))), BorderLayout.EAST);
        getContentPane().add(pnlTopo, BorderLayout.NORTH);

        JPanel pnlCorpo = new JPanel();
        JLabel lblOf = new JLabel("OF:");
        JLabel lblA = new JLabel("à");
        GroupLayout l = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createSequentialGroup().add(lblOf).add(txtOf1, 90, 90, 90).add(lblA).add(txtOf2, 90, 90, 90));
        l.setVerticalGroup(l.createParallelGroup(GroupLayout.BASELINE).add(lblOf).add(txtOf1).add(lblA).add(txtOf2));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBotoes = new JPanel();
        pnlBotoes.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(183, 206, 228)));
        JButton btnExportar = new JButton("F6 - Exportar");
        JButton btnCancelar = new JButton("F5 - Cancelar");
        btnExportar.addActionListener(e -> eventoF6());
        btnCancelar.addActionListener(e -> eventoF5());
        pnlBotoes.add(btnExportar);
        pnlBotoes.add(btnCancelar);
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
    }
}
