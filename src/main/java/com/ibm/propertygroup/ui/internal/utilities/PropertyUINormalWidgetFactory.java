/*
 * Builds SWT and JFace widgets for property editors, each as a child of a given parent composite
 * with the caller's style bits. Most builders copy the parent's font onto the new widget. Input
 * widgets such as buttons, text fields, combos and lists are also registered with one focus
 * handler, which the factory creates on first use and shares across every control it registers.
 * Convenience overloads pass a null label or text to the full versions, which leaves the widget's
 * text unset.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

public class PropertyUINormalWidgetFactory  implements IPropertyUIWidgetFactory {
    /**
     * Created lazily by addFocusHandler and then reused, so all controls this factory registers
     * share one listener instance.
     */
    private FocusHandler focusHandler_ = null;

	public Button createButton(Composite composite, String label, int style) {
		Button button = new Button(composite, style);
		if (label != null) {
			button.setText(label);
		}
		// Copying the parent's font makes the widget match its container instead of using the
		// system default.
		button.setFont(composite.getFont());
		addFocusHandler(button);
		return button;
	}

	public Button createButton(Composite composite, int style) {
		return createButton(composite, null, style);
	}

	public Button createToggleButton(Composite composite, String label, int style) {
		// SWT.TOGGLE is ORed into the caller's style so the button stays pressed or released
		// between clicks.
		Button button = createButton(composite, label, style | SWT.TOGGLE);
		
		// A Cursor holds a native resource, so the dispose listener below frees it when the button
		// is disposed.
		final Cursor hand = new Cursor(button.getDisplay(), SWT.CURSOR_HAND);
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				hand.dispose();
			}
		});
		// The hand cursor is set on the first hover and then stays on the button.
		button.addListener(SWT.MouseHover, new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.MouseHover) {
					button.setCursor(hand);
				}
			}
		});
		// createButton already registered the handler, but addFocusHandler removes before adding,
		// so it stays registered once.
		addFocusHandler(button);
		return button;
	}
	
	public Composite createComposite(Composite composite, int style) {
		Composite result = new Composite(composite, style);
		result.setFont(composite.getFont());		
		return result;
	}

	public Label createLabel(Composite composite, String text, int style) {
		Label label = new Label(composite, style);
		if (text != null) {
			label.setText(text);
		}
		label.setFont(composite.getFont());
		return label;
	}

	public Label createLabel(Composite composite, int style) {
		return createLabel(composite, null, style);
	}

	public Label createSeparator(Composite composite, int style) {
		// No text is passed, so the separator carries only the SEPARATOR bit plus whatever style
		// bits the caller adds.
		return createLabel(composite, SWT.SEPARATOR | style);
	}

	public Text createText(Composite composite, String text, int style) {
		Text result = new Text(composite, style);
		if (text != null) {
			result.setText(text);
		}
		result.setFont(composite.getFont());
		addFocusHandler(result);	
		return result;
	}
	
	/**
	 * The text comes from createText, so it carries the parent's font and the shared focus
	 * handler; contentStrings is passed straight to the assist wrapper.
	 */
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite composite, String text, int style , List contentStrings){
		Text newText = createText(composite,text,style); 
		return new PropertyUIWidgetTextContentAssist(newText,contentStrings);
	}

	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite composite, int style , List contentStrings){
		// Starts the field with empty text rather than null, so setText is called.
		return createTextWithContentAssist(composite,"",style,contentStrings);
	}

	public Text createText(Composite composite, int style) {
		return createText(composite, null, style);
	}
	public ScrolledComposite createScrolledComposite(Composite parent, int style) {
		ScrolledComposite sc = new ScrolledComposite(parent, style);
		sc.setFont(parent.getFont());
		// A scroll bar is null when the style lacks H_SCROLL or V_SCROLL, so each bar is checked.
		ScrollBar hBar = sc.getHorizontalBar();
		if (hBar != null) {
			hBar.setIncrement(IPropertyUIWidgetFactory.HBAR_INCREMENT);
			hBar.setPageIncrement(IPropertyUIWidgetFactory.HPAGE_INCREMENT);
		}
		ScrollBar vBar = sc.getVerticalBar();
		if (vBar != null) {
			vBar.setIncrement(IPropertyUIWidgetFactory.VBAR_INCREMENT);
			vBar.setPageIncrement(IPropertyUIWidgetFactory.VPAGE_INCREMENT);
		}
		// With both expand flags on, content smaller than the visible area is stretched to fill
		// it.
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		return sc;
	}
	public Group createGroup(Composite composite, String label, int style) {
		Group result = new Group(composite, style);
		if (label != null) {
			result.setText(label);
		}	
		result.setFont(composite.getFont());
		return result;
	}
	
	public Group createGroup(Composite composite, int style) {
		return createGroup(composite, null, style);
	}

	/**
	 * Declared to return Composite although it always builds a Combo; createNormalCombo relies on
	 * that to cast.
	 */
	public Composite createCombo(Composite composite, int style) {
		Combo result = new Combo(composite, style);
		result.setFont(composite.getFont());
		addFocusHandler(result);	
		return result;
	}
	public Combo createNormalCombo(Composite composite, int style) {
		// The cast holds for this class's createCombo, which returns a Combo.
		return (Combo)createCombo(composite, style);
	}
	
	public CCombo createCCombo(Composite composite, int style) {
		// SWT.FLAT is always added, so callers get a flat CCombo even if their style omits it.
		CCombo result = new CCombo(composite, SWT.FLAT | style);
		result.setFont(composite.getFont());
		addFocusHandler(result);	
		return result;
	}
	
	public org.eclipse.swt.widgets.List createList(Composite composite, int style){
		org.eclipse.swt.widgets.List result = new org.eclipse.swt.widgets.List(composite, style);
		result.setFont(composite.getFont());		
		addFocusHandler(result);
		return result;	
	}
	
	/**
	 * Trees, tables and the viewers below are built without copying the font or adding the focus
	 * handler.
	 */
	public Tree createTree(Composite composite, int style) {
		Tree result = new Tree(composite, style);
		result.setFont(composite.getFont());
		return result;
	}	
	
	public TreeViewer createTreeViewer(Composite composite, int style) {
		TreeViewer result = new TreeViewer(composite, style);
		return result;
	}

	public TreeViewer createTreeViewer(Tree tree) {
		return new TreeViewer(tree);
	}
	
	public TableViewer createTableViewer(Composite composite, int style) {
		return new TableViewer(composite, style);
	}
	
	public TableViewer createTableViewer(Table table) {
		return new TableViewer(table);
	}
	
	public Table createTable(Composite composite, int style) {
		return new Table(composite, style);
	}
	
	/**
	 * Callers can OR this into a style argument to get a bordered widget.
	 */
	public int getBorderStyle() {
		return SWT.BORDER;
	}
	
	/**
	 * Removing before adding keeps the shared handler attached once per control, even when a
	 * control passes through several factory methods, as toggle buttons do.
	 */
	public void addFocusHandler(Control control){
		if (focusHandler_ == null)
			focusHandler_ = new FocusHandler();
		
		control.removeFocusListener(focusHandler_);
		control.addFocusListener(focusHandler_);
	}

	public CheckboxTreeViewer createCheckboxTreeViewer(Composite composite, int style) {
		return new CheckboxTreeViewer(composite, style);
	}
	public CheckboxTreeViewer createCheckboxTreeViewer(Tree tree) {
		return new CheckboxTreeViewer(tree);
	}
	
	public SashForm createSashFrom(Composite composite, int style) {
	    SashForm result = new SashForm(composite, style);
	    result.setFont(composite.getFont());		
	    return result;
	}

}
