/*
 * Shows an image in an undecorated window that is sized to the image and centered on the screen.
 * You can pass the image URL to the constructor or call loadImage later. The one label in the
 * content pane is reused, so loading a new image replaces the picture and centers the window
 * again.
 */
package tallatro.xslprofiler.gui;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow {

    private JLabel imageLabel = new JLabel();

    public SplashScreen() {
        layoutComponents();
    }

    public SplashScreen(URL url) {
        loadImage(url);
        layoutComponents();
    }

    /**
     * Shows the image at the given URL, sizes the window to it and centers
     * the window on the screen.
     *
     * @param url
     */
    public void loadImage(URL url) {
        ImageIcon image = new ImageIcon(url);

        setSize(image.getIconWidth(), image.getIconHeight());
        imageLabel.setIcon(image);
        centerOnScreen();
    }

    private void layoutComponents() {
        getContentPane().add(imageLabel);
    }

    private void centerOnScreen() {
        Dimension screenSize = this.getToolkit().getScreenSize();
        // Adding 0.5 before the cast rounds to the nearest pixel. A 1921-pixel-wide screen and a
        // 400-pixel window give 760.5 + 0.5, so x is 761.
        int x = (int) ((screenSize.getWidth() - this.getWidth()) / 2.0 + 0.5),
            y = (int) ((screenSize.getHeight() - this.getHeight()) / 2.0 + 0.5);

        this.setLocation(x, y);
    }
}
