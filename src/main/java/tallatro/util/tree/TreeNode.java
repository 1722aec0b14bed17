/*
 * Implements MutableTreeNode over an ArrayList that is created on the first add or insert, so a
 * fresh node has zero children and getChildren returns null. Attaching always follows the same order:
 * detach the child from its old parent through that parent's removeChild, set this node as its
 * parent, then store it in the list. Membership is decided by the child's parent link, and
 * getIndex, removeChild and replace all rely on that.
 */
package tallatro.util.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode implements MutableTreeNode {

    protected MutableTreeNode parent = null;

    protected ArrayList children = null;

    protected boolean allowsChildren = true;

    public TreeNode() {
    }

    public List getChildren() {
        return children;
    }

    public void removeChildAt(int childIndex) {
        MutableTreeNode c = getChildAt(childIndex);
        if (children != null) {
            children.remove(childIndex);
        }
        // Clearing the link ends the child's membership, because isChild checks parent links.
        c.setParent(null);
    }

    public int getIndex(MutableTreeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("argument is null");
        }

        if (!isChild(node)) {
            return -1;
        }
        return children.indexOf(node);
    }

    // / PRIVATE

    private boolean isChild(MutableTreeNode node) {
        boolean retval;

        if (node == null) {
            retval = false;
        } else {
            if (getChildCount() == 0) {
                retval = false;
            } else {
                retval = (node.getParent() == this);
            }
        }
        return retval;
    }

    public MutableTreeNode getChildAt(int childIndex) {
        if (children != null) {
            return (MutableTreeNode) children.get(childIndex);
        } else {
            return null;
        }
    }

    public void setParent(MutableTreeNode newParent) {
        this.parent = newParent;
    }

    public MutableTreeNode getParent() {
        return parent;
    }

    public void removeFromParent() {
        MutableTreeNode p = getParent();

        if (p != null) {
            p.removeChild(this);
        }
    }

    public int getChildCount() {
        if (children == null) {
            return 0;
        } else {
            return children.size();
        }
    }

    public void removeChild(MutableTreeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("argument is null");
        }

        if (!isChild(node)) {
            throw new IllegalArgumentException("argument is not a child");
        }
        // removeChildAt drops the list entry and clears the child's parent link.
        removeChildAt(getIndex(node));

    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public boolean getAllowsChildren() {
        return allowsChildren;
    }

    public boolean isNodeAncestor(MutableTreeNode anc) {
        if (anc == null) {
            return false;
        }

        // The walk starts at this node, so a node counts as its own ancestor, and it stops after
        // the root, whose parent is null.
        MutableTreeNode ancestor = this;
        do {
            if (ancestor == anc) {
                return true;
            }
        } while ((ancestor = ancestor.getParent()) != null);

        return false;
    }

    public void add(MutableTreeNode newChild) {
        if (!allowsChildren) {
            throw new IllegalStateException("node does not allow children");
        } else if (newChild == null) {
            throw new IllegalArgumentException("new child is null");
        }
        // A node that is already a child here is removed and appended again, so add moves it to
        // the end: children [a, b] and add(a) give [b, a].
        MutableTreeNode oldParent = newChild.getParent();

        if (oldParent != null) {
            oldParent.removeChild(newChild);
        }
        newChild.setParent(this);
        if (children == null) {
            children = new ArrayList();
        }
        children.add(newChild);
        newChild.setParent(this);
    }

    /**
     * Only an ArrayList or null passes the cast. The list is kept as given, not copied, and each
     * element gets this node as its parent.
     */
    public void setChildren(List children) {
        this.children = (ArrayList) children;

        if (this.children != null) {
            Iterator iter = this.children.iterator();
            while (iter.hasNext()) {
                ((MutableTreeNode) iter.next()).setParent(this);
            }
        }

    }

    public void replace(MutableTreeNode oldNode, MutableTreeNode newNode,
            boolean copy_children) {
        if (newNode.getParent() != null && getIndex(oldNode) > -1) {
            newNode.getParent().removeChild(newNode);
        }
        int i = getIndex(oldNode);
        if (i > -1) {
            children.set(i, newNode);
            oldNode.setParent(null);
            newNode.setParent(this);
            if (copy_children) {
                if (oldNode.getChildren() != null) {
                    // oldNode's own list object is handed over, so with TreeNode the grandchildren
                    // are re-parented to newNode.
                    newNode.setChildren(oldNode.getChildren());
                }
            }
        } else {
            throw new IllegalArgumentException("oldNode is not a child of this node");
        }
    }

    public void insert(MutableTreeNode newChild, int index) {
        if (!allowsChildren) {
            throw new IllegalStateException("node does not allow children");
        } else if (newChild == null) {
            throw new IllegalArgumentException("new child is null");
        } else if (isNodeAncestor(newChild)) {
            throw new IllegalArgumentException("new child is an ancestor");
        }
        MutableTreeNode oldParent = newChild.getParent();

        // Detaching happens before the index is used, so a move within this node works on the
        // shortened list: children [a, b, c] and insert(a, 2) first give [b, c], then [b, c, a].
        if (oldParent != null) {
            oldParent.removeChild(newChild);
        }
        newChild.setParent(this);
        if (children == null) {
            children = new ArrayList();
        }
        children.add(index, newChild);
    }
}
