/*
 * Both buttons run on the Swing event thread and call into the container given at construction.
 * Any exception from either call is shown in an error dialog, so it never escapes the event
 * handler and the strip stays usable. The context is used only to show those errors, so it has to
 * be set for the dialogs to work. The strip itself never changes state here.
 */
package msh.lib.ui.panel.state;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import msh.lib.base.iface.IContext;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanelContainer;

/**
 * Tells that the page holds changes not applied yet; Apply applies them, Cancel reloads the page.
 */
public class PanelDirty extends PanelStrip {

	private static final long serialVersionUID = 4392386218183539826L;

	private final IContext context;
	private final IContentPanelContainer container;

	/**
	 * Applies the pending edits through the container; a failure is shown in a dialog.
	 */
	private final class ButtonApplyAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				container.apply();
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	/**
	 * Failures from update are reported the same way as failures from apply.
	 */
	private final class ButtonCancelAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				container.update();
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	public PanelDirty(IContext context, IContentPanelContainer container) {
		super("Changes not applied.", new Color(200, 120, 0));
		this.context = context;
		this.container = container;
		// Apply is added before Cancel.
		JButton wndButtonApply = new JButton("Apply");
		wndButtonApply.addActionListener(new ButtonApplyAction());
		add(wndButtonApply);
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ButtonCancelAction());
		add(wndButtonCancel);
	}
}
