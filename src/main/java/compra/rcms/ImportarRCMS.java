/*
 * Turns authorised, not yet settled RCMS requisitions of the current órgão and exercício into
 * COMPRA and COMPRA_ITEM rows, from a Swing panel. The user picks one RCMS in the combo, types its
 * code, or types a lote number. preencherTabelaPrincipal then fills the upper grid with one row
 * per winning fornecedor and RCMS, and keeps the fornecedor ids in the parallel list
 * chaveFornecedor; selecting a row loads its winning items into the lower grid. The Importar
 * button runs importar: it asks for prazos in lote mode and for a date, checks the date, the ata
 * balance, contracts and fornecedor authorisation, then inserts a compra with its items for each
 * marked row and marks the RCMS as settled. The grid rows, chaveFornecedor and ultimaSelecao are
 * shared state that the fill and clear methods reset together.
 */
package compra.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import compra.DlgData;
import compra.Global;

import comum.Funcao;
import comum.compra.DlgSelecionaLotes;
import comum.compra.DlgSelecionarPrazo;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * fechar removes the panel from whatever container holds it and then runs the callback given to
 * the constructor, so the caller decides what to show next.
 */
public class ImportarRCMS extends HotkeyPanel {

    /**
     * Database access used by every query, key generator and insert in this panel, and passed on
     * to the dialogs it opens.
     */
    private final Acesso acesso;
    private EddyTableModel eddyModelPrincipal;
    /**
     * Set true while txtCodRcmsKeyReleased selects a combo item by code. If that selection fires
     * txtRcmsActionPerformed, the flag makes it skip its own reload, and txtCodRcmsKeyReleased
     * then fills or clears the grids itself.
     */
    private boolean mudando_valor = false;
    private EddyTableModel eddyModelItem;
    /**
     * Fornecedor id of each upper-grid row, at the same index as the row in eddyModelPrincipal. It
     * is filled only in preencherTabelaPrincipal and read by index in preencherTabelaItens and
     * importar, so it must be cleared whenever the grid is cleared or refilled.
     */
    private final ArrayList chaveFornecedor = new ArrayList();
    /**
     * Run by fechar after the panel is removed; a null callback is skipped.
     */
    private final Callback callback;
    /**
     * Editor component for the Importar checkbox column (model index 5) of the upper grid.
     */
    private final JCheckBox chkImportar = new JCheckBox();
    /**
     * Passed to Funcao.alterarCadastroFornecedor when the user chooses to authorise a fornecedor
     * during importar.
     */
    private final String login;
    /**
     * Set only by the prazo dialog in lote mode and cleared at the start of each import. Both values
     * must be non-null to override the RCMS prazo.
     */
    Integer prazo_entrega_gerado;
    Integer prazo_pagto_gerado;
    /**
     * Model index of the upper-grid row whose items tblItem shows, or -1 for none.
     * tblPrincipalMouseClicked compares against it to avoid reloading the same row. Every refill
     * or clear of the grid resets it.
     */
    private int ultimaSelecao = -1;
    private JButton btnCancelar;
    private JButton btnFiltrar;
    private JButton btnIncluir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JRadioButton radioLote;
    private JRadioButton radioRCMS;
    private JScrollPane scrlPrincipal;
    private JTable tblItem;
    private JTable tblPrincipal;
    private EddyNumericField txtCodRcms;
    private EddyNumericField txtLote;
    private JComboBox txtRcms;

    /**
     * initComponents must run first because the table setup and preencherRCMS use tblPrincipal,
     * tblItem and txtRcms, which it creates. setSelectedIndex(-1) at the end clears any selection
     * the combo took while items were added, so the panel opens with no RCMS chosen and empty
     * grids.
     */
    public ImportarRCMS(Acesso acesso, Callback callback, String login) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.login = login;

        iniciarTabelaPrincipal();
        iniciarTabelaItens();
        preencherRCMS();
        txtRcms.setSelectedIndex(-1);
    }

    /**
     * Rejects a compra date earlier than the last compra date that Funcao.getUltimaDataCompra
     * returns for this órgão and exercício. A null result means there is no earlier compra, and
     * any date passes. The comparison is strict: a typed date equal to the last date passes, and a
     * typed date one day earlier shows the warning and returns false.
     */
    private boolean verificarDatas(String data_) {
        String tmp = Funcao.getUltimaDataCompra(acesso, Global.Orgao.id, Global.exercicio);
        Date data = Util.parseBrStrToDate(data_);
        if (tmp == null) {
            return true;
        }
        Date ultima_data = Util.parseBrStrToDate(tmp);
        if (ultima_data.getTime() > data.getTime()) {
            JOptionPane.showMessageDialog(
                    null,
                    "Data inferior à úatima data de compra: " + Util.parseSqlToBrDate(ultima_data),
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mutable holder that lets the anonymous DlgData.Callback hand the chosen date back to
     * importar, since that class can only capture a final local. data stays null when the dialog
     * is cancelled or the typed text is not a valid date.
     */
    private class Data {

        public String data;
    }

    /**
     * Runs in three stages. The dialogs collect prazos and a date. A first pass over the marked
     * rows only validates (grid not empty, date order, ata balance, contracts, fornecedor
     * authorisation), and any failure returns before anything is written. A second pass then
     * inserts, for each marked row, the compra, its items and the RCMS updates.
     */
    private void importar() {
        final Data cdata = new Data();
        // Used only to stamp DATA_EFETIVACAO_COMPRA with the current moment; the compra DATA
        // itself comes from the date dialog.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DlgData.Callback callback_compra = new DlgData.Callback() {

            @Override
            public void acao(String data) {
                // An invalid date leaves cdata.data null, so importar stops right after the
                // dialog, just as it does on cancel.
                if (!Util.isDate(data)) {
                    Util.erro("Data digitada inválida!", "");
                    return;
                }
                cdata.data = data;
            }
        };
        /**
         * rotina para carregar prazos
         */
        prazo_entrega_gerado = null;
        // Both prazos are reset on every call so that a choice made in an earlier lote import
        // cannot carry over into an RCMS-mode import.
        prazo_pagto_gerado = null;
        // Only lote mode asks for prazos. In RCMS mode both fields stay null, and each compra
        // keeps the ID_PRAZO and PREVISAOPAG of its own RCMS.
        if (radioLote.isSelected()) {
            DlgSelecionarPrazo dlg = new DlgSelecionarPrazo((Window) getTopLevelAncestor(), acesso, Global.Orgao.id, null, new DlgSelecionarPrazo.Callback() {

                @Override
                public void setPrazo(Integer id_prazo_entrega, Integer prazo_pagto) {
                    prazo_entrega_gerado = id_prazo_entrega;
                    prazo_pagto_gerado = prazo_pagto;
                }

            }, null, false);
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
        }
        // cdata.data is read right after this dialog's setVisible returns, so the code relies on
        // the callback having run by then.
        DlgData dlg = new DlgData(acesso, "Data da(s) OF(s) a gerar.", callback_compra);
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
        // Cancelled: no date, nothing to import.
        if (cdata.data == null) {
            return;
        }

        // The empty-grid check comes only after both dialogs, so with nothing listed the user
        // still sees the prazo and date dialogs first.
        if (eddyModelPrincipal.getRowCount() == 0) {
            Util.mensagemAlerta("Selecione a(s) RCMS(s)!");
            return;
        }

        if (!verificarDatas(cdata.data)) {
            return;
        }

        // verificarSaldoItens moves the grid selection and reloads tblItem for each marked row, so
        // afterwards the item grid shows the last marked row.
        if (!verificarSaldoItens()) {
            return;
        }

        // Validation pass with no writes. One expired contract, or one fornecedor the user
        // declines to authorise, aborts the whole import before any compra exists.
        for (int i = 0; i < eddyModelPrincipal.getRowCount(); i++) {
            // Column 5 is the Importar checkbox; its value is turned to text and parsed, so only a
            // value whose text is "true" counts as marked.
            final boolean importar = Boolean.parseBoolean(Util.extrairStr(eddyModelPrincipal.getValueAt(i, 5)));
            if (importar) {
                // Column 1 of the grid model holds the RCMS id.
                int id_rcms = Util.extrairInteiro(eddyModelPrincipal.getValueAt(i, 1));
                // verificar se possui contrato e se está vencido
                String idContrato = Funcao.getIdContratoRcms(acesso.novaTransacao(), Global.Orgao.id,
                        Global.exercicio, id_rcms);

                // A contract blocks the import only when the RCMS has one and
                // Funcao.isContratoNaoVencido reports it not in force on the chosen compra date.
                if ((idContrato != null)
                        && (!Funcao.isContratoNaoVencido(acesso, Util.parseBrStrToDate(cdata.data),
                        idContrato, Global.Orgao.id))) {
                    Util.mensagemAlerta("Contrato vencido!\nRCMS: " + id_rcms + "\nContrato: " + idContrato);
                    return;
                }

                // verificar se todos os fornecedores desta RCMS estão autorizados
                String sql = "select distinct F.ID_FORNECEDOR, FF.NOME from RCMS_FORNECE_ITEM F\n"
                        + "inner join FORNECEDOR FF on FF.ID_FORNECEDOR = F.ID_FORNECEDOR and\n"
                        + "     FF.ID_ORGAO = F.ID_ORGAO\n"
                        + "where F.ID_RCMS = " + id_rcms + " and F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " and F.ID_EXERCICIO = " + Global.exercicio + " and F.VENCEDOR = 'S'";
                // Checks every distinct winning fornecedor of the RCMS, not only the fornecedor of
                // this grid row.
                Vector<Object[]> fornecedores = acesso.getVector(sql);
                for (Object[] obj : fornecedores) {
                    String nome = Util.extrairStr(obj[1]);
                    int id_fornecedor = Util.extrairInteiro(obj[0]);
                    // The check is repeated after each alterarCadastroFornecedor, so the user is
                    // asked again until the fornecedor is reported authorised. Answering no ends
                    // the whole import.
                    while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id)) {
                        if (!Util.confirmado("O fornecedor '" + nome + "' não foi autorizado! Deseja autorizá-lo agora?")) {
                            Util.mensagemAlerta("Todos os fornecedores da RCMS devem estar autorizados antes da importação!");
                            return;
                        }
                        Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), login);
                    }
                }
            }
        }
        // para exibir os serviços da Ata
        List<String> descricoes_servicos = new ArrayList<String>();
        // Write pass. descricoes_servicos is declared outside this loop, so it collects the item
        // descriptions of every row handled so far and is passed whole to each DlgSelecionaLotes.
        for (int i = 0; i < eddyModelPrincipal.getRowCount(); i++) {
            final boolean importar = Boolean.parseBoolean(Util.extrairStr(eddyModelPrincipal.getValueAt(i, 5)));
            if (importar) {
                int id_rcms = Util.extrairInteiro(eddyModelPrincipal.getValueAt(i, 1));

                // Groups the winning items down to one row per fornecedor with the RCMS header
                // fields. Only the first row, c, is used below for the header columns, by index: 0
                // ficha, 1 subelemento, 2 modalidade, 4 adiantamento, 5 convênio, 7 reforço, 8
                // tipo, 9 to 12 contrato, processo, licitação and ata, 14 prazo, 15 previsão de
                // pagamento, 16 desconto, 17 MEM, 18 PCA.
                String sql_rcms = "SELECT RCMS.ID_FICHA, RCMS.ID_SUBELEMENTO, \n"
                        + "RCMS.ID_MODALIDADE, F.ID_FORNECEDOR, RCMS.ADIANTAMENTO, \n"
                        + "RCMS.ID_CONVENIO, F.NOME, RCMS.REFORCO, RCMS.TIPO_RCMS, RCMS.ID_CONTRATO, \n"
                        + "RCMS.ID_PROCESSO, RCMS.ID_LICITACAO, RCMS.ATA_REGISTRO, RCMS.ID_RCMS, \n"
                        + "RCMS.ID_PRAZO, RCMS.PREVISAOPAG, RCMS.VL_DESCONTO,RCMS.MEM,RCMS.PCA \n"
                        + "FROM RCMS_FORNECE_ITEM R \n"
                        + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR         "
                        + "AND F.ID_ORGAO = R.ID_ORGAO \n"
                        + "    INNER JOIN RCMS ON RCMS.ID_RCMS = R.ID_RCMS         "
                        + "AND RCMS.ID_ORGAO = R.ID_ORGAO         "
                        + "AND RCMS.ID_EXERCICIO = R.ID_EXERCICIO \n"
                        + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "    AND R.VENCEDOR = 'S' "
                        + "and R.ID_RCMS = " + id_rcms + "\n"
                        + "GROUP BY RCMS.ID_FICHA, RCMS.ID_SUBELEMENTO, \n"
                        + "RCMS.ID_MODALIDADE, F.ID_FORNECEDOR, RCMS.ADIANTAMENTO, \n"
                        + "RCMS.ID_CONVENIO, F.NOME, RCMS.REFORCO, RCMS.TIPO_RCMS, \n"
                        + "RCMS.ID_CONTRATO, RCMS.ID_PROCESSO, RCMS.ID_LICITACAO, \n"
                        + "RCMS.ATA_REGISTRO, RCMS.ID_RCMS, RCMS.ID_PRAZO, \n"
                        + "RCMS.PREVISAOPAG, RCMS.VL_DESCONTO,RCMS.MEM,RCMS.PCA";
                Vector vCompras = acesso.getVector(sql_rcms);
                // The grid row was built from the winning items of this same RCMS, so at least one
                // row is expected here; when several fornecedores win, the first returned row
                // supplies the header fields.
                Object[] c = (Object[]) vCompras.get(0);
                // Verificar pertencência
                String sql = "select ID_SUBELEMENTO from RCMS "
                        + "where ID_RCMS = " + id_rcms + " "
                        + "and ID_EXERCICIO = " + Global.exercicio + " "
                        + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                // The sub-element check runs only when the RCMS has a subelemento and at least one
                // item has an estoque. The first such estoque is then used to test every material
                // of the RCMS.
                Object subelemento = ((Object[]) acesso.getVector(sql).get(0))[0];

                if (subelemento != null) {
                    int id_subelemento = Util.extrairInteiro(subelemento);
                    sql = "select first 1 ID_ESTOQUE FROM RCMS_ITEM "
                            + "WHERE ID_RCMS = " + id_rcms + " AND ID_EXERCICIO = " + Global.exercicio + " "
                            + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                            + "AND ID_ESTOQUE IS NOT NULL";
                    Vector<Object[]> vestoque = acesso.getVector(sql);
                    if (!vestoque.isEmpty()) {
                        int id_estoque = Util.extrairInteiro(vestoque.get(0)[0]);
                        sql = "select ID_MATERIAL from RCMS_ITEM "
                                + "where ID_RCMS = " + id_rcms + " "
                                + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                                + "and ID_EXERCICIO = " + Global.exercicio;
                        Vector<Object[]> v = acesso.getVector(sql);
                        boolean todosDoSubelemento = true;
                        for (Object[] lin : v) {
                            String id_material = Util.extrairStr(lin[0]);
                            if (id_material.length() > 0) {
                                boolean doSubelemento;
                                // Before 2013 each material is tested against the subelemento id
                                // directly. From 2013 on, the test uses the despesa code that
                                // getDespesa derives from the subelemento.
                                if (Global.exercicio < 2013) {
                                    doSubelemento = Funcao.isMaterialSubelemento(acesso, id_estoque, id_material, id_subelemento);
                                } else {
                                    String id_despesa = getDespesa(id_subelemento);
                                    doSubelemento = Funcao.isMaterialSubelemento2013(acesso.novaTransacao(), id_estoque, id_material, id_despesa);
                                }
                                // The &= keeps testing every material, and a single material
                                // outside the subelemento is enough to skip the RCMS.
                                todosDoSubelemento &= doSubelemento;
                            }
                        }
                        if (!todosDoSubelemento) {
                            Util.mensagemAlerta("A RCMS " + id_rcms + " possui item(ns) que não pertence(m) ao seu sub-elemento!"
                                    + " Importação desta RCMS cancelada.");
                            // Skips only this RCMS. Rows already written stay, later marked rows
                            // still import, and the final success message is still shown.
                            continue;
                        }
                    }
                }

                // The real compra key is generated here, per row. The O. F. column only showed a
                // forecast made when the grid was filled, and the two can differ.
                int chaveCompra = acesso.gerarChave("COMPRA", "ID_COMPRA", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
                String data = Util.parseSqlDate(cdata.data);

                String id_contrato = Util.parseSqlStr(c[9]);
                String id_processo = Util.parseSqlStr(c[10]);
                String id_licitacao = Util.parseSqlStr(c[11]);
                String ata_registro = Util.parseSqlStr(c[12]);

                // A null prazo becomes the SQL literal null; the other nullable header values go
                // through Util.parseSqlStr.
                String id_prazo = c[14] == null ? "null" : Util.extrairStr(c[14]);
                String pag = Util.parseSqlStr(c[15]);

                // The fornecedor comes from chaveFornecedor at the same index i as the grid row,
                // so this compra only takes that fornecedor's winning items.
                String id_fornecedor = Util.extrairStr(chaveFornecedor.get(i));

                // VL_UNITARIO is selected as NULL because the unit value is computed in Java below
                // from VALOR and QUANTIDADE.
                String sql_itens_rcms = "SELECT I.QUANTIDADE, I.UNIDADE, I.DESCRICAO, NULL AS VL_UNITARIO, \n"
                        + "FI.VALOR, I.ID_MATERIAL, I.ID_ESTOQUE \n"
                        + "FROM RCMS_FORNECE_ITEM FI \n"
                        + "    INNER JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS \n"
                        + "WHERE FI.ID_RCMS = " + id_rcms + "\n"
                        + "    AND FI.ID_FORNECEDOR = " + id_fornecedor + "\n"
                        + "    AND FI.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "    AND FI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND FI.VENCEDOR = 'S'";
                double vl_desconto = Util.extrairDouble(c[16]);
                String mem = Util.quotarStr(Util.extrairStr(c[17]));
                String pca = Util.quotarStr(Util.extrairStr(c[18]));
                // When both lote prazos were chosen they replace the RCMS ID_PRAZO and
                // PREVISAOPAG. If either is null, both RCMS values are used. EXCLUIDA is written
                // as 'N' and AUDESP_PROCESSO as 'S' on every compra, and OPERADOR comes from
                // Global.Usuario.login.
                sql = "INSERT INTO COMPRA "
                        + "(ID_COMPRA, TIPO_COMPRA, ID_FICHA, ID_SUBELEMENTO, ID_MODALIDADE, ID_FORNECEDOR, ID_ORGAO, ID_EXERCICIO, DATA, "
                        + "ID_RCMS, ADIANTAMENTO, ID_CONVENIO, EXCLUIDA, REFORCO, ID_CONTRATO, ID_PROCESSO, ID_LICITACAO, OPERADOR, "
                        + "ATA_REGISTRO, DATA_EFETIVACAO_COMPRA, AUDESP_PROCESSO, ID_PRAZO, PREV_PGTO, VL_DESCONTO,MEM,PCA) VALUES ("
                        + chaveCompra + ", " + Util.quotarStr(c[8]) + ", " + c[0] + ", " + c[1] + ", " + c[2] + ", " + id_fornecedor + ", " + Util.quotarStr(Global.Orgao.id) + ", " + Global.exercicio + ", " + data
                        + ", " + id_rcms + ", " + Util.quotarStr(c[4]) + ", " + Util.parseSqlStr(c[5]) + ", 'N', "
                        + Util.quotarStr(c[7]) + ", " + id_contrato + ", " + id_processo + ", " + id_licitacao + ", " + Util.parseSqlStr(Global.Usuario.login) + ", "
                        + ata_registro + "," + Util.quotarStr(dateFormat.format(new java.util.Date())) + ", "
                        + "'S', "
                        + (prazo_entrega_gerado != null && prazo_pagto_gerado != null ? prazo_entrega_gerado + ", " + prazo_pagto_gerado : id_prazo + ", " + pag) + ","
                        + vl_desconto + ","
                        + mem + ","
                        + pca
                        + ")";
                // A failed compra insert stops the import at once; compras written for earlier
                // rows stay in place.
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar compra.", acesso.getUltimaMensagem());
                    return;
                }

                // Consultar se há serviços vinculados à Ata
                List<String> servicos_ata = new ArrayList<String>();
                // Ata services are looked up only when the ata text is not blank; otherwise
                // servicos_ata stays empty and lote selection cannot be triggered for this compra.
                if (!ata_registro.trim().isEmpty()) {
                    sql = "SELECT DISTINCT SERVICO \n"
                            + "FROM LICITACAO_ATAREGISTRO_ITEM \n"
                            + "WHERE ID_ATAREGISTRO = " + ata_registro + "\n"
                            + "    AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "    AND ID_MATERIAL IS NULL \n"
                            + "    AND SERVICO IS NOT NULL";
                    // Collects the distinct service descriptions of ata items that have no
                    // material.
                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    while (qry.next()) {
                        servicos_ata.add(qry.getString("SERVICO"));
                    }
                }

                // id_itens_compra holds only the keys of items whose insert succeeded; it goes to
                // DlgSelecionaLotes together with the compra key.
                boolean deve_selecionar_lotes = false;
                List<Integer> id_itens_compra = new ArrayList<Integer>();
                Vector vCompraItens = acesso.getMatrizPura(sql_itens_rcms);
                for (int j = 0; j < vCompraItens.size(); j++) {
                    Object[] it = (Object[]) vCompraItens.get(j);

                    // Item keys come from the Firebird generator GEN_ID_ITEMCOMPRA, while compra
                    // keys come from acesso.gerarChave.
                    int chaveItem = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_ITEMCOMPRA");
                    double vl = Util.extrairDouble(it[4]);
                    double qtd = Util.extrairDouble(it[0]);
                    double vl_unitario;
                    // The unit value is VALOR divided by QUANTIDADE, for example 150.00 / 3 =
                    // 50.00. A zero quantity writes 0.0 instead of the Infinity or NaN that double
                    // division would give.
                    if (qtd != 0) {
                        vl_unitario = vl / qtd;
                    } else {
                        vl_unitario = 0.0;
                    }

                    String id_material;
                    // A blank material or estoque is written as an unquoted NULL. A material is
                    // quoted as text, while an estoque is written as a bare number.
                    if (Util.extrairStr(it[5]).length() == 0) {
                        id_material = "NULL";
                    } else {
                        id_material = Util.quotarStr(Util.extrairStr(it[5]));
                    }

                    String id_estoque;
                    if (Util.extrairStr(it[6]).length() == 0) {
                        id_estoque = "NULL";
                    } else {
                        id_estoque = Util.extrairStr(it[6]);
                    }

                    sql = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, "
                            + "QUANTIDADE, "
                            + "UNIDADE, "
                            + "DESCRICAO, "
                            + "VL_UNITARIO, "
                            + "VALOR, "
                            + "ID_MATERIAL, "
                            + "ID_ESTOQUE, "
                            + "ID_ORGAO, "
                            + "ID_EXERCICIO, "
                            + "ID_COMPRA) VALUES ("
                            + chaveItem + ", "
                            + it[0] + ", "
                            + Util.quotarStr(it[1]) + ", "
                            + Util.quotarStr(it[2]) + ", "
                            + vl_unitario + ", "
                            + vl + ", "
                            + id_material + ", "
                            + id_estoque + ", "
                            + Util.quotarStr(Global.Orgao.id) + ", "
                            + Global.exercicio + ", "
                            + chaveCompra + ")";

                    // A failed item insert only shows an error and moves on to the next item; its
                    // key is not added to id_itens_compra.
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao salvar item da compra.", acesso.getUltimaMensagem());
                    } else {
                        id_itens_compra.add(chaveItem);
                    }

                    String descricao_servico = Util.extrairStr(it[2]).trim();
                    // The description is collected even when the item insert failed.
                    descricoes_servicos.add(descricao_servico);
                    // Lote selection is triggered by the first item that has no material, has a
                    // non-blank description, and whose description is missing from the ata's
                    // service list, and only when the ata has services at all. For example, with
                    // ata services "A" and "B", a material-less item described "C" sets the flag.
                    if (!deve_selecionar_lotes
                            && !servicos_ata.isEmpty()
                            && id_material.equals("NULL")
                            && !descricao_servico.isEmpty()
                            && !servicos_ata.contains(descricao_servico)) {
                        deve_selecionar_lotes = true;
                    }
                }

                if (deve_selecionar_lotes) {
                    // The dialog receives the licitação, the modalidade from c[2], the new compra
                    // key, the inserted item keys, the fornecedor and every service description
                    // collected so far.
                    DlgSelecionaLotes dlg_seleciona = new DlgSelecionaLotes(
                            acesso,
                            Global.Orgao.id,
                            Global.exercicio,
                            id_licitacao,
                            Util.extrairInteiro(c[2]),
                            chaveCompra,
                            id_itens_compra,
                            Util.extrairInteiro(id_fornecedor),
                            descricoes_servicos);

                    // Widened to this panel's width while keeping the dialog's own height.
                    dlg_seleciona.setSize(getWidth(), dlg_seleciona.getHeight());
                    dlg_seleciona.setLocationRelativeTo(null);
                    dlg_seleciona.setVisible(true);
                }

                /**
                 * atualizar rcms alterando prazo no caso da escolhido no lote
                 */
                sql = "UPDATE RCMS SET BAIXA = 'S'"
                        + ((prazo_entrega_gerado != null && prazo_pagto_gerado != null) ? ", ID_PRAZO = " + prazo_entrega_gerado + "\n"
                        + ", PREVISAOPAG = " + prazo_pagto_gerado : "")
                        + " WHERE ID_RCMS = " + id_rcms + " AND ID_EXERCICIO = " + Global.exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                // BAIXA = 'S' takes the RCMS out of preencherRCMS and preencherTabelaPrincipal,
                // which list only BAIXA = 'N'. In lote mode the same update stores the chosen
                // prazos on the RCMS. A failure here is only reported, and the compra already
                // written stays.
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao baixar RCMS.", acesso.getUltimaMensagem());
                }
                // Links this fornecedor's winning RCMS items to the new compra; a failure is only
                // reported.
                sql = "UPDATE RCMS_FORNECE_ITEM SET"
                        + " ID_COMPRA = " + chaveCompra
                        + " WHERE ID_RCMS = " + id_rcms
                        + " AND ID_FORNECEDOR = " + id_fornecedor
                        + " AND ID_EXERCICIO = " + Global.exercicio
                        + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " AND VENCEDOR = 'S'";
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao vincular item da RCMS com a Ordem de Fornecimento.", acesso.getUltimaMensagem());
                }

            }
        }
        // Shown once at the end, even when some rows were skipped for their subelemento or some
        // item inserts failed.
        JOptionPane.showMessageDialog(this, "RCMS importada com sucesso!");
        // When a combo item is selected, that entry is removed and txtRcmsActionPerformed
        // refreshes the grid from the new combo state. Otherwise the lote field and both grids are
        // cleared.
        if (txtRcms.getSelectedIndex() != -1) {
            txtRcms.removeItemAt(txtRcms.getSelectedIndex());
            txtRcmsActionPerformed(null);
        } else {
            txtLote.setText("");
            eddyModelItem.clearRows(true);
            eddyModelPrincipal.clearRows(true);
        }
    }

    /**
     * Removes the panel first, then notifies the owner through the callback.
     */
    protected void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Lists only authorised RCMS that are not settled, not excluded and not blocked. The label
     * pads the id to five digits, so id 42 shows as "00042", followed by destino and prazo. The
     * CampoValor id keeps the raw id text, which preencherTabelaPrincipal uses in its query and
     * txtCodRcmsKeyReleased matches against.
     */
    private void preencherRCMS() {
        String sql = "SELECT R.ID_RCMS, D.NOME, R.PRAZO FROM RCMS R\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "WHERE R.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND R.AUTORIZADO = 'S' AND R.BAIXA = 'N' AND R.EXCLUIDA = 'N' and (R.BLOQUEADO = 'N' or R.BLOQUEADO is null)";
        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(Util.formatarDecimal("00000", Util.extrairInteiro(l[0])) + " - Destino: '" + l[1] + "', Prazo: '" + Util.extrairStr(l[2]) + "'", l[0].toString());
            txtRcms.addItem(cv);
        }
    }

    /**
     * Builds the seven upper-grid columns by model index: 0 forecast compra number, 1 RCMS, 2
     * fornecedor name, 3 net value, 4 date, 5 Importar checkbox, 6 hidden.
     */
    private void iniciarTabelaPrincipal() {
        eddyModelPrincipal = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("O. F.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModelPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("RCMS");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModelPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModelPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModelPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModelPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Importar");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.BOOLEAN);
        eddyModelPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        eddyModelPrincipal.addColumn(c);

        tblPrincipal.setModel(eddyModelPrincipal);
        // One width per model column, in the same order as the columns added above.
        int[] tamanhoColunas = {70, 70, 350, 100, 100, 30, 0};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // The Importar column uses the table's Boolean renderer so it draws as a checkbox;
            // every other column uses EddyTableCellRenderer.
            if (i == 5) {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        tblPrincipal.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(chkImportar));
        // Removing column 6 from the column model hides it from view while its data stays at model
        // index 6. This happens after the loop so that widths and renderers line up with all seven
        // model indices.
        tblPrincipal.removeColumn(tblPrincipal.getColumnModel().getColumn(6));
        // Runs while the grid is still empty, so no row is touched yet.
        aposPreencherGrid();
    }

    /**
     * Marks the Importar cell of every current row editable so the user can untick rows before
     * importing.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < eddyModelPrincipal.getRowCount(); i++) {
            eddyModelPrincipal.getCellAt(i, 5).setEditable(true);
        }
    }

    /**
     * Four item columns in the order preencherTabelaItens fills them: quantity, material code,
     * description and value. verificarSaldoItens reads columns 0 to 2 by these indices.
     */
    private void iniciarTabelaItens() {
        eddyModelItem = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Quantidade");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModelItem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Cód Material");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModelItem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModelItem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModelItem.addColumn(c);


        tblItem.setModel(eddyModelItem);
        int[] tamanhoColunas = {70, 50, 400, 100, 100};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Needs a selected row in tblPrincipal. The RCMS comes from grid column 1 and the fornecedor
     * from chaveFornecedor at the same index, and only that fornecedor's winning items are listed,
     * sorted by description.
     */
    private void preencherTabelaItens() {
        String id_rcms = Util.extrairStr(eddyModelPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1));
        String id_fornecedor = Util.extrairStr(chaveFornecedor.get(tblPrincipal.getSelectedRow()));

        String sql = "SELECT I.QUANTIDADE, I.DESCRICAO, FI.VALOR, I.ID_MATERIAL \n"
                + "FROM RCMS_FORNECE_ITEM FI\n"
                + "    INNER JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS\n"
                + "WHERE FI.ID_RCMS = " + id_rcms + "    AND FI.ID_FORNECEDOR = " + id_fornecedor + "    AND"
                + " FI.ID_EXERCICIO = " + Global.exercicio + "    AND FI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "    "
                + "AND FI.VENCEDOR = 'S'\n"
                + "ORDER BY I.DESCRICAO";
        Vector v = acesso.getMatrizPura(sql);
        eddyModelItem.clearRows(false);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            EddyTableModel.Row r = eddyModelItem.addRow(false);
            // The quantity is stored as text with four decimal places; verificarSaldoItens parses
            // this text back with Util.parseBrStrToDouble, so a format change here must match that
            // parsing.
            r.setCellData(0, Util.formatarDecimal("#,##0.0000", Util.extrairDouble(l[0])));
            // The material cell stays empty when the item has no material, and verificarSaldoItens
            // skips such rows.
            if (l != null && l[3] != null) {
                r.setCellData(1, l[3]);
            }
            r.setCellData(2, l[1]);
            r.setCellData(3, Util.parseSqlToBrFloat(l[2]));
        }
        // Rows were added with notification off, so a single table event refreshes the view here.
        eddyModelItem.fireTableDataChanged();
    }

    /**
     * Selects each marked grid row in turn, loads its items into tblItem with preencherTabelaItens
     * and checks them against the ata balance. Returns false on the first item whose requested
     * quantity cannot be covered, after warning the user.
     */
    private boolean verificarSaldoItens() {
        for (int b = 0; b < eddyModelPrincipal.getRowCount(); b++) {
            if (!Boolean.parseBoolean(Util.extrairStr(eddyModelPrincipal.getValueAt(b, 5)))) {
                continue;
            }
            // Selecting the row makes preencherTabelaItens load this row's items. Updating
            // ultimaSelecao keeps a later click on the same row from reloading it.
            tblPrincipal.setRowSelectionInterval(b, b);
            ultimaSelecao = b;
            preencherTabelaItens();
            String sql = "select ata_registro, id_processo from rcms where id_rcms = "
                    + Util.extrairStr(eddyModelPrincipal.getValueAt(b, 1)
                            + " and id_exercicio = "
                            + Global.exercicio + " and id_orgao = "
                            + Util.quotarStr(Global.Orgao.id));
            Vector v = acesso.getMatrizPura(sql);
            Object[] l = (Object[]) v.get(0);

            // A missing ata or processo becomes an empty string. An empty processo skips the
            // balance check for every item of this RCMS, and an empty ata drops the ATA_REGISTRO
            // filter on past compras.
            String id_ata = (l != null) && (l[0] != null) ? Util.extrairStr(l[0]) : "";
            String id_processo = (l != null) && (l[1] != null) ? Util.extrairStr(l[1]) : "";

            // Reset for each RCMS; these carry the negated shortfall from one ata line to the next
            // line of the same material, and they persist across items of the same RCMS.
            String id_material_anterior = "";
            double saldo_restante_anterior = 0.0;
            for (int i = 0; i < tblItem.getRowCount(); i++) {
                if ((eddyModelItem != null) && (eddyModelItem.getValueAt(i, 1) != null) && (!id_processo.equals(""))) {
                    // Dots are stripped from the displayed material code before it is compared
                    // with ARI.ID_MATERIAL.
                    String id_material = Util.desmascarar(".", Util.extrairStr(eddyModelItem.getValueAt(i, 1)));

                    // SALDO is the ata line quantity, minus the quantity already bought in
                    // non-excluded compras of the same processo (and of the same ata when one is
                    // known), minus the quantity asked for in other open RCMS of the same
                    // processo, ata and material, leaving this RCMS out. Compra items with a
                    // negative unit value count negatively. For example, ata 100, bought 35 with a
                    // return of 5, and 20 in other open RCMS gives 100 - 30 - 20 = 50, so a
                    // request of 60 fails.
                    sql = "SELECT (ARI.QUANTIDADE - "
                            + "COALESCE((SELECT SUM(CASE WHEN (CI.VL_UNITARIO < 0) THEN CI.QUANTIDADE * -1 ELSE CI.QUANTIDADE END) \n"
                            + "                                   FROM COMPRA_ITEM CI \n"
                            + "                                       INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA \n"
                            + "                                           AND CI.ID_ORGAO = C.ID_ORGAO \n"
                            + "                                           AND CI.ID_EXERCICIO = C.ID_EXERCICIO \n"
                            + "                                           AND CI.ID_MATERIAL = ARI.ID_MATERIAL) \n"
                            + "                                   WHERE C.ID_PROCESSO = AR.ID_PROCESSO \n"
                            + "                                       AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                            + "                                       AND C.ID_COMPRA > 0 \n"
                            + (!id_ata.isEmpty() ? " AND C.ATA_REGISTRO = " + Util.quotarStr(id_ata) : "")
                            + "),0) - "
                            + "COALESCE((SELECT DISTINCT (COALESCE((SELECT SUM(RI.QUANTIDADE) \n"
                            + "                                                FROM RCMS R \n"
                            + "                                                    INNER JOIN RCMS_ITEM RI ON RI.ID_RCMS = R.ID_RCMS \n"
                            + "                                                        AND RI.ID_ORGAO = R.ID_ORGAO \n"
                            + "                                                        AND RI.ID_EXERCICIO = R.ID_EXERCICIO \n"
                            + "                                                    INNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_RCMS = R.ID_RCMS \n"
                            + "                                                        AND RFI.ID_ORGAO = R.ID_ORGAO \n"
                            + "                                                        AND RFI.ID_EXERCICIO = R.ID_EXERCICIO \n"
                            + "                                                        AND RFI.VENCEDOR = 'S' \n"
                            + "                                                        AND RFI.ID_REGRCMS = RI.ID_REGRCMS \n"
                            + "                                                WHERE R.ID_PROCESSO = LP.PROCESSO \n"
                            + "                                                    AND R.ATA_REGISTRO = A.ID_ATAREGISTRO \n"
                            + "                                                    AND R.EXCLUIDA = 'N' \n"
                            + "                                                    AND RI.ID_MATERIAL = PI.ID_MATERIAL \n"
                            + "                                                    AND R.BAIXA = 'N' "
                            + (Util.isNumeric(Util.extrairStr(eddyModelPrincipal.getValueAt(b, 1))) ? "AND R.ID_RCMS NOT IN (" + Util.extrairStr(eddyModelPrincipal.getValueAt(b, 1)) + ")" : "")
                            + " ), 0)) AS QTD_REQUISITADA \n"
                            + "                 FROM LICITACAO_PROCESSO LP \n"
                            + "                     INNER JOIN LICITACAO_COTACAO LC on LC.ID_PROCESSO = LP.ID_PROCESSO \n"
                            + "                         AND LC.ID_MODALIDADE = LP.ID_MODALIDADE \n"
                            + "                         AND LC.ID_EXERCICIO = LP.ID_EXERCICIO \n"
                            + "                         AND LC.ID_ORGAO = LP.ID_ORGAO \n"
                            + "                     INNER JOIN LICITACAO_ATAREGISTRO A ON A.ID_ATAREGISTRO = AR.ID_ATAREGISTRO \n"
                            + "                     INNER JOIN LICITACAO_ATAREGISTRO_ITEM PI ON PI.ID_ATAREGISTRO = a.ID_ATAREGISTRO \n"
                            + "                     INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = PI.ID_MATERIAL \n"
                            + "                     INNER JOIN FORNECEDOR F ON A.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                            + "                         AND A.ID_ORGAO = F.ID_ORGAO \n"
                            + "                 WHERE (LP.PROCESSO = AR.ID_PROCESSO OR LP.PROCESSO = AR.ID_PROCESSO) \n"
                            + "                     AND LP.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "                     AND PI.ID_MATERIAL = ARI.ID_MATERIAL ),0)) AS SALDO, \n"
                            + "ARI.QUANTIDADE \n"
                            + "FROM LICITACAO_ATAREGISTRO_ITEM ARI \n"
                            + "    INNER JOIN LICITACAO_ATAREGISTRO AR ON (ARI.ID_ATAREGISTRO = AR.ID_ATAREGISTRO \n"
                            + "        AND ARI.ID_ORGAO = AR.ID_ORGAO \n"
                            + "        AND ARI.ID_EXERCICIO = AR.ID_EXERCICIO) \n"
                            + "WHERE AR.ID_ATAREGISTRO = " + Util.quotarStr(id_ata) + "\n"
                            + "    AND ARI.ID_MATERIAL = " + Util.quotarStr(id_material);

                    // Any exception in the query or in parsing is printed, and the item is then
                    // treated as having enough balance.
                    try {
                        v = acesso.getMatrizPura(sql);
                        if (v != null && v.size() > 0) {
                            for (Object v1 : v) {
                                l = (Object[]) v1;
                                // When one of the two values is null, the other one stands in for
                                // it, so a line with only a quantity uses that quantity as its
                                // balance.
                                final double saldo = l[0] != null ? Util.extrairDouble(l[0]) : Util.extrairDouble(l[1]);
                                final double quantidade = l[1] != null ? Util.extrairDouble(l[1]) : Util.extrairDouble(l[0]);

                                if (l != null) {
                                    // Parses the quantity text that preencherTabelaItens wrote in
                                    // column 0.
                                    double quantidade_requisicao = Util.parseBrStrToDouble(eddyModelItem.getValueAt(i, 0).toString());
                                    // A shortfall rejects at once when the ata has the material on
                                    // one line only. With more lines, the material and the negated
                                    // saldo are stored, and the next line of the same material
                                    // rejects when its quantidade minus the stored value minus this
                                    // request is still negative.
                                    if ((saldo - quantidade_requisicao) < 0) {
                                        if (id_material_anterior.equals(id_material)
                                                ? ((quantidade - saldo_restante_anterior) - quantidade_requisicao) < 0
                                                : v.size() == 1) {
                                            Util.mensagemAlerta("Impossível Salvar! Não há saldo disponível nesse processo para requisição do material \n"
                                                    + eddyModelItem.getValueAt(i, 1).toString().trim()
                                                    + " - " + eddyModelItem.getValueAt(i, 2).toString().trim()
                                                    + " \nQtd Disponível: " + Util.extrairDouble(saldo));
                                            return false;
                                        } else {
                                            // Example with two ata lines for one material and a
                                            // request of 15. The first line has saldo 5, a
                                            // shortfall of 10, so -5 is stored. The second line,
                                            // with quantidade 20, gives 20 - (-5) - 15 = 10, which
                                            // is not negative, so the item passes.
                                            saldo_restante_anterior = (saldo * -1.0);
                                            id_material_anterior = id_material;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Clears chaveFornecedor and the grid together so their indexes stay aligned. In RCMS mode it
     * lists the winning fornecedores of the chosen RCMS whose net total is above zero. In lote
     * mode it lists every eligible RCMS of that lote, ordered by RCMS id, with no filter on the
     * total.
     */
    private void preencherTabelaPrincipal() {
        chaveFornecedor.clear();
        eddyModelPrincipal.clearRows(false);
        String sql;
        if (radioRCMS.isSelected()) {
            // With no combo selection the grid has already been cleared, so it is simply left
            // empty.
            if (txtRcms.getSelectedItem() == null) {
                return;
            }
            String id_rcms = ((CampoValor) txtRcms.getSelectedItem()).getId();
            // The net value is the sum of winning item values minus the RCMS discount, for example
            // items of 300 and 200 with a discount of 50 give 450. HAVING drops rows whose net
            // value is zero or less.
            sql = "SELECT F.NOME, SUM(R.VALOR) - COALESCE(RC.VL_DESCONTO, 0), R.ID_FORNECEDOR, \n"
                    + "       RC.DATA, RC.ID_RCMS \n"
                    + "FROM RCMS_FORNECE_ITEM R \n"
                    + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR \n"
                    + "        AND F.ID_ORGAO = R.ID_ORGAO \n"
                    + "    INNER JOIN RCMS RC ON RC.ID_RCMS = R.ID_RCMS \n"
                    + "        AND RC.ID_ORGAO = R.ID_ORGAO \n"
                    + "        AND RC.ID_EXERCICIO = R.ID_EXERCICIO \n"
                    + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "    AND R.VENCEDOR = 'S' \n"
                    + "    AND R.ID_RCMS = " + id_rcms + " \n"
                    + "    AND RC.AUTORIZADO = 'S' \n"
                    + "    AND RC.BAIXA = 'N' \n"
                    + "    AND RC.EXCLUIDA = 'N' \n"
                    + "    AND (RC.BLOQUEADO = 'N' OR RC.BLOQUEADO IS NULL) \n"
                    + "GROUP BY F.NOME, R.ID_FORNECEDOR, RC.DATA, RC.ID_RCMS, RC.VL_DESCONTO \n"
                    + "HAVING (SUM(R.VALOR) - COALESCE(RC.VL_DESCONTO, 0)) > 0";
        } else {
            if (txtLote.getText().length() == 0) {
                Util.mensagemAlerta("Digite o número do lote!");
                return;
            }
            sql = "SELECT F.NOME, SUM(R.VALOR) - COALESCE(RCMS.VL_DESCONTO, 0), R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS \n"
                    + "FROM RCMS_FORNECE_ITEM R \n"
                    + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR \n"
                    + "        AND F.ID_ORGAO = R.ID_ORGAO \n"
                    + "    INNER JOIN RCMS ON RCMS.ID_RCMS = R.ID_RCMS \n"
                    + "        AND RCMS.ID_ORGAO = R.ID_ORGAO \n"
                    + "        AND RCMS.ID_EXERCICIO = R.ID_EXERCICIO \n"
                    + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "    AND R.VENCEDOR = 'S' \n"
                    + "    AND RCMS.LOTE = " + Util.parseSqlInt(txtLote.getText()) + "\n"
                    + "    AND RCMS.AUTORIZADO = 'S' \n"
                    + "    AND RCMS.BAIXA = 'N' \n"
                    + "    AND RCMS.EXCLUIDA = 'N' \n"
                    + "    AND (RCMS.BLOQUEADO = 'N' OR RCMS.BLOQUEADO IS NULL) \n"
                    + "GROUP BY F.NOME, R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS, RCMS.VL_DESCONTO \n"
                    + "ORDER BY RCMS.ID_RCMS";
        }
        Vector v = acesso.getMatrizPura(sql);
        // The O. F. column shows the next compra key plus the row offset; a key of 120 shows 120,
        // 121 and so on. importar generates the real keys again when it inserts.
        int id_compra = acesso.gerarChave("COMPRA", "ID_COMPRA", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            EddyTableModel.Row r = eddyModelPrincipal.addRow(false);
            r.setCellData(0, id_compra + i);
            r.setCellData(1, l[4]);
            r.setCellData(2, l[0]);
            r.setCellData(3, Util.parseSqlToBrFloat(l[1]));
            r.setCellData(4, Util.parseSqlToBrDate(l[3]));
            // Every row starts marked for import, with its checkbox editable.
            eddyModelPrincipal.setValueAt(true, i, 5);
            eddyModelPrincipal.getCellAt(i, 5).setEditable(true);
            // Added at position i, in step with grid row i, which preencherTabelaItens and
            // importar rely on.
            chaveFornecedor.add(Util.extrairStr(l[2]));
            r.setCellData(6, Util.parseSqlToBrDate(l[2]));
        }
        // The item grid is cleared and ultimaSelecao reset, so the next click on any row loads its
        // items.
        eddyModelItem.clearRows(true);
        eddyModelPrincipal.fireTableDataChanged();
        ultimaSelecao = -1;
    }

    /**
     * Clears both grids and the fornecedor list together and forgets the selected row, keeping the
     * shared state consistent.
     */
    private void limparGrids() {
        eddyModelPrincipal.clearRows();
        eddyModelItem.clearRows();
        chaveFornecedor.clear();
        ultimaSelecao = -1;
    }

    /*
     * busca id da despesa na tabela CONTABIL_DESPESA pelo id do subelemento
     */
    private String getDespesa(int id) {
        // Returns the first eight characters of ID_DESPESA of the CONTABIL_DESPESA row whose
        // ID_REGDESPESA equals the given subelemento id, or null when there is no such row.
        String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) AS COD_DESPESA FROM CONTABIL_DESPESA D\n"
                + "WHERE D.ID_REGDESPESA = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString(1);
        } else {
            return null;
        }
    }

    /**
     * Builds the form: RCMS and lote selectors with the Filtrar button on top, then the compra
     * grid, the item grid, and the Importar and Fechar buttons at the bottom. "Por RCMS" starts
     * selected.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtCodRcms = new EddyNumericField();
        txtRcms = new JComboBox();
        scrlPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        jScrollPane2 = new JScrollPane();
        tblItem = new JTable();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        radioLote = new JRadioButton();
        radioRCMS = new JRadioButton();
        btnFiltrar = new JButton();
        txtLote = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtCodRcms.setDecimalFormat("");
        txtCodRcms.setFont(new Font("Dialog", 0, 11));
        txtCodRcms.setIntegerOnly(true);
        // Keys typed in the code field both switch to RCMS mode and keep the combo in step with
        // the typed code.
        txtCodRcms.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtCodRcmsActionPerformed(evt);
            }
        });
        txtCodRcms.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtCodRcmsKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodRcmsKeyReleased(evt);
            }
        });

        txtRcms.setBackground(new Color(254, 254, 254));
        txtRcms.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtRcmsActionPerformed(evt);
            }
        });

        // Placeholder model; iniciarTabelaPrincipal replaces it with eddyModelPrincipal after
        // construction.
        tblPrincipal.setModel(new DefaultTableModel(
                new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{
                }));
        // Mouse clicks and key releases both go to tblPrincipalMouseClicked, so moving through the
        // grid with the arrow keys also loads the item list.
        tblPrincipal.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        tblPrincipal.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                tblPrincipalKeyReleased(evt);
            }
        });
        scrlPrincipal.setViewportView(tblPrincipal);

        tblItem.setModel(new DefaultTableModel(
                new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{
                }));
        jScrollPane2.setViewportView(tblItem);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Ordens de fornecimento:");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Itens da ordem:");

        radioLote.setBackground(new Color(250, 250, 250));
        // Both radios share one ButtonGroup, so exactly one mode is on at a time, and each typing
        // handler switches the mode that matches its field.
        buttonGroup.add(radioLote);
        radioLote.setFont(new Font("Dialog", 1, 11));
        radioLote.setText("Por Lote:");

        radioRCMS.setBackground(new Color(250, 250, 250));
        buttonGroup.add(radioRCMS);
        radioRCMS.setFont(new Font("Dialog", 1, 11));
        radioRCMS.setSelected(true);
        radioRCMS.setText("Por RCMS:");

        btnFiltrar.setFont(new Font("Dialog", 0, 12));
        btnFiltrar.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png")));
        btnFiltrar.setMnemonic('i');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtLote.setDecimalFormat("");
        txtLote.setFont(new Font("Dialog", 0, 11));
        txtLote.setIntegerOnly(true);
        // Typing in the lote field switches to lote mode, and Enter runs the filter.
        txtLote.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtLoteKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(radioRCMS)
                                                .add(radioLote))
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                .add(txtCodRcms, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(txtLote, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                                .add(btnFiltrar)
                                                .add(txtRcms, 0, 296, Short.MAX_VALUE)))
                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
                                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jLabel4)
                                                .add(jLabel5))
                                        .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtRcms, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(radioRCMS, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(txtCodRcms, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(radioLote, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(txtLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(scrlPrincipal, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE).addContainerGap()));

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Fechar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setFont(new Font("Dialog", 0, 12));
        btnIncluir.setIcon(new ImageIcon(getClass().getResource("/img/importar_16.png")));
        btnIncluir.setMnemonic('I');
        btnIncluir.setText("Importar");
        btnIncluir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(LayoutStyle.RELATED, 368, Short.MAX_VALUE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnIncluir).add(btnCancelar)).addContainerGap(14, Short.MAX_VALUE)));

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // The Importar button runs the full validate-and-write sequence.
        importar();
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // The Fechar button closes the panel without touching any data.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Reloads the items only when the selected row differs from ultimaSelecao, so repeated clicks
     * on the same row do not query again.
     */
    private void tblPrincipalMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblPrincipalMouseClicked
        if (tblPrincipal.getSelectedRow() != -1) {
            if (tblPrincipal.getSelectedRow() != ultimaSelecao) {
                ultimaSelecao = tblPrincipal.getSelectedRow();
                preencherTabelaItens();
            }
        }
    }//GEN-LAST:event_tblPrincipalMouseClicked

    private void tblPrincipalKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tblPrincipalKeyReleased
        // The event is not used by the handler, so null is passed.
        tblPrincipalMouseClicked(null);
    }//GEN-LAST:event_tblPrincipalKeyReleased

    private void txtRcmsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtRcmsActionPerformed
        // Atualizar código da RCMS.
        radioRCMS.setSelected(true);
        if (!mudando_valor) {
            if (txtRcms.getSelectedItem() == null) {
                txtCodRcms.setText("");
                eddyModelPrincipal.clearRows(true);
                eddyModelItem.clearRows(true);
            } else {
                // The code field shows the raw id of the chosen item, and the grid is rebuilt for
                // it.
                txtCodRcms.setText(((CampoValor) txtRcms.getSelectedItem()).getId());
                preencherTabelaPrincipal();
            }
        }
    }//GEN-LAST:event_txtRcmsActionPerformed

    private void txtCodRcmsKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodRcmsKeyReleased
        // Atualizar RCMS do combo quando o código da RCMS for alterado.
        if (txtCodRcms.getText().length() != 0) {
            mudando_valor = true;
            // Integer.parseInt relies on the field accepting digits only, as setIntegerOnly in
            // initComponents configures.
            Util.selecionarItemCombo(Integer.parseInt(txtCodRcms.getText()) + "", txtRcms);
            mudando_valor = false;
            if (txtRcms.getSelectedIndex() != -1) {
                preencherTabelaPrincipal();
            } else {
                limparGrids();
            }
        } else {
            limparGrids();
        }
    }//GEN-LAST:event_txtCodRcmsKeyReleased

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        preencherTabelaPrincipal();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    private void txtLoteKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtLoteKeyPressed
        radioLote.setSelected(true);
        // The key char of Enter has the same value as VK_ENTER, so pressing Enter in the lote
        // field runs the filter.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnFiltrarActionPerformed(null);
        }
    }//GEN-LAST:event_txtLoteKeyPressed

    private void txtCodRcmsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodRcmsKeyPressed
        radioRCMS.setSelected(true);
        // Enter in the code field runs the same filter, in RCMS mode.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnFiltrarActionPerformed(null);
        }
    }//GEN-LAST:event_txtCodRcmsKeyPressed

    private void txtCodRcmsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodRcmsActionPerformed
    }//GEN-LAST:event_txtCodRcmsActionPerformed
}
