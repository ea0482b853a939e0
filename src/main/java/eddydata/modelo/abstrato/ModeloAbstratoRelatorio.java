package eddydata.modelo.abstrato;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Base dos relatórios JasperReports. O .jasper compilado é lido do classpath (ex.:
 * "/rpt/itemof.jasper"), preenchido com parametrosRelatorio e obterFonteDados, e depois exibido ou
 * impresso. Com qtdeRegistro maior que zero, um DlgProgresso acompanha o preenchimento e cada
 * incrementarProgresso avança uma posição.
 */
public abstract class ModeloAbstratoRelatorio {

    private final int qtdeRegistro;
    private final String relatorio;
    private final Component parent;
    private DlgProgresso progresso;
    private int posicao;

    public ModeloAbstratoRelatorio(int qtdeRegistro, String relatorio, Component parent) {
        this.qtdeRegistro = qtdeRegistro;
        this.relatorio = relatorio;
        this.parent = parent;
    }

    protected abstract void parametrosRelatorio(Map parametros);

    protected abstract JRDataSource obterFonteDados();

    /** Linhas do relatório, para as subclasses que usam uma lista de beans. */
    public List getRelatorio() {
        return new ArrayList<Object>();
    }

    protected void incrementarProgresso() {
        if (progresso != null) {
            progresso.setProgress(++posicao);
        }
    }

    /** Gera o relatório e o mostra em tela (visualizar) ou o envia direto à impressora. */
    public void emitir(boolean visualizar) throws JRException {
        if (qtdeRegistro > 0) {
            progresso = parent instanceof Dialog ? new DlgProgresso((Dialog) parent, 0, qtdeRegistro)
                    : new DlgProgresso(parent instanceof Frame ? (Frame) parent : null);
            progresso.setMaxProgress(qtdeRegistro);
            progresso.getLabel().setText("Preparando relatório...");
            progresso.setVisible(true);
            progresso.update(progresso.getGraphics());
        }
        posicao = 0;
        JasperPrint impressao;
        try (InputStream in = getClass().getResourceAsStream(relatorio)) {
            if (in == null) {
                throw new JRException("Relatório não encontrado: " + relatorio);
            }
            Map<String, Object> parametros = new HashMap<String, Object>();
            parametrosRelatorio(parametros);
            impressao = JasperFillManager.fillReport(in, parametros, obterFonteDados());
        } catch (IOException e) {
            throw new JRException(e);
        } finally {
            if (progresso != null) {
                progresso.dispose();
                progresso = null;
            }
        }
        if (visualizar) {
            new JasperViewer(impressao, false).setVisible(true);
        } else {
            JasperPrintManager.printReport(impressao, false);
        }
    }
}
