/*
 * A Swing side panel of options for a grid of supply orders (OFs) that a Compra object owns. It
 * can print OFs and quotations, show an OF as plain text, e-mail the selected OFs to their
 * suppliers, show or hide removed OFs, and restore a removed OF; below these sits a colour legend
 * for the grid. The panel learns which rows are selected through compra.getChaveSelecao and
 * getChavesDasSelecoesNaSequencia, and calls compra.preencherGrid after a restore or a filter
 * change. Sending e-mail has two stages: enviarOFsPorEmail fills the per-send fields for one OF at
 * a time, then enviarEmail takes a snapshot of them and builds the report and sends on a
 * background thread. restaurarOf runs four budget checks, through getVlOrcadaDisponivel and
 * Funcao.getVlRcmsAberto, before it clears EXCLUIDA in a single transaction, while textoOF builds
 * its text from three separate queries.
 */
package compra.of;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import compra.Global;

import comum.DlgImprimirCompra;
import comum.DlgTextoSemFormatacao;
import comum.Funcao;
import comum.email.EnviarEmail;
import comum.rcms.DlgRcmsCotacao;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptOrdem;

/**
 * id_orgao and id_exercicio feed textoOF, getRecurso, getVlOrcadaDisponivel and the open RCMS
 * sums; the other queries and dialogs read Global.Orgao.id and Global.exercicio instead.
 */
public class CompraMnu extends JPanel 
{    
    /**
     * Database access used here for new transactions, single-value reads, raw matrix queries and
     * plain statements, and also passed to the print, quotation, report and e-mail classes.
     */
    private final Acesso acesso;
    /**
     * Organ key, quoted with Util.quotarStr wherever it enters SQL text.
     */
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Source of the selection: element 0 of each key array is used as ID_COMPRA in every query
     * here, and a null key from getChaveSelecao is treated as nothing selected.
     */
    private final Compra compra;
    /**
     * Set by enviarOFsPorEmail for the OF being sent just before enviarEmail, which copies them for its
     * thread.
     */
    private List<String> emailFornecedores;
    /**
     * nomeFornecedor, emailUsuarioRcms, where and numeroOF are overwritten for each OF inside
     * enviarOFsPorEmail's loop; enviarEmail reads them only through its snapshot, and the loop
     * also reads nomeFornecedor and numeroOF to list what it sent.
     */
    private String nomeFornecedor;
    private String emailUsuarioRcms;
    /**
     * Clause appended to DlgImprimirCompra.sql, so the e-mailed report covers just one OF that is
     * not removed.
     */
    private String where;
    private String numeroOF;
     
    /**
     * initComponents must run before the visibility calls, because lbParcial and lbTotal are
     * created there; calling them earlier would throw NullPointerException.
     */
    public CompraMnu(Acesso acesso, String id_orgao, int id_exercicio, Compra compra) 
    {
        initComponents();
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.compra = compra;
        // Gives the field a non-null list before any send, although enviarOFsPorEmail replaces it
        // for every OF.
        emailFornecedores = new ArrayList<>();
        // The partial and total annulment legend entries appear only when grid colouring is
        // switched on; the other legend labels are always visible.
        if (Global.colorirGrade)
        {
            lbParcial.setVisible(true);
            lbTotal.setVisible(true);
        }
        else
        {
            lbParcial.setVisible(false);
            lbTotal.setVisible(false);
        }
       // Runs on every construction and replaces the JVM-wide default SSLContext each time.
       certificaSSL();
    }
    
    /**
     * Removes the panel from its container; it does nothing when the panel was never added or has
     * already been removed.
     */
    public void fechar()
    {
        if (getParent() != null)
        {
            getParent().remove(this);
        }
    }
    
    /**
     * Opens the OF print dialog, configured entirely from Global settings; the first selected OF
     * is preselected when there is one, otherwise the dialog opens with no OF id set.
     */
    private void exibirCompra()
    {
        DlgImprimirCompra dlg = new DlgImprimirCompra(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, Global.assinatura, 
                Global.cargo_compra, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, Global.imprimirRecibo, Global.variasAssinaturas, Global.entregaOf, Global.cadPCAMEM);
        if (compra != null)
        {
            String[] selecao = compra.getChaveSelecao();
            if (selecao != null)
            {
                dlg.setId_of(selecao[0]);
            }
        }
        // Set before setVisible, so the dialog already has the rounding option when it appears.
        dlg.setArredondarTotal(Global.arredondarTotal);
        dlg.setVisible(true);
    }
    
    /**
     * Opens the RCMS quotation print dialog; it does not depend on the grid selection.
     */
    private void exibirCotacao()
    {
        DlgRcmsCotacao dlg = new DlgRcmsCotacao(acesso, Global.Orgao.id, Global.exercicio, Global.rodape, Global.Usuario.login);
        dlg.setVisible(true);
    }
    
    /**
     * Restores the first selected removed OF. Each of the four budget checks can stop the restore
     * with an alert, and an early return skips the commit, so nothing is written unless every
     * check passes.
     */
    private void restaurarOf() throws SQLException
    {
        // A single transaction covers the reads and the final update; finally closes it on every
        // path after the try begins.
        Connection c = acesso.novaTransacao();
        // The caller has already rejected a null selection, so indexing element 0 is expected to
        // work here.
        int id_compra = Integer.parseInt(compra.getChaveSelecao()[0]);
        try
        {
            String sql = "select EXCLUIDA from COMPRA where ID_COMPRA = " + id_compra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            // Any EXCLUIDA value other than S stops with an alert, so only OFs marked as removed
            // can be restored.
            if(!Util.extrairStr(acesso.getPrimeiroValorStr(c, sql)).equals("S"))
            {
                Util.mensagemAlerta("A OF selecionada não foi removida!");
                return;
            }                    
        
            sql = "select DATA, ID_FICHA, VL_DESCONTO from COMPRA where ID_COMPRA = " + id_compra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createStatement().executeQuery(sql);
            // The previous query confirmed a row exists for this key, so the single next() call is
            // expected to land on it.
            rs.next();
            String dtCompra = Util.parseSqlToBrDate(rs.getDate(1));
            int id_ficha = rs.getInt("ID_FICHA");
            double vl_desconto = rs.getDouble("VL_DESCONTO");
            // The statement is created inline with no variable, so it is closed through the result
            // set; the connection itself closes in finally.
            rs.getStatement().close();

            sql = "select sum(VALOR) from COMPRA_ITEM where ID_COMPRA = " + id_compra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            // The OF total used in every check below is the sum of its item values, not a stored
            // header total.
            double vl_compra = acesso.getPrimeiroValorDbl(c, sql);
            
            //Verifica datas anteriores
            double vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, dtCompra, vl_desconto))) - vl_compra;
            // The available balance at the OF's date is converted to formatted text with
            // parseSqlToBrFloat and back with parseBrStrToDouble, then the OF total is subtracted;
            // for example, 5000.00 available against items of 5200.00 gives -200.00 and blocks the
            // restore.
            if (vl_disponivel < 0)
            {
                Util.mensagemAlerta("Dotação da ficha insuficiente para OF " + id_compra + ".");
                return;
            }
            
            //Verifica posteriores
            vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, "31/12/" + Global.exercicio, vl_desconto))) - vl_compra;
            // Repeats the test with the date set to the last day of the exercise, which the alert
            // text calls later dates; a balance that is enough on the OF's date can still fail
            // here.
            if (vl_disponivel < 0)
            {
                Util.mensagemAlerta("Dotação da ficha insuficiente (datas posteriores) para OF " + id_compra + ".");
                return;
            }
            
            //Verifica RCMS abertas anteriores
            double vlRcmsAberto = Funcao.getVlRcmsAberto(c, id_orgao, id_exercicio, id_ficha, Util.parseSqlDate(dtCompra), false, null);
            // The open RCMS value is subtracted as well: a balance of 10000, open RCMS of 3000 and
            // items of 8000 give -1000 and block the restore, even though the first check alone
            // left 2000.
            vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, dtCompra, vl_desconto))) - vlRcmsAberto - vl_compra;
            if (vl_disponivel < 0)
            {
                Util.mensagemAlerta("Dotação da ficha insuficiente para OF " + id_compra + ". Há RCMS em aberto!");
                return;
            }
            
            //Verifica RCMS abertas posteriores
            vlRcmsAberto = Funcao.getVlRcmsAberto(c, id_orgao, id_exercicio, id_ficha, Util.parseSqlDate("31/12/" + Global.exercicio), false, null);
            vl_disponivel = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(getVlOrcadaDisponivel(c, id_ficha, "31/12/" + Global.exercicio, vl_desconto))) - vlRcmsAberto - vl_compra;
            if (vl_disponivel < 0)
            {
                Util.mensagemAlerta("Dotação da ficha insuficiente (datas posteriores) para OF " + id_compra + ". Há RCMS em aberto!");
                return;
            }
            
            // Reached only when all four checks leave a balance of zero or more; equal to zero
            // counts as enough.
            sql = "update COMPRA set EXCLUIDA = 'N' where ID_COMPRA = " + id_compra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            c.createStatement().executeUpdate(sql);
            c.commit();
            Util.mensagemInformacao("OF restaurada com sucesso!");
            // Reloads the grid so the restored OF loses its removed colouring.
            compra.preencherGrid();
        }
        finally
        {
            c.close();
        }
    }
    
    /**
     * Turns dd/MM/yyyy text into a quoted SQL date literal of the form 'yyyy-MM-dd', built by
     * java.sql.Date.toString; returns null when parsing fails. The format is lenient by default,
     * so a day past the end of its month rolls into the next month instead of failing.
     */
    private String parseBrDateToSql(String data)
    {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            return "'" + new java.sql.Date(f.parse(data).getTime()) + "'";
        }
        catch (ParseException ex)
        {
            return null;
        }
    }
    
    /**
     * Returns vls[0] minus (vls[1] minus the OF's discount), which adds the discount back to the
     * second figure: for vls of {10000, 4000} and a discount of 500 it gives 10000 − 3500 = 6500.
     * An unparsable date gives 0, so any OF with a positive total then fails the caller's check.
     */
    private double getVlOrcadaDisponivel(Connection c, int id_ficha, String data, double vl_desconto)
    {
        String dt = parseBrDateToSql(data);
        if (dt == null)
        {
            return 0;
        }
        // The date goes to Funcao.getOrcadaDespesaCompra already quoted, as parseBrDateToSql
        // returns it.
        double[] vls = Funcao.getOrcadaDespesaCompra(c, id_orgao, id_exercicio, id_ficha, dt);
        return vls[0] - (vls[1] - vl_desconto);
    }
    
    /**
     * Goes through the selected OFs in sequence, reads their addresses and starts one send per OF.
     * enviarEmail returns at once, so the closing alert lists the OFs whose sends were started,
     * and delivery errors show up later from each thread.
     */
    private void enviarOFsPorEmail() throws SQLException
    {
        // Gains one line, with supplier name and OF number, for each OF whose send was started.
        String enviados = "";
        for(String[] chave : compra.getChavesDasSelecoesNaSequencia())
        {
            // A new list for each OF, rather than clearing the old one, keeps the list that an
            // already running send thread holds unchanged.
            emailFornecedores = new ArrayList<>();
            // A connection of its own for each OF, used only for reading and closed in finally
            // even when the send setup throws.
            Connection c = acesso.novaTransacao();
            try
            {
                // The code reads columns by position: 1 is the supplier e-mail, 2 the supplier
                // name, 3 the RCMS user's e-mail, and 4 and 5 the personal and representative
                // addresses. The LEFT JOINs leave column 3 null when the OF has no RCMS or that
                // user is missing.
                String sql = "SELECT F.E_MAIL, F.NOME, U.EMAIL, E_MAIL_PESSOAL, EMAIL_REPRESENTANTE \n" +
                "FROM FORNECEDOR F \n" +
                "    INNER JOIN COMPRA C ON C.ID_FORNECEDOR = F.ID_FORNECEDOR \n" +
                "        AND C.ID_ORGAO = F.ID_ORGAO \n" +
                "    LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS \n" +
                "        AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "        AND R.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "    LEFT JOIN USUARIO U ON U.LOGIN = R.USUARIO \n" +
                "WHERE C.ID_COMPRA = " + chave[0] + "\n" +
                "    AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "    AND C.ID_EXERCICIO = " + Global.exercicio;


                ResultSet rs = c.createStatement().executeQuery(sql);                
                rs.next();
                // The order of these adds matters because enviarEmail sends to element 0 first.
                // With emailRcms the order is supplier, RCMS user, personal, representative. Blank
                // or null columns are skipped, so positions shift when a column is missing. For
                // example, with no supplier e-mail, the RCMS user becomes element 0. The RCMS
                // user's copy goes to emailUsuarioRcms, not to a position.
                if(Global.emailRcms)
                {
                    if(rs.getString(1) != null && !rs.getString(1).trim().isEmpty())
                        emailFornecedores.add(rs.getString(1));
                    if(rs.getString(3) != null && !rs.getString(3).trim().isEmpty())
                        emailFornecedores.add(rs.getString(3));
                    if(rs.getString(4) != null && !rs.getString(4).trim().isEmpty())
                        emailFornecedores.add(rs.getString(4));
                    if(rs.getString(5) != null && !rs.getString(5).trim().isEmpty())
                        emailFornecedores.add(rs.getString(5));
                }
                else
                {
                    // Without emailRcms the RCMS user's column is left out, so the list holds at
                    // most three addresses.
                    if(rs.getString(1) != null && !rs.getString(1).trim().isEmpty())
                        emailFornecedores.add(rs.getString(1));
                    if(rs.getString(4) != null && !rs.getString(4).trim().isEmpty())
                        emailFornecedores.add(rs.getString(4));
                    if(rs.getString(5) != null && !rs.getString(5).trim().isEmpty())
                        emailFornecedores.add(rs.getString(5));
                }
                // Stored for the message body and for the list of OFs sent.
                nomeFornecedor = rs.getString(2);
                // Trimmed, so a blank column counts as empty in enviarEmail's isEmpty check; it is
                // filled even when emailRcms is off, but is then never used.
                emailUsuarioRcms = Util.extrairStr(rs.getString(3)).trim();
                // An OF whose list is still empty is skipped with no alert of its own and does not
                // appear in enviados.
                if(!emailFornecedores.isEmpty() && !emailFornecedores.get(0).isEmpty())
                {
                    where = "\n WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    " AND C.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    " AND C.EXCLUIDA = 'N'\n" + 
                    " AND C.ID_COMPRA = " + chave[0];
            
                    // numeroOF and where must both be set before enviarEmail, because its snapshot
                    // is taken at the call.
                    numeroOF = chave[0];
                    enviarEmail();
                    // Recorded as soon as the thread starts, whether or not the sends later
                    // succeed.
                    enviados += "\n" + nomeFornecedor + " - OF nº: " + numeroOF;
                }
                // Closes the statement behind the result set; the connection still closes in
                // finally.
                rs.getStatement().close();            
            }
            finally
            {
                c.close();
            }
        }
        // An empty enviados means no selected OF had any address, and the alert then names only
        // that case.
        if(!enviados.equals(""))
        {
            Util.mensagemAlerta("E-mail enviado para: " + enviados);
        }
        else
        {
            Util.mensagemAlerta("Fornecedor não possui e-mail cadastrado!");
        }
    }
    
    /**
     * Runs the report and the sends on a new thread so the panel is not blocked. The thread uses
     * copies of where, numeroOF, nomeFornecedor and emailFornecedores taken before it starts, so
     * the next OF of enviarOFsPorEmail's loop does not change them. The report is built once, and its
     * attachment is reused for every recipient.
     */
    private void enviarEmail()
    {
         // These final locals have the same names as the fields, so inside run() every use of
         // these names refers to the snapshot and not to the fields.
         final List<String> emailFornecedores = this.emailFornecedores;
         final String nomeFornecedor = this.nomeFornecedor, numeroOF = this.numeroOF, where = this.where;
         final String emailUsuarioRcms = this.emailUsuarioRcms;
         // The thread is started and never joined, so several OFs can be sending at the same time
         // when many are selected.
         Thread t1 = new Thread()
         {
            @Override
            public void run()
            {
                try
                {
                    // This first message is replaced in both branches before anything is sent.
                    String message = "<p><b>Pré-empenho em anexo </b></p><br><p><i>Esse e-mail foi gerado automaticamente.</i><b>Por Favor confirme o recebimento.</b></p>";
                    // The report query is DlgImprimirCompra.sql followed by the captured where
                    // clause; setIsEmail and setImprimirRecibo come before exibirRelatorio, so
                    // they shape the attachment that getAnexo returns.
                    RptOrdem rpt = new RptOrdem(acesso, false, DlgImprimirCompra.sql + where , Global.exercicio, Global.Orgao.id, Global.Usuario.nome, "" , null, false, false, Global.modelo2OF ,false, Global.variasAssinaturas );
                    rpt.setIsEmail(true);
                    rpt.setImprimirRecibo(Global.imprimirRecibo);
                    rpt.exibirRelatorio();
                    
                    // With oFTodosEmailsFornecedor every collected address gets its own message
                    // with the attachment. Otherwise only element 0 does, plus the RCMS user when
                    // emailRcms is set and that user has an address.
                    if(Global.oFTodosEmailsFornecedor)
                    {
                        // Each recipient gets a new EnviarEmail and a message body naming that
                        // recipient's address.
                        for (int i = 0; i < emailFornecedores.size(); i++) 
                        {
                            message = "<p><b>Pré-empenho enviado para o fornecedor:  </b>" + nomeFornecedor +
                                "<br><b>E-mail do fornecedor: </b>" + emailFornecedores.get(i) + "<br><b>Número da OF: </b>" + numeroOF + "<br><b>Data: </b>"+ Util.parseSqlToBrTimestamp(new java.util.Date()) + "</p>";
                            String to[] = new String[]{emailFornecedores.get(i)};
                            EnviarEmail email = new EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, true);
                            email.sendHtmlMailWithFile(message, "Envio de Pré-empenho - Nº OF: " + numeroOF, to, rpt.getAnexo());    
                            
                            // A second send with the same text, no attachment and an empty third
                            // argument; in this branch an IOException from either send ends the
                            // loop for the remaining recipients and reaches the outer catch.
                            email.sendHtmlMail(message, "Envio de Pré-empenho - Nº OF: " + numeroOF, "");                
                        }
                    }   
                    else
                    {
                        // get(0) is present because enviarOFsPorEmail calls this only when the
                        // list is not empty.
                        message = "<p><b>Pré-empenho enviado para o fornecedor:  </b>" + nomeFornecedor +
                            "<br><b>E-mail do fornecedor: </b>" + emailFornecedores.get(0) + "<br><b>Número da OF: </b>" + numeroOF + "<br><b>Data: </b>" + Util.parseSqlToBrTimestamp(new java.util.Date())+ "</p>";
                        String to[] = new String[]{emailFornecedores.get(0)};
                        EnviarEmail email = new EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, true);

                        email.sendHtmlMailWithFile(message, "Envio de Pré-empenho - Nº OF: " + numeroOF, to, rpt.getAnexo());
                        // Here the second send's IOException is caught on its own, so the RCMS
                        // user's copy below is still attempted.
                        try
                        {
                            email.sendHtmlMail(message, "Envio de Pré-empenho - Nº OF: " + numeroOF, "");
                        }
                        catch(IOException ex)
                        {
                            Util.mensagemAlerta("Erro ao enviar email");
                        }
                        // The RCMS user's copy reuses the message built for element 0, so its body
                        // shows that address as the supplier e-mail.
                        if(Global.emailRcms && !emailUsuarioRcms.isEmpty())
                        {
                            to = new String[]{emailUsuarioRcms};
                            email = new EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, true);
                            email.sendHtmlMailWithFile(message, "Envio de Pré-empenho - Nº OF: " + numeroOF, to, rpt.getAnexo());
                            try
                            {    
                                email.sendHtmlMail(message, "Envio de Pré-empenho - Nº OF: " + numeroOF, "");
                            }
                            catch(IOException ex)
                            {
                                Util.mensagemAlerta("Erro ao enviar email");
                            }
                        }
                    }
                }
                catch(Exception ex)
                {
                    // Any other failure, including one while building the report or during the
                    // attached sends, ends the thread with this generic alert.
                    Util.mensagemAlerta("Erro ao enviar email");
                }
            }
         };
         t1.start();                         
    }
    
    /**
     * Builds a TLS context with no key managers and, with null trust managers, the default trust
     * managers, then installs it as the JVM-wide default for every later SSLContext.getDefault
     * user. Any exception is ignored, which leaves the previous default in place.
     */
    private void certificaSSL()
    {
        try 
        {   
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(new KeyManager[0], null, new SecureRandom());
            SSLContext.setDefault(ctx);
        } 
        catch (Exception e) 
        {
        }
    }
    
    /**
     * Returns the resource of the ficha's ID_APLICACAO as id, a space and name, joined in SQL with
     * ||; returns an empty string when no row matches.
     */
    private String getRecurso(int id)
    {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n" +
        "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
        "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + id_exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(id_orgao);
        // Only the first row and first column are used.
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
            return ((Object[]) v.get(0))[0].toString();
        else
            return "";
    }
    
    /**
     * Returns the modality NOME, or an empty string when no row matches; textoOF passes getInt's
     * value, which is 0 for a SQL NULL.
     */
    private String getModalidade(int id)
    {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n" +
        "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
            return ((Object[]) v.get(0))[0].toString();
        else
            return "";
    }
    
    /**
     * Unlike getRecurso and getModalidade, this returns null when no row matches, and textoOF then
     * prints the word null after Tipo.
     */
    private String getTipoPessoa(int id)
    {
        String sql = "SELECT NOME FROM FORNECEDOR_TIPO L\n" +
        "WHERE ID_TIPO = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0)
        {
            return Util.extrairStr(((Object[]) v.get(0))[0]);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Creates and lays out the option links, the removed-OF checkbox with its restore link, and
     * the scrolling legend; every listener is attached here, so the handlers below run on the
     * event dispatch thread.
     */
    private void initComponents()
    {
        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        jLabel7 = new JLabel();
        labImprimir = new EddyLinkLabel();
        labCotacao = new EddyLinkLabel();
        pnlRestaurarOf = new JPanel();
        ckExibirExcluida = new JCheckBox();
        labRestaurarOf = new EddyLinkLabel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        lbTotal = new JLabel();
        lbParcial = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        lbParcial1 = new JLabel();
        lbParcial2 = new JLabel();
        jLabel8 = new JLabel();
        jLabel12 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        labEnviarEmail = new EddyLinkLabel();
        labImprimir1 = new EddyLinkLabel();

        // The panel holds only jPanel2, added at the centre at the end of this method.
        setLayout(new java.awt.BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        // Header colour shared with the legend header jPanel8.
        jPanel10.setBackground(new java.awt.Color(230, 225, 216));

        jLabel7.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel7.setText(" Opções");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel10Layout.createSequentialGroup().add(jLabel7).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        // Each icon path must exist on the classpath: getResource returns null otherwise, and the
        // ImageIcon constructor then fails, so the panel is never built.
        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir.setText("Imprimir OFs");
        labImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        labCotacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cotacao_16.png")));
        labCotacao.setText("Imprimir cotações");
        labCotacao.setFont(new java.awt.Font("Dialog", 0, 11));
        labCotacao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labCotacaoMouseClicked(evt);
            }
        });

        // Its state goes to compra only when it is clicked, through
        // ckExibirExcluidaActionPerformed.
        ckExibirExcluida.setFont(new java.awt.Font("Dialog", 0, 11));
        ckExibirExcluida.setText("Exibir OFs excluídas");
        ckExibirExcluida.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckExibirExcluidaActionPerformed(evt);
            }
        });

        labRestaurarOf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/recuperar_rcms_16.png")));
        labRestaurarOf.setText("Restaurar OF");
        labRestaurarOf.setFont(new java.awt.Font("Dialog", 0, 11));
        labRestaurarOf.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                labRestaurarOfMouseClicked(evt);
            }
        });

        // The restore link sits 21 pixels in from the left, under the checkbox, and stretches to
        // fill the width.
        GroupLayout pnlRestaurarOfLayout = new GroupLayout(pnlRestaurarOf);
        pnlRestaurarOf.setLayout(pnlRestaurarOfLayout);
        pnlRestaurarOfLayout.setHorizontalGroup(
            pnlRestaurarOfLayout.createParallelGroup(GroupLayout.LEADING).add(pnlRestaurarOfLayout.createSequentialGroup().addContainerGap().add(pnlRestaurarOfLayout.createParallelGroup(GroupLayout.LEADING).add(pnlRestaurarOfLayout.createSequentialGroup().add(21, 21, 21).add(labRestaurarOf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(pnlRestaurarOfLayout.createSequentialGroup().add(ckExibirExcluida).add(0, 0, Short.MAX_VALUE))))
        );
        pnlRestaurarOfLayout.setVerticalGroup(
            pnlRestaurarOfLayout.createParallelGroup(GroupLayout.LEADING).add(pnlRestaurarOfLayout.createSequentialGroup().add(ckExibirExcluida).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labRestaurarOf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // No border, so the legend blends into the panel.
        jScrollPane1.setBorder(null);
        // The legend only scrolls vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Legend entries: each colour and icon names one OF state shown in the grid; lbTotal and
        // lbParcial are shown or hidden by the constructor.
        lbTotal.setFont(new java.awt.Font("Dialog", 0, 11));
        lbTotal.setForeground(new java.awt.Color(166, 85, 45));
        lbTotal.setIcon(new ImageIcon(getClass().getResource("/img/leg_5.png")));
        lbTotal.setText("Anulação Total");

        lbParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        lbParcial.setForeground(new java.awt.Color(0, 153, 0));
        lbParcial.setIcon(new ImageIcon(getClass().getResource("/img/leg_0.png")));
        lbParcial.setText("Anulação Parcial");

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setForeground(new java.awt.Color(255, 0, 0));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel1.setText("Sem ficha de despesa");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setForeground(new java.awt.Color(192, 192, 192));
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/img/leg_8.png")));
        jLabel2.setText("Excluída");

        lbParcial1.setFont(new java.awt.Font("Dialog", 0, 11));
        lbParcial1.setForeground(new java.awt.Color(0, 71, 255));
        lbParcial1.setIcon(new ImageIcon(getClass().getResource("/img/leg_4.png")));
        lbParcial1.setText("Não Providenciada");

        lbParcial2.setFont(new java.awt.Font("Dialog", 0, 11));
        lbParcial2.setForeground(new java.awt.Color(1, 1, 1));
        lbParcial2.setIcon(new ImageIcon(getClass().getResource("/img/leg_12.png")));
        lbParcial2.setText("Autorizada");

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel8.setForeground(new java.awt.Color(102, 0, 203));
        jLabel8.setIcon(new ImageIcon(getClass().getResource("/img/leg_2.png"))); // NOI18N
        jLabel8.setText("Parcialmente Liquidada");
        jLabel8.setToolTipText("Empenho com anulação");

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel12.setForeground(new java.awt.Color(255, 0, 153));
        jLabel12.setIcon(new ImageIcon(getClass().getResource("/img/leg_13.png"))); // NOI18N
        jLabel12.setText("Totalmente Liquidada");
        jLabel12.setToolTipText("Empenho com anulação");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setForeground(new java.awt.Color(255, 150, 0));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/leg_9.png"))); // NOI18N
        jLabel3.setText("Totalmente Paga");
        jLabel3.setToolTipText("RCMS não concluído");

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setForeground(new java.awt.Color(102, 102, 0));
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/leg_3.png"))); // NOI18N
        jLabel4.setText("Parcialmente Paga");
        jLabel4.setToolTipText("RCMS não concluído");

        // The vertical group below sets the display order: jLabel4 (partially paid) comes before
        // jLabel3 (fully paid), though jLabel3 is configured first.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE).add(lbParcial, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, lbTotal, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)).add(12, 12, 12)).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false).add(org.jdesktop.layout.GroupLayout.LEADING, lbParcial2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2).add(org.jdesktop.layout.GroupLayout.LEADING, lbParcial1, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel3, 0, 0, Short.MAX_VALUE).add(jPanel1Layout.createSequentialGroup().add(jLabel4).add(0, 0, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lbParcial).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lbTotal).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lbParcial1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lbParcial2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel12).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel3).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanel1 is the scrolled legend; the scroll pane itself is the last item in jPanel2's
        // vertical group.
        jScrollPane1.setViewportView(jPanel1);

        jPanel8.setBackground(new java.awt.Color(230, 225, 216));

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel8Layout.createSequentialGroup().add(jLabel5).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        // The e-mail link has both a click handler and a hover handler.
        labEnviarEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/email_16.png")));
        labEnviarEmail.setText("Enviar OFs por e-mail");
        labEnviarEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        labEnviarEmail.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labEnviarEmailMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                labEnviarEmailMouseEntered(evt);
            }
        });

        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir OF Texto");        
        labImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        // Vertical order: options header, print OFs, quotations, text OF, e-mail, restore panel,
        // legend header, then the legend; labImprimir1 is in its own horizontal group and
        // stretches to the full width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlRestaurarOf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(labCotacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(labEnviarEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(0, 0, Short.MAX_VALUE)).add(labImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labCotacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labEnviarEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlRestaurarOf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // "Center" is the string value of BorderLayout.CENTER.
        add(jPanel2, "Center");
    }

    private void labCotacaoMouseClicked(MouseEvent evt)
    {
        exibirCotacao();
    }

    private void labImprimirMouseClicked(MouseEvent evt)
    {
        exibirCompra();
    }
    
    /**
     * Checks for a selection and asks for confirmation before restoring; any exception from
     * restaurarOf, SQL or otherwise, is shown through Util.erro.
     */
    private void labRestaurarOfMouseClicked(MouseEvent evt)
    {
        // Required because restaurarOf indexes the key array without checking it for null.
        if (compra.getChaveSelecao() == null)
        {
            Util.mensagemAlerta("Selecione uma OF!");
            return;
        }
        if (Util.confirmado("Deseja restaurar a OF selecionada?"))
        {
            try
            {
                restaurarOf();
            }
            catch (Exception ex)
            {
                Util.erro("Falha ao restaurar OF.", ex);
            }
        }
    }
    
    /**
     * The flag is set before preencherGrid, so the reload already uses the new filter.
     */
    private void ckExibirExcluidaActionPerformed(ActionEvent evt)
    {
        compra.setExibirCompraRemovida(ckExibirExcluida.isSelected());
        compra.preencherGrid();
    }

    /**
     * Only checks that something is selected; enviarOFsPorEmail then sends every selected OF, not just this
     * one.
     */
    private void labEnviarEmailMouseClicked(java.awt.event.MouseEvent evt)
    {
       // Unlike exibirCompra, this does not check compra for null before using it.
       if(compra.getChaveSelecao() == null)
       {
            Util.mensagemAlerta("Selecione uma OF!");
            return;
       }
       if(Util.confirmado("Deseja enviar email ao(s) fornecedor(es) da(s) OF(s) selecionada(s)?"))
       {
           try
           {
            // SQLException from the address queries stops the remaining OFs and ends in the error
            // dialog; send failures happen later on their own threads.
            enviarOFsPorEmail();
           }
           catch(Exception ex)
           {
               Util.erro("Falha ao enviar Email.", ex);
           }
       }
    }
    
    /**
     * Shows the plain-text version of the first selected OF in a dialog.
     */
    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) 
    {
        // With no selection, id_of stays empty and goes into textoOF unchanged.
        String id_of = "";
        if (compra != null)
        {
            String[] selecao = compra.getChaveSelecao();
            if (selecao != null)
            {
                id_of = selecao[0];
            }
        }
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, textoOF(id_of), "0");
        dlg.setVisible(true);
    }

    /**
     * Builds a plain-text version of the OF (also written to a file by compra.DlgExportarOFTxt).
     * The organ, OF and item queries each have their own try. A failure shows an error but carries
     * on, so the text still comes back with the affected fields left blank.
     */
    public String textoOF(String id_of)
    {
        // The text is built by repeated string concatenation, in a fixed order of labelled lines.
        String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";
        
        // Uses the constructor's id_orgao, not Global.Orgao.id.
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        
        //Capturar Órgão
        try (Statement st = acesso.createStatement(); ResultSet rs = st.executeQuery(sql_orgao))
        {
            // Only the first row is used; with none, the five fields stay empty. They are read
            // without extrairStr, so a NULL column prints as the word null.
            if (rs.next()) 
            {
                nome = rs.getString("nome");
                endereco = rs.getString("endereco");
                cidade = rs.getString("cidade");
                estado = rs.getString("estado");
                cnpj = rs.getString("cnpj");
            }
            rs.close();
        } 
        catch (Exception ex) 
        {                
            // Shows the error and carries on; the same message is used for all three query blocks.
            Util.mensagemErro("Erro ao imprimir Compra em texto");
            ex.printStackTrace();            
        }
        
        // Header: organ name on one line, then address, city, state and CNPJ joined by " - ", then
        // the OF number.
        valor = nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";        
        valor += "ORDEM DE FORNECIMENTO Nº: " + id_of + "\n";
        
        String ficha = "";
        String tipo = "";
        String data = "";
        String prazo = "";
        String processo = "";
        String licitacao = "";
        String modalidade = "";
        String ata = "";
        String previsao = "";
        String contrato = "";
        String destino = "";
        String unidade = "";
        String executora = "";
        String despesa = "";
        String subelemento = "";
        String recurso = "";
        String projeto = "";
        String observacao = "";
        
        
        String tipo_padrao = "";
        String rcms = "";
        String observacao2 = "";
        
        //Capturar Compra
        String sql = "SELECT   C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA,\n" +
                "C.ID_MODALIDADE, D.ID_DESPESA as id_despesa, D.NOME as nome_despesa, S.ID_DESPESA as id_subelemento, S.NOME as nome_subelemento,\n" +
                "F.ID_FORNECEDOR, F.NOME as fornecedor, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO,\n" +
                "F.CPF_CNPJ, U.ID_UNIDADE as id_unidade, U.NOME as unidade, E.ID_UNIDADE as id_executora, E.NOME as nome_executora,\n" +
                "F.ID_TIPO, C.VL_DESCONTO, coalesce(C.OPERADOR, C.USUARIO), C.ID_RCMS,\n" +
                "C.ID_PROCESSO, C.ID_LICITACAO,\n" +
                "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME as destino, R.OBSERVACAO,\n" +
                "coalesce(C.ID_PRAZO || '-' || CP.DESCRICAO, R.PRAZO) AS PRAZO,\n" +
                "C.NUMERO_IMPRESSO, C.ID_EXERCICIO, F.FAX, C.ID_CONTRATO, ES.LOCAL_ENTREGA, C.ATA_REGISTRO,\n" +
                "C.OBSERVACAO as OBSERVACAO2, F.FEBRABAN, F.BANCO_AGENCIA, F.BANCO_CONTA, F.E_MAIL,\n" +
                "PREV_PGTO, R.PLACA_VEICULO, PR.ID_PROJETO, PR.NOME AS PROJETO,\n" +
                "F.INS_MUNICIPAL, F.INS_ESTADUAL\n" +
                "FROM COMPRA C\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.id_ficha\n" +
                "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "LEFT JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "LEFT JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO\n" +
                "LEFT JOIN ESTOQUE ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE\n" +
                "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                "where c.id_compra = " + id_of + "\n" +
                "and c.id_orgao = " + Util.quotarStr(id_orgao) + "\n" +
                "and c.id_exercicio = " + id_exercicio + "\n";

        // vl_ipi and vl_desconto stay 0 when the OF query fails or finds nothing, so TOTAL GERAL
        // then equals the item sum.
        double vl_ipi = 0;
        double vl_desconto = 0;        
        String cpf_cnpj = "";
        String endereco_forn = "";
        String bairro = "";
        String cidade_forn = "";
        String email = "";
        String insc_municipal = "";
        String cep = "";
        String banco = "";
        String tipo_forn = "";
        String codigo_forn = "";
        String estado_forn = "";
        String agencia = "";
        String fone = "";
        String fax = "";
        String cc = "";
        String fornecedor = "";
        String previsao_num = "";
        
        try (Statement st = acesso.createStatement(); ResultSet rs = st.executeQuery(sql))
        {
            // Because of the INNER JOIN on the expense ficha, an OF whose ficha is missing returns
            // no row, which leaves every OF and supplier field blank.
            if (rs.next()) 
            {
                ficha = rs.getString("id_ficha");
                tipo = rs.getString("TIPO_COMPRA");
                // A switch on a null String throws NullPointerException, which the catch below
                // handles, leaving every later field of this block empty; codes other than O, E
                // and G leave tipo_padrao empty.
                switch(tipo)
                {
                    case "O":
                        tipo_padrao = "ORDINÁRIO";
                        break;
                    case "E":
                        tipo_padrao = "ESTIMATIVA";
                        break;
                    case "G":
                        tipo_padrao = "GLOBAL";
                        break;
                }
                data = Util.parseSqlToBrDate(rs.getDate("data"));
                prazo = Util.extrairStr(rs.getString("prazo"));
                processo = Util.extrairStr(rs.getString("id_processo"));
                // An empty string stands in for a NULL licitation id.
                if(rs.getString("id_licitacao") != null)
                {
                    licitacao = rs.getString("id_licitacao");
                }
                else
                {
                    licitacao = "";
                }
                // Runs a separate query for the modality name.
                modalidade = getModalidade(rs.getInt("id_modalidade"));
                if(rs.getString("ata_registro") != null)
                {
                    // Ata and contrato use the same ####/#### mask and are empty when the column
                    // is NULL.
                    ata = Util.mascarar("####/####", Util.extrairStr(rs.getString("ata_registro")));
                }
                else
                {
                    ata = "";
                }
                if(rs.getString("id_contrato") != null)
                {
                    contrato = Util.mascarar("####/####", Util.extrairStr(rs.getString("id_contrato")));
                }
                else
                {
                    contrato = "";
                }
                // Read without extrairStr, so a NULL destination prints as the word null.
                destino = rs.getString("destino");
                // unidade is the parent of the executing unit, through the E.ID_PARENTE join, and
                // each code is masked as ##.##.## before its name.
                unidade = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_unidade"))) + " " + Util.extrairStr(rs.getString("unidade"));
                executora = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_executora"))) + " " + Util.extrairStr(rs.getString("nome_executora"));
                despesa = Util.mascarar("#.#.##.##.##", Util.extrairStr(rs.getString("ID_DESPESA"))) + " " + Util.extrairStr(rs.getString("nome_despesa"));
                // Before the 2013 exercise the subelement code has five groups; from 2013 on, a
                // sixth ### group is added to the mask.
                if(id_exercicio < 2013)
                {
                    subelemento = Util.mascarar("#.#.##.##.##", Util.extrairStr(rs.getString("id_subelemento"))) + " " + Util.extrairStr(rs.getString("nome_subelemento"));
                }
                else
                {
                    subelemento = Util.mascarar("#.#.##.##.##.###", Util.extrairStr(rs.getString("id_subelemento"))) + " " + Util.extrairStr(rs.getString("nome_subelemento"));
                }
                // Runs a separate query for the ficha's resource.
                recurso = getRecurso(rs.getInt("id_ficha"));
                projeto = Util.mascarar("#.####", Util.extrairStr(rs.getString("ID_PROJETO"))) + " " + Util.extrairStr(rs.getString("PROJETO"));
                rcms = Util.extrairStr(rs.getString("ID_RCMS"));
                
                // Inscriptions are added only when they are not blank, giving for example "NAME -
                // INSC. MUN.:123 - INSC. ESTADUAL:456".
                fornecedor = Util.extrairStr(rs.getString("fornecedor")) + ((rs.getString("INS_MUNICIPAL") != null && !Util.extrairStr(rs.getString("INS_MUNICIPAL")).isEmpty()) ?  " - INSC. MUN.:" + Util.extrairStr(rs.getString("INS_MUNICIPAL")) : "") +
                        ((rs.getString("INS_ESTADUAL") != null && !Util.extrairStr(rs.getString("INS_ESTADUAL")).isEmpty()) ?  " - INSC. ESTADUAL:" + Util.extrairStr(rs.getString("INS_ESTADUAL")) : "");
                cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));
                endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // The query selects only F.CIDADE and F.ESTADO, so these names read the supplier's
                // city and state, not the organ's.
                cidade_forn = Util.extrairStr(rs.getString("cidade"));
                estado_forn = Util.extrairStr(rs.getString("estado"));
                email = Util.extrairStr(rs.getString("e_mail"));
                cep = Util.extrairStr(rs.getString("CEP"));
                banco = Util.extrairStr(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                estado_forn = Util.extrairStr(rs.getString("ESTADO"));
                // DDD and number are joined with no separator, so "11" and "12345678" become
                // "1112345678".
                fone = Util.extrairStr(rs.getString("FONE_DDD")) + Util.extrairStr(rs.getString("FONE"));
                fax = Util.extrairStr(rs.getString("FAX"));
                // ID_TIPO text goes through tentarExtrairDouble and is cast to int before the
                // lookup; getTipoPessoa may return null.
                tipo_forn = getTipoPessoa((int)Util.tentarExtrairDouble(Util.extrairStr(rs.getString("ID_TIPO"))));
                
                previsao_num = Util.extrairStr(rs.getString("PREV_PGTO"));
                // A PREV_PGTO of 30 becomes "30 Dias após a entrega", and a blank one stays empty.
                previsao = previsao_num.equals("") ? "" : previsao_num + " Dias após a entrega";
                vl_ipi = Util.extrairDouble(rs.getDouble("VL_IPI"));
                vl_desconto = Util.extrairDouble(rs.getDouble("VL_DESCONTO"));
                // observacao comes from the RCMS, observacao2 from the OF itself.
                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
                observacao2 = Util.extrairStr(rs.getString("OBSERVACAO2"));
            }
            rs.close();
        } 
        catch (Exception ex) 
        {                
            Util.mensagemErro("Erro ao imprimir Compra em texto");
            ex.printStackTrace();            
        }
        
        valor += "Ficha: " + ficha;
        valor += "\nTipo: " + tipo_padrao;
        valor += "\nData: " + data;
        valor += "\nPrazo: " + prazo;
        valor += "\nProcesso: " + processo;
        valor += "\nLicitação: " + licitacao;
        valor += "\nModalidade: " + modalidade;
        valor += "\nAta de Registro: " + ata;
        valor += "\nContrato: " + contrato;
        valor += "\nPrevisão de Pagamento: " + previsao;
        valor += "\nDestino: " + destino;
        valor += "\nUnidade: " + unidade;
        valor += "\nExecutora: " + executora;
        valor += "\nDespesa: " + despesa;
        valor += "\nSubelemento: " + subelemento;
        valor += "\nRecurso: " + recurso;
        valor += "\nProjeto: " + projeto;
        valor += "\nRcms: " + rcms;        
        // Together with the next line this leaves one empty line between the OF block and the
        // supplier block.
        valor += "\n";
        valor += "\nFornecedor: " + fornecedor;
        valor += "\nCPF/CNPJ: " + cpf_cnpj;
        valor += "\nEndereço: " + endereco_forn; 
        valor += "\nBairro: " + bairro;
        valor += "\nCidade: " + cidade_forn;
        valor += "\nE-mail: " + email;
        valor += "\nCEP: " + cep;
        valor += "\nTipo: " + tipo_forn;
        valor += "\nFone: " + fone;
        valor += "\nCódigo: " + codigo_forn;
        valor += "\nEstado: " + estado_forn;
        valor += "\nFax: " + fax;
        valor += "\nBanco: " + banco;
        valor += "\nAgência: " + agencia;
        valor += "\nC/C: " + cc;
        
        // Sum of the item values; it stays 0 when the item query fails or returns no rows.
        double sub_total = 0;
        
        //Capturar Item
        String sql_itens = "select ci.quantidade,ci.id_material,ci.unidade,ci.descricao,ci.vl_unitario,ci.valor from  compra_item   ci\n"+
            "where ci.id_compra = " + id_of + "\n"+
            "and ci.id_orgao = " + Util.quotarStr(id_orgao) + "\n"+
            "and ci.id_exercicio = " + id_exercicio + "\n";
        // The query has no ORDER BY, so item numbering follows whatever order the database
        // returns.
        try (Statement st = acesso.createStatement(); ResultSet rs = st.executeQuery(sql_itens))
        {
            
            // Item numbers start at 1 and count only the rows read.
            int i = 0;
            while (rs.next()) 
            {
                i++;
                
                valor += "\n";
                valor += "\nItem " + i + ":";
                // Quantity is printed with Java's double formatting, so 2 units show as 2.0,
                // unlike the money fields formatted by parseSqlToBrFloat.
                valor += "\nQuantidade: " + Util.extrairDouble(rs.getDouble("quantidade"));
                valor += "\nUnidade: " + Util.extrairStr(rs.getString("unidade"));                
                valor += "\nVl. Unitário: " + Util.parseSqlToBrFloat(Util.extrairDouble(rs.getDouble("vl_unitario")));                
                valor += "\nValor: " + Util.parseSqlToBrFloat(Util.extrairDouble(rs.getDouble("valor")));
                valor += "\nMaterial: " + Util.extrairStr(rs.getString("id_material")) + " - " + Util.extrairStr(rs.getString("descricao"));                
                
                sub_total += Util.extrairDouble(rs.getDouble("valor"));
                
            }
            rs.close();
        } 
        catch (Exception ex) 
        {                
            Util.mensagemErro("Erro ao imprimir Compra em texto");
            ex.printStackTrace();            
        }
        
        // Items of 1000.00 with a discount of 50.00 and IPI of 20.00 give a TOTAL GERAL of 970.00.
        double total_geral = sub_total - vl_desconto + vl_ipi;
        
        valor += "\n";
        valor += "\nSUB-TOTAL: " + Util.parseSqlToBrFloat(sub_total);
        valor += "\nDESCONTO: " + Util.parseSqlToBrFloat(vl_desconto);
        valor += "\nIPI/ICMS: " + Util.parseSqlToBrFloat(vl_ipi);
        valor += "\nTOTAL GERAL: " + Util.parseSqlToBrFloat(total_geral);
        valor += "\n";
        
        // When the OF has no observation of its own, a standard note about the invoice and bank
        // details takes its place.
        if(observacao2.isEmpty())
        {
            observacao2 = "Deverá constar na nota fiscal o número da ordem de fornecimento, ag. e aconta bancária para pagamento";
        }
        
        // The RCMS observation goes on the Obs line and the OF observation on the next line.
        valor += "\nObs: " + observacao + "\n" + observacao2;
        return valor;
    }

    private void labEnviarEmailMouseEntered(java.awt.event.MouseEvent evt)
    {
    }

    
    /**
     * Read in ckExibirExcluidaActionPerformed to set compra's removed-OF filter.
     */
    private JCheckBox ckExibirExcluida;
    public JLabel jLabel1;
    public JLabel jLabel12;
    public JLabel jLabel2;
    public JLabel jLabel3;
    public JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    public JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private EddyLinkLabel labCotacao;
    private EddyLinkLabel labEnviarEmail;
    private EddyLinkLabel labImprimir;
    private EddyLinkLabel labImprimir1;
    private EddyLinkLabel labRestaurarOf;
    /**
     * lbParcial and lbTotal are shown or hidden by the constructor according to
     * Global.colorirGrade.
     */
    public JLabel lbParcial;
    public JLabel lbParcial1;
    public JLabel lbParcial2;
    public JLabel lbTotal;
    /**
     * Holds the removed-OF checkbox and the restore link, laid out together in initComponents.
     */
    public JPanel pnlRestaurarOf;
}
