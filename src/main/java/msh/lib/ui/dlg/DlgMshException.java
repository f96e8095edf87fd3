/*
 * Error dialog for a MshException. The General tab shows an HTML summary with the error, its
 * message and fixed advice, and the Details tab shows the text from getDetails, which the copy
 * button also puts on the clipboard. The static showDialog overloads wrap a plain Exception in
 * MshException with an optional message, use the main frame from IUIEnvContext as owner, build and
 * show the dialog, and dispose it in a finally block. If building or showing fails, the stack
 * trace is printed and a JOptionPane error box appears instead. Handlers inside the dialog report
 * their own failures by calling showDialog again.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import msh.lib.base.MshException;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.WebBrowserHelper;

public class DlgMshException extends DlgBase {

    private final class HyperlinkAction implements HyperlinkListener {

        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
            try {
                // Only a click that activates the link opens the browser; hover events are
                // ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    WebBrowserHelper.browseUrl(e.getURL().toString());
                }
            }
            catch (Exception ex) {
                // A failure to open the link is reported in a new error dialog, not in this one.
                DlgMshException.showDialog(context, ex);
            }
        }
    }

    private static final long serialVersionUID = 1529113340679522435L;

    private final class ButtonCloseAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            try {
                close(DialogResult.Close);
            } catch (Exception e) {
                showDialog(context, e);
            }
        }
    }

    private final class ButtonCopyToClipAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                StringSelection ss = new StringSelection(exception.getDetails());
                Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                // The selection is passed as its own ClipboardOwner.
                cb.setContents(ss, ss);
            } catch (HeadlessException e1) {
                showDialog(context, e1);
            }
        }
    }

    public static void showDialog(IContext context, Exception e) {
        // Passes a null message, so the wrapped exception is shown without a caller-added message.
        showDialog(context, e, null);
    }

    public static void showDialog(IContext context, Exception e, String message) {
        // The overload is chosen by static type, so a MshException passed as a plain Exception is
        // wrapped again inside a new one.
        MshException mshException = new MshException(e);
        mshException.setMessage(message);
        showDialog(context, mshException);
    }

    public static void showDialog(IContext context, MshException e) {

        DlgMshException dlg = null;

        IUIEnvContext env = null;

        // context may be null, in which case there is no owner and the fallback box has an empty
        // title.
        if (context != null) {
            env = context.get(IUIEnvContext.class);
        }

        try {
            JFrame owner = null;
            if (env != null) {
                owner = env.getMainFrame();
            }

            // The constructor's checked look-and-feel exceptions, and any failure from showing,
            // land in the catch below.
            dlg = new DlgMshException(owner, context, e);
            dlg.showDialog();
        } catch (Exception ex) {

            JFrame mainframe = null;
            String title = "";

            if (env != null) {
                mainframe = env.getMainFrame();
                title = env.getAppName();
            }

            // The stack trace goes to standard error because the error dialog itself could not be
            // shown.
            ex.printStackTrace();

            javax.swing.JOptionPane.showMessageDialog(mainframe, ex.getMessage(),
                    title, JOptionPane.ERROR_MESSAGE);

        } finally {
            if (dlg != null) {
                // Runs after showDialog returns or throws, so the dialog's native resources are
                // released either way.
                dlg.dispose();
            }
        }
    }
    
    private final class WindowClosingListener extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent ev) {
            try {
                // The current size is stored under width and height when the user closes the
                // window; any failure here is swallowed so closing still proceeds.
                thisPreferences.putInt("width", getSize().width);
                thisPreferences.putInt("height", getSize().height);
            } catch (Exception e) {
            }
        }

        @Override
        public void windowOpened(WindowEvent ev) {
        }
    }

    /**
     * Node named after the runtime class name, separate from the nodes WindowPersistState uses.
     */
    private Preferences thisPreferences = Preferences
            .userRoot().node(this.getClass().getName());

    private JButton wndButtonClose;
    private JEditorPane wndViewer;

    private final IContext context;
    private final MshException exception;
    private JButton wndButtonCopyToClipboard;
    private JTextArea wndTextDetails;

    /**
     * Private, so instances come only from the static showDialog(IContext, MshException), which
     * catches the declared exceptions and falls back to a JOptionPane.
     */
    private DlgMshException(JFrame owner, IContext context, MshException ex)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, UnsupportedLookAndFeelException {
        
        super(owner);

        this.context = context;
        this.exception = ex;

        addWindowListener(new WindowClosingListener());

        setMinimumSize(new Dimension(600, 400));
        setPreferredSize(new Dimension(450, 300));
        setBounds(100, 100, 587, 530);
        getContentPane().setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel();
        getContentPane().add(panel, BorderLayout.CENTER);

        JPanel panelBottom = new JPanel();
        FlowLayout fl_panelBottom = (FlowLayout) panelBottom.getLayout();
        fl_panelBottom.setAlignment(FlowLayout.RIGHT);

        wndButtonCopyToClipboard = new JButton("Copy error details to clipboard");
        wndButtonCopyToClipboard.addActionListener(new ButtonCopyToClipAction());
        wndButtonCopyToClipboard.setMnemonic('C');
        panelBottom.add(wndButtonCopyToClipboard);

        JPanel panel_3 = new JPanel();
        panelBottom.add(panel_3);
        panel_3.setLayout(new GridLayout(1, 0, 5, 0));

        wndButtonClose = new JButton("Close");
        wndButtonClose.addActionListener(new ButtonCloseAction());
        panel_3.add(wndButtonClose);
        wndButtonClose.setMaximumSize(new Dimension(0, 0));
        // Enter triggers Close.
        getRootPane().setDefaultButton(wndButtonClose);

        JTabbedPane panelTabs = new JTabbedPane(JTabbedPane.BOTTOM);
        panelTabs.setBorder(null);
        
        wndViewer = new JEditorPane("text/html", null);
        // The viewer is painted with the panel colour so the HTML summary blends into the dialog.
        wndViewer.setBackground(UIManager.getColor("Panel.background"));
        panelTabs.addTab("General", null, wndViewer, null);
        wndViewer.setBorder(null);
        wndViewer.addHyperlinkListener(new HyperlinkAction());
        wndViewer.setEditable(false);

        panel.setLayout(new BorderLayout(0, 0));
        panel.add(panelBottom, BorderLayout.SOUTH);
        panel.add(panelTabs, BorderLayout.CENTER);

        JPanel panelDetails = new JPanel();
        panelTabs.addTab("Details", null, panelDetails, null);
        panelDetails.setLayout(new BorderLayout(0, 0));

        JScrollPane scrollPane = new JScrollPane();
        panelDetails.add(scrollPane, BorderLayout.CENTER);

        wndTextDetails = new JTextArea();
        wndTextDetails.setBackground(UIManager.getColor("Panel.background"));
        wndTextDetails.setEditable(false);
        scrollPane.setViewportView(wndTextDetails);

        JPanel panelTop = new JPanel();
        FlowLayout flowLayout = (FlowLayout) panelTop.getLayout();
        flowLayout.setHgap(10);
        flowLayout.setVgap(10);
        flowLayout.setAlignment(FlowLayout.LEFT);
        panelTop.setBackground(new Color(185, 0, 40));
        panel.add(panelTop, BorderLayout.NORTH);

        JLabel wndLabelSorry = new JLabel("Application has encountered a problem, sorry for the inconvenience :(");
        wndLabelSorry.setFont(new Font("Dialog", Font.PLAIN, 16));
        wndLabelSorry.setForeground(Color.WHITE);
        panelTop.add(wndLabelSorry);
        // This replaces the size set by setBounds above, and it comes before centring so
        // setLocationRelativeTo works with the final size.
        setSize(new Dimension(547, 393));

        setLocationRelativeTo(null);

        String applicationName = "";

        if (context != null) {
            IEnvContext env = context.get(IEnvContext.class);
            if (env != null) {
                applicationName = env.getAppName();
            }
        }

        // Trimming means an application name of only spaces also falls back to the title Error.
        String title = String.format("%s", applicationName).trim();

        if (title.isEmpty()) {
            title = "Error";
        }

        setTitle(title);

        StringBuilder body = new StringBuilder();

        body.append("<html>");
        body.append("<body style='font-family:Arial;font-size:9px;'>");
        body.append("<table cellpadding=10 cellspacing=0 border=0 width='100%'>");
        body.append("<tr><td>");
        body.append("<h3>");

        // When the wrapped cause is a NullPointerException, a generic heading replaces the
        // exception's toString.
        if (this.exception.getCause() instanceof NullPointerException) {
            body.append("An unknown error has occurred.");
        } else {
            body.append(this.exception.toString());
        }

        body.append("</h3></td></tr>");

        // The bold message row appears only when the exception has a message.
        if (this.exception.getMessage() != null) {
            body.append("<tr><td style='font-weight:bold;'>");

            // Each newline becomes <br/> so multi-line messages keep their breaks in HTML; the
            // rest of the text is inserted as-is, so any markup in it is rendered.
            body.append(this.exception.getMessage().replaceAll("\\n", "<br/>"));

            body.append("</td></tr>");
        }

        // The advice list is the same for every error.
        body.append("<tr><td>");
        body.append("What you can do:");
        body.append("<ul style='list-style-type:circle;margin:10px 0 0 25px;'>");
        body.append("<li style='margin-bottom:5px;'>");
        body.append("Try the previous action again and if it persist restart the application.");
        body.append("</li>");
        body.append("<li style='margin-bottom:5px;'>");
        body.append("Reinstall the application and try previous action with clean settings.");
        body.append("</li>");
        body.append("<li style='margin-bottom:5px;'>");
        body.append("If error still persist contact technical support at <u>support@vendor.example</u> and send the error details.");
        body.append("</li>");
        body.append("</ul>");
        body.append("</td></tr>");
        body.append("<tr><td style='padding-left:25px;'>");
        body.append("</td></tr>");
        body.append("</table>");
        body.append("</body>");
        body.append("</html>");

        wndViewer.setText(body.toString());

        // Putting the caret at position 0 makes the Details tab open scrolled to the start of the
        // text.
        wndTextDetails.setText(this.exception.getDetails());
        wndTextDetails.setCaretPosition(0);
    }
}
