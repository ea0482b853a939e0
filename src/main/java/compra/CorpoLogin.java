/*
 * Panel where the user picks exercício, órgão and month; preencherCombos loads the three combos
 * from the database and then restores earlier choices, and salvarPropriedades writes the current
 * choices back. Both use the Propriedades object obtained from login, so a saved órgão and month
 * reappear the next time preencherCombos runs. The exercício is preselected from the database
 * server's current year, not from the saved value. Each change to the órgão combo, and the
 * explicit call at the end of restoring, passes the selected órgão ID to login through
 * setId_orgao.
 */
package compra;

import componente.Propriedades;
import componente.Util;

import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class CorpoLogin extends JPanel
{
    /**
     * Source of the properties read and written here and receiver of the selected órgão ID; set
     * once in the constructor and used by every method that touches properties.
     */
    private Login2 login;

    public CorpoLogin(Login2 login)
    {
        this.login = login;
        
        // The combos are created empty here and stay empty until preencherCombos is called with an
        // open connection.
        initComponents();
    }
    
    /**
     * Year of the database server's current timestamp, filled by preencherCombos just before
     * selecionarCombos reads it; it holds 0 before the first fill.
     */
    private int idExercicioServidor;

    private void selecionarCombos()
    {
        Propriedades p = login.getPropriedades();
        // Selects the exercício whose text equals the server year; for example, a server date in
        // 2015 picks the item with alias 2015. The saved ultimo_exercicio is not read here.
        ModeloCadastro.selecionarItemCombo(txtExercicio, Util.extrairStr(idExercicioServidor));
        ModeloCadastro.selecionarItemCombo(txtOrgao, Util.extrairStr(p.getProperty("ultimo_orgao")));
        
        int mes;
        
        try
        {
            // Stored months are 1-based and combo indexes are 0-based, so ultimo_mes 3 selects
            // index 2, the third month name. A missing property makes parseInt throw
            // NumberFormatException, as does non-numeric text, and both fall back to -1.
            mes = Integer.parseInt(p.getProperty("ultimo_mes")) - 1;
        }
        catch(NumberFormatException ex)
        {
            mes = -1;
        }
        
        // An index of -1 leaves the month combo with no selection. A stored value outside 1..12
        // gives an index outside -1..11, which JComboBox.setSelectedIndex rejects with
        // IllegalArgumentException.
        txtMes.setSelectedIndex(mes);
        // Pushes the restored órgão into login directly, with a null event, so login holds it
        // whether or not selecting the item fired an action.
        txtOrgaoActionPerformed(null);
    }

    public void preencherCombos(Connection transacao)
    {
        // Clearing first lets this method run again on the same panel without duplicating items.
        txtExercicio.removeAllItems();
        txtOrgao.removeAllItems();
        txtMes.removeAllItems();
        String sql;
        ResultSet rs;

        try
        {
            sql = "select ID_EXERCICIO from EXERCICIO order by 1";
            rs = transacao.createStatement().executeQuery(sql);

            while(rs.next())
            {
                Valor v = new Valor();
                v.setAlias(rs.getString(1));
                v.setValor(rs.getInt(1));
                txtExercicio.addItem(v);
            }

            // Closing the statement also closes its result set before rs is reused for the next
            // query.
            rs.getStatement().close();

            sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO order by 1";
            rs = transacao.createStatement().executeQuery(sql);

            while(rs.next())
            {
                Valor v = new Valor();
                // The shown text is the masked ID followed by the name. The stored value is the
                // raw ID string, which txtOrgaoActionPerformed casts back to String.
                v.setAlias(Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2));
                v.setValor(rs.getString(1));
                txtOrgao.addItem(v);
            }

            rs.getStatement().close();

            // RDB$DATABASE is the single-row Firebird/InterBase system table, so this returns
            // exactly one row holding the server's clock, and one next() call is enough.
            sql = "select CURRENT_TIMESTAMP from RDB$DATABASE";
            rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            idExercicioServidor = Util.getAno(rs.getDate(1));
            rs.getStatement().close();
        }
        catch(SQLException ex)
        {
            // Any SQL failure is rethrown unchecked, so the month list is not filled and no
            // selection is restored.
            throw new RuntimeException(ex);
        }

        // Months are added after the queries and before selecionarCombos, because restoring a
        // month index needs the twelve items present.
        for(byte i = 1; i <= 12; ++i) txtMes.addItem(Util.getNomeMes(i));

        selecionarCombos();
    }

    public Object getExercicio()
    {
        // Returns null when nothing is selected, for example when EXERCICIO has no rows; otherwise
        // returns the value stored by preencherCombos, the ID read with getInt.
        if(txtExercicio.getSelectedItem() == null) return null;

        return ((Valor) txtExercicio.getSelectedItem()).getValor();
    }

    public Object getOrgao()
    {
        if(txtOrgao.getSelectedItem() == null) return null;

        return ((Valor) txtOrgao.getSelectedItem()).getValor();
    }

    /**
     * Converts the 0-based index back to month number 1..12; with no selection, the index -1
     * yields 0.
     */
    public int getMes()
    {
        return txtMes.getSelectedIndex() + 1;
    }

    public void salvarPropriedades()
    {
        Propriedades p = login.getPropriedades();
        // Exercício and órgão go through Util.extrairStr even when nothing is selected and the
        // getter returns null.
        p.setProperty("ultimo_exercicio", Util.extrairStr(getExercicio()));
        p.setProperty("ultimo_orgao", Util.extrairStr(getOrgao()));
        p.setProperty("ultimo_mes", Util.extrairStr(getMes()));

        // Write errors are printed and not passed to the caller. FileNotFoundException must be
        // caught before IOException because it is a subclass.
        try
        {
            p.salvar();
        }
        catch(FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    private JLabel lblOrgao;
    private javax.swing.JLabel lblExercicio;
    private javax.swing.JLabel lblMes;
    private javax.swing.JComboBox txtExercicio;
    private javax.swing.JComboBox txtOrgao;
    private javax.swing.JComboBox txtMes;

    private void initComponents()
    {
        lblOrgao = new javax.swing.JLabel();
        txtOrgao = new javax.swing.JComboBox();
        lblExercicio = new javax.swing.JLabel();
        txtExercicio = new javax.swing.JComboBox();
        lblMes = new javax.swing.JLabel();
        txtMes = new javax.swing.JComboBox();

        setOpaque(false);

        lblOrgao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblOrgao.setText("Órgão:");

        txtOrgao.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtOrgao.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtOrgaoActionPerformed(evt);
            }
        });

        lblExercicio.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblExercicio.setText("Exercício:");

        txtExercicio.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N

        lblMes.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblMes.setText("Mês:");

        txtMes.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N

        // The órgão label and combo span the full width on top; below them, exercício and mês sit
        // side by side, and each combo can grow.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtOrgao, 0, 246, Short.MAX_VALUE)
                    .add(lblOrgao)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtExercicio, 0, 116, Short.MAX_VALUE)
                            .add(lblExercicio))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblMes)
                            .add(txtMes, 0, 118, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblOrgao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtOrgao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblExercicio)
                    .add(lblMes))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void txtOrgaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The cast holds because órgão items store their ID from getString; with no selection,
        // login receives null.
        login.setId_orgao((String)getOrgao());
    }
}
