package msh.app.lib.ui.panel.content.events;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Turns a message event, its text log and the message body, into HTML for DlgMoreInfo: text is
 * escaped and every line ends with &lt;br&gt; (the dialog's copy turns them back into new lines).
 */
public class TransformTextMessageLogToHtml {

	public String transform(String log, String body) {
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<b>Message log</b><br>");
		appendLines(html, log);
		html.append("<br><b>Message body</b><br>");
		appendLines(html, body);
		return html.append("</body></html>").toString();
	}

	private static void appendLines(StringBuilder html, String text) {
		if (text == null) {
			html.append("<i>(none)</i><br>");
			return;
		}
		for (String line : text.split("\r?\n", -1)) {
			// runs of spaces keep their width
			html.append("<tt>").append(StringEscapeUtils.escapeHtml4(line).replace("  ", "&nbsp; ")).append("</tt><br>");
		}
	}
}
