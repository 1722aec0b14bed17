package tallatro.xslprofiler.gui.event;

import tallatro.xslprofiler.gui.project.ViewSwitcherPanel;

import java.util.EventListener;

/**
 * Interface for receiving notification of changes
 * to the current project.
 */
public interface ProjectListener extends EventListener {
  public void onProjectOpened(ViewSwitcherPanel panel);
  public void onProjectClosed(ViewSwitcherPanel panel);
  public void onProjectChanged(ViewSwitcherPanel panel);
}
