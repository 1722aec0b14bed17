package tallatro.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** 
* <b>Description:</b>
* A filechooser with a dialog which asks to overwrite an existing file.
*/
public class ExtensionFileChooser extends JFileChooser {
	
	/**
	* @param path 	The local file/dir to start the file chooser in.
	* @param extension 	The file extension for saving and opening.
	* @param label 	The extension label to display in the gui.
	*/
	public ExtensionFileChooser(String path, String extension, String label) {
		super(path);
		setFileFilter( new ExtensionFileFilter(extension, label) );
	}
	
	public File showOpenFileDialog(Component parent) {
		int ret = showOpenDialog(parent);
		if (ret == JFileChooser.APPROVE_OPTION ) {
			return getSelectedFile();
		}
		else {
			return null;
		}
	}
	
	public File showSaveFileDialog(Component parent) {
		int ret = showSaveDialog(parent);
		if (ret == JFileChooser.APPROVE_OPTION) {
			if (getSelectedFile().exists()) {
				int response = JOptionPane.showConfirmDialog(this, "Do you want to overwite existing file '"
					+ getSelectedFile().getName()
					+ "'?", "Please confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (response == JOptionPane.YES_OPTION) {
					return getSelectedFile();
				}
				else {
					return showSaveFileDialog(parent);
				}
			}
			else {
				return getSelectedFile();
			}
		}
		else {
			return null;
		}
	}
	
}
