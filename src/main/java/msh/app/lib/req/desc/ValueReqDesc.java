package msh.app.lib.req.desc;

/**
 * A requirement holding one plain value, shown as "<subject> '<value>'".
 */
abstract class ValueReqDesc extends ReqDescAdapter {

	private static final long serialVersionUID = -4541969433312566046L;

	private final String subject;
	protected String value = "";

	protected ValueReqDesc(String name, String subject) {
		super(name);
		this.subject = subject;
	}

	@Override
	public String getDisplayValue() {
		return String.format("%s '%s'", subject, value);
	}
}
