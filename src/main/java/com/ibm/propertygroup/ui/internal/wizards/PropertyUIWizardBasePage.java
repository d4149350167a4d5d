package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * <p>
 * This <code>WizardPage</code> is extended by pages such as
 * <code>PropertyUIWizardDynamicPage</code>. It abstracts
 * page to provide a createContents combining both
 * <code>ScrolledComposite</code> and overriden
 * <code>createContents</code>.
 * </p>
 * 
 * 
 */
public abstract class PropertyUIWizardBasePage extends WizardPage {

  /**
   * Saved for user by <code>PropertyUIWizardBasePage</code>.
   */
  protected ScrolledComposite mainScroller_;
  // boolean flag that effects when setVisible() is called
  // true => set focus on first enabled widget
  /**
   * Saved for user by <code>PropertyUIWizardBasePage</code>.
   */
  protected boolean FirstOpens_ = true;
  // used by class when valid to remember if a warning was issued
  /**
   * Saved for user of <code>PropertyUIWizardBasePage</code>.
   */
  protected boolean hasWarning_ = false;
  // used by class to indicate if user modified property value in this page
  /**
   * Saved for user of <code>PropertyUIWizardBasePage</code>.
   */
  protected boolean isModified_ = true;

  /**
   * Constructs a PropertyUIWizardBasePage.
   */
  public PropertyUIWizardBasePage(String pageName) {
    super(pageName);
  }

  /**
   * Creates the contents of the
   * <code>PropertyUIWizardBasePage</code>, and adds optional control
   * (s) created by overriding <code>createContents()</code>.
   * 
   * @param parent
   *            parent composite.
   *  
   */
  public void createControl(Composite parent) {
    IPropertyUIWidgetFactory widgetFactory =
        PropertyUIFactory.instance().getUIFactory();
    // Every page is wrapped in a scroller that scrolls both ways, so large property content stays
    // reachable.
    mainScroller_ =
        widgetFactory.createScrolledComposite(
            parent,
            SWT.H_SCROLL | SWT.V_SCROLL);
    GridLayout gridLayout = new GridLayout();
    mainScroller_.setLayout(gridLayout);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    mainScroller_.setLayoutData(gridData);

    // Subclass content is built inside the scroller, and the scroller's minimum size is then set
    // from it.
    Composite composite = createContents(widgetFactory, mainScroller_);
    mainScroller_.setExpandHorizontal(true);
    mainScroller_.setExpandVertical(true);
    if (composite != null) {
      // The preferred size is the minimum, so scrollbars appear once the page is smaller than
      // that size.
      Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      composite.setSize(p.x, p.y);
      mainScroller_.setMinSize(p);
      mainScroller_.setContent(composite);
    }
    // The scroller is the page control even when createContents returns null.
    setControl(mainScroller_);

  }

  /**
   * Creates the contents of the
   * <code>WizardPage</code>. Implemented by subclasses.
   * 
   * @param widgetFactory
   *            widget factory used to create the dialog's widgets.
   * @param parent
   *            parent composite.
   * @return control created in the
   *         <code>PropertyUIWizardDynamicPage</code>.
   *  
   */
  public abstract Composite createContents(
      IPropertyUIWidgetFactory widgetFactory,
      Composite parent);

  /**
   * Returns the
   * <code>PropertyUIWizardBasePage</code> first opens state.
   * 
   * @return
   *          <ul>
   *          <li>True: The pages are first opened</li>
   *          <li>False: The pages are not first opened.</li>
   *          </ul>
   *  
   */
  public boolean firstOpens() {
    return FirstOpens_;
  }

  /**
   * Sets the first opens state of the dialog page.
   * 
   * @param newValue
   *            specifies the first opens state of the dialog page.
   *  
   */
  public void firstOpens(boolean newValue) {
    // The flag is left unchanged before the control exists and while the page is hidden.
    Control cntrl = this.getControl();
    if (cntrl == null)
      return;
    //only update FirstOpens_ when this page is visible
    if (cntrl.isVisible())
      FirstOpens_ = newValue;
  }

  /**
   * Returns the modified state of this page.
   * 
   * @return Returns the modified state of this page.
   *  
   */
  public boolean isModified() {
    return isModified_;
  }

  /**
   * Sets the modified state of this page.
   * 
   * @param modified
   *            the modified state of the page.
   *  
   */
  public void isModified(boolean modified) {
    isModified_ = modified;
  }

  /**
   * Updates the minimum size of the parent scroller of this page.
   * 
   *  
   */
  public Point updateParentScroller(Point point) {
    // Recomputes the scroller minimum after content changes. A null point means the preferred size
    // is used, and null is returned when there is no composite content.
    Control cntrl = mainScroller_.getContent();
    Point p = null;
    if (cntrl != null && cntrl instanceof Composite) {
      Composite composite = (Composite) cntrl;
      p = point;
      if (p == null)
        p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      mainScroller_.setMinSize(p);
    }
    return p;

  }
}
/* End of PropertyUIWizardBasePage.java */
