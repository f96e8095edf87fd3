/*
 * Describes one template: an id, a display name, plain and HTML texts, and an editable flag. The
 * id comes from a random UUID at construction and again in clone, and TemplatesDescCollection
 * finds templates by it. toString gives the name.
 */
package msh.app.lib.templates;

import java.io.Serializable;
import java.util.UUID;

import msh.app.lib.helpers.CloneHelper;

/**
 * A disclaimer or signature template in HTML and plain text; rules refer to it by its id.
 */
public class TemplateDesc implements Serializable, Cloneable {

	private static final long serialVersionUID = -5440213040347755745L;

	/**
	 * A fresh random UUID for each instance; setId replaces it with whatever string it is given.
	 */
	private String id = UUID.randomUUID().toString();
	private String name = "";
	private String plainTemplate = "";
	private String htmlTemplate = "";
	private boolean editable = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlainTemplate() {
		return plainTemplate;
	}

	public void setPlainTemplate(String plainTemplate) {
		this.plainTemplate = plainTemplate;
	}

	public String getHtmlTemplate() {
		return htmlTemplate;
	}

	public void setHtmlTemplate(String htmlTemplate) {
		this.htmlTemplate = htmlTemplate;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * @return a copy under a new id.
	 */
	@Override
	public TemplateDesc clone() {
		TemplateDesc copy = CloneHelper.deepCopy(this);
		// Replaced after the deep copy so the copy does not keep the original's id. Otherwise
		// getTemplate in TemplatesDescCollection would find only whichever of the two comes first.
		copy.id = UUID.randomUUID().toString();
		return copy;
	}

	@Override
	public String toString() {
		return name;
	}
}
