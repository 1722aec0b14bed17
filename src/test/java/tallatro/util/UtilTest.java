/*
 * Tests the string helpers with empty search strings, and the tree node's move semantics on
 * replace and add.
 */
package tallatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import tallatro.util.tree.TreeNode;

/**
 * The string and tree helpers that the reports and the event tree rest on.
 */
public class UtilTest {

    /**
     * The timeout turns a call that never returns into a failure instead of a hung build.
     */
    @Test(timeout = 5000)
    public void emptySearchStringsReplaceNothing() {
        assertEquals("a<b>", StringUtils.replaceFirstOccurrences("a<b>", "", "x"));
        assertEquals("a&lt;b", StringUtils.replaceEach("a<b", new String[] { "", "<" }, new String[] { "x", "&lt;" }));
    }

    @Test
    public void replacedChildLeavesItsParentAndNewChildLeavesItsOldOne() {
        TreeNode parent = new TreeNode(), other = new TreeNode();
        TreeNode old = new TreeNode(), moved = new TreeNode();
        parent.add(old);
        other.add(moved);
        // moved leaves other when it takes old's place, and old's parent link is cleared;
        // re-adding old to other then leaves parent with only moved.
        parent.replace(old, moved, false);
        assertNull(old.getParent());
        assertSame(parent, moved.getParent());
        assertEquals(0, other.getChildCount());
        other.add(old);
        assertSame(old, other.getChildAt(0));
        assertEquals(1, parent.getChildCount());
    }
}
