/*
 * Tree model that also exposes typed columns, so each node can be shown and edited as a row of
 * cells addressed by node and column index.
 */
package tallatro.xslprofiler.gui;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel
{

	public int getColumnCount ();

	public String getColumnName (int column);

	public Class getColumnClass (int column);

	public Object getCellValue (Object node, int column);

	public boolean isCellEditable (Object node, int column);

	public void setCellValue (Object node, Object value, int column);

}
