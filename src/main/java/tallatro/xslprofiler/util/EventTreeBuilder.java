package tallatro.xslprofiler.util;

import tallatro.hirestime.TimeFormat;
import tallatro.hirestime.TimeStamp;
import tallatro.util.tree.MutableTreeNode;
import tallatro.util.tree.TreeIterator;
import tallatro.util.tree.TreeNode;
import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.TopLevelItem;
import tallatro.xslprofiler.model.SelectItem;
import tallatro.xslprofiler.model.ItemStats;
import tallatro.xslprofiler.model.NodeDescriptor;
import tallatro.xslprofiler.model.TextItem;
import tallatro.xslprofiler.model.TemplateRegistry;
import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.SourceLocation;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.ProfileWriteException;
import tallatro.xslprofiler.model.ElementKinds;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * This class builds the event tree.
 */
public class EventTreeBuilder {
    
    /**
     * Prevent constructing.
     */
    private EventTreeBuilder() {
    }
    
    /**
     * Builds the event tree from a linear data structure. When this method has been
     * run, the profile items in <code>data</code> will be arranged hierarchically.
     * @param data the profiling data in linear form
     * @param runCount the number of runs per template
     * @param precision the levels of precision for timing, usually 3, 6, or 9
     * @param addSelects set to <code>true</code> to insert virtual select events
     * @param filterForEach set to <code>true</code> to prune the tree -- removing 
     * repeated <code>for-each</code> events
     * @throws ProfileWriteException thrown if the events do not form the
     * expected structure during the tree building.
     */
    public static void buildEventTree(ProfilingData data, int runCount, int precision,
    boolean addSelects, boolean filterForEach) throws ProfileWriteException {
        
        List list = data.getItems();
        if (list.size() == 0) {
            return;
        }
        
        TreeNode node;
        ProfileItem p;
        
        // we need a stack for the open 'enter' events
        Stack stack = new Stack();
        // we also need a stack for the 'for-each' enter events, when filtering for-each
        Stack filterStack = new Stack();
        
        // set after a kept 'enter' event, so a select event may follow it
        boolean isLastSelect = false;
        
        // whether the last 'for-each' enter event was kept by the filter
        boolean forEachEntered = false;

        int line = 1;
        int col = 1;
        
        ListIterator it = list.listIterator();
        ProfileItem root;
        TreeNode parentNode; // keeping track of open nodes !!
        ProfileItem prevItem = null;
        
        if (it.hasNext()) {
            
            root = (ProfileItem)it.next();
            if (root.getKind() != ProfilingEvent.START_KIND) {
                throw new ProfileWriteException("the first item is not the expected START-event");
            }
            parentNode = root;
            
        } else {
            
            throw new ProfileWriteException("the list is empty");
            
        }
        
        while (it.hasNext()) {
            
            p = (ProfileItem)it.next();
            
            switch (p.getKind()) {
                case ProfilingEvent.BEGIN_TRANSFORMATION_KIND:
                case ProfilingEvent.BEGIN_RUN_KIND: {
                    // opening event: text positions start again
                    line = 1;
                    col = 1;
                    stack.push(p);
                    prevItem = p;
                    isLastSelect = false;
                    parentNode.add(p);
                    parentNode = p;
                    break;
                }
                case ProfilingEvent.TRANSFORMATION_KIND:
                case ProfilingEvent.RUN_KIND:
                case ProfilingEvent.LEAVE_KIND: {
                    // dedicated stack pop
                    // we might need to skip a couple of them
                    // so we also check for Event ID
                    if (stack.isEmpty()) {
                        throw new ProfileWriteException("stack is empty????");
                    }
                    
                    boolean keep = true;
                    
                    if (filterForEach && (p.getDescriptor().getKind() == ElementKinds.FOR_EACH_KIND)) {
                        // if there was no match, we don't do a LEAVE and return to the
                        // tree creation routine...
                        keep = checkForEachLeave(p, filterStack, forEachEntered);
                        forEachEntered = !keep;
                        if (!keep) {
                            it.remove();
                        }
                    }
                    if (keep) {
                        ProfileItem enter = (ProfileItem)stack.pop();
                        if (enter.getEventId().equals(p.getEventId()) == false) {
                            throw new ProfileWriteException("enter and leave events do not match on stack");
                        }
                        long elapsed = elapsedTime(enter, p, precision);
                        p.setEndTime(elapsed);
                        prevItem = p;
                        isLastSelect = false;
                        // now add this to the parent tree node !
                        node = (TreeNode)parentNode.getParent();
                        node.replace(parentNode, p, true);
                        parentNode = node;
                    }
                    break;
                }
                case ProfilingEvent.ENTER_KIND: {
                    if (addSelects && isLastSelect) {
                        ProfileItem selectNode = createSelectEvent(stack, it, p, precision);
                        if (selectNode != null) {
                            parentNode.add(selectNode);
                        }
                    }
                    boolean keep = true;
                    if (filterForEach && (p.getDescriptor().getKind() == ElementKinds.FOR_EACH_KIND)) {
                        // we remove repeated 'for-each' enter events
                        keep = checkForEachEnter(p, filterStack);
                        forEachEntered = keep;
                        if (!keep) {
                            it.remove();
                        }
                    }
                    if (keep) {
                        stack.push(p);
                        prevItem = p;
                        isLastSelect = true;
                        parentNode.add(p);
                        parentNode = p;
                    }
                    break;
                }
                case ProfilingEvent.WRITE_KIND: {
                    TextItem lastText;
                    if (addSelects && isLastSelect) {
                        ProfileItem selectNode = createSelectEvent(stack, it, p, precision);
                        if (selectNode != null) {
                            parentNode.add(selectNode);
                        }
                    }
                    // perform concatenation of multiple text events
                    if (it.hasNext()) {
                        StringBuffer text = new StringBuffer();
                        ProfileItem peek = (ProfileItem)list.get(it.nextIndex());
                        lastText = (TextItem)p;
                        // next text item is immedately after, so take the text
                        // we check the list and not the iterator as object p is used
                        // down there for the current event
                        while (peek.getKind() == ProfilingEvent.WRITE_KIND) {
                            text.append(lastText.getText());
                            it.remove();
                            // get next item from list
                            lastText = (TextItem)it.next();
                            peek = (ProfileItem)list.get(it.nextIndex());
                        }
                        text.append(lastText.getText());
                        lastText.setText(text);
                        // set node to process
                        p = lastText;
                    }
                    if (prevItem == null) {
                        p.setEndTime(0);
                    } else {
                        p.setEndTime(elapsedTime(prevItem, p, precision));
                    }
                    prevItem = p;
                    lastText = (TextItem)p;
                    lastText.setSourceLocator(new SourceLocation(SourceLocation.DEFAULT_SYSTEM_ID, line, col));
                    int lines = lastText.countLines();
                    line += lines;
                    if (lines > 0) {
                        col = 1;
                    }
                    col += lastText.getLastLineLength();
                    isLastSelect = false;
                    parentNode.add(p);
                    break;
                }
                case ProfilingEvent.SELECT_KIND: {
                    p.setEndTime(elapsedTime((ProfileItem)stack.peek(), p, precision));
                    prevItem = p;
                    parentNode.add(p);
                    isLastSelect = false;
                    break;
                }
                case ProfilingEvent.UNKNOWN_KIND: {
                    if (prevItem != null) {
                        p.setEndTime(elapsedTime(prevItem, p, precision));
                    } else {
                        p.setEndTime(0);
                    }
                    prevItem = p;
                    isLastSelect = false;
                    parentNode.add(p);
                    break;
                }
                default: {
                    System.err.println("Unknown event id " + p.getEventId());
                    if (p.getDescriptor() != null) {
                        System.err.println("for event: " + p.getDescriptor().getFullName());
                    }
                    isLastSelect = false;
                    break;
                }
            }
        }
        computeAverages(root, runCount, data.getTemplates());

    }

    /**
     * Checks whether this 'for-each' leave event should be kept.
     * @param leave matching leave event
     * @param stack stack contains "enter" events of matching 'for-each' elements
     * @param entered whether the last 'for-each' enter event was kept
     * @return <code>true</code> if the leave should be kept,
     * <code>false</code> for removal of the event (also if the stack is empty)
     */
    private static boolean checkForEachLeave(ProfileItem leave, Stack stack, boolean entered) {
        if (stack.isEmpty()) {
            System.err.println("oops! we have a 'for-each-leave' but there was no 'enter' before?");
            return false;
        }
        ProfileItem enter = (ProfileItem)stack.peek();
        if (entered && enter.getEventId().equals(leave.getEventId())) {
            // pop the stack !!
            stack.pop();
            return true;
        }
        return false;
    }

    /**
     * this is just used to push 'for-each' 'enter' events on a
     * separate stack, when the event tree building entails filtering of profile events
     * @param enter new item pushed on top of stack
     * @param stack stack of the kept 'for-each' enter events
     * @return <code>false</code> when the 'enter' event should be removed,
     * <code>true</code> to keep the 'enter' event
     */
    private static boolean checkForEachEnter(ProfileItem enter, Stack stack) {
        if (stack.isEmpty()) {
            stack.push(enter);
            return true;
        }
        ProfileItem left = (ProfileItem)stack.peek();
        if (left.getEventId().equals(enter.getEventId())) {
            return false;
        }
        stack.push(enter);
        return true;
    }

    private static ProfileItem createSelectEvent(Stack stack, ListIterator it, ProfileItem currItem, int precision) {
        if (!stack.isEmpty()) {
            ProfileItem lastItem = (ProfileItem)stack.peek();
            if ((lastItem != null) && (lastItem.getKind() == ProfilingEvent.ENTER_KIND)) {
                int kind = lastItem.getDescriptor().getKind();
                if ((kind == ElementKinds.APPLY_TEMPLATES_KIND) || (kind == ElementKinds.FOR_EACH_KIND)) {
                    // the select expression is part of the descriptor
                    String value = ((NodeDescriptor)lastItem.getDescriptor()).getAttribute("select");
                    if (value != null) {
                        SelectItem si = new SelectItem(currItem.getTimer(), ProfilingEvent.SEL_PREFIX + lastItem.getEventId(), ProfilingEvent.SELECT_KIND, lastItem.getSourceLocator(), kind, value);
                        si.setEndTime(elapsedTime(lastItem, currItem, precision));
                        // insert the select event before the current item
                        it.previous();
                        it.add(si);
                        it.next();
                        return si;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public static void computeAverages(ProfileItem root, int runCount, TemplateRegistry registry) throws ProfileWriteException {
        
        if ((root == null) || (root.getChildren() == null)) {
            return;
        }
        
        ProfileItem init = (ProfileItem)root.getChildren().get(0);
                    
        if ((init == null) || (init.getChildren() == null)) {
            return;
        // the node must hold one child per run
        } else if (init.getKind() != ProfilingEvent.TRANSFORMATION_KIND || init.getChildren().size() != runCount) {
            
            throw new ProfileWriteException("END_PROCESSING node is not as expected");
            
        }
        
        TreeIterator[] iterators = new TreeIterator[runCount];
        TopLevelItem[] tops = new TopLevelItem[runCount];
        Iterator it = init.getChildren().iterator();
        int i = 0;
        while (it.hasNext()) {
            TopLevelItem top = (TopLevelItem)it.next();
            iterators[i] = new TreeIterator(top);
            tops[i++] = top;
        }
        init = (ProfileItem)init.getChildAt(0);
        TreeIterator main = new TreeIterator(init);
        ProfileItem current = null;
        TemplateItem currSource;
        
        // walk through the first run and advance all run iterators in parallel
        while (main.hasNext()) {
            current = (ProfileItem)main.next();
            currSource = findOrCreateSource(registry, current, runCount);
            // the average duration over all runs is stored as the start time
            current.setStartTime(sumRunDurations(iterators, tops, currSource) / runCount);
        }

    }

    /**
     * Advances each run iterator by one item, records the statistics of the
     * items and returns the sum of their durations.
     */
    private static long sumRunDurations(TreeIterator[] iterators, TopLevelItem[] tops, TemplateItem currSource) {
        long duration = 0;
        ItemStats stats = null;
        
        for (int run = 0; run < iterators.length; run++) {
            
            ProfileItem current = (ProfileItem)iterators[run].next();
            duration += current.getEndTime();
            if (current.getKind() == ProfilingEvent.LEAVE_KIND) {
                int kind = current.getDescriptor().getKind();
                boolean recorded = false;
                if (kind == ElementKinds.TEMPLATE_KIND) {
                    tops[run].recordItem(current, iterators.length);
                    recorded = true;
                } else if (current.getParent() == tops[run]) {
                    tops[run].recordTopLevel(current, iterators.length);
                    recorded = true;
                }
                if (recorded) {
                    if (run == 0) {
                        stats = tops[run].getStats(current);
                    } else {
                        stats.addChild(tops[run].getEventId(), tops[run].getStats(current));
                    }
                }
                // fill in the run information, 0 BASED
                currSource.getRun(run).addItem(current);
            }
        }
        return duration;
    }
    
    private static TemplateItem findOrCreateSource(TemplateRegistry registry, ProfileItem item, int runCount) {
        // need to find the SYSTEM ID (file) in the registry
        if (item.getKind() != ProfilingEvent.LEAVE_KIND) {
            return null;
        }
        TemplateItem source = null;
        String key = item.getSourceLocator().getSystemId();
        if (registry.getTemplate(key) == null) {
            
            FileItem fi = new FileItem(key, key, ElementKinds.UNKNOWN_KIND, item.getSourceLocator(), runCount);
            registry.addTemplate(key, fi);
            source = new TemplateItem(item.getEventId(), item.getDescriptor().getFullName(), item.getDescriptor().getKind(), item.getSourceLocator(), runCount);
            registry.indexByEventId(source);
            fi.add(source);

        } else {
            
            source = registry.getTemplateByEventId(item.getEventId());
            if (source == null) {

                source = new TemplateItem(item.getEventId(), item.getDescriptor().getFullName(), item.getDescriptor().getKind(), item.getSourceLocator(), runCount);
                registry.indexByEventId(source);

                if (item.getDescriptor().getKind() == ElementKinds.TEMPLATE_KIND) {
                    registry.getTemplate(item.getSourceLocator().getSystemId()).add(source);
                } else {
                    
                    ProfileItem parent = (ProfileItem)item.getParent();
                    if (parent.getKind() == ProfilingEvent.RUN_KIND) {
                        registry.getTemplate(key).add(source);
                    } else {
                        MutableTreeNode parentNode = registry.getTemplateByEventId(parent.getEventId());
                        if (parentNode == null) {
                            System.err.println("oops, parent is not in source tree yet??????? " + parent.getDescriptor().getFullName());
                            return null;
                        }
                        parentNode.add(source);
                    }
                    
                }
            }
            
        }
        
        return source;
    }
    
    public static long elapsedTime(ProfilingEvent enter, ProfilingEvent leave, int precision) {
        return elapsedTimeScaled(enter.getTimer(), leave.getTimer(), precision);
    }

    public static long elapsedTimeScaled(TimeStamp enter, TimeStamp leave, int precision) {
        if (precision == TimeFormat.MILLISECOND || precision == TimeFormat.MICROSECOND || precision == TimeFormat.NANOSECOND) {
            long seconds = leave.getSeconds() - enter.getSeconds();
            long fractions = leave.getFraction() - enter.getFraction();
            if (fractions > 0) {
                return seconds * (long)Math.pow(10, precision) + fractions;
            } else {
                long newFractions = (long)Math.pow(10, precision) + fractions;
                // one second less
                return (seconds - 1) * (long)Math.pow(10, precision) + newFractions;
            }
        }
        return leave.getSeconds() - enter.getSeconds();
    }
    
}
