/*
 * Names a directory user, kept in the inherited value field, which getDisplayValue shows as
 * "Sender is user 'name'".
 */
package msh.app.lib.req.desc;

/**
 * The sender is the given directory user.
 */
public class MessageSenderIsUserReqDesc extends ValueReqDesc {

	private static final long serialVersionUID = 33118082291136L;

	public MessageSenderIsUserReqDesc() {
		super("Message sender is user", "Sender is user");
	}

	public String getUser() {
		return value;
	}

	public void setUser(String user) {
		this.value = user;
	}
}
