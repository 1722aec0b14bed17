package tallatro.xslprofiler.gui.project;

import java.io.IOException;

/**
 * Save source that can deal with more than one project item and a selection
 * among them.
 */
public interface ProjectGroup extends SaveSource {

  /**
   * Returns all possible selectable children for this <code>ProjectGroup</code>.
   * @return all selectable objects
   */
  public Object[] getSelectableChildren();

  /**
   * Returns the current selected project container or document.
   * @return selected object
   */
  public Object getSelection();

  /**
   * Saves the given item.
   * @param item the item to save
   * @throws IOException
   *           problems with writing the containing information to a file
   */
  public void saveItem(Object item) throws IOException;

  /**
   * Returns the title of the selected object.
   * @param container selected container for which the title is requested
   * @return <code>String</code>
   */
  public String getTitle(Object container);

}
