package msh.app.lib.req.desc;

/**
 * A recipient's email address matches a pattern.
 */
public class MessageRecipientReqDesc extends PatternReqDesc {

	private static final long serialVersionUID = -2296419212740434021L;

	public MessageRecipientReqDesc() {
		super("Message recipient address", "Recipient address");
	}
}
