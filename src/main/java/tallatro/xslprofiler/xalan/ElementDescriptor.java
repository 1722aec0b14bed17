/*
 * Describes one Xalan stylesheet element for profiler reports through a short node name, a numeric
 * kind and a tag-like text built from the element's attributes. The text is built on the first
 * getFullName call and cached in description, while getKind maps a few XSL tokens to small
 * integers and returns 0 for all others.
 */
package tallatro.xslprofiler.xalan;

import tallatro.xslprofiler.model.EventDescriptor;

import org.apache.xalan.templates.Constants;
import org.apache.xalan.templates.ElemApplyTemplates;
import org.apache.xalan.templates.ElemCallTemplate;
import org.apache.xalan.templates.ElemForEach;
import org.apache.xalan.templates.ElemTemplate;
import org.apache.xalan.templates.ElemTemplateElement;
import org.apache.xalan.templates.ElemValueOf;
import org.apache.xalan.templates.ElemVariable;
import org.apache.xalan.templates.KeyDeclaration;

public class ElementDescriptor implements EventDescriptor {
    private ElemTemplateElement element = null;
    /**
     * Stays null until the first getFullName call, then holds the text from buildDescription for
     * every later call.
     */
    private String description = null;

    public ElementDescriptor(ElemTemplateElement element) {
	this.element = element;
    }

    public String getName() {
	return element.getNodeName();
    }

    public String getFullName() {
	if (description == null) {
	    description = buildDescription();
	}
	return description;
    }

    public int getKind() {
	// Template gives 1, call-template 2, apply-templates 3, apply-imports 4, for-each 5, literal
	// result 6 and text literal 7; any other token, such as value-of or variable, falls through to
	// 0.
	switch (element.getXSLToken()) { 
	case Constants.ELEMNAME_TEMPLATE : 
	    return 1;
	
	case Constants.ELEMNAME_APPLY_IMPORTS: 
	    return 4;
	    
	    
	case Constants.ELEMNAME_CALLTEMPLATE: 
	    return 2;
	    
	case Constants.ELEMNAME_FOREACH: 
	    return 5; 

	case Constants.ELEMNAME_APPLY_TEMPLATES: 
	    return 3;

	case Constants.ELEMNAME_TEXTLITERALRESULT: 
	    return 7;

	case Constants.ELEMNAME_LITERALRESULT: 
	    return 6;

	}
	return 0;
    }

    // build textual representation for the event descriptor
    private String buildDescription() {
	switch (element.getXSLToken()) { 
	case Constants.ELEMNAME_TEMPLATE : 
	    ElemTemplate templateElement = (ElemTemplate) element;
	    String template = templateElement.getNodeName();
	    org.apache.xml.utils.QName mode = templateElement.getMode();
	    // The mode is appended before name or match, so a template with both prints the mode
	    // first.
	    if (mode != null) {
		template += " mode=" + '"' + templateElement.getMode() + '"';
	    }
	    // A name takes precedence over the match pattern, so the match appears only for unnamed
	    // templates.
	    if (templateElement.getName() != null) {
		return wrapTag(template + " name=" + '"' + templateElement.getName() + '"');
	    } else {
		return wrapTag(template + " match=" + '"' + templateElement.getMatch().getPatternString() + '"');
	    }
	    
	case Constants.ELEMNAME_VALUEOF: 
	    ElemValueOf valueofElement = (ElemValueOf) element;
	    String valueof = valueofElement.getNodeName();
	    if (valueofElement.getSelect() != null) {
		valueof += " select=" + '"' + valueofElement.getSelect().getPatternString() + '"';
	    }
	    return wrapTag(valueof);
	    
	    
	case Constants.ELEMNAME_CALLTEMPLATE: 
	    ElemCallTemplate calltemplateElement = (ElemCallTemplate) element;
	    String calltemplate = calltemplateElement.getNodeName();
	    return wrapTag(calltemplate + " name=" + '"' + calltemplateElement.getName() + '"');
	    
	case Constants.ELEMNAME_FOREACH:
	    ElemForEach foreachElement = (ElemForEach) element;
	    String foreach = foreachElement.getNodeName();
	    if (foreachElement.getSelect() != null) {
		// Only a placeholder is printed for the select expression of for-each and apply-templates,
		// while value-of and variable print the full pattern string.
		foreach += " select=" + '"' + "..." + '"';
	    }
	    return wrapTag(foreach); 
	    
	case Constants.ELEMNAME_APPLY_TEMPLATES: 
	    ElemApplyTemplates applytemplatesElement = (ElemApplyTemplates) element;
	    String applytemplates = applytemplatesElement.getNodeName();
	    if (applytemplatesElement.getSelect() != null) {
		applytemplates += " select=" + '"' + "..." + '"';
	    }
	    if (applytemplatesElement.getMode() != null) {
		applytemplates += " mode=" + '"' + applytemplatesElement.getMode() + '"';
	    }
	    return wrapTag(applytemplates);

	case Constants.ELEMNAME_TEXTLITERALRESULT: 
	    return wrapTag("text"); // maybe other information like "#text" or the literal string content 
	                            // is needed for literals

	case Constants.ELEMNAME_LITERALRESULT: 
	    // Literal result elements are written as plain tags without the xsl: prefix that wrapTag
	    // adds.
	    return "<" + element.getNodeName() + ">"; // other information needed

	case Constants.ELEMNAME_VARIABLE:
	    ElemVariable varElement = (ElemVariable) element;
	    String varName = varElement.getNodeName();
	    varName += " name=" + '"' + varElement.getName() + '"';
	    if (varElement.getSelect() != null) {
		varName += " select=" + '"' + varElement.getSelect().getPatternString() + '"';
	    }

	    return wrapTag(varName);
	    
	case Constants.ELEMNAME_KEY: 
	    KeyDeclaration kdElement = (KeyDeclaration) element;
	    String keyName = element.getNodeName();
	    keyName += " name=" + '"' + kdElement.getName() + '"';
	    // The key text lists name, match pattern and use expression in that order.
	    keyName += " match=" + '"' + kdElement.getMatch().getPatternString() + '"';
	    keyName += " use=" + '"' + kdElement.getUse() + '"';
	    return wrapTag(keyName);

	   	    
	}
	// Tokens without a case of their own, such as an if element, get only their node name inside
	// the xsl: wrapper.
	return wrapTag(element.getNodeName());
    }

    private String wrapTag(String tag) {
	// For example, "value-of select=\"a\"" becomes <xsl:value-of select="a">, an opening tag with
	// no closing slash.
	return "<xsl:" + tag + ">";
    }


}
