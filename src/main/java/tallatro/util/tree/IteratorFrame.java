/*
 * Holds one step of a pre-order walk: a node, a live iterator over its children and a link to the
 * frame of its parent, so the linked frames form a stack from the current node back to the root.
 * advance descends into the next unvisited child or, when none is left, climbs to the nearest
 * ancestor frame that still has one. The iterators run over the nodes' own child lists, so the
 * tree's structure must not change while a walk is in progress.
 */
package tallatro.util.tree;

import java.util.Iterator;
import java.util.List;

/**
 * An IteratorFrame tracks complete branches of a tree.
 */
public class IteratorFrame {

    /**
     * The parent frame of this frame.
     */
    private IteratorFrame parentFrame = null;

    /**
     * The node referenced by this frame.
     */
    private MutableTreeNode node = null;

    /**
     * Iterator over the children of the node.
     */
    private Iterator childIterator = null;

    /**
     * Initialize the iterator frame.
     * 
     * @param node
     *            The node of this frame.
     * @param parent
     *            The parent frame.
     */
    public IteratorFrame(MutableTreeNode node, IteratorFrame parent) {
        this.node = node;
        parentFrame = parent;

        // A node whose getChildren returns null leaves the iterator null, and every method treats
        // that as having no children.
        List children = this.node.getChildren();

        if (children != null) {
            childIterator = children.iterator();
        }
    }

    /**
     * Check if the frame or some of its parent frames's Iterator has further
     * elements.
     * 
     * @return True if there are more elements, False otherwise
     */
    public boolean hasRemaining() {
        // check if the child iterator has further elements
        // check the parent iterator if not
        // check if there is a parent iterator

        if (childIterator != null && childIterator.hasNext()) {
            return true;
        } else if (parentFrame == null) {
            return false;
        } else {
            // The walk has more nodes as long as any frame up to the root still has an unvisited
            // child.
            return parentFrame.hasRemaining();
        }
    }

    /**
     * Move to the next node in the tree.
     * 
     * @return Returns the frame of the next node, null if there are no further
     *         nodes.
     */
    public IteratorFrame advance() {
        IteratorFrame result;

        if (childIterator != null) {
            if (childIterator.hasNext()) {
                MutableTreeNode c = (MutableTreeNode) childIterator.next();
                // The new child frame points back to this frame, so once its subtree is finished,
                // advance continues with this node's next child.
                result = new IteratorFrame(c, this);
            } else {
                result = ascend();
            }
        } else {
            result = ascend();
        }
        return result;
    }

    /**
     * Check, if the frame's node is the last sibling of its parent.
     * 
     * @return True, if the frame's node is the last sibling, False otherwise.
     */
    public boolean isLastSibling() {
        boolean result;

        if (parentFrame == null) {
            result = true;
        } else if (parentFrame.childIterator.hasNext()) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Check, if the frame's node has no children.
     * 
     * @return True, if the frame's node has no children, False otherwise.
     */
    public boolean hasNoChildren() {
        boolean result;

        if (childIterator == null) {
            result = true;
        } else if (childIterator.hasNext()) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Return the parent frame.
     * 
     * @return The parent frame.
     */
    public IteratorFrame getParentFrame() {
        return parentFrame;
    }

    /**
     * Return the current node of the frame.
     * 
     * @return The current node of the frame.
     */
    public MutableTreeNode getNode() {
        return node;
    }

    /**
     * Migrate to parent though result should be next element of that frame.
     * When no parent, then result is null
     * 
     * @return Returns the next frame, null of there are no further nodes.
     */
    private IteratorFrame ascend() {
        IteratorFrame result = null;

        if (parentFrame == null) {
            result = null;
        } else {
            // The parent's advance yields either a frame for the next sibling or climbs further.
            // This finished frame is then emptied, so the abandoned chain holds no node or
            // iterator references.
            result = parentFrame.advance();
            parentFrame = null;
            node = null;
            childIterator = null;
        }

        return result;
    }
}
