package msh.lib.ui.textfield;

/**
 * Text field for a TCP port, 1-65535.
 */
public class TextFieldPort extends AbstractTextFieldWithValidator {

	private static final long serialVersionUID = 1L;

	public TextFieldPort() {
		setTooltipWhenNotValid("Enter a port number from 1 to 65535");
	}

	@Override
	protected boolean valid() {
		String text = getText().trim();
		return text.matches("[0-9]{1,5}") && Integer.parseInt(text) >= 1 && Integer.parseInt(text) <= 65535;
	}

	/**
	 * @return the port typed, or -1 when the text is not a valid port.
	 */
	public int getPort() {
		return valid() ? Integer.parseInt(getText().trim()) : -1;
	}
}
