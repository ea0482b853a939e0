/*
 * Jasper report wrapper used for the contract listings. The constructor sets the template path
 * from the given name. It collects parameters into a map: organ name and crest from
 * CONTABIL_ORGAO, user with today's date, the title and a pt-BR locale. parametrosRelatorio copies
 * the map into the engine's parameters, and put can add more beforehand. obterFonteDados exposes
 * the list as a bean data source, so the report fields are read through getters such as those of
 * Linha.
 */
package comum.contrato;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Relatórios de contrato: /rpt/NOME.jasper com o cabeçalho do órgão (orgao, logo), titulo,
 * usuario_data e uma linha por bean da lista.
 */
public class RptContrato extends ModeloAbstratoRelatorio {

    private final Map<String, Object> parametros = new HashMap<String, Object>();
    private final List<?> linhas;

    public RptContrato(Acesso acesso, String orgao, String usuario, String titulo, String jasper, List<?> linhas,
            Component parent) {
        super(0, "/rpt/" + jasper + ".jasper", parent);
        this.linhas = linhas;
        // Parameters come from each organ row found. With no row, orgao and logo are left unset.
        // logo is set only when the stored bytes give an image with a positive width.
        for (Object[] o : Acesso.linhas(acesso.getConexao(), "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", orgao)) {
            parametros.put("orgao", o[0]);
            ImageIcon brasao = o[1] == null ? null : new ImageIcon((byte[]) o[1]);
            if (brasao != null && brasao.getIconWidth() > 0) {
                parametros.put("logo", brasao.getImage());
            }
        }
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("titulo", titulo);
        // The pt-BR locale makes the report format numbers and dates the Brazilian way.
        parametros.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));
    }

    /** Parâmetro a mais do modelo. */
    public void put(String nome, Object valor) {
        parametros.put(nome, valor);
    }

    @Override
    protected void parametrosRelatorio(Map p) {
        p.putAll(parametros);
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(linhas);
    }

    /** Número do contrato para exibição: "NNNNAAAA" vira "NNNN/AAAA" e o aditivo "NNNNAAAASS", "NNNN/AAAA-SS". */
    public static String numero(String id) {
        return Util.mascarar("####/####-##", id);
    }
}
