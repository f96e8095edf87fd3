/*
 * Serves as a base JPanel for content panels: it keeps a ContentPanelState that starts as
 * RECEIVING_DATA and reports each change to the container set through setParent. Commands reaching
 * invoke are dispatched by reflection to the runtime subclass's methods named "receive" through
 * MultiMethodEx. apply, update, dispose and setUAC do nothing here, and getHelpUrl returns null.
 */
package msh.lib.ui.panel;

import javax.swing.JPanel;

import msh.lib.base.MshException;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IDisposable;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;

public abstract class AbstractContentPanel extends JPanel implements IContentPanel, IDispatchListener, IDisposable {

	private static final String RECEIVE_FUNC_NAME = "receive";

	private static final long serialVersionUID = 5523664326099673916L;

	protected ContentPanelState state = ContentPanelState.RECEIVING_DATA;
	private IContentPanelContainer parent = null;

	@Override
	public void apply() throws Exception {
		// empty
	}

	@Override
	public void update() throws Exception {
		// empty
	}

	@Override
	public ContentPanelState getState() {
		return state;
	}

	@Override
	public void setState(ContentPanelState val, MshException ex) {
		state = val;

		// The container is told first, with the exception if there is one; with no parent, the
		// state is only stored locally.
		if (parent != null)
			parent.setContentState(state, ex);

		// Receiving and applying data pass false to enableAll, and every other state passes true.
		switch (val) {
		case RECEIVING_DATA:
		case APPLAYING_DATA:
			enableAll(false);
			break;
		default:
			enableAll(true);
			break;
		}
	}

	@Override
	public void setState(ContentPanelState val) {
		setState(val, null);
	}

	private void enableAll(boolean val) {
	}

	@Override
	public void setParent(IContentPanelContainer container) {
		this.parent = container;
	}

	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		if (cmd == null)
			return;
		// The lookup uses the runtime class, so the "receive" methods declared by subclasses are
		// found.
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(this.getClass(), RECEIVE_FUNC_NAME);
		mm.invoke(this, cmd);
	}

	@Override
	public void setDirty() {
		// Only NORMAL can become DIRTY; for example, a setDirty call while the panel is
		// RECEIVING_DATA or ERROR is ignored.
		if (state != ContentPanelState.NORMAL)
			return;
		setState(ContentPanelState.DIRTY);
	}

	@Override
	public boolean isDirty() {
		return state == ContentPanelState.DIRTY;
	}

	@Override
	public String getHelpUrl() {
		return null;
	}

	@Override
	public void dispose() {
		// to override
	}

	@Override
	public void setUAC(IAccessControlUser uac) {
	}

}
