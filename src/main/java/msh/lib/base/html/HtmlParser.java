/*
 * Call proceed, then getPlainText; the text from the last successful call is kept, and it is empty
 * before any call.
 */
package msh.lib.base.html;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Reads HTML and gives the text a browser would show.
 */
public class HtmlParser {

	private String plainText = "";

	public void proceed(String html) {
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
		// The input is already a decoded String, so a meta charset tag is ignored and the read
		// does not fail with ChangedCharSetException.
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		try {
			// A null input is read as empty.
			kit.read(new StringReader(html == null ? "" : html), doc, 0);
			plainText = doc.getText(0, doc.getLength());
		} catch (IOException | BadLocationException ex) {
			// Parse failures are rethrown unchecked, and plainText keeps its earlier value.
			throw new IllegalArgumentException(ex);
		}
	}

	public String getPlainText() {
		return plainText;
	}
}
