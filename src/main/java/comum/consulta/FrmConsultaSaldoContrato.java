/*
 * Window listing the balance of each of the organ's contracts, using DlgSaldoContrato.saldos with
 * the typed text as contract-number prefix or supplier filter. Grade builds the model and the
 * window, and wires preencher as the search callback. The constructor also calls preencher once
 * with an empty search, so the window opens with the full list. Each refill clears the rows, adds
 * rows with false and finishes with a single fireTableDataChanged.
 */
package comum.consulta;

import componente.Acesso;
import componente.Util;

import comum.contrato.DlgSaldoContrato;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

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
        // One alignment letter and one width per title, eight in all. The five amount columns are
        // right-aligned.
        modelo = Grade.modelo(tabela, "CECDDDDD", new int[]{70, 220, 75, 90, 90, 90, 90, 90},
                "Contrato", "Fornecedor", "Término", "Valor", "Aditivos", "OFs", "Empenhos", "Saldo");
        Grade.montar(this, "Contrato ou fornecedor:", txtBusca, 200, tabela, 850, 400, this::preencher);
        preencher();
    }

    private void preencher() {
        modelo.clearRows(false);
        for (DlgSaldoContrato.Linha c : DlgSaldoContrato.saldos(acesso, orgao, txtBusca.getText().trim())) {
            EddyTableModel.Row r = modelo.addRow(false);
            Object[] v = {c.getContrato(), c.getFornecedor(), c.getTermino(), c.getValor(), c.getAditivo(), c.getOfs(),
                c.getEmpenhos(), c.getSaldo()};
            for (int i = 0; i < v.length; i++) {
                // Indexes above 2 (Valor through Saldo) are numbers formatted as Brazilian
                // decimals. Contract, supplier and end date are shown as is.
                r.setCellData(i, i > 2 ? Util.parseSqlToBrFloat(v[i]) : v[i]);
            }
            // The test uses the rounded balance from Linha, so only a balance below zero after
            // rounding to cents turns the row red.
            if (c.isNegativo()) {
                r.setRowForeground(Color.RED);
            }
        }
        modelo.fireTableDataChanged();
    }
}
