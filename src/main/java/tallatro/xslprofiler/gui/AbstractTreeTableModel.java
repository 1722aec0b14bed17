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

    public AbstractTreeTableModel(Object obj)
    {
        listeners = new EventListenerList();
        root = obj;
    }

    public void addTreeModelListener(TreeModelListener treemodellistener)
    {
        // Listeners are registered under the TreeModelListener class so the fire methods can pick
        // them out of the shared list.
        listeners.add(treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass, treemodellistener);
    }

    protected void fireTreeNodesChanged(Object obj, Object aobj[], int ai[], Object aobj1[])
    {
        Object aobj2[] = listeners.getListenerList();
        TreeModelEvent treemodelevent = null;
        // EventListenerList returns class/listener pairs, so the loop steps by two from the end
        // and calls the most recently added listener first.
        for(int i = aobj2.length - 2; i >= 0; i -= 2)
            if(aobj2[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass))
            {
                // The event is built only once a matching listener exists, and that one instance
                // is shared by all listeners.
                if(treemodelevent == null)
                    treemodelevent = new TreeModelEvent(obj, aobj, ai, aobj1);
                ((TreeModelListener)aobj2[i + 1]).treeNodesChanged(treemodelevent);
            }

    }

    protected void fireTreeNodesInserted(Object obj, Object aobj[], int ai[], Object aobj1[])
    {
        Object aobj2[] = listeners.getListenerList();
        TreeModelEvent treemodelevent = null;
        for(int i = aobj2.length - 2; i >= 0; i -= 2)
            if(aobj2[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass))
            {
                if(treemodelevent == null)
                    treemodelevent = new TreeModelEvent(obj, aobj, ai, aobj1);
                ((TreeModelListener)aobj2[i + 1]).treeNodesInserted(treemodelevent);
            }

    }

    protected void fireTreeNodesRemoved(Object obj, Object aobj[], int ai[], Object aobj1[])
    {
        Object aobj2[] = listeners.getListenerList();
        TreeModelEvent treemodelevent = null;
        for(int i = aobj2.length - 2; i >= 0; i -= 2)
            if(aobj2[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass))
            {
                if(treemodelevent == null)
                    treemodelevent = new TreeModelEvent(obj, aobj, ai, aobj1);
                ((TreeModelListener)aobj2[i + 1]).treeNodesRemoved(treemodelevent);
            }

    }

    protected void fireTreeStructureChanged(Object obj, Object aobj[], int ai[], Object aobj1[])
    {
        Object aobj2[] = listeners.getListenerList();
        TreeModelEvent treemodelevent = null;
        for(int i = aobj2.length - 2; i >= 0; i -= 2)
            if(aobj2[i] == (treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass))
            {
                if(treemodelevent == null)
                    treemodelevent = new TreeModelEvent(obj, aobj, ai, aobj1);
                ((TreeModelListener)aobj2[i + 1]).treeStructureChanged(treemodelevent);
            }

    }

    public int getIndexOfChild(Object obj, Object obj1)
    {
        // Linear scan using equals, so an equal but distinct child object also matches; returns -1
        // when absent.
        for(int i = 0; i < getChildCount(obj); i++)
            if(getChild(obj, i).equals(obj1))
                return i;

        return -1;
    }

    public abstract int getColumnCount();

    public abstract String getColumnName(int i);

    public Class getColumnClass(int i)
    {
        // Default column class is Object; subclasses override it per column.
        return objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
    }

    public Object getRoot()
    {
        return root;
    }

    public boolean isLeaf(Object obj)
    {
        return getChildCount(obj) == 0;
    }

    public boolean isCellEditable(Object obj, int  i)
    {
        // Compares Class objects by identity, so only a column reporting exactly bi is editable.
        return getColumnClass(i) == (biClass == null ? (biClass = classForName("tallatro.xslprofiler.gui.bi")) : biClass);
    }
    /**
     * Ignores path edits.
     */
    public void valueForPathChanged(TreePath treepath, Object obj)
    {
    }

    public void removeTreeModelListener(TreeModelListener treemodellistener)
    {
        listeners.remove(treeModelListenerClass == null ? (treeModelListenerClass = classForName("javax.swing.event.TreeModelListener")) : treeModelListenerClass, treemodellistener);
    }
    public abstract Object getCellValue(Object obj, int  i);

    /**
     * Discards edited values; subclasses must override to store them.
     */
    public void setCellValue(Object obj, Object obj1, int  i)
    {
    }

    static Class classForName(String s)
    {
        try
        {
            // Converts ClassNotFoundException into NoClassDefFoundError; the static Class fields
            // below cache results on first use.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    public abstract Object getChild(Object parent, int index);

    public abstract int getChildCount(Object object);

    /**
     * Set by the constructor; subclasses built with null assign it afterwards.
     */
    protected Object root;
    protected EventListenerList listeners;
    static Class treeModelListenerClass;
    static Class biClass;
    static Class objectClass;
}
