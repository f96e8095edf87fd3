/*
 * Base for actions that insert a stored template: it keeps the template id and the encoding
 * choice, and shows the template's name when the caller passes the templates collection.
 */
package msh.app.lib.action.desc;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.iface.IServicesContainer;

/**
 * An action that inserts a template, named by its id, into the message.
 */
public abstract class TemplateActionDesc extends ActionDescAdapter {

	private static final long serialVersionUID = 1937415032528961406L;

	private String templateId;
	private EncodingConvertType encodingType = EncodingConvertType.ENCODING_FROM_MESSAGE;

	/**
	 * The no-argument form leaves templateId null and the encoding at ENCODING_FROM_MESSAGE.
	 */
	protected TemplateActionDesc() {
	}

	protected TemplateActionDesc(String templateId, EncodingConvertType encodingType) {
		this.templateId = templateId;
		this.encodingType = encodingType;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public EncodingConvertType getEncodingType() {
		return encodingType;
	}

	public void setEncodingType(EncodingConvertType encodingType) {
		this.encodingType = encodingType;
	}

	/**
	 * @return the template's name when data holds the templates, else its id.
	 */
	@Override
	public String getDisplayValue(IServicesContainer data) {
		// Each lookup step falls back on null: no data, no templates collection or an unknown id
		// all lead to showing the raw id, so id t1 with no match shows "t1".
		TemplatesDescCollection templates = data == null ? null : data.get(TemplatesDescCollection.class);
		TemplateDesc template = templates == null ? null : templates.getTemplate(templateId);
		return template == null ? templateId : template.getName();
	}
}
