/*
 * Event type carrying only its source object, inherited from EventObject.
 */
package tallatro.xslprofiler.gui;

import java.util.EventObject;

public class ViewEvent extends EventObject {
  public ViewEvent(Object source) {
    super(source);
  }
}
