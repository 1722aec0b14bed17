/*
 * Lets a Swing file chooser show directories and files whose lower-cased suffix after the last dot
 * equals the stored extension, with the description as the filter's label.
 */
package tallatro.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** 
* <b>Description:</b>
* Allows for saving and opening of given file extension.
*/
class ExtensionFileFilter extends FileFilter {
	
	private String extension = null;
	private String description = null;
	
	public ExtensionFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}
	
	public boolean accept(File f) {
		// Directories are accepted so the user can still browse into them.
		if( f.isDirectory() )
			return true;
		String extension = getExtension(f);
		if( extension != null && extension.equals(this.extension) )
		{
			return true;
		}
		return false;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	* @return	The extension of this file. Returns lower case.
	*/
	protected static String getExtension(File f) {
		String extension = null;
		String filename = f.getName();
		int i = filename.lastIndexOf('.');

		// "Data.TXT" yields "txt"; ".profile" (dot at index 0) and "name." (dot last) yield null,
		// so accept rejects them.
		if( i > 0 && i < filename.length() - 1) 
		{
			extension = filename.substring(i+1).toLowerCase();
		}
		return extension;
	}
}
