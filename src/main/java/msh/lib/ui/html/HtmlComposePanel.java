/*
 * Provides an editable JTextPane that composes HTML through one HTMLEditorKit and one HTMLDocument
 * created together in the constructor. Plain text, links and images are inserted at the caret
 * position, and the caret is then moved past what was inserted. A document filter rewrites line
 * breaks in all inserted or replacing text. getSource serializes the whole document through the
 * kit and turns decimal character references back into literal characters, while getOuterText
 * returns the text with the markup stripped.
 */
package msh.lib.ui.html;

import java.awt.Cursor;
import java.io.IOException;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlComposePanel extends JTextPane {

	private static final long serialVersionUID = -2497837274479020909L;
	/**
	 * kit and doc are assigned once and shared by every insert and read method, so both must refer
	 * to the document this pane is showing.
	 */
	private HTMLEditorKit kit = null;
	private HTMLDocument doc = null;
	private WrappingCaret caret = null;

	public class HtmlLineBreakDocumentFilter extends DocumentFilter {

		public void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet a)
				throws BadLocationException {
			// Every "\n" becomes "\n\r", so "a\nb" is stored as "a\n\rb"; replace below does the
			// same.
			super.insertString(fb, offs, str.replaceAll("\n", "\n\r"), a);
		}

		public void replace(DocumentFilter.FilterBypass fb, int offs, int length, String str, AttributeSet a)
				throws BadLocationException {
			super.replace(fb, offs, length, str.replaceAll("\n", "\n\r"), a);
		}
	}

	public HtmlComposePanel() {
		this.kit = new HTMLEditorKit();
		this.doc = (HTMLDocument) kit.createDefaultDocument();

		// setEditorKit installs a fresh document of its own, so setDocument must come after it; in
		// the other order the pane would show a different document from doc.
		this.setEditorKit(kit);
		this.setDocument(doc);
		kit.setDefaultCursor(new Cursor(Cursor.TEXT_CURSOR));
		this.setCursor(new Cursor(Cursor.TEXT_CURSOR));

		doc.setDocumentFilter(new HtmlLineBreakDocumentFilter());

		// Makes the pane take its font and foreground color from its own component properties when
		// rendering the HTML.
		putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);

		this.caret = new WrappingCaret(this);
	}

	public void insertText(String text) throws BadLocationException, IOException {
		int caretPos = this.getCaretPosition();
		// The text goes through the document filter, so its line breaks are rewritten.
		doc.insertString(caretPos, text, null);
	}

	public void insertLink(String textToDisplay, String url) throws BadLocationException, IOException {
		int caretPos = this.getCaretPosition();
		// The length before the insert is kept so that the growth can be measured afterwards.
		int length = doc.getLength();
		String html = String.format("<a href=\"%s\">%s</a>", url, textToDisplay);
		// popDepth and pushDepth are 0, so the anchor is inserted at the current element level.
		kit.insertHTML(doc, caretPos, html, 0, 0, HTML.Tag.A);
		// The caret lands just after the link text, whatever length the document gave it.
		this.setCaretPosition(caretPos + doc.getLength() - length);
	}

	public void insertImageUrl(String url) throws BadLocationException, IOException {
		int caretPos = this.getCaretPosition();
		String html = String.format("<img src=\"%s\">", url);
		kit.insertHTML(doc, caretPos, html, 0, 0, HTML.Tag.IMG);
		// An image takes up a single character position in the document model, so the caret moves
		// forward by one.
		this.setCaretPosition(caretPos + 1);
	}

	public String getSource() throws IOException, BadLocationException {
		StringWriter writer = new StringWriter();
		// Writes the whole document, from offset 0 to its current length.
		kit.write(writer, doc, 0, doc.getLength());
		String result = writer.toString();
		// Converts the numeric character references written by the kit back into literal
		// characters, e.g. "&#233;" becomes "é". Hex forms like "&#x..;" are not matched.
		Pattern pattern = Pattern.compile("(&#[0-9]+;)", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(result);
		while (matcher.find()) {
			String value = matcher.group(1);
			// String.replace changes every occurrence of this reference in the string at once.
			result = result.replace(value, StringEscapeUtils.unescapeHtml4(value));
		}
		return result;
	}

	public void setSource(String html) {
		// The string is parsed through the installed kit and replaces the whole content.
		this.setText(html);
	}

	public String getOuterText() {
		try {
			return doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			// Text in the range 0 to getLength should always be readable; if reading fails anyway,
			// an empty string is returned.
			return "";
		}
	}

}
