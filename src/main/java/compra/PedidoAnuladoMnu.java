/*
 * Side menu for the annulled orders screen, with one link that opens the annulment print dialog.
 * Each click builds a fresh dialog from the global organ, exercise, user login and footer. When a
 * row is selected in the PedidoAnulado grid, the dialog is preset with the first part of that
 * row's key. initComponents lays out an "Opções" header strip with the link beneath it, and
 * clicking the link calls imprimirPedidoAnulado.
 */
package compra;

import componente.Acesso;

import comum.DlgImprimirPedidoAnulado;

import javax.swing.JPanel;

public class PedidoAnuladoMnu extends JPanel {

    private Acesso acesso;
    /**
     * Screen whose grid selection presets the dialog.
     */
    private PedidoAnulado pedido;

    /** Creates new form PedidoAnuladoMnu */
    public PedidoAnuladoMnu(Acesso acesso, PedidoAnulado pedido) {
        initComponents();
        this.acesso = acesso;
        this.pedido = pedido;
    }

    public void imprimirPedidoAnulado() {
         DlgImprimirPedidoAnulado dlg = new DlgImprimirPedidoAnulado(acesso,
                Global.Orgao.id, Global.exercicio, Global.Usuario.login,
                Global.rodape);
        try {
            // Any exception from reading the selection is swallowed, and the dialog then opens
            // without a preset, as it also does when nothing is selected. selecao[0] is
            // ID_PEDIDO_ANULADO, the first entry of getChavePrimaria.
            String[] selecao = pedido.getChaveSelecao();
            if (selecao != null) {
                dlg.setId_of(selecao[0]);
            }
        } catch (Exception e) {
        }
        dlg.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
     private void initComponents() {
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labImprimir1 = new componente.EddyLinkLabel();

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("Opções");

        // The header strip holds only the bold label, followed by a gap of at least 118 that grows
        // with the width.
        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(118, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // The icon must be on the classpath; a null resource URL makes the ImageIcon constructor
        // throw.
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir Anulação");
        labImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        // Printing is reached only by a mouse click on the label.
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        // Horizontally, the header spans the full width, and the link sits 10 pixels in with a
        // preferred width of 140 that can grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the header comes first, then a related gap, then the link, then a gap of at
        // least 126 that takes the rest of the height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(126, Short.MAX_VALUE))
        );
    }

    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirPedidoAnulado();
    }

    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
}
