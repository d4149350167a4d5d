/*
 * Declares the widget factory that property UIs use to build their SWT controls and JFace viewers,
 * plus the shared scrollbar step sizes. Every creation method takes a parent Composite and SWT
 * style bits and returns a control already attached to that parent. The nested FocusHandler is a
 * focus listener that implementations attach through addFocusHandler. When a control gains focus,
 * it finds the nearest ScrolledComposite ancestor and moves that composite's vertical origin just
 * far enough to bring the control fully into view.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Constants declared here are implicitly static and final, so implementations such as the flat
 * factory read them directly when configuring scrollbars.
 */
public interface IPropertyUIWidgetFactory {
	
	/////////////////////////////////////////////////////////////////////
	//                 PUBLIC CONSTANTS                                //
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * Scrollbar horizontal increment. 
	 */
	public static final int HBAR_INCREMENT= 10;

	/**
	 * Scrollbar horizontal page increment.
	 */
	public static final int HPAGE_INCREMENT= 40;
	
	/**
	 * Scrollbar vertical increment. 
	 */
	public static final int VBAR_INCREMENT= 10;

	/**
	 * Scrollbar vertical page increment.
	 */
	static public final int VPAGE_INCREMENT= 40;
	
	/////////////////////////////////////////////////////////////////////
	//                 PUBLIC METHODS                                  //
	/////////////////////////////////////////////////////////////////////
	
	public Button   createButton(Composite parent, String text,int style);	
	/**
	 * Variants without a text argument are expected to delegate with null text, as the flat
	 * implementation does.
	 */
	public Button   createButton(Composite parent, int style);	
	public Button   createToggleButton(Composite parent, String text, int style);
	public Composite createComposite(Composite parent, int style);
	public Label createLabel(Composite parent, String text, int style);
	public Label createLabel(Composite parent,int style);
	public Label createSeparator(Composite parent,int style);
	public Text createText(Composite parent, String value, int style);
	/**
	 * The content strings go unchanged to the PropertyUIWidgetTextContentAssist wrapped around the
	 * new Text.
	 */
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, 
										String value, int style, List contentStrings);		
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, 
										int style, List contentStrings);
	public Text createText(Composite parent, int style);
	public ScrolledComposite createScrolledComposite(Composite parent, int style);
	public Group createGroup(Composite parent, String text, int style);
	public Group createGroup(Composite parent, int style);
	/**
	 * Declared to return Composite rather than a combo type, so callers needing combo methods must
	 * cast or use createCCombo.
	 */
	public Composite createCombo(Composite parent, int style);
	public Combo createNormalCombo(Composite parent, int style);
	public CCombo createCCombo(Composite parent, int style);
	public org.eclipse.swt.widgets.List   createList(Composite parent, int style);	
	public Tree createTree (Composite parent, int style);
	public TreeViewer createTreeViewer (Composite parent, int style);
	/**
	 * The Tree and Table overloads wrap an existing widget instead of creating one, so no style
	 * bits apply.
	 */
	public TreeViewer createTreeViewer (Tree tree);
	public TableViewer createTableViewer (Composite parent, int style);
	public TableViewer createTableViewer (Table table);
	public Table createTable(Composite parent, int style);
	public CheckboxTreeViewer createCheckboxTreeViewer (Composite parent, int style);
	public CheckboxTreeViewer createCheckboxTreeViewer(Tree tree);
	/**
	 * The name is spelled createSashFrom, and implementations must match it exactly.
	 */
	public SashForm createSashFrom(Composite parent, int style);
	
	/**
	 * Style bits that implementations OR into the style of lists and viewers they create.
	 */
	public int getBorderStyle();
	/**
	 * Registers a FocusHandler on the control so the control scrolls into view when it gains
	 * keyboard focus.
	 */
	public void addFocusHandler(Control c);
	
	
	/////////////////////////////////////////////////////////////////////
	//                 INNER CLASSES                                   //
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * FocusHandler is used to scroll composite 
	 * so that widgets gaining keyboard focus are in view.
	 */
	class FocusHandler extends FocusAdapter  {
		/**
		 * Ensure the widget gaining focus is visible.
		 * @see FocusAdapter#focusGained
		 */
		public void focusGained(FocusEvent e) {
			// The source is the control that registered this handler through addFocusHandler.
			Control control = (Control) e.getSource();
			if (control == null)
				return;
			// Controls with no scrolling ancestor need no adjustment.
			ScrolledComposite scomp = getScrolledComposite(control);
			if (scomp == null)
				return;
			// Non-null here, because scomp was found by walking up from control, so getLocation's
			// walk is sure to reach it.
			Point controlOrigin = getLocation(scomp, control);

			Point scompOrigin = scomp.getOrigin();
			Rectangle area = scomp.getClientArea();
			// y is the control's bottom edge. With a client height of 100 and an origin y of 50, a
			// control at 140 with height 20 ends at 160 > 150, so the origin becomes 60. A control
			// at 30 is above the origin, so the origin becomes 30. Otherwise nothing moves.
			int y = controlOrigin.y + control.getBounds().height;
			if (y > scompOrigin.y + area.height)
				scomp.setOrigin(scompOrigin.x, y - area.height);
			else if (controlOrigin.y < scompOrigin.y)
				scomp.setOrigin(scompOrigin.x, controlOrigin.y);
		}

		/**
		 * Losing focus needs no action, and the method is written out only to show that
		 * explicitly.
		 */
		public void focusLost(FocusEvent e) {
		}
		
		/**
		 * Adds the control's location to that of each ancestor below scomp, then adds scomp's
		 * origin y. The result is a vertical position in the same space that getOrigin and
		 * setOrigin use. Returns null if scomp is null or is not an ancestor of the control.
		 */
		Point getLocation(ScrolledComposite scomp, Control control) {
			if (scomp == null)
				return null;
			Point p = control.getLocation();
			Composite parent;
			// scomp's own location is excluded because the loop stops when parent reaches it.
			for (parent= control.getParent(); (parent != scomp && parent != null); parent= parent.getParent()) {
				Point location = parent.getLocation();
				p.x += location.x;
				p.y += location.y;
			}
			// The walk ran off the top of the tree without meeting scomp.
			if (parent == null)
				return null;
			// Only y is shifted by the origin, because focusGained compares and scrolls vertically
			// only.
			p.y += scomp.getOrigin().y;
			return p;
		}
		
		ScrolledComposite getScrolledComposite(Control control) {
			// nearest ScrolledComposite among the control's ancestors
			for (Composite parent= control.getParent(); parent != null; parent= parent.getParent()) {
				if (parent instanceof ScrolledComposite)
					return (ScrolledComposite) parent;
			}
			// No ancestor scrolls, and focusGained then returns without changing anything.
			return null;
		}
	}	
}
