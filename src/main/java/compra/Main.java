/*
 * Starts the purchasing application: it registers the install, sends error output to a log file,
 * loads connection properties from acesso.ini and shows a splash screen whose callback opens the
 * login window. The login window is an anonymous Login2 subclass whose hooks run in a set order.
 * After instantiation it adds the order/year/month panel, after connecting it runs the jar and
 * database update, it checks the panel before login, and after login it fills the shared Global
 * state and opens the main frame. iniciarGlobal loads the per-order, per-year parameter flags into
 * Global and relies on Global.Orgao.id and Global.exercicio already being set.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import comum.basedados.Atualizacoes2;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;

import ireport_lib.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Main {

  /**
   * Command-line arguments kept by main so that exibirLogin, which only receives the properties,
   * can pass them on to Login2.
   */
  private static String[] param;

  /**
   * Copies flags from four parameter tables into static Global fields, using the current
   * Global.Orgao.id and Global.exercicio. Those two must be set before the call, or the queries
   * filter on stale or empty values. Each query uses only its first row. A table with no row
   * leaves most of its Global fields at whatever they held before.
   */
  public static void iniciarGlobal(Connection transacao) throws SQLException {
    String sql =
        "SELECT COTA_MENSAL, SALVAR_IMPRIMIR, RCMS_CADASTRO_OF, COTA_ANUAL, \n"
            + "       CAD_GRUPO, ASSINATURA, BLOQUEAR_MES, CARGO, BLOQUEAR_RCMS, \n"
            + "       BLOQUEAR_RCMSDATAOF, LIBERA_RCMSSEMCOTACAO, USA_LIMITE_MES, \n"
            + "       VL_LIMITE_MES, COLORIR_GRADE, COTA_PERCENTUAL_MENSAL, \n"
            + "       VERIFICAR_ITENS_PROCESSO, EXIGE_INCORP_GRUPO, UTILIZAR_COND_PGTO, \n"
            + "       MODELO2_OF, IMPRIMIR_RECIBO, VALIDAR_PASEP, LISTAGEM_RCMS, \n"
            + "       EMAIL_RCMS, BLOQUEAR_FORNECEDOR, UTILIZAR_EMAIL_LICITACAO, \n"
            + "       UTILIZAR_UFESP, UFESP, DESABILITA_EXCLUSAO_OF, ASSINATURAS_OF, \n"
            + "       ASSINATURAS_PED_COMPRA, VALOR_UFESP,ENTREGA_OF, ARREDONDAR_TOTAL, \n"
            + "       EXIBIR_AVISO_PENALIDADE, RESERVA_DOTACAO,LEGENDA_FICHA,LEGENDA_ANULACOES,\n"
            + "       LEGENDA_EXCLUIDAS,LEGENDA_NAO_PROVIDENCIADA,LEGENDA_AUTORIZADA,LEGENDA_LIQUIDACOES,LEGENDA_PAGAMENTOS,LIBERAR_OF,OF_TODOS_EMAILS_FORNECEDOR,BLOQUEAR_COTA, \n"
            + "       ATUALIZA_SIOPS, COTA_PERCENTUAL, NAO_VERIFICAR_DADOS_CONTRATO \n"
            + "FROM COMPRA_PARAMETRO \n"
            + "WHERE ID_ORGAO = "
            + Util.quotarStr(Global.Orgao.id)
            + "\n"
            + "    AND ID_EXERCICIO = "
            + Global.exercicio;
    // Closing the statement at the end of each block also releases its ResultSet under JDBC rules,
    // so no separate rs.close() is needed.
    ResultSet rs = transacao.createStatement().executeQuery(sql);
    if (rs.next()) {
      String tmp = Util.extrairStr(rs.getString(1));
      // The first five flags test only the first character, so "S" and any value starting with 'S'
      // count as true. An empty or null-derived value gives false. The later flags use equals("S")
      // and need the value to be exactly "S".
      if (tmp.length() == 0) {
        Global.cotaMensal = false;
      } else {
        Global.cotaMensal = tmp.charAt(0) == 'S';
      }
      tmp = Util.extrairStr(rs.getString(2));
      if (tmp.length() == 0) {
        Global.salvarImprimir = false;
      } else {
        Global.salvarImprimir = tmp.charAt(0) == 'S';
      }
      tmp = Util.extrairStr(rs.getString(3));
      if (tmp.length() == 0) {
        Global.importarRCMS_OF = false;
      } else {
        Global.importarRCMS_OF = tmp.charAt(0) == 'S';
      }
      tmp = Util.extrairStr(rs.getString(4));
      if (tmp.length() == 0) {
        Global.cotaAnual = false;
      } else {
        Global.cotaAnual = tmp.charAt(0) == 'S';
      }
      tmp = Util.extrairStr(rs.getString(5));
      if (tmp.length() == 0) {
        Global.permitirCadastroGrupo = false;
      } else {
        Global.permitirCadastroGrupo = tmp.charAt(0) == 'S';
      }
      // Column 8 (CARGO) is read before column 7 (BLOQUEAR_MES). The indexes follow the SELECT
      // list, not the order of these assignments.
      Global.assinatura = Util.extrairStr(rs.getString(6));
      Global.cargo_compra = Util.extrairStr(rs.getString(8));
      Global.bloquearMes = Util.extrairStr(rs.getString(7)).equals("S");
      Global.bloquearRcms = Util.extrairStr(rs.getString(9)).equals("S");
      Global.bloquearRcmsDataOF = Util.extrairStr(rs.getString(10)).equals("S");
      Global.liberaRcmsSemCotacao = Util.extrairStr(rs.getString(11)).equals("S");
      Global.usaLimiteMes = Util.extrairStr(rs.getString(12)).equals("S");
      // getDouble returns 0 for an SQL NULL, so a missing monthly limit reads as 0.0 rather than
      // failing.
      Global.vlLimiteMes = rs.getDouble(13);
      Global.colorirGrade = Util.extrairStr(rs.getString(14)).equals("S");
      Global.cotaMensalPercentual = Util.extrairStr(rs.getString(15)).equals("S");
      Global.verificarItensProcesso = Util.extrairStr(rs.getString(16)).equals("S");
      Global.exigeIncorpGrupo = Util.extrairStr(rs.getString(17)).equals("S");
      Global.utilizarCondPgto = Util.extrairStr(rs.getString(18)).equals("S");
      // From here the columns are read by label instead of by position, so reordering the SELECT
      // list does not affect these lines. A label missing from the SELECT would make getString
      // throw SQLException.
      Global.modelo2OF = Util.extrairStr(rs.getString("MODELO2_OF")).equals("S");
      Global.imprimirRecibo = Util.extrairStr(rs.getString("IMPRIMIR_RECIBO")).equals("S");
      Global.validarPasep = Util.extrairStr(rs.getString("VALIDAR_PASEP")).equals("S");
      Global.listagemRcms = Util.extrairStr(rs.getString("LISTAGEM_RCMS")).equals("S");
      Global.emailRcms = Util.extrairStr(rs.getString("EMAIL_RCMS")).equals("S");
      Global.bloquearFornecedor = Util.extrairStr(rs.getString("BLOQUEAR_FORNECEDOR")).equals("S");
      Global.emailsLicitacao = Util.extrairStr(rs.getString("UTILIZAR_EMAIL_LICITACAO")).equals("S");
      Global.ufesp = Util.extrairStr(rs.getString("UTILIZAR_UFESP")).equals("S");
      Global.qtdUfesp = rs.getDouble("UFESP");
      Global.valorUfesp = rs.getDouble("VALOR_UFESP");
      Global.desabilitaExclusaoOf =
          Util.extrairStr(rs.getString("DESABILITA_EXCLUSAO_OF")).equals("S");
      Global.variasAssinaturas = Util.extrairStr(rs.getString("ASSINATURAS_OF")).equals("S");
      Global.variasAssinatPedCompra =
          Util.extrairStr(rs.getString("ASSINATURAS_PED_COMPRA")).equals("S");
      Global.entregaOf = Util.extrairStr(rs.getString("ENTREGA_OF")).equals("S");
      // "S".equals(...) takes the raw column value without Util.extrairStr, so a null column
      // simply gives false.
      Global.exibirAvisoPenalidade = "S".equals(rs.getString("EXIBIR_AVISO_PENALIDADE"));
      Global.arredondarTotal = true;
      Global.reservaDotacao = "S".equals(rs.getString("RESERVA_DOTACAO"));
      Global.legendaAnulacoes = "S".equals(rs.getString("LEGENDA_ANULACOES"));
      Global.legendaAutorizada = "S".equals(rs.getString("LEGENDA_AUTORIZADA"));
      Global.legendaExcluidas = "S".equals(rs.getString("LEGENDA_EXCLUIDAS"));
      Global.legendaFicha = "S".equals(rs.getString("LEGENDA_FICHA"));
      Global.legendaLiquidacoes = "S".equals(rs.getString("LEGENDA_LIQUIDACOES"));
      Global.legendaNaoProvidenciada = "S".equals(rs.getString("LEGENDA_NAO_PROVIDENCIADA"));
      Global.legendaPagamentos = "S".equals(rs.getString("LEGENDA_PAGAMENTOS"));
      Global.liberarOF = "S".equals(rs.getString("LIBERAR_OF"));
      Global.oFTodosEmailsFornecedor = "S".equals(rs.getString("OF_TODOS_EMAILS_FORNECEDOR"));
      Global.bloquearCota = "S".equals(rs.getString("BLOQUEAR_COTA"));
      Global.atualizaSiops = "S".equals(rs.getString("ATUALIZA_SIOPS"));
      Global.cotaPercentual = "S".equals(rs.getString("COTA_PERCENTUAL"));
      Global.naoVerificarDadosContrato = "S".equals(rs.getString("NAO_VERIFICAR_DADOS_CONTRATO"));
    } else {
      Global.cotaMensal = false;
      Global.salvarImprimir = false;
      Global.utilizarCondPgto = false;
    }
    rs.getStatement().close();

    sql =
        "SELECT ASSINATURA, CARGO, MENSAGEM, INSERIR_PLACA, VERIFICAR_LICITA_CONTRATO, \n"
            + "VERIFICAR_SALDO_CONTRATO, VERIFICAR_ITENS_LICITACAO, DISPENSA_SUBELEMENTO, "
            + "NAO_VERIFICAR_DATA_CONTRATO, ARREDONDAR_ITENS, VERIFICAR_DADOS_PROCESSO \n, "
            + "NAO_VERIFICAR_ATA, BLOQUEAR_PRAZO, COMPRA_AUTOMATICA, EXIGIR_EMAIL_FORNECEDOR,MEM_PCA\n"
            + "FROM RCMS_PARAMETRO WHERE ID_ORGAO = "
            + Util.quotarStr(Global.Orgao.id)
            + " AND ID_EXERCICIO = "
            + Global.exercicio;
    rs = transacao.createStatement().executeQuery(sql);
    if (rs.next()) {
      Global.rcms_assinatura = Util.extrairStr(rs.getString(1));
      Global.cargo_rcms = Util.extrairStr(rs.getString(2));
      Global.mensagem_rel_rcms = Util.extrairStr(rs.getString(3));

      // INSERIR_PLACA uses the same first-character test as the first flags above, so any value
      // beginning with 'S' turns it on.
      String placa = Util.extrairStr(rs.getString(4));
      if (placa.length() == 0) {
        Global.inserirPlaca = false;
      } else {
        Global.inserirPlaca = placa.charAt(0) == 'S';
      }
      Global.verificarLicitaContrato = Util.extrairStr(rs.getString(5)).equals("S");
      Global.verificarSaldoContrato = Util.extrairStr(rs.getString(6)).equals("S");
      Global.verificarItensLicitacao = Util.extrairStr(rs.getString(7)).equals("S");
      Global.limiteDispensaSubelemento =
          Util.extrairStr(rs.getString("DISPENSA_SUBELEMENTO")).equals("S");
      Global.naoVerificarDataContrato =
          Util.extrairStr(rs.getString("NAO_VERIFICAR_DATA_CONTRATO")).equals("S");
      Global.arredondarItens = Util.extrairStr(rs.getString("ARREDONDAR_ITENS")).equals("S");
      Global.verificarDadosProcesso =
          Util.extrairStr(rs.getString("VERIFICAR_DADOS_PROCESSO")).equals("S");
      Global.naoVerificarAta = Util.extrairStr(rs.getString("NAO_VERIFICAR_ATA")).equals("S");
      Global.bloquearPrazo = Util.extrairStr(rs.getString("BLOQUEAR_PRAZO")).equals("S");
      Global.compraAutomatica = Util.extrairStr(rs.getString("COMPRA_AUTOMATICA")).equals("S");
      Global.exigirEmailFornecedor =
          Util.extrairStr(rs.getString("EXIGIR_EMAIL_FORNECEDOR")).equals("S");
      Global.cadPCAMEM = Util.extrairStr(rs.getString("MEM_PCA")).equals("S");
    }
    rs.getStatement().close();

    sql =
        "SELECT PRAZO_PGTO, VALIDAR_DT_HOMOLOGA, REALIZADO_ABERTURA\n"
            + " FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = "
            + Util.quotarStr(Global.Orgao.id)
            + "\n"
            + "AND ID_EXERCICIO = "
            + Global.exercicio;
    rs = transacao.createStatement().executeQuery(sql);
    if (rs.next()) {
      Global.prazoPgto = Util.extrairStr(rs.getString(1)).equals("S");
      Global.validarDtHomologa = Util.extrairStr(rs.getString(2)).equals("S");
      Global.realizadoAbertura = Util.extrairStr(rs.getString(3)).equals("S");
    }
    rs.getStatement().close();

    // LICITACAO_CONFIGURACAO is read with no order or year filter, and only the first row the
    // database returns is used.
    sql =
        "SELECT GERAR_DOCUMENTO_UNICO\n"
            + " FROM LICITACAO_CONFIGURACAO";
    rs = transacao.createStatement().executeQuery(sql);
    if (rs.next()) {
      Global.documentoFiscal = Util.extrairStr(rs.getString(1)).equals("S");
    }
    rs.getStatement().close();
  }

  /**
   * Builds and shows the login window. The anonymous Login2 subclass supplies the hooks that
   * Login2 calls. atualizarEstruturaBd is passed in so Login2 can run the Atualizacoes2 schema
   * changes; any failure there is shown as a message instead of being thrown.
   */
  public static void exibirLogin(final Propriedades propriedades) {

    ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd =
        new ModeloAtualizarEstruturaBdAbstrato() {
          public void atualizar(Acesso acesso) {
            try {
              new Atualizacoes2(acesso);
            } catch (Exception e) {
              Util.mensagemErro(e.getMessage());
            }
          }
        };

    new Login2(
        "Sistema de Compras",
        propriedades,
        "COMPRA",
        Global.versao,
        Global.versaoMinima,
        atualizarEstruturaBd,
        param) {
      // Created in aposInstanciar and used by every later hook, so it must exist before
      // aposConectar, permitirLogar or aposLogar run.
      private CorpoLogin corpoLogin;
      // Assigned in atualizar during aposConectar. aposLogar's background thread reads it, so a
      // connection must come before login.
      private Atualizador atualizador;

      // Registers one AtualizacaoBd per jar with the Atualizador, then runs them all at the end.
      // Each entry pairs an application id and a jar path with the version number the database is
      // compared against.
      private void atualizar(Acesso acesso) {

        atualizador = new Atualizador(acesso);

        // A missing release-notes resource is only reported on the console and does not stop the
        // update.
        try {
          atualizador.setNotaVersao(
              Util.lerTxt(
                  "/compra/notasversao/" + Global.versao.getIntValue() + ".txt", this.getClass()));
        } catch (Exception ex) {
          System.out.println("Versão não possui nota de versão.");
        }

        AtualizacaoBd upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                "COMPRA",
                "./compra.jar",
                Global.versao.getIntValue());
        atualizador.addAtualizacao(upt);

        // The shared component jar is tracked under the component's own application id and
        // version, not under COMPRA.
        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                InfoComponente.getId_aplicativo(),
                "./lib/componente.jar",
                InfoComponente.getVersaoComponente().getIntValue());
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                "COMPRA",
                "./lib/comum_administracao.jar",
                Global.versao.getIntValue());
        atualizador.addAtualizacao(upt);

        Integer versao_ireport = null;
        String idIREPORT = "IREPORT";

        // Loading ireport_lib.Info through the system class loader checks whether the report
        // library is on the classpath. If it is not, the version becomes -1, and each
        // report-related jar below is registered with -1.
        try {
          ClassLoader.getSystemClassLoader().loadClass("ireport_lib.Info");
          versao_ireport = Info.getVersaoIReport().getIntValue();
        } catch (ClassNotFoundException ex) {
          versao_ireport = -1;
        }

        // All jars from here down share the IREPORT id and the single version read above, so they
        // are updated together as one group.
        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/ireport_lib.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/barbecue-1.5-beta1.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/commons-beanutils-1.8.0.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/commons-collections-3.2.1.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/commons-digester-1.7.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/commons-javaflow-20060411.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/commons-logging-1.1.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(), idIREPORT, "./lib/iText-2.1.0.jar", versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/jasperreports-3.6.0.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(), idIREPORT, "./lib/jcommon-1.0.15.jar", versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/jdt-compiler-3.1.1.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/jfreechart-1.0.12.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        upt =
            new AtualizacaoBd(
                atualizador.getTransacao(),
                idIREPORT,
                "./lib/poi-3.2-FINAL-20081019.jar",
                versao_ireport);
        atualizador.addAtualizacao(upt);

        // baixa a biblioteca java-json para a pasta lib
        try {
          File arquivo = new File("./lib/java-json.jar");
          URL url =
              new URL(
                  "http://atualizacao.example/atualizacao_javase/contabil_dev/sqlserver/java-json.jar");
          InputStream is = url.openStream();
          FileOutputStream fos = new FileOutputStream(arquivo);

          try {
            // Copies in 4096-byte chunks. read returns the number of bytes actually filled, and
            // only that many are written. The loop stops when read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int readCount;

            while ((readCount = is.read(buffer)) != -1) {
              fos.write(buffer, 0, readCount);
            }
          } finally {
            is.close();
            fos.close();
          }
        } catch (IOException io) {
          System.out.println("Erro -> " + io);
        }

        // Runs every AtualizacaoBd queued above. SQL or IO failures are shown to the user rather
        // than thrown, so the login still goes ahead.
        try {
          atualizador.atualizar();
        } catch (SQLException | IOException e) {
          Util.mensagemErro(e.getMessage());
        }
      }

      // Order matters here. The updates run first, then the combos are filled from the same
      // transaction, and only then does the base animation start.
      public void aposConectar(Acesso acesso, Connection transacao) {
        atualizar(acesso);

        corpoLogin.preencherCombos(transacao);

        super.iniciarAnimacao();
      }

      // Blocks login until an order, a year and a working month are chosen. A month of 0 means
      // none was selected, so the value that reaches aposLogar is never 0.
      public boolean permitirLogar() {
        if (corpoLogin.getOrgao() == null) {
          Util.mensagemAlerta("Selecione um órgão!");
          return false;
        }

        if (corpoLogin.getExercicio() == null) {
          Util.mensagemAlerta("Selecione um exercício!");
          return false;
        }

        if (corpoLogin.getMes() == 0) {
          Util.mensagemAlerta("Selecione um mês de trabalho!");
          return false;
        }

        return true;
      }

      // Adds the selection panel as the extra area and grows the window by the panel's height
      // before pack(). The base hook is called last, after the panel exists.
      @Override
      protected void aposInstanciar() {
        corpoLogin = new CorpoLogin(this);

        setExtra(corpoLogin);

        corpoLogin.setVisible(true);

        setSize(getWidth(), getHeight() + corpoLogin.getHeight());

        pack();

        super.aposInstanciar();
      }

      // Runs after a successful login. It fills Global from the database and the panel, in an
      // order where the year and the order id are set before iniciarGlobal reads them, and then
      // opens the main frame.
      public void aposLogar(Acesso acesso, Connection c, int id_usuario, int id_perfil) {

        // The web-update check runs on its own thread, so the rest of this method does not wait
        // for it. Any error is only printed.
        new Thread() {
          @Override
          public void run() {
            try {
              if (atualizador.possuiAtualizacaoWeb()) {
                if (Util.confirmado(
                    "Existe uma nova versão do sistema disponível na Web! Deseja atualizar agora?")) {
                  atualizador.atualizarViaWeb();
                }
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }.start();

        corpoLogin.salvarPropriedades();

        // Any profile id of zero or below marks the user as administrator. For example, 0 and -1
        // give true and 1 gives false.
        Global.administrador = (id_perfil <= 0);
        Global.Usuario.perfil = id_perfil;

        String sql = "select NOME, LOGIN from USUARIO where ID_USUARIO = " + id_usuario;

        try {
          ResultSet rs = c.createStatement().executeQuery(sql);
          // The result of next() is not checked. If no USUARIO row matches, getString fails with
          // SQLException, which is rethrown below as a RuntimeException.
          rs.next();

          Global.Usuario.nome = rs.getString(1);
          Global.Usuario.login = rs.getString(2);

          rs.getStatement().close();
        } catch (SQLException ex) {
          throw new RuntimeException(ex);
        }

        // Must be set before the ADMINISTRACAO_USUARIO query below and before iniciarGlobal,
        // because both filter on Global.exercicio.
        Global.exercicio = (Integer) corpoLogin.getExercicio();

        try {

          sql =
              "select ID_ESTOQUE, ID_UNIDADE from ADMINISTRACAO_USUARIO where ID_USUARIO = "
                  + id_usuario
                  + " and ID_EXERCICIO = "
                  + Global.exercicio;
          ResultSet rs = c.createStatement().executeQuery(sql);

          // A user with no link for this year is warned but still logged in. In that case
          // id_estoque and id_unidade keep their previous values.
          if (rs.next()) {
            Global.id_estoque = rs.getInt("ID_ESTOQUE");
            Global.id_unidade = rs.getString("ID_UNIDADE");
          } else {
            Util.mensagemAlerta(
                "Usuário informado não tem vinculo com setor nesse exercicio - Faça o vínculo");
          }
          rs.getStatement().close();

          // The order id is taken from the panel before iniciarGlobal, which quotes it into each
          // parameter query.
          Global.Orgao.id = corpoLogin.getOrgao().toString();
          sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
          rs = c.createStatement().executeQuery(sql);
          if (rs.next()) {
            Global.Orgao.nome = rs.getString(1);
          }
          rs.getStatement().close();

          Main.iniciarGlobal(c);
        } catch (SQLException ex) {
          throw new RuntimeException(ex);
        }

        // The month is narrowed to a byte. The values 1–12 fit, and permitirLogar has already
        // rejected 0.
        Global.Competencia.mes = (byte) corpoLogin.getMes();
        Global.Competencia.ano = Global.exercicio;

        FrmPrincipal principal = new FrmPrincipal(acesso);
        Global.principal = principal;
        principal.setVisible(true);
      }
    };
  }

  /**
   * Startup runs in numbered steps. Registration failure ends the process. Error-log and
   * properties failures are only printed, and startup continues.
   */
  public static void main(String[] args) {
    param = args;
    try {
      Registro reg = new Registro(788456, "compra", 80);
      Global.registro = reg;
      Global.entidade = reg.getNomeEntidade();
      // getIdParceiro is used as an index into the Parceiria enum values. An id outside that range
      // throws ArrayIndexOutOfBoundsException, which the RegistroException handler does not catch.
      Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[reg.getIdParceiro()]));
    } catch (RegistroException ex) {
      Util.mensagemErro("Falha no registro do sistema.\n\nCausa: '" + ex.getMessage() + "'");
      System.exit(0);
    }

    /* (2) ErrorLog */
    try {
      FileOutputStream fos =
          ErrorLog.iniciarErrorlog("COMPRA", Global.versao, Global.entidade, null);
      // Replaces System.err with a stream over the log file. Every write(byte[], int, int) goes to
      // the file first and is then copied to System.out, so errors stay visible on the console.
      System.setErr(
          new PrintStream(fos) {
            @Override
            public void write(byte[] buf, int off, int len) {
              super.write(buf, off, len);
              System.out.write(buf, off, len);
            }
          });
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    /* (3) Propriedades */
    final Propriedades propriedades = new Propriedades("acesso.ini");
    try {
      // If acesso.ini cannot be read, the stack trace is printed and the empty Propriedades is
      // still stored in Global and passed to login.
      propriedades.carregar();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    Global.propriedades = propriedades;

    /* (4) Login */
    Callback aposExibirSplash =
        new Callback() {
          @Override
          public void acao() {
            exibirLogin(propriedades);
          }
        };

    String caminhoSplash = "/img/splash.png";

    // The splash stays up for 3000 before its callback runs exibirLogin, so the login window is
    // built from the splash's callback rather than directly from main.
    Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);
    splash.setVisible(true);
  }
}
