package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.util.RunSpec;
import tallatro.xslprofiler.util.ColumnSelection;

import java.util.Iterator;
import java.util.Map;

/**
 * <p>Holds the run and average selections<br>
 * for one result index.
 */
public class ResultSpec {

    /**
     * used to identify if the result is a list of runs
     */
    public static final int TYPE_RUN = 0;
  
    /**
     * used to identify if the result is average
     */
    public static final int TYPE_AVG = 1;

    private int index = 0;
    private ColumnSelection runList = null;
    private ColumnSelection avgList = null;

    public ResultSpec(int idx) {
        index = idx;
    }

    /**
     * Returns the index
     */
    public int getIndex() {
        return index;
    }
  
    /**
     * Sets the list of runs
     */
    public void setRunList(ColumnSelection rl) {
        runList = rl;
    }
  
    /**
     * Returns the list of runs
     */
    public ColumnSelection getRunList() {
        return runList;
    }

    /**
     * Sets the list of average
     */
    public void setAvgList(ColumnSelection al) {
        avgList = al;
    }
  
    /**
     * Returns the list of average
     */
    public ColumnSelection getAvgList() {
        return avgList;
    }

    /**
     * Replaces the run list by RunSpec.subtractRuns of this
     * and the given spec's run list
     */
    public void subtractRunList(ResultSpec spec) {
         if(spec != null) {
             setRunList(RunSpec.subtractRuns(getRunList(), spec.getRunList()));
        }
    }

    /**
     * Replaces the run list by RunSpec.mergeRuns of this
     * and the given spec's run list
     */
    public void mergeRunList(ResultSpec spec) {
         if(spec != null) {
             setRunList(RunSpec.mergeRuns(getRunList(), spec.getRunList()));
        }
    }

    /**
     * For each spec, applies mergeRunList with the spec 
     * of the same index from rightSpecs; the specs of rightSpecs
     * whose index is absent are added to specs
     */
    public static void mergeMatching(Map specs, Map rightSpecs) {
        if (rightSpecs == null) {
            return;
        }

        Iterator keys = specs.keySet().iterator();
        while(keys.hasNext()) {
            ResultSpec lSpec = (ResultSpec)specs.get(keys.next());
            int index = lSpec.getIndex();
            ResultSpec rParent = (ResultSpec)rightSpecs.get(new Integer(index));
            lSpec.mergeRunList(rParent);
        }
        keys = rightSpecs.keySet().iterator();
        while(keys.hasNext()) {
            Object key = keys.next();
            if (!specs.containsKey(key)) {
                specs.put(key, rightSpecs.get(key));
            }
        }
    }

    public String toString() {
        return "runList: " + runList + " avgList: " + avgList;
    }
  
}
