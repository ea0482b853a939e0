/*
 * Prints the quotation map of one requisition. The dialog only collects an RCMS number. imprimir
 * reads the body's name and crest, then reads each item and supplier quote for that number within
 * the given orgao and exercicio into plain maps. It passes those maps to an anonymous report whose
 * parameters and data source close over them. An SQL failure or an empty result returns before any
 * report is built, and the dialog is disposed only after a report attempt.
 */
package comum.rcms;

import componente.Acesso;
import componente.EddyNumericField;
import componente.DlgImpressao;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Imprimir cotações: o mapa de cotações de uma RCMS (preço de cada fornecedor por item, com o
 * vencedor marcado). F5 cancela, F6 imprime e F7 visualiza.
 */
public class DlgRcmsCotacao extends DlgImpressao {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    private final String rodape;
    private final String login;
    private final EddyNumericField txtRcms = new EddyNumericField();

    public DlgRcmsCotacao(Acesso acesso, String orgao, int exercicio, String rodape, String login) {
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.rodape = rodape;
        this.login = login;
        setTitle("Imprimir Cotações");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        txtRcms.setDecimalFormat("");
        txtRcms.setIntegerOnly(true);
        txtRcms.setColumns(8);

        cabecalho("MAPA DE COTAÇÕES", "Informe a RCMS cujas cotações serão impressas");
        JPanel pnlCorpo = new JPanel();
        pnlCorpo.add(new JLabel("RCMS nº:"));
        pnlCorpo.add(txtRcms);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        JPanel pnlBotoes = botoes();
        // Matte insets of 1,0,0,0 draw a single top line that separates the button strip from the
        // body.
        pnlBotoes.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(183, 206, 228)));
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
        pack();
        centralizar();
    }

    @Override
    protected void imprimir(boolean visualizar) {
        // The number is read once and captured by the anonymous report below, so the queries and
        // the report title use the same value.
        final int rcms = Util.extrairInteiro(txtRcms.getText());
        final Map<String, Object> cabecalho = new HashMap<String, Object>();
        final List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        // Both queries share one connection from novaTransacao, which the try-with-resources
        // closes; nothing is written, so no commit is made.
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?");
            ps.setString(1, orgao);
            ResultSet rs = ps.executeQuery();
            // If the body id has no row, the header map gets no "orgao" or "logo" entries and the
            // report receives no values for them.
            if (rs.next()) {
                cabecalho.put("orgao", rs.getString(1));
                byte[] brasao = rs.getBytes(2);
                // A null crest column gives a null logo rather than an empty image.
                cabecalho.put("logo", brasao == null ? null : new ImageIcon(brasao).getImage());
            }
            // One row per item and supplier pair. The inner join drops items with no quotes. The
            // left join keeps a quote whose supplier is not registered for this body. Rows come
            // grouped by item, cheapest value first within each item.
            ps = c.prepareStatement("SELECT I.ID_REGRCMS, I.ID_MATERIAL, I.DESCRICAO, I.UNIDADE, I.QUANTIDADE, F.ID_FORNECEDOR, F.NOME,"
                    + " FI.VALOR, FI.VENCEDOR FROM RCMS_ITEM I"
                    + " JOIN RCMS_FORNECE_ITEM FI ON FI.ID_REGRCMS = I.ID_REGRCMS"
                    + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = FI.ID_FORNECEDOR AND F.ID_ORGAO = I.ID_ORGAO"
                    + " WHERE I.ID_RCMS = ? AND I.ID_ORGAO = ? AND I.ID_EXERCICIO = ? ORDER BY I.ID_REGRCMS, FI.VALOR");
            ps.setInt(1, rcms);
            ps.setString(2, orgao);
            ps.setInt(3, exercicio);
            rs = ps.executeQuery();
            while (rs.next()) {
                Map<String, Object> m = new HashMap<String, Object>();
                double qtde = rs.getDouble(5);
                m.put("item", rs.getString(1));
                m.put("material", Util.mascarar("###.####", rs.getString(2)));
                m.put("descricao", Util.extrairStr(rs.getString(3)));
                m.put("unidade", Util.extrairStr(rs.getString(4)));
                m.put("quantidade", qtde);
                // For an unmatched supplier the id column is SQL NULL, which getInt returns as 0,
                // so the text starts with "0 - ".
                m.put("fornecedor", rs.getInt(6) + " - " + Util.extrairStr(rs.getString(7)));
                m.put("valor", rs.getDouble(8));
                // VALOR is the quote total for the item, so the unit price is derived: 150.00 over
                // a quantity of 3 gives 50.00. A zero quantity gives 0 instead of the Infinity or
                // NaN a double division would yield.
                m.put("vl_unitario", qtde == 0 ? 0d : rs.getDouble(8) / qtde);
                m.put("vencedor", rs.getString(9));
                linhas.add(m);
            }
        } catch (SQLException ex) {
            // Shows the error and returns with the dialog still open, so another number can be
            // tried.
            Util.erro("Falha ao obter as cotações.", ex);
            return;
        }
        // Also reached when the number does not exist or none of its items has a quote.
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhuma cotação encontrada para a RCMS " + rcms + "!");
            return;
        }
        // The overridden methods read the header map, rows and rcms captured above, so the report
        // must be built after loading finishes.
        ModeloAbstratoRelatorio rpt = new ModeloAbstratoRelatorio(0, "/rpt/rcms_cotacao.jasper", this) {
            @Override
            protected void parametrosRelatorio(Map parametros) {
                parametros.putAll(cabecalho);
                parametros.put("titulo", "MAPA DE COTAÇÕES - RCMS Nº " + rcms + "/" + exercicio);
                parametros.put("empresa", rodape);
                // The footer line is the login followed by today's date as formatted by
                // parseSqlToBrDate.
                parametros.put("usuario_data", login + " - " + Util.parseSqlToBrDate(new Date()));
                parametros.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));
            }

            @Override
            protected JRDataSource obterFonteDados() {
                return new JRMapCollectionDataSource(linhas);
            }
        };
        try {
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        // Reached after a successful print and after a report error, but not after the early
        // returns above.
        dispose();
    }
}
