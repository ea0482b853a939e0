/*
 * Collects filters for a materials-and-services report and hands them to RptMateriaisOF, which
 * previews or prints it, and then the dialog closes. The three-argument constructor builds the
 * Swing components and loads the administrative and executing unit combos from CONTABIL_UNIDADE
 * for Global.exercicio. It also presets the period to that whole year. Group, destination and item
 * code/name pairs are filled through Funcao lookups. The grupo_encontrado and destino_encontrado
 * flags carry each lookup's outcome from the key handlers to the focus-lost handlers. ok turns the
 * selections into a string of SQL AND clauses plus an optional unit array for the report.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

import relatorio.RptMateriaisOF;

/**
 * 
 * Imprimir O/F's por secretaria ou por destino
 * 
 */
public class DlgImprimirOFSecretaria extends HotkeyDialog {
	/**
	 * Set by both buscarEstoqueGrupo overloads to whether the last group lookup found a match.
	 * txtCodGrupoFocusLost reads it to decide whether to wipe the group code and name.
	 */
	private boolean grupo_encontrado = false;
	/**
	 * Set by both buscarDestino overloads to whether the last destination lookup found a match.
	 * txtCodDestinoFocusLost reads it to decide whether to wipe the destination code and name.
	 */
	private boolean destino_encontrado = false;
	private componente.EddyFormattedTextField txtData1;
	private componente.EddyFormattedTextField txtData2;
	private javax.swing.JButton btnCancelar;
	private javax.swing.JButton btnImprimir;
	private javax.swing.JButton btnVisualizar;
	private javax.swing.JCheckBox chkGratuita;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JSeparator jSeparator4;
	private javax.swing.JLabel labTitulo;
	private javax.swing.JPanel pnlCorpo;
	private javax.swing.JRadioButton rdTodasCat;
	/**
	 * Holds the four filter choices: group, destination, item and requester. None is selected at
	 * start, so ok adds no filter of this kind until the user picks one.
	 */
	private ButtonGroup buttonGroup;
	private ButtonGroup GroupOrdem;
	private javax.swing.JSeparator jSeparator7;
	/**
	 * Holds Todas, administrative unit and executing unit. atualizarCombosUnidade enables the
	 * combos from this selection, and Todas starts selected so both combos start disabled.
	 */
	private ButtonGroup grupoUnidade;
	private javax.swing.JRadioButton rdGrupo;
	private javax.swing.JRadioButton rdDestino;
	private javax.swing.JRadioButton rdSelecaoU;
	private componente.EddyNumericField txtCodGrupo;
	private javax.swing.JTextField txtGrupo;
	private componente.EddyNumericField txtCodDestino;
	private javax.swing.JTextField txtDestino;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JRadioButton rdTodos;
	private componente.EddyNumericField txtCodItem;
	private javax.swing.JTextField txtItem;
	private javax.swing.JTextField txtRequisitante;
	private javax.swing.JRadioButton rdItem;
	private javax.swing.JRadioButton rdMaterial;
	private javax.swing.JRadioButton rdRequisitante;
	private javax.swing.JRadioButton rdServico;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JComboBox comboAdministrativa;
	private javax.swing.JRadioButton rdSelecaoE;
	private javax.swing.JComboBox comboExecutora;
	/**
	 * Database access used by every query here and handed to the report. It is assigned in the
	 * three-argument constructor before preencherUnidade needs it.
	 */
	private Acesso acesso;

	/**
	 * Creates, configures and lays out every component and wires each listener to its handler. It
	 * must run before any other method touches a component field, since they are all null until
	 * then.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup = new javax.swing.ButtonGroup();
		GroupOrdem = new ButtonGroup();
		jSeparator7 = new javax.swing.JSeparator();
		grupoUnidade = new ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		labTitulo = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		btnCancelar = new javax.swing.JButton();
		jSeparator3 = new javax.swing.JSeparator();
		btnVisualizar = new javax.swing.JButton();
		btnImprimir = new javax.swing.JButton();
		pnlCorpo = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		comboAdministrativa = new javax.swing.JComboBox();
		rdServico = new javax.swing.JRadioButton();
		rdMaterial = new javax.swing.JRadioButton();
		txtData2 = new componente.EddyFormattedTextField();
		jLabel3 = new javax.swing.JLabel();
		txtData1 = new componente.EddyFormattedTextField();
		jLabel1 = new javax.swing.JLabel();
		txtGrupo = new javax.swing.JTextField();
		txtCodGrupo = new componente.EddyNumericField();
		txtDestino = new javax.swing.JTextField();
		txtCodDestino = new componente.EddyNumericField();
		jSeparator2 = new javax.swing.JSeparator();
		jSeparator4 = new javax.swing.JSeparator();
		jLabel2 = new javax.swing.JLabel();
		rdGrupo = new javax.swing.JRadioButton();
		rdDestino = new javax.swing.JRadioButton();
		rdSelecaoU = new javax.swing.JRadioButton();
		rdTodos = new javax.swing.JRadioButton();
		chkGratuita = new javax.swing.JCheckBox();
		rdTodasCat = new javax.swing.JRadioButton();
		rdRequisitante = new javax.swing.JRadioButton();
		rdItem = new javax.swing.JRadioButton();
		txtCodItem = new componente.EddyNumericField();
		txtItem = new javax.swing.JTextField();
		txtRequisitante = new javax.swing.JTextField();
		rdSelecaoE = new javax.swing.JRadioButton();
		comboExecutora = new javax.swing.JComboBox();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
		labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		labTitulo.setText("Materiais e Serviços por Secretaria ");

		jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

		// Header panel, with the title label on the left and the print icon pushed to the right by
		// a flexible gap.
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED, 135, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup().addContainerGap().add(
						jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								jPanel1Layout.createSequentialGroup().add(labTitulo).add(0, 0, Short.MAX_VALUE)).add(
								org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
		// The content pane uses border regions: header at the top, button bar at the south and
		// form body in the center.
		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);
		jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
		jPanel2.setLayout(new java.awt.BorderLayout());
		jPanel4.setBackground(new java.awt.Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
		btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnVisualizar.setMnemonic('O');
		btnVisualizar.setText("F7 - Visualizar");
		btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});

		btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F6 - Imprimir");
		btnImprimir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});

		// Button bar, with Imprimir, Visualizar and Cancelar right-aligned under a separator that
		// stretches across the width.
		org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout
		.setHorizontalGroup(jPanel4Layout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(
						org.jdesktop.layout.GroupLayout.TRAILING,
						jPanel4Layout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				jPanel4Layout.createSequentialGroup().add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10,
				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnCancelar,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnImprimir,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
		pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

		jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
		jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
		comboAdministrativa.setBackground(new java.awt.Color(250, 250, 250));
		comboAdministrativa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		// Starts disabled, matching the preselected Todas button. atualizarCombosUnidade switches
		// it when the unit choice changes.
		comboAdministrativa.setEnabled(false);
		rdServico.setBackground(new java.awt.Color(250, 250, 250));
		GroupOrdem.add(rdServico);
		rdServico.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdServico.setText("Serviço");
		rdServico.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Material is preselected, so by default ok keeps only rows whose CI.ID_MATERIAL is set.
		rdMaterial.setSelected(true);
		rdMaterial.setText("Material");
		rdMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdMaterial.setBackground(new java.awt.Color(250, 250, 250));
		GroupOrdem.add(rdMaterial);
		rdMaterial.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		txtData2.setForeground(new java.awt.Color(0, 0, 255));
		txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		// Holds day/month/year text, as the constructor's defaults show. ok converts it with
		// Util.brToJavaDate before quoting it into the SQL.
		txtData2.setMask("##/##/####");
		txtData2.setName("");
		jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		jLabel3.setText("à");
		txtData1.setForeground(new java.awt.Color(0, 0, 255));
		txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtData1.setMask("##/##/####");
		txtData1.setName("");
		jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		jLabel1.setText("Período:");
		txtGrupo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtGrupoFocusLost(evt);
			}
		});

		txtCodGrupo.setDecimalFormat("");
		txtCodGrupo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtCodGrupo.setIntegerOnly(true);
		txtCodGrupo.setName("ID_FORNECEDOR");
		txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtCodGrupoFocusLost(evt);
			}
		});
		// Every key release repeats the code lookup, so the name beside the code follows it while
		// it is typed.
		txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				txtCodGrupoKeyReleased(evt);
			}
		});

		txtDestino.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtDestino.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtDestinoFocusLost(evt);
			}
		});

		txtCodDestino.setDecimalFormat("");
		txtCodDestino.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtCodDestino.setIntegerOnly(true);
		txtCodDestino.setName("ID_FORNECEDOR");
		txtCodDestino.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtCodDestinoFocusLost(evt);
			}
		});
		txtCodDestino.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				txtCodDestinoKeyReleased(evt);
			}
		});

		jSeparator2.setForeground(new java.awt.Color(183, 206, 228));
		jSeparator4.setForeground(new java.awt.Color(183, 206, 228));
		jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		jLabel2.setText("Categoria:");
		rdGrupo.setBackground(new java.awt.Color(250, 250, 250));
		buttonGroup.add(rdGrupo);
		rdGrupo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdGrupo.setText("Por Grupo");
		rdGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdGrupo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdGrupoActionPerformed(evt);
			}
		});

		rdDestino.setBackground(new java.awt.Color(250, 250, 250));
		buttonGroup.add(rdDestino);
		rdDestino.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdDestino.setText("Por Destino");
		rdDestino.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdDestino.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdDestinoActionPerformed(evt);
			}
		});

		rdSelecaoU.setBackground(new java.awt.Color(255, 255, 255));
		grupoUnidade.add(rdSelecaoU);
		rdSelecaoU.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		rdSelecaoU.setText("Por unidade Administrativa");
		rdSelecaoU.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdSelecaoU.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rdSelecaoUActionPerformed(evt);
			}
		});


		rdTodos.setBackground(new java.awt.Color(255, 255, 255));
		grupoUnidade.add(rdTodos);
		rdTodos.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		// Todas starts selected; the disabled state given to both combos agrees with it.
		rdTodos.setSelected(true);
		rdTodos.setText("Todas as unidades:");
		rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdTodos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rdTodosActionPerformed(evt);
			}
		});

		chkGratuita.setBackground(new java.awt.Color(255, 255, 255));
		chkGratuita.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		chkGratuita.setText("Considerar Distribuição Gratuita");
		rdTodasCat.setBackground(new java.awt.Color(250, 250, 250));
		GroupOrdem.add(rdTodasCat);
		rdTodasCat.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdTodasCat.setText("Todos");
		rdTodasCat.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdRequisitante.setBackground(new java.awt.Color(250, 250, 250));

		buttonGroup.add(rdRequisitante);
		rdRequisitante.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdRequisitante.setText("Por requisitante");
		rdRequisitante.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdRequisitante.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdRequisitanteActionPerformed(evt);
			}
		});
		rdItem.setBackground(new java.awt.Color(250, 250, 250));

		buttonGroup.add(rdItem);
		rdItem.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdItem.setText("Por Item");
		rdItem.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdItemActionPerformed(evt);
			}
		});
		txtCodItem.setDecimalFormat("");
		txtCodItem.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtCodItem.setIntegerOnly(true);
		txtCodItem.setName("ID_FORNECEDOR");
		txtCodItem.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtCodItemFocusLost(evt);
			}
		});
		txtCodItem.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				txtCodItemKeyReleased(evt);
			}
		});

		txtItem.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtItem.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtItemFocusLost(evt);
			}
		});

		txtRequisitante.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		txtRequisitante.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtRequisitanteFocusLost(evt);
			}
		});
		rdSelecaoE.setBackground(new java.awt.Color(255, 255, 255));
		grupoUnidade.add(rdSelecaoE);
		rdSelecaoE.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		rdSelecaoE.setText("Por unidade Executora");
		rdSelecaoE.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdSelecaoE.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rdSelecaoEActionPerformed(evt);
			}
		});

		comboExecutora.setBackground(new java.awt.Color(250, 250, 250));
		comboExecutora.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		comboExecutora.setEnabled(false);
		org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				jSeparator1).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator2).add(jSeparator4).add(
						pnlCorpoLayout
						.createSequentialGroup()
						.addContainerGap()
						.add(
								pnlCorpoLayout
								.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(
										pnlCorpoLayout
										.createSequentialGroup()
										.add(
												pnlCorpoLayout
												.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(rdItem)
												.add(rdRequisitante)).addContainerGap(-1, Short.MAX_VALUE))
								.add(
										pnlCorpoLayout
										.createSequentialGroup()
										.add(
												pnlCorpoLayout
												.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(rdTodos)
												.add(rdGrupo)
												.add(rdDestino)
												.add(rdSelecaoE)).add(0, 0, Short.MAX_VALUE))
								.add(
										pnlCorpoLayout
										.createSequentialGroup()
										.add(
												pnlCorpoLayout
												.createParallelGroup(
														org.jdesktop.layout.GroupLayout.LEADING)
												.add(txtRequisitante)
												.add(
														pnlCorpoLayout
														.createSequentialGroup()
														.add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
																		org.jdesktop.layout.LayoutStyle.RELATED).add(txtDestino))
												.add(
														pnlCorpoLayout
														.createSequentialGroup()
														.add(50, 50, 50)
														.add(
																pnlCorpoLayout
																.createParallelGroup(
																		org.jdesktop.layout.GroupLayout.LEADING)
																.add(txtGrupo)
																.add(txtItem)))
												.add(
														pnlCorpoLayout
														.createSequentialGroup()
														.add(
																pnlCorpoLayout
																.createParallelGroup(
																		org.jdesktop.layout.GroupLayout.LEADING)
																.add(txtCodGrupo,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(
																		txtCodItem,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																		44,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(
																		pnlCorpoLayout
																		.createSequentialGroup()
																		.add(jLabel2)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.UNRELATED)
																		.add(rdMaterial)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.UNRELATED)
																		.add(rdServico)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(rdTodasCat))
																.add(
																		pnlCorpoLayout
																		.createSequentialGroup()
																		.add(jLabel1)
																		.add(
																				12,
																				12,
																				12)
																		.add(txtData1,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				78,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.add(12, 12, 12)
																		.add(jLabel3)
																		.add(17, 17,
																				17)
																		.add(txtData2,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				78,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.UNRELATED)
																		.add(chkGratuita,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				202,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
														.add(0, 0, Short.MAX_VALUE)).add(comboAdministrativa, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(rdSelecaoU).add(288, 288, 288)).add(org.jdesktop.layout.GroupLayout.TRAILING, comboExecutora,
																		0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()))));
		// Vertical order from the top is: the unit choices with their combos, then the group,
		// destination, item and requester filters with their fields. The period row follows, then
		// the category row.
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				pnlCorpoLayout.createSequentialGroup().add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(rdTodos).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(rdSelecaoU).addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED).add(comboAdministrativa,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED).add(rdSelecaoE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(comboExecutora, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(rdGrupo)
														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
																pnlCorpoLayout
																.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
																.add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(txtGrupo)).addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.UNRELATED).add(rdDestino).addPreferredGap(
																						org.jdesktop.layout.LayoutStyle.RELATED).add(
																								pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtCodDestino,
																										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21,
																										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(txtDestino)).add(
																												18, 18, 18).add(rdItem).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																												.add(
																														pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
																														.add(txtCodItem,
																																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21,
																																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
																																		txtItem)).addPreferredGap(
																																				org.jdesktop.layout.LayoutStyle.UNRELATED).add(rdRequisitante).addPreferredGap(
																																						org.jdesktop.layout.LayoutStyle.RELATED).add(txtRequisitante,
																																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22,
																																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
																																										org.jdesktop.layout.LayoutStyle.UNRELATED).add(
																																												jSeparator2,
																																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																																												10,
																																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(2, 2, 2).add(
																																														pnlCorpoLayout.createParallelGroup(
																																																org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1).add(txtData1,
																																																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21,
																																																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(txtData2,
																																																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21,
																																																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3).add(chkGratuita)).addPreferredGap(
																																																						org.jdesktop.layout.LayoutStyle.UNRELATED).add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																																																								10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																																																								.add(
																																																										pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(
																																																												rdMaterial).add(rdServico).add(jLabel2).add(rdTodasCat)).add(15, 15, 15)));
		getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
		// Sizes the dialog to the preferred sizes of the layouts above.
		pack();
	}//GEN-END:initComponents

	/**
	 * Visualizar calls ok with true, which is passed to the report as its preview flag.
	 */
	private void btnVisualizarActionPerformed(ActionEvent evt) {
		ok(true);
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		fechar();
	}

	/**
	 * Resolves the typed name into a group code and name. On no match both fields are cleared and
	 * grupo_encontrado becomes false.
	 */
	private void txtGrupoFocusLost(FocusEvent evt) {
		buscarEstoqueGrupo(txtGrupo.getText());
	}

	/**
	 * Clears a code whose last lookup failed, so a code with no group name does not stay in the
	 * field. Example: typing 99 when no group 99 exists leaves the flag false, and leaving the
	 * field empties both boxes.
	 */
	private void txtCodGrupoFocusLost(FocusEvent evt) {
		if (!grupo_encontrado) {
			txtCodGrupo.setText("");
			txtGrupo.setText("");
		}
	}

	/**
	 * The lookup runs on each release; typing 1 then 12 looks up 1 and then 12, and the flag ends
	 * up describing 12. Empty or non-numeric text only clears the name and leaves the flag as the
	 * previous lookup set it.
	 */
	private void txtCodGrupoKeyReleased(KeyEvent evt) {
		if (Util.isInteger(txtCodGrupo.getText()))
			txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
		else
			txtGrupo.setText("");
	}

	/**
	 * Resolves the typed name into a destination code and name, clearing both and lowering
	 * destino_encontrado when nothing matches.
	 */
	private void txtDestinoFocusLost(FocusEvent evt) {
		buscarDestino(txtDestino.getText());
	}

	/**
	 * Same rule as for groups: a destination code whose last lookup failed is wiped together with
	 * its name.
	 */
	private void txtCodDestinoFocusLost(FocusEvent evt) {
		if (!destino_encontrado) {
			txtCodDestino.setText("");
			txtDestino.setText("");
		}
	}

	/**
	 * Each release looks the typed code up again. Empty or non-numeric text clears only the name
	 * and leaves destino_encontrado untouched.
	 */
	private void txtCodDestinoKeyReleased(KeyEvent evt) {
		if (Util.isInteger(txtCodDestino.getText()))
			txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
		else
			txtDestino.setText("");
	}

	/**
	 * Imprimir calls ok with false, so the report is printed rather than previewed.
	 */
	private void btnImprimirActionPerformed(ActionEvent evt) {
		ok(false);
	}


	/**
	 * Clears the destination pair when the group filter is chosen. ok reads only the field
	 * belonging to the selected filter in any case.
	 */
	private void rdGrupoActionPerformed(ActionEvent evt) {
		if (rdGrupo.isSelected()) {
			txtCodDestino.setText("");
			txtDestino.setText("");
		}
	}

	/**
	 * Clears the group pair when the destination filter is chosen, mirroring
	 * rdGrupoActionPerformed.
	 */
	private void rdDestinoActionPerformed(ActionEvent evt) {
		if (rdDestino.isSelected()) {
			txtCodGrupo.setText("");
			txtGrupo.setText("");
		}
	}

	/**
	 * All three unit buttons defer to atualizarCombosUnidade, which reads the group's current
	 * state rather than which button fired.
	 */
	private void rdTodosActionPerformed(ActionEvent evt) {
		atualizarCombosUnidade();
	}

	private void rdSelecaoUActionPerformed(ActionEvent evt) {
		atualizarCombosUnidade();
	}

	private void rdRequisitanteActionPerformed(ActionEvent evt) {
	}

	private void rdItemActionPerformed(ActionEvent evt) {
	}

	/**
	 * Items keep no found flag. On leaving the field the name is fetched again, and a code with no
	 * item gets an empty name but keeps the code, which ok still uses.
	 */
	private void txtCodItemFocusLost(FocusEvent evt) {
		if (Util.isInteger(txtCodItem.getText()))
			txtItem.setText(buscarNomeItem(txtCodItem.getText()));
		else
			txtItem.setText("");
	}

	/**
	 * Same lookup as on focus loss, run after each key so the name follows the code as it is
	 * typed.
	 */
	private void txtCodItemKeyReleased(java.awt.event.KeyEvent evt) {
		if (Util.isInteger(txtCodItem.getText()))
			txtItem.setText(buscarNomeItem(txtCodItem.getText()));
		else
			txtItem.setText("");
	}

	/**
	 * Name search, where buscarItem writes the matching code and name or clears both.
	 */
	private void txtItemFocusLost(FocusEvent evt) {
		buscarItem(txtItem.getText());
	}

	/**
	 * Replaces the typed text with the trimmed name from Funcao.buscarNomeRequerenteRCMS, or with
	 * an empty string when that returns null. ok later matches R.REQUERENTE with LIKE against this
	 * text.
	 */
	private void txtRequisitanteFocusLost(FocusEvent evt) {
		txtRequisitante.setText(buscarNomeRequerente(txtRequisitante.getText()));
	}

	private void rdSelecaoEActionPerformed(ActionEvent evt) {
		atualizarCombosUnidade();
	}

	/**
	 * Creates only the dialog shell. The components, unit lists and dates are set up by the
	 * three-argument constructor, which calls this one first.
	 */
	public DlgImprimirOFSecretaria(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * F5 hook of HotkeyDialog, doing the same as the Cancelar button.
	 */
	@Override
	protected void eventoF5() {
		fechar();
	}

	/**
	 * F6 hook, the same as Imprimir: the report is printed.
	 */
	@Override
	protected void eventoF6() {
		ok(false);
	}

	/**
	 * F7 hook, the same as Visualizar: the report is previewed.
	 */
	@Override
	protected void eventoF7() {
		ok(true);
	}

	/**
	 * Order matters here. The components come first, then acesso, then preencherUnidade, which
	 * needs both the combos and acesso.
	 */
	public DlgImprimirOFSecretaria(Acesso acesso, String id_orgao, java.awt.Frame parent) {
		this(parent, true);
		initComponents();
		this.acesso = acesso;
		preencherUnidade();
		// Adding the first item to an empty JComboBox selects it, so the selection is reset to
		// none. ok treats a missing selection as no unit filter.
		comboAdministrativa.setSelectedIndex(-1);
		comboExecutora.setSelectedIndex(-1);
		// Default period is the whole exercise year: for year N, 01/01/N to 31/12/N.
		txtData1.setText("01/01/" + Global.exercicio);
		txtData2.setText("31/12/" + Global.exercicio);
	}

	/**
	 * Disposes the dialog. It is called on cancel, on F5 and at the end of ok.
	 */
	private void fechar() {
		this.dispose();
	}

	/**
	 * Fills comboAdministrativa with units of TIPO_UNIDADE 'U' and comboExecutora with those of
	 * 'E'. Both lists are for Global.exercicio and ordered by ID_UNIDADE.
	 */
	private void preencherUnidade() {
		try {
			String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE " + "WHERE TIPO_UNIDADE = 'U' "
					+ "AND ID_EXERCICIO = " + Global.exercicio + " " + "ORDER BY ID_UNIDADE";

			// An SQLException thrown here or by a close goes to the outer catch. When that happens
			// on the first query, the second combo is never filled.
			ResultSet qry = acesso.getQuery(sql);

			try {

				// A failure while reading rows is printed and stops filling this combo, keeping
				// the rows already added. finally closes the result set either way.
				while (qry.next()) {
					// The display text is the ID formatted by Util.mascarar with the ##.##.##
					// pattern, then the name. The unformatted ID goes in as the second constructor
					// argument.
					comboAdministrativa.addItem(new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " - "
							+ qry.getString(2), qry.getString(1)));

				}
			} catch (Exception e) {
				System.out.println("Falha ao obter Unidades. " + e);
			} finally {
				qry.close();
			}

			// Second pass for executing units, using the same row handling as the first.
			sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE " + "WHERE TIPO_UNIDADE = 'E' "
					+ "AND ID_EXERCICIO = " + Global.exercicio + " " + "ORDER BY ID_UNIDADE";
			ResultSet qry2 = acesso.getQuery(sql);
			try {

				while (qry2.next()) {
					comboExecutora.addItem(new CampoValor(Util.mascarar("##.##.##", qry2.getString(1)) + " - " + qry2.getString(2),
							qry2.getString(1)));
				}
			} catch (Exception e) {
				System.out.println("Falha ao obter Unidades. " + e);
			} finally {
				qry2.close();

			}
		} catch (SQLException ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Builds the AND clauses from the filter, category, period and expense choices. It then runs
	 * RptMateriaisOF with or without a unit and closes the dialog. visualizar reaches the report
	 * unchanged.
	 */
	private void ok(final boolean visualizar) {

		// Each step appends a newline-prefixed clause. The date and expense clauses are always
		// added, so the string is never empty when it reaches the report.
		String and = "";

		// Only the selected filter's field is read, so text left in the other filters' fields has
		// no effect. Example: with Por Destino selected and code 7, the clause is AND R.ID_DESTINO
		// = 7.
		if (rdGrupo.isSelected()) {
			// valorInteiro turns an empty or non-numeric code into NULL, which gives "= NULL". In
			// SQL that comparison is never true, so the report comes out empty rather than
			// unfiltered. The code is the group's ID_REAL in the user's stock, as the lookups fill it.
			and = "\nAND M.ID_GRUPO IN (SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE ID_ESTOQUE = " + Global.id_estoque
					+ " AND ID_REAL = " + valorInteiro(txtCodGrupo.getText()) + ")";
		} else if (rdDestino.isSelected())
			and = "\nAND R.ID_DESTINO = " + valorInteiro(txtCodDestino.getText());
		else if (rdItem.isSelected())
			and = "\nAND M.ID_MATERIAL = " + valorInteiro(txtCodItem.getText());
		else if (rdRequisitante.isSelected())
			and = "\nAND R.REQUERENTE LIKE " + Util.parseSqlStr(txtRequisitante.getText());

		// MATERIAL OU SERVIÇO
		if (rdServico.isSelected()) {
			and += "\nAND CI.ID_MATERIAL IS NULL ";
		} else if (rdMaterial.isSelected()) {
			and += "\nAND CI.ID_MATERIAL IS NOT NULL ";
		}

		and += "\nAND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
				+ Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

		// DESPESA 339032 (DISTRIBUIÇÃO GRATUITA) SOMENTE QUANDO MARCADA
		if (chkGratuita.isSelected()) {
			// With the box checked, expense codes starting 339032 also qualify. Example: 33903201
			// matches only in this branch, while 33903001 matches in both.
			and += "\nAND (D.ID_DESPESA LIKE '339030%' OR D.ID_DESPESA LIKE '339036%'  OR D.ID_DESPESA LIKE '339039%' OR D.ID_DESPESA LIKE '339032%' )";
		} else {
			and += "\nAND (D.ID_DESPESA LIKE '339030%' OR D.ID_DESPESA LIKE '339036%'  OR D.ID_DESPESA LIKE '339039%' )";
		}

		// Period label for the report, built from the raw day/month/year texts rather than the
		// converted dates.
		String periodo = txtData1.getText() + " A " + txtData2.getText();

		// Todas passes null as the unit. The else branch also ends with null when no combo entry
		// is chosen.
		if (rdTodos.isSelected()) {
			RptMateriaisOF rpt = new RptMateriaisOF(acesso, visualizar, this, null, and, periodo);
			rpt.exibirRelatorio();
		} else {
			
			// Slots 0 and 1 take the chosen CampoValor's getId and getValor results. Slot 2 takes
			// the unit kind: U for administrative or E for executing.
			String unidade[] = new String[3];
			
			// The index check guards the calls below, since with no entry chosen there is no
			// CampoValor to read.
			if(rdSelecaoU.isSelected() && comboAdministrativa.getSelectedIndex() >= 0) {
				unidade[0] = ((CampoValor) comboAdministrativa.getSelectedItem()).getId();
				unidade[1] = ((CampoValor) comboAdministrativa.getSelectedItem()).getValor();
				unidade[2] = "U";
			} else if (rdSelecaoE.isSelected() && comboExecutora.getSelectedIndex() >= 0) {
				unidade[0] = ((CampoValor) comboExecutora.getSelectedItem()).getId();
				unidade[1] = ((CampoValor) comboExecutora.getSelectedItem()).getValor();
				unidade[2] = "E";
			}
			
			// Slot 0 stays null when a unit button is selected but its combo has no selection. In
			// that case the report gets null, exactly as for Todas.
			if(unidade[0] == null) {
				unidade = null;
			}

			RptMateriaisOF rpt = new RptMateriaisOF(acesso, visualizar, this, unidade, and, periodo);
			rpt.exibirRelatorio();
		}

		// Runs after exibirRelatorio returns, for both preview and print.
		fechar();
	}

	/**
	 * Prepares a code for the SQL text: it trims the text and, when it parses as a long, returns
	 * the number as Long prints it; otherwise it returns the literal NULL. Example: " 0042 " gives
	 * 42, while "abc", an empty string or null give NULL.
	 */
	private String valorInteiro(String texto) {
		String valor = texto == null ? "" : texto.trim();
		if (Util.isInteger(valor)) {
			try {
				// Reparsing drops leading zeros. If Long.parseLong rejects text that
				// Util.isInteger accepted, the result is NULL.
				return String.valueOf(Long.parseLong(valor));
			} catch (NumberFormatException e) {
				return "NULL";
			}
		}
		return "NULL";
	}

	/**
	 * Looks up a group name by its code within Global.id_estoque and records the outcome in
	 * grupo_encontrado. A null name becomes an empty string for the text field.
	 */
	private String buscarEstoqueGrupo(int id_real) {
		String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
		if (saida != null) {
			grupo_encontrado = true;
			return saida;
		} else {
			grupo_encontrado = false;
			return "";
		}
	}

	/**
	 * Name search through Funcao.buscarEstoqueGrupo. Element 0 of the result fills the code field
	 * and element 1 the name field; a null result clears both and lowers the flag.
	 */
	private void buscarEstoqueGrupo(String nome) {
		String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");
		if (grupo != null) {
			grupo_encontrado = true;
			txtCodGrupo.setText(grupo[0]);
			txtGrupo.setText(grupo[1]);
		} else {
			grupo_encontrado = false;
			txtCodGrupo.setText("");
			txtGrupo.setText("");
		}
	}

	/**
	 * Looks up a destination name by its code and records the outcome in destino_encontrado,
	 * returning an empty string when nothing is found.
	 */
	private String buscarDestino(int id_destino) {
		String saida = Funcao.buscarNomeDestino(acesso, id_destino);
		if (saida != null) {
			destino_encontrado = true;
			return saida;
		} else {
			destino_encontrado = false;
			return "";
		}
	}

	/**
	 * Name search for destinations within Global.id_estoque. Element 0 becomes the code and
	 * element 1 the name; a null result clears both and lowers the flag.
	 */
	private void buscarDestino(String nome) {
		String[] destino = Funcao.buscarDestino(acesso, nome, "Grupos similares", Global.id_estoque);
		if (destino != null) {
			destino_encontrado = true;
			txtCodDestino.setText(destino[0]);
			txtDestino.setText(destino[1]);
		} else {
			destino_encontrado = false;
			txtCodDestino.setText("");
			txtDestino.setText("");
		}
	}

	/**
	 * Fills the item code and the trimmed name from the search result, or clears both when it is
	 * null. No found flag is kept.
	 */
	private void buscarItem(String nome) {
		String[] item = Funcao.buscarItem(acesso, nome, "Busca Item");
		if (item != null) {

			txtCodItem.setText(item[0]);
			txtItem.setText(item[1].trim());
		} else {
			txtCodItem.setText("");
			txtItem.setText("");
		}
	}

	/**
	 * Returns the trimmed name for the code, or an empty string when the lookup returns null.
	 */
	private String buscarNomeItem(String item) {
		String saida = Funcao.buscarNomeItem(acesso, item);
		if (saida != null) {
			return saida.trim();
		} else {
			return "";

		}

	}

	/**
	 * Returns the trimmed requester name from the search, or an empty string when it returns null.
	 */
	private String buscarNomeRequerente(String requerente) {
		String saida = Funcao.buscarNomeRequerenteRCMS(acesso, requerente, "Buscar Requisitante");
		if (saida != null) {
			return saida.trim();
		} else {
			return "";

		}
	}

	/**
	 * Todas disables both combos; otherwise exactly one is enabled, because grupoUnidade holds
	 * only three buttons. A disabled combo keeps its selection, but ok reads only the combo that
	 * matches the selected button.
	 */
	private void atualizarCombosUnidade() {
		if (rdTodos.isSelected()) {
			comboAdministrativa.setEnabled(false);
			comboExecutora.setEnabled(false);
		} else {
			
			comboAdministrativa.setEnabled(rdSelecaoU.isSelected());
			comboExecutora.setEnabled(!rdSelecaoU.isSelected());
			
		}	
	}
}
