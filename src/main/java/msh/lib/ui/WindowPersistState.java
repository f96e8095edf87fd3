/*
 * Keeps a window's screen position and size across runs in a user Preferences node named after the
 * window's class. The constructor attaches a state listener and a closing listener, then restores
 * the saved bounds at once. The state listener records whether the window is maximized, and the
 * closing listener saves bounds only when it is not, so a maximized size never replaces the normal
 * one. Failures are logged through the context's ILogger when one exists, not thrown. The same
 * node also holds arbitrary string values through the custom value methods.
 */
package msh.lib.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.log.iface.ILogger;

public class WindowPersistState {

    private final class StateListener implements WindowStateListener {
        @Override
        public void windowStateChanged(WindowEvent ev) {
            try {
                // Both the horizontal and the vertical bit must be set; a window maximized only
                // horizontally (MAXIMIZED_HORIZ) counts as not maximized and its bounds are saved.
                maximized = (ev.getNewState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
            } catch (Exception ex) {
                if (context != null) {
                    ILogger log = context.get(ILogger.class);
                    if (log != null) {
                        log.exception(ex);
                    }
                }
            }
        }
    }

    private final class Listener implements WindowListener {
        @Override
        public void windowOpened(WindowEvent arg0) {
        }

        @Override
        public void windowIconified(WindowEvent arg0) {
        }

        @Override
        public void windowDeiconified(WindowEvent arg0) {
        }

        @Override
        public void windowDeactivated(WindowEvent arg0) {
        }

        @Override
        public void windowClosing(WindowEvent arg0) {
            try {
                if (!maximized) {
                    // getLocationOnScreen throws if the window is not showing; the catch then logs
                    // the error and none of the four values is written.
                    Point loc = window.getLocationOnScreen();
                    pref.putInt("pos_x", loc.x);
                    pref.putInt("pos_y", loc.y);

                    Dimension size = window.getSize();
                    pref.putInt("size_w", size.width);
                    pref.putInt("size_h", size.height);
                }

            } catch (Exception ex) {
                if (context != null) {
                    ILogger log = context.get(ILogger.class);
                    if (log != null) {
                        log.exception(ex);
                    }
                }
            }
        }

        @Override
        public void windowClosed(WindowEvent arg0) {
        }

        @Override
        public void windowActivated(WindowEvent arg0) {
        }
    }
    
    /**
     * Every instance for the same window class shares this node, so two windows of one class read
     * and overwrite the same saved bounds.
     */
    private Preferences pref = null;
    
    private final Window window;

    /**
     * A value of -1 in pos_x or pos_y means no position has been saved yet.
     */
    private int pos_x;
    private int pos_y;
    private int size_w;
    private int size_h;
    
    private boolean maximized = false;
    
    private final IContext context;
    /**
     * Create WindowPersistState class
     * 
     * @param context 
     * @param window 
     */
    public WindowPersistState(IContext context, Window window) {
        this.context = context;
        this.window = window;

        // The fully qualified class name, dots included, is used as a single child node name under
        // the user root.
        pref = Preferences.userRoot().node(window.getClass().getName());

        // Listeners are attached before applyPref, so state changes caused by restoring bounds are
        // already tracked.
        window.addWindowListener(new Listener());
        window.addWindowStateListener(new StateListener());

        // Apply saved configuration to the window.
        applyPref();
    }

    private void applyPref() {
        try {
            pos_x = pref.getInt("pos_x", -1);
            pos_y = pref.getInt("pos_y", -1);
            // The 480 by 350 defaults apply only when a position was saved but no size; with no
            // saved position the size is not touched and the window keeps its own size.
            size_w = pref.getInt("size_w", 480);
            size_h = pref.getInt("size_h", 350);

            // Position and size are restored together, and only when both coordinates were saved.
            if (pos_x != -1 && pos_y != -1) {
                window.setLocation(new Point(pos_x, pos_y));
                window.setSize(new Dimension(size_w, size_h));
            }

            JFrame owner = null;

            if (context != null) {
                IUIEnvContext env = context
                        .get(IUIEnvContext.class);
                if (env != null) {
                    owner = env.getMainFrame();
                }
            }

            // A window with no saved position is centred; with no context or no main frame, owner
            // stays null and it is placed relative to the screen.
            if (pos_x == -1 || pos_y == -1) {
                window.setLocationRelativeTo(owner);
            }

        } catch (Exception ex) {

            if (context != null) {
                ILogger log = context.get(ILogger.class);
                if (log != null) {
                    log.exception(ex);
                }
            }
        }
    }

    /**
     * Saves custom (only (String) key=value) to the current window node.
     * 
     * @param key
     * @param value
     */
    public void setCustomValue(String key, String value) {
        // Values are written to the same node as the bounds, so the keys pos_x, pos_y, size_w and
        // size_h would overwrite the saved bounds.
        pref.put(key, value);
    }

    /**
     * Load custom value
     * 
     * @param key
     * @param def
     * @return
     */
    public String getCustomValue(String key, String def) {
        // def is returned when the key has no stored value.
        return pref.get(key, def);
    }
}
