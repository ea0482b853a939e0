package compra.rcms;

import compra.Global;
import compra.FrmPrincipal;
import java.awt.Window;
import java.sql.Date;
import java.time.LocalDate;
import javax.swing.JMenuItem;
import teste.BancoTeste;
import teste.Tela;

/**
 * Dados das requisições usados nos testes de RCMS: quatro RCMS do mês (1 e 2 com cotação vencedora,
 * 3 bloqueada, 4 autorizada e já virou a OF 1, de 30/06), dois fornecedores autorizados e uma ficha de
 * unidade.
 */
public class Requisicoes {

  /** Cadastros fixos: fornecedores, destinos, prazos, ficha 7 da unidade 02.01.00 (acima dela 02.00.00). */
  public static void cadastros(BancoTeste b) throws Exception {
    int ano = Global.exercicio;
    b.sql("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) VALUES (1, ?, 1)", ano);
    b.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO) VALUES (1, '010000', 'PAPELARIA CENTRAL', 'S')");
    b.sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, AUTORIZADO) VALUES (2, '010000', 'MERCADO BOM PRECO', 'S')");
    b.sql("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (1, 'ESCOLA CENTRAL')");
    b.sql("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (2, 'POSTO DE SAUDE')");
    b.sql("INSERT INTO CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO, DESCRICAO) VALUES (3, '010000', 'IMEDIATO')");
    b.sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, NOME) VALUES ('020000', ?, 'SECRETARIA DE EDUCACAO')", ano);
    b.sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_PARENTE, NOME) VALUES ('020100', ?, '020000', 'ESCOLAS')", ano);
    b.sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_UNIDADE, VL_ORCADA) VALUES (7, '010000', ?, '020100', 100000)", ano);
  }

  /** Apaga as RCMS e OFs e grava as quatro requisições, nenhuma autorizada. */
  public static void inserir(BancoTeste b) throws Exception {
    for (String t : new String[]{"RCMS_FORNECE_ITEM", "RCMS_ITEM", "RCMS", "COMPRA_ITEM", "COMPRA"}) {
      b.sql("DELETE FROM " + t);
    }
    b.sql("ALTER SEQUENCE GEN_RCMS_LOTE RESTART WITH 0");
    rcms(b, 1, 1, 7, "JOAO", "N", "N");
    item(b, 1, 11, "CANETA AZUL", 10, 1, 25.0, 2, 30.0);
    item(b, 1, 12, "PAPEL A4", 10, 2, 50.0, 1, 60.0);
    rcms(b, 2, 2, null, "MARIA", "N", "N");
    item(b, 2, 21, "CLIPES", 5, 1, 10.0, 2, 12.0);
    rcms(b, 3, 1, 7, "PEDRO", "S", "N");
    item(b, 3, 31, "GRAMPO", 2, 1, 8.0, 2, 9.0);
    rcms(b, 4, 2, null, "ANA", "N", "S");
    b.sql("UPDATE RCMS SET AUTORIZADO = 'S' WHERE ID_RCMS = 4");
    item(b, 4, 41, "TONER", 1, 1, 100.0, 2, 120.0);
    b.sql("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_RCMS, EXCLUIDA) VALUES (1, ?, '010000', ?, 1, 4, 'N')",
        Global.exercicio, Date.valueOf(Global.exercicio + "-06-30"));
  }

  private static void rcms(BancoTeste b, int id, int destino, Integer ficha, String requerente, String bloqueado, String baixa) throws Exception {
    b.sql("INSERT INTO RCMS (ID_RCMS, ID_ORGAO, ID_EXERCICIO, DATA, ID_DESTINO, ID_FICHA, REQUERENTE, BLOQUEADO, BAIXA, PRAZO) "
        + "VALUES (?, '010000', ?, ?, ?, ?, ?, ?, ?, 'IMEDIATO')", id, Global.exercicio, Date.valueOf(LocalDate.now()),
        destino, ficha, requerente, bloqueado, baixa);
  }

  /** Um item com a cotação vencedora de um fornecedor e a perdedora do outro. */
  private static void item(BancoTeste b, int rcms, int reg, String descricao, double qtd, int vencedor, double valor,
      int outro, double valorOutro) throws Exception {
    b.sql("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_ORGAO, ID_EXERCICIO, DESCRICAO, UNIDADE, QUANTIDADE) "
        + "VALUES (?, ?, '010000', ?, ?, 'UN', ?)", reg, rcms, Global.exercicio, descricao, qtd);
    String sql = "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_ORGAO, ID_EXERCICIO, VENCEDOR, VALOR) "
        + "VALUES (?, ?, ?, '010000', ?, ?, ?)";
    b.sql(sql, reg, vencedor, rcms, Global.exercicio, "S", valor);
    b.sql(sql, reg, outro, rcms, Global.exercicio, "N", valorOutro);
  }

  /** Entra como ADMIN e clica no item de menu de nome dado. */
  static FrmPrincipal entrarEAbrir(BancoTeste b, String menu) throws Exception {
    Tela.entrar(Tela.propriedades(b, LocalDate.now().getMonthValue()), "ADMIN", "ADMIN");
    FrmPrincipal principal = Tela.janela(FrmPrincipal.class);
    abrir(principal, menu);
    return principal;
  }

  static void abrir(FrmPrincipal principal, String menu) {
    Tela.clicar(Tela.componente(principal.getJMenuBar(), JMenuItem.class, m -> menu.equals(m.getName())));
  }

  /** Esconde todas as janelas (a principal não pode ser descartada) e apaga o banco. */
  public static void encerrar(BancoTeste b) throws Exception {
    Tela.noEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.setVisible(false);
      }
      return null;
    });
    b.apagar();
  }
}
