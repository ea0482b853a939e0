/*
 * Holds session state and system options as static fields shared by the whole application; callers
 * fill them and read them directly. Órgão, user and competência are grouped in nested static
 * classes. The partner and the footer text stay in step only when the partner is set through
 * setParceiro. Assigning rodape directly leaves getParceiro unchanged.
 */
package compra;

import componente.Parceiro;
import componente.Propriedades;
import componente.Versao;

import eddydata.registro.Registro;

/** Estado da sessão e parâmetros do sistema, lidos no login (Main) e em Parâmetros do sistema. */
public class Global {

  public static Versao versao = new Versao(1, "1.0");
  /**
   * Starts as the same object as versao, so until one of them is reassigned the minimum version
   * equals the running one.
   */
  public static Versao versaoMinima = versao;

  public static Registro registro;
  public static String entidade = "";
  public static Propriedades propriedades;
  public static FrmPrincipal principal;

  /** Chave de cifragem da senha SMTP guardada em COMPRA_PARAMETRO_EMAIL. */
  public static String chave = "COMPRA";

  /** Texto da portaria que rege a máscara dos sub-elementos. */
  public static String portaria = "";

  /** Rodapé dos relatórios (parâmetro "empresa"): o texto do parceiro. */
  public static String rodape = "";

  /**
   * Private so it changes only through setParceiro, which also refreshes rodape.
   */
  private static Parceiro parceiro;

  /**
   * Session year; 0 until it is assigned.
   */
  public static int exercicio;
  public static int id_estoque;
  public static String id_unidade;
  public static boolean administrador;

  public static boolean cotaMensal, salvarImprimir, importarRCMS_OF, cotaAnual, permitirCadastroGrupo,
      bloquearMes, bloquearRcms, bloquearRcmsDataOF, liberaRcmsSemCotacao, usaLimiteMes, colorirGrade,
      cotaMensalPercentual, verificarItensProcesso, exigeIncorpGrupo, utilizarCondPgto, modelo2OF,
      imprimirRecibo, validarPasep, listagemRcms, emailRcms, bloquearFornecedor, emailsLicitacao, ufesp,
      desabilitaExclusaoOf, variasAssinaturas, entregaOf, exibirAvisoPenalidade, arredondarTotal,
      reservaDotacao;
  public static boolean legendaAnulacoes, legendaAutorizada, legendaExcluidas, legendaFicha,
      legendaLiquidacoes, legendaNaoProvidenciada, legendaPagamentos;
  public static boolean liberarOF, oFTodosEmailsFornecedor, bloquearCota, inserirPlaca,
      verificarLicitaContrato, verificarSaldoContrato, verificarItensLicitacao,
      limiteDispensaSubelemento, naoVerificarDataContrato, arredondarItens, verificarDadosProcesso,
      naoVerificarAta, bloquearPrazo, compraAutomatica, exigirEmailFornecedor, cadPCAMEM, prazoPgto,
      validarDtHomologa, realizadoAbertura, documentoFiscal;
  public static boolean atualizaSiops, cotaPercentual, naoVerificarDadosContrato, podeDesbloquearRcms;
  /**
   * A Boolean object rather than a primitive, initialised to false so it starts in the same state
   * as the primitive flags.
   */
  public static Boolean variasAssinatPedCompra = false;

  public static String assinatura, cargo_compra, rcms_assinatura, cargo_rcms, mensagem_rel_rcms;
  public static double vlLimiteMes, qtdUfesp, valorUfesp;

  public static class Orgao {
    public static String id;
    public static String nome;
  }

  public static class Usuario {
    public static String nome;
    public static String login;
    public static int perfil;
  }

  public static class Competencia {
    public static byte mes;
    public static int ano;

    /** A competência como texto "mm/aaaa". */
    public static String getValue() {
      // Month padded to two digits and year printed as is: mes 3 becomes "03" in front of the
      // slash.
      return String.format("%02d/%d", mes, ano);
    }
  }

  public static Parceiro getParceiro() {
    return parceiro;
  }

  /**
   * p must not be null: parceiro is assigned before p.toString() runs, so a null would leave
   * parceiro null and rodape unchanged.
   */
  public static void setParceiro(Parceiro p) {
    parceiro = p;
    rodape = p.toString();
  }

  public static String getRodape() {
    return rodape;
  }
}
