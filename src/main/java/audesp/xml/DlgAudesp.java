/*
 * Writes the order forms (OFs) flagged for Audesp, for one organ and exercise, to XML files in a
 * folder the user picks. eventoF6 loads the OFs and the organ's name and CNPJ, then calls gravar
 * either once with all OFs or once per OF, depending on documentoFiscal. gravar streams the
 * document with StAX and reads each OF's items on the same shared connection. It writes every
 * value through elemento, using valor for two-decimal money and quantidade for up to four
 * decimals. A write failure shows an error and leaves the dialog open; success reports the file
 * count and closes it.
 */
package audesp.xml;

import componente.Acesso;
import componente.DlgExportacao;
import componente.Util;


import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Gera, numa pasta escolhida, o XML da Audesp (Tribunal de Contas do Estado de SP) com as OFs não
 * excluídas do exercício marcadas AUDESP_PROCESSO = 'S': órgão, exercício e cada OF com fornecedor,
 * valores e itens. Com documentoFiscal (LICITACAO_CONFIGURACAO.GERAR_DOCUMENTO_UNICO) sai um só
 * arquivo; sem ele, um arquivo por OF. F5 cancela e F6 gera.
 */
public class DlgAudesp extends DlgExportacao {

    private final Acesso acesso;
    private final String orgao;
    private final int exercicio;
    private final boolean documentoFiscal;

    public DlgAudesp(Frame parent, Acesso acesso, String orgao, int exercicio, boolean opcao, String login,
            boolean documentoFiscal) {
        super(parent, "Audesp");
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.documentoFiscal = documentoFiscal;
        // No body component is passed, so the dialog holds only the header and the F6 "Gerar" and
        // F5 buttons.
        montar("AUDESP - EXERCÍCIO " + exercicio, "Gera o XML das OFs do exercício para o Tribunal de Contas", null, "Gerar");
    }

    @Override
    protected void eventoF6() {
        // The shared connection is only read here; nothing is committed.
        Connection c = acesso.getConexao();
        // Columns 0..6 are id, date, supplier id, name, CPF/CNPJ, discount and IPI, and gravar
        // reads them by these positions. The LEFT JOIN keeps an OF whose supplier row is absent,
        // with null supplier fields, and COALESCE turns a null discount or IPI into 0.
        List<Object[]> ofs = Acesso.linhas(c, "SELECT C.ID_COMPRA, C.DATA, C.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ,"
                + " COALESCE(C.VL_DESCONTO, 0), COALESCE(C.VL_IPI, 0) FROM COMPRA C"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.AUDESP_PROCESSO = 'S' AND C.EXCLUIDA = 'N'"
                + " ORDER BY C.ID_COMPRA", orgao, exercicio);
        // With no OFs the user is warned before being asked for a folder.
        if (ofs.isEmpty()) {
            Util.mensagemAlerta("Nenhuma OF do exercício marcada para a Audesp!");
            return;
        }
        File pasta = escolherPasta("Pasta dos arquivos da Audesp");
        // Cancelling the folder choice returns without writing and keeps the dialog open.
        if (pasta == null) {
            return;
        }
        List<Object[]> org = Acesso.linhas(c, "SELECT NOME, CNPJ FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", orgao);
        // Without an organ row, both Nome and Cnpj receive null, which is passed on to
        // Util.extrairStr.
        Object[] dadosOrgao = org.isEmpty() ? new Object[2] : org.get(0);
        String prefixo = "AUDESP_" + orgao + "_" + exercicio;
        try {
            if (documentoFiscal) {
                gravar(c, new File(pasta, prefixo + ".xml"), dadosOrgao, ofs);
            } else {
                for (Object[] of : ofs) {
                    // Each OF goes in its own file named by its id; e.g. OF 15 gives
                    // AUDESP_<orgao>_<exercicio>_OF15.xml. A failure stops the loop, and files
                    // already written stay in place.
                    gravar(c, new File(pasta, prefixo + "_OF" + of[0] + ".xml"), dadosOrgao, Collections.singletonList(of));
                }
            }
        } catch (IOException | XMLStreamException e) {
            Util.erro("Falha ao gravar o arquivo XML.", e);
            return;
        }
        // The count is 1 for the single file, otherwise one per OF.
        Util.mensagemInformacao((documentoFiscal ? 1 : ofs.size()) + " arquivo(s) gerado(s) em " + pasta.getPath());
        dispose();
    }

    private void gravar(Connection c, File arquivo, Object[] dadosOrgao, List<Object[]> ofs) throws IOException, XMLStreamException {
        // try-with-resources closes the stream even when writing throws.
        try (OutputStream out = new FileOutputStream(arquivo)) {
            XMLStreamWriter x = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            x.writeStartDocument("UTF-8", "1.0");
            x.writeStartElement("Audesp");
            x.writeStartElement("Orgao");
            elemento(x, "Codigo", orgao);
            elemento(x, "Nome", dadosOrgao[0]);
            elemento(x, "Cnpj", dadosOrgao[1]);
            x.writeEndElement();
            elemento(x, "Exercicio", exercicio);
            for (Object[] of : ofs) {
                List<Object[]> itens = Acesso.linhas(c, "SELECT ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR"
                        + " FROM COMPRA_ITEM WHERE ID_COMPRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_ITEMCOMPRA",
                        of[0], orgao, exercicio);
                // The item sum must be known before the items are written, because ValorItens
                // comes before the Itens element.
                double soma = 0;
                for (Object[] i : itens) {
                    soma += Util.extrairDouble(i[5]);
                }
                x.writeStartElement("OrdemFornecimento");
                elemento(x, "Numero", of[0]);
                // of[1] must be a java.util.Date; the JDBC date and timestamp types extend it.
                elemento(x, "Data", Util.parseDateToXML((Date) of[1]));
                x.writeStartElement("Fornecedor");
                elemento(x, "Codigo", of[2]);
                elemento(x, "Nome", of[3]);
                elemento(x, "CpfCnpj", of[4]);
                x.writeEndElement();
                elemento(x, "ValorItens", valor(soma));
                elemento(x, "Desconto", valor(of[5]));
                elemento(x, "Ipi", valor(of[6]));
                // E.g. items of 100.00 and 50.00 with discount 10 and IPI 5 give ValorTotal
                // 145.00.
                elemento(x, "ValorTotal", valor(soma - Util.extrairDouble(of[5]) + Util.extrairDouble(of[6])));
                x.writeStartElement("Itens");
                for (Object[] i : itens) {
                    x.writeStartElement("Item");
                    elemento(x, "Material", i[0]);
                    elemento(x, "Descricao", i[1]);
                    elemento(x, "Unidade", i[2]);
                    elemento(x, "Quantidade", quantidade(i[3]));
                    // The unit price uses the four-decimal format, not the money format.
                    elemento(x, "ValorUnitario", quantidade(i[4]));
                    elemento(x, "Valor", valor(i[5]));
                    x.writeEndElement();
                }
                x.writeEndElement();
                x.writeEndElement();
            }
            x.writeEndElement();
            x.writeEndDocument();
            // Closing the writer does not close the underlying stream; the try block does that.
            x.close();
        }
    }

    private static void elemento(XMLStreamWriter x, String nome, Object valor) throws XMLStreamException {
        x.writeStartElement(nome);
        // writeCharacters escapes characters such as & and < in the value.
        x.writeCharacters(Util.extrairStr(valor));
        x.writeEndElement();
    }

    /** Valor com ponto decimal e duas casas, ex. 1234.50. */
    private static String valor(Object v) {
        // E.g. 1234.5 gives 1234.50 and 2.345 gives 2.35, since valueOf goes through the double's
        // shortest decimal text.
        return BigDecimal.valueOf(Util.extrairDouble(v)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Quantidade ou preço unitário com até quatro casas, ex. 12.5. */
    private static String quantidade(Object v) {
        // E.g. 12.50000 gives 12.5, 3 gives 3 and 0.123456 gives 0.1235.
        return BigDecimal.valueOf(Util.extrairDouble(v)).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
