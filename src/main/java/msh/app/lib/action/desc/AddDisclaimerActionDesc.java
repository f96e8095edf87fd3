/*
 * A template action that also stores where the disclaimer goes. The template id, the encoding
 * choice and the display value showing the template's name come from TemplateActionDesc.
 */
package msh.app.lib.action.desc;

import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.EncodingConvertType;

/**
 * Adds a disclaimer template at the top or bottom of the message.
 */
public class AddDisclaimerActionDesc extends TemplateActionDesc {

	private static final long serialVersionUID = -8180766416389985371L;

	private DisclaimerPositionType positionType = DisclaimerPositionType.BOTTOM;

	/**
	 * Leaves the template id null until it is set; the position stays BOTTOM.
	 */
	public AddDisclaimerActionDesc() {
	}

	public AddDisclaimerActionDesc(String templateId, EncodingConvertType encodingType) {
		super(templateId, encodingType);
	}

	public DisclaimerPositionType getPositionType() {
		return positionType;
	}

	public void setPositionType(DisclaimerPositionType positionType) {
		this.positionType = positionType;
	}

	@Override
	public String getDisplayName() {
		return "Add disclaimer";
	}
}
