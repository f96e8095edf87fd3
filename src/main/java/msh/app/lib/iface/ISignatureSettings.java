package msh.app.lib.iface;

import java.io.Serializable;
import java.util.List;

/**
 * The signature places: markers where a reply's quoted part starts, above which a signature goes,
 * for HTML and for plain text messages.
 */
public interface ISignatureSettings extends Serializable {

	public List<String> getHtmlItems();

	public void setHtmlItems(List<String> items);

	public List<String> getPlainItems();

	public void setPlainItems(List<String> items);
}
