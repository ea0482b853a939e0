package componente;

import javax.swing.DefaultListModel;

/**
 * Modelo de lista.
 */
public class EddyListModel extends DefaultListModel<Object> {
}
