/*
 * Supplies completion proposals to a text field or a text viewer from a list of suggestion
 * strings, proposing each suggestion that begins with the text typed so far, ignoring case. Both
 * public entry points take the document text from its start up to the caret and pass it to one
 * shared matcher, so the whole prefix is compared, not just the last word. A suggestion list must
 * be present, through setSuggestions or addSuggestion, before proposals are requested. No context
 * information is offered.
 */
package com.ibm.propertygroup.ui.internal.contentassist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.contentassist.IContentAssistSubjectControl;
import org.eclipse.jface.contentassist.ISubjectControlContentAssistProcessor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.SWT;

public class ContentAssistProcessor
				implements IContentAssistProcessor, ISubjectControlContentAssistProcessor {
	
	private String fErrorMessage;
	/**
	 * Holds the very list passed to setSuggestions, so sorting reorders the caller's list.
	 */
	List suggestions_ = null;
		
	public ICompletionProposal[] computeCompletionProposals(IContentAssistSubjectControl contentAssistSubject, int documentOffset) {
		String expression = "";
		try {
			expression = contentAssistSubject.getDocument().get(0,documentOffset);
		} catch (BadLocationException bl) {}
		return computeCompletionProposals(expression, documentOffset);
	}
	
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		String expression = "";
		try {
			expression = viewer.getDocument().get(0,documentOffset);
		} catch (BadLocationException bl) {}
		return computeCompletionProposals(expression, documentOffset);
	}
	
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) {
		return new IContextInformation[0];
	}
	
	public char[] getCompletionProposalAutoActivationCharacters() {
		// 95 printable ASCII codes 32..126 fill slots 0..94; slot 95 holds backspace.
		char[] activationCharacters= new char[96]; // all printable characters plus backspace
		for (int code= 32; code <= 126; code++) {
			activationCharacters[code - 32]= (char) code;
		}
		activationCharacters[95]= SWT.BS;
		return activationCharacters;
	}
	
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}
	
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
	
	public String getErrorMessage() {
		return fErrorMessage;
	}
	
	public IContextInformation[] computeContextInformation(
			IContentAssistSubjectControl contentAssistSubject, int documentOffset) {
		return null;
	}

	/*
	 * Returns the completion proposals based on the specified expression.
	 */
	private ICompletionProposal[] computeCompletionProposals(String expression, int documentOffset) {
		// Keeps suggestions that start with the expression, ignoring case, and are longer than it;
		// with ja typed, Java and javax qualify while JA does not.
		List proposals= new ArrayList();
		Iterator suggestIter = suggestions_.iterator();
		while (suggestIter.hasNext()) {
			String suggestion = (String)suggestIter.next();
			if (suggestion.toLowerCase().startsWith(expression.toLowerCase()) && suggestion.length() != expression.length()) {
				// Replaces the text from offset 0 up to the caret with the suggestion and puts the
				// caret after it, so ja becomes Java, case included.
				proposals.add(new CompletionProposal(suggestion, 0, documentOffset, suggestion.length()));
			}
		}
		return (ICompletionProposal[])proposals.toArray(new CompletionProposal[0]);
	}
	
	/**
	 * Replace the suggestion list and sort it.
	 * @param list
	 */
	public void setSuggestions(List list) {
		suggestions_ = list;
		sortSuggestions();
	}
	
	/**
	 * Add suggestion to list. Will create a new one if list is null. Will not sort.
	 * @param suggestion
	 */
	public void addSuggestion(String suggestion) {
		// Null suggestions are ignored, and nothing is sorted here, so call sortSuggestions after
		// adding.
		if (null != suggestion) {
			if (suggestions_ == null) {
				suggestions_ = new ArrayList();
			}
			suggestions_.add(suggestion);
		}
	}
	
	/**
	 * Sort suggestions so that content assist appears in alphabetical order.
	 */
	public void sortSuggestions() {
		if (suggestions_ != null) {
			// Natural String order is case-sensitive: Zeta sorts before alpha.
			Collections.sort(suggestions_);
		}
	}
	
}
