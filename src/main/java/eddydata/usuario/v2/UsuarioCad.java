// Placeholder: only the members its callers use; its job belongs to a later issue.
package eddydata.usuario.v2;

import componente.Acesso;
import componente.Util;
import java.awt.Frame;

public class UsuarioCad {

    public static void alterarCadastroUsuario(Frame owner, Acesso acesso, String aplicativo, String orgao, int id_usuario, int perfil) {
        Util.mensagemAlerta("Cadastro de usuário ainda não disponível.");
    }
}
