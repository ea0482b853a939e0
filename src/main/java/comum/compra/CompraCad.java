/*
 * Edits one supply order: the header in COMPRA and the item lines in COMPRA_ITEM, where each item
 * is either a material held in the user's stock or a line without a code. Items live as formatted
 * strings in the table model. idsItem holds each row's COMPRA_ITEM key in the same order, and
 * itensRemovidos holds the saved rows taken out. gravarOf first runs salvar as a field check, then
 * on one connection writes the header, deletes removed items, inserts or updates the rest and
 * marks the RCMS. Only after those writes are the appropriation and the quota checked, and if
 * either falls short everything is rolled back. After a commit the order can be printed and the
 * form closes.
 */
package comum.compra;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import compra.Global;

import comum.DlgImprimirCompra;
import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptOrdem;

/**
 * Cadastro da OF (ordem de fornecimento): cabeçalho em COMPRA e itens do estoque do usuário em
 * COMPRA_ITEM. chave null inclui; senão {ID_COMPRA, ID_EXERCICIO, ID_ORGAO} em literais SQL.
 * Ao gravar confere a dotação da ficha (na data e no fim do exercício, com as RCMS em aberto) e a
 * cota; a RCMS da OF recebe baixa.
 */
public class CompraCad extends ModeloCadastro {

    /**
     * Order matters here: gravarOf fills valores in exactly this sequence, and both the INSERT and
     * the UPDATE are built from this list.
     */
    private static final String[] COLUNAS = {"TIPO_COMPRA", "DATA", "ID_FICHA", "ID_SUBELEMENTO", "ID_MODALIDADE",
        "ID_FORNECEDOR", "ID_RCMS", "ID_PRAZO", "PREV_PGTO", "ID_CONTRATO", "ID_PROCESSO", "ID_LICITACAO", "VL_DESCONTO",
        "VL_IPI", "OBSERVACAO", "MEM", "PCA"};

    private final Acesso acesso;
    private final String[] chave;
    private final String orgao;
    private final int exercicio;
    private final String login;
    private final boolean salvarImprimir;
    private final boolean bloquearMes;
    /**
     * Working month; it sets the default date and, with bloquearMes, the month the order date must
     * fall in.
     */
    private final byte mes;
    private final boolean cotaMensal;
    private final boolean cotaAnual;
    private final int id_estoque;
    private final String rodape;
    private final boolean utilizarCondPgto;
    private final boolean modelo2OF;
    private final boolean prazoPgto;
    private final boolean bloquearFornecedor;
    private final boolean variasAssinaturas;
    /**
     * Set through setters after construction and read only while saving.
     */
    private boolean bloquearCota;
    private boolean naoVerificarDadosContrato;
    private Callback callback;

    /** ID_ITEMCOMPRA de cada linha da tabela (null: item novo) e os itens gravados que saíram dela. */
    private final List<Integer> idsItem = new ArrayList<Integer>();
    private final List<Integer> itensRemovidos = new ArrayList<Integer>();
    /**
     * The table row that confirmarItem overwrites, or -1 when the entry fields add a new row.
     */
    private int linhaEdicao = -1;

    private final JPanel pnlCorpo = new JPanel();
    private final EddyNumericField txtNumero = inteiro("ID_COMPRA");
    private final EddyFormattedTextField txtData = new EddyFormattedTextField();
    private final JComboBox<CampoValor> cbTipo = new JComboBox<CampoValor>(new CampoValor[]{
        new CampoValor("Ordinário", "O"), new CampoValor("Estimativa", "E"), new CampoValor("Global", "G")});
    private final EddyNumericField txtRcms = inteiro("ID_RCMS");
    private final EddyNumericField txtFicha = inteiro("ID_FICHA");
    private final JLabel lblDespesa = new JLabel();
    private final JComboBox<CampoValor> cbSubelemento = new JComboBox<CampoValor>();
    private final EddyNumericField txtFornecedor = inteiro("ID_FORNECEDOR");
    private final JTextField txtNomeFornecedor = new JTextField();
    private final JTextField txtProcesso = texto("ID_PROCESSO", 10);
    private final JTextField txtLicitacao = texto("ID_LICITACAO", 8);
    private final JComboBox<CampoValor> cbModalidade = new JComboBox<CampoValor>();
    private final JTextField txtContrato = texto("ID_CONTRATO", 10);
    private final JComboBox<CampoValor> cbPrazo = new JComboBox<CampoValor>();
    private final EddyNumericField txtPrevPgto = inteiro("PREV_PGTO");
    private final EddyNumericField txtDesconto = valor("VL_DESCONTO", "#,##0.00");
    private final EddyNumericField txtIpi = valor("VL_IPI", "#,##0.00");
    private final JTextField txtMem = texto("MEM", 8);
    private final JTextField txtPca = texto("PCA", 8);
    private final JTextField txtObservacao = texto("OBSERVACAO", 0);
    private final JTextField txtMaterial = new JTextField(8);
    private final JTextField txtDescricao = new JTextField();
    private final JTextField txtUnidade = new JTextField(4);
    private final EddyNumericField txtQtde = valor(null, "#,##0.000");
    private final EddyNumericField txtVlUnitario = valor(null, "#,##0.00##");
    /**
     * Cells are read-only: editing goes through the entry fields and editarItem, so the table
     * holds only strings built by linhaItem.
     */
    private final DefaultTableModel itens = new DefaultTableModel(new Object[]{"Código", "Descrição", "Unid.", "Qtde", "Vl. Unit.", "Valor"}, 0) {
        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return false;
        }
    };
    /**
     * No row sorter is installed, so the selected view row is also the model row used as the index
     * into idsItem.
     */
    private final JTable tblItens = new JTable(itens);
    private final JLabel lblTotal = new JLabel();
    private final JLabel lblSomenteLeitura = new JLabel();
    private final JButton btnItem = new JButton("Adicionar");
    private final JButton btnRemoverItem = new JButton("Remover");
    private final JButton btnSalvar = new JButton("Salvar & Fechar");
    private final JLabel lblMem = new JLabel("MEM:");
    private final JLabel lblPca = new JLabel("PCA:");

    public CompraCad(Acesso acesso, String[] chave, boolean opcao, String competencia, String orgao,
            int exercicio, String id_unidade, boolean salvarImprimir, String login, boolean importarRCMS_OF,
            boolean bloquearMes, byte mes, boolean cotaMensal, boolean cotaAnual, int id_estoque,
            String rodape, boolean usaLimiteMes, double vlLimiteMes, boolean verificarItensProcesso,
            boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean bloquearFornecedor,
            boolean variasAssinaturas) {
        super(acesso, "COMPRA", new String[]{"ID_COMPRA", "ID_EXERCICIO", "ID_ORGAO"}, chave);
        this.acesso = acesso;
        this.chave = chave;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.login = login;
        this.salvarImprimir = salvarImprimir;
        this.bloquearMes = bloquearMes;
        this.mes = mes;
        this.cotaMensal = cotaMensal;
        this.cotaAnual = cotaAnual;
        this.id_estoque = id_estoque;
        this.rodape = rodape;
        this.utilizarCondPgto = utilizarCondPgto;
        this.modelo2OF = modelo2OF;
        this.prazoPgto = prazoPgto;
        this.bloquearFornecedor = bloquearFornecedor;
        this.variasAssinaturas = variasAssinaturas;
        initComponents();
        setRoot(pnlCorpo);
        carregarCombo(cbModalidade, "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE");
        carregarCombo(cbPrazo, "SELECT ID_PRAZO, DESCRICAO FROM CONTABIL_CONTRATO_PRAZO WHERE ID_ORGAO = ? ORDER BY ID_PRAZO", orgao);
        if (chave == null) {
            Date hoje = new Date();
            // Today is the default only inside the exercise year and working month; otherwise it
            // is the first day of the working month, so mes 3 gives 01/03/ followed by the year.
            txtData.setText(Util.getAno(hoje) == exercicio && Util.getMes(hoje) == mes ? Util.parseSqlToBrDate(hoje)
                    : String.format("01/%02d/%d", mes, exercicio));
        } else {
            inserirValoresCampos();
            // lerRegistro reads the text of txtFicha and txtFornecedor, so it runs after
            // inserirValoresCampos.
            lerRegistro();
        }
        // Also runs for a new order, so the total label is never left empty.
        atualizarTotal();
    }

    // Parâmetros que a tela de OF repassa e que este formulário não usa.
    public void setVerificarDadosProcesso(boolean valor) {
    }

    public void setCompraAuto(boolean valor) {
    }

    public void setValorUfesp(double valor) {
    }

    public void setBloquearPrazo(boolean valor) {
    }

    public void setExibirAvisoPenalidade(boolean valor) {
    }

    public void setBloqMovimentoAntesForn(boolean valor) {
    }

    /** "Bloquear cota": cota excedida recusa a OF em vez de pedir confirmação. */
    public void setBloquearCota(boolean valor) {
        bloquearCota = valor;
    }

    /** MEM e PCA só aparecem com o parâmetro de cadastro de MEM/PCA. */
    public void setCadMEMPCA(boolean valor) {
        for (Component c : new Component[]{lblMem, txtMem, lblPca, txtPca}) {
            // Labels and fields are switched together, so no label is left without its field.
            c.setVisible(valor);
        }
    }

    /** Sem o parâmetro, o contrato informado precisa existir e estar vigente na data da OF. */
    public void setNaoVerificarDadosContrato(boolean valor) {
        naoVerificarDadosContrato = valor;
    }

    /** Só consulta: nada pode ser gravado; o motivo fica à vista. */
    public void setSomenteLeitura(String motivo) {
        lblSomenteLeitura.setText("Somente leitura: " + motivo);
        for (Component c : new Component[]{btnSalvar, btnItem, btnRemoverItem}) {
            // Also blocks double-click editing, because editarItem returns when btnItem is
            // disabled.
            c.setEnabled(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void fechar() {
        super.fechar();
        // The callback runs after the base close, letting the caller react, for example by
        // disposing its dialog.
        if (callback != null) {
            callback.acao();
        }
    }

    /** Campos fora do ModeloCadastro (combos) e os itens da OF em edição. */
    private void lerRegistro() {
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("SELECT TIPO_COMPRA, ID_MODALIDADE, ID_PRAZO, ID_SUBELEMENTO FROM COMPRA"
                    + " WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?");
            // Only chave[0], the order number, is parsed; the exercise and órgão come from the
            // fields, because the other entries of chave are SQL literals.
            parametros(ps, Integer.valueOf(chave[0]), exercicio, orgao);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                Util.selecionarItemCombo(Util.extrairStr(rs.getString(1)), cbTipo);
                Util.selecionarItemCombo(Util.extrairStr(rs.getString(2)), cbModalidade);
                Util.selecionarItemCombo(Util.extrairStr(rs.getString(3)), cbPrazo);
                // buscarFicha rebuilds the sub-element combo from the ficha field, so it must run
                // before the saved sub-element is selected.
                buscarFicha();
                Util.selecionarItemCombo(Util.extrairStr(rs.getString(4)), cbSubelemento);
            }
            buscarNomeFornecedor();
            ps = c.prepareStatement("SELECT ID_ITEMCOMPRA, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO FROM COMPRA_ITEM"
                    + " WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY ID_ITEMCOMPRA");
            parametros(ps, Integer.valueOf(chave[0]), exercicio, orgao);
            rs = ps.executeQuery();
            while (rs.next()) {
                // One key per row, added in the same order as addRow, keeps idsItem aligned with
                // the table.
                idsItem.add(rs.getInt(1));
                itens.addRow(linhaItem(rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5), rs.getDouble(6)));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler a OF.", ex);
        }
    }

    private static Object[] linhaItem(String material, String descricao, String unidade, double qtde, double vlUnitario) {
        // Values are stored as formatted text, and the line value is rounded by its pattern, so 3
        // × 0,3333 = 0,9999 appears as 1,00. somaItens and gravarOf parse these strings back, so
        // the rounded values are the ones summed and saved.
        return new Object[]{Util.extrairStr(material), Util.extrairStr(descricao), Util.extrairStr(unidade),
            Util.formatarDecimal("#,##0.000", qtde), Util.formatarDecimal("#,##0.00##", vlUnitario),
            Util.formatarDecimal("#,##0.00", qtde * vlUnitario)};
    }

    private void carregarCombo(JComboBox<CampoValor> combo, String sql, Object... valores) {
        // A blank first item with an empty id lets the field stay empty; inteiroOuNulo turns that
        // id into null.
        combo.addItem(new CampoValor("", ""));
        try (Connection c = acesso.novaTransacao(); PreparedStatement ps = c.prepareStatement(sql)) {
            parametros(ps, valores);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The item id is the first column as text, which selecionarItemCombo matches when
                // a record is loaded.
                combo.addItem(new CampoValor(rs.getString(1) + " - " + Util.extrairStr(rs.getString(2)), rs.getString(1)));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao carregar " + sql, ex);
        }
    }

    /**
     * Values are bound by position, in order, and setObject leaves the SQL type to the driver.
     */
    private static void parametros(PreparedStatement ps, Object... valores) throws SQLException {
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
    }

    /** A despesa da ficha e os sub-elementos (ativos) dela. */
    private void buscarFicha() {
        cbSubelemento.removeAllItems();
        lblDespesa.setText("");
        if (txtFicha.getText().trim().isEmpty()) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            // The LEFT JOIN still returns the expense row when the ficha has no active
            // sub-element, and a null ATIVO counts as active.
            PreparedStatement ps = c.prepareStatement("SELECT D.ID_DESPESA, D.NOME, S.ID_REGDESPESA, S.ID_DESPESA, S.NOME"
                    + " FROM CONTABIL_FICHA_DESPESA FH JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                    + " LEFT JOIN CONTABIL_DESPESA S ON S.ID_PARENTE = D.ID_REGDESPESA AND COALESCE(S.ATIVO, 'S') = 'S'"
                    + " WHERE FH.ID_FICHA = ? AND FH.ID_ORGAO = ? AND FH.ID_EXERCICIO = ? ORDER BY S.ID_DESPESA");
            parametros(ps, Util.extrairInteiro(txtFicha.getText()), orgao, exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                lblDespesa.setText(Util.mascarar("#.#.##.##", rs.getString(1)) + " - " + rs.getString(2));
                // In that case the S columns are null, the combo stays empty, and salvar refuses
                // the ficha.
                if (rs.getString(3) != null) {
                    cbSubelemento.addItem(new CampoValor(Util.mascarar("#.#.##.##.##.###", rs.getString(4)) + " - " + rs.getString(5), rs.getString(3)));
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao buscar a ficha.", ex);
        }
        // The label is still empty here when no row matched or the query failed.
        if (lblDespesa.getText().isEmpty()) {
            lblDespesa.setText("Ficha não encontrada");
        }
    }

    private void buscarNomeFornecedor() {
        String nome = txtFornecedor.getText().trim().isEmpty() ? null
                : Funcao.buscarNomeFornecedor(acesso, orgao, Util.extrairInteiro(txtFornecedor.getText()));
        txtNomeFornecedor.setText(Util.extrairStr(nome));
    }

    private void buscarFornecedor() {
        String[] f = Funcao.buscarFornecedor(acesso, orgao, txtNomeFornecedor.getText().trim(), "Fornecedores", false);
        if (f != null) {
            txtFornecedor.setText(f[0]);
            txtNomeFornecedor.setText(f[1]);
        }
    }

    /** Nome e unidade do material no estoque do usuário, ou null quando não está nele. */
    private String[] materialDoEstoque(String codigo) {
        // The join with ESTOQUE_SALDO limits hits to materials that have a balance row in stock
        // id_estoque. SQL errors are rethrown unchecked instead of shown in a message.
        try (Connection c = acesso.novaTransacao(); PreparedStatement ps = c.prepareStatement("SELECT M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M"
                + " JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL WHERE S.ID_ESTOQUE = ? AND M.ID_MATERIAL = ?")) {
            parametros(ps, id_estoque, codigo);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new String[]{rs.getString(1), rs.getString(2)} : null;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    private void buscarMaterial() {
        String codigo = txtMaterial.getText().trim();
        if (codigo.isEmpty()) {
            return;
        }
        String[] m = materialDoEstoque(codigo);
        if (m == null) {
            Util.mensagemAlerta("Material não encontrado no estoque do usuário!");
            txtMaterial.requestFocus();
        } else {
            txtDescricao.setText(m[0]);
            txtUnidade.setText(Util.extrairStr(m[1]));
        }
    }

    /** Escolhe o material pelo nome digitado na descrição (itens sem código são serviços). */
    private void buscarMaterialPorNome() {
        String[] m = Funcao.buscarItem(acesso, txtDescricao.getText().trim(), "Materiais");
        if (m != null) {
            txtMaterial.setText(m[0]);
            // Checks the chosen code against the user's stock again and fills in the description
            // and unit.
            buscarMaterial();
        }
    }

    /** Acrescenta o item digitado, ou grava as alterações da linha em edição. */
    private void confirmarItem() {
        String codigo = txtMaterial.getText().trim();
        double qtde;
        double vlUnitario;
        try {
            qtde = txtQtde.getDoubleValue();
            vlUnitario = txtVlUnitario.getDoubleValue();
        } catch (ParseException ex) {
            Util.mensagemAlerta("Quantidade ou valor unitário inválido!");
            return;
        }
        // An empty code is accepted as an item without material, but a code that is given must
        // exist in the stock.
        if (!codigo.isEmpty() && materialDoEstoque(codigo) == null) {
            Util.mensagemAlerta("Material não encontrado no estoque do usuário!");
            return;
        }
        // Quantity and unit price must be positive, so zero is refused as well.
        if (txtDescricao.getText().trim().isEmpty() || qtde <= 0 || vlUnitario <= 0) {
            Util.mensagemAlerta("Informe a descrição, a quantidade e o valor unitário do item!");
            return;
        }
        Object[] linha = linhaItem(codigo, txtDescricao.getText().trim(), txtUnidade.getText().trim(), qtde, vlUnitario);
        // A new row appends a null key, so it is inserted at save; an edited row keeps its key and
        // is updated.
        if (linhaEdicao < 0) {
            itens.addRow(linha);
            idsItem.add(null);
        } else {
            for (int i = 0; i < linha.length; i++) {
                itens.setValueAt(linha[i], linhaEdicao, i);
            }
        }
        limparItem();
        atualizarTotal();
        txtMaterial.requestFocus();
    }

    private void editarItem() {
        linhaEdicao = tblItens.getSelectedRow();
        // Does nothing when no row is selected or the form is read-only.
        if (linhaEdicao < 0 || !btnItem.isEnabled()) {
            return;
        }
        txtMaterial.setText((String) itens.getValueAt(linhaEdicao, 0));
        txtDescricao.setText((String) itens.getValueAt(linhaEdicao, 1));
        txtUnidade.setText((String) itens.getValueAt(linhaEdicao, 2));
        // The formatted cell text goes back into the numeric fields as is.
        txtQtde.setText((String) itens.getValueAt(linhaEdicao, 3));
        txtVlUnitario.setText((String) itens.getValueAt(linhaEdicao, 4));
        btnItem.setText("Alterar");
    }

    private void removerItem() {
        int linha = tblItens.getSelectedRow();
        if (linha < 0) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        // Removing the key at the same index keeps idsItem aligned; only saved rows, which have a
        // non-null key, need a DELETE at save.
        Integer id = idsItem.remove(linha);
        if (id != null) {
            itensRemovidos.add(id);
        }
        itens.removeRow(linha);
        // Clearing the fields also ends any edit in progress, so the old row index can no longer
        // be overwritten.
        limparItem();
        atualizarTotal();
    }

    private void limparItem() {
        for (JTextField t : new JTextField[]{txtMaterial, txtDescricao, txtUnidade, txtQtde, txtVlUnitario}) {
            t.setText("");
        }
        linhaEdicao = -1;
        btnItem.setText("Adicionar");
    }

    private double somaItens() {
        double soma = 0;
        for (int i = 0; i < itens.getRowCount(); i++) {
            // Column 5 holds the rounded line value as text.
            soma += Util.parseBrStrToDouble((String) itens.getValueAt(i, 5));
        }
        return soma;
    }

    private double numero(EddyNumericField campo) {
        try {
            return campo.getDoubleValue();
        } catch (ParseException ex) {
            // Blank or invalid numbers count as zero, so an empty discount or IPI field leaves the
            // total as it is.
            return 0;
        }
    }

    private void atualizarTotal() {
        // For example, items worth 100,00 with a discount of 10 and IPI of 5 give Total 95,00.
        lblTotal.setText("Total: " + Util.parseSqlToBrFloat(somaItens() - numero(txtDesconto) + numero(txtIpi)));
    }

    /**
     * Only validates and writes nothing. gravarOf calls it first, and it stops at the first
     * problem with a single message.
     */
    @Override
    protected boolean salvar() {
        String data = txtData.getText();
        if (!Util.isDate(data)) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        }
        Date dt = Util.parseBrStrToDate(data);
        if (Util.getAno(dt) != exercicio) {
            Util.mensagemAlerta("Data informada diferente do exercício atual!");
            return false;
        }
        if (bloquearMes && Util.getMes(dt) != mes) {
            Util.mensagemAlerta("Mês da data diferente do mês de trabalho!");
            return false;
        }
        // An empty sub-element combo means the ficha was not found or has no active sub-element.
        if (cbSubelemento.getItemCount() == 0) {
            Util.mensagemAlerta("Informe uma ficha de despesa válida!");
            return false;
        }
        // Both the code and the name looked up from it must be present.
        if (txtNomeFornecedor.getText().trim().isEmpty() || txtFornecedor.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o fornecedor!");
            return false;
        }
        int fornecedor = Util.extrairInteiro(txtFornecedor.getText());
        if (bloquearFornecedor && !Funcao.isFornecedorAutorizado(acesso, fornecedor, orgao)) {
            Util.mensagemAlerta("Fornecedor não autorizado!");
            return false;
        }
        String contrato = txtContrato.getText().trim();
        // A blank contract is skipped; otherwise it is checked against the order date unless the
        // parameter turns this off.
        if (!contrato.isEmpty() && !naoVerificarDadosContrato && !Funcao.isContratoNaoVencido(acesso, dt, contrato, orgao)) {
            Util.mensagemAlerta("Contrato inexistente ou vencido na data da OF!");
            return false;
        }
        if (itens.getRowCount() == 0) {
            Util.mensagemAlerta("Insira ao menos um item na OF!");
            return false;
        }
        // Same formula as the total label.
        if (somaItens() - numero(txtDesconto) + numero(txtIpi) < 0) {
            Util.mensagemAlerta("O desconto é maior que o valor da OF!");
            return false;
        }
        return true;
    }

    /** Grava cabeçalho e itens numa transação, que só é confirmada se a ficha comportar a OF. */
    private void gravarOf() {
        if (!salvar()) {
            return;
        }
        // A new order takes its key from gerarChave within the exercise and órgão; an existing one
        // keeps chave[0].
        int id = chave == null ? acesso.gerarChave("COMPRA", "ID_COMPRA", "ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(orgao))
                : Integer.parseInt(chave[0]);
        int ficha = Util.extrairInteiro(txtFicha.getText());
        // An RCMS of 0 is stored as null and marks nothing.
        int rcms = Util.extrairInteiro(txtRcms.getText());
        // Seventeen values in COLUNAS order; empty combo ids and blank texts become null.
        Object[] valores = {id(cbTipo), new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime()), ficha,
            inteiroOuNulo(id(cbSubelemento)), inteiroOuNulo(id(cbModalidade)), Util.extrairInteiro(txtFornecedor.getText()),
            rcms == 0 ? null : rcms, inteiroOuNulo(id(cbPrazo)), inteiroOuNulo(txtPrevPgto.getText()), textoOuNulo(txtContrato),
            textoOuNulo(txtProcesso), textoOuNulo(txtLicitacao), numero(txtDesconto), numero(txtIpi), textoOuNulo(txtObservacao),
            textoOuNulo(txtMem), textoOuNulo(txtPca)};
        // Opened outside the try so the finally block closes it on every path; errors while
        // closing are ignored.
        Connection c = acesso.novaTransacao();
        try {
            String sql = chave == null
                    ? "INSERT INTO COMPRA (" + String.join(", ", COLUNAS) + ", OPERADOR, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, EXCLUIDA, DATA_EFETIVACAO_COMPRA)"
                    + " VALUES (" + String.join(", ", java.util.Collections.nCopies(COLUNAS.length + 4, "?")) + ", 'N', CURRENT_TIMESTAMP)"
                    : "UPDATE COMPRA SET " + String.join(" = ?, ", COLUNAS) + " = ?, OPERADOR = ? WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?";
            // The four extra values follow the columns: login as the operator, then id, exercise
            // and órgão.
            Object[] todos = Arrays.copyOf(valores, valores.length + 4);
            todos[valores.length] = login;
            todos[valores.length + 1] = id;
            todos[valores.length + 2] = exercicio;
            todos[valores.length + 3] = orgao;
            executar(c, sql, todos);
            // Removed saved items are deleted before the remaining rows are written.
            for (Integer removido : itensRemovidos) {
                executar(c, "DELETE FROM COMPRA_ITEM WHERE ID_ITEMCOMPRA = ?", removido);
            }
            for (int i = 0; i < itens.getRowCount(); i++) {
                String material = (String) itens.getValueAt(i, 0);
                double qtde = Util.parseBrStrToDouble((String) itens.getValueAt(i, 3));
                double vlUnitario = Util.parseBrStrToDouble((String) itens.getValueAt(i, 4));
                // ID_MATERIAL and ID_ESTOQUE are set only for rows with a material code; rows
                // without one get null in both.
                Object[] item = {material.isEmpty() ? null : material, material.isEmpty() ? null : id_estoque, itens.getValueAt(i, 1),
                    itens.getValueAt(i, 2), qtde, vlUnitario, Util.parseBrStrToDouble((String) itens.getValueAt(i, 5)),
                    idsItem.get(i) == null ? Acesso.generatorFirebird(c, "GEN_ID_ITEMCOMPRA") : idsItem.get(i), id, exercicio, orgao};
                // New rows draw ID_ITEMCOMPRA from the generator on the same connection. The item
                // array order fits both the INSERT column list and the UPDATE's SET then WHERE
                // order.
                executar(c, idsItem.get(i) == null
                        ? "INSERT INTO COMPRA_ITEM (ID_MATERIAL, ID_ESTOQUE, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR, ID_ITEMCOMPRA,"
                        + " ID_COMPRA, ID_EXERCICIO, ID_ORGAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        : "UPDATE COMPRA_ITEM SET ID_MATERIAL = ?, ID_ESTOQUE = ?, DESCRICAO = ?, UNIDADE = ?, QUANTIDADE = ?, VL_UNITARIO = ?,"
                        + " VALOR = ? WHERE ID_ITEMCOMPRA = ? AND ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", item);
            }
            // The RCMS is marked inside the transaction, so a later rollback undoes the mark too.
            if (rcms != 0) {
                executar(c, "UPDATE RCMS SET BAIXA = 'S' WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", rcms, orgao, exercicio);
            }
            // These checks run after all the writes and on the same connection, so their queries
            // see this order and the RCMS mark. A failure rolls back the header, the items and the
            // mark together and leaves the form open.
            if (!dotacaoSuficiente(c, id, ficha, txtData.getText()) || !cotaSuficiente(c, ficha, Util.getMes(Util.parseBrStrToDate(txtData.getText())))) {
                c.rollback();
                return;
            }
            c.commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar a OF.", ex);
            return;
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
        // Reached only after a commit; the report is filtered by the keys of the order just saved.
        if (salvarImprimir && Util.confirmado("Deseja imprimir a OF?")) {
            RptOrdem rpt = new RptOrdem(acesso, true, DlgImprimirCompra.sql + "\nWHERE C.ID_COMPRA = " + id + " AND C.ID_EXERCICIO = "
                    + exercicio + " AND C.ID_ORGAO = " + Util.quotarStr(orgao), exercicio, orgao, Global.Usuario.nome, rodape, null,
                    utilizarCondPgto, prazoPgto, modelo2OF, Global.entregaOf, variasAssinaturas);
            rpt.setImprimirRecibo(Global.imprimirRecibo);
            rpt.exibirRelatorio();
        }
        // Closing also runs the callback set by the caller.
        fechar();
    }

    /**
     * Saldo da ficha com a OF já gravada na transação: na data da OF e em 31/12, descontadas as
     * RCMS em aberto (a RCMS da OF já recebeu baixa).
     */
    private boolean dotacaoSuficiente(Connection c, int id, int ficha, String data) {
        // The order must fit the ficha both on its own date and at the end of the exercise.
        for (String dt : new String[]{data, "31/12/" + exercicio}) {
            double[] v = Funcao.getOrcadaDespesaCompra(c, orgao, exercicio, ficha, dt);
            double saldo = v[0] - v[1] - Funcao.getVlRcmsAberto(c, orgao, exercicio, ficha, dt, false, null);
            // Half a cent of tolerance absorbs floating-point rounding: -0,003 passes and -0,01
            // fails.
            if (saldo < -0.005) {
                Util.mensagemAlerta("Dotação da ficha insuficiente para OF " + id + " em " + dt + "! Saldo após a OF: "
                        + Util.parseSqlToBrFloat(saldo));
                return false;
            }
        }
        return true;
    }

    /** Cota mensal (ou anual) da ficha, quando controlada: excedida recusa (bloquearCota) ou pede confirmação. */
    private boolean cotaSuficiente(Connection c, int ficha, int mesOf) {
        // No check is made when neither quota parameter is on or the ficha does not control quota.
        if (!(cotaMensal || cotaAnual) || !Funcao.isFichaControlaCota(acesso, ficha, orgao, exercicio)) {
            return true;
        }
        double[] cota = Funcao.getCotaRcms(c, orgao, exercicio, ficha, mesOf, cotaAnual, null);
        // The excess is cota[1] minus cota[0]. For example, 1200 against 1000 reports 200,00 and,
        // without bloquearCota, asks whether to continue. When both flags are on, the message and
        // the lookup use the annual quota.
        if (cota[1] - cota[0] <= 0.005) {
            return true;
        }
        String msg = "Cota " + (cotaAnual ? "anual" : "mensal") + " da ficha excedida em " + Util.parseSqlToBrFloat(cota[1] - cota[0]) + "!";
        if (bloquearCota) {
            Util.mensagemAlerta(msg);
            return false;
        }
        return Util.confirmado(msg + " Deseja continuar?");
    }

    private static void executar(Connection c, String sql, Object... valores) throws SQLException {
        // Each statement is closed after it runs, while the connection stays open for the next
        // one.
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            parametros(ps, valores);
            ps.executeUpdate();
        }
    }

    private static String id(JComboBox<CampoValor> combo) {
        // Returns an empty string when nothing is selected, the same as the blank combo item.
        return combo.getSelectedItem() == null ? "" : ((CampoValor) combo.getSelectedItem()).getId();
    }

    private static Integer inteiroOuNulo(String s) {
        // Blank input gives null, so empty numeric fields store null rather than 0.
        return s == null || s.trim().isEmpty() ? null : Util.extrairInteiro(s);
    }

    private static String textoOuNulo(JTextField t) {
        return t.getText().trim().isEmpty() ? null : t.getText().trim();
    }

    private static EddyNumericField inteiro(String coluna) {
        EddyNumericField f = new EddyNumericField();
        // Integer-only field with an empty decimal format, named after its COMPRA column.
        f.setDecimalFormat("");
        f.setIntegerOnly(true);
        f.setColumns(6);
        f.setName(coluna);
        return f;
    }

    private static EddyNumericField valor(String coluna, String formato) {
        EddyNumericField f = new EddyNumericField();
        f.setDecimalFormat(formato);
        f.setColumns(8);
        f.setName(coluna);
        return f;
    }

    private static JTextField texto(String coluna, int colunas) {
        JTextField t = new JTextField(colunas);
        t.setName(coluna);
        return t;
    }

    /**
     * Linhas de rótulos e campos: a primeira coluna de rótulos alinhada; rótulos, botões, o tipo e
     * campos de texto com largura (colunas) ficam do tamanho preferido e os demais esticam.
     */
    private void grade(JPanel painel, Object[][] linhas) {
        GroupLayout l = new GroupLayout(painel);
        painel.setLayout(l);
        l.setAutocreateGaps(true);
        l.setAutocreateContainerGaps(true);
        GroupLayout.ParallelGroup rotulos = l.createParallelGroup(GroupLayout.TRAILING);
        GroupLayout.ParallelGroup campos = l.createParallelGroup();
        GroupLayout.SequentialGroup vertical = l.createSequentialGroup();
        for (Object[] linha : linhas) {
            GroupLayout.SequentialGroup h = l.createSequentialGroup();
            GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.BASELINE);
            for (int i = 0; i < linha.length; i++) {
                Component c = linha[i] instanceof String ? new JLabel((String) linha[i]) : (Component) linha[i];
                // Labels, buttons, the type combo and text fields with a column count keep their
                // preferred size; everything else stretches. For example, txtObservacao, with 0
                // columns, and cbSubelemento fill their rows.
                boolean fixo = c instanceof JLabel || c instanceof JButton || c == cbTipo || (c instanceof JTextField && ((JTextField) c).getColumns() > 0);
                // The first element of each row goes into the shared right-aligned label column,
                // so the first labels of all rows line up; later labels are placed inline.
                if (i == 0) {
                    rotulos.add(c);
                } else if (fixo) {
                    h.add(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                } else {
                    h.add(c, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                }
                // Every element of the row joins one baseline-aligned group, so the row reads as a
                // single line vertically.
                v.add(c);
            }
            campos.add(h);
            vertical.add(v);
        }
        // Horizontally, the label column is followed by one field sequence per row.
        l.setHorizontalGroup(l.createSequentialGroup().add(rotulos).add(campos));
        l.setVerticalGroup(vertical);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JLabel lblTitulo = new JLabel(chave == null ? "Nova Ordem de Fornecimento" : "Ordem de Fornecimento");
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        lblSomenteLeitura.setForeground(Color.RED);
        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.add(lblTitulo, BorderLayout.WEST);
        pnlTopo.add(lblSomenteLeitura, BorderLayout.EAST);
        add(pnlTopo, BorderLayout.NORTH);

        txtNumero.setEditable(false);
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.setColumns(8);
        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("Dialog", Font.BOLD, 11));
        // The ficha lookup runs on Enter and on focus loss, so the expense label and sub-elements
        // follow what was typed.
        txtFicha.addActionListener(e -> buscarFicha());
        txtFicha.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                buscarFicha();
            }
        });
        txtFornecedor.addActionListener(e -> buscarNomeFornecedor());
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                buscarNomeFornecedor();
            }
        });
        // Enter in the name field opens the supplier search with the text typed so far.
        txtNomeFornecedor.addActionListener(e -> buscarFornecedor());
        txtNomeFornecedor.setToolTipText("Digite parte do nome e tecle Enter para pesquisar");
        KeyAdapter total = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                atualizarTotal();
            }
        };
        // The total is refreshed on each key release in the discount and IPI fields.
        txtDesconto.addKeyListener(total);
        txtIpi.addKeyListener(total);
        pnlCorpo.setBackground(Color.WHITE);
        grade(pnlCorpo, new Object[][]{
            {"Nº OF:", txtNumero, "Data:", txtData, "Tipo:", cbTipo, "RCMS:", txtRcms},
            {"Ficha:", txtFicha, lblDespesa},
            {"Sub-elemento:", cbSubelemento},
            {"Fornecedor:", txtFornecedor, txtNomeFornecedor},
            {"Processo:", txtProcesso, "Licitação:", txtLicitacao, "Modalidade:", cbModalidade},
            {"Contrato:", txtContrato, "Prazo de entrega:", cbPrazo, "Prev. pagamento (dias):", txtPrevPgto},
            {"Desconto:", txtDesconto, "IPI/ICMS:", txtIpi, lblMem, txtMem, lblPca, txtPca},
            {"Observação:", txtObservacao}});

        txtMaterial.setToolTipText("Código do material; Enter busca no estoque");
        txtMaterial.addActionListener(e -> buscarMaterial());
        txtDescricao.setToolTipText("Descrição; Enter pesquisa o material pelo nome");
        txtDescricao.addActionListener(e -> buscarMaterialPorNome());
        // Enter in the unit price confirms the item, the same as the button.
        txtVlUnitario.addActionListener(e -> confirmarItem());
        btnItem.addActionListener(e -> confirmarItem());
        btnRemoverItem.addActionListener(e -> removerItem());
        tblItens.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblItens.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblItens.getColumnModel().getColumn(1).setPreferredWidth(400);
        DefaultTableCellRenderer direita = new DefaultTableCellRenderer();
        direita.setHorizontalAlignment(JLabel.RIGHT);
        // The quantity, unit price and value columns are right-aligned.
        for (int i = 3; i <= 5; i++) {
            tblItens.getColumnModel().getColumn(i).setCellRenderer(direita);
        }
        tblItens.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click loads the row into the entry fields for editing.
                if (e.getClickCount() == 2) {
                    editarItem();
                }
            }
        });
        JPanel pnlItem = new JPanel();
        pnlItem.setBorder(BorderFactory.createTitledBorder("Itens"));
        grade(pnlItem, new Object[][]{{"Material:", txtMaterial, txtDescricao, "Unid.:", txtUnidade, "Qtde:", txtQtde,
            "Vl. unit.:", txtVlUnitario, btnItem, btnRemoverItem}});
        JPanel pnlItens = new JPanel(new BorderLayout());
        pnlItens.add(pnlItem, BorderLayout.NORTH);
        pnlItens.add(new JScrollPane(tblItens), BorderLayout.CENTER);
        lblTotal.setFont(new Font("Dialog", Font.BOLD, 12));
        lblTotal.setHorizontalAlignment(JLabel.RIGHT);
        pnlItens.add(lblTotal, BorderLayout.SOUTH);

        JPanel pnlCentro = new JPanel(new BorderLayout());
        pnlCentro.add(pnlCorpo, BorderLayout.NORTH);
        pnlCentro.add(pnlItens, BorderLayout.CENTER);
        add(pnlCentro, BorderLayout.CENTER);

        JButton btnCancelar = new JButton("Cancelar");
        // Save runs gravarOf, which closes the form only after a commit; Cancel closes without
        // writing anything.
        btnSalvar.addActionListener(e -> gravarOf());
        btnCancelar.addActionListener(e -> fechar());
        JPanel pnlBaixo = new JPanel();
        pnlBaixo.add(btnSalvar);
        pnlBaixo.add(btnCancelar);
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}
