/*
 * Builds a closable "about" internal frame laid out with absolute pixel positions: a picture strip
 * on the left, a read-only text area with the version string followed by fixed credit text, a
 * separator and one button. The button's listener calls the static onOkClicked, which calls
 * closeDialog, which runs the frame's default close action. Because the default close operation is
 * HIDE_ON_CLOSE, pressing the button hides the frame without disposing it, so the same instance
 * can be shown again.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.AppInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AboutFrame extends JInternalFrame {

    public AboutFrame() {
	initComponents();
    }

    /**
     * Appended straight after the version string, so the leading newline puts the credits on the
     * line below the version.
     */
    private final String aboutText
	= "\n"
	+ "http://www.toolsite.example" 
	+ "\n\n"
	+ "Copyright(c) 2002 Sample Vendor Ltd." 
	+ "\n"
	+ "All rights reserved"
	+ "\n"
	+ "http://www.vendor.example";
    private void initComponents() {
	infoArea = new JTextArea();
	okButton = new JButton();
	imageLabel = new JLabel();
	separator = new JSeparator();
	getContentPane().setLayout(new AbsoluteLayout());
	setBackground((Color)javax.swing.UIManager.getDefaults().get("Label.background"));
	setClosable(true);
	setTitle("About catchXSL!");
	setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	setMinimumSize(new Dimension(400, 330));
	setPreferredSize(new Dimension(400, 330));
	// The label background makes the text area blend with the frame like static text rather than
	// look like an input field.
	infoArea.setBackground((Color)javax.swing.UIManager.getDefaults().get("Label.background"));
	infoArea.setEditable(false);
	infoArea.setFont(new Font("Dialog", 1, 12));
	infoArea.setForeground(new Color(153, 0, 51));
	AppInfo.getVersionString();
	infoArea.setText(AppInfo.getVersionString()+aboutText);
	// AbsoluteConstraints take x, y, width and height in pixels; the button below passes -1 for
	// width and height so its preferred size is used.
	getContentPane().add(infoArea, new AbsoluteConstraints(130, 70, 230, 150));
	
	okButton.setText("yep!");
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    AboutFrame.onOkClicked(AboutFrame.this, evt);
		}
	    });
	
	getContentPane().add(okButton, new AbsoluteConstraints(210, 270, -1, -1));
	
	// The leading "/" resolves the image from the classpath root, so it must be packaged under
	// that exact path.
	imageLabel.setIcon(new ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/dialog.jpg")));
	imageLabel.setText("jLabel1");
	getContentPane().add(imageLabel, new AbsoluteConstraints(0, 0, 106, 315));
	
	getContentPane().add(separator, new AbsoluteConstraints(120, 260, 250, 10));
	
	pack();
    }
    
    private void closeDialog(ActionEvent evt) {
	// Follows the HIDE_ON_CLOSE setting made in initComponents, so this hides the frame.
	super.doDefaultCloseAction();
    }
    
    static void onOkClicked(AboutFrame theFrame, ActionEvent e) 
    {
	theFrame.closeDialog(e);
    }
    
    // Variables declaration
    private JSeparator separator;
    private JTextArea infoArea;
    private JButton okButton;
    private JLabel imageLabel;
    // End of variables declaration
}
