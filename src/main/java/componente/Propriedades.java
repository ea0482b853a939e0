package componente;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Arquivo de configurações (ex.: acesso.ini).
 */
public class Propriedades extends Properties {

    private final String arquivo;

    public Propriedades(String arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * Lê o arquivo. Se ele ainda não existe (primeira execução), fica vazio.
     */
    public void carregar() throws IOException {
        File f = new File(arquivo);
        if (!f.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(f)) {
            load(in);
        }
    }

    public void salvar() throws IOException {
        try (OutputStream out = new FileOutputStream(arquivo)) {
            store(out, null);
        }
    }
}
