/*
 * Lists OFs for one supplier, or for all suppliers sorted by name. The code and name fields fill
 * each other when they lose focus. Leaving the code fills in the name, and leaving a typed name
 * with no code runs a similar-name search. filtro checks the code against the database again
 * before the query is built.
 */
package compra;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** Ordens de fornecimento por fornecedor: um fornecedor (em branco, todos, em ordem de nome) e o período. */
public class DlgImprimirListaOFFornecedor extends DlgImprimirListaOFBase {

    private final EddyNumericField txtCodFornecedor = numero();
    private final JTextField txtFornecedor = new JTextField(28);

    public DlgImprimirListaOFFornecedor(Acesso acesso, String titulo, Frame parent) {
        super(parent, acesso, titulo, "Informe o fornecedor (em branco, todos) e o período");
        linha("Fornecedor:", txtCodFornecedor, txtFornecedor);
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                Integer id = inteiro(txtCodFornecedor);
                // A blank or non-numeric code clears the name.
                txtFornecedor.setText(id == null ? "" : Util.extrairStr(Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id)));
            }
        });
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Searches only when a name is typed and no code is set, so a supplier already
                // resolved is not searched again.
                if (!txtFornecedor.getText().trim().isEmpty() && inteiro(txtCodFornecedor) == null) {
                    String[] f = Funcao.buscarFornecedor(acesso, Global.Orgao.id, txtFornecedor.getText().trim(),
                            "Fornecedores similares", false);
                    // A null result clears both fields.
                    txtCodFornecedor.setText(f == null ? "" : f[0]);
                    txtFornecedor.setText(f == null ? "" : f[1]);
                }
            }
        });
        montar();
    }

    @Override
    protected String filtro() {
        Integer id = inteiro(txtCodFornecedor);
        if (id == null) {
            return "";
        }
        // Looks the name up again because the code may have been typed without the field ever
        // losing focus.
        String nome = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id);
        if (nome == null) {
            Util.mensagemAlerta("Fornecedor não encontrado!");
            return null;
        }
        // Refreshes the name so that descricaoFiltro, which the base calls next, puts it in the
        // title.
        txtFornecedor.setText(nome);
        return "\nAND C.ID_FORNECEDOR = " + id;
    }

    @Override
    protected String descricaoFiltro() {
        return inteiro(txtCodFornecedor) == null ? "" : " - FORNECEDOR: " + inteiro(txtCodFornecedor) + " - " + txtFornecedor.getText();
    }

    @Override
    protected String ordem() {
        // With no supplier chosen, OFs are grouped by name; F is a LEFT JOIN, so OFs without a
        // supplier have a null name.
        return "F.NOME, C.ID_COMPRA";
    }
}
