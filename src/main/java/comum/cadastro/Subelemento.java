/*
 * Lists the expense sub-elements in CONTABIL_DESPESA at one level, chosen by the exercise year,
 * and adds new ones under an existing parent expense. The constructor fixes the mask and the
 * level. The grid condition, the code column's formatting, the code filter and the form all read
 * those two values. On insertion, validar looks up the parent from the code's leading digits and
 * keeps its key in pai. antesInserir then writes that key as ID_PARENTE, so validar must succeed
 * before antesInserir runs.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.Util;

import java.sql.Types;

import javax.swing.JCheckBox;

/**
 * Sub-elementos de despesa (CONTABIL_DESPESA): nível 5, código #.#.##.##.## antes de 2013; nível 6,
 * código #.#.##.##.##.### a partir de 2013. O pai é a despesa do código sem o último grupo.
 */
public class Subelemento extends Listagem {

    private final String mascara;
    private final int nivel;

    public Subelemento(Callback callback, Acesso acesso, String portaria, int exercicio) {
        super(acesso, callback, "Sub-elementos");
        mascara = exercicio < 2013 ? "#.#.##.##.##" : "#.#.##.##.##.###";
        nivel = exercicio < 2013 ? 5 : 6;
        // Only the code column is reformatted with the mask; other columns and null codes pass
        // through unchanged.
        addExternalFilter((modelo, valor, linha, coluna) -> coluna == 0 && valor != null ? Util.mascarar(mascara, valor.toString()) : valor);
        preencherGrid(true);
    }

    @Override
    protected Formulario cadastro(String[] chave) {
        return new FormCampos(acesso, getTabela(), getChavePrimaria(), chave) {
            private final EddyFormattedTextField txtCodigo = mascara("ID_DESPESA", "Código:", mascara, true);
            private Object pai;

            {
                nome("Nome:");
                linha("", opcao("MATERIAL", "Material"));
                JCheckBox ativo = opcao("ATIVO", "Ativo");
                // Only a new sub-element starts checked as active, and its code can be typed only
                // on insertion.
                ativo.setSelected(chave == null);
                linha("", ativo);
                txtCodigo.setEnabled(chave == null);
                iniciar();
            }

            @Override
            protected boolean validar() {
                // An existing record keeps its code, because the field is disabled, so there is
                // nothing to recheck.
                if (!isNovo()) {
                    return true;
                }
                String cod = txtCodigo.getText();
                // Counts the digits in the mask: 8 before 2013 and 11 from 2013 on. The parent
                // code drops the last group of 2 or 3 digits, so code 33903001001 gives parent
                // 33903001.
                int tam = mascara.replaceAll("[^#]", "").length();
                // Math.min keeps substring from throwing when the typed code is shorter than the
                // parent length.
                String elemento = cod.substring(0, Math.min(cod.length(), tam - (nivel == 5 ? 2 : 3)));
                pai = consultar(acesso, "SELECT ID_REGDESPESA FROM CONTABIL_DESPESA WHERE ID_DESPESA = ?", elemento);
                if (cod.length() != tam) {
                    return recusar("Código incompleto!", txtCodigo);
                } else if (consultar(acesso, "SELECT 1 FROM CONTABIL_DESPESA WHERE ID_DESPESA = ?", cod) != null) {
                    return recusar("Código já cadastrado!", txtCodigo);
                }
                // Reached only with a complete, unused code; the parent must also exist, and the
                // message shows the parent code with the mask applied.
                return pai != null || recusar("Despesa " + Util.mascarar(mascara, elemento) + " não cadastrada!", txtCodigo);
            }

            @Override
            protected void antesInserir() {
                fixarNovo("CONTABIL_DESPESA", "ID_REGDESPESA", null);
                fixar("NIVEL", String.valueOf(nivel));
                // pai comes from validar for this same code, and on insertion validar returns true
                // only when pai is not null.
                fixar("ID_PARENTE", pai.toString());
            }
        };
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_DESPESA";
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_DESPESA, NOME, CASE WHEN MATERIAL = 'S' THEN 'Sim' ELSE 'Não' END,"
                + " CASE WHEN ATIVO = 'S' THEN 'Sim' ELSE 'Não' END, ID_REGDESPESA FROM CONTABIL_DESPESA";
    }

    @Override
    protected String condicoesSqlGrid() {
        return "NIVEL = " + nivel;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Material", "Ativo"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{130, 450, 70, 70};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // O código é filtrado como é exibido, com os pontos da máscara.
        StringBuilder cod = new StringBuilder();
        int i = 1;
        for (String grupo : mascara.split("\\.")) {
            // Each mask group becomes a SUBSTRING that starts where the previous one ended. For
            // #.#.##.##.## the starts are 1, 2, 3, 5 and 7 with lengths 1, 1, 2, 2 and 2, joined
            // by '.'.
            cod.append(i > 1 ? " || '.' || " : "").append("SUBSTRING(ID_DESPESA FROM ").append(i).append(" FOR ").append(grupo.length()).append(")");
            i += grupo.length();
        }
        // Material and Ativo get null instead of a filter expression.
        return new String[]{cod.toString(), "NOME", null, null};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"ID_DESPESA", "NOME", "MATERIAL", "ATIVO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGDESPESA"};
    }
}
