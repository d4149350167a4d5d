/*
 * Attaches a JFace content assistant to an SWT text field, with proposals supplied by a
 * ContentAssistProcessor that holds a suggestion list. The constructor wires the processor,
 * assistant and handler, then applies the initial list. setSuggestions and addSuggestion turn the
 * handler on or off depending on whether there is anything to propose.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.ui.internal.contentassist.ContentAssistProcessor;

import java.util.List;

import org.eclipse.jface.contentassist.SubjectControlContentAssistant;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.contentassist.ContentAssistHandler;

public class PropertyUIWidgetTextContentAssist {

    private ContentAssistHandler contentAssistHandler;
    private ContentAssistProcessor processor_;
    private Text text_;
    
    /**
     * The handler must exist before setSuggestions runs at the end, because that call switches it
     * on or off. A zero activation delay shows auto-activated proposals without waiting.
     */
    public PropertyUIWidgetTextContentAssist(Text text, List suggestions) {
        
        this.text_=text;
        
        this.processor_ = new ContentAssistProcessor();
        SubjectControlContentAssistant contentAssistant = new SubjectControlContentAssistant();
        contentAssistant.setContentAssistProcessor(processor_,IDocument.DEFAULT_CONTENT_TYPE);
        contentAssistHandler = ContentAssistHandler.createHandlerForText(text_, contentAssistant);
        contentAssistant.enableAutoActivation(true);
        contentAssistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
        contentAssistant.setInformationControlCreator(new IInformationControlCreator() {
           public IInformationControl createInformationControl(Shell parent) {
              return (new DefaultInformationControl(parent));
           }
        });
        contentAssistant.setAutoActivationDelay(0);
        setSuggestions(suggestions);
    }

    public void setSuggestions(List suggestions) {
        // A null or empty list disables the handler. addSuggestion can later turn it back on, and
        // nothing else shown here turns it off again.
        contentAssistHandler.setEnabled((suggestions!=null && suggestions.size()>0));
        processor_.setSuggestions(suggestions);
    }

    public void addSuggestion(String suggestion) {
        // A null suggestion leaves the handler's state as it is but is still passed to the
        // processor.
        if (suggestion!=null){
            contentAssistHandler.setEnabled(true);
        }
        processor_.addSuggestion(suggestion);
    }
    
    public void sortSuggestions() {
        processor_.sortSuggestions();
    }

    public Text getTextField() {
        return text_;
    }
    
}
