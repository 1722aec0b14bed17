/*
 * Walks a tree in pre-order. The root is returned first through the pending flag, and every later
 * node comes from advancing a chain of IteratorFrame objects, each holding one node and an
 * iterator over its children. For a root R with children A and B, where A has a child C, the order
 * is R, A, C, B.
 */
package tallatro.util.tree;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A pre-order iterator for a tree.
 * 
 */
public class TreeIterator implements Iterator {

    /**
     * The root node of the tree.
     */
    private MutableTreeNode root = null;

    /**
     * The top of the iterator stack.
     */
    private IteratorFrame frame = null;

    /**
     * The root node has not yet been returned.
     */
    private boolean pending = true;

    /**
     * Create an iterator starting at node root.
     * 
     * @param root
     *            The starting node.
     */
    public TreeIterator(MutableTreeNode root) {
        this.root = root;
        frame = new IteratorFrame(this.root, null);
    }

    /**
     * Check if the iterator has a next node.
     * 
     * @return True if there is a next node, False otherwise.
     */
    public boolean hasNext() {
        return pending || frame.hasRemaining();
    }

    /**
     * The remove method is not supported.
     */
    public void remove() {
        throw new java.lang.UnsupportedOperationException(
                "remove operation is not supported");
    }

    /**
     * Advance to the next node.
     * 
     * @return The next node in pre-order sequence.
     */
    public Object next() {
        IteratorFrame f;

        if (pending) {
            pending = false;
            return root;
        }

        // The frame for the returned node becomes the new top, and hasNext inspects its chain of
        // parent frames.
        f = frame.advance();
        this.frame = f;
        if (f == null) {
            throw new java.util.NoSuchElementException(
                    "no further nodes available");
        }

        return this.frame.getNode();
    }

}
