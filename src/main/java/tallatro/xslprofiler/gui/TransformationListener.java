/*
 * Listener receiving a ViewEvent to start a transformation.
 */
package tallatro.xslprofiler.gui;

import java.util.EventListener;

public interface TransformationListener extends EventListener {
  public void startTransformation(ViewEvent e);
}
