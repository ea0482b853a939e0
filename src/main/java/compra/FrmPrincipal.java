/*
 * Main window of the purchasing module: it builds a menu bar and a dashboard, and routes each menu
 * item or dashboard link either to a feature panel shown in the body area or to a dialog, report
 * or separate frame. The constructor hooks permissions onto the menu bar, skipping enforcement for
 * administrators, and registers one extra permission item whose actions set
 * Global.podeDesbloquearRcms. It then fills the status bar and the monthly spending labels, and
 * starts a 30-second timer that rebuilds the list of RCMS awaiting authorization. It also loads
 * the custom-query submenu on a background thread. Feature panels get the shared callback as their
 * way back to the dashboard, and the exibirPanel and exibirCorpoPadrao overrides switch the
 * Movimento menu off and on around them. Logoff disconnects the shared database access, stops the
 * timer, disposes the window and reopens the login, while fecharLogoff keeps windowClosed from
 * ending the JVM during that path.
 */
package compra;

import audesp.xml.DlgAudesp;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyListModel;
import componente.Util;

import compra.graficos.GraficoComparativoFornecedor;
import compra.graficos.GraficoComprasFornecedor;
import compra.graficos.GraficoGastoFornecedor;
import compra.of.Compra;
import compra.rcms.AutorizarRCMS;
import compra.rcms.ImportarRCMS;

import comum.DlgEmpenhoNaoLiquidado;
import comum.DlgExportarOFPorFornecedor;
import comum.DlgImprimirCompra;
import comum.DlgImprimirFornecedor;
import comum.DlgImprimirReserva;
import comum.DlgMudarExercicio;
import comum.DlgOrdemFornecimentoUFESP;
import comum.PesquisarDespesa;
import comum.cadastro.CRC;
import comum.cadastro.Classe;
import comum.cadastro.Comunicado;
import comum.cadastro.Contrato;
import comum.cadastro.CotaMensalSubelemento;
import comum.cadastro.Destino;
import comum.cadastro.Estoque;
import comum.cadastro.Grupo;
import comum.cadastro.Material;
import comum.cadastro.Metas;
import comum.cadastro.ReservaDotacao_FaseIV;
import comum.cadastro.Subelemento;
import comum.cadastro.UsuarioAdministracaoCad;
import comum.cadastro.fornecedor.Fornecedor;
import comum.compra.ExportarOF;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.consulta.FrmConsultaSaldoContrato;
import comum.consulta.FrmFornecedorPorProduto;
import comum.contrato.DlgSaldoContrato;
import comum.licitacao.DadosFornecedor;
import comum.licitacao.DlgContratoOpcao1;
import comum.licitacao.Modalidade;
import comum.rcms.DlgImprimirRcms;
import comum.rcms.DlgImprimirRcmsData;
import comum.rcms.DlgImprimirRcmsDestino;
import comum.rcms.DlgImprimirRcmsUnidade;

import consulta.DlgConsultaLicitacoes;
import consulta.DlgOFsEmAberto;
import consulta.DlgRCMSsEmAberto;
import consulta.FrmConsultaUltimosValores;
import consulta.PesquisarAta;
import consulta.PesquisarOf;

import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;

import eddydata.FontePermissaoPadrao;
import eddydata.Permissao;
import eddydata.UsuarioPermissao;
import eddydata.calculadora.Interface;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import relatorio.RptGruposEstoque;
import relatorio.RptListaMaterial;
import relatorio.RptMaterialLista;

/**
 * Extends the shared main-window base class, whose exibirPanel, exibirCorpoPadrao, setCorpo,
 * setCorpoPadrao and centralizar this class calls. The body area shows either the dashboard panel
 * or one feature panel, and the Movimento menu is enabled only while the dashboard is showing.
 */
public final class FrmPrincipal extends comum.modelo.FrmPrincipal {

    /**
     * Database access object handed in by the caller. Every query in this class uses it, most
     * panels and dialogs opened from here receive the same object, and logoff disconnects it,
     * after which no code here should query through it.
     */
    private final Acesso acesso;
    /**
     * Permission manager built in the constructor over mnuPrincipal. The constructor adds an item
     * to its getPermissao() result, and cadastroUsuario passes getPermissao() to DlgUsuario.
     */
    private final UsuarioPermissao permissao;
    /**
     * Swing timer that reruns preencherRequisicao every 30000 ms (30 seconds) on the event
     * dispatch thread. Logoff stops it right after disconnecting acesso, so no tick queries
     * through a closed connection while the login is shown.
     */
    private final Timer atualizadorRCMS;
    /**
     * Set to true at the very start of logoff, before the user even answers the confirmation, and
     * never set back to false in this class. formWindowClosed reads it to decide whether closing
     * the window ends the JVM.
     */
    private boolean fecharLogoff = false;
    /**
     * Calculator window, null until the first click on the Calculadora item, then kept and reused.
     * Later clicks show the same instance again instead of opening a new one.
     */
    private Interface calculadora;
    /**
     * Key under which the constructor registers the "Desbloquear RCMS" permission item, passed
     * whole to Permissao.addItem. It is not tied to any menu component, unlike the structure that
     * criarEstrutura builds from the menu bar.
     */
    private static final String path_desbloquear_rcms_permissao = "Principal, DESBLOQUEAR_RCMS";

    /**
     * Steps run in a fixed order. initComponents must come first, because every later line reads
     * fields it assigns and a null panel, label or menu would throw. Permissions are set up before
     * the first data load and before the size and visibility tweaks at the end.
     */
    public FrmPrincipal(Acesso acesso) {
        // The title is the product text plus Global.versao.getVersao() plus Global.entidade, and
        // Global.getParceiro() goes to the base class as its first argument.
        super(Global.getParceiro(),
                "Eddydata Compras - ver. " + Global.versao.getVersao() + " - " + Global.entidade);
        this.acesso = acesso;
        initComponents();
        // Hands pnlCorpo to the base class as the body container and pnlCorpoPadrao as the
        // dashboard. The exibirCorpoPadrao call that follows runs through this class's override,
        // so the window starts with both the Cadastro and Movimento menus enabled.
        setCorpo(pnlCorpo);
        setCorpoPadrao(pnlCorpoPadrao);
        exibirCorpoPadrao();
        // Replaces the "USUÁRIO" placeholder that initComponents put on the status-bar link with
        // the logged-in user's name from Global.
        lblUsuario.setText(Global.Usuario.nome);

        // Permissions are read through FontePermissaoPadrao for the current user's profile.
        // criarEstrutura then walks mnuPrincipal to build the permission structure from the menu
        // bar.
        permissao = new UsuarioPermissao(false, acesso);
        permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));
        permissao.criarEstrutura(mnuPrincipal);

        // The extra item is added to the same Permissao object after the menu structure exists.
        // Its two actions change nothing in the UI: each only assigns the global flag
        // Global.podeDesbloquearRcms.
        Permissao perm = permissao.getPermissao();

        Permissao.Item item = perm.addItem(path_desbloquear_rcms_permissao);
        item.setDescricao("Desbloquear RCMS");
        // Action code 'N' ("Bloquear") stores false and action code 'S' ("Permitir") stores true.
        // Whichever action the permission system applies for this user decides the flag's value
        // after construction.
        item.addAcao('N', "Bloquear", new Permissao.Acao() {
            public void acao() {
                Global.podeDesbloquearRcms = false;
            }
        });
        item.addAcao('S', "Permitir", new Permissao.Acao() {
            public void acao() {
                Global.podeDesbloquearRcms = true;
            }
        });

        // Administrators skip both calls, so for them no component is restricted. Neither action
        // of the DESBLOQUEAR_RCMS item is run from here for them, which leaves
        // Global.podeDesbloquearRcms at whatever value it already had.
        if (!Global.administrador) {
            permissao.aplicarEstruturaComponentes(this);
            permissao.aplicarPermissoes();
        }

        // The listener runs on the event dispatch thread, as Swing timers always fire there, so
        // updating listRequisicao from it is on the right thread. Any exception is caught and
        // dropped inside the listener. A failed query therefore leaves the previous list on
        // screen, and the timer keeps firing.
        atualizadorRCMS = new Timer(30000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    preencherRequisicao();
                } catch (Exception ex) {
                }
            }
        });
        // The timer starts before the explicit call on the next line, which fills the list at once
        // instead of leaving it empty for the first 30 seconds. Unlike the timer's calls, an
        // exception from this first call is not caught and escapes the constructor.
        atualizadorRCMS.start();
        preencherRequisicao();
        // The forecast and spending labels are computed only here, once per window. Nothing in
        // this class recomputes them after the competence month or exercise changes.
        calcularGasto();
        // Fills date, competence and organ in the status bar. exibirDlgMudarOrgExer calls the same
        // method again after its dialog.
        exibirStatusPrincipal();
        // Starts a background thread and returns at once, so the "Consultas Personalizadas"
        // submenu can still be empty or partly filled when the window first appears.
        criarMenuConsultasPersonalizadas();
        // Replaces the size that pack() chose at the end of initComponents with a fixed 1024 by
        // 768 window, before centralizar is called.
        setSize(1024, 768);
        centralizar();

        // Both items are created visible in initComponents. These lines run after
        // aplicarPermissoes, so they override any visibility those permission calls gave the two
        // items: a false switch hides the item even if permissions showed it.
        itmRptListaOFUFESP.setVisible(Global.ufesp);
        itmReservaDotacao.setVisible(Global.reservaDotacao);
    }

    /**
     * Reads date, competence and organ at call time from Util.hoje and Global. It shows new values
     * only if it runs after Global has changed, which is why exibirDlgMudarOrgExer calls it after
     * its dialog.
     */
    void exibirStatusPrincipal() {
        lblData.setText(Util.hoje());
        // The competence is shown as the month name for Global.Competencia.mes, then " de ", then
        // Global.Competencia.ano.
        lblCompetencia.setText(Util.getNomeMes(Global.Competencia.mes) + " de " + Global.Competencia.ano);
        lblOrgao.setText(Global.Orgao.nome);
    }

    /**
     * Rebuilds the dashboard list of RCMS awaiting authorization from scratch. It is called once
     * from the constructor, by the timer every 30 seconds, and by the wrapper callback in
     * exibirAutorizarRCMS. Global.exercicio, Global.Orgao.id and Global.listagemRcms are read at
     * each call, so a changed year or organ shows on the next run.
     */
    private void preencherRequisicao() {
        String and = "";
        // With Global.listagemRcms on, RCMS whose VIROU_LICITACAO is set are left out. With it
        // off, the extra clause is the empty string and those rows are listed as well.
        if (Global.listagemRcms) {
            and += " AND R.VIROU_LICITACAO IS NULL ";
        }

        // Each listed RCMS must meet all of these: not authorized, not excluded, in the current
        // exercise and organ, at least one supplier item marked VENCEDOR = 'S', AUTORIZADO_COMPRA
        // 'S' or null, RCMS_LICITACAO 'N' or null, and BLOQUEADO_COMPRA 'N'. Rows come oldest date
        // first. The organ id is quoted with Util.quotarStr, while the exercise is inserted as a
        // bare number.
        String sql = "SELECT R.ID_RCMS, R.DATA, D.NOME, R.COTACAO, R.AGUARDANDO_AUT_GABINETE\n"
                + "FROM RCMS R\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "WHERE R.AUTORIZADO = 'N' AND R.EXCLUIDA = 'N' AND R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND (SELECT COUNT(*) FROM RCMS_FORNECE_ITEM FI WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.VENCEDOR = 'S') > 0 "
                + "AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL) AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL) "
                + "AND (R.AGUARDANDO_AUT_GABINETE IS NULL OR R.AGUARDANDO_AUT_GABINETE IS NOT NULL) "
                + "AND R.BLOQUEADO_COMPRA = 'N' " + and + " "
                + "ORDER BY R.DATA";
        System.out.println(sql);
        // getMatrizPura yields one Object[] per row, in SELECT order: 0 the RCMS id, 1 the date, 2
        // the destination name, 3 COTACAO, 4 AGUARDANDO_AUT_GABINETE. An empty result gives zero
        // rows and an empty list model.
        Vector qry = acesso.getMatrizPura(sql);
        EddyListModel list = new EddyListModel();
        for (int i = 0; i < qry.size(); i++) {
            Object lin[] = (Object[]) qry.get(i);
            // The status suffix is blank by default, " EM COTAÇÃO" when COTACAO is 'S', and the
            // gabinete text when AGUARDANDO_AUT_GABINETE is 'S'. The gabinete test runs second, so
            // a row with both flags 'S' shows only " AGUARDANDO AUT. DO GABINETE". A null flag
            // counts as not set.
            String cotacao = "";
            if (lin[3] != null && lin[3].toString().equals("S")) {
                cotacao = " EM COTAÇÃO";
            }
            if (lin[4] != null && lin[4].toString().equals("S")) {
                cotacao = " AGUARDANDO AUT. DO GABINETE";
            }
            // Each entry is one fixed-width line: the id formatted with pattern "0000" and
            // left-aligned in 6 columns, the date converted to Brazilian form in 12, the
            // destination in 30, and the status right-aligned in 30. CampoValor pairs that text
            // with the id string as its value. The columns line up because listRequisicao uses the
            // monospaced DialogInput font set in initComponents.
            list.addElement(new CampoValor(Util.Texto.alinharEsquerda(Util.formatar("0000", lin[0]), 6) + Util.Texto.alinharEsquerda(Util.parseSqlToBrDate(lin[1]), 12) + Util.Texto.alinharEsquerda(lin[2], 30) + Util.Texto.alinharDireita(cotacao, 30), lin[0].toString()));
        }
        // A fresh model replaces the whole list on every run. JList.setModel also clears the
        // current selection, so a row the user had selected is deselected on each timer tick.
        listRequisicao.setModel(list);
    }

    /**
     * Fills the three labels of the "Gastos Mensais" block for Global.Competencia.mes and
     * Global.exercicio. It runs only from the constructor.
     */
    private void calcularGasto() {
        labTitulo.setText("Gastos Mensais - " + Util.getNomeMes(Global.Competencia.mes) + "/" + Global.exercicio);

        // The forecast sums VALOR from CONTABIL_PREVISAO_DESPESA for the organ, the year and a
        // stored MES column equal to the competence month.
        String sql = "SELECT SUM(VALOR)\n"
                + "FROM CONTABIL_PREVISAO_DESPESA\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MES = " + Global.Competencia.mes + " AND ID_EXERCICIO = " + Global.exercicio;
        // An aggregate query without GROUP BY always returns exactly one row, so qry.get(0) exists
        // even when nothing matches. In that case the sum is SQL NULL, and that null is what
        // parseSqlToBrFloat receives.
        Vector qry = acesso.getMatrizPura(sql);
        labPrevisao.setText("Previsão de Despesa: " + Util.parseSqlToBrFloat(((Object[]) qry.get(0))[0]));

        // Total is item values minus discounts plus IPI, each order's discount and IPI counted
        // once and missing ones as zero. For example, an order with items of 600.00 and 400.00, a
        // discount of 50.00 and IPI of 20.00 gives 970.00. The month is taken from the order's
        // DATA, not from a stored month column as in the query above.
        sql = "SELECT SUM((SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO)\n"
                + " - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00)) FROM COMPRA C\n"
                + "WHERE EXTRACT(MONTH FROM C.DATA) = " + Global.Competencia.mes + " AND C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // By SQL arithmetic, an order with no COMPRA_ITEM rows gets a NULL item sum. Its whole
        // term becomes NULL and SUM skips it, so its IPI and discount are left out of the total as
        // well.
        qry = acesso.getMatrizPura(sql);
        // Replaces the "Total Gasto" placeholder set in initComponents, so the label reads "Total
        // Despesas" from construction on.
        labGasto.setText("Total Despesas: " + Util.parseSqlToBrFloat(((Object[]) qry.get(0))[0]));
    }

    /**
     * Opens the same Compra panel as cadastroOF with the shared callback; only the title differs,
     * singular here and plural there. This method serves the Movimento item itemOF, and cadastroOF
     * serves the dashboard link labOF.
     */
    private void exibirOF() {
        Compra pan = new Compra(this.acesso, callback);
        exibirPanel(pan, "Ordem de Fornecimento");
    }
    /**
     * Shared way back for feature panels: acao shows the dashboard through the overridden
     * exibirCorpoPadrao, which also re-enables the Movimento menu. Although it is declared below
     * exibirOF, it is an instance field initializer. It is therefore assigned before the
     * constructor body runs, and is never null when a panel receives it.
     */
    private final Callback callback = new Callback() {
        public void acao() {
            exibirCorpoPadrao();
        }
    };
    /**
     * Movimento item for RCMS authorization. It and the dashboard link labMaterial3 both end in
     * exibirAutorizarRCMS.
     */
    private javax.swing.JMenuItem itemAutorizarRCMS;
    private javax.swing.JMenuItem itemComunicado;
    private javax.swing.JMenuItem itemComunicado1;
    private javax.swing.JMenuItem itemComunicado2;
    private javax.swing.JMenuItem itemConsultaPersonalizada;
    private javax.swing.JMenuItem itemDestino;
    private javax.swing.JMenuItem itemEstoque;
    private javax.swing.JMenuItem itemExportarOF;
    private javax.swing.JMenuItem itemExportarOftxt;
    private javax.swing.JMenuItem itemFornecedor;
    private javax.swing.JMenuItem itemGrupo;
    private javax.swing.JMenuItem itemImportarRCMS;
    private javax.swing.JMenuItem itemMaterial;
    private javax.swing.JMenuItem itemMetas;
    private javax.swing.JMenuItem itemModalidade;
    /**
     * Movimento item whose handler calls exibirOF, the same Compra panel that labOF opens through
     * cadastroOF.
     */
    private javax.swing.JMenuItem itemOF;
    private javax.swing.JMenuItem itemRcmsBaixada;
    private javax.swing.JMenuItem itemRptListaRcms;
    private javax.swing.JMenuItem itemRptListaRcms1;
    private javax.swing.JMenuItem itemSubelemento;
    private javax.swing.JMenuItem itmAuditoria;
    private javax.swing.JMenuItem itmCalculadora;
    private javax.swing.JMenuItem itmComparativoFornecedores;
    private javax.swing.JMenuItem itmCompraMaterial;
    private javax.swing.JMenuItem itmCompraPeriodo;
    private javax.swing.JMenuItem itmComprasFornecedor;
    private javax.swing.JMenuItem itmConsultaOf;
    private javax.swing.JMenuItem itmContrato;
    private javax.swing.JMenuItem itmCota;
    private javax.swing.JMenuItem itmDadosFornecedor;
    private javax.swing.JMenuItem itmEmpenhoNLiquidado;
    private javax.swing.JMenuItem itmEstimativaParaLicitacao;
    private javax.swing.JMenuItem itmEtiquetasCompra;
    private javax.swing.JMenuItem itmFornecedoresPF;
    private javax.swing.JMenuItem itmGraficoGastosFornecedor;
    private javax.swing.JMenuItem itmListaOfVeiculo;
    private javax.swing.JMenuItem itmListagem;
    public javax.swing.JMenuItem itmLogoff;
    private javax.swing.JMenuItem itmMenuConsulta;
    public javax.swing.JMenuItem itmMes;
    public javax.swing.JMenuItem itmMudarExercicio;
    public javax.swing.JMenuItem itmNotaVersao;
    private javax.swing.JMenuItem itmOFemAberto;
    private javax.swing.JMenuItem itmOfPendente;
    private javax.swing.JMenuItem itmParametros;
    private javax.swing.JMenuItem itmPedido;
    private javax.swing.JMenuItem itmPsqFichaDespesa;
    private javax.swing.JMenuItem itmRcmsAutorizar;
    /**
     * Report item whose text is set with setLabel rather than setText; AbstractButton.setLabel
     * stores the same text.
     */
    private javax.swing.JMenuItem itmRcmsDestino;
    private javax.swing.JMenuItem itmRcmsUnidade;
    /**
     * Movimento item for Reserva de Dotação. The constructor hides it unless Global.reservaDotacao
     * is on, and it is the only caller shown of cadastroReservaDotacao.
     */
    private javax.swing.JMenuItem itmReservaDotacao;
    private javax.swing.JMenuItem itmRptDadosContrato;
    private javax.swing.JMenuItem itmRptFornecModalidade;
    private javax.swing.JMenuItem itmRptFornecedor;
    private javax.swing.JMenuItem itmRptItemCompra;
    private javax.swing.JMenuItem itmRptLimiteModalidade;
    private javax.swing.JMenuItem itmRptListaOF;
    private javax.swing.JMenuItem itmRptListaOF1;
    private javax.swing.JMenuItem itmRptListaOFContrato;
    private javax.swing.JMenuItem itmRptListaOFDestinoRcms;
    private javax.swing.JMenuItem itmRptListaOFFicha;
    private javax.swing.JMenuItem itmRptListaOFFornecedor;
    private javax.swing.JMenuItem itmRptListaOFLicitacao;
    private javax.swing.JMenuItem itmRptListaOFPendente;
    /**
     * Report item for OF by UFESP. The constructor hides it unless Global.ufesp is on.
     */
    private javax.swing.JMenuItem itmRptListaOFUFESP;
    private javax.swing.JMenuItem itmRptListaOFUnidade;
    private javax.swing.JMenuItem itmRptMaterial;
    private javax.swing.JMenuItem itmRptOFProcesso;
    private javax.swing.JMenuItem itmRptOfCancelada;
    private javax.swing.JMenuItem itmRptOrdem;
    private javax.swing.JMenuItem itmRptReserva;
    private javax.swing.JMenuItem itmRptSaldoContrato;
    private javax.swing.JMenuItem itmRptSaldoContrato1;
    private javax.swing.JMenuItem itmRptSaldoContrato2;
    public javax.swing.JMenuItem itmUsuario;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem19;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem20;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JMenuItem jMenuItemAudesp;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator13;
    private javax.swing.JSeparator jSeparator14;
    private javax.swing.JPopupMenu.Separator jSeparator15;
    private javax.swing.JPopupMenu.Separator jSeparator16;
    private javax.swing.JPopupMenu.Separator jSeparator17;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator27;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator62;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JTextPane jTextPane2;
    private javax.swing.JTextPane jTextPane3;
    private javax.swing.JTextPane jTextPane4;
    private javax.swing.JTextPane jTextPane5;
    private javax.swing.JTextPane jTextPane6;
    private javax.swing.JTextPane jTextPane7;
    private javax.swing.JTextPane jTextPane8;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel2;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel3;
    public componente.EddyLinkLabel labEstoque;
    public componente.EddyLinkLabel labExportar;
    public componente.EddyLinkLabel labFornecedor;
    /**
     * Spending total label. calcularGasto overwrites its placeholder once during construction.
     */
    private javax.swing.JLabel labGasto;
    public componente.EddyLinkLabel labImportar;
    /**
     * Small right-aligned link under the RCMS list on the dashboard; a click calls
     * exibirAutorizarRCMS, the same path as the itemAutorizarRCMS menu item.
     */
    public componente.EddyLinkLabel labMaterial3;
    public componente.EddyLinkLabel labOF;
    public componente.EddyLinkLabel labPedido;
    public componente.EddyLinkLabel labPedidoAnulacao;
    /**
     * Forecast label. calcularGasto overwrites its placeholder once during construction.
     */
    private javax.swing.JLabel labPrevisao;
    /**
     * Title of the spending block. calcularGasto adds the month name and exercise to it.
     */
    private javax.swing.JLabel labTitulo;
    public componente.EddyLinkLabel labUsuario;
    private javax.swing.JLabel lblCompetencia;
    private javax.swing.JLabel lblData;
    private javax.swing.JLabel lblOrgao;
    /**
     * Status-bar link showing the user's name. A click opens that user's own record through
     * UsuarioCad.alterarCadastroUsuario.
     */
    public componente.EddyLinkLabel lblUsuario;
    /**
     * Dashboard list of RCMS awaiting authorization. preencherRequisicao replaces its model on
     * each run, and each element is a CampoValor whose value is the RCMS id string.
     */
    private javax.swing.JList listRequisicao;
    private javax.swing.JMenuItem menuRelProcessoCompras;
    /**
     * Set enabled both in exibirPanel and in exibirCorpoPadrao, so it stays usable while a feature
     * panel is open.
     */
    public javax.swing.JMenu mnuCadastro;
    public javax.swing.JMenu mnuConsulta;
    /**
     * Filled at runtime from a background thread by criarMenuConsultasPersonalizadas. Every
     * generated submenu and item copies its font.
     */
    private javax.swing.JMenu mnuConsultaPersonalizada;
    private javax.swing.JMenu mnuContrato;
    private javax.swing.JMenu mnuGraficos;
    public javax.swing.JMenu mnuManutencao;
    /**
     * Disabled by exibirPanel whenever a feature panel is shown, and enabled again by
     * exibirCorpoPadrao when the dashboard returns.
     */
    public javax.swing.JMenu mnuMovimento;
    /**
     * Menu bar that the constructor hands to criarEstrutura as the base of the permission
     * structure.
     */
    private javax.swing.JMenuBar mnuPrincipal;
    public javax.swing.JMenu mnuRelatorio;
    /**
     * Body container registered with setCorpo. It holds pnlCorpoPadrao when the window is built.
     */
    private javax.swing.JPanel pnlCorpo;
    /**
     * Dashboard panel registered with setCorpoPadrao and shown by exibirCorpoPadrao.
     */
    private javax.swing.JPanel pnlCorpoPadrao;
    private javax.swing.JPanel pnlStatusBar;
    private javax.swing.JScrollPane scrRequisicao;
    /**
     * A menu item, despite the txt prefix; its handler opens the RCMS-em-aberto dialog.
     */
    private javax.swing.JMenuItem txtRCMSemAberto;

    /**
     * Shows the Destino panel in the body with the shared callback. As with every panel opened
     * through exibirPanel, Movimento stays disabled until that callback brings the dashboard back.
     */
    private void exibirDestino() {
        Destino pan = new Destino(this.acesso, callback);
        exibirPanel(pan, "Destino");
    }

    /**
     * The dialog receives this window first and acesso second, the reverse of several other
     * dialogs here. It is shown without setLocationRelativeTo.
     */
    private void exibirDlgItensOf() {
        DlgImprimirItemCompra dlg = new DlgImprimirItemCompra(this, this.acesso);
        dlg.setVisible(true);
    }

    /**
     * ImportarRCMS also receives the logged-in user's login from Global, besides acesso and the
     * shared callback.
     */
    private void exibirDlgImportarRCMS() {
        ImportarRCMS pan = new ImportarRCMS(this.acesso, callback, Global.Usuario.login);
        exibirPanel(pan, "Importar RCMS");
    }

    /**
     * ExportarOF receives organ, exercise, competence month, several behaviour switches from
     * Global and the competence value. All of them are read from Global at the moment the panel
     * opens.
     */
    private void exibirExportarOF() {
        ExportarOF pan = new ExportarOF(this.acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes, Global.compraAutomatica, Global.arredondarTotal, Global.valorUfesp, Global.validarDtHomologa, Global.atualizaSiops, Global.Competencia.getValue(), callback);
        exibirPanel(pan, "Exportar O. F.");
    }

    /**
     * Reached from the dashboard link labOF. It opens the same Compra panel as exibirOF under the
     * plural title.
     */
    private void cadastroOF() {
        Compra pan = new Compra(acesso, callback);
        exibirPanel(pan, "Ordens de Fornecimento");
    }

    /**
     * Material also receives the stock id, the administrator flag, the login and
     * Global.exigeIncorpGrupo. The organ id is set through setId_orgao after construction and
     * before the panel is shown.
     */
    private void cadastroMaterial() {
        Material pan = new Material(this.acesso, callback, Global.id_estoque, Global.administrador, false, Global.Usuario.login, Global.exigeIncorpGrupo);
        pan.setId_orgao(Global.Orgao.id);
        exibirPanel(pan, "Itens do Estoque");
    }

    /**
     * Grupo receives Global.permitirCadastroGrupo together with organ and exercise.
     */
    private void cadastroGrupo() {
        Grupo pan = new Grupo(this.acesso, callback, Global.permitirCadastroGrupo, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Grupos de Estoque");
    }

    /**
     * The Estoque panel receives the organ id from Global and the shared callback.
     */
    private void cadastroEstoque() {
        Estoque pan = new Estoque(this.acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Estoque");
    }

    /**
     * Comunicado receives organ and login. It is reached from the itemComunicado menu item.
     */
    private void cadastroComunicado() {
        Comunicado pan = new Comunicado(this.acesso, callback, Global.Orgao.id, Global.Usuario.login);
        exibirPanel(pan, "Comunicados");
    }

    /**
     * Builds its own anonymous callback, which does the same as the shared callback. Fornecedor
     * takes the callback before acesso, and PASEP validation is switched by Global.validarPasep
     * after construction.
     */
    private void cadastroFornecedor() {
        Fornecedor pan = new Fornecedor(new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, this.acesso, Global.Orgao.id, Global.Competencia.getValue());
        pan.setValidarPasep(Global.validarPasep);
        exibirPanel(pan, "Fornecedor");
    }

    /**
     * Opens the Classe panel. Its only caller shown is itemComunicado1, whose menu text is
     * "Classes".
     */
    private void cadastroClasse() {
        Classe pan = new Classe(this.acesso, callback, Global.Orgao.id);
        exibirPanel(pan, "Classes");
    }

    /**
     * Opens the CRC panel. Its only caller shown is itemComunicado2, whose menu text is "CRC".
     */
    private void cadastroCRC() {
        CRC form = new CRC(acesso, callback, Global.Orgao.id);
        exibirPanel(form, "CRC");
    }

    /**
     * ReservaDotacao_FaseIV receives the administrator flag, organ, exercise, login, the footer
     * from Global.getRodape() rather than the Global.rodape field used elsewhere, Global.cotaAnual
     * and the competence month.
     */
    private void cadastroReservaDotacao() {
        ReservaDotacao_FaseIV pan = new ReservaDotacao_FaseIV(callback, this.acesso, Global.administrador, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.cotaAnual, Global.Competencia.mes);
        exibirPanel(pan, "Reserva Dotação");
    }

    /**
     * Metas is scoped by exercise only. Its menu item reads "Item de despesa".
     */
    private void cadastroMeta() {
        Metas pan = new Metas(callback, this.acesso, Global.exercicio);
        exibirPanel(pan, "Metas");
    }

    /**
     * Modalidade takes the callback before acesso.
     */
    private void cadastroModalidade() {
        Modalidade pan = new Modalidade(this.callback, acesso);
        exibirPanel(pan, "Tipos de Modalidade");
    }

    /**
     * DlgImprimirCompra receives organ, exercise, login and the print settings from Global:
     * footer, signature, cargo_compra, utilizarCondPgto, modelo2OF, prazoPgto, imprimirRecibo,
     * variasAssinaturas, entregaOf and cadPCAMEM. exibirDlgExportarOFPorFornecedor passes the same
     * settings except imprimirRecibo, with exercise and organ in swapped order.
     */
    private void exibirDlgOrdem() {
        DlgImprimirCompra dlg = new DlgImprimirCompra(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, Global.assinatura, Global.cargo_compra, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, Global.imprimirRecibo, Global.variasAssinaturas, Global.entregaOf, Global.cadPCAMEM);
        dlg.setVisible(true);
    }

    /**
     * DlgImprimirRcms is centered on this window. The trailing true and empty string are passed as
     * literals.
     */
    private void exibirRcms() {
        DlgImprimirRcms dlg = new DlgImprimirRcms(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, true, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The exercise is turned into a String by concatenating it with "", because this dialog takes
     * the year as text.
     */
    private void exibirFornecedor() {
        DlgImprimirFornecedor dlg = new DlgImprimirFornecedor(this.acesso, Global.Orgao.id, Global.Usuario.nome, Global.rodape, Global.exercicio + "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Wraps the shared callback so that, when the authorization panel runs it, the dashboard comes
     * back first and the RCMS list is then rebuilt at once. Without the wrapper, newly authorized
     * RCMS would stay listed until the next timer tick, up to 30 seconds later.
     */
    private void exibirAutorizarRCMS() {
        Callback callback_ = new Callback() {
            public void acao() {
                callback.acao();
                preencherRequisicao();
            }
        };
        AutorizarRCMS pan = new AutorizarRCMS(callback_, this.acesso);
        exibirPanel(pan, "Autorização de RCMS");
    }

    /**
     * Dialog for OF by licitação, built with acesso first and this window second, and centered on
     * this window.
     */
    private void exibirDlgImprimirListaOFLicitacao() {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(this.acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Dialog for OF by contract, built like the licitação one.
     */
    private void exibirDlgImprimirListaOFContrato() {
        DlgImprimirListaOFContrato dlg = new DlgImprimirListaOFContrato(this.acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Dialog for the OF list, built with this window first and acesso second.
     */
    private void exibirDlgImprimirOF() {
        DlgImprimirListaOF dlg = new DlgImprimirListaOF(this, this.acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Same dialog class as exibirRcmsAutorizar, with the same arguments except the integer after
     * the footer: 1 here, used by the "Requisições baixadas" item, and 2 there.
     */
    private void exibirRcmsBaixada() {
        DlgImprimirRcmsData dlg = new DlgImprimirRcmsData(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, 1, Global.administrador, Global.id_unidade, false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Same dialog class as exibirRcmsBaixada with integer 2, used by the "Requisições aguardando
     * autorização" item.
     */
    private void exibirRcmsAutorizar() {
        DlgImprimirRcmsData dlg = new DlgImprimirRcmsData(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, 2, Global.administrador, Global.id_unidade, false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Per-unit RCMS dialog, taking the same argument list as the per-destination one below.
     */
    private void exibirRcmsUnidade() {
        DlgImprimirRcmsUnidade dlg = new DlgImprimirRcmsUnidade(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Per-destination RCMS dialog, reached from itmRcmsDestino.
     */
    private void exibirRcmsDestino() {
        DlgImprimirRcmsDestino dlg = new DlgImprimirRcmsDestino(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Takes this window as first argument and is shown without centering.
     */
    private void exibirDlgListagemOfVeiculo() {
        DlgListagemOfVeiculo dlg = new DlgListagemOfVeiculo(this, this.acesso);
        dlg.setVisible(true);
    }

    /**
     * Shown without centering. It is reached from the "Limite de Licitação Excedido" report item.
     */
    private void exibirDlgFornecedorModalidade() {
        DlgFornecedorModalidade dlg = new DlgFornecedorModalidade(this, this.acesso);
        dlg.setVisible(true);
    }

    /**
     * Per-unit OF dialog, receiving this window as its last argument.
     */
    private void exibirOFUnidade() {
        DlgImprimirOFUnidade dlg = new DlgImprimirOFUnidade(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Per-RCMS-destination OF dialog, with the same argument pattern as the per-unit one.
     */
    private void exibirOFDestinoRcms() {
        DlgImprimirOFDestinoRcms dlg = new DlgImprimirOFDestinoRcms(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Per-ficha OF dialog, with the same argument pattern as the per-unit one.
     */
    private void exibirOFFicha() {
        DlgImprimirListaOFFicha dlg = new DlgImprimirListaOFFicha(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Its caller is itmRptMaterial, labelled "Agrupado". The "Simples" item goes to
     * exibirRptMaterial instead, which uses RptMaterialLista.
     */
    private void exibirMaterial() {
        RptListaMaterial rpt = new RptListaMaterial(this.acesso, true);
        rpt.exibirRelatorio();
    }

    /**
     * DlgUsuario is opened for the application code "COMPRA" with profile, organ and login. The
     * extra-data interface, scoped by exercise and organ, is attached before setVisible so it is
     * in place when the dialog shows.
     */
    private void cadastroUsuario() {
        DlgUsuario jan = new DlgUsuario(this, this.acesso, permissao.getPermissao(), "COMPRA", Global.Usuario.perfil, Global.Orgao.id, Global.Usuario.login);
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));
        jan.setVisible(true);
    }

    /**
     * The status bar is refreshed right after setVisible returns. It shows the new exercise or
     * organ only if Global has already changed by then, as with a modal dialog. The spending
     * labels are not recalculated, and the RCMS list follows on the next timer tick.
     */
    private void exibirDlgMudarOrgExer() {
        DlgMudarExercicio dlg = new DlgMudarExercicio(this.acesso, Global.exercicio, Global.Orgao.id);
        dlg.setVisible(true);
        exibirStatusPrincipal();
    }

    /**
     * CotaMensalSubelemento receives the administrator flag, organ and exercise.
     */
    private void cadastroCotaMensal() {
        CotaMensalSubelemento pan = new CotaMensalSubelemento(callback, this.acesso, Global.administrador, Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Cota Mensal");
    }

    /**
     * Reached from the Fazer logoff item and from the callback given to FrmConsultaPersonalizada.
     * The flag is set before the question is shown, so it stays true even when the user answers
     * Não.
     */
    private void logoff() {
        fecharLogoff = true;
        String[] opcoes = new String[]{"Sim", "Não"};
        int acao = JOptionPane.showOptionDialog(this, "Deseja efetuar logoff?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
        // Index 0 is "Sim". Closing the question without choosing returns
        // JOptionPane.CLOSED_OPTION (-1), which counts the same as Não.
        if (acao == 0) {
            // Order: disconnect, stop the timer, then dispose. The windowClosed event from dispose
            // finds fecharLogoff true and does not exit. Main.exibirLogin with Global.propriedades
            // then opens the login again.
            acesso.desconectar();
            atualizadorRCMS.stop();
            this.dispose();
            Main.exibirLogin(Global.propriedades);
        }
    }

    /**
     * Passing null to setLocationRelativeTo centers the parameters dialog on the screen rather
     * than on this window.
     */
    private void exibirDlgParametro() {
        DlgParametro dlg = new DlgParametro(acesso);
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }

    /**
     * Subelemento receives Global.portaria and the exercise.
     */
    private void cadastroSubelemento() {
        Subelemento pan = new Subelemento(callback, this.acesso, Global.portaria, Global.exercicio);
        exibirPanel(pan, "Sub-elementos");
    }

    /**
     * The reserve report dialog is scoped by organ and exercise and shown without centering.
     */
    private void exibirDlgImprimirReserva() {
        DlgImprimirReserva dlg = new DlgImprimirReserva(acesso, Global.Orgao.id, Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Dialog for exporting OF to a text file, built from acesso alone.
     */
    private void exibirExportarOFTxt() {
        DlgExportarOFTxt dlg = new DlgExportarOFTxt(acesso);
        dlg.setVisible(true);
    }

    /**
     * Dialog listing open OF, built from acesso alone.
     */
    private void exibirOFsEmAberto() {
        DlgOFsEmAberto dlg = new DlgOFsEmAberto(acesso);
        dlg.setVisible(true);
    }

    /**
     * Dialog listing open RCMS, scoped by organ and exercise, with the footer from Global.rodape.
     */
    private void exibirRCMSsEmAberto() {
        DlgRCMSsEmAberto dlg = new DlgRCMSsEmAberto(acesso, Global.Orgao.id, Global.exercicio, Global.rodape);
        dlg.setVisible(true);
    }

    /**
     * The cancelled-OF print dialog gets an empty string as its last argument.
     */
    private void exibirDlgOfCancelada() {
        DlgImprimirCompraCancelada dlg = new DlgImprimirCompraCancelada(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        dlg.setVisible(true);
    }

    private void exibirDlgListagemGeral() {
        // General listing of licitações and contracts, reached from itmListagem, with an empty
        // string as its last argument.
        DlgImprimirListagemLicitacao dlg = new DlgImprimirListagemLicitacao(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        dlg.setVisible(true);
    }

    /**
     * Licitações consult dialog, built from acesso alone and reached from jMenuItem3.
     */
    private void exibirLicitacoes() {
        DlgConsultaLicitacoes dlg = new DlgConsultaLicitacoes(acesso);
        dlg.setVisible(true);
    }

    /**
     * The only caller shown passes "ORDEM DE FORNECIMENTO POR FORNECEDOR" as the title, and the
     * title goes unchanged to the dialog.
     */
    private void imprimirOFFornecedor(String titulo) {
        DlgImprimirListaOFFornecedor dlg = new DlgImprimirListaOFFornecedor(this.acesso, titulo, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Dialog for suppliers who are natural persons, centered on this window.
     */
    private void imprimirFornecedoresPF() {
        DlgImprimirFornecedoresPF dlg = new DlgImprimirFornecedoresPF(this.acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Dialog for the licitação estimate report, centered on this window.
     */
    private void imprimirEstimativaLicitacao() {
        DlgImprimirEstimativaLicitacao dlg = new DlgImprimirEstimativaLicitacao(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The only caller shown passes "COMPRAS POR MATERIAL" as the title.
     */
    private void imprimirCompraMaterial(String titulo) {
        DlgEntraMaterial dlg = new DlgEntraMaterial(this, this.acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * DlgMudarMes receives only this window. Unlike exibirDlgMudarOrgExer, nothing here refreshes
     * the status bar or the spending labels after it.
     */
    private void exibirAlterarMes() {
        DlgMudarMes dlg = new DlgMudarMes(this);
        dlg.setVisible(true);
    }

    /**
     * OF consult panel in the body with the shared callback.
     */
    private void exibirConsultaOf() {
        PesquisarOf pan = new PesquisarOf(this.acesso, callback);
        exibirPanel(pan, "Consulta de OF");
    }
    
    /**
     * Ata consult panel in the body, reached from jMenuItem8.
     */
    private void exibirConsultaAta() {
        PesquisarAta pan = new PesquisarAta(this.acesso, callback);
        exibirPanel(pan, "Consulta de Ata");
    }

    /**
     * Uses DlgOfPendente, singular, for the supplier delivery-term notice. jMenuItem5 uses the
     * separate class DlgOfPendentes, plural, for emitting pending OF.
     */
    private void imprimirDlgOfPendente() {
        DlgOfPendente dlg = new DlgOfPendente(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Contrato receives organ, login, exercise, Global.validarDtHomologa and a literal true. The
     * licitação e-mail list is set after construction.
     */
    private void cadastroContrato() {
        Contrato pan = new Contrato(this.acesso, this.callback, Global.Orgao.id, true, Global.Usuario.login, Global.exercicio, Global.validarDtHomologa);
        pan.setEmailsLicitacao(Global.emailsLicitacao);
        exibirPanel(pan, "Contratos e Aditivos");
    }

    /**
     * Public override through which every feature panel is shown. Movimento is disabled while a
     * panel is open, so no Movimento item can be used until the dashboard returns, while Cadastro
     * stays enabled. The graphics and ConsultaMenu panels pass through here too.
     */
    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
        this.mnuCadastro.setEnabled(true);
        this.mnuMovimento.setEnabled(false);
    }

    /**
     * The constructor and the shared callback both reach the base method through this override.
     * Both menus are therefore enabled whenever the dashboard is shown.
     */
    public void exibirCorpoPadrao() {
        super.exibirCorpoPadrao();
        this.mnuCadastro.setEnabled(true);
        this.mnuMovimento.setEnabled(true);
    }

    /**
     * PesquisarDespesa receives exercise, organ and Global.validarDtHomologa, and is reached from
     * the Ficha Despesa item.
     */
    private void exibirPesquisaDespesa() {
        PesquisarDespesa pnl = new PesquisarDespesa(this.acesso, this.callback, Global.exercicio, Global.Orgao.id, Global.validarDtHomologa);
        exibirPanel(pnl, "Consulta de despesa");
    }

    /**
     * Reached both from the dashboard link labPedido and from the Movimento item itmPedido.
     */
    private void cadastroPedido() {
        Pedido pan = new Pedido(acesso, callback);
        exibirPanel(pan, "Pedido");
    }

    /**
     * Reached from the dashboard link labPedidoAnulacao, the only caller shown.
     */
    private void cadastroPedidoAnulado() {
        PedidoAnulado pan = new PedidoAnulado(acesso, callback);
        exibirPanel(pan, "Pedido Anulado");
    }

    /**
     * Material list report receiving organ, exercise, stock id, footer and user name, with two
     * literal flags. It is opened by the "Simples" item.
     */
    private void exibirRptMaterial() {
        RptMaterialLista rpt = new RptMaterialLista(this.acesso, true, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.rodape, Global.Usuario.nome, false);
        rpt.exibirRelatorio();
    }

    /**
     * Stock-group report receiving organ, stock id, footer and user name, opened by jMenuItem7.
     */
    private void exibirRptGruposEstoque() {
        RptGruposEstoque rpt = new RptGruposEstoque(this.acesso, true, Global.Orgao.id, Global.id_estoque, Global.rodape, Global.Usuario.nome, false);
        rpt.exibirRelatorio();
    }

    /**
     * Exports OF to PDF by supplier. It takes exercise before organ, the reverse of
     * exibirDlgOrdem, and receives no imprimirRecibo setting.
     */
    private void exibirDlgExportarOFPorFornecedor() {
        DlgExportarOFPorFornecedor dlg = new DlgExportarOFPorFornecedor(this.acesso, Global.exercicio, Global.Orgao.id, Global.Usuario.login, Global.rodape, Global.assinatura, Global.cargo_compra, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, Global.variasAssinaturas, Global.entregaOf, Global.cadPCAMEM);
        dlg.setVisible(true);
    }

    /**
     * Both code strings go to the dialog unchanged. The only caller shown passes "EMO" and "EOA".
     */
    private void imprimirEmpenhoNaoLiquidado(String titulo, String empenho, String anula) {
        DlgEmpenhoNaoLiquidado dlg = new DlgEmpenhoNaoLiquidado(this.acesso, titulo, empenho, anula, Global.Orgao.id, Global.exercicio, Global.Usuario.nome, Global.rodape);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Graphics panels receive this window and acesso and are shown through exibirPanel like other
     * panels, so Movimento is disabled while they are on screen.
     */
    private void exibirGraficoComprasFornecedor() {
        GraficoComprasFornecedor jan = new GraficoComprasFornecedor(this, this.acesso);
        exibirPanel(jan, "Grafico de Compras por Fornecedor");
    }

    /**
     * Supplier-spending chart, shown in the body like the other graphics panels.
     */
    private void exibirGraficoGastosFornecedor() {
        GraficoGastoFornecedor jan = new GraficoGastoFornecedor(this, this.acesso);
        exibirPanel(jan, "Grafico de Gastos com Fornecedores");
    }

    /**
     * Supplier comparison chart, shown in the body like the other graphics panels.
     */
    private void exibirGraficoComparativoFornecedor() {
        GraficoComparativoFornecedor jan = new GraficoComparativoFornecedor(this, this.acesso);
        exibirPanel(jan, "Grafico Comaprativo de Fornecedores");
    }

    /**
     * DadosFornecedor opens for the application code "COMPRA" with login, administrator flag and
     * organ. Its menu text is "Certidões".
     */
    private void cadastroDadosFornecedor() {
        DadosFornecedor form = new DadosFornecedor(this.acesso, callback, Global.Usuario.login, "COMPRA", Global.administrador, Global.Orgao.id);
        exibirPanel(form, "Certidões do Fornecedor");
    }

 

    /**
     * Creates every component and lays out the dashboard with three titled blocks ("Cadastros",
     * "Movimento", "Informações ao Usuário"), the status bar and the menu bar. The menus are, in
     * order, Cadastro, Movimento, Consulta, Relatórios, Gráficos and Manutenção. Each item's
     * listener calls one handler method further down.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCorpo = new javax.swing.JPanel();
        pnlCorpoPadrao = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        labEstoque = new componente.EddyLinkLabel();
        jTextPane2 = new javax.swing.JTextPane();
        labFornecedor = new componente.EddyLinkLabel();
        jTextPane1 = new javax.swing.JTextPane();
        jXTitledPanel2 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        labImportar = new componente.EddyLinkLabel();
        jTextPane3 = new javax.swing.JTextPane();
        labOF = new componente.EddyLinkLabel();
        jTextPane4 = new javax.swing.JTextPane();
        labExportar = new componente.EddyLinkLabel();
        jTextPane5 = new javax.swing.JTextPane();
        jLabel6 = new javax.swing.JLabel();
        jXTitledPanel3 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        labMaterial3 = new componente.EddyLinkLabel();
        scrRequisicao = new javax.swing.JScrollPane();
        listRequisicao = new javax.swing.JList();
        jLabel9 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        labTitulo = new javax.swing.JLabel();
        labPrevisao = new javax.swing.JLabel();
        labGasto = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        labUsuario = new componente.EddyLinkLabel();
        jTextPane6 = new javax.swing.JTextPane();
        jTextPane7 = new javax.swing.JTextPane();
        labPedido = new componente.EddyLinkLabel();
        labPedidoAnulacao = new componente.EddyLinkLabel();
        jTextPane8 = new javax.swing.JTextPane();
        jLabel12 = new javax.swing.JLabel();
        pnlStatusBar = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        lblData = new javax.swing.JLabel();
        lblCompetencia = new javax.swing.JLabel();
        lblOrgao = new javax.swing.JLabel();
        jSeparator5 = new javax.swing.JSeparator();
        jSeparator6 = new javax.swing.JSeparator();
        jSeparator9 = new javax.swing.JSeparator();
        lblUsuario = new componente.EddyLinkLabel();
        mnuPrincipal = new javax.swing.JMenuBar();
        mnuCadastro = new javax.swing.JMenu();
        itemEstoque = new javax.swing.JMenuItem();
        itemGrupo = new javax.swing.JMenuItem();
        itemMaterial = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        itemFornecedor = new javax.swing.JMenuItem();
        itmDadosFornecedor = new javax.swing.JMenuItem();
        itmContrato = new javax.swing.JMenuItem();
        itemDestino = new javax.swing.JMenuItem();
        itemMetas = new javax.swing.JMenuItem();
        itemModalidade = new javax.swing.JMenuItem();
        itemSubelemento = new javax.swing.JMenuItem();
        itemComunicado = new javax.swing.JMenuItem();
        itemComunicado1 = new javax.swing.JMenuItem();
        itemComunicado2 = new javax.swing.JMenuItem();
        mnuMovimento = new javax.swing.JMenu();
        itmCota = new javax.swing.JMenuItem();
        itemOF = new javax.swing.JMenuItem();
        itmPedido = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        itemAutorizarRCMS = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        itemImportarRCMS = new javax.swing.JMenuItem();
        itemExportarOF = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JSeparator();
        itemExportarOftxt = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItemAudesp = new javax.swing.JMenuItem();
        itmReservaDotacao = new javax.swing.JMenuItem();
        mnuConsulta = new javax.swing.JMenu();
        itmOFemAberto = new javax.swing.JMenuItem();
        txtRCMSemAberto = new javax.swing.JMenuItem();
        itmConsultaOf = new javax.swing.JMenuItem();
        jMenuItem19 = new javax.swing.JMenuItem();
        jMenuItem20 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JSeparator();
        itmPsqFichaDespesa = new javax.swing.JMenuItem();
        mnuConsultaPersonalizada = new javax.swing.JMenu();
        jMenuItem8 = new javax.swing.JMenuItem();
        mnuRelatorio = new javax.swing.JMenu();
        itmRptFornecedor = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        itmRptMaterial = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        itemRptListaRcms = new javax.swing.JMenuItem();
        itemRptListaRcms1 = new javax.swing.JMenuItem();
        itemRcmsBaixada = new javax.swing.JMenuItem();
        itmRcmsAutorizar = new javax.swing.JMenuItem();
        itmRcmsUnidade = new javax.swing.JMenuItem();
        itmRcmsDestino = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        itmRptListaOF1 = new javax.swing.JMenuItem();
        itmRptListaOF = new javax.swing.JMenuItem();
        itmRptListaOFPendente = new javax.swing.JMenuItem();
        itmRptListaOFUnidade = new javax.swing.JMenuItem();
        itmRptListaOFDestinoRcms = new javax.swing.JMenuItem();
        itmRptListaOFLicitacao = new javax.swing.JMenuItem();
        itmRptListaOFContrato = new javax.swing.JMenuItem();
        itmRptListaOFFicha = new javax.swing.JMenuItem();
        itmRptListaOFFornecedor = new javax.swing.JMenuItem();
        itmRptOFProcesso = new javax.swing.JMenuItem();
        itmRptListaOFUFESP = new javax.swing.JMenuItem();
        itmListaOfVeiculo = new javax.swing.JMenuItem();
        itmCompraMaterial = new javax.swing.JMenuItem();
        itmCompraPeriodo = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        menuRelProcessoCompras = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        itmRptOrdem = new javax.swing.JMenuItem();
        itmRptOfCancelada = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        itmRptReserva = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JSeparator();
        itmRptItemCompra = new javax.swing.JMenuItem();
        itmRptFornecModalidade = new javax.swing.JMenuItem();
        itmRptLimiteModalidade = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JPopupMenu.Separator();
        itmEmpenhoNLiquidado = new javax.swing.JMenuItem();
        mnuContrato = new javax.swing.JMenu();
        itmRptSaldoContrato = new javax.swing.JMenuItem();
        itmRptDadosContrato = new javax.swing.JMenuItem();
        itmRptSaldoContrato1 = new javax.swing.JMenuItem();
        itmRptSaldoContrato2 = new javax.swing.JMenuItem();
        jSeparator16 = new javax.swing.JPopupMenu.Separator();
        itmOfPendente = new javax.swing.JMenuItem();
        itmListagem = new javax.swing.JMenuItem();
        jSeparator17 = new javax.swing.JPopupMenu.Separator();
        itmEtiquetasCompra = new javax.swing.JMenuItem();
        itmFornecedoresPF = new javax.swing.JMenuItem();
        itmEstimativaParaLicitacao = new javax.swing.JMenuItem();
        mnuGraficos = new javax.swing.JMenu();
        itmComprasFornecedor = new javax.swing.JMenuItem();
        itmGraficoGastosFornecedor = new javax.swing.JMenuItem();
        itmComparativoFornecedores = new javax.swing.JMenuItem();
        mnuManutencao = new javax.swing.JMenu();
        itmCalculadora = new javax.swing.JMenuItem();
        jSeparator62 = new javax.swing.JSeparator();
        itmParametros = new javax.swing.JMenuItem();
        itmUsuario = new javax.swing.JMenuItem();
        itmMudarExercicio = new javax.swing.JMenuItem();
        itmMes = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        itmAuditoria = new javax.swing.JMenuItem();
        jSeparator27 = new javax.swing.JPopupMenu.Separator();
        itmMenuConsulta = new javax.swing.JMenuItem();
        itemConsultaPersonalizada = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JSeparator();
        itmNotaVersao = new javax.swing.JMenuItem();
        itmLogoff = new javax.swing.JMenuItem();

        // The window's close button ends the program through this default close operation.
        // dispose() in logoff does not go through it, and the windowClosed listener below then
        // checks fecharLogoff.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        // windowClosed is also delivered after dispose(), which is the case formWindowClosed
        // handles with the logoff flag.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setLayout(new java.awt.BorderLayout());

        pnlCorpoPadrao.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpoPadrao.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);

        jXTitledPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel1.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel1.setTitle("Cadastros");
        jXTitledPanel1.setTitleFont(new java.awt.Font("Tahoma", 1, 12));
        jXTitledPanel1.getContentContainer().setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(245, 245, 245));
        // jPanel1 has no layout manager, so each child is placed with setBounds. An icon sits at
        // x=10, 48 by 48, and its link and text pane start at x=60 beside it. Moving a block means
        // editing all of its bounds together.
        jPanel1.setLayout(null);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/fornecedor_48.png"))); // NOI18N
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 10, 48, 48);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pasta_48.png"))); // NOI18N
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 70, 48, 48);

        labEstoque.setBackground(new java.awt.Color(255, 255, 255));
        labEstoque.setText("Itens de Estoque");
        labEstoque.setFont(new java.awt.Font("Dialog", 1, 11));
        // labEstoque carries the same component name, MATERIAL, as itemMaterial, and its click
        // goes through itemMaterialActionPerformed. Both therefore open the stock-item panel, not
        // the Estoque panel.
        labEstoque.setName("MATERIAL");
        labEstoque.setOpaque(false);
        labEstoque.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labEstoqueMouseClicked(evt);
            }
        });
        jPanel1.add(labEstoque);
        labEstoque.setBounds(60, 70, 210, 15);

        jTextPane2.setEditable(false);
        jTextPane2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane2.setText("Clique aqui para cadastro e manutenção dos itens do estoque da entidade");
        jTextPane2.setOpaque(false);
        jPanel1.add(jTextPane2);
        jTextPane2.setBounds(60, 80, 230, 60);

        labFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        labFornecedor.setText("Fornecedores");
        labFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Same component name as itemFornecedor, and both call cadastroFornecedor.
        labFornecedor.setName("COMPRA_FORNECEDOR");
        labFornecedor.setOpaque(false);
        labFornecedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labFornecedorMouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor);
        labFornecedor.setBounds(60, 10, 220, 15);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane1.setText("Clique aqui para cadastro e manutenção dos fornecedores da entidade");
        jTextPane1.setOpaque(false);
        jPanel1.add(jTextPane1);
        jTextPane1.setBounds(60, 20, 230, 50);

        jXTitledPanel1.getContentContainer().add(jPanel1, java.awt.BorderLayout.CENTER);

        jXTitledPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel2.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel2.setTitle("Movimento");
        jXTitledPanel2.setTitleDarkBackground(new java.awt.Color(255, 204, 0));
        jXTitledPanel2.setTitleFont(new java.awt.Font("Tahoma", 1, 12));
        jXTitledPanel2.setTitleLightBackground(new java.awt.Color(255, 255, 204));
        jXTitledPanel2.getContentContainer().setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(245, 245, 245));
        // jPanel3, the Movimento block, is also laid out with absolute bounds, placing three link
        // rows at y=10, 70 and 130.
        jPanel3.setLayout(null);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/compra_48.png"))); // NOI18N
        jPanel3.add(jLabel4);
        jLabel4.setBounds(10, 10, 48, 48);

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/importar_48.png"))); // NOI18N
        jPanel3.add(jLabel5);
        jLabel5.setBounds(10, 70, 48, 48);

        labImportar.setBackground(new java.awt.Color(255, 255, 255));
        labImportar.setText("Importar Requisições");
        labImportar.setFont(new java.awt.Font("Dialog", 1, 11));
        // Same component name as itemImportarRCMS. A click goes through that item's handler with a
        // null event.
        labImportar.setName("IMPORTAR_RCMS");
        labImportar.setOpaque(false);
        labImportar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImportarMouseClicked(evt);
            }
        });
        jPanel3.add(labImportar);
        labImportar.setBounds(60, 70, 140, 15);

        jTextPane3.setEditable(false);
        jTextPane3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane3.setText("Este módulo importa as rcms pelo menor preço por item requisitado");
        jTextPane3.setOpaque(false);
        jPanel3.add(jTextPane3);
        jTextPane3.setBounds(60, 80, 220, 40);

        labOF.setBackground(new java.awt.Color(255, 255, 255));
        labOF.setText("Ordens de Fornecimento");
        labOF.setFont(new java.awt.Font("Dialog", 1, 11));
        // Same component name as itemOF. The link calls cadastroOF while the item calls exibirOF,
        // and both open a Compra panel.
        labOF.setName("ORDEM_FORNECIMENTO");
        labOF.setOpaque(false);
        labOF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labOFMouseClicked(evt);
            }
        });
        jPanel3.add(labOF);
        labOF.setBounds(60, 10, 220, 15);

        jTextPane4.setEditable(false);
        jTextPane4.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane4.setText("Controle aqui as ordens de fornecimentos do setor de compras");
        jTextPane4.setOpaque(false);
        jPanel3.add(jTextPane4);
        jTextPane4.setBounds(60, 20, 230, 40);

        labExportar.setBackground(new java.awt.Color(255, 255, 255));
        labExportar.setText("Exportar Ordens de Fornecimento");
        labExportar.setFont(new java.awt.Font("Dialog", 1, 11));
        // Same component name as itemExportarOF. A click goes through that item's handler with a
        // null event.
        labExportar.setName("EXPORTAR_OF");
        labExportar.setOpaque(false);
        labExportar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labExportarMouseClicked(evt);
            }
        });
        jPanel3.add(labExportar);
        labExportar.setBounds(60, 130, 230, 15);

        jTextPane5.setEditable(false);
        jTextPane5.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane5.setText("Clique aqui para exportar as ordens de fornecimento para a contabilidade");
        jTextPane5.setOpaque(false);
        jPanel3.add(jTextPane5);
        jTextPane5.setBounds(60, 140, 230, 50);

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/exportar_48.png"))); // NOI18N
        jPanel3.add(jLabel6);
        jLabel6.setBounds(10, 130, 48, 48);

        jXTitledPanel2.getContentContainer().add(jPanel3, java.awt.BorderLayout.CENTER);

        jXTitledPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel3.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel3.setTitle("Informações ao Usuário");
        jXTitledPanel3.setTitleDarkBackground(new java.awt.Color(0, 153, 51));
        jXTitledPanel3.setTitleFont(new java.awt.Font("Tahoma", 1, 12));
        jXTitledPanel3.setTitleLightBackground(new java.awt.Color(153, 255, 153));
        jXTitledPanel3.getContentContainer().setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(245, 245, 245));
        jPanel4.setAutoscrolls(true);

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/papel_48.png"))); // NOI18N

        labMaterial3.setBackground(new java.awt.Color(255, 255, 255));
        labMaterial3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labMaterial3.setText("Clique aqui para autorizar requisições...");
        labMaterial3.setFont(new java.awt.Font("Dialog", 0, 10));
        // Same component name, AUTORIZAR_RCMS, as itemAutorizarRCMS, and both end in
        // exibirAutorizarRCMS.
        labMaterial3.setName("AUTORIZAR_RCMS");
        labMaterial3.setOpaque(false);
        labMaterial3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labMaterial3MouseClicked(evt);
            }
        });

        scrRequisicao.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        scrRequisicao.setOpaque(false);

        // The monospaced DialogInput font keeps the padded columns built in preencherRequisicao
        // aligned. A proportional font would break the alignment.
        listRequisicao.setFont(new java.awt.Font("DialogInput", 0, 11));
        scrRequisicao.setViewportView(listRequisicao);

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Requisições Aguardando Autorização");

        jPanel5.setOpaque(false);
        // jPanel5 under the RCMS list is laid out with absolute bounds: spending block at y=0,
        // pedidos at y=60, users at y=120, and the anulação block at x=310 to 360.
        jPanel5.setLayout(null);

        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/calculo_48.png"))); // NOI18N
        jPanel5.add(jLabel10);
        jLabel10.setBounds(10, 0, 48, 48);

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 11));
        labTitulo.setText("Gastos Mensais");
        jPanel5.add(labTitulo);
        labTitulo.setBounds(60, 0, 210, 15);

        labPrevisao.setFont(new java.awt.Font("SansSerif", 0, 11));
        // Placeholder figure, replaced by calcularGasto during construction.
        labPrevisao.setText("Previsão de Despesa: 183.882,00");
        jPanel5.add(labPrevisao);
        labPrevisao.setBounds(60, 16, 200, 15);

        labGasto.setFont(new java.awt.Font("SansSerif", 0, 11));
        // Placeholder figure, replaced by calcularGasto during construction. The label then reads
        // "Total Despesas".
        labGasto.setText("Total Gasto: 173.287,50");
        jPanel5.add(labGasto);
        labGasto.setBounds(60, 30, 200, 15);

        jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pasta_check_48.png"))); // NOI18N
        jPanel5.add(jLabel11);
        jLabel11.setBounds(10, 60, 48, 48);

        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/usuario_48.png"))); // NOI18N
        jPanel5.add(jLabel8);
        jLabel8.setBounds(10, 120, 48, 48);

        labUsuario.setBackground(new java.awt.Color(255, 255, 255));
        labUsuario.setText("Usuários e Permissões");
        labUsuario.setFont(new java.awt.Font("Dialog", 1, 11));
        // labUsuario, labPedido and labPedidoAnulacao all carry the component name USUARIOS,
        // although they open the users dialog, Pedido and PedidoAnulado respectively.
        labUsuario.setName("USUARIOS");
        labUsuario.setOpaque(false);
        labUsuario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labUsuarioMouseClicked(evt);
            }
        });
        jPanel5.add(labUsuario);
        labUsuario.setBounds(60, 120, 220, 15);

        jTextPane6.setEditable(false);
        jTextPane6.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane6.setText("Clique aqui para cadastro e permissões dos usuários do sistema");
        jTextPane6.setOpaque(false);
        jPanel5.add(jTextPane6);
        jTextPane6.setBounds(60, 130, 230, 40);

        jTextPane7.setEditable(false);
        jTextPane7.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane7.setText("Controle e manutenção de pedidos de compras de materiais adquiridos em licitações");
        jTextPane7.setOpaque(false);
        jPanel5.add(jTextPane7);
        jTextPane7.setBounds(60, 70, 230, 50);

        labPedido.setBackground(new java.awt.Color(255, 255, 255));
        labPedido.setText("Pedidos de Compras");
        labPedido.setFont(new java.awt.Font("Dialog", 1, 11));
        labPedido.setName("USUARIOS");
        labPedido.setOpaque(false);
        labPedido.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labPedidoMouseClicked(evt);
            }
        });
        jPanel5.add(labPedido);
        labPedido.setBounds(60, 60, 140, 15);

        labPedidoAnulacao.setBackground(new java.awt.Color(255, 255, 255));
        labPedidoAnulacao.setText("Anulação de Pedidos");
        labPedidoAnulacao.setFont(new java.awt.Font("Dialog", 1, 11));
        labPedidoAnulacao.setName("USUARIOS");
        labPedidoAnulacao.setOpaque(false);
        labPedidoAnulacao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labPedidoAnulacaoMouseClicked(evt);
            }
        });
        jPanel5.add(labPedidoAnulacao);
        labPedidoAnulacao.setBounds(360, 0, 140, 15);

        jTextPane8.setEditable(false);
        jTextPane8.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTextPane8.setText("Controle e manutenção de anulação de pedidos de materiais adquiridos em licitações");
        jTextPane8.setOpaque(false);
        jPanel5.add(jTextPane8);
        jTextPane8.setBounds(360, 10, 230, 60);

        jLabel12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pasta_check_48.png"))); // NOI18N
        jPanel5.add(jLabel12);
        jLabel12.setBounds(310, 0, 50, 48);

        // In jPanel4 the RCMS scroll pane takes the free space (maximum Short.MAX_VALUE). The link
        // below it is 10 high, and jPanel5 is fixed at 174 high underneath.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE)
                    .add(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel4Layout.createSequentialGroup()
                                .add(jLabel7)
                                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanel4Layout.createSequentialGroup()
                                        .add(7, 7, 7)
                                        .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 210, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel4Layout.createSequentialGroup()
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(scrRequisicao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE))))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(0, 420, Short.MAX_VALUE)
                                .add(labMaterial3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                    .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(scrRequisicao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labMaterial3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 174, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jXTitledPanel3.getContentContainer().add(jPanel4, java.awt.BorderLayout.CENTER);

        // The Cadastros and Movimento blocks are stacked in a left column fixed at 299 wide, and
        // the information block fills the remaining width.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jXTitledPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 299, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jXTitledPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 299, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jXTitledPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jXTitledPanel3, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jXTitledPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoPadrao.add(jPanel2, java.awt.BorderLayout.CENTER);

        // pnlCorpoPadrao starts nested in pnlCorpo. These two panels are the ones handed to
        // setCorpoPadrao and setCorpo in the constructor.
        pnlCorpo.add(pnlCorpoPadrao, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlStatusBar.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED, new java.awt.Color(99, 130, 191), new java.awt.Color(255, 255, 255)));
        pnlStatusBar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The status bar asks for a height of 20 and is added at BorderLayout.SOUTH below the
        // body.
        pnlStatusBar.setPreferredSize(new java.awt.Dimension(100, 20));

        jPanel9.setOpaque(false);

        lblData.setFont(new java.awt.Font("Arial", 0, 11));
        lblData.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder, replaced by exibirStatusPrincipal in the constructor.
        lblData.setText("00/00/0000");

        lblCompetencia.setFont(new java.awt.Font("Arial", 0, 11));
        lblCompetencia.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder, replaced by the competence text from exibirStatusPrincipal.
        lblCompetencia.setText("xxxx de 0000");

        lblOrgao.setFont(new java.awt.Font("Arial", 0, 11));
        lblOrgao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder, replaced by the organ name from exibirStatusPrincipal.
        lblOrgao.setText("xxxxxx");

        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator9.setOrientation(javax.swing.SwingConstants.VERTICAL);

        lblUsuario.setBackground(new java.awt.Color(255, 255, 255));
        lblUsuario.setText("USUÁRIO");
        lblUsuario.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lblUsuario.setFont(new java.awt.Font("Arial", 1, 11));
        lblUsuario.setName("PAGTO_RESTO");
        lblUsuario.setOpaque(false);
        lblUsuario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUsuarioMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // Left to right the status bar shows user (110), organ (stretches), competence (148) and
        // date (68), separated by vertical separators.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblUsuario, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblOrgao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblCompetencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblUsuario, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator5)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblData)
                    .add(jSeparator9)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblCompetencia, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator6))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout pnlStatusBarLayout = new org.jdesktop.layout.GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlStatusBarLayout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlStatusBar, java.awt.BorderLayout.SOUTH);

        // Mnemonics are C for Cadastro, M for Movimento, R for Relatórios and o for Manutenção.
        // Consulta and Gráficos get none.
        mnuCadastro.setMnemonic('C');
        mnuCadastro.setText("Cadastro");
        mnuCadastro.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuCadastro.setName("CADASTRO");

        itemEstoque.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemEstoque.setText("Estoque");
        itemEstoque.setName("ESTOQUE");
        itemEstoque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemEstoqueActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemEstoque);

        itemGrupo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemGrupo.setText("Grupos de estoque");
        itemGrupo.setName("GRUPO_ESTOQUE");
        itemGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGrupoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemGrupo);

        itemMaterial.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemMaterial.setText("Itens de estoque");
        itemMaterial.setName("MATERIAL");
        itemMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMaterialActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemMaterial);
        mnuCadastro.add(jSeparator2);

        itemFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemFornecedor.setText("Fornecedor");
        itemFornecedor.setName("COMPRA_FORNECEDOR");
        itemFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemFornecedorActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemFornecedor);

        // Ctrl+5 opens Certidões. This is the only keyboard accelerator set in the menu bar.
        itmDadosFornecedor.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_5, java.awt.event.InputEvent.CTRL_MASK));
        itmDadosFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmDadosFornecedor.setText("Certidões");
        itmDadosFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmDadosFornecedorActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmDadosFornecedor);

        itmContrato.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmContrato.setText("Contratos e aditivos");
        itmContrato.setName("CONTRATO");
        itmContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmContratoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmContrato);

        itemDestino.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemDestino.setText("Destino");
        itemDestino.setName("DESTINO");
        itemDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemDestinoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemDestino);

        itemMetas.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemMetas.setText("Item de despesa");
        itemMetas.setName("META");
        itemMetas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMetasActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemMetas);

        itemModalidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemModalidade.setText("Modalidades licitação");
        itemModalidade.setName("MODALIDADE");
        itemModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemModalidadeActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemModalidade);

        itemSubelemento.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemSubelemento.setText("Sub-elemento");
        itemSubelemento.setName("SUBELEMENTO");
        itemSubelemento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemSubelementoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemSubelemento);

        itemComunicado.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemComunicado.setText("Comunicado");
        // itemComunicado, itemComunicado1 and itemComunicado2 all carry the component name
        // SUBELEMENTO, the same as itemSubelemento. They open Comunicado, Classe and CRC.
        itemComunicado.setName("SUBELEMENTO");
        itemComunicado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemComunicadoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemComunicado);

        itemComunicado1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemComunicado1.setText("Classes");
        itemComunicado1.setName("SUBELEMENTO");
        itemComunicado1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemComunicado1ActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemComunicado1);

        itemComunicado2.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemComunicado2.setText("CRC");
        itemComunicado2.setName("SUBELEMENTO");
        itemComunicado2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemComunicado2ActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemComunicado2);

        mnuPrincipal.add(mnuCadastro);

        mnuMovimento.setMnemonic('M');
        mnuMovimento.setText("Movimento");
        mnuMovimento.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuMovimento.setName("MOVIMENTO");

        itmCota.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCota.setText("Planejamento inicial - Cota mensal");
        itmCota.setName("COTA_MENSAL");
        itmCota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCotaActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmCota);

        itemOF.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemOF.setText("Ordem de fornecimento");
        itemOF.setName("ORDEM_FORNECIMENTO");
        itemOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemOFActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemOF);

        itmPedido.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPedido.setText("Pedido de Compra");
        itmPedido.setName("PEDIDO_MATERIAL");
        itmPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPedidoActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmPedido);
        mnuMovimento.add(jSeparator1);

        itemAutorizarRCMS.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemAutorizarRCMS.setText("Autorização de RCMS");
        itemAutorizarRCMS.setName("AUTORIZAR_RCMS");
        itemAutorizarRCMS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemAutorizarRCMSActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemAutorizarRCMS);
        mnuMovimento.add(jSeparator8);

        itemImportarRCMS.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemImportarRCMS.setText("Importar Requisições");
        itemImportarRCMS.setName("IMPORTAR_RCMS");
        itemImportarRCMS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemImportarRCMSActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemImportarRCMS);

        itemExportarOF.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemExportarOF.setText("Exportar Ordens Fornecimento");
        itemExportarOF.setToolTipText("");
        itemExportarOF.setName("EXPORTAR_OF");
        itemExportarOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemExportarOFActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemExportarOF);
        mnuMovimento.add(jSeparator11);

        itemExportarOftxt.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemExportarOftxt.setText("Exportar OF para arquivo de texto");
        itemExportarOftxt.setName("EXPORTAR_OF_TXT");
        itemExportarOftxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemExportarOftxtActionPerformed(evt);
            }
        });
        mnuMovimento.add(itemExportarOftxt);

        jMenuItem2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem2.setText("Exportar OF para PDF por fornecedor");
        // jMenuItem2, jMenuItemAudesp and itmReservaDotacao all carry the component name OF_PDF.
        jMenuItem2.setName("OF_PDF");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuMovimento.add(jMenuItem2);

        jMenuItemAudesp.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItemAudesp.setText("Audesp");
        jMenuItemAudesp.setName("OF_PDF");
        jMenuItemAudesp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAudespActionPerformed(evt);
            }
        });
        mnuMovimento.add(jMenuItemAudesp);

        itmReservaDotacao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmReservaDotacao.setText("Reserva de Dotação");
        itmReservaDotacao.setName("OF_PDF");
        itmReservaDotacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmReservaDotacaoActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmReservaDotacao);

        mnuPrincipal.add(mnuMovimento);

        mnuConsulta.setText("Consulta");
        mnuConsulta.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuConsulta.setName("CONSULTA");

        itmOFemAberto.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmOFemAberto.setText("OFs em aberto");
        itmOFemAberto.setName("OF_ABERTO");
        itmOFemAberto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOFemAbertoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmOFemAberto);

        txtRCMSemAberto.setFont(new java.awt.Font("SansSerif", 0, 11));
        txtRCMSemAberto.setText("RCMSs em aberto");
        txtRCMSemAberto.setName("RCMS_ABERTO");
        txtRCMSemAberto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRCMSemAbertoActionPerformed(evt);
            }
        });
        mnuConsulta.add(txtRCMSemAberto);

        itmConsultaOf.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmConsultaOf.setText("Consulta OF");
        itmConsultaOf.setName("CONSULTA_OF");
        itmConsultaOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsultaOfActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmConsultaOf);

        jMenuItem19.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem19.setText("Saldo de Contratos");
        // jMenuItem19, jMenuItem20 and the three contract report items all carry the component
        // name SALDO_CONTRATO.
        jMenuItem19.setName("SALDO_CONTRATO");
        jMenuItem19.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem19ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem19);

        jMenuItem20.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem20.setText("Últimos valores pagos");
        jMenuItem20.setName("SALDO_CONTRATO");
        jMenuItem20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem20ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem20);

        jMenuItem3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem3.setText("Consulta de Licitações");
        // jMenuItem3 and jMenuItem4 get no component name. Neither do jMenuItem5 to jMenuItem8,
        // menuRelProcessoCompras, the graphics items or mnuConsultaPersonalizada.
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem3);

        jMenuItem4.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem4.setText("Fornecedor por Produto");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem4);
        mnuConsulta.add(jSeparator12);

        itmPsqFichaDespesa.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPsqFichaDespesa.setText("Ficha Despesa");
        itmPsqFichaDespesa.setName("ITMPSQFICHADESPESA");
        itmPsqFichaDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPsqFichaDespesaActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmPsqFichaDespesa);

        // Left empty here; criarMenuConsultasPersonalizadas adds its submenus and items at
        // runtime.
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuConsulta.add(mnuConsultaPersonalizada);

        jMenuItem8.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem8.setText("Consulta Ata");
        jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        mnuConsulta.add(jMenuItem8);

        mnuPrincipal.add(mnuConsulta);

        mnuRelatorio.setMnemonic('R');
        mnuRelatorio.setText("Relatórios");
        mnuRelatorio.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuRelatorio.setName("RELATORIO");
        mnuRelatorio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRelatorioActionPerformed(evt);
            }
        });

        itmRptFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptFornecedor.setText("Fornecedores");
        itmRptFornecedor.setName("RPT_FORNECEDOR");
        itmRptFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptFornecedorActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptFornecedor);

        jMenu1.setText("Materiais");
        jMenu1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenu1.setName("MNUMATERIAL");

        jMenuItem1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem1.setText("Simples");
        jMenuItem1.setName("ITMRPTMATERIALLISTA");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        itmRptMaterial.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptMaterial.setText("Agrupado");
        itmRptMaterial.setName("RPT_ESTOQUE");
        itmRptMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptMaterialActionPerformed(evt);
            }
        });
        jMenu1.add(itmRptMaterial);

        mnuRelatorio.add(jMenu1);

        jMenuItem7.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem7.setText("Grupos de Estoque");
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem7);
        mnuRelatorio.add(jSeparator4);

        itemRptListaRcms.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemRptListaRcms.setText("Requisições");
        itemRptListaRcms.setName("RPT_LISTA_RCMS");
        itemRptListaRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemRptListaRcmsActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itemRptListaRcms);

        itemRptListaRcms1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemRptListaRcms1.setText("Controle de Requisições");
        itemRptListaRcms1.setName("RPT_CONTROLE_RCMS");
        itemRptListaRcms1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemRptListaRcms1ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itemRptListaRcms1);

        itemRcmsBaixada.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemRcmsBaixada.setText("Requisições baixadas...");
        itemRcmsBaixada.setName("RCMS_BAIXADA");
        itemRcmsBaixada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemRcmsBaixadaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itemRcmsBaixada);

        itmRcmsAutorizar.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRcmsAutorizar.setText("Requisições aguardando autorização");
        itmRcmsAutorizar.setName("RCMS_AUTORIZAR");
        itmRcmsAutorizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRcmsAutorizarActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRcmsAutorizar);

        itmRcmsUnidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRcmsUnidade.setText("Requisições por unidades");
        itmRcmsUnidade.setName("RCMS_UNIDADE");
        itmRcmsUnidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRcmsUnidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRcmsUnidade);

        itmRcmsDestino.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        // setLabel gives the item the same text that setText would.
        itmRcmsDestino.setLabel("Requisições por destinos");
        itmRcmsDestino.setName("ITMRCMSDESTINO");
        itmRcmsDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRcmsDestinoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRcmsDestino);
        mnuRelatorio.add(jSeparator3);

        itmRptListaOF1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOF1.setText("Materiais e Serviços por Secretaria ");
        itmRptListaOF1.setName("materiaisServicos");
        itmRptListaOF1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOF1ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOF1);

        itmRptListaOF.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOF.setText("Ordens de fornecimento");
        itmRptListaOF.setName("RCMS_OF");
        itmRptListaOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOF);

        itmRptListaOFPendente.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFPendente.setText("Ordens de fornecimento pendentes");
        // Carries the same component name, RCMS_OF, as itmRptListaOF.
        itmRptListaOFPendente.setName("RCMS_OF");
        itmRptListaOFPendente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFPendenteActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFPendente);

        itmRptListaOFUnidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFUnidade.setText("Ordens de fornecimento por unidade");
        itmRptListaOFUnidade.setName("OF_UNIDADE");
        itmRptListaOFUnidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFUnidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFUnidade);

        itmRptListaOFDestinoRcms.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFDestinoRcms.setText("Ordens de fornecimento por destino RCMS");
        itmRptListaOFDestinoRcms.setName("ITMRPTLISTAOFDESTINORCMS");
        itmRptListaOFDestinoRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFDestinoRcmsActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFDestinoRcms);

        itmRptListaOFLicitacao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFLicitacao.setText("Ordens de fornecimento por licitação");
        itmRptListaOFLicitacao.setName("OF_LICITACAO");
        itmRptListaOFLicitacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFLicitacaoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFLicitacao);

        itmRptListaOFContrato.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFContrato.setText("Ordens de fornecimento por contrato");
        itmRptListaOFContrato.setName("OF_CONTRATO");
        itmRptListaOFContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFContratoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFContrato);

        itmRptListaOFFicha.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFFicha.setText("Ordens de fornecimento por ficha");
        itmRptListaOFFicha.setName("RPT_OF_POR_FICHA");
        itmRptListaOFFicha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFFichaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFFicha);

        itmRptListaOFFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFFornecedor.setText("Ordens de fornecimento por fornecedor");
        itmRptListaOFFornecedor.setName("RPT_OF_POR_FORNECEDOR");
        itmRptListaOFFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFFornecedorActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFFornecedor);

        itmRptOFProcesso.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptOFProcesso.setText("Ordens de fornecimento por processo");
        itmRptOFProcesso.setToolTipText("");
        // ITMOFPENDENTE is set on six items: itmRptOFProcesso, itmOfPendente, itmListagem,
        // itmEtiquetasCompra, itmFornecedoresPF and itmEstimativaParaLicitacao.
        itmRptOFProcesso.setName("ITMOFPENDENTE");
        itmRptOFProcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptOFProcessoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOFProcesso);

        itmRptListaOFUFESP.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptListaOFUFESP.setText("Ordens de fornecimento por UFESP");
        // Carries the same component name, RPT_OF_POR_FORNECEDOR, as itmRptListaOFFornecedor.
        itmRptListaOFUFESP.setName("RPT_OF_POR_FORNECEDOR");
        itmRptListaOFUFESP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptListaOFUFESPActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptListaOFUFESP);

        itmListaOfVeiculo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmListaOfVeiculo.setText("OFs. por veículo - RCMS");
        itmListaOfVeiculo.setName("ITMLISTAOFVEICULO");
        itmListaOfVeiculo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmListaOfVeiculoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmListaOfVeiculo);

        itmCompraMaterial.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCompraMaterial.setText("Compras efetuadas por materiais");
        itmCompraMaterial.setName("RPT_COMPRA_MATERIAL");
        itmCompraMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCompraMaterialActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmCompraMaterial);

        itmCompraPeriodo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCompraPeriodo.setText("Compras por grupo e período");
        // Carries the same component name, RPT_COMPRA_MATERIAL, as itmCompraMaterial.
        itmCompraPeriodo.setName("RPT_COMPRA_MATERIAL");
        itmCompraPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCompraPeriodoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmCompraPeriodo);

        jMenuItem6.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem6.setText("Compras por ata de registro");
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem6);

        menuRelProcessoCompras.setFont(new java.awt.Font("SansSerif", 0, 11));
        menuRelProcessoCompras.setText("Processos de Compra");
        menuRelProcessoCompras.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuRelProcessoComprasActionPerformed(evt);
            }
        });
        mnuRelatorio.add(menuRelProcessoCompras);
        mnuRelatorio.add(jSeparator7);

        itmRptOrdem.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptOrdem.setText("Emissão de OFs");
        itmRptOrdem.setName("RPT_ORDEM");
        itmRptOrdem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptOrdemActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOrdem);

        itmRptOfCancelada.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptOfCancelada.setText("Emissão de OF cancelada");
        itmRptOfCancelada.setName("OF_CANCELADA");
        itmRptOfCancelada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptOfCanceladaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOfCancelada);

        jMenuItem5.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem5.setText("Emissão de OFs pendentes");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem5);

        itmRptReserva.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptReserva.setText("Reserva de dotação");
        itmRptReserva.setName("RPT_RESERVA");
        itmRptReserva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptReservaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptReserva);
        mnuRelatorio.add(jSeparator13);

        itmRptItemCompra.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptItemCompra.setText("Itens da OF");
        itmRptItemCompra.setName("ITEM_COMPRA");
        itmRptItemCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptItemCompraActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptItemCompra);

        itmRptFornecModalidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptFornecModalidade.setText("Limite de Licitação Excedido");
        itmRptFornecModalidade.setName("ITMRPTFORNECMODALIDADE");
        itmRptFornecModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptFornecModalidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptFornecModalidade);

        itmRptLimiteModalidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptLimiteModalidade.setText("Limite de Modalidade Excedido");
        // Carries the same component name, ITMRPTFORNECMODALIDADE, as itmRptFornecModalidade.
        itmRptLimiteModalidade.setName("ITMRPTFORNECMODALIDADE");
        itmRptLimiteModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptLimiteModalidadeActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptLimiteModalidade);
        mnuRelatorio.add(jSeparator15);

        itmEmpenhoNLiquidado.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmEmpenhoNLiquidado.setText("Empenhos não liquidados");
        itmEmpenhoNLiquidado.setName("ITMEMPENHONLIQUIDADO");
        itmEmpenhoNLiquidado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEmpenhoNLiquidadoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmEmpenhoNLiquidado);

        mnuContrato.setText("Contrato");
        mnuContrato.setFont(new java.awt.Font("SansSerif", 0, 11));
        // The contract submenu is named MNURECEITAS and is nested inside Relatórios rather than in
        // the menu bar.
        mnuContrato.setName("MNURECEITAS");

        itmRptSaldoContrato.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptSaldoContrato.setText("Saldo de contrato");
        itmRptSaldoContrato.setName("SALDO_CONTRATO");
        itmRptSaldoContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptSaldoContratoActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptSaldoContrato);

        itmRptDadosContrato.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptDadosContrato.setText("Dados do contrato");
        itmRptDadosContrato.setName("DADOS_CONTRATO");
        itmRptDadosContrato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptDadosContratoActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptDadosContrato);

        itmRptSaldoContrato1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptSaldoContrato1.setText("Verificação de saldos negativos");
        itmRptSaldoContrato1.setName("SALDO_CONTRATO");
        itmRptSaldoContrato1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptSaldoContrato1ActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptSaldoContrato1);

        itmRptSaldoContrato2.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRptSaldoContrato2.setText("Conferência de ativos/inativos");
        itmRptSaldoContrato2.setName("SALDO_CONTRATO");
        itmRptSaldoContrato2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRptSaldoContrato2ActionPerformed(evt);
            }
        });
        mnuContrato.add(itmRptSaldoContrato2);

        mnuRelatorio.add(mnuContrato);
        mnuRelatorio.add(jSeparator16);

        itmOfPendente.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmOfPendente.setText("Notificação ao Fornecedor(Prazo de Entrega)");
        itmOfPendente.setName("ITMOFPENDENTE");
        itmOfPendente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOfPendenteActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmOfPendente);

        itmListagem.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmListagem.setText("Listagem Geral de Licitações e Contratos");
        itmListagem.setToolTipText("");
        itmListagem.setName("ITMOFPENDENTE");
        itmListagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmListagemActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmListagem);
        mnuRelatorio.add(jSeparator17);

        itmEtiquetasCompra.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmEtiquetasCompra.setText("Etiquetas");
        itmEtiquetasCompra.setToolTipText("");
        itmEtiquetasCompra.setName("ITMOFPENDENTE");
        itmEtiquetasCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEtiquetasCompraActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmEtiquetasCompra);

        itmFornecedoresPF.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmFornecedoresPF.setText("Fornecedores Pessoa Física ");
        itmFornecedoresPF.setToolTipText("");
        itmFornecedoresPF.setName("ITMOFPENDENTE");
        itmFornecedoresPF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmFornecedoresPFActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmFornecedoresPF);

        itmEstimativaParaLicitacao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmEstimativaParaLicitacao.setText("Estimativa para licitação");
        itmEstimativaParaLicitacao.setToolTipText("");
        itmEstimativaParaLicitacao.setName("ITMOFPENDENTE");
        itmEstimativaParaLicitacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEstimativaParaLicitacaoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmEstimativaParaLicitacao);

        mnuPrincipal.add(mnuRelatorio);

        mnuGraficos.setText("Gráficos");
        mnuGraficos.setFont(new java.awt.Font("Dialog", 0, 11));

        itmComprasFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        itmComprasFornecedor.setText("Compras por Fornecedor");
        itmComprasFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmComprasFornecedorActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmComprasFornecedor);

        itmGraficoGastosFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        itmGraficoGastosFornecedor.setText("Gastos com Fornecedores");
        itmGraficoGastosFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGraficoGastosFornecedorActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmGraficoGastosFornecedor);

        itmComparativoFornecedores.setFont(new java.awt.Font("Dialog", 0, 11));
        itmComparativoFornecedores.setText("Comparativo de Fornecedores");
        itmComparativoFornecedores.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmComparativoFornecedoresActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmComparativoFornecedores);

        mnuPrincipal.add(mnuGraficos);

        mnuManutencao.setMnemonic('o');
        mnuManutencao.setText("Manutenção");
        mnuManutencao.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuManutencao.setName("CONFIGURAR");

        itmCalculadora.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCalculadora.setText("Calculadora");
        itmCalculadora.setName("CALCULADORA");
        itmCalculadora.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCalculadoraActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmCalculadora);
        mnuManutencao.add(jSeparator62);

        itmParametros.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmParametros.setText("Parâmetros do sistema");
        itmParametros.setName("PARAMETRO");
        itmParametros.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmParametrosActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmParametros);

        itmUsuario.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmUsuario.setText("Usuários e permissões");
        itmUsuario.setName("USUARIOS");
        itmUsuario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmUsuarioActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmUsuario);

        itmMudarExercicio.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMudarExercicio.setText("Mudar exercício");
        // Created disabled. Its handler, exibirDlgMudarOrgExer, runs only once something enables
        // the item.
        itmMudarExercicio.setEnabled(false);
        itmMudarExercicio.setName("MUDAR_EXERCICIO");
        itmMudarExercicio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMudarExercicioActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmMudarExercicio);

        itmMes.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMes.setText("Alterar mês de trabalho");
        itmMes.setName("MES_TRABALHO");
        itmMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMesActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmMes);
        mnuManutencao.add(jSeparator10);

        itmAuditoria.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmAuditoria.setText("Auditoria");
        itmAuditoria.setName("ITMAUDITORIA");
        itmAuditoria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAuditoriaActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmAuditoria);
        mnuManutencao.add(jSeparator27);

        itmMenuConsulta.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMenuConsulta.setText("Menu Consulta");
        // itmMenuConsulta and itemConsultaPersonalizada share the component name CONSULTA_PERSON.
        itmMenuConsulta.setName("CONSULTA_PERSON");
        itmMenuConsulta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMenuConsultaActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmMenuConsulta);

        itemConsultaPersonalizada.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemConsultaPersonalizada.setText("Consulta Personalizada");
        itemConsultaPersonalizada.setName("CONSULTA_PERSON");
        itemConsultaPersonalizada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemConsultaPersonalizadaActionPerformed(evt);
            }
        });
        mnuManutencao.add(itemConsultaPersonalizada);
        mnuManutencao.add(jSeparator14);

        itmNotaVersao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmNotaVersao.setText("Notas da versão");
        itmNotaVersao.setName("NOTA_VERSAO");
        itmNotaVersao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmNotaVersaoActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmNotaVersao);

        itmLogoff.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmLogoff.setText("Fazer logoff");
        itmLogoff.setName("LOGOFF");
        itmLogoff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmLogoffActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmLogoff);

        mnuPrincipal.add(mnuManutencao);

        setJMenuBar(mnuPrincipal);

        // pack() sizes the window to its preferred size, which the constructor then overrides with
        // setSize(1024, 768).
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The dashboard link labPedido and the menu item itmPedido both open cadastroPedido.
     */
    private void labPedidoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labPedidoMouseClicked
        cadastroPedido();
    }//GEN-LAST:event_labPedidoMouseClicked

    private void itmPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPedidoActionPerformed
        cadastroPedido();
    }//GEN-LAST:event_itmPedidoActionPerformed

    private void itmCompraMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCompraMaterialActionPerformed
        // Passes the report title that imprimirCompraMaterial forwards to DlgEntraMaterial.
        imprimirCompraMaterial("COMPRAS POR MATERIAL");
    }//GEN-LAST:event_itmCompraMaterialActionPerformed

    private void itmNotaVersaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmNotaVersaoActionPerformed
        // The release-notes dialog receives only this window.
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }//GEN-LAST:event_itmNotaVersaoActionPerformed

    private void itmPsqFichaDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmPsqFichaDespesaActionPerformed
        exibirPesquisaDespesa();
    }//GEN-LAST:event_itmPsqFichaDespesaActionPerformed

    private void itmCalculadoraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCalculadoraActionPerformed
        // Created on first use and kept in the field. Later clicks center and show the same
        // instance again.
        if (calculadora == null) {
            calculadora = new Interface();
        }
        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);

    }//GEN-LAST:event_itmCalculadoraActionPerformed

    private void itmConsultaOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmConsultaOfActionPerformed
        exibirConsultaOf();
    }//GEN-LAST:event_itmConsultaOfActionPerformed

    private void itmMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMesActionPerformed
        exibirAlterarMes();
    }//GEN-LAST:event_itmMesActionPerformed

    private void itmRptListaOFLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFLicitacaoActionPerformed
        // Opens the OF-by-licitação dialog.
        exibirDlgImprimirListaOFLicitacao();
    }//GEN-LAST:event_itmRptListaOFLicitacaoActionPerformed

    private void itmRptListaOFFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFFornecedorActionPerformed
        // Passes the title that imprimirOFFornecedor hands to its dialog.
        imprimirOFFornecedor("ORDEM DE FORNECIMENTO POR FORNECEDOR");
    }//GEN-LAST:event_itmRptListaOFFornecedorActionPerformed

    private void itmRptOfCanceladaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptOfCanceladaActionPerformed
        exibirDlgOfCancelada();
    }//GEN-LAST:event_itmRptOfCanceladaActionPerformed

    private void txtRCMSemAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtRCMSemAbertoActionPerformed
        exibirRCMSsEmAberto();
    }//GEN-LAST:event_txtRCMSemAbertoActionPerformed

    private void itmOFemAbertoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmOFemAbertoActionPerformed
        exibirOFsEmAberto();
    }//GEN-LAST:event_itmOFemAbertoActionPerformed

    private void itmRptListaOFFichaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFFichaActionPerformed
        exibirOFFicha();
    }//GEN-LAST:event_itmRptListaOFFichaActionPerformed

    private void itemExportarOftxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemExportarOftxtActionPerformed
        exibirExportarOFTxt();
    }//GEN-LAST:event_itemExportarOftxtActionPerformed

    private void itmRptReservaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptReservaActionPerformed
        exibirDlgImprimirReserva();
    }//GEN-LAST:event_itmRptReservaActionPerformed

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Ends the JVM with status 0 unless logoff is under way. During logoff, Main.exibirLogin
        // has already been asked to open the login, which must not be cut off by an exit here.
        if (!this.fecharLogoff) {
            System.exit(0);
        }
    }//GEN-LAST:event_formWindowClosed

    private void itmContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmContratoActionPerformed
        cadastroContrato();
    }//GEN-LAST:event_itmContratoActionPerformed

    private void itemSubelementoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemSubelementoActionPerformed
        cadastroSubelemento();
    }//GEN-LAST:event_itemSubelementoActionPerformed

    private void itmParametrosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmParametrosActionPerformed
        exibirDlgParametro();
    }//GEN-LAST:event_itmParametrosActionPerformed

    private void itmCotaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCotaActionPerformed
        cadastroCotaMensal();
    }//GEN-LAST:event_itmCotaActionPerformed

    private void itmLogoffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmLogoffActionPerformed
        // Menu path to logoff. The confirmation question decides whether anything is closed.
        logoff();
    }//GEN-LAST:event_itmLogoffActionPerformed

    private void itmMudarExercicioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMudarExercicioActionPerformed
        // Runs only when itmMudarExercicio is enabled; initComponents creates it disabled.
        exibirDlgMudarOrgExer();
    }//GEN-LAST:event_itmMudarExercicioActionPerformed

    private void itmUsuarioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmUsuarioActionPerformed
        // Also reached from the dashboard link labUsuario, which passes a null event. This handler
        // does not use its event.
        cadastroUsuario();
    }//GEN-LAST:event_itmUsuarioActionPerformed

    private void itmRptMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialActionPerformed
        // "Agrupado" material report, through exibirMaterial and RptListaMaterial.
        exibirMaterial();
    }//GEN-LAST:event_itmRptMaterialActionPerformed

    private void itmRptListaOFUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFUnidadeActionPerformed
        exibirOFUnidade();
    }//GEN-LAST:event_itmRptListaOFUnidadeActionPerformed

    private void itmRptFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecedorActionPerformed
        exibirFornecedor();
    }//GEN-LAST:event_itmRptFornecedorActionPerformed

    private void itmRcmsUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRcmsUnidadeActionPerformed
        exibirRcmsUnidade();
    }//GEN-LAST:event_itmRcmsUnidadeActionPerformed

    private void itmRcmsAutorizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRcmsAutorizarActionPerformed
        exibirRcmsAutorizar();
    }//GEN-LAST:event_itmRcmsAutorizarActionPerformed

    private void itemRcmsBaixadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemRcmsBaixadaActionPerformed
        exibirRcmsBaixada();
    }//GEN-LAST:event_itemRcmsBaixadaActionPerformed

    private void itemRptListaRcmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemRptListaRcmsActionPerformed
        exibirRcms();
    }//GEN-LAST:event_itemRptListaRcmsActionPerformed

    private void labUsuarioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labUsuarioMouseClicked
        // Goes through the menu handler with a null event, so the link and itmUsuario share one
        // path to cadastroUsuario.
        itmUsuarioActionPerformed(null);
    }//GEN-LAST:event_labUsuarioMouseClicked

    private void labMaterial3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labMaterial3MouseClicked
        // The RCMS-list link and itemAutorizarRCMS both end here in exibirAutorizarRCMS.
        exibirAutorizarRCMS();
    }//GEN-LAST:event_labMaterial3MouseClicked

    private void labExportarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labExportarMouseClicked
        // Goes through the menu handler with a null event, so the link and itemExportarOF share
        // exibirExportarOF.
        itemExportarOFActionPerformed(null);
    }//GEN-LAST:event_labExportarMouseClicked

    private void labOFMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labOFMouseClicked
        // The OF link calls cadastroOF directly, while itemOF goes through exibirOF.
        cadastroOF();
    }//GEN-LAST:event_labOFMouseClicked

    private void labImportarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImportarMouseClicked
        // Goes through the menu handler with a null event, so the link and itemImportarRCMS share
        // exibirDlgImportarRCMS.
        itemImportarRCMSActionPerformed(null);
    }//GEN-LAST:event_labImportarMouseClicked

    private void labFornecedorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labFornecedorMouseClicked
        // Dashboard path to the supplier panel, the same method as itemFornecedor.
        cadastroFornecedor();
    }//GEN-LAST:event_labFornecedorMouseClicked

    private void labEstoqueMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labEstoqueMouseClicked
        // The link labelled "Itens de Estoque" goes through the Itens de estoque menu handler, so
        // it opens cadastroMaterial, not cadastroEstoque.
        itemMaterialActionPerformed(null);
    }//GEN-LAST:event_labEstoqueMouseClicked

    private void itmRptListaOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFActionPerformed
        exibirDlgImprimirOF();
    }//GEN-LAST:event_itmRptListaOFActionPerformed

    private void itemExportarOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemExportarOFActionPerformed
        exibirExportarOF();
    }//GEN-LAST:event_itemExportarOFActionPerformed

    private void itemImportarRCMSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemImportarRCMSActionPerformed
        exibirDlgImportarRCMS();
    }//GEN-LAST:event_itemImportarRCMSActionPerformed

    private void itemDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemDestinoActionPerformed
        exibirDestino();
    }//GEN-LAST:event_itemDestinoActionPerformed

    private void itemAutorizarRCMSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemAutorizarRCMSActionPerformed
        exibirAutorizarRCMS();
    }//GEN-LAST:event_itemAutorizarRCMSActionPerformed

    private void itemOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemOFActionPerformed
        // Movimento path to the OF panel, with the singular title.
        exibirOF();
    }//GEN-LAST:event_itemOFActionPerformed

    private void itmRptOrdemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptOrdemActionPerformed
        exibirDlgOrdem();
    }//GEN-LAST:event_itmRptOrdemActionPerformed

    private void itemModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemModalidadeActionPerformed
        cadastroModalidade();
    }//GEN-LAST:event_itemModalidadeActionPerformed

    private void itemMetasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMetasActionPerformed
        cadastroMeta();
    }//GEN-LAST:event_itemMetasActionPerformed

    private void itemFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemFornecedorActionPerformed
        cadastroFornecedor();
    }//GEN-LAST:event_itemFornecedorActionPerformed

    private void itemEstoqueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemEstoqueActionPerformed
        cadastroEstoque();
    }//GEN-LAST:event_itemEstoqueActionPerformed

    private void itemGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGrupoActionPerformed
        cadastroGrupo();
    }//GEN-LAST:event_itemGrupoActionPerformed

    private void itemMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMaterialActionPerformed
        cadastroMaterial();
    }//GEN-LAST:event_itemMaterialActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // "Simples" material report, through exibirRptMaterial and RptMaterialLista.
        exibirRptMaterial();
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        // Export of OF to PDF by supplier, with the settings listed in
        // exibirDlgExportarOFPorFornecedor.
        exibirDlgExportarOFPorFornecedor();
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void itmRptItemCompraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptItemCompraActionPerformed
        exibirDlgItensOf();
    }//GEN-LAST:event_itmRptItemCompraActionPerformed

    private void itmAuditoriaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmAuditoriaActionPerformed
        // The audit dialog is scoped to the application code "COMPRA" and the current exercise.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this, acesso, "COMPRA", Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAuditoriaActionPerformed

    private void itmRptListaOFDestinoRcmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFDestinoRcmsActionPerformed
        exibirOFDestinoRcms();
    }//GEN-LAST:event_itmRptListaOFDestinoRcmsActionPerformed

    private void itmRcmsDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRcmsDestinoActionPerformed
        exibirRcmsDestino();
    }//GEN-LAST:event_itmRcmsDestinoActionPerformed

    private void itmListaOfVeiculoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListaOfVeiculoActionPerformed
        exibirDlgListagemOfVeiculo();
    }//GEN-LAST:event_itmListaOfVeiculoActionPerformed

    private void itmRptFornecModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptFornecModalidadeActionPerformed
        exibirDlgFornecedorModalidade();
    }//GEN-LAST:event_itmRptFornecModalidadeActionPerformed

    private void lblUsuarioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUsuarioMouseClicked
        // Looks up ID_USUARIO for the logged-in login with a fresh query on acesso.getConexao() at
        // every click. That user's own record then opens for "COMPRA" with organ and profile.
        UsuarioCad.alterarCadastroUsuario(this, acesso, "COMPRA", Global.Orgao.id, acesso.getPrimeiroValorInt(acesso.getConexao(), "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(Global.Usuario.login)), Global.Usuario.perfil);
    }//GEN-LAST:event_lblUsuarioMouseClicked

    private void itmRptListaOFContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFContratoActionPerformed
        exibirDlgImprimirListaOFContrato();
    }//GEN-LAST:event_itmRptListaOFContratoActionPerformed

    private void itmComprasFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmComprasFornecedorActionPerformed
        exibirGraficoComprasFornecedor();
    }//GEN-LAST:event_itmComprasFornecedorActionPerformed

    private void itmGraficoGastosFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmGraficoGastosFornecedorActionPerformed
        exibirGraficoGastosFornecedor();
    }//GEN-LAST:event_itmGraficoGastosFornecedorActionPerformed

    private void itmComparativoFornecedoresActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmComparativoFornecedoresActionPerformed
        exibirGraficoComparativoFornecedor();
    }//GEN-LAST:event_itmComparativoFornecedoresActionPerformed

    private void itmEmpenhoNLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEmpenhoNLiquidadoActionPerformed
        // Passes the title and the two code strings that imprimirEmpenhoNaoLiquidado forwards
        // unchanged.
        imprimirEmpenhoNaoLiquidado("EMPENHOS NAO LIQUIDADOS", "EMO", "EOA");
    }//GEN-LAST:event_itmEmpenhoNLiquidadoActionPerformed

    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem19ActionPerformed
        // Contract balance consult frame, built with acesso and organ and not tied to this window.
        FrmConsultaSaldoContrato frm = new FrmConsultaSaldoContrato(acesso, Global.Orgao.id);
        frm.setVisible(true);
    }//GEN-LAST:event_jMenuItem19ActionPerformed

    private void itmRptSaldoContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContratoActionPerformed
        // Plain contract balance report: DlgSaldoContrato with the final flag true and no
        // disableItens call.
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, this.acesso, Global.Orgao.id, Global.Usuario.nome, true);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContratoActionPerformed

    private void itmRptDadosContratoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptDadosContratoActionPerformed
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", Global.Orgao.id, Global.Usuario.login, "");
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptDadosContratoActionPerformed

    private void itmRptSaldoContrato1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContrato1ActionPerformed
        // Same dialog and flag true as the plain report, then disableItens(0), for the
        // negative-balance check item.
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, this.acesso, Global.Orgao.id, Global.Usuario.nome, true);
        dlg.disableItens(0);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContrato1ActionPerformed

    private void itmRptSaldoContrato2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptSaldoContrato2ActionPerformed
        // Same dialog with the final flag false and disableItens(1), for the active/inactive check
        // item.
        DlgSaldoContrato dlg = new DlgSaldoContrato(this, this.acesso, Global.Orgao.id, Global.Usuario.nome, false);
        dlg.disableItens(1);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaldoContrato2ActionPerformed

    private void itmOfPendenteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmOfPendenteActionPerformed
        imprimirDlgOfPendente();
    }//GEN-LAST:event_itmOfPendenteActionPerformed

    private void itmRptListaOF1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOF1ActionPerformed
        // The per-secretaria materials-and-services dialog receives acesso, organ and this window.
        DlgImprimirOFSecretaria dlg = new DlgImprimirOFSecretaria(acesso, Global.Orgao.id, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptListaOF1ActionPerformed

    private void itmMenuConsultaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmMenuConsultaActionPerformed
        // The query-menu editor for "COMPRA" opens as a body panel, so Movimento is disabled while
        // it shows.
        ConsultaMenu pan = new ConsultaMenu(this.acesso, callback, "COMPRA");
        exibirPanel(pan, "Menu Consulta");
    }//GEN-LAST:event_itmMenuConsultaActionPerformed

    private void itemConsultaPersonalizadaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemConsultaPersonalizadaActionPerformed

        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this, this.acesso, Global.exercicio, "COMPRA", Global.Usuario.login, Global.Competencia.mes, "", Global.Orgao.id);
        // When FrmConsultaPersonalizada runs this callback, the logoff confirmation is shown.
        // Answering Sim then closes the whole main window, not only that frame.
        frmConsultaPersonalizada.setCallback(
                new Callback() {
                    public void acao() {
                        logoff();
                    }
                });
        frmConsultaPersonalizada.setVisible(true);
    }//GEN-LAST:event_itemConsultaPersonalizadaActionPerformed

    private void itmListagemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmListagemActionPerformed
        exibirDlgListagemGeral();
    }//GEN-LAST:event_itmListagemActionPerformed

    private void itmRptOFProcessoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptOFProcessoActionPerformed
        // Dialog for OF by process, centered on this window.
        DlgImprimirOFProcesso dlg = new DlgImprimirOFProcesso(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptOFProcessoActionPerformed

    private void itmCompraPeriodoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmCompraPeriodoActionPerformed
        // Dialog for purchases by group and period, centered on this window.
        DlgImprimirCompras dlg = new DlgImprimirCompras(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmCompraPeriodoActionPerformed

    private void itmRptListaOFUFESPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFUFESPActionPerformed
        // Receives Global.qtdUfesp besides organ and exercise. The menu item that leads here is
        // hidden unless Global.ufesp is on.
        DlgOrdemFornecimentoUFESP dlg = new DlgOrdemFornecimentoUFESP(acesso, Global.Orgao.id, Global.exercicio, this, Global.qtdUfesp);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptListaOFUFESPActionPerformed

    private void mnuRelatorioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuRelatorioActionPerformed
    }//GEN-LAST:event_mnuRelatorioActionPerformed

    private void itmRptLimiteModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptLimiteModalidadeActionPerformed
        // Dialog for the exceeded-modality-limit report, receiving organ, exercise, login and
        // footer.
        DlgImprimirLimiteModalidade dlg = new DlgImprimirLimiteModalidade(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptLimiteModalidadeActionPerformed

    private void labPedidoAnulacaoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labPedidoAnulacaoMouseClicked
        // The only path shown to PedidoAnulado is this dashboard link.
        cadastroPedidoAnulado();
    }//GEN-LAST:event_labPedidoAnulacaoMouseClicked

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
        exibirLicitacoes();
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    private void menuRelProcessoComprasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuRelProcessoComprasActionPerformed
        DlgImprimirProcessoCompras dlg = new DlgImprimirProcessoCompras(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_menuRelProcessoComprasActionPerformed

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        // Supplier-by-product consult frame, scoped by organ.
        FrmFornecedorPorProduto frm = new FrmFornecedorPorProduto(acesso, Global.Orgao.id);
        frm.setVisible(true);
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    private void jMenuItem20ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem20ActionPerformed
        // Last-values-paid consult frame, scoped by organ.
        FrmConsultaUltimosValores frm = new FrmConsultaUltimosValores(acesso, Global.Orgao.id);
        frm.setVisible(true);
    }//GEN-LAST:event_jMenuItem20ActionPerformed

    private void itmEtiquetasCompraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEtiquetasCompraActionPerformed
        // The labels dialog is built from acesso alone and shown without centering.
        DlgComprasEtiqueta dlg = new DlgComprasEtiqueta(this.acesso);        
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEtiquetasCompraActionPerformed

    private void jMenuItemAudespActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAudespActionPerformed
        // DlgAudesp receives organ, exercise, a literal false, login and Global.documentoFiscal,
        // with this window as owner.
        DlgAudesp dlg = new DlgAudesp(this, acesso, Global.Orgao.id, Global.exercicio, false, Global.Usuario.login, Global.documentoFiscal);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItemAudespActionPerformed

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        // DlgOfPendentes, plural, for emitting pending OF; compare imprimirDlgOfPendente.
        DlgOfPendentes dlg = new DlgOfPendentes(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem6ActionPerformed
        // Dialog for purchases by ata de registro, centered on this window.
        DlgImprimirComprasAta dlg = new DlgImprimirComprasAta(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem6ActionPerformed

    private void itemRptListaRcms1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemRptListaRcms1ActionPerformed
        // RCMS control report dialog, owned by this window.
        DlgImprimirControleRCMS dlg = new DlgImprimirControleRCMS(this, acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itemRptListaRcms1ActionPerformed

    private void itmRptListaOFPendenteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmRptListaOFPendenteActionPerformed
        // Dialog for the pending-OF list, owned by this window.
        DlgImprimirListaOFPendente dlg = new DlgImprimirListaOFPendente(this, acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptListaOFPendenteActionPerformed

    private void itemComunicadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemComunicadoActionPerformed
        cadastroComunicado();
    }//GEN-LAST:event_itemComunicadoActionPerformed

    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem7ActionPerformed
        exibirRptGruposEstoque();
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    private void itmFornecedoresPFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmFornecedoresPFActionPerformed
        imprimirFornecedoresPF();
    }//GEN-LAST:event_itmFornecedoresPFActionPerformed

    private void itmEstimativaParaLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmEstimativaParaLicitacaoActionPerformed
        imprimirEstimativaLicitacao();
    }//GEN-LAST:event_itmEstimativaParaLicitacaoActionPerformed

    private void itmDadosFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmDadosFornecedorActionPerformed
        cadastroDadosFornecedor();
    }//GEN-LAST:event_itmDadosFornecedorActionPerformed

    private void itemComunicado1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemComunicado1ActionPerformed
        cadastroClasse();
    }//GEN-LAST:event_itemComunicado1ActionPerformed

    private void itmReservaDotacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itmReservaDotacaoActionPerformed
        // Reached only through itmReservaDotacao, which Global.reservaDotacao controls.
        cadastroReservaDotacao();
    }//GEN-LAST:event_itmReservaDotacaoActionPerformed

    private void itemComunicado2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemComunicado2ActionPerformed
        cadastroCRC();
    }//GEN-LAST:event_itemComunicado2ActionPerformed

    private void jMenuItem8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        exibirConsultaAta();
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    private void criarMenuConsultasPersonalizadas() {
        // Runs on its own thread so that loading the custom queries does not hold up the
        // constructor.
        new Thread() {
            public void run() {
                try {
                    // Uses a new transaction from acesso rather than the shared connection. The
                    // finally block closes it whether the query succeeds or throws.
                    Connection c = acesso.novaTransacao();
                    try {
                        // Sorting by menu name first keeps each menu's queries together, which the
                        // loop relies on to open one submenu per run of equal names. For example,
                        // rows (Compras, A), (Compras, B), (Estoque, C) give a submenu Compras
                        // with A and B, then a submenu Estoque with C.
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n"
                                + "from CONSULTA_PERSONALIZADA CP\n"
                                + "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n"
                                + "where CP.ID_APLICATIVO = " + Util.quotarStr("COMPRA") + "\n"
                                + "order by CN.NOME, CP.nome";
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        JMenu subMenu = null;
                        while (rs.next()) {
                            // A new submenu starts when there is none yet or when the menu name
                            // differs from the current one. A submenu whose name is empty is never
                            // attached, and the items of its run are placed directly under
                            // mnuConsultaPersonalizada.
                            if (subMenu == null || !subMenu.getText().equals(rs.getString("NOME_MENU"))) {
                                subMenu = new JMenu(rs.getString("NOME_MENU"));
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                if (!subMenu.getText().isEmpty()) {
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }

                            // Column 1 is the query name shown on the item, and column 2 below is
                            // its id.
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if (!subMenu.getText().isEmpty()) {
                                subMenu.add(mnu);
                            } else {
                                mnuConsultaPersonalizada.add(mnu);
                            }
                            // Copied into a final local per row, so each listener keeps its own
                            // query id rather than the last one read.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    // Exercise, month, login and organ are read from Global when
                                    // the item is clicked, not when the menu was built. Later
                                    // changes to the competence therefore apply to the query that
                                    // opens.
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(FrmPrincipal.this, acesso, id_consulta, Global.exercicio, "COMPRA", Global.Usuario.login, Global.Competencia.mes, "", Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    } finally {
                        c.close();
                    }
                } catch (Exception ex) {
                    // Any failure, in the connection, the query or building items, is reported
                    // through Util.erro. Items already added before the failure stay in the menu.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }
}
