package tallatro.xslprofiler.xalan;

import tallatro.hirestime.TimeSource;
import tallatro.xslprofiler.model.ElementKinds;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.SelectItem;

import java.util.List;
import java.util.Stack;

import javax.xml.transform.TransformerException;

import org.apache.xalan.templates.Constants;
import org.apache.xalan.templates.ElemTemplateElement;
import org.apache.xalan.trace.EndSelectionEvent;
import org.apache.xalan.trace.GenerateEvent;
import org.apache.xalan.trace.SelectionEvent;
import org.apache.xalan.trace.TraceListenerEx;
import org.apache.xalan.trace.TracerEvent;

/**
 * A listener that is registered with the TraceManager of the Xalan
 * transformer. It creates StyleEvents and SelectItems, and records
 * them in the events list.
 */
public class StyleTraceListener implements TraceListenerEx {
    private TimeSource timeSource;
    private List events;
    private int currentRun = 0;
    private Stack elementStack = new Stack();
    private Stack applyStack = new Stack();

    public StyleTraceListener(TimeSource timeSource, List events) {
	this.timeSource = timeSource;
	this.events = events;
    }

    /**
     * keep current run number
     */
    public void setCurrentRun(int currentRun) {
	this.currentRun = currentRun;
    }
    
       
    // ENTER_KIND marks the start of an element, LEAVE_KIND its end
    private void recordEvent(ElemTemplateElement element, int kind) {
	String id = ProfilingEvent.STYLE_PREFIX + element.getUid() + "_" + element.hashCode();
	events.add(new StyleEvent(timeSource.getTimeStamp(), id, kind, element));
    }

    /**
     * Record the start of the traced element and the end of the elements
     * that are left by it.
     */
    public void trace(TracerEvent ev) {
	ElemTemplateElement te = ev.m_styleNode;
	// Xalan gives xsl:sort no parent, so it would close the enclosing elements
	if (ev.m_styleNode.getLineNumber() == 0 || te.getXSLToken() == Constants.ELEMNAME_SORT) {
	    return;
	}
	// skip empty templates
	if (te.getXSLToken() == Constants.ELEMNAME_TEMPLATE) {
	    if (!te.hasChildNodes()) {// no need to record empty template
		return;
	    }
	}

	if (!elementStack.isEmpty()) {
	    ElemTemplateElement top = (ElemTemplateElement) elementStack.peek();
	    if (isAncestor(te, top)) { 
		elementStack.push(te);
		recordEvent(te, ProfilingEvent.ENTER_KIND);
	    } else {
		// nothing is closed while the top is an apply-templates,
		// call-template or apply-imports element
		if (top.getXSLToken() == Constants.ELEMNAME_APPLY_TEMPLATES ||
		    top.getXSLToken() == Constants.ELEMNAME_CALLTEMPLATE ||
		    top.getXSLToken() == Constants.ELEMNAME_APPLY_IMPORTS) {
		    
		    elementStack.push(te);
		    recordEvent(te, ProfilingEvent.ENTER_KIND);
		} else if (top.getXSLToken() == Constants.ELEMNAME_FOREACH && te == top) {
		    elementStack.push(te);
		    recordEvent(te, ProfilingEvent.ENTER_KIND);
		} else {
		    // we jumped out of the current tree top, so compensate
		    ElemTemplateElement current = null;
		    ElemTemplateElement popped = null;
		    do {
			popped = (ElemTemplateElement)elementStack.pop();
			recordEvent(popped, ProfilingEvent.LEAVE_KIND);
			if (!elementStack.isEmpty()) {
			    // get new current element
			    current = (ElemTemplateElement)elementStack.peek();
		    
			}
			// we reach the end of the current tree top and make this
			// one the tree top, or we find the current parent in the tree
		    } while (!elementStack.isEmpty()  && 
			     current != te.getParentNodeElem() &&
			     !((current.getXSLToken() == Constants.ELEMNAME_APPLY_TEMPLATES ||
				current.getXSLToken() == Constants.ELEMNAME_CALLTEMPLATE) &&
			       te.getXSLToken() == Constants.ELEMNAME_TEMPLATE) &&
			     !(popped.getXSLToken() == Constants.ELEMNAME_FOREACH && popped == te));
	    
		    // switch to next tree 
		    elementStack.push(te);
		    recordEvent(te, ProfilingEvent.ENTER_KIND);
		    return;
		}
	    }	
	} else {
	    elementStack.push(te);
	    recordEvent(te, ProfilingEvent.ENTER_KIND);
	}
    }

    public void selected(SelectionEvent ev)  throws TransformerException {
	ElemTemplateElement te = ev.m_styleNode;
	if (ev.m_styleNode.getLineNumber() == 0) {
	    return;
	}
	if (te.getXSLToken() == Constants.ELEMNAME_APPLY_TEMPLATES) {
	    applyStack.push(te);
	} 
	// record the selections of apply-templates and for-each
	if (te.getXSLToken() == Constants.ELEMNAME_APPLY_TEMPLATES || 
	    te.getXSLToken() == Constants.ELEMNAME_FOREACH) {
	    int kind = ElementKinds.APPLY_TEMPLATES_KIND;
	    if (te.getXSLToken() == Constants.ELEMNAME_FOREACH) {
		kind = ElementKinds.FOR_EACH_KIND;
	    }
	    String id = ProfilingEvent.STYLE_PREFIX + te.getUid() + "_" + te.hashCode();

	    events.add(new SelectItem(timeSource.getTimeStamp(), id, 
				      ProfilingEvent.SELECT_KIND, te, kind, ev.m_xpath.getPatternString()));
	}

    }

    public void selectEnd(EndSelectionEvent ev)  {
	if (((SelectionEvent)ev).m_styleNode.getLineNumber() == 0) {
	    return;
	}

	ElemTemplateElement te = ((SelectionEvent)ev).m_styleNode;
	if (te.getXSLToken() == Constants.ELEMNAME_APPLY_TEMPLATES) {
	    if (!applyStack.isEmpty()) {
		applyStack.pop(); // remove start from apply stack
		popUntil(te);
	    } else {
		System.err.println("oops! we have a select end for apply-templates but there was no enter before");
	    }
	    
	} 
    }

    // pop elements until we found end
    private void popUntil(ElemTemplateElement root) {
	ElemTemplateElement top = null;
	do {
	    top = (ElemTemplateElement) elementStack.pop();
	    recordEvent(top, ProfilingEvent.LEAVE_KIND);
	} while (top != root && !elementStack.isEmpty());
    }

    /**       
     * on element end, nothing to do
     */
    public void onElementEnd(ElemTemplateElement te) {}    

    public void generated(GenerateEvent ev) {}    

    /**
     * flush element stack at the end of each run 
     */
    public void flushStack() {
	while (!elementStack.isEmpty()) {
	    ElemTemplateElement type = (ElemTemplateElement)elementStack.pop(); 
	    recordEvent(type, ProfilingEvent.LEAVE_KIND);
	}
	
    }

    /**
     * return true if se2 is se1 or one of its ancestors
     */
    private boolean isAncestor(ElemTemplateElement se1, ElemTemplateElement se2) {
	while (true) {
	    if (se1 == se2) return true;
	    se1 = se1.getParentNodeElem();
	    if (se1 == null) break;
			    
	}
	return false;
    }

}
