package tallatro.xslprofiler.gui.event;

import tallatro.xslprofiler.gui.project.ProjectGroup;

/**
 * Interface for receiving the save state
 * of a project group.
 */
public interface SaveStateListener extends CloseStateListener {

  /**
   * A sink to receive save state notifications.
   */
  public void setSaveState(boolean saved, ProjectGroup source);

}
