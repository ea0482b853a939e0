package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Relatório /rpt/NOME.jasper de uma lista de linhas (campo → valor) com o cabeçalho comum: orgao,
 * logo, empresa, usuario_data, titulo e exercicio.
 */
public class RptLinhas extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final String titulo;
    protected final List<Map<String, ?>> linhas;

    public RptLinhas(Acesso acesso, String jasper, String titulo, List<Map<String, ?>> linhas, Component parent) {
        super(0, "/rpt/" + jasper + ".jasper", parent);
        this.acesso = acesso;
        this.titulo = titulo;
        this.linhas = linhas;
    }

    /** Sem linhas mostra o aviso e não gera nada; true quando o relatório foi emitido. */
    public boolean emitir(boolean visualizar, String aviso) {
        if (linhas.isEmpty()) {
            Util.mensagemAlerta(aviso);
            return false;
        }
        try {
            emitir(visualizar);
            return true;
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório!", e);
            return false;
        }
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        RptListaOF.cabecalho(acesso, parametros, titulo);
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRMapCollectionDataSource(linhas);
    }
}
