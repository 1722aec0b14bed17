/*
 * Shows a modal dialog with a severity icon, a one-line message and a hidden, read-only details
 * area that a button expands and collapses. Each static show method builds a dialog, fills in the
 * message and the details (either a stack trace printed into a memory buffer or text it is given),
 * picks the icon and then opens the dialog. Because the dialog is modal, these methods return only
 * after it is dismissed. Components are placed with absolute bounds, so the two heights below must
 * match those bounds.
 */
package tallatro.xslprofiler.gui;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ErrorDialog extends JDialog {
  /**
   * Severity codes for setSeverity; any value other than ERROR or WARNING shows the information
   * icon.
   */
  public static final int ERROR = 0;
  public static final int WARNING = 1;
  public static final int INFORMATION = 2;

  /**
   * Button captions swapped in by toggleDetails; "details" matches the caption set in
   * initComponents.
   */
  private String detailsLabelText = "details";
  private String hideLabelText = "hide";

  /**
   * Fixed sizes: a height of 120 covers the buttons, which end at y 83, while 260 also reaches the
   * details area spanning y 90 to 200.
   */
  private int width = 420;
  private int collapsedHeight = 120;
  private int expandedHeight = 260;

  private JScrollPane detailsScroll;
  private JLabel iconLabel;
  private JLabel messageLabel;
  private JTextArea detailsArea;
  private JButton detailsButton;
  private JButton okButton;

  /**
   * The packed size is replaced by the collapsed size, the dialog is centered using that size, and
   * the details start hidden so the first toggle expands them.
   */
  private ErrorDialog(Frame owner, boolean modal) {
    super(owner, modal);
    initComponents();

    // Resizing is allowed only while the size is set and is then locked again so users cannot
    // change it; toggleDetails does the same.
    this.setResizable(true);
    this.setSize(width, collapsedHeight);
    // Centering must come after setSize because it reads this dialog's width and height.
    centerOn(owner);
    this.setResizable(false);

    detailsScroll.setVisible(false);
  }

  public static void showException(Frame owner, String title, String message, Exception ex, int severity) {
    ErrorDialog dialog = new ErrorDialog(owner, true);
    dialog.setTitle(title);
    dialog.setMessage(message);
    // printStackTrace writes into an in-memory buffer whose text becomes the details.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    PrintStream printStream = new PrintStream(buffer);
    ex.printStackTrace(printStream);
    dialog.setDetails(buffer.toString());
    dialog.setSeverity(severity);

    // Blocks until the modal dialog is hidden by OK or by closing the window.
    dialog.setVisible(true);
  }

  public static void showError(Frame owner, String title, String message, Error e, int severity) {
    ErrorDialog dialog = new ErrorDialog(owner, true);
    dialog.setTitle(title);
    dialog.setMessage(message);
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    PrintStream printStream = new PrintStream(buffer, true);
    e.printStackTrace(printStream);
    dialog.setDetails(buffer.toString());
    dialog.setSeverity(severity);

    dialog.setVisible(true);
  }

  public static void show(Frame owner, String title, String message, String details, int severity) {
    ErrorDialog dialog = new ErrorDialog(owner, true);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setDetails(details);
    dialog.setSeverity(severity);

    dialog.setVisible(true);
  }

  public void setMessage(String s) {
    messageLabel.setText(s);
  }

  public void setDetails(String s) {
    detailsArea.setText(s);
  }

  public void setSeverity(int sev) {
    switch (sev) {
      case ERROR:
        iconLabel.setIcon(UIManager.getDefaults().getIcon("OptionPane.errorIcon"));
        break;
      case WARNING:
        iconLabel.setIcon(UIManager.getDefaults().getIcon("OptionPane.warningIcon"));
        break;
      default:
        iconLabel.setIcon(UIManager.getDefaults().getIcon("OptionPane.informationIcon"));
        break;
    }
  }

  /**
   * Centers on a non-null parent, whose size and location are read. The integer halving truncates
   * before 0.5 is added, so the cast keeps that value: a 1000-wide parent and a 420-wide dialog
   * give x = 290, which is then added to the parent's screen position.
   */
  private void centerOn(Frame parent) {
    //center the error dialog based on parent
    //Compute x and y co-ordinate of where the error dialog is to displayed
    int x = (int) ((parent.getWidth() - this.getWidth()) / 2 + 0.5);
    int y = (int) ((parent.getHeight() - this.getHeight()) / 2 + 0.5);

    // A dialog wider than its parent would get a negative offset: a 300-wide parent gives (300 -
    // 420) / 2 = -60, which is clamped to the parent's left edge.
    if (x < 0) {
      x = 0;
    }
    if (y < 0) {
      y = 0;
    }
    this.setLocation((int) (x + parent.getLocation().getX()), (int) (y + parent.getLocation().getY()));
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    iconLabel = new JLabel();
    messageLabel = new JLabel();
    okButton = new JButton();
    detailsButton = new JButton();
    detailsScroll = new JScrollPane();
    detailsArea = new JTextArea();

    // With no layout manager, each component keeps the bounds set below and nothing reflows when
    // the dialog changes size.
    getContentPane().setLayout(null);

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setModal(true);
    setResizable(false);
    // Closing from the window control goes through onWindowClose, the same hide-and-dispose path
    // as OK.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        ErrorDialog.this.onWindowClose(evt);
      }
    });

    iconLabel.setText("icon");
    iconLabel.setPreferredSize(new java.awt.Dimension(32, 32));
    iconLabel.setMinimumSize(new java.awt.Dimension(32, 32));
    iconLabel.setMaximumSize(new java.awt.Dimension(32, 32));
    getContentPane().add(iconLabel);
    iconLabel.setBounds(20, 20, 32, 32);

    messageLabel.setText("message");
    getContentPane().add(messageLabel);
    messageLabel.setBounds(70, 30, 310, 13);

    okButton.setText("ok");
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ErrorDialog.this.onOkClicked(evt);
      }
    });
    getContentPane().add(okButton);
    okButton.setBounds(130, 60, 90, 23);

    detailsButton.setText("details");
    detailsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ErrorDialog.this.toggleDetails(evt);
      }
    });
    getContentPane().add(detailsButton);
    detailsButton.setBounds(290, 60, 90, 23);

    detailsArea.setEditable(false);
    detailsScroll.setViewportView(detailsArea);

    getContentPane().add(detailsScroll);
    detailsScroll.setBounds(20, 90, 360, 110);


    pack();
  }

  /**
   * Switches between the collapsed and expanded heights, depending on whether the details area is
   * currently visible.
   */
  private void toggleDetails(java.awt.event.ActionEvent evt) {
    //if not showing details
    if (detailsScroll.isVisible() == false) {
      //expand to show details
      detailsButton.setText(hideLabelText);
      // The window grows before the area is shown, so the area is never visible in the short
      // window.
      this.setResizable(true);
      this.setSize(width, expandedHeight);
      this.setResizable(false);
      this.doLayout();
      detailsScroll.setVisible(true);
    } else { // currently showing details
      //hide details portion
      detailsButton.setText(detailsLabelText);
      // When shrinking, the area is hidden first for the same reason.
      detailsScroll.setVisible(false);
      this.setResizable(true);
      this.setSize(width, collapsedHeight);
      this.setResizable(false);
      this.doLayout();

    }

  }

  /**
   * Hiding ends the modal wait in the show methods, and dispose releases the window's resources.
   */
  private void onOkClicked(java.awt.event.ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * This method is invoked when user closes the error dialog, closes the error dialog
   * and disposes itself
   */
  private void onWindowClose(java.awt.event.WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * Demo entry point: opens the dialog over a new, unshown frame with a sample exception and the
   * information icon.
   */
  public static void main(String args[]) {
    ErrorDialog.showException(new JFrame(), "Error", "Here should be normaly the short error message!", new Exception("Here should be normaly the long exception details message or the stack trace!"), INFORMATION);
  }

}
