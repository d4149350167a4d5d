/*
 * Shows a tree property as a tree viewer next to (or above) a scrolling area that holds the
 * configuration properties of the selected node, split by a sash. When the controls are built,
 * each node gets a TreeNodeInfo that owns its configuration group, listens to that group's leaf
 * properties and keeps the node's OK, WARNING or ERROR status. The label provider turns the worst
 * status in each node's subtree into a decorated icon, cached per status. Selecting a node
 * rebuilds the property composite, and its widget changes flow through
 * PropertyUIChangeListenerImpl into the node's status, the tree icons and this widget's own status
 * and events. getStatus walks the whole tree and reports the worst problem, prefixed with its node
 * path.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ITreeProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIDecorator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

/**
 * createControl must run before initDefaultValue, the image setters, changeColumnNumber,
 * setPropertiesShowingPosition or setSashFormWeights, because all of them use the sash form or
 * viewer it creates.
 */
public class PropertyUIWidgetTree extends PropertyUIWidgetProperty 
{
	/*
	 * value for properties's arrangement
	 */
	public static int PROPERTIES_AREA_SHOWING_POSITION_RIGHT = 0;
	/**
	 * Any position other than RIGHT (0) or BOTTOM (3) puts the properties group first in the sash
	 * with a 70/30 split; only BOTTOM gives a vertical sash.
	 */
	public static int PROPERTIES_AREA_SHOWING_POSITION_BOTTOM = 3;
	
	/*
	 * The UI hierarchy of the tree and its properties
	 */
	protected SashForm sashForm_;
	/**
	 * A CheckboxTreeViewer when the tree property is selectable and a plain TreeViewer otherwise;
	 * every cast to CheckboxTreeViewer is guarded by isSelectableTree.
	 */
	protected TreeViewer treeViewer_;
	/**
	 * Its content is either the blank noProperties_ label or the composite generated for the
	 * selected node's configuration group.
	 */
	protected ScrolledComposite propertiesArea_;
	protected Label noProperties_;
	/*
	 * The number of the columns used in UI layout
	 */
	protected int ColumnNo_ = 1;
	
	/**
	 * Last single selected item, compared with each new selection so that reselecting the same
	 * item does not rebuild the property area; null when nothing or several items are selected.
	 */
	protected TreeItem selectedItem_;
	/**
	 * Disposed and replaced on every selection change, so at most one generated composite exists
	 * at a time.
	 */
	protected PropertyUIComposite propertyUIComposite_;
	/**
	 * Maps every INodeProperty of the tree to its TreeNodeInfo; the label provider, getStatus and
	 * the selection listener all look nodes up here, so each displayed node must have an entry.
	 */
	protected Map treeNodeInfo_ = new HashMap();
	/**
	 * Created on the first displayed group and reused afterwards, retargeted to the newly selected
	 * node through setTreeNode.
	 */
	protected PropertyUIChangeListenerImpl propertyUIChangeListener_;
	
	/**
	 * The root image starts as this same instance, which is why disposal code checks both slots
	 * before disposing an image.
	 */
	private Image treeNodeImage_ = PropertyUIPlugin.getImageDescriptor("icons/node.gif").createImage(); //$NON-NLS-1$
	private Image treeRootImage_ = treeNodeImage_;
	private PropertyUIDecorator decorator_ = new PropertyUIDecorator();
	/**
	 * For example, a hash of 1a2b with WARNING (2) gives the key "1a2b__2".
	 */
	private Hashtable allocatedImages_ = new Hashtable();
	/**
	 * Only the value present when createControl runs decides pane order and weights; a later
	 * change affects orientation alone.
	 */
	private int propertiesShowingPosition_ = PROPERTIES_AREA_SHOWING_POSITION_RIGHT;
	
	/**
	 * Constructor
	 * 
	 * @param property property associated with the property ui.
	 * @param factory valid PropertyUIWidgetFactory instance.
	 */
	public PropertyUIWidgetTree(IPropertyDescriptor property, IPropertyUIWidgetFactory factory) {
		super(property, factory);
	}
	
	/**
	 * Constructor
	 * 
	 * @param property property associated with the property ui.
	 * @param factory valid PropertyUIWidgetFactory instance.
	 * @param columnNo number of columns to be used in the UI layout.
	 */
	public PropertyUIWidgetTree(IPropertyDescriptor property, IPropertyUIWidgetFactory factory, int columnNo) {
		// The column count decides the sash's horizontal span and whether it grabs extra width in
		// createControl.
		super(property, factory);
		ColumnNo_ = columnNo;
	}

	/**
	 * Creates a control based on the property assigned to the ProperyUI instance.
	 * The required control is created by using PropertyUIWidgetFactory
	 * 
	 * @param parent valid Composite.
	 */
	public void createControl(Composite parent) {
		// A horizontal sash puts the tree and the properties side by side; BOTTOM switches to
		// vertical so the properties sit under the tree.
		int style = SWT.HORIZONTAL;
		int[] weights = new int[]{30, 70};
		if(propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM) {
			style = SWT.VERTICAL;
		}
		sashForm_ = factory_.createSashFrom(parent, style);
		
		Composite treeComposite;
		Group group;
		
		// The first child created becomes the first sash pane, so creation order decides which
		// side the tree is on, and the weights follow that same order.
		if(propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_RIGHT 			|| propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM)
		{
			treeComposite = factory_.createComposite(sashForm_, SWT.NONE);
			group = factory_.createGroup(sashForm_, SWT.NONE);
		}
		else
		{
			group = factory_.createGroup(sashForm_, SWT.NONE);
			treeComposite = factory_.createComposite(sashForm_, SWT.NONE);

			// For other positions the properties group comes first and gets 70, leaving 30 for the
			// tree.
			weights[0] = 70;
			weights[1] = 30;
		}

		GridLayout layout = new GridLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		treeComposite.setLayout(layout);
		treeComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		group.setText(PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_LABEL_PROPERTIES")); //$NON-NLS-1$
		layout = new GridLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		if(((ITreeProperty)property_).isSelectableTree()) {
			treeViewer_ = factory_.createCheckboxTreeViewer(treeComposite, factory_.getBorderStyle());
		}
		else {
			treeViewer_ = factory_.createTreeViewer(treeComposite, factory_.getBorderStyle());
		}
		treeViewer_.setContentProvider(new TreeElementContentProvider());
		treeViewer_.setLabelProvider(new TreeElementLabelProvider(this));
		// Checking a disabled node is undone by setting the box back to its former state; an
		// enabled node takes the new check state as its selection.
		if(((ITreeProperty)property_).isSelectableTree()) {
			((CheckboxTreeViewer)treeViewer_).addCheckStateListener(new ICheckStateListener(){
				public void checkStateChanged(CheckStateChangedEvent event) {
					INodeProperty node = (INodeProperty)event.getElement();
					if(!node.isEnabled()){
						((CheckboxTreeViewer)treeViewer_).setChecked(node, !event.getChecked());
					}
					else {
						node.setSelected(event.getChecked());
					}
				}
			});
		}
		treeViewer_.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				TreeItem[] selectedItems = treeViewer_.getTree().getSelection();
				final TreeItem selected;
				// Multiple or empty selection is treated as no selection, which clears the
				// property area.
				if(selectedItems.length == 1) {
					selected = selectedItems[0];
				}
				else
				{
					selected = null;
				}
				// Status is reset here so that updateStatus recomputes it from the newly selected
				// node.
				status_ = IStatus.OK;
				errorMessage_ = null;
				
				BusyIndicator.showWhile(null, new Runnable(){
					public void run() {
						if(selected != null) {
							// Reselecting the item already shown skips the rebuild and keeps the
							// open composite.
							if(!selected.equals(selectedItem_)) {
								INodeProperty node = (INodeProperty)selected.getData();
								IPropertyGroup pg = ((TreeNodeInfo)treeNodeInfo_.get(node)).getPropertyGroup();
								displayProperties(pg, selectedItem_, selected);
							}
						}
						else {
							displayProperties(null, selectedItem_, selected);
						}
						// Stored only after displayProperties, so updateStatus received the
						// previously selected item as oldItem.
						selectedItem_ = selected;
					}
				});
			}
		});
		// Node info must exist before setInput, because the label provider looks up each node's
		// TreeNodeInfo while the tree is first drawn.
		buildTreeInfo((ITreeProperty)property_);
		treeViewer_.setInput(property_);
		GridData gd = new GridData(GridData.FILL_BOTH);
		treeViewer_.getTree().setLayoutData(gd);
		
		propertiesArea_ = factory_.createScrolledComposite(group, SWT.V_SCROLL | SWT.H_SCROLL);
	    layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		propertiesArea_.setLayout(layout);
		propertiesArea_.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The empty label is shown whenever no group is displayed, and its preferred size becomes
		// the area's minimum size.
		noProperties_ = factory_.createLabel(propertiesArea_, "", SWT.NONE); //$NON-NLS-1$
		propertiesArea_.setContent(noProperties_);
		propertiesArea_.setMinSize(noProperties_.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		sashForm_.setWeights(new int[]{weights[0], weights[1]});
		/*
		 * If no node has configuration properties, show only the tree.
		 */
		boolean needToShowProperties = false;
		// Only nodes whose createConfigurationProperties returned a group count; if none did, the
		// tree pane fills the whole sash.
		Iterator iter = treeNodeInfo_.values().iterator();
		while(iter.hasNext()){
			TreeNodeInfo info = (TreeNodeInfo)iter.next();
			if(info != null && info.propertygroup_ != null) {
				needToShowProperties = true;
				break;
			}
		}
		if(!needToShowProperties){
			sashForm_.setMaximizedControl(treeComposite);
		}

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		// With up to two columns the sash grabs extra width; with more it does not, and any count
		// above one spans that many grid columns.
		if(ColumnNo_ <= 2) {
			gridData.grabExcessHorizontalSpace = true;
		}
		gridData.grabExcessVerticalSpace = true;
		gridData.heightHint = 160;
		gridData.widthHint = 200;
		if(ColumnNo_ > 1) {
			gridData.horizontalSpan = ColumnNo_;
		}
		if (widgetIndent_ > 0)
		{
			gridData.horizontalIndent = widgetIndent_;
		}
			
		sashForm_.setLayoutData(gridData);
		sashForm_.layout(true);
		
		// A read-only or disabled property disables the whole widget once it is fully built.
		if(isReadOnly() || !isEnabled()) {
			setEnabled(false);
		}
	}
	
	/**
	 * Intialize default value in the control based on the property assigned to the ProperyUI instance.
	 * Called when the property is replaced after the controls exist: the old nodes are let go as
	 * dispose does, the selected item of the old tree is forgotten, and the node information and the
	 * viewer's input are built from the new tree.
	 */
	 public void initDefaultValue() {
		// Listeners must be removed before the map is cleared, since disposeTreeNodeInfo finds the
		// nodes through the map's values.
		disposeTreeNodeInfo();
		treeNodeInfo_.clear();
		selectedItem_ = null;
		buildTreeInfo((ITreeProperty)property_);
		treeViewer_.setInput(property_);
	 }
	 
	/**
	 * Returns the current value of the associated widget.
	 * 
	 * @return the current value of the associated widget.
	 */
	 public String getWidgetValue() {
		 // The tree has no single string value, so null is returned and setWidgetValue ignores its
		 // input.
		 return null;
	 }

	 /**
	  * Sets the given value to the associated widget.
	  * 
	  * @param newValue the given value to be set to the associated widget.
	  */
	 public void setWidgetValue(String newValue) {
	 }
	
    /**
     * Refreshes the UI controls.
     */
	public void update() {
    }

    /**
     * Based on the PROPERTY_CHANGE_TYPE refresh the control in the UI.
     */
	public void update(int propertyChangeType) {	
    }
	
	/**
	 * Sets the number of columns to be used in the UI's layout
	 * 
	 * @param newValue
	 */
	 public void setColumnNo(int newValue) {
		 // Only records the count for createControl; changeColumnNumber is what alters an existing
		 // layout.
		 ColumnNo_ = newValue;
	 }

	/**
	 * Returns UI controls.
	 * 
	 * @return UI controls
	 */
	public Control[] getUIControls() {
		return new Control[] {sashForm_, treeViewer_.getControl()};
	}
	
	public TreeViewer getTreeViewer() {
		return treeViewer_;
	}
	
	/**
	 * Returns the default focus control.
	 * 
	 * @return the default focus control.
	 */
	public Control getDefaultFocusControl() {
		return treeViewer_.getTree();
	}
	
	/**
	 * Changes the number of column used in the current UI's layout
	 * 
	 * @param newNumber changes the number of column used in the current UI's layout
	 */
	public void changeColumnNumber(int newNumber) {
		// Edits the existing GridData in place, so the change shows at the parent's next layout.
		if(newNumber != ColumnNo_) {
			ColumnNo_ = newNumber;
			GridData gd = (GridData) sashForm_.getLayoutData();
			gd.horizontalSpan = ColumnNo_;
			if (ColumnNo_ > 2) {
				gd.grabExcessHorizontalSpace = false;
			}
		}
	}
	
	/**
	 * Returns the status of the control.
	 * 
	 * @return the status of the control.
	 */
	public int getStatus() {
		// A disabled tree never reports a problem, and an ERROR already recorded from a widget
		// change is returned as is.
		if(!isEnabled()) {
			return IStatus.OK;
		}
		if(this.status_ == IStatus.ERROR)
			return this.status_;
		ITreeProperty treeProperty = (ITreeProperty)property_;
		INodeProperty root = treeProperty.getRoot();
		if(root != null) {
			// The root's path-prefixed worst status raises the stored status only if more severe;
			// e.g. root "A" with child "B" whose group misses a required value gives ERROR with a
			// message starting "A/B/".
			ErrorInfo errorInfo = ((TreeNodeInfo)treeNodeInfo_.get(root)).getErrorInfoWithPath();
			if(this.status_ < errorInfo.status_){
				this.status_ = errorInfo.status_;
				this.errorMessage_ = errorInfo.message_;
			}
		}
		return this.status_;
	}
	
	public void setTreeNodeImage(Image newImage){
		if(newImage != null && !newImage.isDisposed()){
			// Cached decorated images are keyed by the hex hash of this widget for normal nodes
			// and of the root node for the root, followed by "__" and the severity; changing an
			// image drops the matching cached entries, and the replaced image is disposed once
			// neither the nodes nor the root use it.
			Image oldImage = treeNodeImage_;
			disposeImage(Integer.toHexString(hashCode()));
			treeNodeImage_ = newImage;
			// The old image is disposed only if neither slot still refers to it; e.g. while the
			// root still shares the initial node image, that image survives.
			if(oldImage != treeNodeImage_ && oldImage != treeRootImage_) oldImage.dispose();
			treeViewer_.refresh();
		}
	}
	
	public void setTreeRootImage(Image newImage){
		if(newImage != null && !newImage.isDisposed()){
			// Root icons are keyed by the root node's hash, so the tree must have a root here.
			INodeProperty root = ((ITreeProperty)property_).getRoot();
			Image oldImage = treeRootImage_;
			disposeImage(Integer.toHexString(root.hashCode()));
			treeRootImage_ = newImage;
			if(oldImage != treeNodeImage_ && oldImage != treeRootImage_) oldImage.dispose();
			treeViewer_.refresh();
		}
	}
	
	/**
	 * Disposes the images, the decorator, this widget's listening on every node and every node's
	 * listeners on its configuration group.
	 */
	public void dispose() {
		// Both image slots may hold the same image, and the isDisposed checks keep it from being
		// disposed twice.
		super.dispose();
		if(treeNodeImage_ != null && !treeNodeImage_.isDisposed()){
			treeNodeImage_.dispose();
		}
		if(treeRootImage_ != null && !treeRootImage_.isDisposed()){
			treeRootImage_.dispose();
		}
		// Decorated images created by the label provider are owned by this cache and disposed
		// here.
		Enumeration ims = allocatedImages_.elements();
		while(ims.hasMoreElements()){
			Image i = (Image)ims.nextElement();
			if(!i.isDisposed()){
				i.dispose();
			}
		}
		if(decorator_ != null) {
			decorator_.dispose();
		}
		if(treeNodeInfo_ != null) {
			disposeTreeNodeInfo();
		}
	}
	
	/**
	 * Removes this widget's listening on every node and every node's listeners on its
	 * configuration group.
	 */
	private void disposeTreeNodeInfo() {
		Iterator iter = treeNodeInfo_.values().iterator();
		while(iter.hasNext()){
			TreeNodeInfo info = (TreeNodeInfo)iter.next();
			if(info != null) {
				// Drops the listening added in buildTreeNodeInfo, then the info's own listeners on
				// its group's properties.
				info.node_.removePropertyChangeListener(this);
				info.dispose();
			}
		}
	}
	
	/**
	 * Removes cached images for the given key prefix at OK, ERROR, INFO and WARNING, and disposes
	 * those that are not the node or root image itself (the undecorated OK image).
	 */
	protected void disposeImage(String id){
		String key;
		int[] severities = new int[]{IStatus.OK, 
				IStatus.ERROR,
				IStatus.INFO,
				IStatus.WARNING};
		Image image;
		for(int i = 0; i < severities.length; i++){
			// Keys are built the same way as in the label provider, so the same prefix and
			// severity find the same entry.
			key = new StringBuffer(id).append("__").append(severities[i]).toString(); //$NON-NLS-1$
			image = (Image)allocatedImages_.get(key);
			if(image != null){
				if (!image.isDisposed() && image != treeNodeImage_ && image != treeRootImage_){
					image.dispose();
				}
				allocatedImages_.remove(key);
			}
		}
	}
	
	public String getErrorMessage(){
		return errorMessage_;
	}
	
	public void setPropertiesShowingPosition(int position)
	{
		propertiesShowingPosition_ = position;
		// Only the orientation changes; pane order and weights chosen in createControl stay.
		if (position == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM)
		{
			sashForm_.setOrientation(SWT.VERTICAL);
		}
		else
		{
			sashForm_.setOrientation(SWT.HORIZONTAL);
		}	
	}
	
	public void setSashFormWeights(int[] weights)
	{
		// Weights follow pane order: tree first for RIGHT and BOTTOM, properties first otherwise.
		sashForm_.setWeights(weights);
	}

	/**
	 * Notifies this that the given property has been changed and refreshes the UI.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events arriving after dispose are ignored, since the viewer's controls are gone.
		if(disposed_)
			return;
		Object source = evt.getSource();
		// A node change only redraws that node's label and icon; any other source gets the base
		// class handling.
		if(source instanceof INodeProperty) {
			treeViewer_.refresh(source);
		}
		else {
			super.propertyChange(evt);
		}
	}
	
	protected void buildTreeInfo(ITreeProperty treeProperty) {
		// A tree without a root gets no node info and an empty viewer.
		INodeProperty root = treeProperty.getRoot();
		if(root != null) {
			buildTreeNodeInfo(null, root);
		}
	}
	
	protected TreeNodeInfo buildTreeNodeInfo(TreeNodeInfo parent, INodeProperty node){
		// The parent's info is passed down so getPath and the icon refresh can walk up from any
		// node.
		TreeNodeInfo info = new TreeNodeInfo(parent, node);
		
		treeNodeInfo_.put(node, info);
		// The node creates its configuration group and has it applied back; the group is then
		// checked for required values, so a missing one marks the node ERROR from the start.
		IPropertyGroup pg = node.createConfigurationProperties();
		if(pg != null){
			node.applyConfigurationProperties(pg);
		}
		
		ErrorInfo errorInfo = new ErrorInfo(IStatus.OK, null);
		info.errorInfo_ = errorInfo;
		errorInfo.message_ = checkRequiredForPropertyGroup(pg);
		if(errorInfo.message_ != null){
			errorInfo.status_ = IStatus.ERROR;
		}
		// setPropertyGroup subscribes the info to every leaf property, so later value changes
		// revalidate the node.
		info.setPropertyGroup(pg);
		
		// This widget listens on each node so that node changes redraw its tree label.
		node.addPropertyChangeListener(this);
		INodeProperty[] children = node.getChildren();
		
		// Children are built depth-first in the node's own order.
		for (int i = 0; i < children.length; i++){
			buildTreeNodeInfo(info, children[i]);
		}
		return info;
	}
	
	
	
	protected String checkRequiredForPropertyGroup(IPropertyGroup pg){
		// A node without a group has nothing required.
		if(pg == null){
			return null;
		}
		IPropertyDescriptor[] properties = pg.getProperties();
		PropertyUIHelper helper = PropertyUIHelper.instance(); 
		for(int i = 0; i < properties.length; i++){
			// Nested groups are searched recursively, and the first missing required value in
			// property order is reported.
			if(PropertyHelper.isPropertyGroup(properties[i])){
				String msg = checkRequiredForPropertyGroup((IPropertyGroup)properties[i]);
				if(msg != null){
					return msg;
				}
			}
			else if(PropertyUtil.isRequired(properties[i])){
				// The message is the property's display label, a space, then the localized
				// cannot-be-empty text.
				if(!helper.validateRequiredProperty(properties[i])){
					StringBuffer err = new StringBuffer(getDisplayString(getWidgetLabel(properties[i], false)));
					err.append(" "); //$NON-NLS-1$
					err.append(PropertyUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY")); //$NON-NLS-1$
					return err.toString();
				}
			}
		}
		return null;
	}
	
	protected void displayProperties(final IPropertyGroup properties, final TreeItem oldItem, final TreeItem newItem){
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				// The previous composite is disposed first, even when the new selection has no
				// group.
				if(propertyUIComposite_ != null){
					propertyUIComposite_.dispose();
					propertyUIComposite_ = null;
				}
				if(properties == null){
					Control control = propertiesArea_.getContent();
					// Any content other than the empty label is disposed, and the minimum size
					// shrinks back to the label.
					if (!control.equals(noProperties_)){
						control.dispose();
						propertiesArea_.setContent(noProperties_);
					}
					propertiesArea_.setMinSize(noProperties_.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				}
				else{
					// The shared factory is reset on every call: not show all, indent 20, nesting
					// level 0.
					PropertyUIFactory uiFactory = PropertyUIFactory.instance(false);
					uiFactory.isShowAll(false);
					uiFactory.setIndent(20);
					uiFactory.setNestedLevel(0);
					propertyUIComposite_ = uiFactory.generatePropertyUI(propertiesArea_, properties);
					if(propertyUIChangeListener_ == null){
						propertyUIChangeListener_ = new PropertyUIChangeListenerImpl();
					}
					// The listener is pointed at the new node before it is attached, so widget
					// changes update that node's TreeNodeInfo; a group is only passed here
					// together with a selected item.
					propertyUIChangeListener_.setTreeNode((INodeProperty)newItem.getData());
					propertyUIComposite_.addPropertyUIChangeListener(propertyUIChangeListener_);
					Composite main = propertyUIComposite_.getComposite();

					propertiesArea_.setContent(main);
					// Sizing the composite to its preferred size and using that height as the
					// minimum lets the area scroll when the group is taller than the view.
					Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					main.setSize(p.x, p.y);
					propertiesArea_.setMinHeight(p.y);
				}
				// Runs after the content swap so status and events match what is now shown.
				updateStatus(oldItem, newItem);
			}
		});
	}
	
	protected void updateStatus(TreeItem oldItem, TreeItem newItem){
		//set status
		if(oldItem == null && newItem == null){
			// Nothing was or is selected, so status and events are left as they are.
			return;
		}
		boolean previousOk = true, currentOk = true;
		int severity = IStatus.OK;
		String message = null;
		
		// apply validation to the previously selected item
		if(oldItem != null){
			TreeNodeInfo oldInfo = (TreeNodeInfo)treeNodeInfo_.get(oldItem.getData());
			int status = oldInfo.errorInfo_.status_;
			
			// Only an old ERROR is revalidated when the node is left; WARNING and OK stay as
			// recorded.
			if(status == IStatus.ERROR){
				//validate required property and warning
				updateTreeItemsIcon(oldItem, oldInfo);
			}
			
			// previousOk reflects the status before that revalidation.
			if(status != IStatus.OK){
				previousOk = false;
			}
		}

		// update validation status for new item
		if(newItem != null){
			TreeNodeInfo newInfo = (TreeNodeInfo)treeNodeInfo_.get(newItem.getData());
			// The new node's stored status becomes the widget's status; an OK node leaves severity
			// at OK and message null.
			if(newInfo.errorInfo_.status_ != IStatus.OK){
				severity = newInfo.errorInfo_.status_;
				message = newInfo.errorInfo_.message_;
				currentOk = false;
			}

		}

		// Overwrites whatever status an earlier node left behind.
		this.errorMessage_ = message;
		this.status_ = severity;
		// An event is sent when the new node has a problem, or when it is OK but the old one was
		// not, so listeners clear the stale problem; OK to OK sends nothing. E.g. leaving an ERROR
		// node for a clean one sends null.
		if(!currentOk || currentOk != previousOk) {
			if(severity == IStatus.OK)
				sendPropertyUIStatusChangedEvent(null);
			else
				sendPropertyUIStatusChangedEvent(new Status(severity, "com.ibm.property.ui", severity, message, null)); //$NON-NLS-1$
		}
	}
	
	protected void updateTreeItemsIcon(TreeItem item, TreeNodeInfo nodeInfo){
		if(item != null) {
			IPropertyGroup pg = nodeInfo.getPropertyGroup();
			// While a required value is still missing only the message is renewed, and the icons
			// are not redrawn.
			String msg = checkRequiredForPropertyGroup(pg);
			if(msg != null){
				nodeInfo.errorInfo_.message_ = msg;
			}
			else {
				// Otherwise a warning whose recorded value still holds gives WARNING, else OK, and
				// the item and all its ancestors are redrawn.
				if(nodeInfo.warning_ != null && (msg = getFirstWarningMessage(nodeInfo.warning_)) != null){
					nodeInfo.errorInfo_.status_ = IStatus.WARNING;
					nodeInfo.errorInfo_.message_ = msg;
				}
				else {
					nodeInfo.errorInfo_.message_ = null;
					nodeInfo.errorInfo_.status_ = IStatus.OK;
				}
				updateTreeItemsIcon(item);
			}
		}
	}
	
	protected String getFirstWarningMessage(Map warning){
		// Returns the message of the first warning whose property still has the value that raised
		// it, with two nulls counting as equal. E.g. a warning recorded for "8080" when the value
		// is now "8081" is dropped. The walk stops at the first match, so entries after it are not
		// checked or removed.
		String retMessage = null;
		ArrayList removing = new ArrayList(3);
		for(Iterator iter = warning.keySet().iterator();iter.hasNext();){
			IPropertyDescriptor ipd = (IPropertyDescriptor)iter.next();
			WarningInfo info = (WarningInfo)warning.get(ipd);
			if(info == null){
				removing.add(ipd);
			}
			else {
				Object pValue = PropertyUtil.getValue(ipd);
				if((pValue == null || pValue.equals(info.value_)) && 
				   (info.value_ == null || info.value_.equals(pValue)) ) {
					retMessage = info.message_;
					break;
				}
				else {
					removing.add(ipd);
				}
			}
		}
		// Removal waits until the walk is over, since removing from the map during the key-set
		// iteration would break the iterator.
		for(int i = 0; i < removing.size(); i++){
			warning.remove(removing.get(i));
		}
		return retMessage;
	}
	
	protected void updateTreeItemsIcon(TreeItem item) {
		// Refreshes from the item up to the top, because a parent's icon shows the worst status in
		// its subtree.
		TreeItem parentItem = item;
		while(parentItem != null){
			treeViewer_.refresh(parentItem.getData());
			parentItem = parentItem.getParentItem();
		}
	}
	
	protected void updateTreeItemsIcon(TreeNodeInfo info){
		// Same upward refresh through parent infos, for callers that hold no TreeItem, such as a
		// property change in a node's group.
		TreeNodeInfo parentInfo = info;
		while(parentInfo != null){
			treeViewer_.refresh(parentInfo.node_);
			parentInfo = parentInfo.parent_;
		}
	}
	
	protected void setStatus(PropertyUIChangeEvent evt, int status, String errorMessage){
		// Records the status, then fires a UI change with the event's old and new values so
		// listeners of the tree widget see the nested change.
		this.status_ = status;
		this.errorMessage_ = errorMessage;
		eventSender_.firePropertyUIChange(evt.getOldValue(), evt.getNewValue());
	}

	private void checkWidgetsStatus(ArrayList widgets, ErrorInfo info){
		// Stops at the first ERROR among the generated widgets; a non-OK, non-ERROR status is
		// taken only while info is still OK, so the first warning found is kept.
		for(int i = 0; i < widgets.size(); i++){
			PropertyUIWidget w = (PropertyUIWidget)widgets.get(i);
			int s = w.getStatus();
			if(s == IStatus.ERROR){
				info.status_ = s;
				info.message_ = w.getErrorMessage();
				break;
			}
			//TODO:How to handle in a widget, there are more than one informations or warnings?
			//Currently, use the first one
			else if(s != IStatus.OK && info.status_ == IStatus.OK){
				info.status_ = s;
				info.message_ = w.getErrorMessage();
			}
		}
	}
	
	/**
	 * Per-node record holding the status, the parent link used for paths and icon refresh, the
	 * warnings and the configuration group whose leaf properties it listens to.
	 */
	private class TreeNodeInfo implements IPropertyChangeListener{
		ErrorInfo errorInfo_;
		INodeProperty node_;
		TreeNodeInfo parent_;
		/**
		 * Maps a property descriptor to its WarningInfo; null until PropertyUIChangeListenerImpl
		 * records the node's first warning.
		 */
		Map warning_;
		
		private IPropertyGroup propertygroup_;
		
		public TreeNodeInfo(TreeNodeInfo parent, INodeProperty node){
			parent_ = parent;
			node_ = node;
		}
		
		/**
		 * Returns the worst status in this node's subtree: its own ErrorInfo if it is ERROR, else
		 * the most severe child result if it is more severe than its own (the first of equal
		 * ones), else its own. This relies on IStatus severities rising from OK to ERROR.
		 */
		public ErrorInfo getErrorInfo() {
			// An own ERROR is already the worst possible, so children are not looked at.
			if(errorInfo_.status_ == IStatus.ERROR){
				return errorInfo_;
			}
			ErrorInfo retInfo = errorInfo_;			
			INodeProperty[] children = node_.getChildren();
			for(int i = 0; i<children.length; i++){
				TreeNodeInfo childInfo = (TreeNodeInfo)treeNodeInfo_.get(children[i]);
				ErrorInfo subInfo = childInfo.getErrorInfo();
				// Strictly greater keeps the first child among equally severe ones.
				if(retInfo.status_ < subInfo.status_){
					retInfo = subInfo;
					
				}
			}
			return retInfo;
		}
		
		public ErrorInfo getErrorInfoWithPath(){
			// Works on copies so the stored messages stay without a path; e.g. node "B" under root
			// "A" with message "m" yields "A/B/m".
			ErrorInfo retInfo = new ErrorInfo(errorInfo_.status_, errorInfo_.message_);
			if(retInfo.status_ != IStatus.OK){
				StringBuffer msg = new StringBuffer(retInfo.message_);
				msg.insert(0, "/"); //$NON-NLS-1$
				msg.insert(0, getPath());
				retInfo.message_ = msg.toString();
			}
			// An own ERROR stops the descent, as no child can be worse.
			if(retInfo.status_ == IStatus.ERROR){
				return retInfo;
			}
			INodeProperty[] children = node_.getChildren();
			for(int i = 0; i<children.length; i++){
				TreeNodeInfo childInfo = (TreeNodeInfo)treeNodeInfo_.get(children[i]);
				ErrorInfo subInfo = childInfo.getErrorInfoWithPath();
				if(retInfo.status_ < subInfo.status_){
					retInfo = subInfo;
					
				}
			}
			return retInfo;
		}
		
		public String getPath(){
			// Display names from the root down joined by "/", e.g. root "A" and child "B" give
			// "A/B".
			StringBuffer path = new StringBuffer(node_.getDisplayName());
			if(parent_ != null){
				path.insert(0, "/"); //$NON-NLS-1$
				path.insert(0, parent_.getPath());
			}
			return path.toString();
		}
		
		/**
		 * Change type 0 is handled as a value change; a missing required value gives ERROR, a
		 * warning still holding gives WARNING with its message, and otherwise the status is reset to OK.
		 */
		public void propertyChange(PropertyChangeEvent evt){
			//only process value changes
			if(evt.getPropertyChangeType() == 0) {
				// The old status is kept so icons are redrawn only when it actually changes.
				int oldStatus = errorInfo_.status_;
				String msg = checkRequiredForPropertyGroup(propertygroup_);
				if(msg != null) {
					errorInfo_.message_ = msg;
					errorInfo_.status_ = IStatus.ERROR;
				}
				else if (warning_ != null && (msg = getFirstWarningMessage(warning_)) != null) {
					errorInfo_.status_ = IStatus.WARNING;
					errorInfo_.message_ = msg;
				}
				else {
					errorInfo_.reset();
				}
				// Redraws the node and its ancestors only on a status change, so value edits that
				// keep the status redraw nothing.
				if(oldStatus != errorInfo_.status_) {
					updateTreeItemsIcon(this);
				}
			}
		}
		
		public void addPropertyChangeListener(IPropertyGroup pg) {
			// Recurses into nested groups so that only leaf properties get this listener;
			// removePropertyChangeListener walks the same shape.
			IPropertyDescriptor[] properties = pg.getProperties();
			for (int i = 0; i < properties.length; i++) {
				if(PropertyHelper.isPropertyGroup(properties[i])) {
					addPropertyChangeListener((IPropertyGroup)properties[i]);
				}
				else {
					properties[i].addPropertyChangeListener(this);
				}
			}
		}

		public void removePropertyChangeListener(IPropertyGroup pg) {
			IPropertyDescriptor[] properties = pg.getProperties();
			for (int i = 0; i < properties.length; i++) {
				if(PropertyHelper.isPropertyGroup(properties[i])){
					removePropertyChangeListener((IPropertyGroup)properties[i]);
				}
				else{
					properties[i].removePropertyChangeListener(this);
				}
			}
		}
		
		public void dispose(){
			if(propertygroup_ != null){
				removePropertyChangeListener(propertygroup_);
			}
		}
		
		/**
		 * Leaves the previous group before joining the new one, so a node never listens to two
		 * groups at once.
		 */
		public void setPropertyGroup(IPropertyGroup pg) {
			if(propertygroup_ != null){
				removePropertyChangeListener(propertygroup_);
			}
			propertygroup_ = pg;
			if(pg != null) {
				addPropertyChangeListener(propertygroup_);
			}
		}
		
		public IPropertyGroup getPropertyGroup() {
			return propertygroup_;
		}
	}
	
	/**
	 * Static, so it reaches the widget's state through outer; it also listens on nodes to mirror
	 * their selection into the check boxes.
	 */
	private static class TreeElementLabelProvider extends LabelProvider implements IPropertyChangeListener {
		
		final PropertyUIWidgetTree outer;
		
		TreeElementLabelProvider(PropertyUIWidgetTree tree){
			outer = tree;
		}
		
		public Image getImage(Object element) {
			if(element instanceof INodeProperty) {
				INodeProperty node = (INodeProperty)element;
				// The icon shows the worst status in the node's subtree, not only its own.
				int status = ((TreeNodeInfo)outer.treeNodeInfo_.get(node)).getErrorInfo().status_;
				return getImage(status, node);
			}
			return null;
		}
		public Image getImage(int status, INodeProperty node) {
			//Check if root node
			boolean isRoot = node.equals(((ITreeProperty)outer.property_).getRoot());
			Image im = null;
			String key;
			// The root's icons are keyed by the root's hash and all other nodes share the widget's
			// hash, so non-root nodes share one decorated image per status.
			if(isRoot) {
				key = Integer.toHexString(node.hashCode());
			}
			else {
				key = Integer.toHexString(outer.hashCode());
			}
			key = new StringBuffer(key).append("__").append(status).toString(); //$NON-NLS-1$
			im = (Image)outer.allocatedImages_.get(key);
			// Cached images are returned as they are, one per key.
			if(im != null){
				return im;
			}
			if(isRoot) {
				// Decorated images are created on first use and kept until disposeImage or dispose
				// removes them.
				im = outer.decorator_.decorateImage(outer.treeRootImage_, new Integer(status));
			}
			else {
				im = outer.decorator_.decorateImage(outer.treeNodeImage_, new Integer(status));
			}
			outer.allocatedImages_.put(key, im);
			return im;
		}
		
		public String getText(Object element) {
			if(element instanceof INodeProperty){
				INodeProperty node = (INodeProperty)element;
				// Check and gray states are set while the label is computed; this path only ever
				// checks or grays a node, never clears it.
				if(((ITreeProperty)outer.property_).isSelectableTree()) {
					if(node.isSelected()) {
						((CheckboxTreeViewer)outer.treeViewer_).setChecked(element, true);
					}
					if(!node.isEnabled()) {
						((CheckboxTreeViewer)outer.treeViewer_).setGrayed(element, true);
					}
				}
				//Remove any previous listener
				node.removePropertyChangeListener(this);
				node.addPropertyChangeListener(this);
				return node.getDisplayName();
			}
			return ""; //$NON-NLS-1$
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// Events after the tree control is disposed are ignored.
			if(outer.treeViewer_.getTree().isDisposed())
				return;
			Object source = evt.getSource();
			if(source == null || !(source instanceof INodeProperty))
				return;
			if(((ITreeProperty)outer.property_).isSelectableTree()){
				INodeProperty prop = (INodeProperty)source;
				// Type 10 checks the node's box and type 11 clears it; other types are ignored.
				if(evt.getPropertyChangeType() == 10) {
					((CheckboxTreeViewer)outer.treeViewer_).setChecked(prop, true);
				}
				else if(evt.getPropertyChangeType() == 11) {
					((CheckboxTreeViewer)outer.treeViewer_).setChecked(prop, false);
				}
			}
		}
		
		/* (non Javadoc)
		 * @see org.eclipse.jface.viewers.BaseLabelProvider#dispose()
		 */
		public void dispose() {
			// Walks the whole tree from the root to drop this provider from every node it may have
			// registered on.
			removePropertyChangeListener(((ITreeProperty) outer.property_).getRoot());
		}
		
		private void removePropertyChangeListener(INodeProperty node){
			if (node != null) {
				node.removePropertyChangeListener(this);
				INodeProperty[] nodes = node.getChildren();
				// A node returning null children ends the walk at that node.
				if (nodes != null) {
					for (int i = 0; i < nodes.length; i++) {
						removePropertyChangeListener(nodes[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Serves the viewer from the tree property: the input's elements are the root or its children,
	 * and each node's children come from the node.
	 */
	private class TreeElementContentProvider implements ITreeContentProvider {
		public Object[] getChildren(Object parentElement) {
			// An ArrayList input is shown as a flat list of its items.
			if(parentElement instanceof ArrayList) {
				return ((ArrayList) parentElement).toArray();
			}
			else if(parentElement instanceof INodeProperty) {
				INodeProperty[] nodes = ((INodeProperty) parentElement).getChildren(); 
				if(nodes != null) {
					return nodes;
				}
			}
			else if(parentElement instanceof ITreeProperty) {
				ITreeProperty tree = (ITreeProperty)parentElement;
				INodeProperty node = tree.getRoot();
				if(node != null) {
					// With showRoot the root is the single top element; otherwise its children are
					// the top elements and the root is not shown.
					if(tree.showRoot()) {
						return new Object[]{node};
					}
					
					INodeProperty[] nodes = node.getChildren();
					if(nodes != null ) {
						return nodes;
					}
				}
			}
			// Any other element, or a null child array, gives no children.
			return new Object[0];
		}

		public Object getParent(Object element) {
			// Returns null for every element, so viewer operations that need an element's parent
			// get none.
			return null;
		}

		public boolean hasChildren(Object element) {
			// Answered by fetching the children, so each call asks the node for them.
			if(getChildren(element).length > 0) {
				return true;
			}
			return false;
		}
		
		public Object[] getElements(Object inputElement) {
			// The input's elements are found exactly like children.
			return getChildren(inputElement);
		}
		
		public void dispose() {
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}		
	}

	/**
	 * Carries changes of the selected node's generated composite back to the tree: value changes
	 * update that node's status and warnings, and status events are passed on.
	 */
	private class PropertyUIChangeListenerImpl implements IPropertyUIChangeListener, IPropertyUIStatusChangedListener
	{
		/**
		 * Set by setTreeNode before the listener is attached to a new composite.
		 */
		TreeNodeInfo nodeInfo_;

		public PropertyUIChangeListenerImpl(){
		}
	
		public void setTreeNode(INodeProperty node){
			nodeInfo_ = (TreeNodeInfo)treeNodeInfo_.get(node);
		}
	
		/**
		 * Updates the selected node's status from the changed widget and keeps track of its warnings.
		 */
		public void propertyUIChange(PropertyUIChangeEvent evt) {
			// Only events raised by a property widget are handled.
			if(evt.getSource() instanceof PropertyUIWidget) {
				Map unSolvedPropertyValues = nodeInfo_.warning_;
				PropertyUIWidget widget = (PropertyUIWidget)evt.getSource();
				IPropertyDescriptor ipd = widget.getProperty();
				int oldStatus = nodeInfo_.errorInfo_.status_;
				int status = widget.getStatus();
				String errMsg = null;
				if(status != IStatus.OK){
					errMsg = widget.getErrorMessage();
				}
				
				// record the widget's status and message
				nodeInfo_.errorInfo_.status_ = status;
				nodeInfo_.errorInfo_.message_ = errMsg;
				
				if(unSolvedPropertyValues == null){
					// no warning map yet: create it for a warning with a message and record the value that raised it.
					if(status != IStatus.OK && status != IStatus.ERROR && errMsg != null && errMsg.length() > 0){
						unSolvedPropertyValues = new HashMap();
						WarningInfo warningInfo = new WarningInfo(PropertyUtil.getValue(ipd), errMsg);
						unSolvedPropertyValues.put(ipd, warningInfo);
						nodeInfo_.warning_ = unSolvedPropertyValues;
					}
				}
				else{
					WarningInfo warningInfo = (WarningInfo)unSolvedPropertyValues.get(ipd);
					if(warningInfo == null){
						if(status != IStatus.OK && status != IStatus.ERROR && errMsg != null && errMsg.length() > 0){
							warningInfo = new WarningInfo(PropertyUtil.getValue(ipd), errMsg);
							unSolvedPropertyValues.put(ipd, warningInfo);
						}
					}
					else{
						// An existing warning is updated to the current value and message while
						// the widget still warns; an OK status drops it, and an ERROR leaves it in
						// place.
						if(status != IStatus.OK && status != IStatus.ERROR){
							warningInfo.value_ = PropertyUtil.getValue(ipd);
							warningInfo.message_ = errMsg;
						}
						else if(status != IStatus.ERROR){
							unSolvedPropertyValues.remove(ipd);
						}
					}
				}
				// An OK widget can still leave the node at WARNING when an earlier warning on
				// another property still holds its value.
				if(status == IStatus.OK && nodeInfo_.warning_ != null && !nodeInfo_.warning_.isEmpty()){
					errMsg = getFirstWarningMessage(nodeInfo_.warning_);
					nodeInfo_.errorInfo_.message_ = errMsg;
					if(nodeInfo_.errorInfo_.message_ != null){
						status = nodeInfo_.errorInfo_.status_ = IStatus.WARNING;
					}
					else{
						status = nodeInfo_.errorInfo_.status_ = IStatus.OK;
					}
				} 
				// Unless the status is already ERROR, the composite's other widgets can raise it:
				// the first ERROR wins, otherwise the first warning-level status if there is none
				// so far.
				if(status != IStatus.ERROR){
					checkWidgetsStatus(propertyUIComposite_.getUIWidgets(), nodeInfo_.errorInfo_);
					status = nodeInfo_.errorInfo_.status_;
					errMsg = nodeInfo_.errorInfo_.message_;
				}
				// Icons along the selected item's chain are redrawn only when the node's status
				// changed.
				if(status != oldStatus) {
					updateTreeItemsIcon(selectedItem_);
				}
				// Always fires a change with the final status, even when it is unchanged.
				setStatus(evt, status, errMsg);
			}
		}

		public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt)
		{
			// Status events from the composite are passed on to this widget's listeners unchanged.
			IStatus status = evt.getStatus();
			sendPropertyUIStatusChangedEvent(status);
		}
	}
	
	/**
	 * Mutable status and message of one node; getErrorInfo hands out the stored instance itself,
	 * while getErrorInfoWithPath hands out copies.
	 */
	private class ErrorInfo{
		String message_;
		int status_;
		public ErrorInfo(int status, String message ){
			message_ = message;
			status_ = status;
		}
		public void reset(){
			message_ = null;
			status_ = IStatus.OK;
		}
	}
	
	/**
	 * The property value that raised a warning and its message; the warning counts as still
	 * holding only while the property keeps that value.
	 */
	private class WarningInfo{
		String message_;
		Object value_;
		public WarningInfo(Object value, String message){
			message_ = message;
			value_ = value;
		}
	}
}
