package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.ISingleTypedProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIChangeEventSender;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIStatusChangedEventSender;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetHoverManager;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Base of every widget generated for a property descriptor. It listens to its property and runs
 * update(type) on every model change; as an SWT Listener it commits the widget value to the
 * property and tells the change listeners. Subclasses build the controls in createControl and
 * report problems through status_ and errorMessage_.
 *
 * The listener type, the shell and the indent are set by the factory before createControl runs.
 */
public abstract class PropertyUIWidget implements Listener, IPropertyChangeListener {

	/**
	 * Data key that marks a composite a widget creates for its own controls; getWidgetContainer
	 * climbs over such composites.
	 */
	static final String INNER_COMPOSITE_KEY = "com.ibm.propertygroup.ui.inner_composite"; //$NON-NLS-1$

	/**
	 * Milliseconds of quiet typing after which a text edit is committed in
	 * PropertyUIFactory.MODIFICATIONTYPE_TIMER mode.
	 */
	private static final int MODIFICATION_DELAY = 300;

	protected IPropertyDescriptor property_;
	protected IPropertyUIWidgetFactory factory_;
	/**
	 * Type of the property, or null when the property is not single-typed.
	 */
	protected IPropertyType propertyType_;
	/**
	 * An IStatus severity; errorMessage_ explains it.
	 */
	protected int status_ = IStatus.OK;
	protected String errorMessage_;
	protected int widgetIndent_ = 0;
	/**
	 * SWT style for the main control; -1 means not set, so the widget picks its own.
	 */
	protected int widgetStyle_ = -1;
	/**
	 * Parent for the dialogs the widget opens. Public because the table cell editors read it.
	 */
	public Shell shell_;
	protected PropertyUIChangeEventSender eventSender_;
	protected boolean disposed_ = false;
	/**
	 * PropertyUIFactory.MODIFICATIONTYPE_TIMER or MODIFICATIONTYPE_FOCUS.
	 */
	protected int listenerType_ = PropertyUIFactory.MODIFICATIONTYPE_TIMER;

	private PropertyUIStatusChangedEventSender statusSender_;
	/**
	 * Created on first use and shared by every text field of this widget. At most one timer edit
	 * is pending at a time.
	 */
	private ModificationListener modificationListener_;

	/**
	 * The widget starts listening to its property during construction, so a model change can
	 * arrive before the subclass has built its controls. propertyChange ignores such changes.
	 */
	public PropertyUIWidget(IPropertyDescriptor property, IPropertyUIWidgetFactory factory) {
		factory_ = factory;
		eventSender_ = new PropertyUIChangeEventSender(this);
		statusSender_ = new PropertyUIStatusChangedEventSender(this);
		// The type must be known before the subclass field initializers run.
		setPropertyFields(property);
	}

	// Abstract methods implemented by every widget

	public abstract void createControl(Composite parent);

	public abstract Control[] getUIControls();

	public abstract Control getDefaultFocusControl();

	public abstract String getWidgetValue();

	public abstract void setWidgetValue(String newValue);

	public abstract String getValueAsString();

	public abstract void setValue(String newValue);

	public abstract boolean setFocus();

	/**
	 * Refreshes the widget from its property, as after a value change.
	 */
	public abstract void update();

	/**
	 * Refreshes the widget after a model change of the given PropertyChangeEvent type.
	 */
	public abstract void update(int propertyChangeType);

	public abstract void changeColumnNumber(int newNumber);

	// Property

	public IPropertyDescriptor getProperty() {
		return property_;
	}

	/**
	 * Binds the widget to another property: stops listening to the old one and listens to the
	 * new one.
	 */
	public void setProperty(IPropertyDescriptor property) {
		// The old property's listener must be dropped first, or the widget would keep refreshing
		// from both properties.
		if (property_ != null)
			property_.removePropertyChangeListener(this);
		setPropertyFields(property);
	}

	private void setPropertyFields(IPropertyDescriptor property) {
		property_ = property;
		if (PropertyHelper.isSingleTypedProperty(property))
			propertyType_ = ((ISingleTypedProperty)property).getPropertyType();
		else
			propertyType_ = null;
		// After dispose the widget is still bound to the new property but does not listen to it.
		if (property_ != null && !disposed_)
			property_.addPropertyChangeListener(this);
	}

	public IPropertyType getPropertyType() {
		return propertyType_;
	}

	/**
	 * The enabled state of the model, not of the controls.
	 */
	public boolean isEnabled() {
		return PropertyUtil.isEnabled(property_);
	}

	public int getStatus() {
		return status_;
	}

	public String getErrorMessage() {
		return errorMessage_;
	}

	// Settings made by the factory before createControl

	public Shell getShell() {
		// The factory's shell is used while it is alive, then the shell of the first live control.
		// Otherwise the stored value is returned, which may be null or disposed.
		if (shell_ != null && !shell_.isDisposed())
			return shell_;
		Control control = getFirstLiveControl();
		if (control != null)
			return control.getShell();
		return shell_;
	}

	public void setShell(Shell shell) {
		shell_ = shell;
	}

	public void setWidgetIndent(int indent) {
		widgetIndent_ = indent;
	}

	/**
	 * @param type PropertyUIFactory.MODIFICATIONTYPE_TIMER or MODIFICATIONTYPE_FOCUS
	 */
	public void setListenerType(int type) {
		listenerType_ = type;
	}

	// Controls

	/**
	 * Enables or disables every control of the widget; null and disposed controls are skipped.
	 */
	public void setEnabled(boolean enabled) {
		Control[] controls = getUIControls();
		if (controls == null)
			return;
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] != null && !controls[i].isDisposed())
				controls[i].setEnabled(enabled);
		}
	}

	/**
	 * The composite the widget was created in. Composites the widget made for its own controls
	 * (marked with the inner composite data key) are climbed over. Null when no control is alive.
	 */
	public Composite getWidgetContainer() {
		Control control = getFirstLiveControl();
		if (control == null)
			return null;
		Composite container = control.getParent();
		// Stops at the first ancestor without the marker.
		while (container != null && container.getData(INNER_COMPOSITE_KEY) != null)
			container = container.getParent();
		return container;
	}

	/**
	 * The controls that are direct children of the given composite and hold the widget's
	 * controls (a control itself or one of its ancestors), in the composite's child order.
	 * Controls outside the composite are left out.
	 */
	public Control[] getUIControlsOnComposite(Composite composite) {
		Control[] controls = getUIControls();
		if (composite == null || composite.isDisposed() || controls == null)
			return new Control[0];
		List children = Arrays.asList(composite.getChildren());
		ArrayList result = new ArrayList(controls.length);
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] == null || controls[i].isDisposed())
				continue;
			Control child = controls[i];
			Composite parent = child.getParent();
			// Climbs to the ancestor that is a direct child of the composite. parent ends as null
			// when the control is not inside it.
			while (parent != null && parent != composite) {
				child = parent;
				parent = parent.getParent();
			}
			// Several controls inside one inner composite share one direct child, and that child
			// is added only once.
			if (parent == composite && !result.contains(child)) {
				// keep the composite's child order
				int index = children.indexOf(child);
				int pos = 0;
				// This is an insertion sort by child index. Example: with children [a,b,c],
				// finding c and then a gives [a,c].
				while (pos < result.size() && children.indexOf(result.get(pos)) < index)
					pos++;
				result.add(pos, child);
			}
		}
		return (Control[])result.toArray(new Control[result.size()]);
	}

	/**
	 * The controls of the widget that are direct children of its container.
	 */
	public Control[] getUIFirstLevelControls() {
		return getUIControlsOnComposite(getWidgetContainer());
	}

	/**
	 * Moves the widget's controls, kept in their order, just above or just below the base
	 * control in the base control's parent.
	 */
	public void moveWidget(Control baseControl, boolean moveAbove) {
		if (baseControl == null || baseControl.isDisposed())
			return;
		Control[] controls = getUIControlsOnComposite(baseControl.getParent());
		if (moveAbove) {
			// Forward order with moveAbove places each control just above the base, below those
			// moved before. For [x,y] this gives x,y,base.
			for (int i = 0; i < controls.length; i++) {
				// The base control may be one of the widget's own controls; it is not moved
				// relative to itself.
				if (controls[i] != baseControl)
					controls[i].moveAbove(baseControl);
			}
		} else {
			// Backward order with moveBelow keeps the order. For [x,y], y goes below the base
			// first, then x between them, giving base,x,y.
			for (int i = controls.length - 1; i >= 0; i--) {
				if (controls[i] != baseControl)
					controls[i].moveBelow(baseControl);
			}
		}
	}

	private Control getFirstLiveControl() {
		Control[] controls = getUIControls();
		if (controls == null)
			return null;
		for (int i = 0; i < controls.length; i++) {
			if (controls[i] != null && !controls[i].isDisposed())
				return controls[i];
		}
		return null;
	}

	// Labels and hover

	/**
	 * The label of this widget's property, through the subclass's form of
	 * getWidgetLabel(IPropertyDescriptor, boolean).
	 */
	protected String getWidgetLabel(boolean isForRequired) {
		return getWidgetLabel(property_, isForRequired);
	}

	/**
	 * The bare display name of the descriptor, or its name when there is no display name. Never
	 * empty: a descriptor with neither gives a single blank.
	 */
	protected String getWidgetLabel(IPropertyDescriptor ipd, boolean isForRequired) {
		String label = null;
		if (ipd != null) {
			label = ipd.getDisplayName();
			if (label == null || label.length() < 1)
				label = ipd.getName();
		}
		if (label == null || label.length() < 1)
			label = " "; //$NON-NLS-1$
		return label;
	}

	/**
	 * A label as plain message text: mnemonic markers are removed ("&&" stays as one '&').
	 */
	protected String getDisplayString(String label) {
		if (label == null)
			return ""; //$NON-NLS-1$
		StringBuffer text = new StringBuffer(label.length());
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			if (c == '&') {
				// "&&" becomes one '&', and a lone or trailing '&' is dropped. Example: "Save &&
				// E&xit" gives "Save & Exit".
				if (i + 1 < label.length() && label.charAt(i + 1) == '&') {
					text.append('&');
					// Skips the second '&', so "&&&" gives "&".
					i++;
				}
			} else {
				text.append(c);
			}
		}
		return text.toString();
	}

	/**
	 * Shows the message as hover help on the control; nothing for a null or empty message.
	 */
	protected void addHoverManager(Control control, String message) {
		if (control == null || message == null || message.trim().length() < 1)
			return;
		new PropertyUIWidgetHoverManager(control, message);
	}

	// Committing text edits

	/**
	 * Makes edits in the text field reach the property through handleEvent. In TIMER mode an edit
	 * (eventType, normally SWT.Modify) is committed once typing has paused, or at once when the
	 * field loses focus. In FOCUS mode an edit is committed when the field loses focus, or at once
	 * when the text was changed while the field has no focus (a value put in by a button).
	 * Adding twice has the effect of adding once.
	 */
	protected void addModificationListner(Text text, int eventType) {
		if (text == null || text.isDisposed())
			return;
		if (modificationListener_ == null)
			modificationListener_ = new ModificationListener();
		// One listener serves every text field, so commit replays the event type of the latest
		// call.
		modificationListener_.eventType_ = eventType;
		// Removing before adding keeps a second call from registering twice, which would commit
		// every edit twice.
		text.removeListener(eventType, modificationListener_);
		text.removeListener(SWT.FocusOut, modificationListener_);
		text.addListener(eventType, modificationListener_);
		text.addListener(SWT.FocusOut, modificationListener_);
	}

	/**
	 * Undoes addModificationListner; an edit still waiting for the timer is dropped.
	 */
	protected void removeModificationListner(Text text, int eventType) {
		if (modificationListener_ == null || text == null)
			return;
		// Only this field's pending edit is dropped. Another field's edit keeps its timer.
		if (modificationListener_.pendingText_ == text)
			modificationListener_.cancel();
		// The pending edit was already cancelled above, even when the field is disposed.
		if (!text.isDisposed()) {
			text.removeListener(eventType, modificationListener_);
			text.removeListener(SWT.FocusOut, modificationListener_);
		}
	}

	/**
	 * Listens to one text field at a time for edits and commits them as the listener type says.
	 */
	private class ModificationListener implements Listener, Runnable {
		int eventType_ = SWT.Modify;
		Text pendingText_;

		public void handleEvent(Event event) {
			if (disposed_ || !(event.widget instanceof Text))
				return;
			Text text = (Text)event.widget;
			if (event.type == SWT.FocusOut) {
				if (listenerType_ == PropertyUIFactory.MODIFICATIONTYPE_FOCUS) {
					commit(text);
				} else if (pendingText_ == text) {
					cancel();
					commit(text);
				}
			} else if (listenerType_ == PropertyUIFactory.MODIFICATIONTYPE_FOCUS) {
				// An edit made while the field has focus waits for FocusOut. A change made from
				// elsewhere might never see a FocusOut, so it is committed now.
				if (!text.isFocusControl())
					commit(text);
			} else {
				// Only one field can wait. An edit in a second field commits the first field's
				// edit before starting a new timer.
				if (pendingText_ != null && pendingText_ != text) {
					Text other = pendingText_;
					cancel();
					commit(other);
				}
				pendingText_ = text;
				// Scheduling the same runnable again restarts its timer.
				text.getDisplay().timerExec(MODIFICATION_DELAY, this);
			}
		}

		/**
		 * pendingText_ is cleared before the commit, so a later edit schedules a fresh timer.
		 */
		public void run() {
			Text text = pendingText_;
			pendingText_ = null;
			commit(text);
		}

		void cancel() {
			Text text = pendingText_;
			pendingText_ = null;
			if (text != null && !text.isDisposed()) {
				Display display = text.getDisplay();
				// A negative delay cancels the scheduled run. A disposed display is skipped,
				// because timerExec would throw on it.
				if (!display.isDisposed())
					display.timerExec(-1, this);
			}
		}

		private void commit(Text text) {
			if (disposed_ || text == null || text.isDisposed())
				return;
			// The replayed event carries the recorded edit type, never FocusOut, so handleEvent
			// sees it like the original edit.
			Event event = new Event();
			event.type = eventType_;
			event.widget = text;
			event.display = text.getDisplay();
			PropertyUIWidget.this.handleEvent(event);
		}
	}

	// Events

	/**
	 * Commits the widget value to the property and tells the change listeners; the status
	 * listeners get the status of a refused value, or null when an error is cleared. Nothing is done
	 * when the value is unchanged (an empty text counts as no value) and the status is not ERROR,
	 * or for the radio button being deselected.
	 */
	public void handleEvent(Event event) {
		if (disposed_)
			return;
		// A radio group also fires Selection on the button that loses selection. Only the newly
		// selected button commits.
		if (event != null && event.type == SWT.Selection && event.widget instanceof Button) {
			Button button = (Button)event.widget;
			if ((button.getStyle() & SWT.RADIO) != 0 && !button.getSelection())
				return;
		}
		String newValue = getWidgetValue();
		String oldValue = getValueAsString();
		// Under an ERROR status the same value goes through again, so re-entering it can clear the
		// error.
		if (isSameValue(oldValue, newValue) && status_ != IStatus.ERROR)
			return;
		// A change from a problem status back to OK sends a null status. OK followed by OK sends
		// nothing.
		int oldStatus = status_;
		// status_ and errorMessage_ are read after this call, because that is where subclasses
		// report a refused value.
		setValue(newValue);
		if (status_ != IStatus.OK)
			sendPropertyUIStatusChangedEvent(new Status(status_, PropertyUIPlugin.PLUGIN_ID, errorMessage_));
		else if (oldStatus != IStatus.OK)
			sendPropertyUIStatusChangedEvent(null);
		// Change listeners are told about every commit, including a refused one, and get the
		// widget strings.
		eventSender_.firePropertyUIChange(oldValue, newValue);
	}

	private static boolean isSameValue(String oldValue, String newValue) {
		// Empty strings count as null, so clearing a field whose value is unset is no change.
		if (oldValue != null && oldValue.length() < 1)
			oldValue = null;
		if (newValue != null && newValue.length() < 1)
			newValue = null;
		if (oldValue == null)
			return newValue == null;
		return oldValue.equals(newValue);
	}

	/**
	 * Model change: refreshes the widget with update(type). Ignored after dispose, before the
	 * controls exist and once any of them is disposed.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (disposed_ || evt == null)
			return;
		Control[] controls = getUIControls();
		if (controls == null)
			return;
		boolean created = false;
		for (int i = 0; i < controls.length; i++) {
			// One disposed control means the widget is being torn down, and a partly disposed
			// widget is not updated.
			if (controls[i] != null) {
				if (controls[i].isDisposed())
					return;
				created = true;
			}
		}
		// All entries null means createControl has not run yet.
		if (!created)
			return;
		update(evt.getPropertyChangeType());
	}

	/**
	 * Stops listening to the property. The controls are left to their parent composite.
	 */
	public void dispose() {
		if (property_ != null)
			property_.removePropertyChangeListener(this);
		// A pending timer edit is dropped, not committed.
		if (modificationListener_ != null)
			modificationListener_.cancel();
		// Set last. From now on events are ignored and a later setProperty adds no listener.
		disposed_ = true;
	}

	// Listeners

	public void addPropertyUIChangeListener(IPropertyUIChangeListener listener) {
		eventSender_.addPropertyUIChangeListener(listener);
	}

	public void removePropertyUIChangeListener(IPropertyUIChangeListener listener) {
		eventSender_.removePropertyUIChangeListener(listener);
	}

	public void addPropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
		statusSender_.addPropertyUIStatusChangedListener(listener);
	}

	public void removePropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
		statusSender_.removePropertyUIStatusChangedListener(listener);
	}

	/**
	 * Tells the status listeners about a new status; null means the status is cleared.
	 */
	public void sendPropertyUIStatusChangedEvent(IStatus status) {
		statusSender_.firePropertyUIStatusChanged(status);
	}
}
