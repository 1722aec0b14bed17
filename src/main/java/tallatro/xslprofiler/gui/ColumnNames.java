/*
 * Central table of result columns: the COL_ constants index three parallel arrays that give each
 * column's value class, header text and width, so a new column needs an entry at the same position
 * in all three. getIcon picks the icon for a result item from its item type and, for template and
 * profile items, its element kind.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.model.ElementKinds;
import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.TextItem;

import java.net.URL;

import javax.swing.ImageIcon;

public class ColumnNames
{

	public static final int COL_XSL = 0;
	
	public static final int COL_NETTIME = 1;
	
	public static final int COL_OWNTIME = 2;
	
	public static final int COL_TIME = 3;
	
	public static final int COL_PERCENT = 4;
	
	public static final int COL_CALLS = 5;
	
	public static final int COL_AVG_PER_CALL = 6;
	
	public static final int COL_LINE = 7;
	
	public static final int COL_COLUMN = 8;
	
	public static final int COL_FILE = 9;

	public final static int COL_ICON = 10;

	/**
	 * Resolved relative to this class's package when the class loads; getResource gives null for
	 * an image it cannot find.
	 */
	private static final URL FILE_ICON_URL = ColumnNames.class.getResource ("images/file16.gif");

	private static final URL TEMPLATE_ICON_URL = ColumnNames.class.getResource ("images/template16.gif");

	private static final URL CALL_TEMPLATE_ICON_URL = ColumnNames.class.getResource ("images/calltemplate16.gif");

	private static final URL FOREACH_ICON_URL = ColumnNames.class.getResource ("images/foreach16.gif");

	private static final URL APPLY_TEMPLATES_ICON_URL = ColumnNames.class.getResource ("images/applytemplates16.gif");

	private static final URL APPLY_IMPORTS_ICON_URL = ColumnNames.class.getResource ("images/applyimports16.gif");

	private static final URL TEXT_LITERAL_ICON_URL = ColumnNames.class.getResource ("images/textliteral16.gif");

	private static final URL TEXT_ICON_URL = ColumnNames.class.getResource ("images/text16.gif");

	private static final URL WRITE_ICON_URL = ColumnNames.class.getResource ("images/write16.gif");

	/**
	 * Time columns use Long and the percentage column uses Double, which ResultTableModel compares
	 * numerically; the file column is String and the icon column ImageIcon.
	 */
	private static final Class[] COLUMN_CLASSES = new Class[] {
		String.class,
		Long.class,
		Long.class,
		Long.class,
		Double.class,
		Integer.class,
		Long.class,
		Integer.class,
		Integer.class,
		String.class,
		ImageIcon.class};

	private static final String[] COLUMN_NAMES = new String[] {
		"xsl",
		"nettime",
		"owntime",
		"time",
		"%",
		"calls",
		"avg per call",
		"line",
		"column",
		"file",
		""};

	private static final int[] COLUMN_WIDTHS = new int[] {
		500,
		100,
		100,
		100,
		60,
		50,
		100,
		50,
		50,
		300,
		30};

	/**
	 * Any index outside 0 to 10 throws ArrayIndexOutOfBoundsException, as do the other two
	 * getters.
	 */
	public static Class getColumnClass (int col)
	{
		return COLUMN_CLASSES [col];
	}

	public static String getColumnName (int col)
	{
		return COLUMN_NAMES [col];
	}

	public static int getColumnWidth (int col)
	{
		return COLUMN_WIDTHS [col];
	}

	/**
	 * A new ImageIcon is built on every call. A TextItem always gets the write icon; other values
	 * take an icon from their element kind or that of their descriptor, as the cases below select.
	 * When that kind matches no case, they keep any file icon already chosen, so the method returns
	 * null for values that are none of these item types.
	 */
	public static ImageIcon getIcon (Object value)
	{
		ImageIcon icon = null;

		if (value instanceof FileItem)
		{
			icon = new ImageIcon (FILE_ICON_URL);
		}

		if (value instanceof TextItem)
		{
			icon = new ImageIcon (WRITE_ICON_URL);
		}
		else
		{
			// UNKNOWN_KIND matches no case, so values that are neither template nor profile items
			// fall to default and keep the icon set above, or null.
			int elementKind = ElementKinds.UNKNOWN_KIND;

			if (value instanceof TemplateItem)
			{
				elementKind = ((TemplateItem) value).getKind ();
			}
			else if (value instanceof ProfileItem)
			{
				elementKind = ((ProfileItem) value).getDescriptor ().getKind ();
			}

			switch (elementKind)
			{
				case ElementKinds.TEMPLATE_KIND:
					icon = new ImageIcon (TEMPLATE_ICON_URL);

					break;

				case ElementKinds.CALL_TEMPLATE_KIND:
					icon = new ImageIcon (CALL_TEMPLATE_ICON_URL);

					break;

				case ElementKinds.APPLY_TEMPLATES_KIND:
					icon = new ImageIcon (APPLY_TEMPLATES_ICON_URL);

					break;

				case ElementKinds.APPLY_IMPORTS_KIND:
					icon = new ImageIcon (APPLY_IMPORTS_ICON_URL);

					break;

				case ElementKinds.FOR_EACH_KIND:
					icon = new ImageIcon (FOREACH_ICON_URL);

					break;

				case ElementKinds.ELEMENT_KIND:
					icon = new ImageIcon (TEXT_LITERAL_ICON_URL);

					break;

				case ElementKinds.TEXT_KIND:
					icon = new ImageIcon (TEXT_ICON_URL);

					break;

				default:
					break;
			}
		}

		return icon;
	}

}
