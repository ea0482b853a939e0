package comum.rcms;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Imprimir cotações: o mapa de cotações de uma RCMS (preço de cada fornecedor por item, com o
 * vencedor marcado). F5 cancela, F6 imprime e F7 visualiza.
 */
public class DlgRcmsCotacao extends HotkeyDialog {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    private final String rodape;
    private final String login;
    private final EddyNumericField txtRcms = new EddyNumericField();

    public DlgRcmsCotacao(Acesso acesso, String orgao, int exercicio, String rodape, String login) {
        super(null, true);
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

        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.setBackground(Color.WHITE);
        pnlTopo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel labTitulo = new JLabel("MAPA DE COTAÇÕES");
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        pnlTopo.add(labTitulo, BorderLayout.NORTH);
        pnlTopo.add(new JLabel("Informe a RCMS cujas cotações serão impressas"), BorderLayout.CENTER);
        pnlTopo.add(new JLabel(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))), BorderLayout.EAST);
        getContentPane().add(pnlTopo, BorderLayout.NORTH);
        JPanel pnlCorpo = new JPanel();
        pnlCorpo.add(new JLabel("RCMS nº:"));
        pnlCorpo.add(txtRcms);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(183, 206, 228)));
        String[] textos = {"F6 - Imprimir", "F7 - Visualizar", "F5 - Cancelar"};
        Runnable[] acoes = {this::eventoF6, this::eventoF7, this::eventoF5};
        for (int i = 0; i < textos.length; i++) {
            JButton b = new JButton(textos[i]);
            Runnable acao = acoes[i];
            b.addActionListener(e -> acao.run());
            pnlBotoes.add(b);
        }
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
        pack();
        centralizar();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    private void ok(boolean visualizar) {
        final int rcms = Util.extrairInteiro(txtRcms.getText());
        final Map<String, Object> cabecalho = new HashMap<String, Object>();
        final List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?");
            ps.setString(1, orgao);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                cabecalho.put("orgao", rs.getString(1));
                byte[] brasao = rs.getBytes(2);
                cabecalho.put("logo", brasao == null ? null : new ImageIcon(brasao).getImage());
            }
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
                m.put("fornecedor", rs.getInt(6) + " - " + Util.extrairStr(rs.getString(7)));
                m.put("valor", rs.getDouble(8));
                m.put("vl_unitario", qtde == 0 ? 0d : rs.getDouble(8) / qtde);
                m.put("vencedor", rs.getString(9));
                linhas.add(m);
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter as cotações.", ex);
            return;
        }
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhuma cotação encontrada para a RCMS " + rcms + "!");
            return;
        }
        ModeloAbstratoRelatorio rpt = new ModeloAbstratoRelatorio(0, "/rpt/rcms_cotacao.jasper", this) {
            @Override
            protected void parametrosRelatorio(Map parametros) {
                parametros.putAll(cabecalho);
                parametros.put("titulo", "MAPA DE COTAÇÕES - RCMS Nº " + rcms + "/" + exercicio);
                parametros.put("empresa", rodape);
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
        dispose();
    }
}
