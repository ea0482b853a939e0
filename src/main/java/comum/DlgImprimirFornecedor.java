/*
 * Prints or previews the órgão's supplier list through RptLinhas, filtered by supplier type and
 * part of the name, and sorted by code or by name. imprimir builds the SQL and its bind list side
 * by side and reads each row into a map with the report keys. Along the way it formats CPF/CNPJ,
 * city and phone. The dialog closes only when the report is issued.
 */
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.DlgImpressao;
import componente.Util;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptLinhas;

/**
 * Relação de fornecedores do órgão (/rpt/fornecedores.jasper), filtrada pelo tipo de pessoa e por
 * parte do nome, por código ou por nome. F5 cancela, F6 imprime e F7 visualiza; sem fornecedores
 * para os filtros o diálogo avisa e continua aberto.
 */
public class DlgImprimirFornecedor extends DlgImpressao {

    private final Acesso acesso;
    private final String orgao;
    private final JComboBox<CampoValor> cbTipo = new JComboBox<>();
    private final JTextField txtNome = new JTextField(25);
    private final JRadioButton rdCodigo = new JRadioButton("Código");
    /**
     * Name order is the default; the ButtonGroup in the constructor keeps exactly one of the two
     * buttons selected.
     */
    private final JRadioButton rdNome = new JRadioButton("Nome", true);

    public DlgImprimirFornecedor(Acesso acesso, String orgao, String usuario, String rodape, String exercicio) {
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        setTitle("Imprimir");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        cbTipo.addItem(new CampoValor("Todos", ""));
        for (Object[] t : acesso.getVector("SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO ORDER BY NOME")) {
            // The type id is stored as text. imprimir reads it back through getCampo and parses it
            // to an Integer, and reads the label through getValor.
            cbTipo.addItem(new CampoValor(Util.extrairStr(t[1]), t[0].toString()));
        }
        ButtonGroup ordem = new ButtonGroup();
        ordem.add(rdCodigo);
        ordem.add(rdNome);

        cabecalho("RELAÇÃO DE FORNECEDORES", "Selecione as opções para a impressão");

        JPanel corpo = new JPanel();
        GroupLayout g = new GroupLayout(corpo);
        corpo.setLayout(g);
        g.setAutocreateGaps(true);
        g.setAutocreateContainerGaps(true);
        JLabel l1 = new JLabel("Tipo de pessoa:"), l2 = new JLabel("Nome contendo:"), l3 = new JLabel("Ordenar por:");
        g.setHorizontalGroup(g.createSequentialGroup()
                .add(g.createParallelGroup(GroupLayout.LEADING).add(l1).add(l2).add(l3))
                .add(g.createParallelGroup(GroupLayout.LEADING).add(cbTipo).add(txtNome)
                        .add(g.createSequentialGroup().add(rdNome).add(rdCodigo))));
        g.setVerticalGroup(g.createSequentialGroup()
                .add(g.createParallelGroup(GroupLayout.BASELINE).add(l1).add(cbTipo))
                .add(g.createParallelGroup(GroupLayout.BASELINE).add(l2).add(txtNome))
                .add(g.createParallelGroup(GroupLayout.BASELINE).add(l3).add(rdNome).add(rdCodigo)));
        getContentPane().add(corpo, BorderLayout.CENTER);

        getContentPane().add(botoes(), BorderLayout.SOUTH);
        pack();
    }

    @Override
    protected void imprimir(boolean visualizar) {
        // Holds the bind values in the same order as the ? placeholders are appended, with the
        // órgão first.
        List<Object> valores = new ArrayList<>();
        valores.add(orgao);
        String sql = "SELECT F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ, T.NOME, F.CIDADE, F.ESTADO, F.FONE_DDD, F.FONE"
                + " FROM FORNECEDOR F LEFT JOIN FORNECEDOR_TIPO T ON T.ID_TIPO = F.ID_TIPO WHERE F.ID_ORGAO = ?";
        String titulo = "RELAÇÃO DE FORNECEDORES";
        CampoValor tipo = (CampoValor) cbTipo.getSelectedItem();
        if (!tipo.getCampo().isEmpty()) {
            sql += " AND F.ID_TIPO = ?";
            valores.add(Integer.valueOf(tipo.getCampo()));
            titulo += " - TIPO: " + tipo.getValor();
        }
        // Uppercased to match UPPER(F.NOME) and wrapped in % to match at any position, e.g.
        // "silva" binds "%SILVA%".
        String nome = txtNome.getText().trim().toUpperCase();
        if (!nome.isEmpty()) {
            sql += " AND UPPER(F.NOME) LIKE ?";
            valores.add("%" + nome + "%");
            titulo += " - NOME CONTENDO: " + nome;
        }
        List<Map<String, ?>> linhas = new ArrayList<>();
        // Only one of two fixed column names is appended to ORDER BY, chosen by the radio buttons.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql + " ORDER BY "
                + (rdCodigo.isSelected() ? "F.ID_FORNECEDOR" : "F.NOME"))) {
            for (int i = 0; i < valores.size(); i++) {
                // JDBC parameters are numbered from 1, hence i + 1.
                ps.setObject(i + 1, valores.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Map<String, Object> m = new HashMap<>();
                m.put("codigo", rs.getString(1));
                m.put("nome", rs.getString(2));
                // Non-digits are stripped. Eleven digits get the CPF mask, e.g. "123.456.789-01"
                // is stripped and re-masked the same way, and fourteen digits get the CNPJ mask.
                // Any other length keeps the stored text.
                String doc = Util.extrairStr(rs.getString(3)).replaceAll("\\D", "");
                m.put("cpf_cnpj", doc.length() == 11 ? Util.mascarar("###.###.###-##", doc)
                        : doc.length() == 14 ? Util.mascarar("##.###.###/####-##", doc) : rs.getString(3));
                m.put("tipo", rs.getString(4));
                // City and state are joined as "city/state", or only the city when the state is
                // NULL.
                m.put("cidade", Util.extrairStr(rs.getString(5)) + (rs.getString(6) == null ? "" : "/" + rs.getString(6)));
                // trim drops the space left when either the area code or the number is missing.
                m.put("fone", (Util.extrairStr(rs.getString(7)) + " " + Util.extrairStr(rs.getString(8))).trim());
                linhas.add(m);
            }
        } catch (SQLException e) {
            // A query failure reports the error and keeps the dialog open for new filters.
            Util.erro("Falha ao gerar relatório!", e);
            return;
        }
        // dispose runs only when emitir returns true; otherwise the given message covers the empty
        // result and the dialog stays open.
        if (new RptLinhas(acesso, "fornecedores", titulo, linhas, this).emitir(visualizar,
                "Nenhum fornecedor encontrado para os filtros informados.")) {
            dispose();
        }
    }
}
