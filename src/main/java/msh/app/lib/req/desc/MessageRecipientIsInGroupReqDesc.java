package msh.app.lib.req.desc;

/**
 * A recipient is a member of the given directory group.
 */
public class MessageRecipientIsInGroupReqDesc extends ValueReqDesc {

	private static final long serialVersionUID = 17566757432222L;

	public MessageRecipientIsInGroupReqDesc() {
		super("Message recipient is in group", "Recipient is in group");
	}

	public String getGroup() {
		return value;
	}

	public void setGroup(String group) {
		this.value = group;
	}
}
