/*
 * Describes something that offers one or several objects to save.
 */
package tallatro.xslprofiler.gui.project;

public interface SaveSource {
    Object[] getSaveTargets();

    Object getSaveTarget();

    void invalidate(Object obj);
}
