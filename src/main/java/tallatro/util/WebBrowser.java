package tallatro.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a web page in the desktop's browser.
 */
public class WebBrowser {

    private WebBrowser() {
    }

    /**
     * Opens the url with the desktop's browser where Java supports browsing, else with the
     * platform's opener.
     *
     * @throws IOException when neither can open it
     */
    public static void open(String url) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException("not a valid url: " + url);
        }
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(uri);
            return;
        }
        String os = System.getProperty("os.name").toLowerCase();
        String[] command;
        if (os.startsWith("windows")) {
            command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
        } else if (os.startsWith("mac")) {
            command = new String[] { "open", url };
        } else {
            command = new String[] { "xdg-open", url };
        }
        try {
            if (Runtime.getRuntime().exec(command).waitFor() != 0) {
                throw new IOException(command[0] + " could not open " + url);
            }
        } catch (InterruptedException e) {
            throw new IOException("interrupted while opening " + url);
        }
    }
}
