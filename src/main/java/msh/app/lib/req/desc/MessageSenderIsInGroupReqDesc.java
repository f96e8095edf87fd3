package msh.app.lib.req.desc;

/**
 * The sender is a member of the given directory group.
 */
public class MessageSenderIsInGroupReqDesc extends ValueReqDesc {

	private static final long serialVersionUID = 33953708738325L;

	public MessageSenderIsInGroupReqDesc() {
		super("Message sender is in group", "Sender is in group");
	}

	public String getGroup() {
		return value;
	}

	public void setGroup(String group) {
		this.value = group;
	}
}
