/*
 * Static save helpers that work on any ProjectGroup through its selection and its selectable
 * children, treating a null result as nothing to save.
 */
package tallatro.xslprofiler.gui.project;

import java.io.IOException;

public class SaveActions extends ItemRemovalHelper {
    public static void saveCurrent(ProjectGroup source)
            throws IOException {
        if (source.getSelection() != null) {
            source.saveItem(source.getSelection());
        }
    }

    public static void saveAll(ProjectGroup source)
            throws IOException {
        if (source.getSelectableChildren() != null) {
            Object[] items = source.getSelectableChildren();

            for (int i = 0; i < items.length; i++) {
                source.saveItem(items[i]);
            }
        }
    }

    public static boolean hasDirty(ProjectGroup source) {
        // True only when at least one selectable child is reported, which is the same set that
        // saveAll would save.
        return (source.getSelectableChildren() != null) && (source.getSelectableChildren().length > 0);
    }
}
