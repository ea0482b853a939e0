package comum.consulta;

import componente.Acesso;
import componente.Util;

import comum.contrato.DlgSaldoContrato;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/** Consulta em tela do saldo dos contratos do órgão; saldos negativos em vermelho. */
public class FrmConsultaSaldoContrato extends JFrame {

    private final Acesso acesso;
    private final String orgao;
    private final JTextField txtBusca = new JTextField();
    private final JTable tabela = new JTable();
    private final EddyTableModel modelo;

    public FrmConsultaSaldoContrato(Acesso acesso, String orgao) {
        super("Saldo de Contratos");
        this.acesso = acesso;
        this.orgao = orgao;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        modelo = Grade.modelo(tabela, "CECDDDDD", new int[]{70, 220, 75, 90, 90, 90, 90, 90},
                "Contrato", "Fornecedor", "Término", "Valor", "Aditivos", "OFs", "Empenhos", "Saldo");
        JLabel lblBusca = new JLabel("Contrato ou fornecedor:");
        JButton btnPesquisar = new JButton("Pesquisar");
        JButton btnFechar = new JButton("Fechar");
        JScrollPane scr = new JScrollPane(tabela);
        btnPesquisar.addActionListener(e -> preencher());
        txtBusca.addActionListener(e -> preencher());
        btnFechar.addActionListener(e -> dispose());
        GroupLayout l = new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup()
                .add(l.createSequentialGroup().add(lblBusca).add(txtBusca, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(btnPesquisar))
                .add(scr, GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, btnFechar));
        l.setVerticalGroup(l.createSequentialGroup()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lblBusca).add(txtBusca).add(btnPesquisar))
                .add(scr, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .add(btnFechar));
        pack();
        setLocationRelativeTo(null);
        preencher();
    }

    private void preencher() {
        modelo.clearRows(false);
        for (DlgSaldoContrato.Linha c : DlgSaldoContrato.saldos(acesso, orgao, txtBusca.getText().trim())) {
            EddyTableModel.Row r = modelo.addRow(false);
            Object[] v = {c.getContrato(), c.getFornecedor(), c.getTermino(), c.getValor(), c.getAditivo(), c.getOfs(),
                c.getEmpenhos(), c.getSaldo()};
            for (int i = 0; i < v.length; i++) {
                r.setCellData(i, i > 2 ? Util.parseSqlToBrFloat(v[i]) : v[i]);
            }
            if (c.isNegativo()) {
                r.setRowForeground(Color.RED);
            }
        }
        modelo.fireTableDataChanged();
    }
}
