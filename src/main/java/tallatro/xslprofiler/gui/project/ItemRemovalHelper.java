/*
 * Removes items from a SaveSource by passing either its current save target or each of its save
 * targets to invalidate, and reports whether it has any targets.
 */
package tallatro.xslprofiler.gui.project;

/**
 * Very basic logic for removing items from UI elements.
 */
public class ItemRemovalHelper {

  public static void removeSelected( SaveSource source ) {
    if( source.getSaveTarget() != null ) {
      source.invalidate( source.getSaveTarget() );
    }
  }

  public static void removeAll( SaveSource source ) {
    if( source.getSaveTargets() != null ) {
      Object[] ta = source.getSaveTargets();
      for( int i = 0; i < ta.length; i++ ) {
        source.invalidate( ta[i] );
      }
    }
  }

  /**
   * Returns false when the targets array is null or empty.
   */
  public static boolean hasItems( SaveSource source ) {
    if( source.getSaveTargets() != null &&
        source.getSaveTargets().length > 0 ) {
      return true;
    } else {
      return false;
    }
  }
}
