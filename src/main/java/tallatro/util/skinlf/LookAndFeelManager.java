/*
 * Keeps one static list of selectable Swing look and feels and switches between them. The static
 * initializer first tries to load the SkinLF class by reflection, then builds the list. The system
 * look and feel is listed when it can be instantiated. The cross-platform one is listed only when
 * it differs from the system one. Motif is listed unless it is the system one, and the modern skin
 * only when SkinLF and its theme pack are both found. setLookAndFeel applies a choice through
 * UIManager, or through loadSkin for skins, and then marks the matching list item as selected.
 */
package tallatro.util.skinlf;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Manager for changing look and Feels.
 */
public class LookAndFeelManager {

    // ids of the looks and feels
    public static final int SYSTEM_LNF = 0;
    public static final int CROSS_PLATFORM_LNF = 1;
    public static final int MOTIF_LNF = 2;

    public static final int AQUA_SKIN = 10;
    public static final int MACOS_SKIN = 11;
    public static final int MODERN_SKIN = 12;
    public static final int XPLUNA_SKIN = 13;

    public static final String AQUA_THEME_PACK = "aquathemepack.zip";
    public static final String MACOS_THEME_PACK = "macosthemepack.zip";
    public static final String MODERN_THEME_PACK = "modernthemepack.zip";
    public static final String XPLUNA_THEME_PACK = "xplunathemepack.zip";

    private static final String MOTIF_LAF_CLASS = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    private static final String SKIN_LAF_CLASS = "com.l2fprod.gui.plaf.skin.SkinLookAndFeel";

    /**
     * Filled once by initLookAndFeels and handed out as is by getLookAndFeelItems, so callers see
     * the selection flags that selectLookAndFeelItem later changes.
     */
    private static ArrayList lookAndFeelItems; //List of LnF
    private static boolean skinAvailable = false;
    private static Class skinLafClass = null;
    /**
     * Static field initializers and the static block run in textual order, so this is already set
     * when initLookAndFeels compares item names against it; placed below the static block it would
     * still be null there.
     */
    private static LookAndFeel currentLookAndFeel = UIManager.getLookAndFeel();

    static {
        // Must run first because skinAvailable, which it sets, decides whether the modern skin
        // item is added.
        loadSkinClass();
        initLookAndFeels();
    }

    /**
     * Prevent instances
     */
    private LookAndFeelManager() {

    }

    /**
     * Loads the SkinLF look and feel class if it is on the classpath
     */
    private static void loadSkinClass() {
        try {
            // Loaded by name so the class compiles and runs without SkinLF; a
            // ClassNotFoundException just leaves skinAvailable false.
            skinLafClass = Class.forName(SKIN_LAF_CLASS); // access through reflection
            skinAvailable = true;
        } catch (ClassNotFoundException ee) {
            skinAvailable = false;
        }
    }

    private static void initLookAndFeels() {
        lookAndFeelItems = new ArrayList();

        addLookAndFeelItem(SYSTEM_LNF, UIManager.getSystemLookAndFeelClassName(), false, null);
        // Skips the cross-platform entry when it names the same class as the system one, which
        // would otherwise appear twice in the menu.
        if (!UIManager.getSystemLookAndFeelClassName().equals(UIManager.getCrossPlatformLookAndFeelClassName())) {
            addLookAndFeelItem(CROSS_PLATFORM_LNF, UIManager.getCrossPlatformLookAndFeelClassName(), false, null);
        }
        if (!UIManager.getSystemLookAndFeelClassName().equals(MOTIF_LAF_CLASS)) {
            // Added with a fixed description and without instantiating the class, so it is listed
            // even if creating it would fail, and it is never preselected.
            LnFItem it = new LnFItem(MOTIF_LNF, "The CDE/Motif Look and Feel", null);
            lookAndFeelItems.add(it);
        }

        // the modern skin is only offered if SkinLF is available
        if (skinAvailable) {
            // For skins the classname argument carries the theme pack file name and the last
            // argument is the display name.
            addLookAndFeelItem(MODERN_SKIN, MODERN_THEME_PACK, true, "Modern Skin L&F");
        }
    }

    /**
     *
     * @param id one of LAF ids
     * @param classname class name of the LAF, or the theme pack for SkinLF
     * @param skin true for a SkinLF theme pack
     * @param name of LAF (used for skins)
     */
    private static void addLookAndFeelItem(int id, String classname, boolean skin, String name) {
        // Skin items are only checked for their theme pack resource; other items are instantiated
        // so their description can serve as the menu text.
        LookAndFeel lf = null;
        if (skin) {
            if (isSkinThemePackAvailable(classname)) {
                LnFItem it = new LnFItem(id, name, classname);
                lookAndFeelItems.add(it);
            }
        } else {
            lf = createLookAndFeel(classname);
            if (lf != null) {
                LnFItem it = new LnFItem(id, lf.getDescription(), null);
                // The item whose look and feel has the same name as the one active when this class
                // was loaded starts out selected.
                if (lf.getName().equals(currentLookAndFeel.getName())) {
                    it.setSelected(true);
                }
                lookAndFeelItems.add(it);
            }
        }
    }

    private static LookAndFeel createLookAndFeel(String className) {
        try {
            Class c = Class.forName(className);
            // Any failure, such as a missing class, a class that is not a LookAndFeel, or a failed
            // construction, yields null, and the caller then leaves the item out.
            return (LookAndFeel) c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isSkinThemePackAvailable(String themePack) {
        try {
            // The leading slash makes the lookup start at the classpath root, e.g.
            // "/modernthemepack.zip".
            URL url = LookAndFeelManager.class.getResource("/" + themePack);
            if (url != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Leaves at most the items with this id selected and clears every other item; an unknown id
     * clears them all.
     */
    private static void selectLookAndFeelItem(int id) {
        for (Iterator it = lookAndFeelItems.iterator(); it.hasNext();) {
            LnFItem lnfi = (LnFItem) it.next();
            if (lnfi.getId() == id)
                lnfi.setSelected(true);
            else
                lnfi.setSelected(false);
        }
    }

    public static List getLookAndFeelItems() {
        return lookAndFeelItems;
    }

    /**
     * Fails at once when the skin class was not found at class load time.
     */
    public static void loadSkin(String themePack) throws UnsupportedLookAndFeelException {
        if (!skinAvailable)
            throw new UnsupportedLookAndFeelException("skinLF is probably not in classpath");
        try {

            // A missing pack gives a null URL, and the resulting failure inside the reflective
            // call ends up in the catch block below.
            URL url = LookAndFeelManager.class.getResource("/" + themePack);
            Class skinClass = Class.forName("com.l2fprod.gui.plaf.skin.Skin");
            Method loadThemePackMeth = skinLafClass.getMethod("loadThemePack", new Class[]{URL.class});

            // Both SkinLF methods are static, hence the null receiver; the returned skin object is
            // handed to setSkin.
            Object skin = loadThemePackMeth.invoke(null, new Object[]{url}); // access through reflection

            Method setSkinMeth = skinLafClass.getMethod("setSkin", new Class[]{skinClass});
            setSkinMeth.invoke(null, new Object[]{skin}); // access through reflection
            // Installed only after the skin is set, so the look and feel starts with the loaded
            // theme.
            UIManager.setLookAndFeel(SKIN_LAF_CLASS);
        } catch (Exception ee) {
            throw new UnsupportedLookAndFeelException("cannot load skin theme " + themePack);
        }
    }

    public static void setLookAndFeel(int id) throws UnsupportedLookAndFeelException {
        try {
            switch (id) {
                case SYSTEM_LNF:
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    break;
                case CROSS_PLATFORM_LNF:
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                    break;
                case MOTIF_LNF:
                    UIManager.setLookAndFeel(MOTIF_LAF_CLASS);
                    break;
                case AQUA_SKIN:
                    loadSkin(AQUA_THEME_PACK);
                    break;
                case MACOS_SKIN:
                    loadSkin(MACOS_THEME_PACK);
                    break;
                case MODERN_SKIN:
                    loadSkin(MODERN_THEME_PACK);
                    // Replaces the skin's button, toggle button and combo box delegates with the
                    // basic Swing ones in the UIManager defaults.
                    UIManager.getDefaults().put("ButtonUI", "javax.swing.plaf.basic.BasicButtonUI");
                    UIManager.getDefaults().put("ToggleButtonUI", "javax.swing.plaf.basic.BasicToggleButtonUI");
                    UIManager.getDefaults().put("ComboBoxUI", "javax.swing.plaf.basic.BasicComboBoxUI");
                    break;
                case XPLUNA_SKIN:
                    loadSkin(XPLUNA_THEME_PACK);
                    break;

                default:
                    throw new UnsupportedLookAndFeelException("unknown lokk and feel " + id);
            }
            // Reached only when the switch did not throw, so the selection flags change only on
            // success.
            selectLookAndFeelItem(id);
        } catch (UnsupportedLookAndFeelException e) {
            throw e;
        } catch (Exception e) {
            throw new UnsupportedLookAndFeelException("cannot set look and feel to " + id + ": " + e.getMessage());
        }
    }

    /**
     * Represents an item of menuList of look and Feels
     */
    public static class LnFItem {

        /**
         * The id is one of the manager's constants, the name is the menu text, and className is
         * the theme pack for skin items and null for the others.
         */
        private int id = 0;
        private String name = null;
        private String className = null;
        private boolean selected = false;

        public LnFItem(int id, String name, String className) {
            this.id = id;
            this.name = name;
            this.className = className;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Gives the id, name and class name in brackets, e.g. "(0,Metal,null)".
         */
        public String toString() {
            return "(" + id + "," + name + "," + className + ")";
        }
    }
}
