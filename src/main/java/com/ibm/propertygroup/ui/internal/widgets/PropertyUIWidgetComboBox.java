/*
 * Builds a labelled combo box for one property and keeps it in step with the property's value. The
 * combo shows display strings from mnemonics_, while the property holds the entries of values_ at
 * the same index; getMnemonicsValue and getPropertyValue convert between them. createControl
 * builds the label, the combo and any filler, then initDefaultValue fills the items and picks the
 * starting text. After that, handleEvent pushes user edits into the property and update pulls
 * property changes back into the widget, with the Modify listener detached around each
 * programmatic text change so those changes are not taken as user edits.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class PropertyUIWidgetComboBox  extends PropertyUIWidgetProperty implements PaintListener
{
	/**
	 * Label showing the property name; for an editable required property it also gets this object
	 * as paint listener so paintControl can draw the required star.
	 */
	Label Label_;
	/**
	 * Typed as Composite because the factory may return either a Combo or a CCombo, so every
	 * access first tests the runtime type.
	 */
	Composite Combo_;
	/**
	 * Grid columns this row should span; values above 1 add a filler covering the extra
	 * ColumnNo_-1 cells.
	 */
	int ColumnNo_ = 1;
	/**
	 * Paired with values_ by index; when either list is null or has no entry for a value, that
	 * value maps to itself.
	 */
	ArrayList mnemonics_;  //display texts shown in the combo box
	ArrayList values_;   //property values matching the display texts by index
  /**
   * PropertyUIWidgetComboBox default constructor
   */
	public PropertyUIWidgetComboBox(IProperty property, IPropertyUIWidgetFactory factory)
	{
		super(property, factory);
	}

	/**
	 * Same as the default constructor, but also sets how many grid columns the row spans.
	 */
	public PropertyUIWidgetComboBox(IProperty property, IPropertyUIWidgetFactory factory, int columnNo)
	{
		super(property, factory);
		ColumnNo_ = columnNo;
	}

	/**
	 * Create the composite control.
	 * 
	 * @param parent:
	 *            container for the control to be created in.
	 */
	public void createControl(Composite parent)
	{
		// Create and set the label for the combo box------------------
		Label_ = factory_.createLabel(parent, getWidgetLabel(false), SWT.WRAP);
		// Only the label is indented; the combo keeps its own GridData.
		GridData gd = new GridData();
		if(widgetIndent_>0) gd.horizontalIndent = widgetIndent_;
		Label_.setLayoutData(gd);

		// Read-only unless the valid values may be edited. This style is used only when
		// widgetStyle_ is -1; any other widgetStyle_ replaces it whole, READ_ONLY included.
		int style = SWT.READ_ONLY;
		if (isValidValuesEditable())
		{
			style = SWT.NONE;
			if (isRequired())
			{
				// leave room in the label for the required marker
				this.Label_.addPaintListener(this);
				GC gc = new GC(this.Label_);
				// Width hint is the label text width plus the width of "*", leaving room for the
				// star that paintControl draws.
				gd.widthHint = gc.stringExtent(Label_.getText()).x + gc.stringExtent("*").x;
				gc.dispose();
			}
		}
		
    // Create the combo box
		if(widgetStyle_==-1)	    	
			Combo_ = factory_.createCombo(parent, factory_.getBorderStyle()|style);
		else
			Combo_ = factory_.createCombo(parent, widgetStyle_);
		addHoverManager(Combo_,property_.getDescription());
		Combo_.setLayout(new GridLayout());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		Combo_.setLayoutData(gd);

    // if requested, add filler columns
		if(ColumnNo_>1)
		{
      // addFillers gets the count beyond the combo's own cell, e.g. ColumnNo_ 3 gives 2.
      addFillers(parent, ColumnNo_-1);
		}

		// Needs Combo_ to exist; it fills the items, sets the text and attaches the Modify
		// listener.
		initDefaultValue();
		if(isReadOnly() || !isEnabled()) 
			setEnabled(false);
	}

	/**
	 * Picks the starting text in this order: current value, then default value, then, for a
	 * read-only combo, the first item. A read-only combo accepts a value only if its display text
	 * is already an item. Only the default and first-item branches store a value with setValue,
	 * because the current value is already held. Every exit path re-adds the Modify listener.
	 */
	public void initDefaultValue()
	{
    // Detached first so the item reload and setText calls below do not reach handleEvent.
    Combo_.removeListener(SWT.Modify, this);
    // Populate the pull down choices
    populateValues();
    // Default value of the property
    Object defaultValue = getDefaultValue();
    // Set default choice for the combo box property initialized
    // according to the current value or defaultValue or first pull down item
    Object value = getValue();
    String widgetDefaultValue = null;
    // Set default choice
    if (this.Combo_ instanceof Combo)
    {
    	Combo combo = (Combo)Combo_;

      if (value != null)
      {
				widgetDefaultValue = this.getMnemonicsValue(value).toString();
      	if(widgetDefaultValue != null)
      	{
					if (this.isValidValuesEditable())
					{
						combo.setText(widgetDefaultValue);
						Combo_.addListener(SWT.Modify, this);
						return;
					}
					else if (combo.indexOf(widgetDefaultValue)!=-1)
					{
						combo.setText(widgetDefaultValue);
				    Combo_.addListener(SWT.Modify, this);
						return;	
					}
      	}
      }
      // Otherwise fall back to the default value
      if (defaultValue != null)
      {
				widgetDefaultValue = this.getMnemonicsValue(defaultValue).toString();
      	if(widgetDefaultValue != null)
      	{
					if (this.isValidValuesEditable())
					{
						combo.setText(widgetDefaultValue);
						setValue(defaultValue);
				    Combo_.addListener(SWT.Modify, this);
						return;
					}
					else if (combo.indexOf(widgetDefaultValue)!=-1)
					{
						combo.setText(widgetDefaultValue);
						setValue(defaultValue);
				    Combo_.addListener(SWT.Modify, this);
						return;	
					}
      	}
      }
      // a read-only combo box shows the first item
			if (!this.isValidValuesEditable())
			{
        // With no items the text stays empty and no value is stored.
        if(combo.getItemCount() > 0)
        {
          widgetDefaultValue = combo.getItem(0);
          combo.setText(widgetDefaultValue);
          // Maps the item text back to its property value, e.g. mnemonics ["Yes","No"] with values
          // ["Y","N"] stores "Y" for item "Yes".
          setValue(this.getPropertyValue(widgetDefaultValue));
        }
		    Combo_.addListener(SWT.Modify, this);
				return;		
			}
    } else if (this.Combo_ instanceof CCombo)
    {
    	// Same selection order as the Combo branch, applied to a CCombo.
    	CCombo combo = (CCombo)Combo_;

      if (value != null)
      {
				widgetDefaultValue = this.getMnemonicsValue(value).toString();
      	if(widgetDefaultValue != null)
      	{
					if (this.isValidValuesEditable())
					{
						combo.setText(widgetDefaultValue);
				    Combo_.addListener(SWT.Modify, this);
						return;
					}
					else if (combo.indexOf(widgetDefaultValue)!=-1)
					{
						combo.setText(widgetDefaultValue);		
				    Combo_.addListener(SWT.Modify, this);
						return;
					}
      	}
      }
      // Otherwise fall back to the default value
      if (defaultValue != null)
      {
				widgetDefaultValue = this.getMnemonicsValue(defaultValue).toString();
      	if(widgetDefaultValue != null)
      	{
					if (this.isValidValuesEditable())
					{
					    combo.setText(widgetDefaultValue);
						setValue(defaultValue);
				    Combo_.addListener(SWT.Modify, this);
						return;
					}
					else if (combo.indexOf(widgetDefaultValue)!=-1)
					{
						combo.setText(widgetDefaultValue);		
						setValue(defaultValue);
				    Combo_.addListener(SWT.Modify, this);
						return;
					}
      	}  	
      }
      // a read-only combo box shows the first item
			if (!this.isValidValuesEditable())
			{
        if(combo.getItemCount() > 0)
        {
          widgetDefaultValue = combo.getItem(0);
          combo.setText(widgetDefaultValue);
          setValue(this.getPropertyValue(widgetDefaultValue));
        }
		    Combo_.addListener(SWT.Modify, this);
				return;	
			}
    }
    Combo_.addListener(SWT.Modify, this);
	}

	/**
	 * Returns the shown display text, not the mapped property value; null when Combo_ is neither
	 * type.
	 */
	public String getWidgetValue()
	{
		if(Combo_ instanceof Combo)
			return((Combo)Combo_).getText();
		else if(Combo_ instanceof CCombo)
			return((CCombo)Combo_).getText();
		else
			return(null);
	}

	/**
	 * Writes the display text directly, with no mapping through mnemonics_.
	 */
	public void setWidgetValue(String newValue)
	{
		if(Combo_ instanceof Combo)
			((Combo)Combo_).setText(newValue);
		else if(Combo_ instanceof CCombo)
			((CCombo)Combo_).setText(newValue);
	}

	public void update()
	{
		this.update(0);
	}
	/**
	 * Code 0 refreshes the text from the value, codes 1 and 2 re-evaluate the enabled state, and
	 * code 3 reloads the items and the starting text; any other code does nothing.
	 */
	public void update(int propertyChangeType)
	{
		switch(propertyChangeType)
		{
	    	case 0:
	    	{
	    		// Returns early when the widget already shows the value's display text, compared
	    		// ignoring case.
	    		if (this.isValueSyn())
	    			return;
					
					Object val = this.getMnemonicsValue(this.getValue());
					String newValue = null;
					if(val!=null) newValue = val.toString();
					
					Combo_.removeListener(SWT.Modify, this);
					if(newValue != null)
					{
						if(Combo_ instanceof Combo)
						{
							Combo combo = ((Combo)Combo_);
							// A value missing from the list is added as an item before setText, so
							// that it can be shown.
							if(combo.indexOf(newValue)==-1) combo.add(newValue);
							combo.setText(newValue);
						}
						else if(Combo_ instanceof CCombo)
						{
							CCombo combo = ((CCombo)Combo_);
							if(combo.indexOf(newValue)==-1) combo.add(newValue);
							combo.setText(newValue);
						}
					}
					else
					{
						// With no value, the selection is dropped; only an editable combo also has
						// its text blanked.
						if(Combo_ instanceof Combo)
						{
							((Combo)Combo_).clearSelection();
							if(this.isValidValuesEditable())
								((Combo)Combo_).setText("");
						}
						else if(Combo_ instanceof CCombo)
						{
							((CCombo)Combo_).clearSelection();
							if(this.isValidValuesEditable())
								((CCombo)Combo_).setText("");
						}
					}
					Combo_.addListener(SWT.Modify, this);
					break;
	    	}
	    	case 1:
	    	case 2:
	    	{
					if(isReadOnly() || !isEnabled())
					{
				 		setEnabled(false);
					}
					else
					{
						setEnabled(true);
					}
					break;
	    	}
	    	case 3:
	    	{
					this.initDefaultValue();
	    		break;
	    	}									
	    }
	}

	/**
	 * Callers get a Composite and must cast it to Combo or CCombo themselves.
	 */
	public Composite getComboBox()
	{
		return(Combo_);
	}

	public void setColumnNo(int newValue)
	{
		ColumnNo_ = newValue;
	}
	/**
	 * Controls are listed in the order they were created: label, combo, then filler if present.
	 */
	public Control[] getUIControls() 
	{
    if(this.filler_!=null)
			return(new Control[]{Label_, Combo_, filler_});
		else
			return(new Control[]{Label_, Combo_});
	}
	public Control getDefaultFocusControl()
	{
		return(Combo_);
	}

	/**
	 * In an editable combo, a null or empty string is stored as null, so clearing the text unsets
	 * the property; a read-only combo passes the string through unchanged.
	 */
	public void setValue(String newValue)
	{
		if (this.isValidValuesEditable() && (newValue==null || newValue.length()<1))
			super.setValue(null);
		else
			super.setValue(newValue);
	}
  /* Handle modify event for the combo box */
	public void handleEvent(Event event)
	{
			// Maps the shown text back through mnemonics_ before comparing it with the stored
			// value.
			Object newValue = getPropertyValue(getWidgetValue());
			Object oldValue = this.getValue();
			// An unchanged value is still set and fired when status_ is ERROR, so that state gets
			// re-evaluated.
			if (newValue.equals(oldValue) && this.status_!=IStatus.ERROR) return;
   
   		// Stores the new value first, then notifies listeners with the old and new values.
   		this.setValue(newValue);
  		eventSender_.firePropertyUIChange(oldValue,newValue);
	}
	
	/**
	 * Must be set before createControl, or be followed by update(3), for the items to show display
	 * texts.
	 */
	public void setMnemonics(ArrayList newList)
	{
		mnemonics_ = newList;
	}
	public void setPropertyValues(ArrayList newValues)
	{
		values_ = newValues;
	}	
	/**
	 * Replaces every item with the display text of each valid value, keeping the order of
	 * getValidValues.
	 */
	private void populateValues()
	{
	    if(this.Combo_ instanceof Combo)
	    {
			((Combo)Combo_).removeAll();
        }
        else if(this.Combo_ instanceof CCombo)
        {
            ((CCombo)Combo_).removeAll();
        }
	    Object[] items = getValidValues();
		String[] popItems = new String[items.length];
	    Object value;
        for (int i=0; i<items.length; i++)
        {
	    	value = this.getMnemonicsValue(items[i]);
	    	if(value != null) popItems[i] = value.toString();
        }

		if(Combo_ instanceof Combo)
		{
			((Combo)Combo_).setItems(popItems);
		}
		else if(Combo_ instanceof CCombo)
		{
			((CCombo)Combo_).setItems(popItems);
		}
	}
	/**
	 * Maps a property value to its display text by finding the value's index in values_ and
	 * returning the mnemonic at that index, e.g. values ["Y","N"] with mnemonics ["Yes","No"]
	 * turns "N" into "No", while "X" is returned unchanged.
	 */
	private Object getMnemonicsValue(Object value)
	{
		int index=-1;
		if (values_!=null)
			index=values_.indexOf(value);
		if (mnemonics_ != null && index!=-1 && index<mnemonics_.size())
			return mnemonics_.get(index);
		else
			return value;
	}
	/**
	 * The reverse lookup, matching text against mnemonics_ with equals, so "yes" does not match
	 * "Yes".
	 */
	private Object getPropertyValue(String value)
	{
		int index=-1;
		if (mnemonics_!=null)
			index=mnemonics_.indexOf(value);
		if (values_ != null && index!=-1 && index<values_.size())
			return values_.get(index);
		else
			return value;
	}
    /**
     * True when the widget text equals the value's display text ignoring case, or when there is no
     * value and the text is empty.
     */
    boolean isValueSyn()
    {
        Object val = this.getMnemonicsValue(this.getValue());
        String propertyValue = null;
        if(val != null) propertyValue = val.toString();
        String widgetValue = this.getWidgetValue();
        if (propertyValue==null && widgetValue==null)
            return true;
        else if (widgetValue.length()<1 && propertyValue==null)
            return true;
        else if ((propertyValue!=null && propertyValue.equalsIgnoreCase(widgetValue))
            || (widgetValue!=null && widgetValue.equalsIgnoreCase(propertyValue)))
            return true;
        else
            return false;
    }

	/**
	 * Stores newNumber-1 as ColumnNo_, then resizes, removes or creates the filler. For example,
	 * newNumber 4 gives ColumnNo_ 3 and a filler span of 2, while newNumber 2 gives 1 and disposes
	 * the filler.
	 */
	public void changeColumnNumber(int newNumber)
	{
		if(newNumber-1!=ColumnNo_)
		{
			ColumnNo_ = newNumber-1;
			if(this.filler_!=null)
			{
				if(ColumnNo_>1)
				{
					GridData gd = (GridData) filler_.getLayoutData();				
					gd.horizontalSpan = ColumnNo_-1;
				}
				else
				{
					filler_.dispose();
					filler_ = null;
				}
			}
			else if(ColumnNo_>1)
			{
				this.addFillers(Combo_.getParent(), ColumnNo_-1);
				// Places the new filler right after the combo in the parent's child order, so it
				// fills the cells next to the combo.
				filler_.moveBelow(Combo_);
			}
		}
	}
	/**
	 * Runs on each paint of the label. While the label's width hint is below the gap up to the
	 * combo, it widens the label to that gap and records the gap in widthHint. Once the hint
	 * reaches the gap, it draws "*" right-aligned at the gap's end for a required, enabled,
	 * editable combo.
	 */
	public void paintControl(PaintEvent e)
	{
        GridData gd = (GridData)this.Label_.getLayoutData();
        if (gd==null) return;
        
        Rectangle lBounds = this.Label_.getBounds();
        Point comboLoc = this.Combo_.getLocation();
		GridLayout layout = (GridLayout)Label_.getParent().getLayout();
		int hSpace = 5;		//if layout is null, use this as horizontalSpacing
		if (layout!=null)
			hSpace = layout.horizontalSpacing;
        // Gap from the label's left edge to the combo, minus spacing; e.g. combo x 120, label x 10
        // and spacing 5 give 105.
        int width = comboLoc.x-lBounds.x-hSpace;
        if (gd.widthHint<width)
        {
            this.Label_.setBounds(lBounds.x, lBounds.y, width, lBounds.height);
            gd.widthHint = width;
        }
        else if (this.isRequired() && this.isEnabled() && this.isValidValuesEditable()) //display star
        {
            GC gc = e.gc;
            String requiredLabel = "*";
            // Star ends at the right edge of the gap, on the label's top line.
            gc.drawString(requiredLabel,width-gc.stringExtent(requiredLabel).x,0);
        }            
    }
}
