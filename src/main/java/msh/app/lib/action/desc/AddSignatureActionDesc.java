package msh.app.lib.action.desc;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.SignaturePositionType;

/**
 * Adds a signature template at the bottom of the message or above a reply's quoted part.
 */
public class AddSignatureActionDesc extends TemplateActionDesc {

	private static final long serialVersionUID = 2990236434245376305L;

	private SignaturePositionType position = SignaturePositionType.ABOVE_QUOTED_TEXT;

	public AddSignatureActionDesc() {
	}

	public AddSignatureActionDesc(String templateId, EncodingConvertType encodingType) {
		super(templateId, encodingType);
	}

	public SignaturePositionType getPosition() {
		return position;
	}

	public void setPosition(SignaturePositionType position) {
		this.position = position;
	}

	@Override
	public String getDisplayName() {
		return "Add signature";
	}
}
