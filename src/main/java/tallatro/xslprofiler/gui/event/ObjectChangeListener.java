package tallatro.xslprofiler.gui.event;

import java.util.EventListener;

/**
 * Interface for receiving notification of changes
 * to items in a project.
 */
public interface ObjectChangeListener extends EventListener {
  public void onChanged(Object item);
}
