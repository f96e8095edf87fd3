package msh.ds.lib.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import msh.app.lib.iface.ISignatureSettings;

public class SignatureSettings implements ISignatureSettings {

	private static final long serialVersionUID = 1244046108325738802L;

	private ArrayList<String> htmlItems = createHtmlDefaults();
	private ArrayList<String> plainItems = createPlainDefaults();

	/**
	 * @return where common mail programs start the quoted part of an HTML reply.
	 */
	public static ArrayList<String> createHtmlDefaults() {
		return new ArrayList<String>(Arrays.asList(
				"<div class=\"gmail_quote\"",
				"<blockquote type=\"cite\"",
				"<div id=\"divRplyFwdMsg\"",
				"<div style=\"border:none;border-top:solid #B5C4DF 1.0pt",
				"<div class=\"moz-cite-prefix\""));
	}

	/**
	 * @return where common mail programs start the quoted part of a plain text reply.
	 */
	public static ArrayList<String> createPlainDefaults() {
		return new ArrayList<String>(Arrays.asList(
				"-----Original Message-----",
				"________________________________",
				"> "));
	}

	@Override
	public List<String> getHtmlItems() {
		return htmlItems;
	}

	@Override
	public void setHtmlItems(List<String> items) {
		htmlItems = new ArrayList<String>(items);
	}

	@Override
	public List<String> getPlainItems() {
		return plainItems;
	}

	@Override
	public void setPlainItems(List<String> items) {
		plainItems = new ArrayList<String>(items);
	}
}
