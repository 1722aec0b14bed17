package tallatro.xslprofiler.gui.event;

import tallatro.xslprofiler.gui.project.SaveSource;

import java.util.EventListener;

public interface CloseStateListener extends EventListener {
  /** 
   * Sink to receive the close state of the specified source.
   */
  public void setCloseState( boolean closed, SaveSource source );
}
