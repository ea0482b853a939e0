/*
 * Shared frame for the RCMS report dialogs. A subclass calls super, then montar with its option
 * rows; when periodo is true, the base adds a date row that defaults to the whole exercício.
 * imprimir checks the dates and puts órgão, exercício and both dates in the bind list. It then
 * lets relatorio append its own values and build the report, refuses an empty result, and closes
 * the dialog only after emission succeeds.
 */
package comum.rcms;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.DlgImpressao;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.layout.GroupLayout;

/**
 * Base dos diálogos de relatório de RCMS: período (o exercício inteiro por padrão) quando pedido,
 * linhas de opções da subclasse e os botões F6 Imprimir, F7 Visualizar e F5 Cancelar. Um relatório
 * sem linhas mostra um aviso em vez de sair em branco.
 */
abstract class DlgImprimirRcmsBase extends DlgImpressao {

    protected final Acesso acesso;
    protected final String orgao;
    protected final int exercicio;
    /**
     * Decides whether the date row is shown, checked and bound.
     */
    private final boolean periodo;
    private final EddyFormattedTextField txtData1 = campoData();
    private final EddyFormattedTextField txtData2 = campoData();

    DlgImprimirRcmsBase(Acesso acesso, String orgao, int exercicio, boolean periodo) {
        super(null);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.periodo = periodo;
        // Exercício N gives 01/01/N to 31/12/N.
        txtData1.setText("01/01/" + exercicio);
        txtData2.setText("31/12/" + exercicio);
    }

    private static EddyFormattedTextField campoData() {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setMask("##/##/####");
        f.setForeground(new Color(0, 0, 255));
        f.setFont(new Font("Dialog", 1, 11));
        return f;
    }

    /** Campo para um número inteiro, como o da RCMS. */
    protected static EddyNumericField campoNumero() {
        EddyNumericField f = new EddyNumericField();
        f.setDecimalFormat("");
        f.setIntegerOnly(true);
        return f;
    }

    /**
     * O relatório, ou null para não emitir; com período, valores já traz órgão, exercício e as duas
     * datas.
     */
    protected abstract ModeloAbstratoRelatorio relatorio(List<Object> valores, String periodo);

    /** Monta a janela; opcoes são pares (rótulo, componente) mostrados abaixo do período. */
    protected void montar(String titulo, Object... opcoes) {
        // Each option must be a String label followed by a Component or a Component[]; an odd
        // count makes get(i + 1) throw.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        cabecalho(titulo, periodo ? "Informe o período para emissão das requisições" : "Informe as opções para a impressão");

        JPanel corpo = new JPanel();
        GroupLayout l = new GroupLayout(corpo);
        corpo.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        GroupLayout.ParallelGroup rotulos = l.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup campos = l.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = l.createSequentialGroup();
        List<Object> todas = new ArrayList<Object>();
        if (periodo) {
            // The period row goes first, so it sits above the subclass options.
            todas.addAll(Arrays.asList("Período:", new Component[]{txtData1, new JLabel("à"), txtData2}));
        }
        todas.addAll(Arrays.asList(opcoes));
        for (int i = 0; i < todas.size(); i += 2) {
            JLabel rotulo = new JLabel((String) todas.get(i));
            // A single component is wrapped, so both forms share the loop below.
            Component[] c = todas.get(i + 1) instanceof Component[] ? (Component[]) todas.get(i + 1)
                    : new Component[]{(Component) todas.get(i + 1)};
            GroupLayout.SequentialGroup h = l.createSequentialGroup();
            GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.BASELINE).add(rotulo);
            for (Component x : c) {
                // JLabel separators such as "a" keep their natural width; other fields are fixed
                // at 80 pixels.
                h.add(x, GroupLayout.PREFERRED_SIZE, x instanceof JLabel ? GroupLayout.DEFAULT_SIZE : 80, GroupLayout.PREFERRED_SIZE);
                v.add(x);
            }
            rotulos.add(rotulo);
            campos.add(h);
            linhas.add(v);
        }
        // Labels form one column and field rows a second, so every row's fields start at the same
        // x. Vertically, each pair is one baseline-aligned row.
        l.setHorizontalGroup(l.createSequentialGroup().add(rotulos).add(campos));
        l.setVerticalGroup(linhas);
        getContentPane().add(corpo, BorderLayout.CENTER);

        getContentPane().add(botoes(), BorderLayout.SOUTH);
        pack();
        // Width is at least 420 pixels; height stays as packed.
        setSize(Math.max(getWidth(), 420), getHeight());
    }

    @Override
    protected void imprimir(boolean visualizar) {
        Date d1 = Util.parseBrStrToDate(txtData1.getText());
        Date d2 = Util.parseBrStrToDate(txtData2.getText());
        // Dates are checked only when a period is shown; without one, no check is made.
        if (periodo && (d1 == null || d2 == null)) {
            Util.mensagemAlerta("Informe um período válido!");
            return;
        }
        List<Object> valores = new ArrayList<Object>();
        if (periodo) {
            // java.sql.Date values for JDBC binding. These four come first, so a subclass's own
            // placeholders must follow them.
            valores.addAll(Arrays.asList(orgao, exercicio, new java.sql.Date(d1.getTime()), new java.sql.Date(d2.getTime())));
        }
        ModeloAbstratoRelatorio rpt = relatorio(valores, "PERÍODO: " + txtData1.getText() + " A " + txtData2.getText());
        // null from relatorio stops here without any message from the base.
        if (rpt == null) {
            return;
        }
        // An empty row list brings the alert, not a blank report.
        if (rpt.getRelatorio().isEmpty()) {
            Util.mensagemAlerta("Nenhuma requisição encontrada para as opções informadas!");
            return;
        }
        try {
            rpt.emitir(visualizar);
        } catch (JRException e) {
            Util.erro("Falha ao gerar relatório!", e);
            return;
        }
        // Reached only when emission succeeded; a JRException leaves the dialog open for another
        // try.
        dispose();
    }
}
