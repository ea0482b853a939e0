/*
 * Edits the purchasing module's settings row in COMPRA_PARAMETRO for the current exercise and
 * agency, using a dialog of checkboxes and a few text fields. The constructor builds the widgets
 * and inserts a bare key row if none exists yet. It then loads the checkboxes from the static
 * values in Global, calls inserirValoresCampos on the inner Cadastro, and sets which fields depend
 * on which boxes. Confirming (Ok button or eventoF6) validates, asks Cadastro for its update
 * statement and runs it; only when that reports success are the widget values copied back into
 * Global. Cancel and window close just dispose, and a separate button copies users' stock and unit
 * rows from the previous exercise into the current one.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog built on HotkeyDialog; eventoF5 and eventoF6 give the same behaviour as the two footer
 * buttons labelled F5 and F6.
 */
public class DlgParametro extends HotkeyDialog
{
    /**
     * Cancel path: disposes without building or running any SQL and without touching Global,
     * exactly like jButton3ActionPerformed.
     */
    protected void eventoF5()
    {
        dispose();
    }

    /**
     * Created once in the constructor with the key of the current exercise and agency; salvar gets
     * the update statement for the settings row from it.
     */
    private final Cadastro cadastro;

    /**
     * Gets the update statement from Cadastro and runs it through acesso. Global is refreshed only
     * when executarSQL returns true, so a failed write leaves Global holding the settings it had
     * before the dialog opened.
     */
    private void salvar()
    {
        String sql = cadastro.getSqlAlteracao();
        if (acesso.executarSQL(sql))
            atualizarGlobal();
    }

    /**
     * The only rule checked: the UFESP quantity must be filled in when its box is ticked. Example:
     * box ticked and field holding only spaces gives an empty string after trim, so an alert is
     * shown and false returned; both confirm paths then return before salvar and the dialog stays
     * open. With the box unticked an empty field passes.
     */
    private boolean validar(){
        if(txtQtdUFESP.getText().trim().isEmpty() && chkUtilizarQtdUFESP.isSelected()){
            Util.mensagemAlerta("Informe o valor da UFESP");
            return false;
        }
        return true;
    }

    /**
     * Copies the widget states into the static settings in Global after a successful write, so
     * code reading Global sees the new values without the row being read again. Each checkbox here
     * should also have a column in camposExtrasSalvar and a load in selecionarChecks. A box added
     * to only one of the three would be saved but not reflected in Global, or reflected but never
     * written.
     */
    private void atualizarGlobal()
    {
        Global.salvarImprimir = chkImprimir.isSelected();
        Global.cotaMensal = chkCotaMensal.isSelected();
        // Global names do not always follow the checkbox names (importarRCMS_OF from
        // chkImportarRCMS, ufesp from chkUtilizarQtdUFESP). selecionarChecks uses the same pairing
        // in the other direction.
        Global.importarRCMS_OF = chkImportarRCMS.isSelected();
        Global.cotaAnual = chkCotaAnual.isSelected();
        Global.permitirCadastroGrupo = chkCadGrupo.isSelected();
        // Signature and cargo text go into Global exactly as typed, with no trimming or length
        // check.
        Global.assinatura = txtAssinatura.getText();
        Global.cargo_compra = txtCargo.getText();
        Global.bloquearMes = chkBloquearMes.isSelected();
        Global.bloquearRcms = chkBloquearRcms.isSelected();
        Global.bloquearRcmsDataOF = chkBloquearRcmsDataOF.isSelected();
        Global.liberaRcmsSemCotacao = chkLiberaRcmsSemCotacao.isSelected();
        Global.colorirGrade = chkColorirGrade.isSelected();
        Global.usaLimiteMes = chkUsaLimiteMes.isSelected();
        // The limit text is converted with Util.parseBrStrToDouble. When the limit box is off, the
        // constructor or chkUsaLimiteMesActionPerformed has already blanked the field, so the
        // parser receives an empty string.
        Global.vlLimiteMes = Util.parseBrStrToDouble(txtLimiteMes.getText());
        Global.cotaPercentual = chkCotaPercentual.isSelected();
        Global.cotaMensalPercentual = chkCotaMensalPercentual.isSelected();
        Global.verificarItensProcesso = chkVerificarItensProcesso.isSelected();
        Global.exigeIncorpGrupo = chkExigeIncorpGrupo.isSelected();
        Global.utilizarCondPgto = chkUtilizarCondPgto.isSelected();
        Global.modelo2OF = ckModelo2OF.isSelected();
        Global.imprimirRecibo = ckRecibo.isSelected();
        Global.validarPasep = chkPasep.isSelected();
        Global.listagemRcms = chkListagem.isSelected();
        Global.emailRcms = chkEmailRcms.isSelected();
        Global.bloquearFornecedor = chkBloquearFornecedor.isSelected();
        Global.emailsLicitacao = chkEmailsLicitacao.isSelected();
        Global.ufesp = chkUtilizarQtdUFESP.isSelected();
        // Read from the same field validar checks, so whenever Global.ufesp becomes true this text
        // has passed the non-blank check.
        Global.qtdUfesp = Util.parseBrStrToDouble(txtQtdUFESP.getText());
        Global.desabilitaExclusaoOf = chkDesabilitaExclusaoOf.isSelected();
        Global.atualizaSiops = chkMarcarSiops.isSelected();
        Global.variasAssinaturas = chkVariasAssinaturas.isSelected();
        Global.variasAssinatPedCompra = chkVariasAssinatPedCompra.isSelected();
        Global.entregaOf = chkEntregaOf.isSelected();
        Global.valorUfesp = Util.parseBrStrToDouble(txtValorUfesp.getText());
        // Set to true no matter what the screen shows, matching the constant "S" that
        // camposExtrasSalvar writes to ARREDONDAR_TOTAL.
        Global.arredondarTotal = true;
        Global.naoVerificarDadosContrato = chkNaoVerificarDadosContrato.isSelected();
        Global.exibirAvisoPenalidade = chkExibirAvisoPenalidade.isSelected();
        Global.reservaDotacao = chkReservaDotacao.isSelected();
        Global.legendaAnulacoes = chkLegendaAnulações.isSelected();
        Global.legendaAutorizada = chkLegendaAutorizada.isSelected();
        Global.legendaExcluidas = chkLegendaExcluidas.isSelected();
        Global.legendaFicha = chkLegendaFicha.isSelected();
        Global.legendaLiquidacoes = chkLegendaLiquidacoes.isSelected();
        Global.legendaNaoProvidenciada = chkLegendaNaoProvidenciada.isSelected();
        Global.legendaPagamentos = chkLegendaPagamentos.isSelected();
        Global.liberarOF = chkLiberarOF.isSelected();
        Global.oFTodosEmailsFornecedor = chkOFTodosEmailsFornecedor.isSelected();
        Global.bloquearCota = chkBloquearCota.isSelected();
    }

    /**
     * F6 confirm path, identical to jButton2ActionPerformed: validate, save, close. Only a failed
     * validar keeps the dialog open; when the SQL in salvar fails, the dialog still closes and
     * Global keeps its old values.
     */
    protected void eventoF6()
    {
        if (!validar()) return;
        salvar();
        dispose();
    }

    /**
     * Database access passed in by the caller. It is used for the row count, for inserting a
     * missing key row, for saving through salvar, and for the user copy in
     * jButton1ActionPerformed.
     */
    private final Acesso acesso;

    /**
     * Binds the dialog to the COMPRA_PARAMETRO row through ModeloCadastro. Its working
     * contribution is camposExtrasSalvar, which turns the checkboxes into S/N column values. It
     * also attaches the e-mail settings tab. The other overrides either forward to the base class
     * or do nothing.
     */
    private class Cadastro extends ModeloCadastro
    {
        /**
         * chave holds the key column names and chave_valor their values, already formatted as SQL
         * literals, in the same order.
         */
        public Cadastro(Acesso acesso, String tabela,
                        String[] chave, String[] chave_valor)
        {
            super(acesso, tabela, chave, chave_valor);

            // aba de configuração de e-mail, adicionada oculta
            DlgParametroEmail panelEmail = new DlgParametroEmail(acesso,
                    Global.Orgao.id);
            // initComponents has already added the Parametros tab, so this panel becomes the
            // second tab. DlgParametro's constructor must call initComponents before creating
            // Cadastro; otherwise jTabbedPane1 would still be null here and this call would throw
            // NullPointerException.
            jTabbedPane1.add("Envio de e-mail (SMTP)", panelEmail);
            panelEmail.setVisible(false);
        }

        /**
         * setRoot, getRoot and getSqlAlteracao only forward to ModeloCadastro, so their behaviour
         * is whatever the base class provides.
         */
        @Override
        public void setRoot(Container root)
        {
            super.setRoot(root);
        }

        @Override
        public Container getRoot()
        {
            return super.getRoot();
        }

        @Override
        public String getSqlAlteracao()
        {
            return super.getSqlAlteracao();
        }

        /**
         * The insert and alter hooks have empty bodies, so nothing extra runs before or after an
         * insert or update.
         */
        protected void antesInserir()
        {

        }

        protected void aposInserir()
        {

        }

        protected void antesAlterar()
        {

        }

        protected void aposAlterar()
        {

        }

        /**
         * Returns true unconditionally; this dialog's own check is the outer validar, which runs
         * before salvar.
         */
        protected boolean salvar()
        {
            return true;
        }

        /**
         * Supplies no extra columns for inserts. The missing row is created by the constructor's
         * own INSERT of only the two key columns.
         */
        protected CampoValor[] camposExtrasInserir()
        {
            return null;
        }

        /**
         * Builds one CampoValor per checkbox, plus the constant ARREDONDAR_TOTAL, each with "S"
         * when ticked and "N" otherwise. The array size must match the filled slots: indices run
         * from 0 to 42, so 43. A new column needs both a larger size and the next index; otherwise
         * the assignment throws ArrayIndexOutOfBoundsException, or an unfilled slot stays null.
         */
        protected CampoValor[] camposExtrasSalvar()
        {
            CampoValor[] cv = new CampoValor[43];

            // Example: chkCotaMensal ticked gives cv[0] with value "S" for column COTA_MENSAL;
            // unticked gives "N".
            String cotaMensal = chkCotaMensal.isSelected() ? "S" : "N";
            cv[0] = new CampoValor(cotaMensal, "COTA_MENSAL");

            String salvarImprimir = chkImprimir.isSelected() ? "S" : "N";
            cv[1] = new CampoValor(salvarImprimir, "SALVAR_IMPRIMIR");

            String importarRCMS = chkImportarRCMS.isSelected() ? "S" : "N";
            cv[2] = new CampoValor(importarRCMS, "RCMS_CADASTRO_OF");

            String cotaAnual = chkCotaAnual.isSelected() ? "S" : "N";
            cv[3] = new CampoValor(cotaAnual, "COTA_ANUAL");

            String usarCadGrupo = chkCadGrupo.isSelected() ? "S" : "N";
            cv[4] = new CampoValor(usarCadGrupo, "CAD_GRUPO");

            String bloquearMes = chkBloquearMes.isSelected() ? "S" : "N";
            cv[5] = new CampoValor(bloquearMes, "BLOQUEAR_MES");

            String bloquearRcms = chkBloquearRcms.isSelected() ? "S" : "N";
            cv[6] = new CampoValor(bloquearRcms, "BLOQUEAR_RCMS");

            String bloquearRcmsDataOF = chkBloquearRcmsDataOF.isSelected() ? "S" : "N";
            cv[7] = new CampoValor(bloquearRcmsDataOF, "BLOQUEAR_RCMSDATAOF");

            String liberaRcmsSemCotacao = chkLiberaRcmsSemCotacao.isSelected() ? "S" : "N";
            cv[8] = new CampoValor(liberaRcmsSemCotacao, "LIBERA_RCMSSEMCOTACAO");

            String usaLimite = chkUsaLimiteMes.isSelected() ? "S" : "N";
            cv[9] = new CampoValor(usaLimite, "USA_LIMITE_MES");

            String colorirGrade = chkColorirGrade.isSelected() ? "S" : "N";
            cv[10] = new CampoValor(colorirGrade, "COLORIR_GRADE");

            String cotaPercentual = chkCotaPercentual.isSelected() ? "S" : "N";
            cv[11] = new CampoValor(cotaPercentual, "COTA_PERCENTUAL");

            String cotaMensalPercentual = chkCotaMensalPercentual.isSelected() ? "S" : "N";
            cv[12] = new CampoValor(cotaMensalPercentual, "COTA_PERCENTUAL_MENSAL");

            String verificarItensProcesso = chkVerificarItensProcesso.isSelected() ? "S" : "N";
            cv[13] = new CampoValor(verificarItensProcesso, "VERIFICAR_ITENS_PROCESSO");

            String exigeIncorpGrupo = chkExigeIncorpGrupo.isSelected() ? "S" : "N";
            cv[14] = new CampoValor(exigeIncorpGrupo, "EXIGE_INCORP_GRUPO");

            String utilizarCondPgto = chkUtilizarCondPgto.isSelected() ? "S" : "N";
            cv[15] = new CampoValor(utilizarCondPgto, "UTILIZAR_COND_PGTO");

            String modelo2OF = ckModelo2OF.isSelected() ? "S" : "N";
            cv[16] = new CampoValor(modelo2OF, "MODELO2_OF");

            String recibo = ckRecibo.isSelected() ? "S" : "N";
            cv[17] = new CampoValor(recibo, "IMPRIMIR_RECIBO");

            String pasep = chkPasep.isSelected() ? "S" : "N";
            cv[18] = new CampoValor(pasep, "VALIDAR_PASEP");

            String listagem = chkListagem.isSelected() ? "S" : "N";
            cv[19] = new CampoValor(listagem, "LISTAGEM_RCMS");

            // The OF multiple-signature flag is at index 20, while its Global copy,
            // variasAssinaturas, sits elsewhere in atualizarGlobal. Index order here does not
            // follow that method, so match entries by column name, not by position.
            String assinaturas_of = chkVariasAssinaturas.isSelected() ? "S" : "N";
            cv[20] = new CampoValor(assinaturas_of, "ASSINATURAS_OF");

            String emailRcms = chkEmailRcms.isSelected() ? "S" : "N";
            cv[21] = new CampoValor(emailRcms, "EMAIL_RCMS");

            String bloquearFornec = chkBloquearFornecedor.isSelected() ? "S" : "N";
            cv[22] = new CampoValor(bloquearFornec, "BLOQUEAR_FORNECEDOR");

            String usarEmailLicitacao = chkEmailsLicitacao.isSelected() ? "S" : "N";
            cv[23] = new CampoValor(usarEmailLicitacao, "UTILIZAR_EMAIL_LICITACAO");

            String usarUFESP = chkUtilizarQtdUFESP.isSelected() ? "S" : "N";
            cv[24] = new CampoValor(usarUFESP, "UTILIZAR_UFESP");

            String desabilitaExclusaoOf = chkDesabilitaExclusaoOf.isSelected() ? "S" : "N";
            cv[25] = new CampoValor(desabilitaExclusaoOf, "DESABILITA_EXCLUSAO_OF");

            String marcarSiops = chkMarcarSiops.isSelected() ? "S" : "N";
            cv[26] = new CampoValor(marcarSiops, "ATUALIZA_SIOPS");

            String assinaturas_ped_compra = chkVariasAssinatPedCompra.isSelected() ? "S" : "N";
            cv[27] = new CampoValor(assinaturas_ped_compra, "ASSINATURAS_PED_COMPRA");

            String entregaOf = chkEntregaOf.isSelected() ? "S" : "N";
            cv[28] = new CampoValor(entregaOf, "ENTREGA_OF");

            // Always "S"; no checkbox controls this column.
            String arredondarTotal= "S";
            cv[29] = new CampoValor(arredondarTotal, "ARREDONDAR_TOTAL");

            String naoVerificaDadosContrato = chkNaoVerificarDadosContrato.isSelected() ? "S" : "N";
            cv[30] = new CampoValor(naoVerificaDadosContrato, "NAO_VERIFICAR_DADOS_CONTRATO");

            String exibirAvisoPenalidade = chkExibirAvisoPenalidade.isSelected() ? "S" : "N";
            cv[31] = new CampoValor(exibirAvisoPenalidade, "EXIBIR_AVISO_PENALIDADE");

            String reservaDotacao = chkReservaDotacao.isSelected() ? "S" : "N";
            cv[32] = new CampoValor(reservaDotacao, "RESERVA_DOTACAO");

            // The legend boxes fill indices 33 to 39 in their own order, which differs from the
            // order atualizarGlobal uses for them.
            String legendaFicha = chkLegendaFicha.isSelected() ? "S" : "N";
            cv[33] = new CampoValor(legendaFicha, "LEGENDA_FICHA");

            String legendaAnulacoes = chkLegendaAnulações.isSelected() ? "S" : "N";
            cv[34] = new CampoValor(legendaAnulacoes, "LEGENDA_ANULACOES");

            String legendaExcluidas = chkLegendaExcluidas.isSelected() ? "S" : "N";
            cv[35] = new CampoValor(legendaExcluidas, "LEGENDA_EXCLUIDAS");

            String legendaNaoProvidenciada = chkLegendaNaoProvidenciada.isSelected() ? "S" : "N";
            cv[36] = new CampoValor(legendaNaoProvidenciada, "LEGENDA_NAO_PROVIDENCIADA");

            String legendaAutorizada = chkLegendaAutorizada.isSelected() ? "S" : "N";
            cv[37] = new CampoValor(legendaAutorizada, "LEGENDA_AUTORIZADA");

            String legendaLiquidacoes = chkLegendaLiquidacoes.isSelected() ? "S" : "N";
            cv[38] = new CampoValor(legendaLiquidacoes, "LEGENDA_LIQUIDACOES");

            String legendaPagamentos = chkLegendaPagamentos.isSelected() ? "S" : "N";
            cv[39] = new CampoValor(legendaPagamentos, "LEGENDA_PAGAMENTOS");

            String liberarOF = chkLiberarOF.isSelected() ? "S" : "N";
            cv[40] = new CampoValor(liberarOF, "LIBERAR_OF");

            String ofTodosEmailsFornecedor = chkOFTodosEmailsFornecedor.isSelected() ? "S" : "N";
            cv[41] = new CampoValor(ofTodosEmailsFornecedor, "OF_TODOS_EMAILS_FORNECEDOR");

            // Last slot, index 42. A new column goes after this one, at index 43, with the array
            // size raised to 44.
            String bloquearCota = chkBloquearCota.isSelected() ? "S" : "N";
            cv[42] = new CampoValor(bloquearCota, "BLOQUEAR_COTA");

            return cv;
        }

    }

    /**
     * The order of steps matters. Widgets come first because Cadastro's constructor adds a tab to
     * jTabbedPane1. Then come the key, the guarantee that the row exists, loading the values, and
     * last the dependent-widget rules, which read the loaded checkbox states.
     */
    public DlgParametro(Acesso acesso)
    {
        super(null, true);
        initComponents();
        this.acesso = acesso;

        // Key values use SQL literal form: the exercise as a bare number and the agency id quoted
        // through Util.quotarStr. This is the same form the WHERE clause for the count below uses.
        cadastro = new Cadastro(acesso, "COMPRA_PARAMETRO", new String[]
                {
                        "ID_EXERCICIO", "ID_ORGAO"
                },
                new String[]
                        {
                                Global.exercicio + "", Util.quotarStr(Global.Orgao.id)
                        });

        // Counts the rows for this exercise and agency to learn whether the row the dialog edits
        // exists yet.
        int nItens = acesso.nItens("COMPRA_PARAMETRO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));


        // With no row, an INSERT of only the two key columns creates one, so the update later
        // built by salvar has a row to change. The other columns start with the table's defaults.
        if (nItens == 0)
        {
            String sql = "INSERT INTO COMPRA_PARAMETRO (ID_EXERCICIO, ID_ORGAO) VALUES (" + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ")";
            acesso.executarSQL(sql);
        }

        // Hands the body panel to Cadastro; this setRoot only forwards to ModeloCadastro.
        cadastro.setRoot(pnlCorpo);

        // Checkboxes are set from Global first, then Cadastro's inserirValoresCampos runs.
        // setSelected fires no ActionEvent, so none of the checkbox action handlers (such as the
        // cota ones that clear each other) run during this load.
        selecionarChecks();
        cadastro.inserirValoresCampos();

        // Centres the dialog using the size fixed by pack() in initComponents. Example: a
        // 1920x1080 screen and a 1100x700 dialog give x = (1920-1100)/2 = 410 and y = (1080-700)/2
        // = 190. The int cast binds before the division, so the division is on ints and an odd
        // difference rounds down.
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);

        // Because loading fires no action events, the constructor repeats here what
        // chkUsaLimiteMesActionPerformed would do. The limit field is visible only with its box
        // ticked and is blanked otherwise, so no hidden value reaches Global.vlLimiteMes on save.
        txtLimiteMes.setVisible(chkUsaLimiteMes.isSelected());
        if (!chkUsaLimiteMes.isSelected())
            txtLimiteMes.setText("");

        // The receipt box depends on the second OF model: it is enabled only when ckModelo2OF is
        // ticked, and it loses its tick when that model is off, the same rule
        // ckModelo2OFMouseClicked applies on clicks. Example: imprimirRecibo true but modelo2OF
        // false leaves ckRecibo disabled and unticked, so the next save writes N to
        // IMPRIMIR_RECIBO.
        ckRecibo.setEnabled(ckModelo2OF.isSelected());

        ckRecibo.setSelected(ckRecibo.isSelected() && ckModelo2OF.isSelected());

        // The UFESP quantity field is editable only with its box ticked and is emptied otherwise.
        // That keeps validar's check and the value copied into Global.qtdUfesp in line with the
        // box.
        txtQtdUFESP.setEnabled(chkUtilizarQtdUFESP.isSelected());
        if(!chkUtilizarQtdUFESP.isSelected()) txtQtdUFESP.setText(null);
    }

    /**
     * Shows the values Global currently holds rather than reading the row just located.
     * chkUsaLimiteMes, ckModelo2OF and chkUtilizarQtdUFESP must be set here before the constructor
     * derives their dependent fields from them.
     */
    private void selecionarChecks(){
        chkCotaMensal.setSelected(Global.cotaMensal);
        chkImprimir.setSelected(Global.salvarImprimir);
        chkImportarRCMS.setSelected(Global.importarRCMS_OF);
        chkCotaAnual.setSelected(Global.cotaAnual);
        chkCadGrupo.setSelected(Global.permitirCadastroGrupo);
        chkBloquearMes.setSelected(Global.bloquearMes);
        chkBloquearRcms.setSelected(Global.bloquearRcms);
        chkBloquearRcmsDataOF.setSelected(Global.bloquearRcmsDataOF);
        chkLiberaRcmsSemCotacao.setSelected(Global.liberaRcmsSemCotacao);
        chkUsaLimiteMes.setSelected(Global.usaLimiteMes);
        chkColorirGrade.setSelected(Global.colorirGrade);
        chkCotaPercentual.setSelected(Global.cotaPercentual);
        chkCotaMensalPercentual.setSelected(Global.cotaMensalPercentual);
        chkVerificarItensProcesso.setSelected(Global.verificarItensProcesso);
        chkExigeIncorpGrupo.setSelected(Global.exigeIncorpGrupo);
        chkUtilizarCondPgto.setSelected(Global.utilizarCondPgto);
        ckModelo2OF.setSelected(Global.modelo2OF);
        ckRecibo.setSelected(Global.imprimirRecibo);
        chkPasep.setSelected(Global.validarPasep);
        chkListagem.setSelected(Global.listagemRcms);
        chkEmailRcms.setSelected(Global.emailRcms);
        chkBloquearFornecedor.setSelected(Global.bloquearFornecedor);
        chkEmailsLicitacao.setSelected(Global.emailsLicitacao);
        chkUtilizarQtdUFESP.setSelected(Global.ufesp);
        chkDesabilitaExclusaoOf.setSelected(Global.desabilitaExclusaoOf);
        chkMarcarSiops.setSelected(Global.atualizaSiops);
        chkVariasAssinaturas.setSelected(Global.variasAssinaturas);
        chkVariasAssinatPedCompra.setSelected(Global.variasAssinatPedCompra);
        chkEntregaOf.setSelected(Global.entregaOf);
        chkNaoVerificarDadosContrato.setSelected(Global.naoVerificarDadosContrato);
        chkExibirAvisoPenalidade.setSelected(Global.exibirAvisoPenalidade);
        chkReservaDotacao.setSelected(Global.reservaDotacao);
        chkLegendaAnulações.setSelected(Global.legendaAnulacoes);
        chkLegendaAutorizada.setSelected(Global.legendaAutorizada);
        chkLegendaExcluidas.setSelected(Global.legendaExcluidas);
        chkLegendaFicha.setSelected(Global.legendaFicha);
        chkLegendaLiquidacoes.setSelected(Global.legendaLiquidacoes);
        chkLegendaNaoProvidenciada.setSelected(Global.legendaNaoProvidenciada);
        chkLegendaPagamentos.setSelected(Global.legendaPagamentos);
        chkLiberarOF.setSelected(Global.liberarOF);
        chkOFTodosEmailsFornecedor.setSelected(Global.oFTodosEmailsFornecedor);
        chkBloquearCota.setSelected(Global.bloquearCota);
    }

    /**
     * Creates and lays out the widgets: a white header on top, the tab pane with the settings body
     * in the centre, and a footer with Cancel and Ok. Text fields get setName values in
     * column-name form; the checkboxes do not, and their values reach the row through
     * camposExtrasSalvar. Ends with pack(), whose size the constructor uses for centring.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        jPanel5 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chkCotaMensal = new JCheckBox();
        chkImprimir = new JCheckBox();
        chkImportarRCMS = new JCheckBox();
        chkCotaAnual = new JCheckBox();
        txtHrEntrega = new JTextField();
        jLabel3 = new JLabel();
        chkCadGrupo = new JCheckBox();
        jLabel4 = new JLabel();
        txtAssinatura = new JTextField();
        chkBloquearMes = new JCheckBox();
        txtCargo = new JTextField();
        jLabel5 = new JLabel();
        chkBloquearRcms = new JCheckBox();
        chkBloquearRcmsDataOF = new JCheckBox();
        chkLiberaRcmsSemCotacao = new JCheckBox();
        jSeparator2 = new JSeparator();
        chkUsaLimiteMes = new JCheckBox();
        txtLimiteMes = new EddyNumericField();
        chkColorirGrade = new JCheckBox();
        jButton1 = new JButton();
        chkCotaPercentual = new JCheckBox();
        lbLimiteMes1 = new JLabel();
        txtLimiteMes1 = new EddyNumericField();
        chkCotaMensalPercentual = new JCheckBox();
        chkVerificarItensProcesso = new JCheckBox();
        chkExigeIncorpGrupo = new JCheckBox();
        chkUtilizarCondPgto = new JCheckBox();
        ckModelo2OF = new JCheckBox();
        ckRecibo = new JCheckBox();
        chkPasep = new JCheckBox();
        chkListagem = new JCheckBox();
        chkEmailRcms = new JCheckBox();
        chkBloquearFornecedor = new JCheckBox();
        chkEmailsLicitacao = new JCheckBox();
        chkUtilizarQtdUFESP = new JCheckBox();
        txtQtdUFESP = new EddyNumericField();
        chkDesabilitaExclusaoOf = new JCheckBox();
        chkMarcarSiops = new JCheckBox();
        chkVariasAssinaturas = new JCheckBox();
        chkVariasAssinatPedCompra = new JCheckBox();
        txtValorUfesp = new EddyNumericField();
        jLabel7 = new JLabel();
        chkEntregaOf = new JCheckBox();
        chkNaoVerificarDadosContrato = new JCheckBox();
        chkExibirAvisoPenalidade = new JCheckBox();
        chkReservaDotacao = new JCheckBox();
        jLabel8 = new JLabel();
        chkLegendaPagamentos = new JCheckBox();
        chkLegendaLiquidacoes = new JCheckBox();
        chkLegendaAutorizada = new JCheckBox();
        chkLegendaNaoProvidenciada = new JCheckBox();
        chkLegendaExcluidas = new JCheckBox();
        chkLegendaAnulações = new JCheckBox();
        chkLegendaFicha = new JCheckBox();
        chkLiberarOF = new JCheckBox();
        chkOFTodosEmailsFornecedor = new JCheckBox();
        chkBloquearCota = new JCheckBox();

        // Closing the window disposes it without calling salvar, so it behaves like Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Par\u00e2metros do Compras");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // In these Font constructors style 1 is bold and 0 is plain; 14 and 11 are point sizes.
        jLabel1.setFont(new Font("Dialog", 1, 14));
        jLabel1.setText("PAR\u00c2METROS");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Informe os par\u00e2metros do sistema");

        // Loads the icon from the classpath. If the image is missing, getResource returns null and
        // the ImageIcon constructor throws, so the dialog cannot be built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/compra_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Header row: title and subtitle on the left, icon on the right, pushed apart by a gap
        // that can stretch.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 832, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Content pane regions: header to the north, footer buttons to the south (added below),
        // and the tab pane in the centre.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", 0, 12));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // Cancel button; its F5 label matches eventoF5, which does the same thing.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", 0, 12));
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        // Ok button; runs the same validate, save and close sequence as eventoF6.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Footer row: both buttons pushed to the right by a gap that can stretch, with the
        // separator spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(870, Short.MAX_VALUE)
                .add(jButton3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 1064, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        jPanel5.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        chkCotaMensal.setBackground(new Color(250, 250, 250));
        chkCotaMensal.setFont(new Font("Dialog", 0, 11));
        chkCotaMensal.setText("Usar cota mensal");
        chkCotaMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The monthly, annual and monthly-percentage cota boxes have action handlers that untick
        // one another; the rules are in chkCotaMensalActionPerformed and the two handlers after
        // it.
        chkCotaMensal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCotaMensalActionPerformed(evt);
            }
        });

        chkImprimir.setBackground(new Color(250, 250, 250));
        chkImprimir.setFont(new Font("Dialog", 0, 11));
        chkImprimir.setText("Imprimir ordem de fornecimento ap\u00f3s salvar");
        chkImprimir.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImportarRCMS.setBackground(new Color(250, 250, 250));
        chkImportarRCMS.setFont(new Font("Dialog", 0, 11));
        chkImportarRCMS.setText("Importar RCMS no cadastro de OF");
        chkImportarRCMS.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkCotaAnual.setBackground(new Color(250, 250, 250));
        chkCotaAnual.setFont(new Font("Dialog", 0, 11));
        chkCotaAnual.setText("Usar cota anual");
        chkCotaAnual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCotaAnual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCotaAnualActionPerformed(evt);
            }
        });

        txtHrEntrega.setBackground(new Color(250, 250, 250));
        txtHrEntrega.setFont(new Font("Dialog", 0, 11));
        // Named text field; its focus-lost handler cuts its text to 150 characters.
        txtHrEntrega.setName("HR_ENTREGA");
        txtHrEntrega.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtHrEntregaFocusLost(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Hr. de Entrega:");

        chkCadGrupo.setBackground(new Color(250, 250, 250));
        chkCadGrupo.setFont(new Font("Dialog", 0, 11));
        chkCadGrupo.setText("Permitir cadastro de Grupos");
        chkCadGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Like several boxes here, this one has a mouse listener whose handler is empty, so
        // clicking only toggles the box.
        chkCadGrupo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkCadGrupoMouseClicked(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Assinatura:");

        txtAssinatura.setBackground(new Color(250, 250, 250));
        txtAssinatura.setFont(new Font("Dialog", 0, 11));
        txtAssinatura.setName("ASSINATURA");
        txtAssinatura.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtAssinaturaFocusLost(evt);
            }
        });

        chkBloquearMes.setBackground(new Color(250, 250, 250));
        chkBloquearMes.setFont(new Font("Dialog", 0, 11));
        chkBloquearMes.setText("Exigir data da OF no m\u00eas de trabalho");
        chkBloquearMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearMes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkBloquearMesMouseClicked(evt);
            }
        });

        txtCargo.setBackground(new Color(250, 250, 250));
        txtCargo.setFont(new Font("Dialog", 0, 11));
        txtCargo.setName("CARGO");
        txtCargo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCargoFocusLost(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Cargo:");

        chkBloquearRcms.setBackground(new Color(250, 250, 250));
        chkBloquearRcms.setFont(new Font("Dialog", 0, 11));
        chkBloquearRcms.setText("Bloquear RCMS ap\u00f3s importa\u00e7\u00e3o");
        chkBloquearRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearRcms.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkBloquearRcmsMouseClicked(evt);
            }
        });

        chkBloquearRcmsDataOF.setBackground(new Color(250, 250, 250));
        chkBloquearRcmsDataOF.setFont(new Font("Dialog", 0, 11));
        chkBloquearRcmsDataOF.setText("Bloquear RCMS com data posterior \u00e0 \u00faltima OF");
        chkBloquearRcmsDataOF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearRcmsDataOF.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkBloquearRcmsDataOFMouseClicked(evt);
            }
        });

        chkLiberaRcmsSemCotacao.setBackground(new Color(250, 250, 250));
        chkLiberaRcmsSemCotacao.setFont(new Font("Dialog", 0, 11));
        chkLiberaRcmsSemCotacao.setText("Liberar RCMS sem cota\u00e7\u00e3o para autoriza\u00e7\u00e3o");
        chkLiberaRcmsSemCotacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLiberaRcmsSemCotacao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkLiberaRcmsSemCotacaoMouseClicked(evt);
            }
        });

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        chkUsaLimiteMes.setBackground(new Color(250, 250, 250));
        chkUsaLimiteMes.setFont(new Font("Dialog", 0, 11));
        chkUsaLimiteMes.setText("Utilizar limite mensal de gasto:");
        chkUsaLimiteMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // This box has an empty mouse handler and an action handler; only the action handler shows
        // or hides txtLimiteMes.
        chkUsaLimiteMes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkUsaLimiteMesMouseClicked(evt);
            }
        });
        chkUsaLimiteMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkUsaLimiteMesActionPerformed(evt);
            }
        });

        txtLimiteMes.setBackground(new Color(250, 250, 250));
        txtLimiteMes.setForeground(new Color(0, 0, 204));
        txtLimiteMes.setFont(new Font("Dialog", 1, 11));
        // Limit field: shown or hidden by chkUsaLimiteMes, rather than enabled or disabled like
        // the UFESP quantity field.
        txtLimiteMes.setName("VL_LIMITE_MES");
        txtLimiteMes.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtLimiteMesFocusLost(evt);
            }
        });

        chkColorirGrade.setBackground(new Color(250, 250, 250));
        chkColorirGrade.setFont(new Font("Dialog", 0, 11));
        chkColorirGrade.setText("Colorir grade quando OF for anulada total ou parcialmente");
        chkColorirGrade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkColorirGrade.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkColorirGradeMouseClicked(evt);
            }
        });
        chkColorirGrade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkColorirGradeActionPerformed(evt);
            }
        });

        // Starts the copy of users' stock and unit assignments from the previous exercise into
        // ADMINISTRACAO_USUARIO; it does not touch COMPRA_PARAMETRO.
        jButton1.setFont(new Font("Dialog", 0, 11));
        jButton1.setText("Inserir Estoques de Usu\u00e1rios - Exercicio Novo");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        chkCotaPercentual.setBackground(new Color(250, 250, 250));
        chkCotaPercentual.setFont(new Font("Dialog", 0, 11));
        chkCotaPercentual.setText("Usar cota com percentual de gasto");
        chkCotaPercentual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        lbLimiteMes1.setFont(new Font("Dialog", 1, 11));
        lbLimiteMes1.setText("%");

        // Numeric field laid out after chkCotaPercentual behind the % label, named VL_PERCENTUAL;
        // it has no listeners.
        txtLimiteMes1.setBackground(new Color(250, 250, 250));
        txtLimiteMes1.setForeground(new Color(0, 0, 204));
        txtLimiteMes1.setFont(new Font("Dialog", 1, 11));
        txtLimiteMes1.setName("VL_PERCENTUAL");

        chkCotaMensalPercentual.setBackground(new Color(250, 250, 250));
        chkCotaMensalPercentual.setFont(new Font("Dialog", 0, 11));
        chkCotaMensalPercentual.setText("Deduzir mensalmente o percentual definido na Contabilidade (ajuste da cota)");
        chkCotaMensalPercentual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCotaMensalPercentual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCotaMensalPercentualActionPerformed(evt);
            }
        });

        chkVerificarItensProcesso.setBackground(new Color(250, 250, 250));
        chkVerificarItensProcesso.setFont(new Font("Dialog", 0, 11));
        chkVerificarItensProcesso.setText("Validar saldos e informa\u00e7\u00f5es de licita\u00e7\u00e3o (integrar com o sistema de Licita\u00e7\u00e3o)");
        chkVerificarItensProcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVerificarItensProcesso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkVerificarItensProcessoActionPerformed(evt);
            }
        });

        chkExigeIncorpGrupo.setBackground(new Color(250, 250, 250));
        chkExigeIncorpGrupo.setFont(new Font("Dialog", 0, 11));
        chkExigeIncorpGrupo.setText("Utilizar \"Exige Incorpora\u00e7\u00e3o\" a partir do Grupo de Estoque");
        chkExigeIncorpGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExigeIncorpGrupo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkExigeIncorpGrupoMouseClicked(evt);
            }
        });
        chkExigeIncorpGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkExigeIncorpGrupoActionPerformed(evt);
            }
        });

        chkUtilizarCondPgto.setBackground(new Color(250, 250, 250));
        chkUtilizarCondPgto.setFont(new Font("Dialog", 0, 11));
        chkUtilizarCondPgto.setText("Utilizar \"Condi\u00e7\u00e3o de Pagamento\" na Impress\u00e3o de OF");
        chkUtilizarCondPgto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckModelo2OF.setBackground(new Color(250, 250, 250));
        ckModelo2OF.setFont(new Font("Dialog", 0, 11));
        ckModelo2OF.setText("Usar 2\u00b0 Modelo para impress\u00e3o de OF");
        ckModelo2OF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Reacts through a mouse listener, not an action listener, to enable or disable ckRecibo.
        ckModelo2OF.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ckModelo2OFMouseClicked(evt);
            }
        });

        ckRecibo.setBackground(new Color(250, 250, 250));
        ckRecibo.setFont(new Font("Dialog", 0, 11));
        ckRecibo.setText("Imprimir recibo ap\u00f3s impress\u00e3o de OF");
        ckRecibo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPasep.setBackground(new Color(250, 250, 250));
        chkPasep.setFont(new Font("Dialog", 0, 11));
        chkPasep.setText("Validar PASEP");
        chkPasep.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkListagem.setBackground(new Color(250, 250, 250));
        chkListagem.setFont(new Font("Dialog", 0, 11));
        chkListagem.setText("Excluir RCMS importada e excluida da lista de requisi\u00e7\u00f5es aguardando autoriza\u00e7\u00e3o");
        // The action command text differs from the box's visible label. chkLiberarOF below is
        // given the same command text.
        chkListagem.setActionCommand("Alterar listagem de requisi\u00e7\u00f5es aguardando autoriza\u00e7\u00e3o");
        chkListagem.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmailRcms.setBackground(new Color(250, 250, 250));
        chkEmailRcms.setFont(new Font("Dialog", 0, 11));
        chkEmailRcms.setText("Enviar c\u00f3pia de OF para o RCMS");
        chkEmailRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkBloquearFornecedor.setBackground(new Color(250, 250, 250));
        chkBloquearFornecedor.setFont(new Font("Dialog", 0, 11));
        chkBloquearFornecedor.setText("Bloquear fornecedor que exceder o saldo");
        chkBloquearFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmailsLicitacao.setBackground(new Color(250, 250, 250));
        chkEmailsLicitacao.setFont(new Font("Dialog", 0, 11));
        chkEmailsLicitacao.setText("Utilizar somente e-Mails importados da Licita\u00e7\u00e3o");
        chkEmailsLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmailsLicitacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkEmailsLicitacaoActionPerformed(evt);
            }
        });

        chkUtilizarQtdUFESP.setBackground(new Color(250, 250, 250));
        chkUtilizarQtdUFESP.setFont(new Font("Dialog", 0, 11));
        chkUtilizarQtdUFESP.setText("Valor piso a partir de (500 UFESP) para registro de OF ");
        chkUtilizarQtdUFESP.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Enables or disables txtQtdUFESP and shows an information message when ticked; see
        // chkUtilizarQtdUFESPActionPerformed.
        chkUtilizarQtdUFESP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkUtilizarQtdUFESPActionPerformed(evt);
            }
        });

        txtQtdUFESP.setBackground(new Color(250, 250, 250));
        txtQtdUFESP.setForeground(new Color(0, 0, 204));
        txtQtdUFESP.setFont(new Font("Dialog", 1, 11));
        // The quantity required by validar when chkUtilizarQtdUFESP is ticked; copied to
        // Global.qtdUfesp.
        txtQtdUFESP.setName("UFESP");
        txtQtdUFESP.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtQtdUFESPFocusLost(evt);
            }
        });

        chkDesabilitaExclusaoOf.setBackground(new Color(250, 250, 250));
        chkDesabilitaExclusaoOf.setFont(new Font("Dialog", 0, 11));
        chkDesabilitaExclusaoOf.setText("Desabilitar exclus\u00e3o de OF");
        chkDesabilitaExclusaoOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkMarcarSiops.setBackground(new Color(250, 250, 250));
        chkMarcarSiops.setFont(new Font("Dialog", 0, 11));
        chkMarcarSiops.setText("Usa um bloco do SIOPS para cada Ficha");
        chkMarcarSiops.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVariasAssinaturas.setBackground(new Color(250, 250, 250));
        chkVariasAssinaturas.setFont(new Font("Dialog", 0, 11));
        chkVariasAssinaturas.setText("Usar v\u00e1rias assinaturas na OF");
        chkVariasAssinaturas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVariasAssinatPedCompra.setBackground(new Color(250, 250, 250));
        chkVariasAssinatPedCompra.setFont(new Font("Dialog", 0, 11));
        chkVariasAssinatPedCompra.setText("Usar v\u00e1rias assinaturas no Pedido de Compra");
        chkVariasAssinatPedCompra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtValorUfesp.setBackground(new Color(250, 250, 250));
        txtValorUfesp.setForeground(new Color(0, 0, 204));
        txtValorUfesp.setFont(new Font("Dialog", 1, 11));
        // UFESP value field; it has no enable rule and is copied to Global.valorUfesp on save.
        txtValorUfesp.setName("VALOR_UFESP");
        txtValorUfesp.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValorUfespFocusLost(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Valor UFESP:");

        chkEntregaOf.setBackground(new Color(250, 250, 250));
        chkEntregaOf.setFont(new Font("Dialog", 0, 11));
        chkEntregaOf.setText("Exibir local da entrega na OF");
        chkEntregaOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEntregaOf.setName(""); // NOI18N
        chkEntregaOf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkEntregaOfActionPerformed(evt);
            }
        });

        chkNaoVerificarDadosContrato.setBackground(new Color(250, 250, 250));
        chkNaoVerificarDadosContrato.setFont(new Font("Dialog", 0, 11));
        chkNaoVerificarDadosContrato.setText("N\u00e3o verificar dados referentes ao contrato digitado na OF");
        chkNaoVerificarDadosContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoVerificarDadosContrato.setName(""); // NOI18N
        chkNaoVerificarDadosContrato.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkNaoVerificarDadosContratoActionPerformed(evt);
            }
        });

        chkExibirAvisoPenalidade.setBackground(new Color(250, 250, 250));
        chkExibirAvisoPenalidade.setFont(new Font("Dialog", 0, 11));
        chkExibirAvisoPenalidade.setText("Exibir aviso sobre penalidades ao inserir fornecedor na OF");
        chkExibirAvisoPenalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirAvisoPenalidade.setName(""); // NOI18N
        chkExibirAvisoPenalidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkExibirAvisoPenalidadeActionPerformed(evt);
            }
        });

        chkReservaDotacao.setBackground(new Color(250, 250, 250));
        chkReservaDotacao.setFont(new Font("Dialog", 0, 11));
        chkReservaDotacao.setText("Habilitar menu de reserva de dota\u00e7\u00e3o");
        chkReservaDotacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkReservaDotacao.setName(""); // NOI18N
        chkReservaDotacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkReservaDotacaoActionPerformed(evt);
            }
        });

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("Controle de Legendas:");

        chkLegendaPagamentos.setBackground(new Color(250, 250, 250));
        chkLegendaPagamentos.setFont(new Font("Dialog", 0, 11));
        chkLegendaPagamentos.setText("Pagamentos");
        chkLegendaPagamentos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLegendaPagamentos.setName(""); // NOI18N
        chkLegendaPagamentos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkLegendaPagamentosActionPerformed(evt);
            }
        });

        chkLegendaLiquidacoes.setBackground(new Color(250, 250, 250));
        chkLegendaLiquidacoes.setFont(new Font("Dialog", 0, 11));
        chkLegendaLiquidacoes.setText("Liquida\u00e7\u00f5es");
        chkLegendaLiquidacoes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLegendaLiquidacoes.setName(""); // NOI18N
        chkLegendaLiquidacoes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkLegendaLiquidacoesActionPerformed(evt);
            }
        });

        chkLegendaAutorizada.setBackground(new Color(250, 250, 250));
        chkLegendaAutorizada.setFont(new Font("Dialog", 0, 11));
        chkLegendaAutorizada.setText("Autorizada");
        chkLegendaAutorizada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLegendaAutorizada.setName(""); // NOI18N
        chkLegendaAutorizada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkLegendaAutorizadaActionPerformed(evt);
            }
        });

        chkLegendaNaoProvidenciada.setBackground(new Color(250, 250, 250));
        chkLegendaNaoProvidenciada.setFont(new Font("Dialog", 0, 11));
        chkLegendaNaoProvidenciada.setText("N\u00e3o Providenciada");
        chkLegendaNaoProvidenciada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLegendaNaoProvidenciada.setName(""); // NOI18N
        chkLegendaNaoProvidenciada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkLegendaNaoProvidenciadaActionPerformed(evt);
            }
        });

        chkLegendaExcluidas.setBackground(new Color(250, 250, 250));
        chkLegendaExcluidas.setFont(new Font("Dialog", 0, 11));
        chkLegendaExcluidas.setText("Exclu\u00eddas");
        chkLegendaExcluidas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLegendaAnulações.setBackground(new Color(250, 250, 250));
        chkLegendaAnulações.setFont(new Font("Dialog", 0, 11));
        chkLegendaAnulações.setText("Anula\u00e7\u00f5es");
        chkLegendaAnulações.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLegendaFicha.setBackground(new Color(250, 250, 250));
        chkLegendaFicha.setFont(new Font("Dialog", 0, 11));
        chkLegendaFicha.setText("Sem Ficha de Despesa");
        chkLegendaFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLiberarOF.setBackground(new Color(250, 250, 250));
        chkLiberarOF.setFont(new Font("Dialog", 0, 11));
        chkLiberarOF.setText("Permitir altera\u00e7\u00e3o de OF ap\u00f3s exporta\u00e7\u00e3o para empenho");
        chkLiberarOF.setActionCommand("Alterar listagem de requisi\u00e7\u00f5es aguardando autoriza\u00e7\u00e3o");
        chkLiberarOF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkOFTodosEmailsFornecedor.setBackground(new Color(250, 250, 250));
        chkOFTodosEmailsFornecedor.setFont(new Font("Dialog", 0, 11));
        chkOFTodosEmailsFornecedor.setText("Enviar OF para todos os e-mails cadastrados para o fornecedor");
        chkOFTodosEmailsFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkBloquearCota.setBackground(new Color(250, 250, 250));
        chkBloquearCota.setFont(new Font("Dialog", 0, 11));
        chkBloquearCota.setText("Bloquear compra utilizando cota principal desvantajosa");
        chkBloquearCota.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearCota.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkBloquearCotaActionPerformed(evt);
            }
        });

        // Body layout: two columns of checkboxes side by side; below them the separator and the
        // delivery hour, signature and cargo fields; jButton1 under the left column. GroupLayout
        // needs each component in both the horizontal and the vertical group. A widget added to
        // only one of them makes layout fail when the panel is shown.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator2)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkCotaMensal)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(chkCotaPercentual)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(lbLimiteMes1)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtLimiteMes1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                                    .add(chkImportarRCMS)
                                    .add(chkCadGrupo)
                                    .add(chkBloquearMes)
                                    .add(chkBloquearRcms)
                                    .add(chkBloquearRcmsDataOF)
                                    .add(chkLiberaRcmsSemCotacao)
                                    .add(chkColorirGrade)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(chkUsaLimiteMes)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtLimiteMes, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE))
                                    .add(chkCotaAnual)
                                    .add(chkVerificarItensProcesso)
                                    .add(chkExigeIncorpGrupo)
                                    .add(chkUtilizarCondPgto)
                                    .add(ckModelo2OF)
                                    .add(ckRecibo)
                                    .add(chkPasep)
                                    .add(chkListagem)
                                    .add(chkCotaMensalPercentual)
                                    .add(chkLiberarOF)
                                    .add(chkOFTodosEmailsFornecedor)
                                    .add(chkBloquearCota))
                                .add(49, 49, 49)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel7)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtValorUfesp, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                    .add(chkBloquearFornecedor, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                    .add(chkEmailsLicitacao, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE)
                                    .add(chkEmailRcms, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(chkUtilizarQtdUFESP)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtQtdUFESP, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                    .add(chkDesabilitaExclusaoOf, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                    .add(chkMarcarSiops, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                    .add(chkVariasAssinaturas, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                    .add(chkVariasAssinatPedCompra, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE)
                                    .add(chkEntregaOf, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(GroupLayout.LEADING, chkExibirAvisoPenalidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, chkNaoVerificarDadosContrato, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, chkReservaDotacao, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE))
                                    .add(chkLegendaFicha, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                    .add(chkLegendaAnulações, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                    .add(chkLegendaExcluidas, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE)
                                    .add(chkLegendaNaoProvidenciada, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(GroupLayout.LEADING, chkLegendaAutorizada, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, chkLegendaLiquidacoes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, chkLegendaPagamentos, GroupLayout.PREFERRED_SIZE, 365, GroupLayout.PREFERRED_SIZE))
                                    .add(jLabel8)))
                            .add(chkImprimir, GroupLayout.PREFERRED_SIZE, 385, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel3)
                                    .add(jLabel4)
                                    .add(jLabel5))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtCargo)
                                    .add(txtHrEntrega)
                                    .add(GroupLayout.TRAILING, txtAssinatura, GroupLayout.PREFERRED_SIZE, 341, GroupLayout.PREFERRED_SIZE))))
                        .add(188, 211, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jButton1)
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Rows pair a left-column box with a right-column box in parallel groups, for example
        // chkCotaAnual with chkBloquearFornecedor. Moving a box therefore means editing this group
        // as well as the horizontal one.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkCotaMensal))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(chkEmailRcms)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkCotaAnual)
                    .add(chkBloquearFornecedor))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkCotaMensalPercentual)
                    .add(chkEmailsLicitacao))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(chkCotaPercentual)
                        .add(lbLimiteMes1)
                        .add(txtLimiteMes1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(chkUtilizarQtdUFESP)
                        .add(txtQtdUFESP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkImprimir)
                    .add(chkDesabilitaExclusaoOf))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkImportarRCMS)
                    .add(chkMarcarSiops))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkCadGrupo)
                    .add(chkVariasAssinaturas))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkBloquearMes)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkBloquearRcms)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkBloquearRcmsDataOF)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLiberaRcmsSemCotacao)
                        .add(11, 11, 11)
                        .add(chkColorirGrade)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(chkUsaLimiteMes)
                            .add(txtLimiteMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(4, 4, 4)
                        .add(chkVerificarItensProcesso)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkExigeIncorpGrupo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkUtilizarCondPgto)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ckModelo2OF)
                        .add(3, 3, 3)
                        .add(ckRecibo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkPasep)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkListagem)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLiberarOF)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkOFTodosEmailsFornecedor)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkBloquearCota)
                        .addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE)
                        .add(jButton1)
                        .add(18, 18, 18))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkVariasAssinatPedCompra)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(chkEntregaOf)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkExibirAvisoPenalidade)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtValorUfesp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkNaoVerificarDadosContrato)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkReservaDotacao)
                        .add(18, 18, 18)
                        .add(jLabel8)
                        .add(4, 4, 4)
                        .add(chkLegendaFicha)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLegendaAnulações)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLegendaExcluidas)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(chkLegendaNaoProvidenciada)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLegendaAutorizada)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLegendaLiquidacoes)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkLegendaPagamentos)
                        .add(60, 60, 60)))
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtHrEntrega, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtAssinatura, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCargo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .add(29, 29, 29))
        );

        // Added here, before Cadastro's constructor appends the e-mail tab, so Parametros is the
        // first tab.
        jTabbedPane1.addTab("Parametros", pnlCorpo);

        jPanel5.add(jTabbedPane1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel5, BorderLayout.CENTER);

        // pack() fixes the dialog size; the constructor reads it through getSize() to centre the
        // window.
        pack();
    }

    /**
     * Same sequence as eventoF6; keep the two in step when the confirm behaviour changes.
     */
    private void jButton2ActionPerformed(ActionEvent evt)
    {
        if (!validar()) return;
        salvar();
        dispose();
    }

    /**
     * Discards all edits: nothing is written and Global keeps its values.
     */
    private void jButton3ActionPerformed(ActionEvent evt)
    {
        dispose();

    }

    /**
     * Runs on every click, whether it ticks or unticks the box. Both cases clear annual and
     * monthly percentage, so after any click here at most this box is set among the three.
     * Example: annual ticked, then monthly ticked gives monthly on and annual off.
     */
    private void chkCotaMensalActionPerformed(ActionEvent evt)
    {
        chkCotaAnual.setSelected(false);
        chkCotaMensalPercentual.setSelected(false);
    }

    /**
     * Same rule as the monthly handler: any click on annual clears monthly and monthly percentage.
     */
    private void chkCotaAnualActionPerformed(ActionEvent evt)
    {
        chkCotaMensal.setSelected(false);
        chkCotaMensalPercentual.setSelected(false);
    }

    /**
     * Caps the text at 150 characters when focus leaves the field. Example: 160 characters typed
     * shows an alert, then substring(0, 150) keeps the first 150 and drops the last 10. Text of
     * 150 characters or fewer is left alone.
     */
    private void txtHrEntregaFocusLost(FocusEvent evt)
    {
        if(txtHrEntrega.getText().length() > 150){
            Util.mensagemAlerta("O tamanho do campo não pode exceder 150 caracteres.");
            txtHrEntrega.setText(txtHrEntrega.getText().substring(0, 150));
        }
    }

    /**
     * Empty handlers registered in initComponents; events on these widgets do nothing beyond
     * Swing's own toggling or focus change.
     */
    private void chkCadGrupoMouseClicked(MouseEvent evt) {}

    private void txtAssinaturaFocusLost(FocusEvent evt) {}

    private void chkBloquearMesMouseClicked(MouseEvent evt) {}

    private void txtCargoFocusLost(FocusEvent evt) {}

    private void chkBloquearRcmsMouseClicked(MouseEvent evt)
    {

    }

    private void chkBloquearRcmsDataOFMouseClicked(MouseEvent evt) {}

    private void chkLiberaRcmsSemCotacaoMouseClicked(MouseEvent evt) {}

    private void chkUsaLimiteMesMouseClicked(MouseEvent evt) {}

    /**
     * Ticking shows the limit field. Unticking hides it and blanks its text, so a hidden limit
     * does not carry over into Global.vlLimiteMes on save.
     */
    private void chkUsaLimiteMesActionPerformed(ActionEvent evt) {
        if(chkUsaLimiteMes.isSelected()) txtLimiteMes.setVisible(true);
        else{
            txtLimiteMes.setVisible(false);
            txtLimiteMes.setText("");
        }
    }

    private void txtLimiteMesFocusLost(FocusEvent evt){}

    private void chkColorirGradeMouseClicked(MouseEvent evt){}

    private void chkColorirGradeActionPerformed(ActionEvent evt){}

    // copia estoque e unidade dos usuários do exercício anterior para o exercício atual
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Shows the working exercise before the copy, because the copy always reads
        // Global.exercicio - 1 and writes Global.exercicio. Answering no leaves the table
        // unchanged.
        boolean resp = Util.confirmado("Você está usando o exercicio de " + Global.exercicio + ". Deseja continuar?");

        if (resp) {

        int id_usuario = 0;
        int id_estoque = 0;
        int id_exercicio = Global.exercicio;
        String id_unidade = "";
        EddyDataSource.Query qry;

        // Reads every user row of the previous exercise in user order. With working exercise N,
        // rows with ID_EXERCICIO = N-1 are the source, and each is inserted into or updated in N.
        String sql = " SELECT * FROM ADMINISTRACAO_USUARIO WHERE ID_EXERCICIO = " + (Global.exercicio - 1) + " ORDER BY ID_USUARIO";
        // Each statement is printed to standard output before it runs.
        System.out.println("LOCALIZA TODOS = " + sql);
        qry = acesso.newQuery(sql);
        while (qry.next()) {

            id_usuario = qry.getInt("ID_USUARIO");
            id_estoque = qry.getInt("ID_ESTOQUE");
            // The unit id is read as a string through Util.extrairStr; an empty result is written
            // below as SQL null rather than as a quoted empty string.
            id_unidade = Util.extrairStr(qry.getString("ID_UNIDADE"));

            // Per user, checks whether the current exercise already has a row, to choose between
            // INSERT and UPDATE.
            String sql1 = " SELECT * FROM ADMINISTRACAO_USUARIO  WHERE ID_USUARIO = " + id_usuario + " AND ID_EXERCICIO = " + id_exercicio;
            System.out.println("JA TEM NO EXERCICIO = " + sql1);
            EddyDataSource.Query qry1 = acesso.newQuery(sql1);
            // No row yet: inserts the user with the previous exercise's stock and unit under the
            // current exercise.
            if (!qry1.next()) {
                if (id_unidade.equals("")) {
                    String insert = " INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_ESTOQUE, ID_EXERCICIO, ID_UNIDADE) VALUES ( " + id_usuario + ", " + id_estoque + ", " + id_exercicio + ", null)";
                    System.out.println("INSERT = " + insert);
                    acesso.executarSQLbd(insert);
                } else {
                    String insert = " INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_ESTOQUE, ID_EXERCICIO, ID_UNIDADE) VALUES ( " + id_usuario + ", " + id_estoque + ", " + id_exercicio + ", " + Util.quotarStr(id_unidade) + ")";
                    System.out.println("INSERT = " + insert);
                    acesso.executarSQLbd(insert);
                }
            } else {
                // Row exists: overwrites its stock and unit with the previous exercise's values.
                // Running the copy again gives the same result as long as the source rows are
                // unchanged.
                if(id_unidade.equals("")) {
                    String update = "UPDATE ADMINISTRACAO_USUARIO SET ID_ESTOQUE = " + id_estoque + ", ID_UNIDADE = null WHERE ID_USUARIO = " + id_usuario + " AND ID_EXERCICIO = " + id_exercicio;
                    System.out.println("UPDATE = " + update);
                    acesso.executarSQLbd(update);
                } else {
                    String update = "UPDATE ADMINISTRACAO_USUARIO SET ID_ESTOQUE = " + id_estoque + ", ID_UNIDADE = " + Util.quotarStr(id_unidade) + " WHERE ID_USUARIO = " + id_usuario + " AND ID_EXERCICIO = " + id_exercicio;
                    System.out.println("UPDATE = " + update);
                    acesso.executarSQLbd(update);
                }
            }
        }

            // Shown once after the loop, including when the previous exercise had no user rows and
            // nothing was copied.
            Util.mensagemAlerta("Finalizado com sucesso!");

        }

    }

    /**
     * Any click on the monthly-percentage box clears monthly and ticks annual, even when the click
     * unticks this box. Example: ticking it gives annual on and monthly off. A later click on
     * annual runs chkCotaAnualActionPerformed and clears this box again.
     */
    private void chkCotaMensalPercentualActionPerformed(ActionEvent evt) {
        chkCotaMensal.setSelected(false);
        chkCotaAnual.setSelected(true);

    }

    /**
     * Empty action handler; ticking the box changes only its own state.
     */
    private void chkVerificarItensProcessoActionPerformed(ActionEvent evt) {
    }

    private void chkExigeIncorpGrupoMouseClicked(MouseEvent evt) {}

    private void chkExigeIncorpGrupoActionPerformed(ActionEvent evt) {}

    /**
     * Applies on clicks the same rule the constructor applies at load: the receipt box is enabled
     * only under the second OF model and loses its tick when that model is turned off.
     */
    private void ckModelo2OFMouseClicked(MouseEvent evt) {
        if(ckModelo2OF.isSelected()){
            ckRecibo.setEnabled(true);
        }else{
            ckRecibo.setEnabled(false);
            ckRecibo.setSelected(false);
        }
    }

    private void chkEmailsLicitacaoActionPerformed(ActionEvent evt) {
    }

    /**
     * Ticking enables the quantity field and shows an information message. Unticking disables and
     * empties it, which also lets validar pass while the box is off.
     */
    private void chkUtilizarQtdUFESPActionPerformed(ActionEvent evt) {
            if (chkUtilizarQtdUFESP.isSelected()) {
                txtQtdUFESP.setEnabled(chkUtilizarQtdUFESP.isSelected());
                Util.mensagemInformacao("Este pârametro ativa o relatório de (OF por UFESP).\nAdicione o valor da UFESP e faça logoff no sistema para o pârametro funcionar.");
            } else {
                txtQtdUFESP.setEnabled(chkUtilizarQtdUFESP.isSelected());
                txtQtdUFESP.setText("");
            }
    }

    /**
     * The handlers from here on are empty; initComponents registers listeners that call them, so
     * they must keep their signatures while those listeners exist.
     */
    private void txtQtdUFESPFocusLost(FocusEvent evt) {}

    private void txtValorUfespFocusLost(FocusEvent evt) {}

    private void chkEntregaOfActionPerformed(ActionEvent evt) {}

    private void chkNaoVerificarDadosContratoActionPerformed(ActionEvent evt) {}

    private void chkExibirAvisoPenalidadeActionPerformed(ActionEvent evt) {}

    private void chkReservaDotacaoActionPerformed(ActionEvent evt) {}

    private void chkLegendaPagamentosActionPerformed(ActionEvent evt) {}

    private void chkLegendaLiquidacoesActionPerformed(ActionEvent evt) {}

    private void chkLegendaAutorizadaActionPerformed(ActionEvent evt) {}

    private void chkLegendaNaoProvidenciadaActionPerformed(ActionEvent evt) {}

    private void chkBloquearCotaActionPerformed(ActionEvent evt) {}

    /**
     * Widget fields, assigned only in initComponents; the constructor and the handlers use them
     * after that call.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JCheckBox ckModelo2OF;
    /**
     * Its enabled state and tick are tied to ckModelo2OF by the constructor and
     * ckModelo2OFMouseClicked.
     */
    private JCheckBox ckRecibo;
    private JCheckBox chkBloquearCota;
    private JCheckBox chkBloquearFornecedor;
    private JCheckBox chkBloquearMes;
    private JCheckBox chkBloquearRcms;
    private JCheckBox chkBloquearRcmsDataOF;
    private JCheckBox chkCadGrupo;
    private JCheckBox chkColorirGrade;
    /**
     * Annual cota box; the three cota action handlers can tick or untick it.
     */
    private JCheckBox chkCotaAnual;
    private JCheckBox chkCotaMensal;
    private JCheckBox chkCotaMensalPercentual;
    private JCheckBox chkCotaPercentual;
    private JCheckBox chkDesabilitaExclusaoOf;
    private JCheckBox chkEmailRcms;
    private JCheckBox chkEmailsLicitacao;
    private JCheckBox chkEntregaOf;
    private JCheckBox chkExibirAvisoPenalidade;
    private JCheckBox chkExigeIncorpGrupo;
    private JCheckBox chkImportarRCMS;
    private JCheckBox chkImprimir;
    private JCheckBox chkLegendaAnulações;
    private JCheckBox chkLegendaAutorizada;
    private JCheckBox chkLegendaExcluidas;
    private JCheckBox chkLegendaFicha;
    private JCheckBox chkLegendaLiquidacoes;
    private JCheckBox chkLegendaNaoProvidenciada;
    private JCheckBox chkLegendaPagamentos;
    private JCheckBox chkLiberaRcmsSemCotacao;
    private JCheckBox chkLiberarOF;
    private JCheckBox chkListagem;
    private JCheckBox chkMarcarSiops;
    private JCheckBox chkNaoVerificarDadosContrato;
    private JCheckBox chkOFTodosEmailsFornecedor;
    private JCheckBox chkPasep;
    private JCheckBox chkReservaDotacao;
    private JCheckBox chkUsaLimiteMes;
    private JCheckBox chkUtilizarCondPgto;
    private JCheckBox chkUtilizarQtdUFESP;
    private JCheckBox chkVariasAssinatPedCompra;
    private JCheckBox chkVariasAssinaturas;
    private JCheckBox chkVerificarItensProcesso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    /**
     * Holds the Parametros tab built in initComponents and the e-mail tab appended by Cadastro's
     * constructor.
     */
    private JTabbedPane jTabbedPane1;
    private JLabel lbLimiteMes1;
    /**
     * Body panel shown as the Parametros tab and handed to Cadastro through setRoot.
     */
    private JPanel pnlCorpo;
    private JTextField txtAssinatura;
    private JTextField txtCargo;
    private JTextField txtHrEntrega;
    /**
     * Monthly limit; its visibility follows chkUsaLimiteMes, and it is blanked when that box is
     * off.
     */
    private EddyNumericField txtLimiteMes;
    private EddyNumericField txtLimiteMes1;
    /**
     * UFESP quantity; enabled only with chkUtilizarQtdUFESP ticked, and required by validar in
     * that case.
     */
    private EddyNumericField txtQtdUFESP;
    /**
     * UFESP value; always editable, and copied to Global.valorUfesp after a successful save.
     */
    private EddyNumericField txtValorUfesp;
}
