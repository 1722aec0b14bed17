package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.gui.ResultSpec;

import java.util.Map;

/**
 * Basic information about an opened project.
 */
public class ProjectInfo {
  
  private Profiler profiler = null;
  private boolean closed = false;
  private boolean saved = false;
  private String name = null;
  private String label = null;

  private Map resultMap = null;
  
  /**
   * Constructs a ProjectInfo with the specified
   * Profiler, and label.
   * @param profiler a Profiler instance
   * @param label a label (project name)
   */
  public ProjectInfo( Profiler profiler, String label ) {
    this.profiler = profiler;
    this.label = label;
  }

  /**
   * Gets the Profiler.
   */
  public Profiler getProfiler() {
    return profiler;
  }

  /**
   * Closed state.
   * @return true if closed, false otherwise
   */
  public boolean isClosed() {
    return closed;
  }
  
  /**
   * Saved state.
   * @return true if saved to disk, false otherwise
   */
  public boolean isSaved() {
    return saved;
  }
  
  /**
   * Set the closed flag.
   * @param closed true if closed, false otherwise
   */
  public void setClosed( boolean closed ) {
    this.closed = closed;
  }

  /**
   * Set the save state flag.
   * @param saved true if saved to disk, false otherwise
   */
  public void setSaved( boolean saved ) {
    this.saved = saved;
  }
  
  /**
   * Set the name for this project.
   * @param name full path name of project on disk
   */
  public void setName( String name ) {
    this.name = name;
  }

  /**
   * Get the full name (path) of the project.
   * @return a full path name, or null
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the label for this project.
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Sets the result map for this project.
   * @param resultMap a map of integers to ResultSpecs
   */
  public void setResultMap( Map resultMap ) {
    this.resultMap = resultMap;
  }

  /**
   * Gets the map of ResultSpecs.
   */
  public Map getResultMap() {
    return resultMap;
  }
  
  /**
   * Gets the ResultSpec for the specified
   * item index, or null if there isn't one.
   * @param index item index
   * @return a ResultSpec object
   */
  public ResultSpec getResult( int index ) {
    ResultSpec spec = null;
    if( resultMap != null ) {
      spec = (ResultSpec)resultMap.get( new Integer(index) );
    }
    return spec;
  }
}
