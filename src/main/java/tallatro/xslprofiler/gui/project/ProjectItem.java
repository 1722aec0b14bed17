package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.ObjectChangeListener;
import tallatro.xslprofiler.gui.event.SaveStateListener;

import javax.swing.JComponent;

/**
 * Interface implemented by items in a project.
 */
public interface ProjectItem {

  /**
   * Adds a listener for sub-document changes.
   * @param listener a listener for object changes
   */
  public void addObjectChangeListener( ObjectChangeListener listener );

  /**
   * Removes a listener.
   * @param listener a listener to remove
   */
  public void removeObjectChangeListener( ObjectChangeListener listener );
  
  /**
   * Adds a listener for changes to this item.
   */
  public void addSaveStateListener( SaveStateListener listener );
  
  /**
   * Removes a listener.
   */
  public void removeSaveStateListener( SaveStateListener listener );
  
  /**
   * Gets the UI component associated with this item.
   * @return a presentation component
   */
  public JComponent getComponent();

  /**
   * Gets the title of this item.
   * @return the title of the view
   */
  public String getTitle();

  /** 
   * Gets a string suitable for showing to the user.
   * @return the view title or other distinguishing text
   */
  public String toString();
}
