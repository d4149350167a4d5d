/*
 * Shows a property's value as plain text in a label placed beside a label with the property name.
 * createControl builds both labels and any filler, then initDefaultValue shows the current value,
 * or else the default. update later refreshes the text or the enabled state. There is no focus
 * control, and the text is changed only from the property side.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class PropertyUIWidgetLabel extends PropertyUIWidgetProperty {
  Label label_;
  Label labelText_;
  /**
   * Grid columns the row spans; values above 1 add a filler for the extra cells.
   */
  int columnNo_ = 1;

  public PropertyUIWidgetLabel(IProperty property,
      IPropertyUIWidgetFactory factory) {
    super(property, factory);
  }

  public PropertyUIWidgetLabel(IProperty property,
      IPropertyUIWidgetFactory factory, int columnNo) {
    super(property, factory);
    columnNo_ = columnNo;
  }

  /**
   * Create the composite control.
   * 
   * @param parent:
   *          container for the control to be created in.
   */
  public void createControl(Composite parent) {
    // Create and set the label for the property
    label_ = factory_.createLabel(parent, getWidgetLabel(false), SWT.WRAP);

    GridData gd = new GridData();
		if(widgetIndent_>0) gd.horizontalIndent = widgetIndent_;
    label_.setLayoutData(gd);

    // Create the widget

    if( widgetStyle_ == -1 ) {
      // Defaults to a wrapping label; a set widgetStyle_ replaces the style entirely.
      labelText_ = factory_.createLabel(parent, SWT.WRAP );
    }
    else {
      labelText_ = factory_.createLabel(parent, widgetStyle_);
    }
    addHoverManager(labelText_,property_.getDescription());
    
    gd = new GridData(GridData.FILL_HORIZONTAL);
    labelText_.setLayoutData(gd);

    // if requested, add filler columns
    if (columnNo_ > 1) {
      addFillers(parent, columnNo_ - 1);
    }

    initDefaultValue();

    // Checks only isEnabled here; update also disables the label for read-only properties.
    if (!isEnabled()) {
      setEnabled(false);
    }
  }

  /**
   * Current value first, otherwise the default. A required property has its default stored with
   * setValue and shown only if getValue then returns it; otherwise a non-OK status is reset to OK
   * with no error message. A non-required default is shown but not stored.
   */
  public void initDefaultValue() {
    // Default value of the property
    Object defaultValue = getDefaultValue();
    // Current value of the property
    Object value = getValue();
    if (value != null) {
      labelText_.setText(value2String(value));
    }
    else if (defaultValue != null) {
      if (this.isRequired()) {
        setValue(defaultValue);
        value = getValue();
        if (value != null) {
          labelText_.setText(value2String(value));
        }
        else if (status_ != IStatus.OK) {
          errorMessage_ = null;
          status_ = IStatus.OK;
        }
      }
      else {
        labelText_.setText(value2String(defaultValue));
      }
    }
  }

  public String getWidgetValue() {
    return labelText_.getText();
  }

  public void setWidgetValue(String newValue) {
    labelText_.setText(newValue);
  }

  public void update() {
    update(0);
  }

  /**
   * Code 0 refreshes the text, codes 1 and 2 re-evaluate the enabled state, and any other code is
   * ignored.
   */
  public void update(int propertyChangeType) {
    switch (propertyChangeType) {
    case 0: {
      if (this.isValueSyn())
        return;

      String newValue = this.getValueAsString();

      // A null value shows as empty text.
      if (newValue == null) {
        labelText_.setText("");
      }
      else {
        labelText_.setText(newValue);
      }
      break;
    }
    case 1:
    case 2: {
      if (isReadOnly() || !isEnabled()) {
        setEnabled(false);
      }
      else {
        setEnabled(true);
      }
      break;
    }
    }
  }

  /**
   * Returns the label holding the value, not the one holding the property name.
   */
  public Label getLabel() {
    return (labelText_);
  }

  public void setColumnNo(int newValue) {
    columnNo_ = newValue;
  }

  public Control[] getUIControls() {
    if (filler_ != null)
      return (new Control[] { label_, labelText_, filler_ });
    else
      return (new Control[] { label_, labelText_ });
  }

  public Control getDefaultFocusControl() {
    return (null);
  }

  /**
   * Same rule as the combo widget: ColumnNo becomes newNumber-1, and the filler is resized,
   * disposed at 1 or below, or created after labelText_.
   */
  public void changeColumnNumber(int newNumber) {
    if (newNumber - 1 != columnNo_) {
      columnNo_ = newNumber - 1;
      if (filler_ != null) {
        if (columnNo_ > 1) {
          GridData gd = (GridData) filler_.getLayoutData();
          gd.horizontalSpan = columnNo_ - 1;
        }
        else {
          filler_.dispose();
          filler_ = null;
        }
      }
      else if (columnNo_ > 1) {
        this.addFillers(labelText_.getParent(), columnNo_ - 1);
        filler_.moveBelow(labelText_);
      }
    }
  }

  /**
   * A list shows only its first element, e.g. [a, b] becomes "a"; null or an empty list becomes
   * "".
   */
  private String value2String(Object value) {
    if (value == null)
      return ("");
    else if (value instanceof List) {
      List list = (List) value;
      if (list.size() < 1)
        return ("");
      else
        return list.get(0).toString();
    }
    else
      return (value.toString());
  }
}
