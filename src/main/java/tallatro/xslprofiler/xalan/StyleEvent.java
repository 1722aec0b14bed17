package tallatro.xslprofiler.xalan;

import tallatro.hirestime.TimeStamp;
import tallatro.xslprofiler.model.EventDescriptor;
import tallatro.xslprofiler.model.ProfileItem;

import javax.xml.transform.SourceLocator;

import org.apache.xalan.templates.ElemTemplateElement;

/**
 * An implementation of ProfileItem that can hold a reference to an ElemTemplateElement
 */
public class StyleEvent extends ProfileItem {
    protected ElemTemplateElement element = null;

    public StyleEvent(TimeStamp time, String id, int kind, ElemTemplateElement element) {
	super(time, id, kind);
	this.element = element;
    }
    
    public SourceLocator getSourceLocator() {
	return element;
    }

    /** 
	Create the event descriptor on demand and cache it
    */
    public EventDescriptor getDescriptor() {
	if (descriptor == null) {
	    descriptor = new ElementDescriptor(element);
	}
	return descriptor;
    }

}
