/*
 * Exports the same supplier rows as RptFornecedoresPF to a file chosen in a save dialog. The
 * header comes from COLUNAS, and each row is written from its map values in insertion order.
 * Fields containing ';' or '"' are quoted. A query failure, an empty result or a cancelled dialog
 * ends without writing; a write failure is reported.
 */
package compra;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.JFileChooser;

/**
 * Os fornecedores pessoa física de RptFornecedoresPF gravados num arquivo CSV (separado por ';',
 * ISO-8859-1, linhas CRLF) escolhido pelo usuário; ".csv" é acrescentado ao nome que não termina assim.
 */
public class RptFornecedoresPFCSV {

    private final Acesso acesso;
    private final Component parent;
    private final String id_orgao;
    private final Integer exercicioEmpenhos;
    private final List<Integer> fichas;

    public RptFornecedoresPFCSV(Acesso acesso, Component parent, String id_orgao, Integer exercicioEmpenhos,
            List<Integer> fichas) {
        this.acesso = acesso;
        this.parent = parent;
        this.id_orgao = id_orgao;
        this.exercicioEmpenhos = exercicioEmpenhos;
        this.fichas = fichas;
    }

    public void exibirRelatorio() {
        List<Map<String, ?>> linhas = RptFornecedoresPF.fornecedores(acesso, id_orgao, exercicioEmpenhos, fichas);
        // null means fornecedores() already showed the error.
        if (linhas == null) {
            return;
        }
        // Checked before the file dialog, so the user is not asked for a path when there is
        // nothing to export.
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhum fornecedor pessoa física encontrado para os filtros informados.");
            return;
        }
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String cam = arquivo.getSelectedFile().getAbsolutePath();
        // Case-sensitive: "dados.CSV" becomes "dados.CSV.csv".
        if (!cam.endsWith(".csv")) {
            cam += ".csv";
        }
        List<String> texto = new ArrayList<>();
        texto.add(String.join(";", RptFornecedoresPF.COLUNAS));
        for (Map<String, ?> l : linhas) {
            StringJoiner s = new StringJoiner(";");
            for (Object v : l.values()) {
                String t = Util.extrairStr(v);
                // Such a field is wrapped in quotes with inner quotes doubled: a"b becomes "a""b".
                s.add(t.matches(".*[;\"].*") ? "\"" + t.replace("\"", "\"\"") + "\"" : t);
            }
            texto.add(s.toString());
        }
        try {
            // getBytes replaces characters outside ISO-8859-1, and Files.write overwrites an
            // existing file; the content ends with a final CRLF.
            Files.write(Paths.get(cam), (String.join("\r\n", texto) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException ex) {
            Util.erro("Falha ao gravar dados no arquivo.", ex);
        }
    }
}
