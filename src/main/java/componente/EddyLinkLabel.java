/*
 * Makes a label look like a link: it swaps in an underlined font while the mouse is over it and
 * restores the saved font when the mouse leaves or the label is disabled.
 */
package componente;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;
import javax.swing.JLabel;

/**
 * Rótulo com aparência de link: cursor de mão e sublinhado sob o mouse. O clique é a ação
 * (addMouseListener); desabilitado, não repassa eventos de mouse.
 */
public class EddyLinkLabel extends JLabel {

    /**
     * The font in use before underlining; null whenever the label is not underlined.
     */
    private Font fonteNormal;

    public EddyLinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled label ignores the exit event, so the plain font is restored here.
        if (!enabled && fonteNormal != null) {
            setFont(fonteNormal);
            fonteNormal = null;
        }
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_ENTERED) {
            fonteNormal = getFont();
            setFont(fonteNormal.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
        } else if (e.getID() == MouseEvent.MOUSE_EXITED && fonteNormal != null) {
            setFont(fonteNormal);
            fonteNormal = null;
        }
        super.processMouseEvent(e);
    }
}
