/*
 * Shows a boolean property as one check box in a GridLayout cell that can span several columns.
 * createControl builds the button, attaches the hover text, loads the value and sets the enabled
 * state; initDefaultValue and update push the property's value into the box while the widget's own
 * Selection listener is detached.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PropertyUIWidgetCheckBox extends PropertyUIWidgetProperty {

  Button CheckBox_;
  /**
   * Grid columns the check box spans; 1 leaves the GridData default span.
   */
  int ColumnNo_=1;

  public PropertyUIWidgetCheckBox(IProperty property, IPropertyUIWidgetFactory factory) {
	super(property,factory);
  }
  
  public PropertyUIWidgetCheckBox(IProperty property, IPropertyUIWidgetFactory factory, int columnNo) {
    super(property, factory);
	ColumnNo_ = columnNo;
  }

  public void createControl(Composite parent) {
	// A widgetStyle_ of -1 means no custom style; any other style replaces SWT.CHECK entirely.
	if (widgetStyle_ == -1) CheckBox_ = factory_.createButton(parent, property_.getDisplayName(), SWT.CHECK);
	else CheckBox_ = factory_.createButton(parent, property_.getDisplayName(), widgetStyle_);
	addHoverManager(CheckBox_, property_.getDescription());
	GridData gd = new GridData();	
	if (widgetIndent_ > 0) gd.horizontalIndent = widgetIndent_;
	if (ColumnNo_ > 1) gd.horizontalSpan = ColumnNo_;
	CheckBox_.setLayoutData(gd);
	initDefaultValue();
	if (isReadOnly() || !isEnabled()){
		setEnabled(false);
	}
  }

  /**
   * Uses the value if it is a Boolean; a null value falls back to the default, and a String is
   * parsed by Boolean's rule, so "True" gives true and "yes" false. A required property also
   * stores the result via setValue.
   */
  public void initDefaultValue(){
	CheckBox_.removeListener(SWT.Selection,this);
	Object defaultValue = getValue();
	if (defaultValue != null && defaultValue instanceof Boolean){
			CheckBox_.setSelection(((Boolean)defaultValue).booleanValue());	
	}else{
		if (defaultValue == null){
			defaultValue = getDefaultValue();
		}
		if (defaultValue != null){
			Boolean value=null ;		
			if (defaultValue instanceof String) value = new Boolean( (String) defaultValue);
			else if (defaultValue instanceof Boolean ) value = (Boolean) defaultValue;
			if (value != null){
				if (isRequired() ) setValue(value);
				CheckBox_.setSelection(value.booleanValue());
			}	
		}
	} 	
	CheckBox_.addListener(SWT.Selection,this);
  }

  public String getWidgetValue() {
	if (CheckBox_.getSelection()) return "true";
	else return "false";}

  public void setWidgetValue(String new_value) {
	// Only the exact lowercase "true" selects the box, whereas update(0) compares
	// case-insensitively.
	if ("true".equals(new_value)) CheckBox_.setSelection(true);
	else CheckBox_.setSelection(false);}

  public void update(){
	update(0);
  }
  public void update(int updateKind){
	switch(updateKind){
		case 0:
			String newV = getValueAsString();
			String oldV = getWidgetValue();
			// A null newV makes this comparison false, so the box is cleared.
			if (!oldV.equalsIgnoreCase(newV)){
				CheckBox_.removeListener(SWT.Selection,this);
				if (newV != null && newV.equalsIgnoreCase("TRUE")) CheckBox_.setSelection(true);
				else CheckBox_.setSelection(false);
				CheckBox_.addListener(SWT.Selection,this);	
			}				
			break;
		// Kinds 1 and 2 only recompute the enabled state; other kinds do nothing.
		case 1:
		case 2:
			if (!isReadOnly() && isEnabled()){
				setEnabled(true);
			}else{
				setEnabled(false);
			}
			break;	
	}
  }
  public Button getCheckBox() {
    return CheckBox_;
  }
  public void setColumnNo(int newValue) {
	ColumnNo_ = newValue;
  }

  public Control[] getUIControls(){
		return new Control[] {CheckBox_};
	}
  public Control getDefaultFocusControl() {
    return CheckBox_;
  }  
  /**
   * Needs createControl to have run, since it casts the GridData set there.
   */
  public void changeColumnNumber(int newNumber){
	if (newNumber != ColumnNo_){
		GridData gd = (GridData) CheckBox_.getLayoutData();
		gd.horizontalSpan = newNumber;
		ColumnNo_ = newNumber;
	}  
  }
}
