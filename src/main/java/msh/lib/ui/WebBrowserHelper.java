/*
 * Opens a URL in the system's default browser through java.awt.Desktop.
 */
package msh.lib.ui;

import java.awt.Desktop;
import java.net.URI;

public class WebBrowserHelper {

	public static void browseUrl(String url) throws Exception {
		// Fails when the platform offers no browse action, for example on a headless host.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new UnsupportedOperationException(String.format("No web browser is available to open %s", url));
		}
		// A malformed URL throws URISyntaxException.
		Desktop.getDesktop().browse(new URI(url));
	}
}
