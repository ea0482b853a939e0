/*
 * Lets the user pick another exercise year and organ for the session from two combo boxes filled
 * from the EXERCICIO and CONTABIL_ORGAO tables. F6 checks that both are chosen and writes them
 * into the static Global fields. It then runs Main.iniciarGlobal on a new transaction, after those
 * fields are set, and closes. F5 closes without touching Global.
 */
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import compra.Global;
import compra.Main;

import eddydata.modelo.Formulario;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Mudar exercício: troca o exercício e o órgão da sessão (compra.Global), como o login os escolhe,
 * e relê os parâmetros desse órgão e exercício (Main.iniciarGlobal). Quem abre atualiza a barra de
 * status depois.
 */
public class DlgMudarExercicio extends HotkeyDialog {

    private final Acesso acesso;
    private final JComboBox<CampoValor> cbExercicio = new JComboBox<>(), cbOrgao = new JComboBox<>();
    /**
     * Holds the organ rows in the same order as the cbOrgao items, so combo index i is row i; F6
     * reads the organ name by that index.
     */
    private List<Object[]> orgaos = new ArrayList<>();

    public DlgMudarExercicio(Acesso acesso, int exercicio, String orgao) {
        super(null, true);
        this.acesso = acesso;
        setTitle("Mudar Exercício");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try {
            Connection c = acesso.getConexao();
            cbExercicio.setModel(new DefaultComboBoxModel<>(Formulario.itens(c, "SELECT ID_EXERCICIO, ID_EXERCICIO FROM EXERCICIO ORDER BY 1")));
            orgaos = Acesso.consultar(c, "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY 1");
            for (Object[] l : orgaos) {
                // Each item shows the masked id, then " - " and the name, and carries the raw id
                // as its value.
                cbOrgao.addItem(new CampoValor(Util.mascarar("##.##.##", (String) l[0]) + " - " + Util.extrairStr(l[1]), (String) l[0]));
            }
        } catch (Exception e) {
            // On failure the dialog is still built and opened, with whatever the combos received.
            Util.erro("Falha ao ler exercícios e órgãos.", e);
        }
        // Preselects the session's current choice; the exercise is turned into a string because
        // the combo ids are strings.
        Util.selecionarItemCombo(String.valueOf(exercicio), cbExercicio);
        Util.selecionarItemCombo(orgao, cbOrgao);
        add(Formulario.criar("Exercício:", cbExercicio, "Órgão:", cbOrgao));
        add(botoes("F5 - Cancelar", "F6 - Ok"), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        // Empty combos, as after a failed load, also stop here.
        if (cbExercicio.getSelectedItem() == null || cbOrgao.getSelectedItem() == null) {
            Util.mensagemAlerta("Selecione o exercício e o órgão!");
            return;
        }
        Global.exercicio = Integer.parseInt(((CampoValor) cbExercicio.getSelectedItem()).getId());
        Global.Competencia.ano = Global.exercicio;
        Global.Orgao.id = ((CampoValor) cbOrgao.getSelectedItem()).getId();
        // Takes the plain name from the organ row rather than from the masked label.
        Global.Orgao.nome = Util.extrairStr(orgaos.get(cbOrgao.getSelectedIndex())[1]);
        // Global keeps the new choice even if this read fails, and the dialog closes either way.
        try (Connection c = acesso.novaTransacao()) {
            Main.iniciarGlobal(c);
        } catch (Exception e) {
            Util.erro("Falha ao ler os parâmetros do exercício.", e);
        }
        dispose();
    }
}
