/*
 * Modal dialog that exports the listing of procurement processes and contracts to an XLS file; it
 * does not use the OF listing base. The constructor pre-fills the exercise and a default file
 * path. eventoF6 validates both and appends .xls when the extension is missing. It then counts the
 * processes that have contracts and only calls RptListagemLicitacao when the count is above zero.
 * eventoF5 just closes the dialog.
 */
package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptListagemLicitacao;

/**
 * Listagem geral de licitações e contratos: pede o exercício e o arquivo e grava a planilha XLS de
 * RptListagemLicitacao (processos do exercício com os seus contratos).
 */
public class DlgImprimirListagemLicitacao extends HotkeyDialog {

    private final Acesso acesso;
    private final EddyNumericField txtExercicio = new EddyNumericField();
    private final JTextField txtArquivo = new JTextField(30);

    public DlgImprimirListagemLicitacao(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        // No owner frame, and modal.
        super(null, true);
        this.acesso = acesso;
        setTitle("Listagem Geral de Licitações e Contratos");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        txtExercicio.setDecimalFormat("");
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setColumns(6);
        // The exercise passed in is only a default; the user may change it before generating.
        txtExercicio.setText(String.valueOf(exercicio));
        // The default file is licitacoes_<exercicio>.xls in the user's home folder.
        txtArquivo.setText(new File(System.getProperty("user.home"), "licitacoes_" + exercicio + ".xls").getPath());

        cabecalho("LISTAGEM GERAL DE LICITAÇÕES E CONTRATOS", "Informe o exercício e o arquivo da planilha (XLS)");

        JPanel corpo = new JPanel();
        JLabel lblExercicio = new JLabel("Exercício:"), lblArquivo = new JLabel("Arquivo:");
        JButton btnArquivo = new JButton("...");
        // The chooser opens on the current path and replaces it only when approved.
        btnArquivo.addActionListener(e -> escolherArquivo());
        GroupLayout g = new GroupLayout(corpo);
        corpo.setLayout(g);
        g.setAutocreateGaps(true);
        g.setAutocreateContainerGaps(true);
        // The labels share one right-aligned column, and the file field stretches with the "..."
        // button beside it.
        g.setHorizontalGroup(g.createSequentialGroup()
                .add(g.createParallelGroup(GroupLayout.TRAILING).add(lblExercicio).add(lblArquivo))
                .add(g.createParallelGroup()
                        .add(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(g.createSequentialGroup().add(txtArquivo).add(btnArquivo))));
        // Each row aligns its label and fields on the text baseline.
        g.setVerticalGroup(g.createSequentialGroup()
                .add(g.createParallelGroup(GroupLayout.BASELINE).add(lblExercicio).add(txtExercicio))
                .add(g.createParallelGroup(GroupLayout.BASELINE).add(lblArquivo).add(txtArquivo).add(btnArquivo)));
        getContentPane().add(corpo, BorderLayout.CENTER);

        getContentPane().add(botoes("F6 - Gerar", "F5 - Cancelar"), BorderLayout.SOUTH);
        pack();
        centralizar();
    }

    private void escolherArquivo() {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(txtArquivo.getText()));
        // Cancelling the chooser leaves the path unchanged.
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtArquivo.setText(fc.getSelectedFile().getPath());
        }
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        String exercicio = txtExercicio.getText().trim();
        String arquivo = txtArquivo.getText().trim();
        // A blank or non-numeric exercise stops here, before the database is queried.
        if (!Util.isInteger(exercicio)) {
            Util.mensagemAlerta("Informe o exercício!");
            return;
        }
        if (arquivo.isEmpty()) {
            Util.mensagemAlerta("Informe o arquivo!");
            return;
        }
        // The extension test ignores case, so "planilha.XLS" is kept as is while "planilha"
        // becomes "planilha.xls".
        if (!arquivo.toLowerCase().endsWith(".xls")) {
            arquivo += ".xls";
        }
        // As mesmas junções e condições da consulta do relatório.
        Object qtde = Acesso.linhas(acesso.getConexao(), "SELECT COUNT(*) FROM LICITACAO_PROCESSO L"
                + " INNER JOIN CONTABIL_CONTRATO C ON C.ID_PROCESSO = L.PROCESSO"
                + " INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO AND F.ID_FORNECEDOR = C.ID_FORNECEDOR"
                + " INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = L.ID_MODALIDADE"
                + " INNER JOIN LICITACAO_MODALIDADE_TIPO T ON T.ID_MODALIDADE_TIPO = L.ID_MODALIDADE_TIPO"
                + " WHERE (L.ID_EXERCICIO = ? OR SUBSTRING(C.ID_CONTRATO FROM 5 FOR 8) = ?) AND L.ID_ORGAO = ?"
                + " AND CHAR_LENGTH(C.ID_CONTRATO) <= 8", Integer.valueOf(exercicio), exercicio, Global.Orgao.id).get(0)[0];
        // The count matches the exercise either on the process year or on the contract id from
        // character 5. The exercise is bound once as an integer and once as text, and contract ids
        // longer than 8 characters are left out. A zero count keeps the dialog open with a
        // warning.
        if (Util.extrairInteiro(qtde) == 0) {
            Util.mensagemAlerta("Nenhuma licitação com contrato no exercício " + exercicio + ".");
            return;
        }
        // The report gets the exercise as text and the adjusted file name; the dialog closes after
        // the call.
        new RptListagemLicitacao(acesso, exercicio, arquivo, this).exibirRelatorio();
        dispose();
    }
}
