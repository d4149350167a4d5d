package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIFactoryInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The class captures the information about the results of the
 * PropertyUIFactory functions to generate the proper UI presentation from a
 * PropertyGroup.
 * 
 * @see PropertyUIFactory
 */
public class PropertyUIComposite
    implements
        IPropertyUIChangeListener,
        IPropertyChangeListener {

    /** the array contains all PropertyUIWidget */
    private ArrayList                     widgets_;

    /** the parent composite for all PropertyUIWidget in widgets_ */
    private Composite                     composite_;

    /** the PropertyGroup this object contains */
    private IPropertyGroup                properties_;

    /** the "Show advanced properties" button */
    private Button                        advancedButton_                 = null;

    /**
     * the text label could be described on the same line but after
     * advancedButton_
     */
    private Label                         advancedButtonLabel_            = null;

    /** the user listener array */
    private ArrayList                     listeners_                      = new ArrayList(
                                                                                  3);

    /** the primary composite used to contain the UI */
    private Composite                     primaryComposite_;

    /** the advanced composite to hold advanced property UI */
    private Composite                     advancedComposite_;

    /** needs to dispose and regenerate the pUI in primary composite */
    private boolean                       needToUpdatePrimaryComposite_ = false;

    /** the settings of the property factory used to generate this object */
    private PropertyUIFactoryInfo         uiInfo_                         = new PropertyUIFactoryInfo();

    /** the property ui factory to generate pUI */
    private PropertyUIFactory             factory_;

    /**
     * the hashtable stores the nested levels of property groups, key is
     * property group object and value is a integer showing the level
     */
    private Hashtable                     propertyGroupLevelMapping_      = new Hashtable();

    private class UIPositionInfo {
        int       startWidgetIndex_ = -1;
        int       endWidgetIndex_   = -1;
        int       startUIPosition_  = -1;
        int       endUIPosition_    = -1;
        Composite container_        = null;
    }

    public PropertyUIComposite(IPropertyGroup properties) {
        properties_ = properties;
    }

    /**
     * Returns a list of PropertyUIWidgets generated from the PropertyGroup.
     * 
     * @return ArrayList - a list of PropertyUIWidget objects generated
     */
    public ArrayList getUIWidgets() {
        return widgets_;
    }

    /**
     * Returns the UI widget that has the given property descriptor.
     * 
     * @param ipd - the IPropertyDescriptor looking for
     * @return PropertyUIWidget - the UI widget generated or null if not
     *         found in UI
     */
    public PropertyUIWidget getUIWidget(IPropertyDescriptor ipd) {
        if (widgets_ == null || ipd == null) {
            return null;
        }

        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            if (ipd.equals(widget.getProperty())) {
                return widget;
            }
        }
        // Not found
        return null;
    }

    /**
     * Returns the UI widget that the underneath IPropertyDescriptor name is
     * the same as the given property name.
     * 
     * @param propertyName - the property name to find UI widget
     * @return PropertyUIWidget - the UI widget generated or null if not
     *         found in UI
     */
    public PropertyUIWidget getUIWidget(String propertyName) {
        if (properties_ == null || propertyName == null) {
            return null;
        }

        IPropertyDescriptor property = PropertyUtil.getProperty(properties_,
            propertyName);
        if (property != null) {
            return getUIWidget(property);
        }

        return null;
    }

    /**
     * Returns the Composite that contains the generated widgets.
     * 
     * @return Composite - the generated container
     */
    public Composite getComposite() {
        return composite_;
    }

    /**
     * Returns the IPropertyGroup that associated with this object.
     * 
     * @return IPropertyGroup - the current property group is associated with
     *         the PropertyUIComposite
     */
    public IPropertyGroup getPropertyGroup() {
        return properties_;
    }

    /**
     * Dispose of this object by also disposing of all UI widgets created and
     * the composite.
     */
    public void dispose() {
        if (widgets_ != null) {
            for (int i = 0; i < widgets_.size(); i++) {
                PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
                widget.dispose();
            }
            widgets_.clear();
        }
        removeListenerFromPropertyGroups(properties_);
        propertyGroupLevelMapping_.clear();
        composite_.dispose();
    }

    /**
     * Set a new PropertyGroup object and PropertyUIComposite will be updated
     * automatically.
     * <p>
     * In case the given PropertyGroup contains IPropertyDescriptors whose
     * names couldn't be matched with those shown in the UI,
     * PropertyUIComposite will not be updated even if the number of
     * IPropertyDescriptors in the new IPropertyGroup equals to that of the
     * old one.
     * 
     * @param newPropertyGroup - a new IPropertyGroup
     * @return boolean - true if PropertyUIComposite is successfully updated
     */
    public boolean setPropertyGroup(IPropertyGroup newPropertyGroup) {
        // A group with a different number of properties is rejected before any name lookup, so the
        // widget set can only be rebound one to one.
        if (newPropertyGroup == null
            || newPropertyGroup.getProperties().length != properties_
                .getProperties().length) {
            return false;
        }
        // An equal group needs no rebinding; the registered group listeners stay as they are.
        if (newPropertyGroup.equals(properties_)) {
            return true;
        }

        // in case the new IPropertyGroup is very differnet from the old
        // one, it will fail to get a match IPropertyDescriptor
        ArrayList props = new ArrayList();
        // All names are resolved in a first pass before any widget is changed, so one unmatched
        // name returns false with every widget still bound to the old group.
        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            String name = widget.getProperty().getName();
            IPropertyDescriptor prop = PropertyUtil.getProperty(
                newPropertyGroup, name);
            if (prop == null) {
                return false;
            }
            props.add(prop);
        }

        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            widget.setProperty((IPropertyDescriptor) props.get(i));
        }

        // remove listener for the old PropertyGroup
        removeListenerFromPropertyGroups(properties_);
        properties_ = newPropertyGroup;
        // add listener to the new PropertyGroup
        addListenerToPropertyGroups(properties_, 0);

        return true;
    }

    /**
     * Adds an PropertyUIChangeListener.
     * 
     * @param listener - an instance of PropertyUIChangeListener
     */
    public void addPropertyUIChangeListener(IPropertyUIChangeListener listener) {
        // Listeners can only be added after setUIWidgets has supplied a widget list; before that
        // the call has no effect.
        if (widgets_ == null) {
            return;
        }
        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            widget.addPropertyUIChangeListener(listener);
            // Listeners that also implement the status interface get status events from every
            // widget, without a second registration call.
            if (listener instanceof IPropertyUIStatusChangedListener) {
                widget
                    .addPropertyUIStatusChangedListener((IPropertyUIStatusChangedListener) listener);
            }
        }
        // listeners_ holds each listener at most once. addListeners uses it to attach listeners to
        // widgets created later.
        if (listeners_.indexOf(listener) == -1) {
            listeners_.add(listener);
        }
    }

    /**
     * Removes a PropertyUIChangeListener.
     * 
     * @param listener - an instance of PropertyUIChangeListener
     */
    public void removePropertyUIChangeListener(IPropertyUIChangeListener listener) {
        if (widgets_ == null) {
            return;
        }
        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            widget.removePropertyUIChangeListener(listener);
            if (listener instanceof IPropertyUIStatusChangedListener) {
                widget
                    .removePropertyUIStatusChangedListener((IPropertyUIStatusChangedListener) listener);
            }
        }
        listeners_.remove(listener);
    }

    /**
     * Adds a IPropertyUIStatusChangedListener.
     * 
     * @param listener - an instance of IPropertyUIStatusChangedListener
     */
    public void addPropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
        if (widgets_ == null)
            return;

        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            widget.addPropertyUIStatusChangedListener(listener);
        }
        if (listeners_.indexOf(listener) == -1) {
            listeners_.add(listener);
        }
    }

    /**
     * Removes a PropertyUIStatusChangedListener.
     * 
     * @param listener - an instance of IPropertyUIStatusChangedListener
     */
    public void removePropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
        if (widgets_ == null)
            return;

        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            widget.removePropertyUIStatusChangedListener(listener);
        }
        listeners_.remove(listener);
    }

    /**
     * If the PropertyUIFactory has been set to support expert properties, a
     * button can show expert properties is supported and the button is
     * returned by this API. Based on this button, user of
     * PropertyUIComposite can decide if hide / show mode is supported.
     * 
     * @return Button - if hide/show mode is supported, it will be non null
     *         and can check selection state; otherwise, it is null
     */
    public Button getAdvancedButton() {
        return advancedButton_;
    }

    /**
     * Based on showAdvanced flag, show / hide expert properties. The
     * selection state of the advanced button is set accordingly before the
     * UI is updated.
     * 
     * @param showAdvanced - true if hide is to be switched to show
     *            expert properties
     */
    public void showAdvancedProperties(boolean showAdvanced) {
        if (advancedButton_ == null) {
            return;
        }
        // The selection is set first because handleAdvancedButton reads the show/hide mode from
        // the button.
        advancedButton_.setSelection(showAdvanced);
        handleAdvancedButton();
    }

    /**
     * When this property UI composite receives an event saying some widget
     * has been changed or its status has been changed, it will reapply the
     * values of the other enabled widgets.
     * 
     * @param evt - the property ui change event
     */
    public void propertyUIChange(PropertyUIChangeEvent evt) {
        if (evt.getSource() instanceof PropertyUIWidget) {
            PropertyUIWidget widget = (PropertyUIWidget) evt.getSource();
            int status = widget.getStatus();
            // only revalidate the others if the triggering widget has no
            // error
            if (status != IStatus.ERROR) {
                for (int i = 0; i < widgets_.size(); i++) {
                    PropertyUIWidget uiWidget = (PropertyUIWidget) widgets_
                        .get(i);
                    // Widgets with the OK status and the widget that raised the event are skipped, and
                    // only the others have their current text reapplied.
                    if (uiWidget.getStatus() == IStatus.OK
                        || widgets_.get(i) == widget) {
                        continue;
                    }

                    String widgetValue = uiWidget.getWidgetValue();
                    if (widgetValue == null) {
                        continue;
                    }
                    String value = uiWidget.getValueAsString();
                    // An empty widget with no stored value has nothing to reapply.
                    if (widgetValue.length() < 1 && value == null) {
                        continue;
                    }
                    if (uiWidget.isEnabled()) {
                        uiWidget.setValue(widgetValue);
                        // Revalidation stops at the first widget whose reapplied value puts it in
                        // the error status, so later widgets are not revalidated in this pass.
                        if (uiWidget.getStatus() == IStatus.ERROR) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles changes of the property groups shown in this composite and
     * updates or regenerates the property UI accordingly.
     * 
     * @param evt - the property change event
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        if (!(source instanceof IPropertyDescriptor)) {
            return;
        }
        if (!PropertyHelper.isPropertyGroup((IPropertyDescriptor) source)) {
            return;
        }
        // It must be a PropertyChangeEvent for IPropertyGroup object
        final IPropertyGroup properties = (IPropertyGroup) source;
        final int propertyChangeType = evt.getPropertyChangeType();
        final Object newValue = evt.getNewValue();
        final Object oldValue = evt.getOldValue();
        // Events arrive only from groups registered by addListenerToPropertyGroups, so the table
        // holds a level for the source. The value is unboxed directly.
        final int level = ((Integer) propertyGroupLevelMapping_
            .get(properties)).intValue();
        
        // The UI update runs inside BusyIndicator.showWhile, which shows a busy cursor while the
        // runnable executes on the calling thread.
        BusyIndicator.showWhile(null, new Runnable() {
            public void run() {
                Composite uiContainer = null;
                PropertyUIFactory factory = getPropertyUIFactory();
                boolean[] status = null;
                // When expert properties may be hidden, the advanced button is created or disposed
                // to match whether the group currently has expert properties. status[1] also
                // decides whether the primary composite must be regenerated.
                if (!uiInfo_.showAll_) {
                    // do we have expert in current PropertyGroup?
                    status = PropertyUIHelper.instance()
                        .checkExpertInPropertyGroup(properties_, false);
                    if (status[0]) {
                        needToUpdatePrimaryComposite(status[1]);
                        if (advancedButton_ == null) {
                            IPropertyUIWidgetFactory uiFactory = factory
                                .getUIFactory();
                            Button advancedButton = uiFactory
                                .createToggleButton(composite_,
                                    PropertyUIPlugin
                                        .getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED"),
                                    SWT.NONE);
                            setAdvancedButton(advancedButton);
                        }
                    } else if (advancedButton_ != null) {
                        advancedButton_.dispose();
                        advancedButton_ = null;
                        needToUpdatePrimaryComposite(false);
                    }
                }
                
                // Some changes cannot be applied incrementally, for example a group gaining its
                // first visible property or losing its last one. checkRedrawStyle detects these,
                // and the whole UI is regenerated in the current show/hide mode.
                if (!uiInfo_.showAll_
                    && checkRedrawStyle(properties, propertyChangeType,
                        newValue, oldValue)) {
                    needToUpdatePrimaryComposite(true);
                    // redraw whole object
                    if (advancedButton_ != null
                        && advancedButton_.getSelection()) {
                        redrawComposite(true);
                    } else {
                        redrawComposite(false);
                    }
                    // reset the variable
                    if (status != null) {
                        // The flag was forced to true only for this redraw. It is restored to the
                        // value derived from the expert check so later toggles of the advanced
                        // button do not regenerate the primary composite without need.
                        needToUpdatePrimaryComposite(status[1]);
                    }
                } else {
                    switch (propertyChangeType) {
                        // a property was added
                        case 6 :
                            {
                                IPropertyDescriptor newProperty = (IPropertyDescriptor) newValue;
                                // The position of the whole group is looked up, so the new
                                // property's UI goes below the last control currently shown for
                                // the group.
                                UIPositionInfo info = getPropertyDescriptorUIPosition(
                                    properties, 0);
                                if (info.container_ != null) {
                                    uiContainer = info.container_;
                                    // use style from showing advanced
                                    // property button
                                    int type = getShowingStyle();
                                    GridLayout layout = (GridLayout) uiContainer
                                        .getLayout();
                                    // The column count only grows here: the new property can widen
                                    // the grid but never narrows it. relayoutParents later
                                    // recalculates it from the widgets in the container.
                                    int colNo = layout.numColumns;
                                    int newColNo = colNo;
                                    if (PropertyHelper
                                        .isPropertyGroup(newProperty)) {
                                        newColNo = factory
                                            .calculateMaxRowLength(
                                                (IPropertyGroup) newProperty,
                                                type);
                                    } else {
                                        newColNo = factory
                                            .calculateMaxRowLength(newProperty,
                                                type);
                                    }
                                    if (newColNo > colNo) {
                                        colNo = newColNo;
                                    }
                                    // insert the new UI below the last
                                    // control of the group
                                    factory.setNestedLevel(level);
                                    IPropertyDescriptor[] props = new IPropertyDescriptor[1];
                                    props[0] = newProperty;
                                    // The base control is the group's last control, and moveAbove
                                    // is false, so the new controls are placed directly below it.
                                    // Widgets are inserted into widgets_ after endWidgetIndex_.
                                    generatePropertiesUI(factory, uiContainer,
                                        info.endWidgetIndex_, uiContainer
                                            .getChildren()[info.endUIPosition_],
                                        false, colNo, props);
                                }
                            }
                            break;
                        // a property was removed
                        case 7 :
                            {
                                IPropertyDescriptor oldProperty = (IPropertyDescriptor) oldValue;
                                if (!PropertyHelper
                                    .isPropertyGroup((IPropertyDescriptor) oldValue)) {
                                    UIPositionInfo pInfo = getPropertyDescriptorUIPosition(
                                        oldProperty, 0);
                                    // A removed property that has no UI (for example a hidden
                                    // expert property) has no container, and nothing is disposed.
                                    if (pInfo.container_ == null) {
                                        break;
                                    }
                                    UIPositionInfo gInfo = getPropertyDescriptorUIPosition(
                                        properties, 0);
                                    // The group range and the property range are merged, so the
                                    // separator search may reach up to the end of the whole group.
                                    gInfo.startUIPosition_ = Math.min(
                                        gInfo.startUIPosition_,
                                        pInfo.startUIPosition_);
                                    gInfo.endUIPosition_ = Math.max(
                                        gInfo.endUIPosition_,
                                        pInfo.endUIPosition_);
                                    gInfo.startWidgetIndex_ = Math.min(
                                        gInfo.startWidgetIndex_,
                                        pInfo.startWidgetIndex_);
                                    gInfo.endWidgetIndex_ = Math.max(
                                        gInfo.endWidgetIndex_,
                                        pInfo.endWidgetIndex_);
                                    int startIndex = pInfo.startUIPosition_;
                                    int endIndex = pInfo.endUIPosition_;
                                    if (PropertyHelper
                                        .isPropertyGroup(oldProperty)) {
                                        getPropertyGroupSeparators(pInfo,
                                            gInfo.endUIPosition_);
                                        startIndex = pInfo.startUIPosition_;
                                        endIndex = pInfo.endUIPosition_;
                                    }
                                    uiContainer = pInfo.container_;
                                    Control[] removingControls = uiContainer
                                        .getChildren();
                                    for (int i = startIndex; i <= endIndex; i++) {
                                        removingControls[i].dispose();
                                    }
                                    startIndex = pInfo.startWidgetIndex_;
                                    endIndex = pInfo.endWidgetIndex_;
                                    // Each pass disposes and removes the widget at index i, and
                                    // the "i++, endIndex--, i--" step leaves i where it was while
                                    // the range shrinks by one. The list shifts down after each
                                    // removal, so the next widget of the range arrives at i. For
                                    // start 3 and end 5, index 3 is removed three times.
                                    for (int i = startIndex; i <= endIndex; i++, endIndex--, i--) {
                                        ((PropertyUIWidget) widgets_.get(i))
                                            .dispose();
                                        widgets_.remove(i);
                                    }
                                } else {
                                    UIPositionInfo info = propertyArrayRemoveProperties(
                                        ((IPropertyGroup) oldValue)
                                            .getProperties(), true);
                                    uiContainer = info.container_;
                                }
                            }
                            break;
                        // the properties of the group were replaced
                        case 8 :
                            {
                                // The old properties' controls are removed but the enclosing
                                // separators are kept (false), so the new properties are generated
                                // at the old start position between the same separators.
                                UIPositionInfo info = propertyArrayRemoveProperties(
                                    (IPropertyDescriptor[]) oldValue, false);
                                uiContainer = info.container_;
                                propertyGroupGenerateProperties(uiContainer,
                                    info, (IPropertyDescriptor[]) newValue,
                                    properties);
                            }
                            break;
                        // all properties of the group were removed
                        case 9 :
                            {
                                // All properties are gone, so the group's separators are disposed
                                // too.
                                UIPositionInfo info = propertyArrayRemoveProperties(
                                    (IPropertyDescriptor[]) oldValue, true);
                                uiContainer = info.container_;
                            }
                            break;
                    }

                    // update UI now
                    if (uiContainer != null) {
                        Control[] children = uiContainer.getChildren();
                        // check if we need to dispose Composite
                        Composite parent = uiContainer;
                        // A container left with no children is disposed, and layout continues from
                        // its parent so the empty space is released.
                        if (children.length < 1) {
                            parent = uiContainer.getParent();
                            uiContainer.dispose();
                        }

                        // relayout parentes
                        relayoutParents(parent, true);
                    }
                }

                // register listeners for nested property groups
                addListenerToPropertyGroups(properties, level);
            }
        });

    }

    /**
     * package level method to set UI widgets array, not for outside users
     * 
     * @param newWidgets - the array contains generated UI widgets
     */
    void setUIWidgets(ArrayList newWidgets) {
        widgets_ = newWidgets;
        if (widgets_ == null) {
            return;
        }
        // The composite listens to each of its own widgets so that a change in one widget
        // revalidates the others in propertyUIChange.
        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            widget.addPropertyUIChangeListener(this);
        }
        // Adding this object to listeners_ makes addListeners attach it to widgets generated later
        // as well.
        if (listeners_.indexOf(this) == -1) {
            listeners_.add(this);
        }

        // add listener to all property groups
        addListenerToPropertyGroups(properties_, 0);
    }

    /**
     * package level method to set Composite
     * 
     * @param newComposite - package level access, the composite contains UI
     *            widgets
     */
    void setComposite(Composite newComposite) {
        composite_ = newComposite;
    }

    /**
     * package level method to set property UI factory information copy
     * 
     * @param newInfo - package level access, PropertyUIFactoryInfo object
     */
    void setPropertyFactoryUIInfo(PropertyUIFactoryInfo newInfo) {
        // The data is copied into the existing uiInfo_ object, which getPropertyUIFactory also
        // hands to the factory.
        uiInfo_.copyData(newInfo);
    }

    /**
     * package level method to set Button
     * 
     * @param button - package level access, the button to hide and show
     *            expert properties
     */
    void setAdvancedButton(Button button) {
        if (button == null) {
            return;
        }

        // Only one advanced button is kept; any previous one is disposed before the new one is
        // wired.
        if (advancedButton_ != null) {
            advancedButton_.dispose();
        }
        advancedButton_ = button;
        advancedButton_.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
            	// Regenerating the UI can take time, so the busy cursor is shown while it runs.
            	BusyIndicator.showWhile(null, new Runnable() {
            		public void run() {
		                handleAdvancedButton();
            		}
            	});
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                // do nothing
            }
        });
    }

    /**
     * package level method to set label
     * 
     * @param label - the label for the advanced button in case it is
     *            necessary
     */
    void setAdvancedButtonLabel(Label label) {
        advancedButtonLabel_ = label;
    }

    /**
     * package level method to set primary composite
     * 
     * @param newComp - package level access, the composite is used to hold
     *            the primary UI
     */
    void setPrimaryComposite(Composite newComp) {
        primaryComposite_ = newComp;
    }

    /**
     * package level method to set advanced composite
     * 
     * @param newComp - package level access, the composite is used to hold
     *            the UI for advanced properties
     */
    void setAdvancedComposite(Composite newComp) {
        advancedComposite_ = newComp;
    }

    /**
     * Sets whether the primary composite has to be disposed and regenerated
     * on the next redraw.
     * 
     * @param newValue - true if the primary composite is needed to be
     *            updated
     */
    void needToUpdatePrimaryComposite(boolean newValue) {
        needToUpdatePrimaryComposite_ = newValue;
    }

    /**
     * Based on selection state of the advanced button, show/hide the
     * properties inside / outside UI depending on their beans'
     * isExpert()==true?.
     * <p>
     * If an expert property has an error while hiding is requested, the
     * advanced button label is shown and the button stays selected so the
     * user can solve the error first.
     * 
     */
    private void handleAdvancedButton() {
        if (advancedButton_ == null) {
            return;
        }
        boolean showAll = advancedButton_.getSelection();
        if (!showAll) {
            int status = IStatus.OK;
            // Hiding is refused while any expert widget is in the error status, because hiding
            // it would leave the user no way to correct it.
            for (int i = 0; i < widgets_.size(); i++) {
                PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
                IPropertyType type = widget.getPropertyType();
                if (type != null && type.isExpert()
                    && widget.getStatus() == IStatus.ERROR) {
                    status = IStatus.ERROR;
                    break;
                }
            }
            if (status == IStatus.ERROR) {
                advancedButtonLabel_.setVisible(true);
                // The button is forced back to selected and the label is shown, so the expert
                // properties stay visible and no redraw happens.
                advancedButton_.setSelection(true);
                return;
            } else {
                advancedButtonLabel_.setVisible(false);
                advancedButton_.setText(PropertyUIPlugin
                    .getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED"));
            }
        } else {
            advancedButton_.setText(PropertyUIPlugin
                .getMessage("PROPERTY_UI_WIDGETS_BUTTON_HIDE_ADVANCED"));
        }
        redrawComposite(showAll);
    }

    /**
     * Redraw whole pUI composite (here composite is not instance of class
     * Composite, but just means a group of PropertyUIWidgets and their UI
     * components).
     * 
     * @param showAll - true if need to show all widgets including expert
     *            ones; otherwise, show non-expert only
     * 
     */
    private void redrawComposite(boolean showAll) {
        PropertyUIFactory factory = getPropertyUIFactory();
        IPropertyUIWidgetFactory uiFactory = factory.getUIFactory();

        if (showAll) {
            if (primaryComposite_ != null) {
                // Primary controls are disposed only when the primary UI must be regenerated.
                // Otherwise they are kept and only the advanced part is rebuilt.
                if (needToUpdatePrimaryComposite_) {
                    Control[] controls = primaryComposite_.getChildren();
                    for (int i = 0; i < controls.length; i++) {
                        controls[i].dispose();
                    }
                }

                if (advancedComposite_ != null) {
                    advancedComposite_.dispose();
                    advancedComposite_ = null;
                }

                // create and add Composite to show advanced properties
                int colNo = factory.calculateMaxRowLength(properties_, IPropertyGroupUIExtension.ADVANCED);
                if (colNo != 0) {
                    advancedComposite_ = uiFactory.createComposite(composite_,
                        SWT.NONE);
                    GridLayout layout = new GridLayout();
                    layout.marginHeight = 3;
                    layout.marginWidth = 3;
                    layout.numColumns = colNo;
                    // The advanced composite takes the primary composite's vertical spacing so
                    // rows in both parts are spaced alike.
                    layout.verticalSpacing = ((GridLayout) primaryComposite_
                        .getLayout()).verticalSpacing;
                    advancedComposite_.setLayout(layout);

                    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
                    advancedComposite_.setLayoutData(gridData);
                }

                if (needToUpdatePrimaryComposite_) {
                    for (int i = 0; i < widgets_.size(); i++)
                        ((PropertyUIWidget) widgets_.get(i)).dispose();
                    widgets_.clear();

                    GridLayout layout = (GridLayout) primaryComposite_
                        .getLayout();
                    // In this regeneration path the primary column count comes from this class's
                    // own calculation, which follows nestedGroupStyle_ and peeling.
                    layout.numColumns = calculateMaxRowLength(factory,
                        properties_);
                    // PRIMARY | ADVANCED generates both non-expert and expert widgets, split between the
                    // primary and advanced composites.
                    widgets_.addAll(factory.generateWidgets(primaryComposite_,
                        advancedComposite_, properties_, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED));
                    addListeners(widgets_);
                } else {
                    if (advancedComposite_ != null) {
                        // Only the advanced widgets are generated here and appended, because the
                        // primary widgets are still in widgets_.
                        ArrayList widgets = factory.generateWidgets(null,
                            advancedComposite_, properties_, IPropertyGroupUIExtension.ADVANCED);
                        addListeners(widgets);
                        // update widgets_ array
                        for (int i = 0; i < widgets.size(); i++) {
                            widgets_.add(widgets.get(i));
                        }
                    }
                }
            }
        } else {
            if (primaryComposite_ != null) {
                // Hiding always drops the advanced composite. Its widgets become disposed and are
                // purged by cleanWidgets below.
                if (advancedComposite_ != null) {
                    advancedComposite_.dispose();
                    advancedComposite_ = null;
                }

                if (needToUpdatePrimaryComposite_) {
                    // clear all controls inside composite
                    Control[] controls = primaryComposite_.getChildren();
                    for (int i = 0; i < controls.length; i++) {
                        controls[i].dispose();
                    }
                    for (int i = 0; i < widgets_.size(); i++)
                        ((PropertyUIWidget) widgets_.get(i)).dispose();
                    widgets_.clear();

                    // create controls for non expert properties
                    GridLayout layout = (GridLayout) primaryComposite_
                        .getLayout();
                    layout.numColumns = factory.calculateMaxRowLength(
                        properties_, IPropertyGroupUIExtension.PRIMARY);

                    // PRIMARY regenerates non-expert widgets only.
                    widgets_
                        .addAll(factory.generateWidgets(primaryComposite_,
                            null, properties_, IPropertyGroupUIExtension.PRIMARY));
                    addListeners(widgets_);
                }
            }
        }

        // clean disposed UI widgets
        cleanWidgets(widgets_);

        // layout all composites
        if (primaryComposite_ != null && needToUpdatePrimaryComposite_) {
            primaryComposite_.layout();
        }

        if (composite_ != null) {
            Composite container = composite_;
            // set size and layout for the contained composite
            // for scrolled composite
            while (container != null) {
                container.layout();
                Point p = container.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                container.setSize(p.x, p.y);
                Composite parent = container.getParent();
                if (parent != null && parent instanceof ScrolledComposite) {
                    if (((ScrolledComposite) parent).getContent()
                        .equals(container)) {
                        ((ScrolledComposite) parent).setMinSize(p);
                    }
                    // stop at the first scrolled composite
                    break;
                }
                container = parent;
            }
        }
    }

    /**
     * Calculate the maximum sub row number a row contains.
     * 
     * @param factory the factory used to calculate the row lengths
     * @param properties the property group to initialize
     * @return the maximum number of UI components in a row
     * @see PropertyUIFactory#calculateMaxRowLength(IPropertyGroup,
     *      int)
     */
    int calculateMaxRowLength(PropertyUIFactory factory,
            IPropertyGroup properties) {
        // calculate the maximum numbers
        PropertyUIHelper helper = PropertyUIHelper.instance();
        // A group that shows no properties needs no columns.
        int no = helper.getNumberOfProperties(properties, false, 0);
        if (no < 1) {
            return 0;
        }

        int maxLength = 0;
        IPropertyDescriptor[] children = properties.getProperties();
        for (int i = 0; i < children.length; i++) {
            IPropertyDescriptor ipd = children[i];
            int curRowLength = 0;
            if (PropertyHelper.isPropertyGroup(ipd)) {
                // With NESTEDGROUPSTYLE_INDENT a nested group is laid out inline, so its own widest
                // row counts. Otherwise a nested group takes one column unless the parent group is
                // peeled.
                if (uiInfo_.nestedGroupStyle_ == PropertyUIFactory.NESTEDGROUPSTYLE_INDENT) {
                    no = helper.getNumberOfProperties((IPropertyGroup) ipd,
                        false, 0);
                    if (no > 0) {
                        curRowLength = factory.calculateMaxRowLength(
                            (IPropertyGroup) ipd, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
                    }
                } else {
                    // need to peel instead of give extra nested level
                    if (factory.needToPeelPropertyGroup(properties)) {
                        curRowLength = factory.calculateMaxRowLength(
                            (IPropertyGroup) ipd, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
                    } else {
                        curRowLength = 1;
                    }
                }
            } else {
                curRowLength = factory.calculateMaxRowLength(ipd, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
            }
            maxLength = Math.max(maxLength, curRowLength);
        }
        return maxLength;
    }

    /**
     * add the registered listener to all new PropertyUIWidgets
     * 
     * @param widgets - ArrayLIst, PropertyUIWidget
     */
    private void addListeners(ArrayList widgets) {
        if (widgets == null)
            return;

        for (int i = 0; i < widgets.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets.get(i);
            for (int j = 0; j < listeners_.size(); j++) {
                Object listener = listeners_.get(j);
                if (listener instanceof IPropertyUIChangeListener)
                    widget.addPropertyUIChangeListener((IPropertyUIChangeListener) listener);
                if (listener instanceof IPropertyUIStatusChangedListener)
                    widget.addPropertyUIStatusChangedListener((IPropertyUIStatusChangedListener) listener);
            }
        }
    }

    /**
     * remove disposed UI objects from the array
     * 
     * @param widgets - ArrayList, PropertyUIWidget
     * 
     */
    private void cleanWidgets(ArrayList widgets) {
        if (widgets == null)
            return;
        for (int i = 0; i < widgets.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets.get(i);
            Control[] controls = widget.getUIControls();
            for (int j = 0; j < controls.length; j++) {
                // One disposed control is enough to drop the whole widget.
                if (controls[j].isDisposed()) {
                    widget.dispose();
                    widgets.remove(i);
                    // don't increase i as removing top element will
                    // make the array
                    // shift
                    i--;
                    break;
                }
            }
        }
    }

    /**
     * Find all nested PropertyGroup object and add listener to it.
     * 
     * @param properties - IPropertyGroup object to find nested object
     * @param level - stands for the level of the property group inside the
     *            root one
     */
    @SuppressWarnings("deprecation")
    private void addListenerToPropertyGroups(IPropertyGroup properties, int level) {
        // set listener for PropertyGroup object
        IPropertyDescriptor[] propList = properties.getProperties();
        // only one child and need to peel
        if (properties == properties_ && level == 0 && propList.length == 1) {
            PropertyUIFactory factory = getPropertyUIFactory();
            // need to peel
            if (factory.needToPeelPropertyGroup(properties)) {
                // level should be minus one as the method that is
                // used to create UI components will detect if
                // needToPeelPropertyGroup and will decrese the level
                level--;
            }
        }
        // add listener if it is never added
        if (propertyGroupLevelMapping_.get(properties) == null) {
            properties.addPropertyChangeListener(this);
            // put level information into table
            propertyGroupLevelMapping_.put(properties, new Integer(level));
        }

        // search nested PropertyGroups
        for (int i = 0; i < propList.length; i++) {
            IPropertyDescriptor ipd = propList[i];
            if (PropertyHelper.isPropertyGroup(ipd)) {
                addListenerToPropertyGroups((IPropertyGroup) ipd, level + 1);
            }
        }
    }

    /**
     * Find all nested PropertyGroup object and remove listener from them.
     * 
     * @param properties - IPropertyGroup object to find nested object
     */
    private void removeListenerFromPropertyGroups(IPropertyGroup properties) {
        IPropertyDescriptor[] propList = properties.getProperties();
        // Removal recurses into nested groups and clears their level entries, so a later
        // addListenerToPropertyGroups registers them again from scratch.
        properties.removePropertyChangeListener(this);
        propertyGroupLevelMapping_.remove(properties);

        for (int i = 0; i < propList.length; i++) {
            IPropertyDescriptor ipd = propList[i];
            if (PropertyHelper.isPropertyGroup(ipd)) {
                removeListenerFromPropertyGroups((IPropertyGroup) ipd);
            }
        }
    }

    /**
     * Relayout its parent Composite and its parent.
     * 
     * @param comp - the Composite to layout
     * @param changeColumnNo - true if the column number of comp has to be
     *            recalculated
     */
    private void relayoutParents(Composite comp, boolean changeColumnNo) {
        if (comp == null) {
            return;
        }

        // change column number for the given parent
        if (changeColumnNo) {
            changeColumnNumber(comp);
        }

        comp.layout();

        Composite parent = comp.getParent();
        if (parent != null) {
            // The climb stops at the first ScrolledComposite, where the content is resized and the
            // minimum size updated so scrolling covers the new size.
            if (parent instanceof ScrolledComposite) {
                Point p = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                comp.setSize(p.x, p.y);
                ((ScrolledComposite) parent).setMinSize(p);
                parent.layout();
            } else {
                relayoutParents(parent, false);
            }
        }
    }

    /**
     * Based on given IPropertyDescriptor array, locate UI sequence and remove
     * these controls
     * 
     * @param properties - an array of IPropertyDescriptor
     * @param removeSeparators - true if need to remove separators;
     *            otherwise, the enclosing separators are kept
     * @return UIPositionInfo - the information of UI that corresponding
     *         properties to
     * 
     */
    private UIPositionInfo propertyArrayRemoveProperties(
            IPropertyDescriptor[] properties, boolean removeSeparators) {
        UIPositionInfo info = getPropertyDescriptorUIPosition(properties, 0);
        Composite container = info.container_;
        if (container != null) {
            Control[] removingControls = container.getChildren();
            // check separators for the first property
            getPropertyGroupSeparators(info, properties[0]);
            int startIndex = info.startUIPosition_;
            int endIndex = info.endUIPosition_;
            // check separators enclosing the whole range
            getPropertyGroupSeparators(info, info.endUIPosition_ + 2);
            if (removeSeparators) {
                startIndex = info.startUIPosition_;
                endIndex = info.endUIPosition_;
            } else {
                // keep the enclosing separators
                info.startUIPosition_ = startIndex;
                info.endUIPosition_ = endIndex;
            }
            // The range disposed here comes from info, not from startIndex/endIndex. Without
            // removeSeparators, info is first reset to the range that excludes the enclosing
            // separators.
            for (int i = info.startUIPosition_; i <= info.endUIPosition_; i++) {
                removingControls[i].dispose();
            }
            endIndex = info.endWidgetIndex_;
            int i = info.startWidgetIndex_;
            // The same loop shape as in propertyChange: i stays at startWidgetIndex_ and endIndex
            // drops by one per pass. This removes endWidgetIndex_ - startWidgetIndex_ + 1 widgets,
            // all taken from the same index while the list shifts.
            for (; i <= endIndex; i++, endIndex--, i--) {
                ((PropertyUIWidget) widgets_.get(i)).dispose();
                widgets_.remove(i);
            }

            return info;
        }

        return info;
    }

    /**
     * Method propertyGroupGenerateProperties.
     * 
     * @param parent the parent composite
     * @param info the ui information
     * @param properties a list of IPropertyDescriptor
     * @param group the property group
     */
    private void propertyGroupGenerateProperties(Composite parent,
            UIPositionInfo info, IPropertyDescriptor[] properties,
            IPropertyGroup group) {
        // An empty property list leaves the UI unchanged.
        if (parent == null || properties == null || properties.length < 1
            || widgets_ == null) {
            return;
        }

        PropertyUIFactory factory = getPropertyUIFactory();

        GridLayout layout = (GridLayout) parent.getLayout();
        int colNo = layout.numColumns;
        // descide the style based on if advanced button appears here
        int type = getShowingStyle();

        int newColNo = factory.calculateMaxRowLength(group, type);
        if (newColNo > colNo) {
            colNo = newColNo;
        }

        // change column number and the composite is empty
        if (parent.getChildren().length < 1) {
            layout.numColumns = colNo;
        }

        int position = info.startWidgetIndex_;
        Control baseControl = null;
        Control[] controls = parent.getChildren();
        // The control at the old start position becomes the base, and new UI is inserted above it.
        // If that position is past the last child, the widget at startWidgetIndex_ is used
        // instead.
        if (info.startUIPosition_ < controls.length) {
            baseControl = controls[info.startUIPosition_];
        }
        // getPropertyUIFactory resets the nested level to 0, so the group's stored level is set
        // after that call and just before generating.
        factory.setNestedLevel(((Integer) propertyGroupLevelMapping_
            .get(group)).intValue());
        generatePropertiesUI(factory, parent, position, baseControl, true,
            colNo, properties);
    }

    /**
     * Get the UI separators for property group between which these properties
     * are.
     * 
     * @param info - current UIPositionInfo object
     * @param property - the property to determine if separators appear
     *            around it
     */
    private void getPropertyGroupSeparators(UIPositionInfo info,
            IPropertyDescriptor property) {
        int level = checkNestedPropertyGroupLevel(property);
        if (level > 0 && info.startUIPosition_ > 0) {
            Composite container = info.container_;
            Control[] controls = container.getChildren();
            int startIndex = info.startUIPosition_;
            // This steps back one control per nesting level, as counted by
            // checkNestedPropertyGroupLevel. Each separator composite owned by the same container
            // extends the start by one. A non-separator composite ends the walk, and after the
            // first level it gives back one step.
            for (int i = 0; i < level; i++) {
                startIndex--;
                Control control = controls[startIndex];
                if (control instanceof Composite) {
                    Object data = control.getData();
                    if (data != null
                        && data.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)
                        && control.getParent().equals(container)) {
                        info.startUIPosition_--;
                    } else {
                        if (i != 0) {
                            info.startUIPosition_++;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Get the nesting depth of IPropertyGroups following the first child of
     * the given property.
     * 
     * @param property - the property descriptor to check level number
     * @return int the nested IPropertyGroup level number
     */
    private int checkNestedPropertyGroupLevel(IPropertyDescriptor property) {
        int level = 0;
        if (PropertyHelper.isPropertyGroup(property)) {
            IPropertyDescriptor ipd = ((IPropertyGroup) property)
                .getProperties()[0];
            if (PropertyHelper.isPropertyGroup(ipd)) {
                level = checkNestedPropertyGroupLevel(ipd);
            }
            // The count is one per group along the chain of first children. A group whose first
            // child is a plain property gives 1; a group whose first child is a group of plain
            // properties gives 2; a non-group gives 0. getProperties()[0] requires the group to
            // have at least one child.
            level++;
        }
        return level;
    }

    /**
     * Change column numbers for the given Composite after adding or
     * removing/clearing all the property descriptors under it. And resize
     * space for PropertyUIWidgets.
     * 
     * @param parent - the Composite to check column number
     */
    private void changeColumnNumber(Composite parent) {
        // search all elements
        ArrayList uiWidgets = new ArrayList(6);
        for (int i = 0; i < widgets_.size(); i++) {
            PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
            Composite container = widget.getWidgetContainer();
            // Only widgets placed directly in this container take part in the column count.
            if (container.equals(parent)) {
                uiWidgets.add(widget);
            }
        }
        int maxLength = 0;
        for (int i = 0; i < uiWidgets.size(); i++) {
            IPropertyDescriptor ipd = ((PropertyUIWidget) uiWidgets.get(i))
                .getProperty();
            int curRowLength = 0;
            // Group entries add 0, so the count comes from the plain property rows alone.
            if (!PropertyHelper.isPropertyGroup(ipd)) {
                curRowLength = getPropertyUIFactory().calculateMaxRowLength(
                    ipd, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
            }
            maxLength = Math.max(maxLength, curRowLength);
        }
        // check if column number need to be changed
        GridLayout layout = (GridLayout) parent.getLayout();
        if (maxLength != layout.numColumns) {
            layout.numColumns = maxLength;
            for (int i = 0; i < uiWidgets.size(); i++) {
                PropertyUIWidget widget = (PropertyUIWidget) uiWidgets.get(i);
                widget.changeColumnNumber(maxLength);
            }
            // update the PropertyGroupSeparatorWidget as they
            // should be all over the whole line
            Control[] controls = parent.getChildren();
            for (int i = 0; i < controls.length; i++) {
                Object data = controls[i].getData();
                if (data != null && data.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)) {
                    GridData gd = (GridData) controls[i].getLayoutData();
                    gd.horizontalSpan = maxLength;
                    // Separators span the whole row. With two columns or fewer they also take the
                    // excess width; otherwise they do not.
                    if (maxLength <= 2) {
                        gd.grabExcessHorizontalSpace = true;
                    } else {
                        gd.grabExcessHorizontalSpace = false;
                    }
                }
            }
        }
    }

    /**
     * Get the PropertyUIFactory to implement generating UI special actions.
     * The nested level of the returned factory is reset to 0.
     * 
     * @return PropertyUIFactory
     */
    private PropertyUIFactory getPropertyUIFactory() {
        // The factory is obtained once and shares uiInfo_, so later changes copied into uiInfo_
        // reach it.
        if (factory_ == null) {
            factory_ = PropertyUIFactory.instance();
            factory_.setPropertyUIFactoryInfo(uiInfo_);
        }
        // The nested level is reset on every call, so a level set for one generation does not leak
        // into the next; callers set the level afterwards.
        factory_.setNestedLevel(0);
        return factory_;
    }

    /**
     * Create PropertyUIWidgets based on the given properties, insert them
     * into PropertyUIComposite and move their controls next to the base
     * control.
     * 
     * @param factory - PropertyUIFactory object
     * @param parent - the composite that includes added things
     * @param position - the start position to add, then the new array will
     *            be inserted from this position
     * @param baseControl - the base control to insert objects above or below
     * @param moveAbove - true to insert above the base, false to insert
     *            below it
     * @param colNo - column number to lay the new controls out in, at least the parent's
     * @param properties - the array of property descriptors to be added
     * 
     */
    private void generatePropertiesUI(PropertyUIFactory factory,
            Composite parent, int position, Control baseControl,
            boolean moveAbove, int colNo, IPropertyDescriptor[] properties) {
        ArrayList generatedWidgets = new ArrayList();
        Object baseWidget = null;
        // New controls go next to baseControl when it is given. Otherwise they go next to the
        // widget at position, and with neither they stay where they were created.
        if (baseControl != null) {
            baseWidget = baseControl;
        } else if (position > -1 && position < widgets_.size()) {
            baseWidget = widgets_.get(position);
        }
        int style = getShowingStyle();
        // add property group by property group
        ArrayList movingControls = new ArrayList(6);
        boolean previousIsPropertyGroup = false;
        for (int i = 0; i < properties.length; i++) {
            // Controls are created at the end of the parent, so the children count before
            // generation marks where this property's new controls start.
            int beforeGenerating = parent.getChildren().length;
            // The last argument is whether the previous generated property was a group, so each
            // call knows what came just before it.
            ArrayList widgets = factory.generatePropertyDescriptorUI(parent,
                properties[i], colNo, true, style, previousIsPropertyGroup);
            if (widgets == null || widgets.size() < 1) {
                continue;
            }
            previousIsPropertyGroup = PropertyHelper.isPropertyGroup(properties[i]);
            // add new widgets into ui widgets array
            for (int j = 0; j < widgets.size(); j++) {
                PropertyUIWidget widget = (PropertyUIWidget) widgets.get(j);
                if (widget != null) {
                    // Above the base, widgets go in at position; below it, at position + 1.
                    // position advances after each insert to keep their order. For example, below
                    // widget 4, two new widgets land at 5 and 6.
                    if (moveAbove) {
                        widgets_.add(position, widget);
                    } else {
                        widgets_.add(position + 1, widget);
                    }
                    position++;
                    generatedWidgets.add(widget);
                }
            }
            movingControls.clear();
            // save new or append controls for ui widgets array
            Control[] controls = parent.getChildren();
            for (int j = beforeGenerating; j < controls.length; j++) {
                movingControls.add(controls[j]);
            }
            // Each property's controls are moved right after generation, relative to the same
            // base. Above the base they stack in order; below it, a later property lands above an
            // earlier one.
            moveUIWidgets(movingControls, baseWidget, moveAbove);
        }

        // add listeners for new widgets
        addListeners(generatedWidgets);
    }

    /**
     * Move UI object above or below base PropertyUIWidget
     * 
     * @param uiObjects - ArrayList to hold objects to be added including in
     *            sequence of UI controls or PropertyUIWidget
     * @param baseObject - the PropertyUIWidget or UI Contol to serve as the
     *            base to add new contols above or below
     * @param moveAbove - true if new object is above base PropertyUIWidget
     * 
     */
    void moveUIWidgets(ArrayList uiObjects, Object baseObject, boolean moveAbove) {
        if (uiObjects == null || uiObjects.size() < 1 || baseObject == null) {
            return;
        }
        Control baseControl = null;
        if (baseObject instanceof PropertyUIWidget) {
            Control[] controls = ((PropertyUIWidget) baseObject)
                .getUIFirstLevelControls();
            // Above, the base is the widget's first top-level control; below, it is the last, so
            // the new UI stays outside the widget's own controls.
            if (controls != null && controls.length > 0) {
                if (moveAbove) {
                    baseControl = controls[0];
                } else {
                    baseControl = controls[controls.length - 1];
                }
            }
        } else if (baseObject instanceof Control) {
            baseControl = (Control) baseObject;
        }
        if (baseControl == null) {
            return;
        }

        // if moving above
        if (moveAbove) {
            // Moving above a fixed base in forward order keeps the order: each object lands just
            // above the base and below the previous one.
            for (int i = 0; i < uiObjects.size(); i++) {
                Object uiObject = uiObjects.get(i);
                if (uiObject instanceof PropertyUIWidget) {
                    ((PropertyUIWidget) uiObject).moveWidget(baseControl,
                        moveAbove);
                } else if (uiObject instanceof Control) {
                    ((Control) uiObject).moveAbove(baseControl);
                }
            }
        } else {
            // Moving below a fixed base in reverse order puts the objects in their original order.
            // For A and B, B goes below the base first, then A goes between them, giving base, A,
            // B.
            for (int i = uiObjects.size() - 1; i >= 0; i--) {
                Object uiObject = uiObjects.get(i);
                if (uiObject instanceof PropertyUIWidget) {
                    ((PropertyUIWidget) uiObject).moveWidget(baseControl,
                        moveAbove);
                } else if (uiObject instanceof Control) {
                    ((Control) uiObject).moveBelow(baseControl);
                }
            }
        }
    }

    /**
     * Based on the given IPropertyDescriptor, return an array including the
     * UI widget start and end index in the widgets_ array.
     * 
     * @param property - IPropertyDescriptor to find array indices
     * @return an array of integer with two members representing the start
     *         and end widget index
     */
    private int[] getPropertyDescriptorUIWidgetIndex(
            IPropertyDescriptor property) {
        int[] index = new int[] {
            -1, -1
        };

        // search the array or item
        if (PropertyHelper.isPropertyGroup(property)) {
            // For a group, the range covers the widgets of all its nested properties.
            return getPropertyArrayUIWidgetIndex(((IPropertyGroup) property)
                .getProperties());
        } else {
            for (int i = 0; i < widgets_.size(); i++) {
                PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
                if (property.equals(widget.getProperty())) {
                    index[0] = index[1] = i;
                    return index;
                }
            }
        }
        // Not found
        return index;
    }

    /**
     * For the given array of IPropertyDescriptor, calculate PropertyUIWdiget
     * index that the array crosses
     * 
     * @param properties - IPropertyDescriptor array to find array indices
     * @return an array of integer with two members representing the start
     *         and end widget index
     */
    private int[] getPropertyArrayUIWidgetIndex(
            IPropertyDescriptor[] properties) {
        // maybe not inorder and it is needed to calculate sequence
        int[] index = new int[] {
            -1, -1
        };

        for (int i = 0; i < properties.length; i++) {
            int[] idx;
            IPropertyDescriptor ipd = properties[i];
            // search nested properties
            if (PropertyHelper.isPropertyGroup(ipd)) {
                idx = getPropertyArrayUIWidgetIndex(((IPropertyGroup) ipd)
                    .getProperties());
            } else {
                idx = getPropertyDescriptorUIWidgetIndex(ipd);
            }

            // The start is the first index found in descriptor order, not the smallest. The end is
            // the largest index found. Properties without UI give -1 and do not count.
            if (index[0] == -1) {
                if (idx[0] != -1) {
                    index[0] = idx[0];
                }
            }
            if (idx[1] != -1) {
                if (idx[1] > index[1]) {
                    index[1] = idx[1];
                }
            }
        }

        return index;
    }

    /**
     * For the given array of IPropertyDescriptor or single
     * IPropertyDescriptor, calculate PropertyUIWdiget index that the array
     * crosses and get the UI sequence information
     * 
     * @param descriptor - IPropertyDescriptor or PropertyDescriptor array to
     *            find array indices
     * @param start the start position
     * @return UIPositionInfo - the widget indices, the control positions and
     *         the container of the controls
     */
    private UIPositionInfo getPropertyDescriptorUIPosition(
            Object descriptor, int start) {
        UIPositionInfo info = new UIPositionInfo();
        int[] position = new int[] {
            -1, -1
        };
        Composite container = null;

        // search the array or item
        if (descriptor instanceof IPropertyDescriptor) {
            position = getPropertyDescriptorUIWidgetIndex((IPropertyDescriptor) descriptor);
        } else if (descriptor instanceof IPropertyDescriptor[]) {
            position = getPropertyArrayUIWidgetIndex((IPropertyDescriptor[]) descriptor);
        }
        info.startWidgetIndex_ = position[0];
        info.endWidgetIndex_ = position[1];
        if (position[0] != -1) {
            ArrayList uiControls = new ArrayList(6);
            // search if all controls inside the same Composite
            container = getPropertyGroupContainer(
                ((PropertyUIWidget) widgets_.get(position[0]))
                    .getWidgetContainer(),
                ((PropertyUIWidget) widgets_.get(position[1]))
                    .getWidgetContainer());
            // The controls are looked up in the common container, because the start and end
            // widgets may sit in different nested composites.
            Control[] controls = container.getChildren();
            Control[] generatedControls = ((PropertyUIWidget) widgets_
                .get(position[0])).getUIControlsOnComposite(container);
            uiControls.addAll(Arrays.asList(generatedControls));
            if (position[0] != position[1]) {
                generatedControls = ((PropertyUIWidget) widgets_
                    .get(position[1])).getUIControlsOnComposite(container);
                uiControls.addAll(Arrays.asList(generatedControls));
            }
            // From here on, the pair holds control positions in the container instead of widget
            // indices.
            position[1] = -1;
            position[0] = -1;
            // The scan starts at start and removes each match, so it stops early once all controls
            // of the first and last widgets have been located. Positions are the minimum and
            // maximum matches.
            for (int i = start; i < controls.length && uiControls.size() > 0; i++) {
                int index = uiControls.indexOf(controls[i]);
                if (index != -1) {
                    if (position[0] == -1) {
                        position[1] = position[0] = i;
                    } else {
                        position[0] = Math.min(position[0], i);
                        position[1] = Math.max(position[1], i);
                    }
                    uiControls.remove(index);
                }
            }
        }

        info.startUIPosition_ = position[0];
        info.endUIPosition_ = position[1];

        info.container_ = container;
        return info;
    }

    /**
     * Find the common ancestor for two property composites
     * 
     * @return Composite the ancestor container for the given two controls
     */
    private Composite getPropertyGroupContainer(
            Composite startPositionContainer, Composite endPositionContainer) {
        if (startPositionContainer == endPositionContainer) {
            return endPositionContainer;
        }

        // Each ancestor of the start container is checked against every ancestor of the end
        // container, giving the nearest common ancestor. If there is none, the end container is
        // returned.
        Composite sParent = startPositionContainer;
        while (sParent != null) {
            Composite eParent = endPositionContainer;
            while (eParent != null) {
                if (sParent == eParent) {
                    return eParent;
                }
                eParent = eParent.getParent();
            }
            sParent = sParent.getParent();
        }

        return endPositionContainer;
    }

    /**
     * Get separators positions for the given UIPositionInfo.
     * 
     * @param info - the ui information
     * @param maxPosition - the maxmum position that the position could reach
     */
    private void getPropertyGroupSeparators(UIPositionInfo info, int maxPosition) {
        Composite container = info.container_;
        Control[] controls = container.getChildren();
        int startIndex = info.startUIPosition_;
        // indent of the preceding separator if one is found; otherwise, -1
        int indentValue = -1;
        // A separator composite just before the start is included, and its indent is kept to match
        // the closing separator.
        if (startIndex > 0) {
            Control control = controls[startIndex - 1];
            if (control instanceof Composite) {
                Object data = control.getData();
                if (data != null && data.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)
                    && control.getParent().equals(container)) {
                    indentValue = ((GridData) control.getLayoutData()).horizontalIndent;
                    info.startUIPosition_--;
                }
            }
        }
        int endIndex = info.endUIPosition_ + 1;
        // A closing Label separator is taken only when an opening one was found, the indent is the
        // same, and its position is below maxPosition and inside the children.
        if (indentValue != -1 && endIndex < maxPosition
            && endIndex < controls.length) {
            Control control = controls[endIndex];
            if (control instanceof Label) {
                Object data = control.getData();
                int indentTemp = ((GridData) control.getLayoutData()).horizontalIndent;
                if (data != null
                    && data.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)
                    && indentValue == indentTemp) {
                    info.endUIPosition_++;
                }
            }
        }
    }

    /**
     * Get current showing style for PropertyUIWidget.
     * 
     * @return int either to show both expert and non-expert (PRIMARY | ADVANCED) or
     *         non-expert only (PRIMARY)
     */
    private int getShowingStyle() {
        int type;
        // When an advanced button exists, its selection decides between showing all (PRIMARY | ADVANCED)
        // and non-expert only (PRIMARY). Otherwise showAll_ decides.
        if (advancedButton_ == null) {
            if (uiInfo_.showAll_) {
                type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
            } else {
                type = IPropertyGroupUIExtension.PRIMARY;
            }
        } else {
            if (!advancedButton_.getSelection()) {
                type = IPropertyGroupUIExtension.PRIMARY;
            } else {
                type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
            }
        }
        return type;
    }
    
    private boolean checkRedrawStyle(IPropertyGroup properties, int propertyChangeType,
    		Object newValue, Object oldValue) {
    	switch (propertyChangeType) {
    	case 6:
    		int groupCount = PropertyUIHelper.instance().getNumberOfProperties(properties, false,
                    0);
    		int propertyCount = PropertyUIHelper.instance().getNumberOfProperties((IPropertyDescriptor) newValue,
		        false);
    		// The group's visible count equals the added property's count, which means the group
    		// showed nothing before this addition. For example, a group count of 2 and a property
    		// count of 2 means the property supplied all of it, so a full redraw is needed.
    		if (groupCount == propertyCount && propertyCount != 0) {
    			return true;
    		}
			return false;
    	case 7:
    		groupCount = PropertyUIHelper.instance().getNumberOfProperties(properties, false,
                    0);
    		propertyCount = PropertyUIHelper.instance().getNumberOfProperties((IPropertyDescriptor) oldValue,
		        false);
    		// A group that now shows nothing but lost a property that did show something has just
    		// become empty.
    		if (groupCount == 0 && propertyCount != 0) {
    			return true;
    		}
			return false;
    	case 8:
    		int newCount = PropertyUIHelper.instance().getNumberOfProperties(
    				(IPropertyDescriptor[]) newValue, false);
    		int oldCount = PropertyUIHelper.instance().getNumberOfProperties(
    				(IPropertyDescriptor[]) oldValue, false);
    		// A full redraw is needed only when replacement switches between showing nothing and
    		// showing something.
    		if ((newCount == 0 && oldCount == 0) || (newCount != 0 && oldCount != 0)) {
    			return false;
    		}
    		return true;
    	case 9:
    		// Removing all properties is always handled incrementally.
    		return false;
    	}
    	
    	return false;
    }
}
