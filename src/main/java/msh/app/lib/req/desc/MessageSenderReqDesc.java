package msh.app.lib.req.desc;

/**
 * The sender's email address matches a pattern.
 */
public class MessageSenderReqDesc extends PatternReqDesc {

	private static final long serialVersionUID = 6109924880683569751L;

	public MessageSenderReqDesc() {
		super("Message sender address", "Sender address");
	}
}
