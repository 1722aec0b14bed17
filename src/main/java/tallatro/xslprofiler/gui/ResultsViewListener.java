/*
 * Listener notified with a ResultsRequest when a results view should be created.
 */
package tallatro.xslprofiler.gui;

import java.util.EventListener;

public interface ResultsViewListener extends EventListener {
  public void createResultsView(ResultsRequest r);
}
