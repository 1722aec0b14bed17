/*
 * Base tree table model that keeps the root and a listener list, leaving subclasses to supply
 * children, column count, names and cell values. isLeaf and getIndexOfChild are built only from
 * getChild and getChildCount, so a subclass that defines those two gets both queries. Each fire
 * method delivers one TreeModelEvent per call to every registered TreeModelListener. By default,
 * cells are editable where the column class is bi, and edits are discarded.
 */
package tallatro.xslprofiler.gui;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeTableModel implements bi
{

    public AbstractTreeTableModel(Object root)
    {
        listeners = new EventListenerList();
        this.root = root;
    }

    public void addTreeModelListener(TreeModelListener listener)
    {
        // Listeners are registered under the TreeModelListener class so the fire methods can pick
        // them out of the shared list.
        listeners.add(TreeModelListener.class, listener);
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent event = null;
        // EventListenerList returns class/listener pairs, so the loop steps by two from the end
        // and calls the most recently added listener first.
        for(int i = listenerList.length - 2; i >= 0; i -= 2)
            if(listenerList[i] == TreeModelListener.class)
            {
                // The event is built only once a matching listener exists, and that one instance
                // is shared by all listeners.
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)listenerList[i + 1]).treeNodesChanged(event);
            }

    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = listenerList.length - 2; i >= 0; i -= 2)
            if(listenerList[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)listenerList[i + 1]).treeNodesInserted(event);
            }

    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = listenerList.length - 2; i >= 0; i -= 2)
            if(listenerList[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)listenerList[i + 1]).treeNodesRemoved(event);
            }

    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        Object[] listenerList = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = listenerList.length - 2; i >= 0; i -= 2)
            if(listenerList[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)listenerList[i + 1]).treeStructureChanged(event);
            }

    }

    public int getIndexOfChild(Object parent, Object child)
    {
        // Linear scan using equals, so an equal but distinct child object also matches; returns -1
        // when absent.
        for(int i = 0; i < getChildCount(parent); i++)
            if(getChild(parent, i).equals(child))
                return i;

        return -1;
    }

    public abstract int getColumnCount();

    public abstract String getColumnName(int column);

    public Class getColumnClass(int column)
    {
        // Default column class is Object; subclasses override it per column.
        return Object.class;
    }

    public Object getRoot()
    {
        return root;
    }

    public boolean isLeaf(Object node)
    {
        return getChildCount(node) == 0;
    }

    public boolean isCellEditable(Object node, int column)
    {
        // Compares Class objects by identity, so only a column reporting exactly bi is editable.
        return getColumnClass(column) == bi.class;
    }
    /**
     * Ignores path edits.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public void removeTreeModelListener(TreeModelListener listener)
    {
        listeners.remove(TreeModelListener.class, listener);
    }
    public abstract Object getCellValue(Object node, int column);

    /**
     * Discards edited values; subclasses must override to store them.
     */
    public void setCellValue(Object node, Object value, int column)
    {
    }

    public abstract Object getChild(Object parent, int index);

    public abstract int getChildCount(Object parent);

    /**
     * Set by the constructor; subclasses built with null assign it afterwards.
     */
    protected Object root;
    protected EventListenerList listeners;
}
