package com.ibm.propertygroup.ui.internal.utilities;

import org.eclipse.jface.internal.text.html.HTMLTextPresenter;
import org.eclipse.jface.text.AbstractHoverInformationControlManager;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows a fixed, HTML-rendered hover message for a single control.
 */
public class PropertyUIWidgetHoverManager extends AbstractHoverInformationControlManager {
	private Control uiControl_;
	private String message_;
	
	/**
	 * The maximum number of characters per row in the hover window
	 */
	private static final int MAX_CHARACTERS_PER_ROW = 70;
	/**
	 * The maximum number of rows in the hover window
	 */
	private static final int MAX_NUMBER_OF_ROW = 10;

/**
 * Constructor of PropertyUIWidgetHoverManager.
 * Defines the hover look and feel and its size constraints
 * 
 * @param target The control for which the hover is needed
 * @param message The text displayed in the hover window
 */
public PropertyUIWidgetHoverManager(Control target, String message) {
		super(new IInformationControlCreator() {
			public IInformationControl createInformationControl(Shell parent) {
				return new DefaultInformationControl(parent, new HTMLTextPresenter());
			}
		});
		uiControl_ = target;
		// The message is wrapped once, before install, so every hover shows the wrapped text. A
		// null message throws here.
		message_ = wrapMessage(new StringBuffer(message));		
		install(target);
		// Sizes are given in characters: 70 per row and 10 rows. They are enforced neither as a
		// minimum nor as a maximum.
		setSizeConstraints(MAX_CHARACTERS_PER_ROW,MAX_NUMBER_OF_ROW, false, false);
}
	protected void computeInformation(){
		if (uiControl_ != null){
			// The subject area keeps the control's width and height but is moved to the hover
			// point.
			Point p = getHoverEventLocation();
			Rectangle subjectArea = uiControl_.getBounds();
			subjectArea.x = p.x;
			subjectArea.y = p.y;
			// For Text controls, a negative vertical margin of half the control
			// height is used so the hover appears directly under the control.
			if (uiControl_ instanceof Text){
				setMargins(5,-(subjectArea.height/2));
			}
			setInformation(message_,subjectArea);
		}
	}
	/**
	 * Inserts spaces into the message so that no run of non-blank characters
	 * exceeds MAX_CHARACTERS_PER_ROW-2 characters, letting the hover window
	 * break long lines. The result is trimmed at both ends.
	 */
	private String wrapMessage(StringBuffer message){
		int characterCount = 0;
		// The length is re-read each pass, so inserted spaces are scanned too. Only a space or a
		// newline resets the count; tabs count as characters. Example: 80 letters become 68
		// letters, a space, then 12 letters.
		for (int i=0;i<message.length(); i++){
			if ((message.charAt(i) != ' ') && (message.charAt(i) != '\n')){
				characterCount++;
			}else{
				characterCount = 0;
			}
			if (characterCount > MAX_CHARACTERS_PER_ROW-2){
				message.insert(i,' ');
				characterCount = 0;
			}
		}
		return message.toString().trim();
	}
}
