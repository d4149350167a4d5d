/*
 * Implements the widget factory on top of the Eclipse Forms FormToolkit, so the widgets it creates
 * use the toolkit's flat look and colours. Focusable controls, including buttons, text fields,
 * combos and lists, get one shared FocusHandler, which scrolls them into view inside a
 * ScrolledComposite. Composites, groups and sash forms are registered with paintBordersFor so the
 * toolkit draws borders for their children. Widgets the toolkit has no method for are constructed
 * directly and then coloured or adapted by hand.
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Inherits FormToolkit's createButton, createLabel, createText and similar methods, and the
 * same-signature methods here override them to add focus handling.
 */
public class PropertyUIFlatWidgetFactory
	extends FormToolkit
	implements IPropertyUIWidgetFactory
{
	
	/**
	 * Handler for focus based events.
	 * @see FocusHandler
	 */
	private FocusHandler focusHandler_ = null;
	
	/**
	 * PropertyUIFlatWidgetFactory constructor.
	 */
	public PropertyUIFlatWidgetFactory() {
		// Display.getCurrent() returns null off the UI thread, so the factory must be constructed
		// on the UI thread.
		super(Display.getCurrent());
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createButton(Composite, String, int)
	 */	
	public Button  createButton(Composite parent, String text,int style)
	{
		// super is used because this class overrides createButton with the same signature, and
		// calling it without super would recurse.
		Button button = super.createButton(parent, text, style);

		addFocusHandler(button);
		return button;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createButton(Composite, int)
	 */	
	public Button  createButton(Composite parent,int style)
	{
		// A null text creates a button with no label.
		return createButton(parent, null, style);
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createToggleButton(Composite, String, int)
	 */	
	public Button  createToggleButton(Composite parent, String text, int style)
	{
		// The button returned here already has the focus handler, so the second registration below
		// has no extra effect, because addFocusHandler removes the listener before adding it.
		Button button = createButton(parent, text, style | SWT.TOGGLE  );
		
		// The cursor is owned by this button and freed by the dispose listener, so each toggle
		// button allocates and releases its own.
		final Cursor hand= new Cursor(button.getDisplay(), SWT.CURSOR_HAND);
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				hand.dispose();
			}
		});
		// The hand cursor is set on the first hover and stays on the button afterwards.
		button.addListener(SWT.MouseHover, new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.MouseHover)
					button.setCursor(hand);
			}
		});
			
		addFocusHandler(button);
		return button;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createComposite(Composite, int)
	 */	
	public Composite createComposite(Composite parent, int style)
	{
		Composite composite = super.createComposite(parent, style);
		// Registers the composite so the toolkit paints borders around its children that ask for
		// them.
		this.paintBordersFor(composite);
		return composite;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createLabel(Composite, String, int)
	 */	
	public Label createLabel(Composite parent, String text, int style)
	{
		// Labels cannot take focus, so they get no focus handler.
		Label label = super.createLabel(parent, text, style);
		return label;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createLabel(Composite, int)
	 */	
	public Label createLabel(Composite parent,int style)
	{
		return createLabel(parent, null, style);
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createSeparator(Composite, int)
	 */	
	public Label createSeparator(Composite parent,int style)
	{
		Label label = super.createSeparator(parent, style);
		return label;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createText(Composite, String, int)
	 */	
	public Text createText(Composite parent, String value, int style)
	{
		// Every text field, including those wrapped for content assist, is given the
		// scroll-into-view focus handler.
		Text text = super.createText(parent, value, style);
		addFocusHandler(text);
		return text;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createTextWithContentAssist(Composite, String, int, List)
	 */	
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(
			Composite parent, 
			String value,
			int style,
			List contentStrings)
	{
		// Creating the text through createText means it already has the focus handler before it is
		// wrapped.
		Text text = createText(parent, value, style);
		return new PropertyUIWidgetTextContentAssist(text, contentStrings);
	}
		
	/**
	 * @see IPropertyUIWidgetFactory#createTextWithContentAssist(Composite, int, List)
	 */	
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(
			Composite parent, 
			int style,
			List contentStrings)
	{
		// An empty string is passed as the initial value, whereas createText(parent, style) passes
		// null.
		return createTextWithContentAssist(parent, "", style, contentStrings);
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createText(Composite, int)
	 */	
	public Text createText(Composite parent,int style)
	{
		return createText(parent, null, style);
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createScrolledComposite(Composite, int)
	 */	
	public ScrolledComposite createScrolledComposite(Composite parent,int style)
	{
		// FormToolkit's adapt is called after direct construction, because adapt applies the
		// toolkit's colours.
		ScrolledComposite composite = new ScrolledComposite(parent, style);
		this.adapt(composite);
		
		ScrollBar hbar= composite.getHorizontalBar();
		// A scrollbar is null when the style lacks H_SCROLL or V_SCROLL, so each bar is set up
		// only if it exists.
		if (hbar != null)
		{
			hbar.setIncrement(IPropertyUIWidgetFactory.HBAR_INCREMENT);
			hbar.setPageIncrement(IPropertyUIWidgetFactory.HPAGE_INCREMENT);
		}
		ScrollBar vbar= composite.getVerticalBar();
		if (vbar != null)
		{
			vbar.setIncrement(IPropertyUIWidgetFactory.VBAR_INCREMENT);
			vbar.setPageIncrement(IPropertyUIWidgetFactory.VPAGE_INCREMENT);
		}
		// Both expand flags are set so the scrolled content grows to fill the visible area.
		composite.setExpandHorizontal(true);
		composite.setExpandVertical(true);
		this.paintBordersFor(composite);
		return composite;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createGroup(Composite, String, int)
	 */	
	public Group createGroup(Composite parent, String text, int style)
	{
		// SHADOW_NONE is always OR'd into the caller's style to suppress the etched frame. The
		// group then takes the toolkit's colours.
		Group group = new Group(parent, SWT.SHADOW_NONE | style);
		if (text != null)
			group.setText(text);
			
		group.setBackground(this.getColors().getBackground());
		group.setForeground(this.getColors().getForeground());
		this.paintBordersFor(group);
		
		return group;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createGroup(Composite, int)
	 */	
	public Group createGroup(Composite parent,int style)
	{
		return createGroup(parent, null, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createCombo(Composite, int)
	 */	
	public Composite createCombo(Composite parent, int style)
	{
		// SWT.FLAT is forced into the style. The background is copied from the parent rather than
		// the toolkit, so the combo matches whatever the parent uses.
		CCombo combo = new CCombo(parent, SWT.FLAT | style);
		addFocusHandler(combo);
	
		combo.setBackground(parent.getBackground());
		
		return combo;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createNormalCombo(Composite, int)
	 */	
	public Combo createNormalCombo(Composite parent, int style)
	{
		Combo combo = new Combo (parent, style);
		addFocusHandler(combo);
		
		return combo;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createCCombo(Composite, int)
	 */	
	public CCombo createCCombo(Composite parent, int style)
	{
		// The cast holds because createCombo in this class always creates a CCombo.
		return (CCombo) createCombo(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createList(Composite, int)
	 */	
	public org.eclipse.swt.widgets.List   createList(Composite parent, int style)
	{
		// getBorderStyle returns 0 here, so the OR leaves the caller's style unchanged.
		org.eclipse.swt.widgets.List  list = new org.eclipse.swt.widgets.List (parent, getBorderStyle() | style);
		addFocusHandler(list);
		return list;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createTree(Composite, int)
	 */	
	public Tree createTree (Composite parent, int style)
	{
		Tree tree = super.createTree(parent, style);
		return tree;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createTreeViewer(Composite, int)
	 */	
	public TreeViewer createTreeViewer (Composite parent, int style)
	{
		// Unlike the Tree overload, this builds the viewer's own tree, with the border style bits
		// added.
		TreeViewer treeViewer = new TreeViewer (parent, getBorderStyle() | style);
		return treeViewer;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTreeViewer(Tree)
	 */	
	public TreeViewer createTreeViewer (Tree tree)
	{
		TreeViewer treeViewer = new TreeViewer (tree);
		return treeViewer;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createTableViewer(Composite, int)
	 */
	public TableViewer createTableViewer(Composite parent, int style) {
		TableViewer tableViewer =
			new TableViewer(parent, getBorderStyle() | style);
		return tableViewer;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTableViewer(Table)
	 */
	public TableViewer createTableViewer(Table table) {
		TableViewer tableViewer = new TableViewer(table);
		return tableViewer;
	}
	

	/**
	 * @see IPropertyUIWidgetFactory#getBorderStyle()
	 */
	public int getBorderStyle() {
		// The flat look uses no border style bits, so every caller that ORs this value gets the
		// caller's style unchanged.
		return 0;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#addFocusHandler(Control)
	 */
	public void addFocusHandler(Control c) {
		// One handler is created on first use and shared by every control. That works because
		// FocusHandler keeps no per-control state.
		if (focusHandler_ == null)
			focusHandler_ = new FocusHandler();
		// Removing first means repeated calls for the same control leave a single registration, so
		// focusGained does not run twice.
		c.removeFocusListener(focusHandler_);
		c.addFocusListener(focusHandler_);
	}	
		
	/**
	 * @see IPropertyUIWidgetFactory#createCheckboxTreeViewer(Composite, int)
	 */	
	public CheckboxTreeViewer createCheckboxTreeViewer (Composite parent, int style)
	{
		CheckboxTreeViewer checkboxTreeViewer = new CheckboxTreeViewer (parent, getBorderStyle() | style);
		return checkboxTreeViewer;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createCheckboxTreeViewer(Tree)
	 */	
	public CheckboxTreeViewer createCheckboxTreeViewer (Tree tree)
	{
		CheckboxTreeViewer checkboxTreeViewer = new CheckboxTreeViewer (tree);
		return checkboxTreeViewer;
	}
	
	/**
	 * @see IPropertyUIWidgetFactory#createSashFrom(Composite, int)
	 */
	public SashForm createSashFrom(Composite parent, int style) {
		SashForm form= new SashForm(parent, style);
		// The font is copied from the parent, while the colours come from the toolkit.
		form.setFont(parent.getFont());
		form.setBackground(this.getColors().getBackground());
		form.setForeground(this.getColors().getForeground());
		this.paintBordersFor(form);
		return form;
	}
}
