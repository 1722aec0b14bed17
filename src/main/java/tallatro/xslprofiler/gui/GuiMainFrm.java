/*
 * Main window of an XSLT profiler GUI. It holds a desktop of internal frames: the run
 * configuration form, the view-selection results frame, a progress frame, an about frame, and one
 * project window per finished run. A run starts when the form calls startTransformation;
 * runTransformation builds a Profiler from the form and runs it as a BackgroundTask, and on
 * success addProject turns it into a ProjectWindow. Open projects are tracked by label in
 * projectFrames, the toggle buttons, the Switch-to check items and currentProjectName, which every
 * save, close, view and report action reads.
 */
package tallatro.xslprofiler.gui;

import tallatro.util.WebBrowser;
import tallatro.util.BackgroundTask;
import tallatro.util.ExtensionFileChooser;
import tallatro.util.skinlf.LookAndFeelMenu;
import tallatro.util.skinlf.LookAndFeelManager;
import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.gui.event.SaveStateListener;
import tallatro.xslprofiler.gui.project.ItemRemovalHelper;
import tallatro.xslprofiler.gui.project.ProjectGroup;
import tallatro.xslprofiler.gui.project.ProjectInfo;
import tallatro.xslprofiler.gui.project.ProjectReport;
import tallatro.xslprofiler.gui.project.ProjectWindow;
import tallatro.xslprofiler.gui.project.ResultItemsMaker;
import tallatro.xslprofiler.gui.project.SaveActions;
import tallatro.xslprofiler.gui.project.SaveSource;
import tallatro.xslprofiler.gui.project.ViewEntry;
import tallatro.xslprofiler.util.ColumnSelection;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.IconUIResource;

/**
 * The frame is its own listener for all four interfaces: run requests from the configuration form,
 * view requests from the results frame, internal-frame events from each frame it registers, and
 * save/close state pushed by project windows.
 */
public class GuiMainFrm extends javax.swing.JFrame 
                          implements TransformationListener, InternalFrameListener, ResultsViewListener,
                                     SaveStateListener
{
  /**
   * Minimum time in milliseconds the splash stays up; the constructor subtracts the time setup
   * took and sleeps for the rest.
   */
  private int splashMillis = 3000;
  /**
   * Resolved relative to this class with getClass().getResource and passed straight to
   * SplashScreen.
   */
  private final String splashImagePath = "images/splashscreen.jpg";
  /**
   * A missing window icon only logs a warning; the frame then keeps the default icon.
   */
  private final String windowIconPath = "images/window16.gif";
  /**
   * The one configuration form, reused for every run. done() reads it again for the project name
   * and output flag, which is why the new-project actions stay disabled while a run is active.
   */
  private TransformConfigFrame newProjectFrame;
  private ResultsFrame resultsFrame;
  /**
   * Created on the first About request, not in the constructor.
   */
  private AboutFrame helpFrame;
  private ProgressFrame progressFrame;
  /**
   * Check-box items under "Switch to", in the order projects were added; selectedMenuIndex points
   * into this list and is -1 when no checked item is known.
   */
  private ArrayList projectMenuItems = new ArrayList();
  private int selectedMenuIndex = -1;
  /**
   * Counts successful runs only. Default names are the prefix plus counter+1, so after two
   * successful runs the form proposes "project3".
   */
  private int projectCounter = 0;

  private static final String projectNamePrefix = "project";
  /**
   * Set as the stop button's action command; the stop listener calls stopTransformation whatever
   * the command is.
   */
  private static final String stopActionCommand = "STOP";

  private static final String appTitle = "catchXSL! The XSLT Profiler";
  /**
   * Title pieces: for a project labelled p1, addProject sets the main title to the prefix followed
   * by "- p1 -".
   */
  private static final String titlePrefix = "catchXSL! ";
  private static final String titleLeftSeparator = "- ";
  private static final String titleRightSeparator = " -";

  private static final String closeProjectTitle =  titlePrefix + "Close project confirmation";
  private static final String replaceProjectTitle =  titlePrefix + "Replace project confirmation";
  private static final String saveChangesTitle = titlePrefix + "Save changes confirmation";

  /**
   * Question texts are built as prefix + project name + suffix, e.g. the close prompt for p1 ends
   * in "p1 ?".
   */
  private static final String closeProjectQuestionPrefix = "Do you really want to close project ";
  private static final String questionSuffix = " ?";
  private static final String replaceProjectQuestionPrefix = "Do you really want to replace project ";
  private static final String replaceQuestionSuffix = " ?";
  private static final String saveChangesMessage = "Do you want to save changes?";
  /**
   * Wrapped around an item title when saveCurrentDocument falls back to per-item saving and one
   * item fails.
   */
  private static final String couldNotSavePrefix = "Could not save ";
  private static final String couldNotSaveSuffix = " . Do you want to close it without saving?";
  private static final String missingClassMessage = "Missing class:";
  private static final String transformationProblemMessage = "Problem during transformation!";
  private static final String transformationIncompleteMessage = "Transformation incomplete!"; 
  private static final String transformationErrorTitle = titlePrefix + "Transformation error";
  private static final String transformationFinishedTitle = titlePrefix + "Transformation finished";
  private static final String transformationSuccessMessage = "Transformation finished successfully!";
  private static final String profilingWithPrefix = titlePrefix + "Profiling with ";

  /**
   * Label of the project that save, close, view and report actions target. It is null before the
   * first project, and right after a removal until switchProject picks the next one. addProject,
   * switchProject and internalFrameActivated set it.
   */
  private String currentProjectName = null;
  /**
   * Maps each project label to its ProjectWindow. startTransformation removes an existing project
   * before a run reuses its label, so each key has exactly one window.
   */
  private Hashtable projectFrames = new Hashtable(5);
  /**
   * Start folder for the report file chooser; each export stores the chosen file's path here.
   */
  private String lastDirectory = System.getProperty("user.dir");

  /**
   * Profiler of the latest run. Each run replaces it, and the background task and done() read it.
   */
  private Profiler transformation = null;
  /**
   * Fixed out.xml in the working directory. Every run that generates output overwrites it, and the
   * finished project records this path as its name.
   */
  private String outputPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "out.xml";

  /**
   * Latest background run; stopTransformation cancels it.
   */
  private BackgroundTask transformationTask = null;

  /**
   * Swing components below are created and wired in initComponents; most project-dependent ones
   * start disabled.
   */
  private JMenuBar menuBar;
  private JSeparator toolBarSeparatorAfterFiles;
  private JSeparator toolBarSeparatorAfterAbout;
  private JMenu switchToMenu;
  private JMenuItem websiteMenuItem;
  private JMenuItem closeMenuItem;
  private JMenuItem createViewMenuItem;
  private JMenu helpMenu;
  private JButton stopButton;
  private JScrollPane projectScrollPane;

  private JMenuItem saveMenuItem;
  private JMenu projectMenu;
  private JButton viewButton;

  private JMenuItem newProjectMenuItem;
  private JButton closeProjectButton;

  private JMenu fileMenu;
  private JButton aboutButton;

  private JDesktopPane desktop;
  private JButton closeAllFilesButton;
  private JMenuItem htmlReportMenuItem;
  private JSeparator projectMenuSeparator;
  private JSeparator fileMenuSeparator;
  private JButton saveAllButton;

  /**
   * Exclusive group of project toggle buttons. Each button's text equals its project label, and
   * code finds buttons by that text.
   */
  private javax.swing.ButtonGroup frameButtonGroup;

  private JMenuItem aboutMenuItem;
  private JMenuItem exitMenuItem;
  private JMenu reportMenu;

  private JMenuItem saveAllMenuItem;
  private JMenu optionsMenu;
  private JToolBar toolBar;

  private JMenuItem closeAllMenuItem;
  private JButton saveButton;
  private JButton closeFileButton;
  private JButton configureButton;
  private JSeparator toolBarSeparatorFirst;
  private JMenuItem xmlReportMenuItem;
  private JButton webComponentButton;
  private JMenuItem closeProjectMenuItem;
  private JPanel projectButtonPanel;
  private JMenu lookAndFeelMenuItem;


  /**
   * The order of steps matters. The splash is shown first. The look and feel is set before any
   * component exists so components pick it up. The icon goes into UIManager before internal frames
   * are built. initComponents must run before the create*Frame calls, because they add to desktop
   * and use stopButton.
   */
  public GuiMainFrm()
  {
    super();

    Window sw = new SplashScreen(getClass().getResource(splashImagePath)); 
    sw.show();
    // Start of the timed setup; the elapsed time is later subtracted from splashMillis.
    long splashTime = System.currentTimeMillis();
    setLookAndFeel();
    URL iconUrl = getClass().getResource(windowIconPath);
    if(iconUrl == null)
    {
      System.err.println("Warning(GuiMainFrm): Missing Icon "+windowIconPath);
    } else
    {
      this.setIconImage(getToolkit().getImage(iconUrl));
      UIManager.put("InternalFrame.icon",new IconUIResource(new ImageIcon(iconUrl)));
    }

    initComponents();
    centerWindow();
    createNewProjectFrame();
    createResultsFrame();
    createProgressFrame();
    stopButton.setToolTipText("Attention! This interrupts your current transformation. The results are lost.");
    // Example: setup taking 1200 ms gives 3000-1200 = 1800 ms of extra splash; setup taking 4000
    // ms gives -1000, which is raised to 1 ms.
    splashTime = System.currentTimeMillis() - splashTime;
    splashTime = splashMillis - splashTime; 
    if(splashTime < 0)
    {
      splashTime = 1;
    }
    // An interrupted sleep only shortens the splash; the exception is ignored.
    try{Thread.sleep(splashTime);}catch(Exception ex)
    {
    }
    sw.dispose();
  }


  /**
   * The constructor itself holds the splash delay, so the main window appears only after the
   * splash is disposed.
   */
  public static void main(String[] args) 
  {
    new GuiMainFrm().show();
  }


  /**
   * Tries the skinned look and feel first, then the system one; if both are rejected, whatever
   * look and feel Swing already has stays active.
   */
  private void setLookAndFeel()
  {
    try
    {
      LookAndFeelManager.setLookAndFeel(LookAndFeelManager.MODERN_SKIN);
    } catch (UnsupportedLookAndFeelException ex)
    {
      try
      {
        LookAndFeelManager.setLookAndFeel(LookAndFeelManager.SYSTEM_LNF);

      } catch (UnsupportedLookAndFeelException ex2)
      {
      }
    }
  }


  /**
   * Sizes the window to three quarters of the screen and centres it. Example: a 1600x1200 screen
   * gives 1200x900 at (200,150).
   */
  private void centerWindow()
  {
    Toolkit tk = getToolkit();
    Dimension sz = tk.getScreenSize();

    setSize((int)(sz.width*0.75), (int)(sz.height*0.75));
    Dimension size = getSize();
    setLocation((sz.width - size.width)/2, (sz.height - size.height)/2);
  }


  /**
   * The transform listener routes the form's start action to startTransformation; the
   * internal-frame listener lets deactivation re-enable the new-project controls.
   */
  private void createNewProjectFrame()
  {
    newProjectFrame = new TransformConfigFrame(this);
    newProjectFrame.addTransformListener(this);
    newProjectFrame.addInternalFrameListener(this);
    desktop.add(newProjectFrame);
  }


  /**
   * The results frame reports chosen views to createResultsView. Its deactivation re-enables the
   * result actions when projects exist.
   */
  private void createResultsFrame()
  {
    resultsFrame = new ResultsFrame(desktop);
    resultsFrame.addResultViewListener(this);
    resultsFrame.addInternalFrameListener(this);
    desktop.add(resultsFrame);
  }


  /**
   * Has no listeners; runTransformation shows it and done() hides it.
   */
  private void createProgressFrame()
  {
    progressFrame = new ProgressFrame();
    desktop.add(progressFrame);
  }


  /**
   * Called from showAboutDialog only while helpFrame is still null.
   */
  private void createHelpFrame()
  {
    helpFrame = new AboutFrame();
    desktop.add(helpFrame);
  }


  /**
   * The toolbar button and the menu item always move together, so both entry points agree.
   */
  private void setNewProjectEnabled(boolean enabled)
  {
    configureButton.setEnabled(enabled);
    newProjectMenuItem.setEnabled(enabled);
  }


  /**
   * The view button, Create view and both report items move together. They are disabled while the
   * results frame is up or no project exists, and enabled after createResultsView or on
   * results-frame deactivation with projects open.
   */
  private void setResultActionsEnabled(boolean enabled)
    {
      viewButton.setEnabled(enabled);
      createViewMenuItem.setEnabled(enabled);

      xmlReportMenuItem.setEnabled(enabled);
      htmlReportMenuItem.setEnabled(enabled);
    }


  /**
   * With fillDesktop and a resizable frame, the frame covers the desktop from (0,0). Otherwise it
   * is centred, and an oversized frame is pinned to the top-left instead of sliding off-screen.
   */
  private void showInternalFrame(JInternalFrame frm, boolean fillDesktop)
  {
    if(frm.isResizable() && fillDesktop)
    {
      frm.setSize(desktop.getSize());
      frm.setLocation(0,0);
    }
    else
    {
      // The subtraction and /2 are integer operations done before +0.5. A desktop 801 wide and a
      // frame 300 wide give 501/2 = 250, and 250.5 truncates to 250. A frame wider than the
      // desktop yields a negative value that is clamped to 0.
      int x = (int)((desktop.getWidth() - frm.getWidth())/2 + 0.5);
      int y = (int)((desktop.getHeight()-frm.getHeight())/2 + 0.5);
      if(x < 0){x = 0;}
      if(y < 0){y = 0;}
      frm.setLocation(x,y);
    }
    // moveToFront after setVisible brings up a frame that was already showing behind others.
    frm.setVisible(true);
    frm.moveToFront();
  }


  /**
   * Registers a finished project under its label in every tracking structure and shows its window
   * over the whole desktop. The label is used unchanged as map key, button text and menu text; all
   * later lookups match on that exact text.
   */
  private void addProject(ProjectInfo pi)
  {
    currentProjectName = pi.getLabel();
    ProjectWindow pf = new ProjectWindow(pi);
    pf.addSaveStateListener(this);
    projectFrames.put(pi.getLabel(), pf);

    // Adding to the ButtonGroup and selecting the new button deselects the previous project's
    // button. The listener switches to the project named by the button's own text.
    javax.swing.JToggleButton tb = new javax.swing.JToggleButton(pi.getLabel());
    frameButtonGroup.add(tb);
    tb.setSelected(true);
    tb.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent ev){switchProject(((javax.swing.JToggleButton)ev.getSource()).getText());}});
    projectButtonPanel.add(tb);

    javax.swing.JCheckBoxMenuItem mi = new javax.swing.JCheckBoxMenuItem(pi.getLabel());
    // The previously checked item is unchecked before the new one is appended; the new item's
    // index is then size-1.
    if(selectedMenuIndex != -1)
    {
      ((javax.swing.JCheckBoxMenuItem)projectMenuItems.get(selectedMenuIndex)).setSelected(false);
    }
    projectMenuItems.add(mi);
    mi.setSelected(true);
    selectedMenuIndex = projectMenuItems.size()-1;
    // A menu pick unchecks the old item, checks this one, then finds the toggle with the same text
    // and switches through it. Only the first matching button is used.
    mi.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent ev)
                                              {
                                                javax.swing.JCheckBoxMenuItem mi = (javax.swing.JCheckBoxMenuItem)ev.getSource();
                                                if(selectedMenuIndex != -1)
                                                {
                                                  ((javax.swing.JCheckBoxMenuItem)projectMenuItems.get(selectedMenuIndex)).setSelected(false);
                                                }
                                                mi.setSelected(true);
                                                Enumeration en = frameButtonGroup.getElements();
                                                javax.swing.JToggleButton b;
                                                while(en.hasMoreElements())
                                                {
                                                  b = (javax.swing.JToggleButton)en.nextElement();
                                                  if(b.getText().equals(mi.getText()))
                                                  {
                                                    b.setSelected(true);
                                                    switchProject(b.getText());
                                                    break;
                                                  }
                                                }
                                              }
                           });
    // Switch-to is enabled once any project exists; removeProject disables it again when fewer
    // than two items remain.
    switchToMenu.add(mi);
    switchToMenu.setEnabled(true);
    closeProjectButton.setEnabled(true);
    closeProjectMenuItem.setEnabled(true);
    setTitle(titlePrefix+titleLeftSeparator+pi.getLabel()+titleRightSeparator);
    pf.setTitle(titleLeftSeparator+pi.getLabel()+titleRightSeparator);
    // The window is added to the desktop before showInternalFrame, which sizes it from the
    // desktop. The listener is attached after showing; from then on activation goes through
    // internalFrameActivated and closing through internalFrameClosing.
    desktop.add(pf);
    showInternalFrame(pf, true);
    pf.addInternalFrameListener(this);
    // Selects the window's current node right after the window is shown.
    pf.selectCurrentNode();
  }


  /**
   * Removes a label from the button group, the menu list and projectFrames, and takes its window
   * off the desktop. If projects remain, it switches to the first remaining button; otherwise it
   * returns every project-dependent control to its start state.
   */
  private void removeProject(String projectName)
    {
      Enumeration en = frameButtonGroup.getElements();
      javax.swing.JToggleButton b;
      while(en.hasMoreElements())
      {
        b = (javax.swing.JToggleButton)en.nextElement();
        // Matching is by button text; the loop stops at the first match.
        if(b.getText().equals(projectName))
        {
          frameButtonGroup.remove(b);
          projectButtonPanel.remove(b);
          projectButtonPanel.validate();
          projectButtonPanel.repaint();
          b = null;
          break;
        }
      }

      // The loop runs over an array copy, so removing from projectMenuItems inside it does not
      // disturb iteration.
      Object[] mis = projectMenuItems.toArray();
      javax.swing.JCheckBoxMenuItem mi;
      for(int i=0;i<mis.length;++i)
      {
        mi = (javax.swing.JCheckBoxMenuItem)mis[i];
        if(mi.getText().equals(projectName))
        {
          projectMenuItems.remove(mi);
          switchToMenu.remove(mi);
          // Set to -1 because the indexes of later items shift by one after the removal;
          // switchProject sets the index again when a project remains.
          selectedMenuIndex = -1;
          switchToMenu.validate();
          switchToMenu.repaint();
          mi = null;
          break;
        }
      }
      // With one project or none left there is nothing to switch to, so the submenu is disabled.
      if(projectMenuItems.size() < 2)
      {
        switchToMenu.setEnabled(false);
      }
      ProjectWindow pw =  (ProjectWindow)projectFrames.get(projectName);

      desktop.remove(pw);
      desktop.validate();
      desktop.repaint();

      projectFrames.remove(projectName);
      // Cleared here; the else branch below sets it again through switchProject when projects
      // remain.
      currentProjectName = null;
      en = frameButtonGroup.getElements();
      // The group is empty: close/save controls are disabled, the default title is restored and
      // the results frame is hidden, since no project is left for it.
      if(en == null || !en.hasMoreElements())
      {
        closeFileButton.setEnabled(false);
        closeAllFilesButton.setEnabled(false);
        saveButton.setEnabled(false);
        saveAllButton.setEnabled(false);
        setTitle(appTitle);
        closeProjectButton.setEnabled(false);
        closeProjectMenuItem.setEnabled(false);

        resultsFrame.setVisible(false);
        setResultActionsEnabled(false);
      }
      else
      {
        // Picks the first remaining button in group order, which is the order projects were added.
        javax.swing.JToggleButton next = (javax.swing.JToggleButton)en.nextElement();
        next.setSelected(true);
        switchProject(next.getText());
      }
      pw = null;
    }


  /**
   * Makes projectName current: the menu check and selectedMenuIndex follow it, the results frame
   * gets its run count, the close and save buttons are recomputed from its window, and the window
   * fills the desktop. The label must be a key in projectFrames, because its window is
   * dereferenced without a null check.
   */
  private void switchProject(String projectName)
  {
    currentProjectName = projectName;
    if(this.selectedMenuIndex != -1)
    {
      ((javax.swing.JCheckBoxMenuItem)projectMenuItems.get(selectedMenuIndex)).setSelected(false);
    }
    Object[] mis = projectMenuItems.toArray();
    javax.swing.JCheckBoxMenuItem mi;
    for(int i=0;i<mis.length;++i)
    {
      mi = (javax.swing.JCheckBoxMenuItem)mis[i];
      if(mi.getText().equals(projectName))
      {
        mi.setSelected(true);
        selectedMenuIndex = i;
        break;
      }
    }
    ProjectWindow projectWindow = (ProjectWindow)projectFrames.get(currentProjectName);
    resultsFrame.setRunCount(projectWindow.getProject().getProfiler().getIterations());
    // The close buttons depend on whether the window has items and the save buttons on whether any
    // item is dirty, both judged for the project being switched to.
    boolean canBeClosed = ItemRemovalHelper.hasItems(projectWindow);
    closeFileButton.setEnabled(canBeClosed);
    closeAllFilesButton.setEnabled(canBeClosed);
    boolean canBeSaved = SaveActions.hasDirty(projectWindow);
    saveButton.setEnabled(canBeSaved);
    saveAllButton.setEnabled(canBeSaved);
    setTitle(titleLeftSeparator+currentProjectName+titleRightSeparator);
    showInternalFrame(projectWindow, true);
  }


  /**
   * Used by window closing, the toolbar button and the menu item. Only YES removes the project; NO
   * or a dismissed dialog leaves it open.
   */
  private void confirmCloseProject(String projectName)
  {
    if(JOptionPane.showConfirmDialog(this, closeProjectQuestionPrefix + projectName + questionSuffix,
                                     closeProjectTitle, JOptionPane.YES_NO_OPTION) 
                                     == JOptionPane.YES_OPTION)
    {
      removeProject(projectName);
    }
  }


  /**
   * Copies the form's trace-write flag into the project's closed flag and the generate-output flag
   * into its saved flag. fillFormFromProject reads these back into the same two form fields, so
   * the round trip keeps both checkboxes.
   */
  private void applyFormToProject(ProjectInfo project, TransformConfigFrame form)
  {
    project.setClosed(form.isTraceWriteEvents());
    project.setSaved(form.isGenerateOutput());    
  }


  /**
   * Preloads the form with the current project's settings for New. The label is copied too, so
   * starting a run without renaming leads to the replace prompt in startTransformation.
   */
  private void fillFormFromProject(ProjectInfo project, TransformConfigFrame form)
  {
    form.setProjectName(project.getLabel());
    form.setInputFile(project.getProfiler().getInputFile());
    form.setStyleSheetFile(project.getProfiler().getOutputFile());
    form.setRuns(project.getProfiler().getIterations());
    form.setTraceWriteEvents(project.isClosed());
    form.setGenerateOutput(project.isSaved());
    form.setParameters(project.getProfiler().getParameters());    
  }


  /**
   * Pushed by project windows. The source is not consulted; the value drives all four close
   * controls.
   */
  public void setCloseState(boolean closeable, SaveSource source)
  {
    closeFileButton.setEnabled(closeable);
    closeAllFilesButton.setEnabled(closeable);
    closeMenuItem.setEnabled(closeable);
    closeAllMenuItem.setEnabled(closeable);
  }


  /**
   * Pushed by project windows. The source is not consulted; saveable drives both save buttons and
   * both save menu items.
   */
  public void setSaveState(boolean saveable, ProjectGroup source)
  {
    saveButton.setEnabled(saveable);
    saveAllButton.setEnabled(saveable);
    saveMenuItem.setEnabled(saveable);
    saveAllMenuItem.setEnabled(saveable);
  }


  /**
   * Closes the selected item, or all items when closeAll is true, in the current project's window,
   * asking first if anything is dirty. Example: with unsaved changes, YES saves and closes only if
   * the save succeeds, NO closes without saving, and Cancel or a dismissed dialog keeps
   * everything.
   */
  public void closeCurrentDocument(boolean closeAll)
  {
    if(currentProjectName != null)
    {
      ProjectWindow projectWindow = (ProjectWindow)projectFrames.get(currentProjectName);

      if(SaveActions.hasDirty(projectWindow))
      {
        // NO_OPTION matches no case, so it leaves the switch and goes on to removal without
        // saving.
        switch(JOptionPane.showConfirmDialog(this,
                                             saveChangesMessage,
                                             saveChangesTitle, 
                                             JOptionPane.YES_NO_CANCEL_OPTION))
        {
          case JOptionPane.YES_OPTION:
            // Passing closeAll saves every item before Close All, but only the current one before
            // a single Close.
            if(!saveCurrentDocument(closeAll))
            {
              return;
            }
            break;
          case JOptionPane.CANCEL_OPTION:
          case JOptionPane.CLOSED_OPTION:
            return;
        }
      }
      if(closeAll)
      {
        ItemRemovalHelper.removeAll(projectWindow);  
      }    
      else
      {
        ItemRemovalHelper.removeSelected(projectWindow);  
      }
    }
    else
    {
      // Reached when no project is current; only a message is printed and nothing closes.
      System.err.println("ERROR(GuiMainFrm.closeCurrentDocument()): Project management failed!");      
    }
  }


  /**
   * Returns true when the save succeeded or every failed item was accepted for closing unsaved.
   * Returns false when no project is current or the user refuses to drop an unsaved item. If the
   * bulk save throws IOException, it retries each selectable child on its own.
   */
  public boolean saveCurrentDocument(boolean saveAll)
  {
    if(currentProjectName != null)
    {
      ProjectWindow projectWindow = (ProjectWindow)projectFrames.get(currentProjectName);      
      try
      {
        if(saveAll)
        {
          SaveActions.saveAll(projectWindow);
        }
        else
        {
          SaveActions.saveCurrent(projectWindow);
        }
      }
      catch(IOException ex)
      {
        // Fallback: items are saved one by one so a single failure can be handled without
        // abandoning the others.
        Object[] items = projectWindow.getSelectableChildren(); 
        for(int i=0;i<items.length;++i)
        {
          try
          {
            projectWindow.saveItem(items[i]);
          }
          catch(IOException ex2)
          {
            // YES invalidates that item and continues with the next. Any other answer returns
            // false at once, and the remaining items are not tried.
            switch(JOptionPane.showConfirmDialog(this,
                                                 couldNotSavePrefix +((ProjectGroup)items[i]).getTitle(items[i]) + couldNotSaveSuffix,
                                                 saveChangesTitle, 
                                                 JOptionPane.YES_NO_OPTION))
            {
              case JOptionPane.YES_OPTION:
                projectWindow.invalidate(items[i]);
                break;
              default:
                return false;
            }
          }
        }

      }
      // True even if some items were invalidated rather than saved.
      return true;
    }
    else
    {
      System.err.println("ERROR(GuiMainFrm.closeCurrentDocument()): Project management failed!");      
    }
    return false;
  }


  /**
   * Called by the configuration form. A reused label triggers a prompt: NO puts a fresh default
   * name into the form and returns without running, leaving the form open for editing. Any other
   * answer, including a dismissed dialog (CLOSED_OPTION is not NO_OPTION), removes the old project
   * before the run.
   */
  public void startTransformation(ViewEvent ev)
  {
    String pn = newProjectFrame.getProjectName();
    if(projectFrames.containsKey(pn))
    {
      if(JOptionPane.showConfirmDialog(this, replaceProjectQuestionPrefix + pn + replaceQuestionSuffix,
                                       replaceProjectTitle, JOptionPane.YES_NO_OPTION)
                                       == JOptionPane.NO_OPTION)
      {
        newProjectFrame.setProjectName(projectNamePrefix + String.valueOf(projectCounter+1));
        return;
      }
      else
      {
        removeProject(pn);
      }          
    }
    runTransformation();   
  }

  
  /**
   * Locks the UI while the run is active: it hides the form, shows the progress frame titled with
   * the processor, and disables the menu bar and new-project actions. It sets the wait cursor but
   * enables the stop button with a normal cursor. It then builds the Profiler from the form and
   * starts it as a BackgroundTask.
   */
  private void runTransformation()
  {
    newProjectFrame.setVisible(false);
    progressFrame.setTitle(profilingWithPrefix + newProjectFrame.getProcessor());
    showInternalFrame(progressFrame, false);
    menuBar.setEnabled(false);
    setNewProjectEnabled(false);
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    stopButton.setEnabled(true);
    stopButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    PrintStream ps = null;
    // The log stream opens only when output is requested; otherwise the Profiler receives null.
    if(newProjectFrame.isGenerateOutput())
    {
      ps = openLogFile(outputPath);
    }
    // The form's trace-write flag becomes setIncludeHeader and the generate-output flag becomes
    // setIncludeDetails.
    transformation = new Profiler(newProjectFrame.getInputFile(), newProjectFrame.getStyleSheetFile(), 
                                 newProjectFrame.getProcessor(), ps);
    transformation.setIterations(newProjectFrame.getRuns());
    transformation.setIncludeHeader(newProjectFrame.isTraceWriteEvents()); 
    transformation.setParameters(newProjectFrame.getParameters());
    transformation.setIncludeDetails(newProjectFrame.isGenerateOutput());

    // doInBackground returns "OK" or the ProfilerException/InterruptedException it caught. done()
    // branches on that result's type.
    transformationTask = new BackgroundTask()
    {
      public Object doInBackground()
      {
        try
        {
          transformation.run();
          return "OK";
        }
        catch(ProfilerException ex)
        {
          return ex;
        }
        catch(InterruptedException ex)
        {
          return ex;
        }
      }   


      public void done()
      {
        stopButton.setEnabled(false);
        Object o = getResult();

        // InterruptedException must be tested before the general Exception branch, because it is
        // also an Exception.
        if(o instanceof InterruptedException)
        {
          progressFrame.setVisible(false);
          ErrorDialog.show(GuiMainFrm.this, "Interrupted by user",
                           "The transformation was stopped by the user",
                           ((Exception)o).getMessage(),
                           ErrorDialog.ERROR);
          // A failed or stopped run produces no project; the form is shown again so the settings
          // can be changed and rerun.
          setNewProjectEnabled(false);
          showInternalFrame(newProjectFrame, false);
        }
        else
        if(o instanceof Exception)
        {
          progressFrame.setVisible(false);            
          ErrorDialog.showException(GuiMainFrm.this, transformationErrorTitle,
                                    transformationProblemMessage,
                                    (Exception)o,
                                    ErrorDialog.ERROR);
          setNewProjectEnabled(false);
          showInternalFrame(newProjectFrame, false);
        }
        else
        {
          // Success path: the run count goes to the results frame, then a ProjectInfo is built
          // from the profiler and the form's name. When output was generated, its name becomes
          // outputPath. A report is shown before addProject registers the project and the success
          // counter advances.
          resultsFrame.setRunCount(transformation.getIterations());
          progressFrame.setVisible(false);            
          ProjectInfo pi = new ProjectInfo(transformation, newProjectFrame.getProjectName());    
          applyFormToProject(pi, newProjectFrame);
          if(newProjectFrame.isGenerateOutput()) pi.setName(outputPath);
          ErrorDialog.show(GuiMainFrm.this, transformationFinishedTitle,
                           transformationSuccessMessage,
                           ProjectReport.buildReport(pi),
                           ErrorDialog.INFORMATION);  
          addProject(pi);
          GuiMainFrm.this.projectCounter += 1;
          // The results frame opens so views can be chosen next. Result actions stay off until it
          // deactivates or createResultsView finishes.
          setResultActionsEnabled(false);
          showInternalFrame(resultsFrame, false);
        }
        // Runs after all three outcomes to undo the lock taken in runTransformation.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        menuBar.setEnabled(true);
        setNewProjectEnabled(true);
      }
    };
    transformationTask.execute();
  }


  /**
   * Called by the results frame with its chosen views. Each entry in its parameter map is a
   * ResultSpec. Its index picks the view kind: 0 opens template views and 1 opens call-tree views.
   * Items for any other index are created but not shown. The new map then becomes the project's
   * result map.
   */
  public void createResultsView(ResultsRequest request)
  {
    if(currentProjectName == null)
    {
      System.err.println("ERROR:GuiMainFrm.createResultsView(): No project available!");
      return;
    }
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    setResultActionsEnabled(false);
    ProjectWindow projectWindow = (ProjectWindow) projectFrames.get(currentProjectName);
    ProjectInfo project = projectWindow.getProject();
    Map newMap = resultsFrame.getParameters();
    Map oldMap = project.getResultMap();
    if(newMap != null)
    {      
      // Keys are copied to an array, so iteration does not depend on the map's live key set.
      Object names[] = newMap.keySet().toArray();
      for(int i=0;i<names.length;++i)
      {
        ResultSpec spec = (ResultSpec) newMap.get(names[i]);
        int type = spec.getIndex();
        try
        {
          // The project's previous map is keyed by Integer type. Its spec for the same type is
          // passed to subtractRunList before any items are made.
          if(oldMap != null)
          {
            spec.subtractRunList((ResultSpec)oldMap.get(new Integer(type)));
          }
          Object[] result = ResultItemsMaker.createResultItems(project, type, spec);          
          if(result != null)
          {
            for(int item=0;item<result.length;++item)
            {
              if(type == 0)
              {
                projectWindow.showTemplateView((ViewEntry) result[item]);
              } 
              else
              if(type == 1)
              {
                projectWindow.showCallTreeView((ViewEntry) result[item]);
              }
            }
          }
        }
        catch(ProfilerException ex)
        {
          ErrorDialog.showException(this, transformationErrorTitle,
                                    transformationIncompleteMessage,
                                    ex,
                                    ErrorDialog.ERROR);
        }
      }
    } else
    {
       System.err.println("WARNING: no views selected!!");
    }
    
    // Runs even when nothing was selected. Merging, storing newMap, hiding the results frame and
    // restoring cursor and actions always happen.
    ResultSpec.mergeMatching(newMap,oldMap);
    project.setResultMap(newMap);
    setResultActionsEnabled(true);
    resultsFrame.setVisible(false);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }


  /**
   * Nothing to do; projects are taken off the desktop by removeProject after the closing
   * confirmation.
   */
  public void internalFrameClosed(javax.swing.event.InternalFrameEvent e)
  {
  }


  /**
   * Clicking a project window makes it current and syncs the toggle button, title and menu check.
   * Other frames are ignored. Hashtable.contains tests values, so this checks that the window
   * itself is registered, not its label.
   */
  public void internalFrameActivated(javax.swing.event.InternalFrameEvent e)
  {
    Object src = e.getSource();
    if(src instanceof ProjectWindow)
    {
      if(projectFrames.contains(src))
      {
        currentProjectName = ((ProjectWindow)src).getProject().getLabel();
        resultsFrame.setRunCount(((ProjectWindow)src).getProject().getProfiler().getIterations());
        Enumeration en = frameButtonGroup.getElements();
        javax.swing.JToggleButton b;
        while(en.hasMoreElements())
        {
          b = (javax.swing.JToggleButton)en.nextElement();
          if(b.getText().equals(currentProjectName))
          {
            b.setSelected(true);
            setTitle(titleLeftSeparator+currentProjectName+titleRightSeparator);
            break;
          }
        }
        // Only the first button whose text equals the label is selected, and the title is set only
        // when such a button is found.
        b = null;
        Object[] mis = projectMenuItems.toArray();
        javax.swing.JCheckBoxMenuItem mi;
        if(selectedMenuIndex != -1)
        {
          ((javax.swing.JCheckBoxMenuItem)projectMenuItems.get(selectedMenuIndex)).setSelected(false);
        }
        for(int i=0;i<mis.length;++i)
        {
          mi = (javax.swing.JCheckBoxMenuItem)mis[i];
          if(mi.getText().equals(currentProjectName))
          {
            mi.setSelected(true);
            selectedMenuIndex = i;
            break;
          }
        }
        mi = null;
      }
      else
      {
        System.err.println("ERROR:GuiMainFrm.internalFrameActivated(): Project management crashed!");
      }
    }
  }


  /**
   * Only project windows ask for confirmation; other internal frames close without this frame
   * doing anything.
   */
  public void internalFrameClosing(javax.swing.event.InternalFrameEvent e)
  {
    if(e.getSource() instanceof ProjectWindow)
    {
      confirmCloseProject(((ProjectWindow)e.getSource()).getProject().getLabel());
    }
  }


  /**
   * Losing focus on the form re-enables New. Losing focus on the results frame re-enables the
   * result actions only if at least one project exists, since they all read the current project.
   */
  public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent e)
  {
    if(e.getSource() == newProjectFrame)
    {
      setNewProjectEnabled(true);
    }
    else
    if(e.getSource() == resultsFrame)
    {
      if(projectFrames.size() > 0)
      {
        setResultActionsEnabled(true);
      }
    }
  }


  /**
   * Required by InternalFrameListener; no action.
   */
  public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent e)
  {
  }

  
  public void internalFrameIconified(javax.swing.event.InternalFrameEvent e)
  {
  }

  
  public void internalFrameOpened(javax.swing.event.InternalFrameEvent e)
  {
  }




    /**
     * Builds the toolbar, a centre desktop, and a bottom strip for project toggles, plus the File,
     * Project, Options, Report and Help menus. Toolbar buttons are 31x31 icons with 1-pixel empty
     * borders, and separators are 20 wide. Controls that need a project or results start disabled;
     * addProject, switchProject, setSaveState and setCloseState enable them later. Each listener
     * forwards to a private handler further down.
     */
    private void initComponents() {
        frameButtonGroup = new javax.swing.ButtonGroup();
        toolBar = new javax.swing.JToolBar();
        configureButton = new javax.swing.JButton();
        viewButton = new javax.swing.JButton();
        closeProjectButton = new javax.swing.JButton();
        toolBarSeparatorFirst = new javax.swing.JToolBar.Separator();
        saveButton = new javax.swing.JButton();
        saveAllButton = new javax.swing.JButton();
        closeFileButton = new javax.swing.JButton();
        closeAllFilesButton = new javax.swing.JButton();
        toolBarSeparatorAfterFiles = new javax.swing.JToolBar.Separator();
        webComponentButton = new javax.swing.JButton();
        aboutButton = new javax.swing.JButton();
        toolBarSeparatorAfterAbout = new javax.swing.JToolBar.Separator();
        stopButton = new javax.swing.JButton();
        desktop = new javax.swing.JDesktopPane();
        projectScrollPane = new javax.swing.JScrollPane();
        projectButtonPanel = new javax.swing.JPanel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        saveMenuItem = new javax.swing.JMenuItem();
        saveAllMenuItem = new javax.swing.JMenuItem();
        closeMenuItem = new javax.swing.JMenuItem();
        closeAllMenuItem = new javax.swing.JMenuItem();
        fileMenuSeparator = new javax.swing.JSeparator();
        exitMenuItem = new javax.swing.JMenuItem();
        projectMenu = new javax.swing.JMenu();
        newProjectMenuItem = new javax.swing.JMenuItem();
        createViewMenuItem = new javax.swing.JMenuItem();
        closeProjectMenuItem = new javax.swing.JMenuItem();
        projectMenuSeparator = new javax.swing.JSeparator();
        switchToMenu = new javax.swing.JMenu();
        optionsMenu = new javax.swing.JMenu();
        lookAndFeelMenuItem = new LookAndFeelMenu(this);
        reportMenu = new javax.swing.JMenu();
        htmlReportMenuItem = new javax.swing.JMenuItem();
        xmlReportMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        websiteMenuItem = new javax.swing.JMenuItem();
        aboutMenuItem = new javax.swing.JMenuItem();

        setTitle("catchXSL! The XSLT Profiler");
        // The window listener calls System.exit, so closing the window ends the process rather
        // than only disposing the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitFromWindow(evt);
            }
        });

        configureButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/gear24.gif")));
        configureButton.setToolTipText("configure a new transformation");
        configureButton.setPreferredSize(new java.awt.Dimension(31, 31));
        configureButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        configureButton.setMaximumSize(new java.awt.Dimension(31, 31));
        configureButton.setMinimumSize(new java.awt.Dimension(31, 31));
        configureButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newProject(evt);
            }
        });

        toolBar.add(configureButton);

        viewButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/view24.gif")));
        viewButton.setToolTipText("result view");
        viewButton.setPreferredSize(new java.awt.Dimension(31, 31));
        viewButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        viewButton.setMaximumSize(new java.awt.Dimension(31, 31));
        viewButton.setMinimumSize(new java.awt.Dimension(31, 31));
        viewButton.setEnabled(false);
        viewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showResults(evt);
            }
        });

        toolBar.add(viewButton);

        closeProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/closeproject24.gif")));
        closeProjectButton.setToolTipText("close project");
        closeProjectButton.setPreferredSize(new java.awt.Dimension(31, 31));
        closeProjectButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        closeProjectButton.setMaximumSize(new java.awt.Dimension(31, 31));
        closeProjectButton.setMinimumSize(new java.awt.Dimension(31, 31));
        closeProjectButton.setEnabled(false);
        closeProjectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseProjectButton(evt);
            }
        });

        toolBar.add(closeProjectButton);

        toolBarSeparatorFirst.setOrientation(javax.swing.SwingConstants.VERTICAL);
        toolBarSeparatorFirst.setPreferredSize(new java.awt.Dimension(20, 31));
        toolBarSeparatorFirst.setMinimumSize(new java.awt.Dimension(20, 31));
        toolBarSeparatorFirst.setMaximumSize(new java.awt.Dimension(20, 31));
        toolBar.add(toolBarSeparatorFirst);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/savefile24.gif")));
        saveButton.setToolTipText("save file");
        saveButton.setPreferredSize(new java.awt.Dimension(31, 31));
        saveButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        saveButton.setMaximumSize(new java.awt.Dimension(31, 31));
        saveButton.setMinimumSize(new java.awt.Dimension(31, 31));
        saveButton.setEnabled(false);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFileButton(evt);
            }
        });

        toolBar.add(saveButton);

        saveAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/saveallfile24.gif")));
        saveAllButton.setToolTipText("save all files");
        saveAllButton.setPreferredSize(new java.awt.Dimension(31, 31));
        saveAllButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        saveAllButton.setMaximumSize(new java.awt.Dimension(31, 31));
        saveAllButton.setMinimumSize(new java.awt.Dimension(31, 31));
        saveAllButton.setEnabled(false);
        saveAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAllFiles(evt);
            }
        });

        toolBar.add(saveAllButton);

        closeFileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/closefile24.gif")));
        closeFileButton.setToolTipText("close file or view");
        closeFileButton.setPreferredSize(new java.awt.Dimension(31, 31));
        closeFileButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        closeFileButton.setMaximumSize(new java.awt.Dimension(31, 31));
        closeFileButton.setMinimumSize(new java.awt.Dimension(31, 31));
        closeFileButton.setEnabled(false);
        closeFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeFileButton(evt);
            }
        });

        toolBar.add(closeFileButton);

        closeAllFilesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/closeallfile24.gif")));
        closeAllFilesButton.setToolTipText("close all files or views");
        closeAllFilesButton.setPreferredSize(new java.awt.Dimension(31, 31));
        closeAllFilesButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        closeAllFilesButton.setMaximumSize(new java.awt.Dimension(31, 31));
        closeAllFilesButton.setMinimumSize(new java.awt.Dimension(31, 31));
        closeAllFilesButton.setEnabled(false);
        closeAllFilesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeAllFiles(evt);
            }
        });

        toolBar.add(closeAllFilesButton);

        toolBarSeparatorAfterFiles.setOrientation(javax.swing.SwingConstants.VERTICAL);
        toolBarSeparatorAfterFiles.setPreferredSize(new java.awt.Dimension(20, 31));
        toolBarSeparatorAfterFiles.setMinimumSize(new java.awt.Dimension(20, 31));
        toolBarSeparatorAfterFiles.setMaximumSize(new java.awt.Dimension(20, 31));
        toolBar.add(toolBarSeparatorAfterFiles);

        webComponentButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/webcomponent24.gif")));
        webComponentButton.setToolTipText("website");
        webComponentButton.setPreferredSize(new java.awt.Dimension(31, 31));
        webComponentButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        webComponentButton.setMaximumSize(new java.awt.Dimension(31, 31));
        webComponentButton.setMinimumSize(new java.awt.Dimension(31, 31));
        webComponentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onWebComponent(evt);
            }
        });

        toolBar.add(webComponentButton);

        aboutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/about24.gif")));
        aboutButton.setToolTipText("about");
        aboutButton.setPreferredSize(new java.awt.Dimension(31, 31));
        aboutButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        aboutButton.setMaximumSize(new java.awt.Dimension(31, 31));
        aboutButton.setMinimumSize(new java.awt.Dimension(31, 31));
        aboutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAboutDialog(evt);
            }
        });

        toolBar.add(aboutButton);

        toolBarSeparatorAfterAbout.setOrientation(javax.swing.SwingConstants.VERTICAL);
        toolBarSeparatorAfterAbout.setPreferredSize(new java.awt.Dimension(20, 31));
        toolBarSeparatorAfterAbout.setMinimumSize(new java.awt.Dimension(20, 31));
        toolBarSeparatorAfterAbout.setMaximumSize(new java.awt.Dimension(20, 31));
        toolBar.add(toolBarSeparatorAfterAbout);

        // The stop button stays disabled except between runTransformation and done(), which is
        // when transformationTask is set.
        stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tallatro/xslprofiler/gui/images/stop.gif")));
        stopButton.setToolTipText("stop current transformation");
        stopButton.setPreferredSize(new java.awt.Dimension(31, 31));
        stopButton.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        stopButton.setMaximumSize(new java.awt.Dimension(31, 31));
        stopButton.setActionCommand(stopActionCommand);
        stopButton.setMinimumSize(new java.awt.Dimension(31, 31));
        stopButton.setEnabled(false);
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopTransformation(evt);
            }
        });

        toolBar.add(stopButton);

        getContentPane().add(toolBar, java.awt.BorderLayout.NORTH);

        getContentPane().add(desktop, java.awt.BorderLayout.CENTER);

        // A horizontal BoxLayout lines toggles up left to right; with the vertical bar turned off,
        // many projects scroll sideways only.
        projectScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        projectScrollPane.setPreferredSize(new java.awt.Dimension(728, 34));
        projectScrollPane.setMinimumSize(new java.awt.Dimension(22, 34));
        projectButtonPanel.setLayout(new javax.swing.BoxLayout(projectButtonPanel, javax.swing.BoxLayout.X_AXIS));

        projectScrollPane.setViewportView(projectButtonPanel);

        getContentPane().add(projectScrollPane, java.awt.BorderLayout.SOUTH);

        fileMenu.setText("File");
        // The handler it calls is empty.
        fileMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onFileMenu(evt);
            }
        });

        saveMenuItem.setText("Save");
        saveMenuItem.setEnabled(false);
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFileMenu(evt);
            }
        });

        fileMenu.add(saveMenuItem);

        saveAllMenuItem.setText("Save all");
        saveAllMenuItem.setEnabled(false);
        saveAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveAllMenu(evt);
            }
        });

        fileMenu.add(saveAllMenuItem);

        closeMenuItem.setText("Close");
        closeMenuItem.setEnabled(false);
        closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeFile(evt);
            }
        });

        fileMenu.add(closeMenuItem);

        closeAllMenuItem.setText("Close All");
        closeAllMenuItem.setEnabled(false);
        closeAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeAllProject(evt);
            }
        });

        fileMenu.add(closeAllMenuItem);

        fileMenu.add(fileMenuSeparator);

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitFromMenu(evt);
            }
        });

        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        projectMenu.setText("Project");
        newProjectMenuItem.setText("New");
        newProjectMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newProject(evt);
            }
        });

        projectMenu.add(newProjectMenuItem);

        createViewMenuItem.setText("Create view");
        createViewMenuItem.setEnabled(false);
        createViewMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showResults(evt);
            }
        });

        projectMenu.add(createViewMenuItem);

        closeProjectMenuItem.setText("Close");
        closeProjectMenuItem.setEnabled(false);
        closeProjectMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseProjectMenu(evt);
            }
        });

        projectMenu.add(closeProjectMenuItem);

        projectMenu.add(projectMenuSeparator);

        // Stays disabled until addProject adds the first entry.
        switchToMenu.setMnemonic('s');
        switchToMenu.setText("Switch to");
        switchToMenu.setEnabled(false);
        projectMenu.add(switchToMenu);
        menuBar.add(projectMenu);

        optionsMenu.setText("Options");
        lookAndFeelMenuItem.setText("Set Look And Feel");
        optionsMenu.add(lookAndFeelMenuItem);

        menuBar.add(optionsMenu);

        reportMenu.setToolTipText("create reports");
        reportMenu.setText("Report");
        htmlReportMenuItem.setToolTipText("create HTML report");
        htmlReportMenuItem.setText("HTML");
        // Both report items start disabled and follow setResultActionsEnabled.
        htmlReportMenuItem.setEnabled(false);
        htmlReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportHtmlReport(evt);
            }
        });

        reportMenu.add(htmlReportMenuItem);

        xmlReportMenuItem.setText("XML");
        xmlReportMenuItem.setEnabled(false);
        xmlReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportXmlReport(evt);
            }
        });

        reportMenu.add(xmlReportMenuItem);

        menuBar.add(reportMenu);

        helpMenu.setText("Help");
        websiteMenuItem.setText("catchXSL! website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openWebsite(evt);
            }
        });

        helpMenu.add(websiteMenuItem);

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAboutDialog(evt);
            }
        });

        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        pack();
    }

    /**
     * Cancels the running task; done() then restores the UI on its failure or interrupt path.
     */
    private void stopTransformation(java.awt.event.ActionEvent evt) {
      transformationTask.cancel();
    }

    /**
     * Exports the current project's results as XML with every run column and the average selected.
     * A cancelled chooser returns null and nothing is written. The stream is closed in finally,
     * and any failure is printed to stderr without a dialog.
     */
    private void exportXmlReport(java.awt.event.ActionEvent evt) {
      if(currentProjectName == null)
      {
        return;
      }
      ProjectInfo pi = ((ProjectWindow)projectFrames.get(currentProjectName)).getProject();
      Profiler prof = pi.getProfiler();
      ExtensionFileChooser fc = new ExtensionFileChooser(lastDirectory, "xml", "XML-File");
      File exportFile = fc.showSaveFileDialog(this);
      if(exportFile != null)
      {
        lastDirectory = exportFile.getPath();
        try 
        {
          tallatro.xslprofiler.output.XmlReportWriter rw = new tallatro.xslprofiler.output.XmlReportWriter(prof.getResult(), prof.getTimeUnit(), prof.getProcessorName()); 
          // Sized by the profiler's iteration count, so each run gets a column.
          ColumnSelection sel = new ColumnSelection(prof.getIterations());
          sel.setAll(true);
          sel.setAverage(true);
          rw.setTemplateOptions(sel);
          rw.setTreeOptions(sel);
          // Source info is the input file name, the output file name and the project name, which
          // is the out.xml path when output was generated.
          rw.setSourceInfo(prof.getInputFile().getName(), prof.getOutputFile().getName(), pi.getName());
          java.io.FileOutputStream fos = new java.io.FileOutputStream(exportFile);
          try {
            rw.write(fos);
          } finally {
            fos.close();
          }
        } 
        catch(Exception ex)
        {
          System.err.println("ERROR: cannot write to "+exportFile.getName());
          ex.printStackTrace(System.err);
        }
      }
    }

    /**
     * Same flow as the XML export, but written through TextReportWriter to the chosen .html file.
     */
    private void exportHtmlReport(java.awt.event.ActionEvent evt) {
      if(currentProjectName == null)
      {
        return;
      }
      ProjectInfo pi = ((ProjectWindow)projectFrames.get(currentProjectName)).getProject();
      Profiler prof = pi.getProfiler();
      ExtensionFileChooser fc = new ExtensionFileChooser(lastDirectory, "html", "HTML-File");
      File exportFile = fc.showSaveFileDialog(this);
      if(exportFile != null)
      {
        lastDirectory = exportFile.getPath();
        try 
        {
          tallatro.xslprofiler.output.TextReportWriter rw = new tallatro.xslprofiler.output.TextReportWriter(prof.getResult(), prof.getTimeUnit(), prof.getProcessorName()); 
          ColumnSelection sel = new ColumnSelection(prof.getIterations());
          sel.setAll(true);
          sel.setAverage(true);
          rw.setTemplateOptions(sel);
          rw.setTreeOptions(sel);
          rw.setSourceInfo(prof.getInputFile().getName(), prof.getOutputFile().getName(), pi.getName());
          java.io.FileOutputStream fos = new java.io.FileOutputStream(exportFile);
          try {
            // The second argument is passed to the writer unchanged.
            rw.write(fos, false);
          } finally {
            fos.close();
          }
        } 
        catch(Exception ex)
        {
          System.err.println("ERROR: cannot write to "+exportFile.getName());
          ex.printStackTrace(System.err);
        }
      }
    }


  /**
   * Menu and toolbar handlers are thin wrappers: the "all" variants pass true and single-item
   * variants pass false to saveCurrentDocument or closeCurrentDocument.
   */
  private void onSaveAllMenu(java.awt.event.ActionEvent evt)
  {
    saveCurrentDocument(true);
  }


  private void saveFileMenu(java.awt.event.ActionEvent evt) 
  {
    saveCurrentDocument(false);
  }
    

  private void closeAllProject(java.awt.event.ActionEvent evt) 
  {
    closeCurrentDocument(true);
  }
   

  private void closeFile(java.awt.event.ActionEvent evt) 
  {
    closeCurrentDocument(false);
  }


  /**
   * Uses currentProjectName, which the button and menu item only allow once a project exists.
   */
  private void onCloseProjectButton(java.awt.event.ActionEvent evt) 
  {
    confirmCloseProject(currentProjectName);
  }


  private void onCloseProjectMenu(java.awt.event.ActionEvent evt)
  {
    confirmCloseProject(currentProjectName);
  }


  private void onWebComponent(java.awt.event.ActionEvent evt)
  {
    openWebsite(evt);
  }


  private void saveAllFiles(java.awt.event.ActionEvent evt) 
  {
    saveCurrentDocument(true);
  }


  private void saveFileButton(java.awt.event.ActionEvent evt) 
  {
    saveCurrentDocument(false);
  }
  
    
  private void closeAllFiles(java.awt.event.ActionEvent evt)
  {
    closeCurrentDocument(true);
  }
  
    
  private void closeFileButton(java.awt.event.ActionEvent evt) {
    closeCurrentDocument(false);
  }
    

  /**
   * Opens the project website through WebBrowser; an IOException is only printed.
   */
  private void openWebsite(java.awt.event.ActionEvent evt) {
    try
    {
      WebBrowser.open("http://www.transform-studio.example");
    }
    catch(java.io.IOException ex)
    {
      ex.printStackTrace(System.err);
    }
    
  }
    

  /**
   * Reuses the same about frame after the first call, centring and raising it each time.
   */
  private void showAboutDialog(java.awt.event.ActionEvent evt) {
    if(helpFrame == null)
    {
      createHelpFrame();
    }
    showInternalFrame(helpFrame, false);
  }

    
  /**
   * No action.
   */
  private void onFileMenu(java.awt.event.ActionEvent evt) {
  }
    
  
  /**
   * Result actions are disabled while the results frame is open, so a second request cannot start
   * before the first finishes.
   */
  private void showResults(java.awt.event.ActionEvent evt) {
    setResultActionsEnabled(false);
    showInternalFrame(resultsFrame, false);
  }


  /**
   * With no current project, the form gets a fresh default name. Otherwise it is prefilled from
   * the current project, so a new run starts from the same settings.
   */
  private void newProject(java.awt.event.ActionEvent evt) {
    setNewProjectEnabled(false);
    if(currentProjectName == null)
    {
      newProjectFrame.setProjectName(projectNamePrefix + String.valueOf(projectCounter + 1));
    }
    else
    {
      fillFormFromProject(((ProjectWindow)projectFrames.get(currentProjectName)).getProject(),newProjectFrame);      
    }
    showInternalFrame(newProjectFrame, false);
  }


  /**
   * Ends the process at once; no save prompt runs, unlike closeCurrentDocument.
   */
  private void exitFromMenu (java.awt.event.ActionEvent evt) {
    System.exit(0);
  }
  
  private void exitFromWindow(java.awt.event.WindowEvent evt)
  {
    System.exit(0);
  }
  
  /**
   * Recreates the file at name and returns a PrintStream to it, or null when it cannot be written.
   * A failed delete or create only warns; canWrite decides the result. A null result means the
   * Profiler gets no log stream.
   */
  private PrintStream openLogFile(String name)
  {
    PrintStream result = null;
    File outputFile = new File(name);
    if(outputFile.exists())
    {
      if(!outputFile.delete())
      {
        System.err.println("\nWARNING: Could not delete existing file '"+name);
      }
    }
    try
    {
      outputFile.createNewFile();
    }
    catch(java.io.IOException ex)
    {
      System.err.println("\nWARNING Could not create '"+name + ": "+ex.getMessage());
    }
    if(outputFile.canWrite())
    {
      try
      {
        result = new java.io.PrintStream(new java.io.FileOutputStream(outputFile));
      } 
      catch(java.io.IOException ex)
      {
        System.err.println("\nWARNING Could not write to '"+name + ": "+ex.getMessage());
      }
      
    }
    else
    {
      System.err.println("Could not create '"+name+"'!!!!\n");
    }
    return result;
  }
  
}
