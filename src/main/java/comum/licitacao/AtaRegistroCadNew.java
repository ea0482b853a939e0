/*
 * Builds a read-only view of one price-registration minute: a header label and a table of its
 * items. The constructor does all the work. It runs a header query on the four-part key and an
 * items query, then lays the label over a scroll pane that takes any extra space. After that the
 * only state is the stored callback, which fechar runs on request; setConsulta has no effect.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.consulta.Grade;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.layout.GroupLayout;

/**
 * A ata de registro de preços da chave {ata entre aspas, órgão, exercício, fornecedor} e seus
 * itens, somente para consulta.
 */
public class AtaRegistroCadNew extends JPanel {

    /**
     * Set through setCallback; fechar runs it only when it is not null.
     */
    private Callback callback;

    public AtaRegistroCadNew(Acesso acesso, String[] chave, String orgao, int exercicio, int id_estoque,
            int usarDescricao) {
        setBackground(Color.WHITE);
        // The key is positional: 0 the minute, 1 the órgão, 2 the exercício, 3 the supplier.
        // Entries 2 and 3 must hold digits, or parseInt throws NumberFormatException.
        String ata = chave[0].replace("'", "");
        int ano = Integer.parseInt(chave[2]);
        List<Object[]> cab = Acesso.linhas(acesso.getConexao(), "SELECT A.ID_PROCESSO, F.ID_FORNECEDOR, F.NOME FROM LICITACAO_ATAREGISTRO A"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR AND F.ID_ORGAO = A.ID_ORGAO"
                + " WHERE A.ID_ATAREGISTRO = ? AND A.ID_ORGAO = ? AND A.ID_EXERCICIO = ? AND A.ID_FORNECEDOR = ?",
                ata, chave[1], ano, Integer.parseInt(chave[3]));
        // With no header row, an array of three nulls keeps the c[0] to c[2] reads below from
        // failing.
        Object[] c = cab.isEmpty() ? new Object[3] : cab.get(0);
        // A 9-character number takes the mask with nine # places; any other length takes the one
        // with eight.
        JLabel lblAta = new JLabel("<html><b>Ata nº:</b> " + Util.mascarar(ata.length() == 9 ? "#####/####" : "####/####", ata)
                + " &nbsp; <b>Exercício:</b> " + ano + " &nbsp; <b>Processo:</b> " + Util.extrairStr(c[0])
                + "<br><b>Fornecedor:</b> " + Util.extrairStr(c[1]) + " - " + Util.extrairStr(c[2]) + "</html>");
        JTable tabela = new JTable();
        EddyTableModel m = Grade.modelo(tabela, "EEED", new int[]{70, 300, 60, 80}, "Código", "Descrição", "Unidade", "Quantidade");
        // Com USAR_DESCRICAO = 1 vale a descrição do item da ata; senão o nome do material.
        for (Object[] i : Acesso.linhas(acesso.getConexao(), "SELECT AI.ID_MATERIAL, M.NOME, AI.SERVICO, M.UNIDADE, AI.QUANTIDADE"
                + " FROM LICITACAO_ATAREGISTRO_ITEM AI LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = AI.ID_MATERIAL"
                + " WHERE AI.ID_ATAREGISTRO = ? AND AI.ID_ORGAO = ? AND AI.ID_EXERCICIO = ? ORDER BY 2, 3", ata, chave[1], ano)) {
            // The items query filters on minute, órgão and exercício only, not on supplier. It
            // sorts by material name, then by the item's service text.
            EddyTableModel.Row r = m.addRow(false);
            r.setCellData(0, Util.mascarar("###.####", (String) i[0]));
            // The service text is also used whenever the material name is null. For example, with
            // usarDescricao 0 and no joined material, the cell shows AI.SERVICO.
            r.setCellData(1, i[1] == null || (usarDescricao == 1 && i[2] != null) ? i[2] : i[1]);
            r.setCellData(2, i[3]);
            r.setCellData(3, Util.formatar("#,##0.00", i[4]));
        }
        // A single refresh after the loop shows all rows at once.
        m.fireTableDataChanged();
        JScrollPane scr = new JScrollPane(tabela);
        GroupLayout l = new GroupLayout(this);
        setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        // The label and the table share the width; the scroll pane starts at 400 by 200 and can
        // grow without limit, so it takes the space when the panel is resized.
        l.setHorizontalGroup(l.createParallelGroup().add(lblAta).add(scr, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        l.setVerticalGroup(l.createSequentialGroup().add(lblAta).add(scr, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** O painel só consulta; não há modo de edição. */
    public void setConsulta(boolean valor) {
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
