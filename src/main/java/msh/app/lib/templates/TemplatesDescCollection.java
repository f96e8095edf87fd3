/*
 * Keeps one server's templates in list order and finds, replaces or removes them by id or by
 * index.
 */
package msh.app.lib.templates;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The templates of one server.
 */
public class TemplatesDescCollection implements Serializable {

	private static final long serialVersionUID = 1580342457453311151L;

	private ArrayList<TemplateDesc> items = new ArrayList<TemplateDesc>();

	/**
	 * Returns the live list, so changes made through it show up here; setItems likewise keeps the
	 * list it is given.
	 */
	public ArrayList<TemplateDesc> getItems() {
		return items;
	}

	public void setItems(ArrayList<TemplateDesc> items) {
		this.items = items;
	}

	public void add(TemplateDesc template) {
		items.add(template);
	}

	/**
	 * @return the template with that id, null when there is none.
	 */
	public TemplateDesc getTemplate(String id) {
		// Linear search comparing ids with equals; with duplicate ids the first in list order
		// wins.
		for (TemplateDesc template : items) {
			if (template.getId().equals(id)) {
				return template;
			}
		}
		return null;
	}

	public void removeTemplate(String id) {
		// When no template has the id, getTemplate gives null and ArrayList.remove(null) removes
		// nothing.
		items.remove(getTemplate(id));
	}

	public TemplateDesc getAt(int index) {
		return items.get(index);
	}

	public void setAt(int index, TemplateDesc template) {
		items.set(index, template);
	}

	/**
	 * Index-based access throws IndexOutOfBoundsException for an index outside 0 to size minus
	 * one.
	 */
	public void removeAt(int index) {
		items.remove(index);
	}

	public int size() {
		return items.size();
	}
}
