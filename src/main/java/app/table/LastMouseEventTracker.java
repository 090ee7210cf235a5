/*
 * Records whichever mouse or motion event arrived last, overwriting the previous one, so other
 * code can read lastEvent.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

final class LastMouseEventTracker implements MouseInputListener
{

    /**
     * Null until the first event arrives; only the latest event is kept, with no history.
     */
    MouseEvent lastEvent;

    /**
     * Private, so instances can only be created from inside this class.
     */
    private LastMouseEventTracker ()
    {
    }

    public void mouseClicked (MouseEvent event)
    {
        this.lastEvent = event;
    }

    public void mouseEntered (MouseEvent event)
    {
        this.lastEvent = event;
    }

    public void mouseExited (MouseEvent event)
    {
        this.lastEvent = event;
    }

    public void mousePressed (MouseEvent event)
    {
        this.lastEvent = event;
    }

    public void mouseReleased (MouseEvent event)
    {
        this.lastEvent = event;
    }

    public void mouseDragged (MouseEvent event)
    {
        this.lastEvent = event;
    }

    public void mouseMoved (MouseEvent event)
    {
        this.lastEvent = event;
    }

}
