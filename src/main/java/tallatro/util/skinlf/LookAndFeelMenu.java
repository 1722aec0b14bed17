/*
 * Offers one check box item for each entry of the look and feel list that LookAndFeelManager
 * holds. Each item's action command carries the entry id, and actionPerformed parses it back and
 * asks the manager to switch. After a successful switch the UI of the given window is rebuilt.
 * selectedItem remembers the checked item so only that one stays checked.
 */
package tallatro.util.skinlf;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * A Look and Feel menu to select the look and feel
 */
public class LookAndFeelMenu extends JMenu implements ActionListener {

    private Window window = null;
    /**
     * The check box of the active look and feel; stays null if no list entry was marked selected.
     */
    private JCheckBoxMenuItem selectedItem = null;

    /**
     * Constructs a Look and Feel menu
     */
    public LookAndFeelMenu(Window window) {
        this.window = window;
        buildMenuItems();
    }

    private void buildMenuItems() {
        JCheckBoxMenuItem cmi = null;
        // The manager's list is read once here, so entries added to it later do not show up in
        // this menu.
        for (LookAndFeelManager.LnFItem item : (List<LookAndFeelManager.LnFItem>) LookAndFeelManager.getLookAndFeelItems()) {
            cmi = new JCheckBoxMenuItem();
            cmi.setText(item.getName());
            if (item.isSelected()) {
                cmi.setSelected(true);
                selectedItem = cmi;
            }
            // Stored as text so actionPerformed can get the id back with Integer.parseInt.
            cmi.setActionCommand("" + item.getId());
            cmi.addActionListener(this);
            add(cmi);
        }
    }

    /**
     * @see ActionListener
     */
    public void actionPerformed(ActionEvent e) {
        int id = Integer.parseInt(e.getActionCommand ());
        try {
            LookAndFeelManager.setLookAndFeel(id);
        } catch (UnsupportedLookAndFeelException ex) {
            ((JCheckBoxMenuItem) e.getSource()).setSelected(e.getSource() == selectedItem);
            System.err.println(ex.getMessage());
            return;
        }
        if (selectedItem != null)
            selectedItem.setSelected(false);
        ((JCheckBoxMenuItem) e.getSource()).setSelected(true);
        selectedItem = (JCheckBoxMenuItem) e.getSource();
        // Recreates the UI delegates of the window and all its children under the new look and
        // feel, and validate then lays them out again.
        SwingUtilities.updateComponentTreeUI(window);
        window.validate();
    }

    /**
     * Demo method (just for testing)
     */
    public static void demo(String args[]) {
        JFrame f = new JFrame("Test");
        f.getContentPane().setLayout(new BorderLayout(3, 3));

        JMenuBar mb = new JMenuBar();
        LookAndFeelMenu m = new LookAndFeelMenu(f);
        m.setText("Change Look and Feel");
        mb.add(m);

        f.getContentPane().add(mb, BorderLayout.NORTH);

        f.setSize(200, 300);
        f.show();
    }

}
