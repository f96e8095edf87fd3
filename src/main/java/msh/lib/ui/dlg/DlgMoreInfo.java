/*
 * Dialog that shows caller-supplied HTML in a read-only editor. Hyperlinks the user activates are
 * opened through WebBrowserHelper, and a copy button puts a roughly tag-stripped copy of the
 * content on the system clipboard. The constructor builds the layout and takes the title from
 * IEnvContext; setInfo then fills the editor. Errors in the link and button handlers are shown
 * through DlgMshException.showDialog instead of escaping to the event thread.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.ui.WebBrowserHelper;

public class DlgMoreInfo extends DlgBase {

    private final class HyperlinkAction implements HyperlinkListener {

        @Override
        public void hyperlinkUpdate(HyperlinkEvent ev) {
            try {
                // Hover events (ENTERED and EXITED) are ignored; only a click that activates the
                // link opens the URL.
                if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    WebBrowserHelper.browseUrl(ev.getURL().toString());
                }
            }
            catch (Exception e) {
                DlgMshException.showDialog(context, e);
            }
        }
    }

    private static final long serialVersionUID = -1699796214277476830L;

    private final class ButtonCancelAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            try {
                close(DialogResult.Cancel);
            } catch (Exception e) {
                DlgMshException.showDialog(context, e);
            }
        }
    }

    private final JPanel contentPanel = new JPanel();
    private JButton wndButtonCopyToClipboard;
    private JButton wndCancelButton;
    private JEditorPane wndEditor;
    private final IContext context;

    /**
     * Create the dialog.
     * @param context 
     */
    public DlgMoreInfo(IContext context) {
        this.context = context;
        
        setBounds(100, 100, 747, 486);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(0, 0));
        
        wndScrollPane = new JScrollPane();
        // The 30-pixel left inset indents the content inside the scroll pane.
        wndScrollPane.setBorder(new EmptyBorder(0, 30, 0, 0));
        contentPanel.add(wndScrollPane, BorderLayout.CENTER);
        
        // The editor starts with no content; setInfo supplies the HTML later.
        wndEditor = new JEditorPane("text/html", null);
        wndEditor.addHyperlinkListener(new HyperlinkAction());
        // Made non-opaque so the dialog background shows through behind the text.
        wndEditor.setOpaque(false);
        wndEditor.setEditable(false);
        wndScrollPane.setViewportView(wndEditor);
        
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                wndButtonCopyToClipboard = new JButton("Copy to clipboard");
                wndButtonCopyToClipboard.addActionListener(new ButtonCopyAction());
                buttonPane.add(wndButtonCopyToClipboard);
            }
            {
                wndCancelButton = new JButton("Close");
                wndCancelButton.addActionListener(new ButtonCancelAction());
                wndCancelButton.setActionCommand("Cancel");
                buttonPane.add(wndCancelButton);
            }
        }
        
        IEnvContext env = context.get(IEnvContext.class);
        if (env != null) {
            // With no IEnvContext the title is left unset.
            setTitle(env.getAppName());
        }
        
        // Centred on the screen, since no owner window is passed.
        setLocationRelativeTo(null);
    }

    public void setInfo(String html) {
        wndEditor.setText(html);
        // Resetting the caret makes the viewport scroll back to the top of the new content.
        wndEditor.setCaretPosition(0);
    }

    private final class ButtonCopyAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
            // getText returns the editor's whole HTML document, including html, head and body
            // tags, not only the string given to setInfo.
            String text = wndEditor.getText();
            // Line breaks are turned into newlines before the next step, which deletes every tag
            // including <br>. Only the exact lowercase form <br> matches, so <br/> or <BR> is
            // dropped without a newline.
            text = text.replaceAll("<br>", Matcher.quoteReplacement("\n"));
            // The reluctant pattern removes each tag on its own, e.g. "a<b>c</b>" becomes "ac".
            // Entities such as &amp; are left as written.
            text = text.replaceAll("<[^>]*?>", Matcher.quoteReplacement(""));
            
            StringSelection selection = new StringSelection(text);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null owner means nothing is notified when another program later replaces the
            // clipboard contents.
            clipboard.setContents(selection, null);
            }
            catch(Exception ex) {
                DlgMshException.showDialog(context, ex);
            }
        }
    }

    private JScrollPane wndScrollPane;
}
