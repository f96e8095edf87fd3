/*
 * Names a directory user, stored in the inherited value field and shown as "Recipient is user
 * 'name'".
 */
package msh.app.lib.req.desc;

/**
 * A recipient is the given directory user.
 */
public class MessageRecipientIsUserReqDesc extends ValueReqDesc {

	private static final long serialVersionUID = 6520617187230L;

	public MessageRecipientIsUserReqDesc() {
		super("Message recipient is user", "Recipient is user");
	}

	public String getUser() {
		return value;
	}

	public void setUser(String user) {
		this.value = user;
	}
}
