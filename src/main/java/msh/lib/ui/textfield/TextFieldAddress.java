package msh.lib.ui.textfield;

/**
 * Text field for a host name or an IPv4 address.
 */
public class TextFieldAddress extends AbstractTextFieldWithValidator {

	private static final long serialVersionUID = 1L;

	private static final String LABEL = "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?";

	public TextFieldAddress() {
		setTooltipWhenNotValid("Enter a host name or an IP address, e.g. 127.0.0.1");
	}

	/**
	 * Dot-separated labels of letters, digits and hyphens; when every label is a number, it must
	 * be an IPv4 address (four numbers of 0-255).
	 */
	@Override
	protected boolean valid() {
		String text = getText().trim();
		if (!text.matches(LABEL + "(\\." + LABEL + ")*")) return false;
		if (!text.matches("[0-9.]+")) return true;
		String[] parts = text.split("\\.");
		if (parts.length != 4) return false;
		for (String part : parts) {
			if (part.length() > 3 || Integer.parseInt(part) > 255) return false;
		}
		return true;
	}
}
