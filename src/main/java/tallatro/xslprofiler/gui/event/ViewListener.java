package tallatro.xslprofiler.gui.event;

import tallatro.xslprofiler.gui.project.ProjectTreeView;

import java.util.EventListener;

/**
 * Interface for receiving notification of selection
 * changes in a ProjectTreeView.
 */
public interface ViewListener extends EventListener {
  public void onViewUpdated( ProjectTreeView source );
}
