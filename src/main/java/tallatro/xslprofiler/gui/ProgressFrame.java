/*
 * Builds a fixed-layout internal frame with an icon and a one-line progress message. It is meant
 * to be shown while profiling runs. It has no methods of its own beyond construction, so the
 * message cannot be changed after creation. Closing it hides it (HIDE_ON_CLOSE), so one instance
 * can be shown and hidden repeatedly.
 */
package tallatro.xslprofiler.gui;

/**
 * A simple frame shown while profiling is in progress.
 */
public class ProgressFrame extends javax.swing.JInternalFrame {

    /** Creates the progress frame */
    public ProgressFrame() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        iconLabel = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        setTitle("catchXSL! Transforming");
        setResizable(true);
        // 322x140 fits the 120x96 icon at (10,10) and the 170x23 label at (145,46), whose right
        // edge at 315 stays inside the width.
        setPreferredSize(new java.awt.Dimension(322, 140));
        setMinimumSize(new java.awt.Dimension(322, 140));
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/catchxsl120.gif")));
        iconLabel.setForeground((java.awt.Color)javax.swing.UIManager.getDefaults().get("Label.foreground"));
        getContentPane().add(iconLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, 96));

        messageLabel.setText("Profiling is in progress ...");
        // Preferred, minimum and maximum are pinned to the same 170x23 given in its
        // AbsoluteConstraints.
        messageLabel.setPreferredSize(new java.awt.Dimension(170, 23));
        messageLabel.setMinimumSize(new java.awt.Dimension(170, 23));
        messageLabel.setMaximumSize(new java.awt.Dimension(170, 23));
        getContentPane().add(messageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(145, 46, 170, 23));

        // pack sizes the frame from the preferred size set above.
        pack();
    }
    // Variables declaration
    private javax.swing.JLabel messageLabel;
    private javax.swing.JLabel iconLabel;
    // End of variables declaration
}
