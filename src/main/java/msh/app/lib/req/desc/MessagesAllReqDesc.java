/*
 * A requirement with no settings; its display value is always the same fixed text.
 */
package msh.app.lib.req.desc;

/**
 * Every message.
 */
public class MessagesAllReqDesc extends ReqDescAdapter {

	private static final long serialVersionUID = -1048755153935286853L;

	public MessagesAllReqDesc() {
		super("All messages");
	}

	@Override
	public String getDisplayValue() {
		return "All messages";
	}
}
