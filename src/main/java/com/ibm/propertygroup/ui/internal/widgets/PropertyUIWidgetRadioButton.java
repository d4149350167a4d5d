package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A class implementing a group of radio button widgets.
 *
 * @see com.ibm.propertygroup.api.IProperty
 * @see com.ibm.propertygroup.ui.utilities.PropertyUIWidget
 */
public class PropertyUIWidgetRadioButton extends PropertyUIWidgetProperty
{

  /**
   *  An array list containing the radio button widgets.
   */
  ArrayList  Buttons_    = new ArrayList( getValidValues().length );
  /**
   *  Number of columns to span.
   */
  int        ColumnNo_   = 1;
  /**
   *  Number of columns in the radio button group.
   */
  int        GroupColumnNo_ = 1;
  /**
   *  Using grid radio button group with equal width columns?
   */
  boolean    IsEqualWidth_  = true;
  /**
   * Outer composite holding the header row and then one radio button per valid value.
   */
  Composite  Group_;
  Label      Label_;
  Label      Separator_;

  public PropertyUIWidgetRadioButton( IProperty property, IPropertyUIWidgetFactory factory )
  {
    super( property, factory );
  }

  public PropertyUIWidgetRadioButton( IProperty property, IPropertyUIWidgetFactory factory, int columnNo, int groupColumnNo, boolean isEqualWidth )
  {
    super( property, factory );
    ColumnNo_      = columnNo;
    GroupColumnNo_ = groupColumnNo;
    IsEqualWidth_  = isEqualWidth;
  }

  /**
   * Builds the header row and then the buttons in valid-value order, so button i always matches
   * getValidValues()[i].
   */
  public void createControl( Composite parent )
  {
    Group_ = factory_.createComposite( parent, SWT.NONE );
    Group_.setData( "com.ibm.propertygroup.ui.inner_composite",
                    "PropertyUIWidgetRadioButton" );
    GridLayout    layout = new GridLayout();
    // With one group column the GridLayout default of a single column is kept and equal width is
    // irrelevant.
    if( GroupColumnNo_ > 1 )
    {
      layout.numColumns       = GroupColumnNo_;
      layout.makeColumnsEqualWidth = IsEqualWidth_;
    }
    layout.marginHeight      = 0;
    layout.marginWidth       = 0;
    Group_.setLayout( layout );
    GridData      gd = new GridData( GridData.FILL_HORIZONTAL );
    if( widgetIndent_ > 0 )
      gd.horizontalIndent = widgetIndent_;
    int           columnNo = ColumnNo_;
    // This widget never spans more than 2 parent columns; any extra span is taken up by fillers,
    // e.g. ColumnNo_ 5 gives span 2 plus fillers for 3.
    if( ColumnNo_ > 2 )
    {
      columnNo = 2;
      // use 2 columns to layout this widget regardless what the user 
      // specifies and add the fillers to the table defined via
      // parent composite
      addFillers( parent, ColumnNo_ - 2 );
    }
    gd.horizontalSpan       = columnNo;
    Group_.setLayoutData( gd );
    addHoverManager( Group_, property_.getDescription() );
    // draw the header composite
    Composite     composite = factory_.createComposite( Group_, SWT.NONE );
    layout                  = new GridLayout();
    layout.numColumns       = 2;
    layout.marginHeight      = 0;
    layout.marginWidth       = 0;
    composite.setLayout( layout );
    gd              = new GridData( GridData.FILL_HORIZONTAL );
    // The header spans every group column so the label and separator sit on their own row above
    // the buttons.
    gd.horizontalSpan       = GroupColumnNo_;
    composite.setLayoutData( gd );
    composite.setData( "com.ibm.propertygroup.ui.inner_composite",
                       "PropertyUIWidgetRadioButton" );
    // draw label and separator
    Label_ = factory_.createLabel( composite, getWidgetLabel( false ), SWT.NONE );
    // create separator
    Separator_ = factory_.createSeparator( composite, SWT.HORIZONTAL );
    gd = new GridData( GridData.FILL_HORIZONTAL );
    Separator_.setLayoutData( gd );
    // With no indent configured, buttons are indented 20 pixels under the header.
    int           indent  = widgetIndent_;
    if( indent < 1 )
      indent = 20;
    Object        defaultValue = getDefaultValue();
    Object        value   = getValue();
    Object[]      values  = getValidValues();
    // create radio buttons
    for( int i = 0; i < values.length; i++ )
    {
      Button      btn;
      // A style of -1 means none was set, so plain radio buttons are used.
      if( widgetStyle_ == -1 )
        btn = factory_.createButton( Group_, SWT.RADIO );
      else
        btn = factory_.createButton( Group_, widgetStyle_ );
      btn.setText( values[i].toString() );
      gd = new GridData();
      gd.horizontalAlignment  = GridData.FILL;
      gd.horizontalIndent     = indent;
      btn.setLayoutData( gd );
      Buttons_.add( btn );
      // A current value takes precedence; the default only applies when the property has no value.
      if( value != null )
      {
        if( value.equals( values[i] ) )
          btn.setSelection( true );
      } else
      {
        if( defaultValue != null && defaultValue.equals( values[i] ) ) 
        {
          btn.setSelection( true );
          // A required property has its default written back so it does not stay empty while a
          // button shows as selected.
          if( isRequired() )
            setValue( defaultValue );
        }
      }
      btn.addListener( SWT.Selection, this );
    }
    // check if this widget needs to be grayed out
    if( isReadOnly() || !isEnabled() )
      setEnabled( false );
  }

  /**
   * Initializes widget with the default value or the current property value.
   * This function should be called after widget is created and initialized.
   */
  public void initDefaultValue()
  {
    Object defaultValue = getDefaultValue();
    Object value        = getValue();
    Object[] values     = getValidValues();
    // Assumes Buttons_ and getValidValues() still have the same length and order as when
    // createControl ran.
    for( int i=0; i<Buttons_.size(); i++ )
    {
      Button btn   = (Button) Buttons_.get(i);
      btn.removeListener( SWT.Modify,this );
      btn.setSelection( false );
      if( value != null )
      {
        if( value.equals( values[i] ) )
          btn.setSelection( true );
      } else if( defaultValue != null && defaultValue.equals( values[i] ) )
      {
        btn.setSelection( true );
        if( isRequired() )
          setValue( defaultValue );
      }
      btn.addListener( SWT.Modify,this );
    }
  }

  /**
   * Returns the current widget value.
   *
   * @return the current widget value as a string
   */
  public String           getWidgetValue()
  {
    // Returns the first selected button's text, or null when none is selected.
    for( int i = 0; i < Buttons_.size(); i++ )
    {
      Button      btn = (Button) Buttons_.get( i );
      if( btn.getSelection() )
        return btn.getText();
    }
    return null;
  }

  /**
   * Selects the radio button whose text equals the given value.
   * @param newValue the value to select
   */
  public void setWidgetValue( String newValue )
  {
    // A null value leaves the selection unchanged; otherwise only the matching button stays selected.
    if( newValue != null )
    {
      for( int i = 0; i < Buttons_.size(); i++ )
      {
        Button      btn = (Button) Buttons_.get( i );
        btn.setSelection( newValue.equals( btn.getText() ) );
      }
    }
  }

  /**
   * Refreshes the widget as after a change of the property's value.
   * @see com.ibm.propertygroup.api.IProperty
   */
  public void update()
  {
    // treat as a value change
    update( 0 );
  }

  /**
   * This function is called automatically when the property changes
   *
   * @param changeType a code indicating what property field has changed
   * @see com.ibm.propertygroup.api.IProperty
   */
  public void update( int changeType )
  {
    switch( changeType )
    {
      case 0  : // value changed
      {
        // Only refreshes when the widget and property disagree, so a change made through this
        // widget is not pushed back into it.
        if( !isValueSyn() )
        {
          // there is something from the property service telling us that
          // we need to refresh our value.
          String value = getValueAsString();
          for( int i = 0; i < Buttons_.size(); i++ )
          {
            Button btn   = (Button) Buttons_.get( i );
            btn.removeListener( SWT.Modify, this );
            // Every button is cleared first so at most the matching one stays selected; the match
            // ignores case.
            btn.setSelection( false );
            if( value != null && value.equalsIgnoreCase( btn.getText() ) )
              btn.setSelection( true );
            btn.addListener( SWT.Modify, this );
          }
        }
      }
        break;
      // Both state changes are handled by recomputing enablement from read-only and enabled
      // together.
      case 1  : // read-only or enabled state changed
      case 2  :
        if( isReadOnly() || !isEnabled() )
          setEnabled( false );
        else
          setEnabled( true );
        break;
    }
  }

  /**
   * Returns a list of radio buttons.
   *
   * @return the radio buttons
   */
  public ArrayList getButtons()
  {
    return Buttons_;
  }

  /**
   * Sets the number of columns to span.
   *
   * @param newValue the number of columns to span
   */
  public void setColumnNo( int newValue )
  {
    ColumnNo_ = newValue;
  }

  /**
   * Sets the number of columns in the radio button group.
   *
   * @param newValue number of columns
   */
  public void setGroupColumnNo( int newValue )
  {
    GroupColumnNo_ = newValue;
  }

  /**
   * Sets whether or not to use equal width columns.
   *
   * @param newValue true if widgets should be equal width
   */
  public void setIsEqualWidth( boolean newValue )
  {
    IsEqualWidth_ = newValue;
  }

  public Control[] getUIControls()
  {
    // Order is label, separator, each button, then the filler if there is one; the array is sized
    // to fit.
    Control[] controls;
    if( filler_ != null )
      controls = new Control[Buttons_.size() + 3];
    else
      controls = new Control[Buttons_.size() + 2];
    controls[ 0 ] = Label_;
    controls[ 1 ] = Separator_;
    int k = 2;
    for( int i = 0; i < Buttons_.size(); i++ )
      controls[k++] = (Button) Buttons_.get( i );
    if( filler_ != null )
      controls[k] = filler_;
    return controls;
  }

  /**
   * @return a widget to set initial focus on
   */
  public Control getDefaultFocusControl()
  {
    // Throws if there are no valid values, because no buttons exist.
    return (Button) Buttons_.get( 0 );
  }

  public void changeColumnNumber( int newNumber )
  {
    // A matching column count does nothing, so repeated calls do not touch the layout.
    if( newNumber != ColumnNo_ )
    {
      ColumnNo_ = newNumber;
      // change number of fillers
      if( filler_ != null )
      {
        if( ColumnNo_ > 2 )
        {
          GridData gd = (GridData) filler_.getLayoutData();
          gd.horizontalSpan = ColumnNo_ - 2;
        } else
        {
          // With 2 or fewer columns no filler is needed, so the filler is disposed and the field
          // cleared.
          filler_.dispose();
          filler_ = null;
        }
      } else
      {
        // no filler yet - create if required
        if( ColumnNo_ > 2 )
        {
          addFillers( Group_.getParent(), ColumnNo_ - 2 );
          // The new filler must follow the group in the parent's child order so it takes the grid
          // cells right after it.
          filler_.moveBelow( Group_ );
        }
      }
      // resize this widget to span correct number of columns
      GridData gd   = (GridData) Group_.getLayoutData();
      // Same 2-column cap as in createControl.
      int columnNo = ColumnNo_;
      if( ColumnNo_ > 2 )
        columnNo = 2;
      gd.horizontalSpan = columnNo;
      Group_.layout();
    }
  }
}
