package tallatro.xslprofiler.util;

import tallatro.util.StringUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>this class provides utilities to parse and work with columns to render. It is assumed
 * that columns are numbered from 1 to maxCols.</p>
 */
public class RunSpec {

  private final static String SEPARATOR = ",";
  private static NumberFormat numberFormat = NumberFormat.getInstance();


  private RunSpec() {
  }

  public static ColumnSelection parseRuns(String runList, int maxRuns)
  throws ParseException {

    if (runList == null) {
      throw new ParseException("argument is null", 0);
    }
    if (maxRuns < 0) {
      throw new ParseException("number of runs invalid: " + maxRuns, 0);
    }

    String [] tokens = StringUtils.tokenizeIntoArray(runList, SEPARATOR);

    ColumnSelection selection = new ColumnSelection(maxRuns);

    ArrayList result = new ArrayList();

    String token = null;
    int index = -1;

    for (int j = 0; j < tokens.length; j++) {

      token = tokens[j].trim();

      if (token.equals("all")) {
        selection.setAll(true);
        continue;
      }
      if (token.equals("avg")) {
        selection.setAverage(true);
        continue;
      }
      if ((index = token.indexOf("-")) > -1) {

        Number from = numberFormat.parse(token.substring(0, index).trim());
        Number to = numberFormat.parse(token.substring(index + 1, token.length()).trim());

        int fromInt = Math.min(from.intValue(), to.intValue());
        int toInt = Math.max(from.intValue(), to.intValue());

        for (int run = fromInt; run <= toInt; run++) {
          result.add(new Integer(run));
        }

        continue;
      }
      else
        try {
          result.add(new Integer(token));
        } catch (NumberFormatException ex) {
          throw new ParseException(ex.getMessage(), 0);
        }

    }

    if (!selection.isAll()) {
      selection.setValues(result.toArray());
    }


    validateRuns(selection);

    return selection;

  }

  private static void validateRuns(ColumnSelection runSelection)
  throws ParseException {

    if (runSelection.isAll()) {
      return;
    } //'all' is allowed

    if (runSelection.getCount() <= runSelection.UNSET) {
      return;
    } //if selection is unset: return.

    Object [] values = runSelection.getValues();

    for (int j = 0; j < values.length; j++) {

      int value = ( (Integer) values[j]).intValue();

      if ((value < 1) || (value > runSelection.getCount())) {

        throw new ParseException
        ("only runs <= " + runSelection.getCount() + " allowed", 0);

      }

    }

  }

  /**
   * merges two ColumnSelections into a new ColumnSelection object.
   * @param s1 a ColumnSelection (can be null)
   * @param s2 a ColumnSelection (can be null)
   * @return if s1 and s2 are null, null will be returned. If either is null the other parameter
   *         will be returned. Otherwise, a new ColumnSelection holding all runs specified by s1 and s2
   *         will be returned.
   */
  public static ColumnSelection mergeRuns(ColumnSelection s1, ColumnSelection s2) {

    if ( (s1 == null) && (s2 == null)) {
      return null;
    }
    if (s1 == null) {
      return s2;
    }
    if (s2 == null) {
      return s1;
    }

    ColumnSelection result = new ColumnSelection(s1.getCount());
    result.setAll(s1.isAll() || s2.isAll());
    result.setAverage(s1.isAverage() || s2.isAverage());

    ArrayList values = new ArrayList();

    //add values of s1
    Object [] vals = s1.getValues();

    if (vals != null) {
      for (int j = 0; j < vals.length; j++) {
        values.add(vals[j]);
      }
    }

    vals = s2.getValues();

    if (vals != null) {
      for (int j = 0; j < vals.length; j++) {
        //add values that are not in there
        if (!values.contains(vals[j])) {
          values.add(vals[j]);
        }
      }
    }

    result.setValues(values.toArray());

    return result;

  }

  /**
   * subtracts a ColumnSelection from a ColumnSelection.
   * Only runs NOT contained in parameter s2 are returned in a new
   * ColumnSelection object. If all is set and s2 does not
   * specify 'all', a ColumnSelection with all==false is returned
   * and the values in s2 will be subracted from s1.
   * @param s1 a ColumnSelection (can be null).
   * @param s2 a ColumnSelection (can be null).
   * @return the difference between two ColumnSelection objects.
   */

  public static ColumnSelection subtractRuns(ColumnSelection s1, ColumnSelection s2) {

    if ( (s1 == null) && (s2 == null)) {
      return null;
    }
    if (s1 == null) {
      return null;
    }
    if (s2 == null) {
      return s1;
    }

    ColumnSelection result = new ColumnSelection(s1.getCount());
    result.setAverage(s1.isAverage() && !s2.isAverage());

    ArrayList values = new ArrayList();

    //add values of s1
    Object [] cols = s1.getValues();

    Object [] vals = s2.getValues();

    if (vals != null) {

      java.util.List vlist = Arrays.asList(vals);

      if (cols != null) {
        for (int j = 0; j < cols.length; j++) {
          if (!vlist.contains(cols[j])) {
            values.add(cols[j]);
          }
        }
      }

      result.setValues(values.toArray());
    }
    else {
      result.setValues(cols);
    }


    return result;

  }


  public static void main(String args[]) throws java.text.ParseException {

    ColumnSelection s1 = RunSpec.parseRuns("2,4,6", 7);

    System.out.println(s1);

    ColumnSelection s2 = RunSpec.parseRuns("1,5,3,7,avg", 7);

    System.out.println(s2);

    System.out.println("merge: " + RunSpec.mergeRuns(s1, s2));

    System.out.println("diff: " + RunSpec.subtractRuns(s1, s2));

  }

}
