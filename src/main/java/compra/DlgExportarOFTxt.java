/*
 * Finds the ids of the non-excluded OFs for Global.Orgao.id and Global.exercicio within the typed
 * range, then asks for a target file. Each OF is rendered to text through a single CompraMnu, and
 * all the texts are written in one go as UTF-8. The query runs before the file chooser, and the
 * file is written only after every text has been built.
 */
package compra;

import componente.Acesso;
import componente.DlgExportacao;
import componente.EddyNumericField;
import componente.Util;

import compra.of.CompraMnu;


import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Grava num arquivo de texto as OFs não excluídas de uma faixa de números do exercício, cada uma
 * no texto do "Imprimir OF Texto" da tela de OF (CompraMnu.textoOF). F5 cancela e F6 exporta.
 */
public class DlgExportarOFTxt extends DlgExportacao {

    private final Acesso acesso;
    private final EddyNumericField txtOf1 = numero();
    private final EddyNumericField txtOf2 = numero();

    public DlgExportarOFTxt(Acesso acesso) {
        super(null, "Exportar OF para Arquivo de Texto");
        this.acesso = acesso;
        montar("EXPORTAR OF PARA ARQUIVO DE TEXTO", "Informe as OFs a exportar", faixa("OF:", txtOf1, txtOf2), "Exportar");
    }

    /** Faixa em branco: da primeira à última OF do exercício. */
    @Override
    protected void eventoF6() {
        // A blank bound widens the range to the whole exercise: first field blank and second "10"
        // gives BETWEEN 1 AND 10; both blank gives 1 to Integer.MAX_VALUE. extrairInteiro parses
        // through Double, so "10" and "10.0" both give 10.
        int de = txtOf1.getText().trim().isEmpty() ? 1 : Util.extrairInteiro(txtOf1.getText());
        int ate = txtOf2.getText().trim().isEmpty() ? Integer.MAX_VALUE : Util.extrairInteiro(txtOf2.getText());
        List<Object[]> ofs = Acesso.linhas(acesso.getConexao(), "SELECT ID_COMPRA FROM COMPRA WHERE ID_ORGAO = ?"
                + " AND ID_EXERCICIO = ? AND ID_COMPRA BETWEEN ? AND ? AND EXCLUIDA = 'N' ORDER BY ID_COMPRA",
                Global.Orgao.id, Global.exercicio, de, ate);
        // Checked before the chooser opens, so no file is created when the range matches nothing.
        if (ofs.isEmpty()) {
            Util.mensagemAlerta("Nenhuma OF encontrada!");
            return;
        }
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File("OF.txt"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // One instance serves every OF in the loop, built for the same órgão and exercício used in
        // the query.
        CompraMnu mnu = new CompraMnu(acesso, Global.Orgao.id, Global.exercicio, null);
        List<String> textos = new ArrayList<String>();
        for (Object[] of : ofs) {
            textos.add(mnu.textoOF(of[0].toString()));
        }
        File arquivo = fc.getSelectedFile();
        try {
            // The texts are joined by a line of 80 dashes, with a final newline: OFs A and B give
            // "A\n" + dashes + "\nB\n". Files.write creates the file or overwrites an existing
            // one.
            Files.write(arquivo.toPath(), (String.join("\n" + "-".repeat(80) + "\n", textos) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On failure the dialog stays open and no count message is shown.
            Util.erro("Falha ao gravar o arquivo.", e);
            return;
        }
        Util.mensagemInformacao(ofs.size() + " OF(s) exportada(s) para " + arquivo.getPath());
        dispose();
    }

    /**
     * Both range fields are built here the same way: integer-only with an empty decimal format.
     */
    private static EddyNumericField numero() {
        EddyNumericField f = new EddyNumericField();
        f.setDecimalFormat("");
        f.setIntegerOnly(true);
        return f;
    }
}
