/*
 * Declares the operations of a mutable, ordered tree node: a parent link plus an indexed list of
 * children that can be added, inserted, replaced and removed. The child list and the parent links
 * describe the same structure, so the mutators change both sides together. TreeNode, for instance,
 * decides membership by the child's parent link rather than by searching its list. Readers such as
 * the pre-order TreeIterator walk the tree only through getChildren and treat a null list as no
 * children.
 */
package tallatro.util.tree;

import java.util.List;

/**
 * Children and parent are typed as MutableTreeNode, so one tree may mix implementations. Each node
 * relies on the others' setParent and removeChild to move nodes between parents.
 */
public interface MutableTreeNode {

    /**
     * Add new child to node.
     * 
     * @param newChild
     *            The new child.
     */
    void add(MutableTreeNode newChild);

    /**
     * Replace the list of children.
     * 
     * @param children
     *            The new list of children.
     */
    void setChildren(List children);

    /**
     * Replace oldNode with newNode.
     * 
     * @param oldNode
     *            node to be replaced.
     * @param newNode
     *            replacement node.
     * @param copy_children
     *            copy the children from oldNode to newNode.
     */
    void replace(MutableTreeNode oldNode, MutableTreeNode newNode, boolean copy_children);

    /**
     * Get list of children.
     * 
     * @return List of children.
     */
    List getChildren();

    /**
     * Check if node allows children.
     * 
     * @return accept children flag.
     */
    boolean getAllowsChildren();

    /**
     * Get child at position index.
     * 
     * @param index
     *            position of child.
     * @return the child.
     */
    MutableTreeNode getChildAt(int index);

    /**
     * Get number of children.
     * 
     * @return number of children.
     */
    int getChildCount();

    /**
     * Get index of child.
     * 
     * @param child
     *            The child.
     * @return index of child, -1 if no child.
     */
    int getIndex(MutableTreeNode child);

    /**
     * Get parent of node.
     * 
     * @return parent parent node.
     */
    MutableTreeNode getParent();

    /**
     * Check for absence of children.
     * 
     * @return True if node has no children.
     */
    boolean isLeaf();

    /**
     * Check is anc is an ancestor node.
     * 
     * @param anc
     *            Potential ancestor.
     * @return True if anc is ancestor.
     */
    boolean isNodeAncestor(MutableTreeNode anc);

    /**
     * Insert child at index.
     * 
     * @param child
     *            Node to be added.
     * @param index
     *            Position where node will be added.
     */
    void insert(MutableTreeNode child, int index);

    /**
     * Remove child at position index.
     * 
     * @param index
     *            Position of child to be removed.
     */
    void removeChildAt(int index);

    /**
     * Remove child of node.
     * 
     * @param child
     *            Node to be removed from tree.
     */
    void removeChild(MutableTreeNode child);

    /**
     * Remove this node from its parent.
     */
    void removeFromParent();

    /**
     * Set parent of this node.
     * 
     * @param newParent
     *            New parent.
     */
    void setParent(MutableTreeNode newParent);
}
