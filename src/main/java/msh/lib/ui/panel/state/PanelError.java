/*
 * Shows an error as a red strip inside a content panel container. The constructor builds a message
 * label with "More..." and "Close" buttons, and setException stores the exception and puts a
 * shortened version of its message into the label. The "More..." handler reads the same exception
 * field that setException last wrote, so the details it opens always match the text on screen.
 * "Close" asks the owning container to switch back to the NORMAL state.
 */
package msh.lib.ui.panel.state;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import msh.lib.base.MshException;
import msh.lib.base.iface.IContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanelContainer;

/**
 * Panel state of container showing an error message.
 */
public class PanelError extends JPanel implements IPanelState {

    private static final long serialVersionUID = 751891464890306587L;
    private JLabel wndLabelMessage;
    private IContentPanelContainer parent;
    /**
     * Passed to every DlgMshException call, for both the stored error and any error raised by the
     * buttons.
     */
    private final IContext context;
    private MshException exception;


    /**
     * Opens the stored exception in a dialog. If showing it fails, the new error goes to a second
     * dialog instead of escaping the Swing event handler.
     */
    private final class ButtonShowMoreAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                DlgMshException.showDialog(context, exception);
            } catch (Exception ex) {
                DlgMshException.showDialog(context, ex);
            }
        }
    }
    
    private final class ButtonCloseAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            try {
                // A panel built with a null container has nothing to return to, so Close does
                // nothing.
                if (parent == null) {
                    return;
                }
                // Leaving the error state happens only through the container, which decides which
                // view replaces this panel.
                parent.setContentState(ContentPanelState.NORMAL);                                
                
            } catch (Exception e) {
                DlgMshException.showDialog(context, e);
            }
        }
    }

    public PanelError(IContext context, IContentPanelContainer container) {
        
        this.context = context;
        this.parent = container;
        
        setPreferredSize(new Dimension(350, 50));

        setBackground(new Color(185, 0, 40));
        setLayout(new BorderLayout(0, 0));

        // This panel sits on the east side and has no children. Everything visible goes into
        // panel_1 at the center.
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        add(panel, BorderLayout.EAST);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JPanel panel_1 = new JPanel();
        panel_1.setOpaque(false);
        add(panel_1, BorderLayout.CENTER);

        wndLabelMessage = new JLabel("Error!");
        wndLabelMessage.setForeground(Color.WHITE);

        JButton btnNewButton = new JButton("Close");
        btnNewButton.addActionListener(new ButtonCloseAction());

        JButton wndButtonShowMore = new JButton("More...");
        wndButtonShowMore.addActionListener(new ButtonShowMoreAction());
        
        GroupLayout gl_panel_1 = new GroupLayout(panel_1);
        // The label's minimum width is 1 and its maximum is Short.MAX_VALUE, so it takes all spare
        // width and keeps both buttons against the right edge.
        gl_panel_1.setHorizontalGroup(
            gl_panel_1.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(gl_panel_1.createSequentialGroup()
                    .addGap(5)
                    .addComponent(wndLabelMessage, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(wndButtonShowMore)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                      
                    .addComponent(btnNewButton)
                    
                    .addContainerGap())
        );
        gl_panel_1.setVerticalGroup(
            gl_panel_1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(gl_panel_1.createSequentialGroup()
                    .addGap(5)
                    .addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(wndLabelMessage, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnNewButton)
                            .addComponent(wndButtonShowMore)))
                    .addContainerGap())
        );

        panel_1.setLayout(gl_panel_1);
    }

    @Override
    public String getID() {
        return "15f659eb-ff34-5-baae-5a27e7f81428";
    }
    
    public void setException(MshException ex) {
         // <html> -> automatically generate a multi-line message into JLabel
        exception = ex;
        // Used only when ex is null.
        String message="Unknown error! Try again.";
        if (ex!=null) {
            try {
                message = ex.getMessage();
                // If the exception has no message, a generic apology is shown instead of an empty
                // label.
                if (message==null) {
                    
                    message = "Application has encountered a problem, sorry for the inconvenience :(";
                }
            }                  
            catch (Exception e) {
                // getMessage threw before assigning, so message still holds the default text, and
                // the internal error is added after it.
                message += String.format(" Internal error: %s", e.getMessage());                
            }
        }
        // Caps the text at 200 characters before markup is added. For example, a 250-character
        // message keeps its first 200 characters, so the strip stays small.
        if (message.length()>200) {
            message = message.substring(0, 200);
        }
        wndLabelMessage.setText("<html>" + message + "<html>");
    }
}
