package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.ISingleTypedProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.api.IPropertyUIExtension;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIFactoryInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIFlatWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUINormalWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetComboBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetLabel;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetList;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetRadioButton;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTable;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PropertyUIFactory {
    
    private static PropertyUIFactory factory_;
    
    PropertyUIExtensionRegistry  registry_;

    private PropertyUINormalWidgetFactory normalUIFactory_;

    private PropertyUIFlatWidgetFactory flatUIFactory_;

    
    /**
     * regular UI type for widgets
     */
    public static final int NORMAL_STYLE   = 0;

    /**
     * flat UI type for widgets
     */
    public static final int FLAT_STYLE     = 1;

    /**
     * NestedGroupStyle is group: create new Group for displaying all
     * properties in nested group {@link #NESTEDGROUPSTYLE_GROUP}
     */
    public static final int NESTEDGROUPSTYLE_GROUP                 = 0;

    /**
     * NestedGroupStyle is indent: use indent way and put separator between
     * different levels to display all properties in nested group {@link #NESTEDGROUPSTYLE_INDENT}
     */
    public static final int NESTEDGROUPSTYLE_INDENT                = 1;

    /**
     * create composite as the main composite to add in the passed in parent Composite
     * {@link #MAINCOMPOSITETYPE_COMPOSITE}
     */
    public static final int MAINCOMPOSITETYPE_COMPOSITE            = 0;

    /**
     * create group as the main composite to add in the passed in parent Composite
     * {@link #MAINCOMPOSITETYPE_GROUP}
     */
    public static final int MAINCOMPOSITETYPE_GROUP                = 1;

    /**
     * add SelectionListener to the UI component, timer used for some UI controls
     * {@link #MODIFICATIONTYPE_TIMER}
     */
    public static final int MODIFICATIONTYPE_TIMER                 = 0;

    /**
     * add FocusListener to UI component
     * {@link #MODIFICATIONTYPE_FOCUS}
     */
    public static final int MODIFICATIONTYPE_FOCUS                 = 1;

    /**
     * it is used internally for differentiating different created widgets in
     * the created composite for nested group as composite
     * {@link #PROPERTYGROUP_SEPARATOR_WIDGET}
     */
    public static final String PROPERTYGROUP_SEPARATOR_WIDGET      = "PropertyGroupSeparatorWidget"; //$NON-NLS-1$

    /**
     * base number of columns
     * {@link #BASECOLUMNNUMBER}
     */
    public static final int BASECOLUMNNUMBER = 2;

    
    private PropertyUIFactoryInfo uiInfo_;

    private int mainCompositeType_; // MAINCOMPOSITETYPE_COMPOSITE or MAINCOMPOSITETYPE_GROUP

    private int level_;
    
    
    
    /**
     * Return a PropertyUIFactory.
     * 
     * @return a PropertyUIFactory
     */
    public static PropertyUIFactory instance()
    {
        return instance(true);
    }
    
    /**
     * Return a PropertyUIFactory.
     * 
     * @param needInit -- whether to reset the options to their defaults
     * 
     * @return a PropertyUIFactory
     */
    public static PropertyUIFactory instance(boolean needInit)
    {
        // Lazily created singleton, not synchronized, so first use is expected on one thread,
        // normally the UI thread. All option setters mutate this one shared instance.
        if (factory_ == null)
        {
            factory_ = new PropertyUIFactory();

            factory_.uiInfo_ = new PropertyUIFactoryInfo();

            factory_.registry_ = PropertyUIExtensionRegistry.instance();
        }
        
       // By default every call to instance() resets all options, including shell and nesting
       // level. Callers that configure options and then call instance() again must pass false to
       // keep them.
       if (needInit)
           factory_.initialize();
        
        return factory_;
    }
    
    /**
     * initialize those option variables
     */
    public void initialize() {
        // showAll_
        this.uiInfo_.showAll_ = false;
        // style_
        this.uiInfo_.style_ = NORMAL_STYLE;
        // nestedGroupStyle_
        this.uiInfo_.nestedGroupStyle_ = NESTEDGROUPSTYLE_INDENT;
        // indent_
        this.uiInfo_.indent_ = 20;
        // modificationType_
        this.uiInfo_.modificationType_ = MODIFICATIONTYPE_TIMER;

        // helpContextIdPrefix_
        this.uiInfo_.helpContextIdPrefix_ = null;

        // needSeparatorForProperty_
        this.uiInfo_.needSeparatorForProperty_ = true;

        // generateRadioButton_
        this.uiInfo_.generateRadioButton_ = false;
        
        this.uiInfo_.shell_ = null;

        this.mainCompositeType_ = MAINCOMPOSITETYPE_COMPOSITE;

        this.level_ = 0;
    }
    
    /**
     * Returns a factory cached per style, so switching style between calls reuses the same flat or
     * normal instance. Any value other than FLAT_STYLE gives the normal factory.
     */
    public IPropertyUIWidgetFactory getUIFactory()
    {
         if (this.uiInfo_.style_ == FLAT_STYLE)
         {
             if (flatUIFactory_ == null)
                 flatUIFactory_ = new PropertyUIFlatWidgetFactory();
             return flatUIFactory_;
         }
         if (normalUIFactory_ == null)
                 normalUIFactory_ = new PropertyUINormalWidgetFactory();
         return normalUIFactory_;
    }
    

    
    /**
     * set UI style for the widgets, it can be {@link #NORMAL_STYLE} or {@link #FLAT_STYLE}
     * 
     * @param newStyle one of following {@link #NORMAL_STYLE} or {@link #FLAT_STYLE}
     */
    public void setStyle(int newStyle)
    {
        this.uiInfo_.style_ = newStyle;
    }

    /**
     * set nested group style {@link #NESTEDGROUPSTYLE_GROUP} or {@link #NESTEDGROUPSTYLE_INDENT}
     * 
     * @param newStyle one of following {@link #NESTEDGROUPSTYLE_GROUP} or {@link #NESTEDGROUPSTYLE_INDENT}
     */
    public void setNestedGroupStyle(int newStyle)
    {
        this.uiInfo_.nestedGroupStyle_ = newStyle;
    }

    /**
     * get nested group style, it can be {@link #NESTEDGROUPSTYLE_GROUP} or {@link #NESTEDGROUPSTYLE_INDENT}
     * 
     * @return int, nested group style
     */
    public int getNestedGroupStyle()
    {
        return this.uiInfo_.nestedGroupStyle_;
    }

    /**
     * set indent value for displaying all properties in nested group in indent style
     * {@link #NESTEDGROUPSTYLE_INDENT}
     * 
     * @param newValue
     */
    public void setIndent(int newValue)
    {
        this.uiInfo_.indent_ = newValue;
    }

    /**
     * get indent value 
     * 
     * @return int, indent value
     */
    public int getIndent()
    {
        return this.uiInfo_.indent_;
    }

    /**
     * set the main composite type, {@link #MAINCOMPOSITETYPE_COMPOSITE} or
     * {@link #MAINCOMPOSITETYPE_GROUP}
     * 
     * @param newType
     */
    public void setMainCompositeType(int newType)
    {
        this.mainCompositeType_ = newType;
    }

    /**
     * set how to add SelectionListener, Timer or FocusListener 
     * {@link #MODIFICATIONTYPE_TIMER} or {@link #MODIFICATIONTYPE_FOCUS}
     * 
     * @param newType
     */
    public void setModificationType(int newType)
    {
        this.uiInfo_.modificationType_ = newType;
    }
    
    /**
     * get type, how to add SelectionListener, Timer or FocusListener
     * {@link #MODIFICATIONTYPE_TIMER} or {@link #MODIFICATIONTYPE_FOCUS}
     * 
     * @return int
     */
    public int getModificationType()
    {
        return this.uiInfo_.modificationType_ ;
    }

  
    /**
     * indicate to show all the properties (including properties which have
     * PropertyUIType.EXPERTTYPE only) even when it has EXPERTTYPE properties
     * 
     * @param showAll default value is false
     */
    public void isShowAll(boolean showAll)
    {
        this.uiInfo_.showAll_ = showAll;
    }

    /**
     * set prefix of help context id for individual widget, set null to ignore
     * displaying help context
     */
    public void setHelpContextIdPrefix(String newPrefix)
    {
        this.uiInfo_.helpContextIdPrefix_ = newPrefix;
    }

    /**
     * get prefix of help context id for individual widget.
     * 
     * @return String,  help context id for individual widget
     */
    public String getHelpContextIdPrefix()
    {
        return this.uiInfo_.helpContextIdPrefix_ ;
    }
    
    /**
     * set shell, this shell will be set to widgets, so it provides service for
     * those widgets whose dialog needs parent Shell.
     * 
     * @param shell
     */
    public void setShell(Shell shell)
    {
        this.uiInfo_.shell_ = shell;
    }
    
    /**
     * get shell, which is set to widgets, so it provides service for
     * those widgets whose dialog needs parent Shell.
     * 
     * @return Shell
     */
    public Shell getShell()
    {
        return this.uiInfo_.shell_ ;
    }
    
    /**
     * get the nested group level of current PropertyDescriptor
     * 
     * @return int, the nested group level of current PropertyDescriptor
     */
    public int getNestedLevel()
    {
        return level_;
    }  
    
    /**
     * set the nested group level of current PropertyDescriptor
     * 
     * @param newValue
     */
    public void setNestedLevel(int newValue)
    {
         level_ = newValue;
    }  

    
    public Hashtable getPropertyExtensions() {
        return registry_.getPropertyUIExtensions();
    }
    
    public Hashtable getPropertyGroupExtensions() {
        return registry_.getPropertyGroupUIExtensions();
    }

    /**
     * Need place separator between property and either property group or next group.
     * 
     * @param need, if true, the separator will be placed.
     */
    public void needSeparatorForProperty(boolean need) {
        this.uiInfo_.needSeparatorForProperty_ = need;
    }
    
    /**
     * Indicate whether separator is needed for property.
     * 
     * @return flag
     */
    public boolean needSeparatorForProperty() {
        return this.uiInfo_.needSeparatorForProperty_;
    }

    /**
     * generate radio buttons instead of a combo box for a property with two valid values.
     * 
     * @param gen, if true, radio buttons will be generated instead of combo box.
     */
    public void generateRadioButton(  boolean gen) {
        this.uiInfo_.generateRadioButton_ = gen;
    }

    /**
     * Set property factory UI info
     * 
     * @param newInfo
     */
    void setPropertyUIFactoryInfo(PropertyUIFactoryInfo newInfo)
    {
        this.uiInfo_.copyData( newInfo);
    }

    /**
     * @return Returns the extensionRegistry
     */
    public PropertyUIExtensionRegistry getExtensionRegistry() {
        return registry_;
    }

    /**
     * Generate UI controls for passed in IPropertyGroup, all UI controls are
     * added in newly created upperComposite; all the properties(it processes
     * sub-group in the same way) are added by calling 
     * {@link #generateWidgets(Composite, Composite, IPropertyGroup, int)}
     * 
     * @param parent
     *            the parent composite
     * @param properties
     *            the target PropertyGroup
     * @return PropertyUIComposite
     */
    public PropertyUIComposite generatePropertyUI(Composite parent,
            IPropertyGroup properties)
    {
        PropertyUIComposite uiComposite = new PropertyUIComposite(properties);

        IPropertyUIWidgetFactory factory = getUIFactory();

        ArrayList widgets = null;
        Button advancedButton = null;
        Label label = null;
        
        PropertyUIHelper helper = PropertyUIHelper.instance();

        Composite current = null;
        
        int parentVerticalSpacing = 5;
        // The spacing is taken from a GridLayout parent; with any other layout, or none, 5 is used.
        if (parent.getLayout() instanceof GridLayout)
            parentVerticalSpacing = ((GridLayout)parent.getLayout()).verticalSpacing;
        
        Composite main ;
        
        if (this.mainCompositeType_ == MAINCOMPOSITETYPE_GROUP)
        {
            main = factory.createGroup(parent, SWT.NULL);
        }
        else
            main = factory.createComposite(parent, SWT.NULL);
        
        // Element 0 is read as whether any expert properties exist. Without them, everything is
        // shown in one composite and no advanced toggle is created. Element 1 is passed on as the
        // flag for updating the primary composite.
        boolean[] status = helper.checkExpertInPropertyGroup(properties, false);
        
        // This writes to the shared settings object, so the forced show-all stays in effect for
        // later calls on this singleton until initialize() or isShowAll resets it.
        if (!status[0]) 
            this.uiInfo_.showAll_ = true;
        
        
        //add upper composite on to main composite
        
        if (this.uiInfo_.showAll_)
        {
            current = main;
            
            GridLayout gridLayout = new GridLayout();
            // With everything visible, columns are measured over primary and expert properties
            // together (PRIMARY | ADVANCED). The boolean overload lets a lone unnamed sub-group be measured by
            // its own rows.
            gridLayout.numColumns = calculateMaxRowLength(properties, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED, true);
            gridLayout.verticalSpacing = parentVerticalSpacing;
            
            current.setLayout(gridLayout);
            
            GridData gd = new GridData(GridData.FILL_BOTH);
            current.setLayoutData(gd);
        }
        else
        {
            main.setLayout(new GridLayout());
            
            GridData gd = new GridData(GridData.FILL_BOTH);
            main.setLayoutData(gd);
            
            current = factory.createComposite(main, SWT.NULL);
            
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginHeight = 3;
            gridLayout.marginWidth = 3;
            
            // The primary composite is sized from non-expert properties only (PRIMARY), because
            // expert ones are not generated into it.
            gridLayout.numColumns = calculateMaxRowLength(properties, IPropertyGroupUIExtension.PRIMARY, true);
            gridLayout.verticalSpacing = parentVerticalSpacing;
            
            current.setLayout(gridLayout);
            
            gd = new GridData(GridData.FILL_HORIZONTAL);
            current.setLayoutData(gd);
        }
        
        
        
        if (this.uiInfo_.showAll_)
        {
            // A null advanced composite means expert properties from PRIMARY | ADVANCED all land in current,
            // the single composite.
            widgets = generateWidgets(current, null, properties, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
        }
        else
        {
            
            // Only primary properties are generated now. The advanced composite below holds just
            // the toggle button and a hidden label.
            widgets = generateWidgets(current, null, properties, IPropertyGroupUIExtension.PRIMARY);
            
            Composite advanced = factory.createComposite(main, SWT.NULL);
            
            GridLayout gridLayout = new GridLayout();
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            gridLayout.numColumns = 2;
            advanced.setLayout(gridLayout);
            
            advancedButton = factory.createToggleButton(advanced, PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED"),SWT.NULL);//$NON-NLS-1$
            
            label = factory.createLabel(advanced, PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_LABEL_CANNOT_HIDE_PROPERTIES"), SWT.NULL);
            // Starts hidden and is handed to the result, which decides when it is shown.
            label.setVisible(false);
        
        }
        
        if (!this.uiInfo_.showAll_)
        {
            // A primary composite is recorded only in the split layout. In show-all mode it stays
            // unset.
            uiComposite.setPrimaryComposite(current);
        }
        
        // The result receives the factory's settings object; PropertyUIComposite copies them into
        // its own.
        uiComposite.setPropertyFactoryUIInfo(this.uiInfo_);
        
        uiComposite.needToUpdatePrimaryComposite(status[1]);
        
        uiComposite.setAdvancedButton(advancedButton);
        uiComposite.setAdvancedButtonLabel(label);
        
        
        uiComposite.setComposite(main);
        uiComposite.setUIWidgets(widgets);
        
        return uiComposite;
    }

    /**
     * @param properties
     * @param parent
     * @param isSubGroup
     * @return Composite, newly created composite container
     */
    private Composite createWidgetContainer(IPropertyGroup properties, Composite parent, boolean isSubGroup)
    {
        IPropertyUIWidgetFactory factory = getUIFactory();
        
        // The initial column count covers all properties (PRIMARY | ADVANCED). Callers may overwrite it with a
        // count for a narrower mask.
        int maxRowLength = calculateMaxRowLength(properties, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);           
        
        Composite composite;
        if (isSubGroup && this.uiInfo_.nestedGroupStyle_ == PropertyUIFactory.NESTEDGROUPSTYLE_GROUP)
        {
            composite  = factory.createGroup(parent, SWT.NULL);        
        }
        else
        {
            composite = factory.createComposite(parent, SWT.NULL);
        }
        
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = maxRowLength;
        composite.setLayout(gridLayout);

        return composite;
    }

    /**
     * create all widget here these UI widgets are based on property list return UI
     * controls including Labels
     *          
     * @param parent
     * @param properties
     * @param isSubGroup
     * @param style
     * @return ArrayList
     */
    public ArrayList  generateWidgets(Composite parent, IPropertyGroup properties, boolean isSubGroup, int style)
    {

        ArrayList  aList = new ArrayList();

        IPropertyDescriptor[] propList = properties.getProperties();

        // The parent must already carry a GridLayout, because its column count is read here and
        // passed to every widget as its span.
        int colNo = ((GridLayout) parent.getLayout()).numColumns;

        boolean isPropertyGroup = false;

        for (int i = 0; i < propList.length; i++)
        {

            IPropertyDescriptor ipd = propList[i];
                       
            String id = ipd.getID();

            if (PropertyHelper.isPropertyGroup(ipd))
            {
                IPropertyGroup bpg = (IPropertyGroup) ipd;
                
                // Empty or null sub-groups produce no container at all, so they never leave a
                // dangling title row.
                if (bpg.getProperties() == null || bpg.getProperties().length < 1)
                    continue;

                int type = 0;
                int no = 0;

                // The style mask decides which sub-groups are walked. Without ADVANCED (primary
                // only), a group with no non-expert properties is skipped. Without PRIMARY (advanced
                // only), a group that has any non-expert property is skipped. With both bits set
                // (PRIMARY | ADVANCED), every group is walked.
                if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)
                {
                    if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
                        continue;

                    type = IPropertyGroupUIExtension.PRIMARY;
                }
                else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0)
                {
                    if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) > 0)
                        continue;

                    type = IPropertyGroupUIExtension.ADVANCED;
                }
                else
                {
                    type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;

                }

                IPropertyGroupUIExtension ext = null;
                if (id != null)
                    ext = this.registry_.getPropertyGroupUIExtension(id);

                ArrayList subList ;
                // The level counts nesting depth and drives indent widths. Every increment here is
                // matched by the decrement after the recursive call, so the level returns to its
                // starting value. An exception thrown inside the recursion would leave it raised.
                this.level_++;
                
                if (ext == null)
                {
                    Composite subComp = createSubGroupContainer(bpg, parent);
                    
                    GridLayout layout = (GridLayout) subComp.getLayout();

                    // In indent style the sub-container is the parent itself, so its column count
                    // must not be overwritten. Only a real Group or Composite container is resized
                    // to fit its own rows.
                    if (this.uiInfo_.nestedGroupStyle_ != NESTEDGROUPSTYLE_INDENT)
                    {
                        layout.numColumns = calculateMaxRowLength(bpg, type);
                    }                                    
                
                    subList = generateWidgets(subComp, bpg, true, style);
                }
                else
                {
                    subList = ext.generateWidgets(this, parent, bpg, true, style);                
                }


                this.level_--;

                for (int j = 0; j < subList.size(); j++)
                {
                    aList.add(subList.get(j));
                }
                // Marks that the last item was a group, so the next visible property is preceded
                // by a separator.
                isPropertyGroup = true;
            }
            else
            {
                if (isUISupportedProperty(ipd))
                {
                    
                   boolean isExpert = PropertyUtil.isExpert(ipd);

                    PropertyUIWidget  widget = null;
                    
                    if ((style & IPropertyGroupUIExtension.ADVANCED) == 0 && isExpert)
                    {
                        continue;
                    }

                    if ((style & IPropertyGroupUIExtension.PRIMARY) == 0 && !isExpert)
                    {
                        continue;
                    }
                    
                    IPropertyUIExtension ext = null;
                    if (id != null)    
                        ext = this.registry_.getPropertyUIExtension(id);


                    //need a separator here
                    if (isPropertyGroup && this.uiInfo_.needSeparatorForProperty_ && this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
                    {
                        generatePropertyGroupSeparator(parent, colNo);
                    }

                    if (ext == null)
                        widget = baseProperty2Widget(parent, ipd, colNo, isSubGroup);
                    else
                        widget = ext.property2Widget(this, parent, ipd, colNo, isSubGroup);   

                    if (widget != null)
                    {
                        aList.add(widget);
                    }
                    
                    // The flag clears after any supported property, so consecutive properties get
                    // no separators between them.
                    isPropertyGroup = false;
                }
                else
                {
                    isPropertyGroup = false;
                }
           }
        }
        return aList;
    }

    /**
     * generate UI components which will be displayed in primary or advanced composite based on argument style for
     * passed in PropertyGroup
     * 
     * @param primary -- primary composite, include all regular properties
     * @param advanced -- advanced composite, include all advanced properties
     * @param properties -- PropertyGroup
     * @param style
     * @return ArrayList
     */
    ArrayList generateWidgets(Composite primary, Composite advanced, IPropertyGroup properties, int style)
    {
        ArrayList aList = new ArrayList();

        IPropertyDescriptor[] propList = properties.getProperties();

        boolean isPropertyGroup = false;
        // A group whose only child is a group with no name, display name or description is peeled:
        // that child's properties go straight into the current composite instead of getting their
        // own titled container.
        boolean peelPropertyGroup = needToPeelPropertyGroup(properties);
        Composite propertyGroupComposite = null;
        
        for (int i = 0; i < propList.length; i++)
        {

            
            Composite main;
            int colNo ;
            IPropertyDescriptor ipd = propList[i];
            
                // Defaults to the primary composite and falls back to advanced, so a call with a
                // null primary lays everything out in the advanced panel. The column count is read
                // from that composite's GridLayout, which must already be set.
                main = primary;
                if (main == null)
                    main = advanced;
                colNo = ((GridLayout) main.getLayout()).numColumns;
            

            String id = ipd.getID();

            // Single-typed properties are handled before the group check. Expert ones move to the
            // advanced composite when it exists. Non-expert ones are dropped when the primary
            // composite is null or the mask lacks PRIMARY.
            if (PropertyHelper.isSingleTypedProperty(ipd))
            {
                IPropertyType pType = ((ISingleTypedProperty) ipd).getPropertyType();

                if (pType.isExpert() )
                {
                    if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)
                    {
                        continue;
                    }

                    if (advanced != null)
                    {
                        main = advanced;

                        colNo = ((GridLayout) main.getLayout()).numColumns;
                    }
                }
                else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0 || primary == null)
                {
                    continue;
                }

                
                IPropertyUIExtension ext = null;
                if (id != null)
                    ext = this.registry_.getPropertyUIExtension(id);

                
                // A separator is drawn only between a group and a directly following property in
                // the same composite, with indent style on. When the composites differ, the flag
                // stays set so a later property placed in that composite still gets its separator.
                if (isPropertyGroup && this.uiInfo_.needSeparatorForProperty_ && this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
                {
                    if (main == propertyGroupComposite)
                    {
                        generatePropertyGroupSeparator(main, colNo);
                        isPropertyGroup = false;
                    }
                }
                else
                    isPropertyGroup = false;
                
                
                PropertyUIWidget widget = null;
                if (ext == null)
                {
                    widget = baseProperty2Widget(main, ipd, colNo, false);
                }
                else 
                {
                    widget = ext.property2Widget(this, main, ipd, colNo, false);
                }
                if (widget != null)
                {
                    aList.add(widget);
                }
                
            }
            else if (PropertyHelper.isPropertyGroup(ipd))
            {
                IPropertyGroup bpg = (IPropertyGroup) ipd;
                
                if (bpg.getProperties() == null || bpg.getProperties().length < 1)
                    continue;

                int type = 0;
                int no = 0;

                // Same style-mask filter as the other overload. Under advanced-only, a group that
                // survives is placed in the advanced composite. Under PRIMARY | ADVANCED, a group without
                // primary properties is also moved there.
                if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)
                {
                    if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
                        continue;

                    type = IPropertyGroupUIExtension.PRIMARY;
                }
                else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0)
                {
                    if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) > 0)
                        continue;

                    if (advanced != null)
                    {
                        main = advanced;
                    }

                    type = IPropertyGroupUIExtension.ADVANCED;
                }
                else
                {
                    // Under PRIMARY | ADVANCED, a sub-group with no primary properties goes to the advanced
                    // composite when one exists, so it is laid out with the expert fields.
                    if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
                    {
                        // it doesn't have primary properties
                        if (advanced != null)
                        {
                            main = advanced;
                        }
                    }

                    type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;

                }

                IPropertyGroupUIExtension ext = null;
                if (id != null)
                    ext = this.registry_.getPropertyGroupUIExtension(id);

                ArrayList subList ;
                // Incremented before the sub-group is generated and decremented after it. The
                // peeled branch temporarily reverses the increment.
                this.level_++;
                
                if (ext == null)
                {
                    // A peeled group gets no container. The level is lowered for the recursive
                    // call so the peeled properties are indented as if they belonged to this
                    // group, then raised again so the shared decrement below still balances.
                    if (!peelPropertyGroup)
                    {
                    
                    Composite subComp = createSubGroupContainer(bpg, main);
                    
                    GridLayout layout = (GridLayout) subComp.getLayout();

                    if (this.uiInfo_.nestedGroupStyle_ != NESTEDGROUPSTYLE_INDENT)
                    {
                        layout.numColumns = calculateMaxRowLength(bpg, type);
                    }                                    
                
                    subList = generateWidgets(subComp, bpg, true, style);
                    }
                    else
                    {
                        this.level_--;
                        
                        subList = generateWidgets(main, bpg, true, style);
                        
                        this.level_++;
                    }
                }
                else
                {
                    subList = ext.generateWidgets(this, main, bpg, true, style);
                }


                this.level_--;

                for (int j = 0; j < subList.size(); j++)
                {
                    aList.add(subList.get(j));
                }
                // Remembers which composite the last group was written to. A following property
                // gets a separator only when it lands in that same composite, so no stray
                // separator appears in the other panel.
                propertyGroupComposite = main;
                isPropertyGroup = true;
            }
            else if (isUISupportedProperty(ipd))
            {
                    
                    boolean isExpert = PropertyUtil.isExpert(ipd);

                    IPropertyUIExtension ext = null;
                    PropertyUIWidget widget = null;

                    if ((style & IPropertyGroupUIExtension.ADVANCED) == 0 && isExpert)
                    {
                        continue;
                    }

                    if ((style & IPropertyGroupUIExtension.PRIMARY) == 0 && !isExpert)
                    {
                        continue;
                    }

                    if (id != null)
                        ext = this.registry_.getPropertyUIExtension(id);

                    // Same rule as for single-typed properties, except that here the flag is
                    // always cleared once a supported property is reached.
                    if (isPropertyGroup && this.uiInfo_.needSeparatorForProperty_ && this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
                    {
                        if (main == propertyGroupComposite)
                            generatePropertyGroupSeparator(main, colNo);
                    }
                    isPropertyGroup = false;
                    if (ext == null)
                    {
                        widget = baseProperty2Widget(main, ipd, colNo, false);
                    }
                    else
                        widget = ext.property2Widget(this, main, ipd, colNo, false);

                    if (widget != null)
                    {
                        aList.add(widget);
                    }

            }
            else
            {
                isPropertyGroup = false;
            }
        }
        return aList;
    }
    
 
    

    /**
     * generate sub container for given properties. It has different implemetations for two kinds of
     * nested property group style: Group and Composite with indent value. In indent style a titled
     * separator row is added to parent and parent itself is returned.
     * 
     * @param properties
     * @param parent
     * @return Composite
     */
    public Composite createSubGroupContainer(IPropertyGroup properties, Composite parent)
    {
        Composite subComp;
 
        int colNo = ((GridLayout) parent.getLayout()).numColumns;
        
        if (this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
        {
            IPropertyUIWidgetFactory uiFactory = getUIFactory();
            
            Composite composite = uiFactory.createComposite(parent, SWT.NULL);
            
            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            
            composite.setLayout(layout);
            
            
            GridData gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            
            // Titles are indented one level less than their contents: at level 1 with indent 20
            // the title gets 0 and its widgets get 20. The check avoids negative indents when the
            // level is 0.
            if (this.uiInfo_.indent_ * (level_ - 1) > 0)
            {
                gd.horizontalIndent = this.uiInfo_.indent_ * (level_ - 1);
            }
            
            // The title row spans the whole parent. It grabs extra width only in narrow layouts of
            // at most two columns.
            if (colNo <= 2)
                gd.grabExcessHorizontalSpace = true;
            gd.horizontalSpan = colNo;
            
            composite.setLayoutData(gd);

           
            //use special string as ID, which can be checked when Composite is created.
            composite.setData(PROPERTYGROUP_SEPARATOR_WIDGET);
            
            // label line...
            uiFactory.createLabel( composite, properties.getDisplayName(), SWT.NULL);
            Label separator = uiFactory.createSeparator( composite, SWT.HORIZONTAL);

            gd = new GridData(GridData.FILL_HORIZONTAL);
            separator.setLayoutData(gd);

            // In indent style no new container is made. The caller keeps adding to the parent, so
            // the parent's column count is left unchanged.
            subComp = parent;
        }
        else
        {
           subComp = createWidgetContainer(properties, parent, true);

            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            
            // Only a one-column parent lets the nested container take extra width.
            if (colNo == 1)           
                gd.grabExcessHorizontalSpace = true;

            gd.horizontalSpan = colNo;
            // This branch runs only when the style is not indent, so the indent test here is never
            // true. A GROUP style gets its title on the Group instead.
            if (this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT && this.uiInfo_.indent_ > 0)
                gd.horizontalIndent = this.uiInfo_.indent_;
            else if (this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_GROUP)
            {
                ( ( Group )subComp).setText(properties.getDisplayName());
            }
            subComp.setLayoutData(gd);

            
            GridLayout gl = (GridLayout) subComp.getLayout();
            
            
            // Copies the parent's row spacing so nested containers keep the outer vertical rhythm.
            gl.verticalSpacing = ((GridLayout) parent.getLayout()).verticalSpacing;
        }

        return subComp;
    }

    /**
     * create UI component based on basic property information supported by
     * PropertyUI project...base style with label, input window, and button
     * 
     * @param parent
     * @param property
     * @param colNo
     * @param isSubGroup
     * @return PropertyUIWidget
     */
    public PropertyUIWidget baseProperty2Widget(Composite parent,
            IPropertyDescriptor property, int colNo, boolean isSubGroup) {
        PropertyUIWidget widget = null;

        IPropertyType propertyType = null;

        if (PropertyHelper.isSingleTypedProperty(property))
            propertyType = ((ISingleTypedProperty) property).getPropertyType();

        IPropertyUIWidgetFactory factory = getUIFactory();

        String nameForHelp = PropertyUtil.getPropertyNameForHelp(property);

        // the control that receives the help context id
        Control    control = null;
        // 1 text, 2 combo box, 3 check box, 4 list, 5 radio buttons, 6 label, 7 tree, 8 table
        int controlType = -1;

        // Hidden properties produce no widget, and a null return is simply skipped by callers.
        if (propertyType != null && propertyType.isHidden())
        {           
            return null;
        }
        
        if (propertyType != null && propertyType.isReadOnly()) {

            // Most widgets receive colNo - 1, while check box, list, radio, tree and table receive
            // the full colNo. The difference presumably reflects whether a separate label takes
            // one column, but that depends on the widget classes.
            widget = new PropertyUIWidgetLabel((IProperty)property, factory, colNo - 1);
            controlType = 6;
        }
        else if (PropertyHelper.isSingleValuedProperty(property)) {
            String id = property.getID();

            PropertyInputExtensionPointInfo extInfo = null;
            if (id != null)
                extInfo = this.registry_.getPropertyInputExtension(id);

            if (extInfo == null)
            {
                if (PropertyHelper.isCustomProperty(property)) {
                    ICustomProperty cProperty = (ICustomProperty) property;

                    if (CustomPropertyHelper.isJavaProjectProperty(cProperty))
                    {
                        widget = new PropertyUIWidgetText(
                                (IProperty) property, factory, colNo - 1);

                        ((PropertyUIWidgetText) widget)
                                .setButtonLabel(PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_BROWSE"));//$NON-NLS-1$
                        ((PropertyUIWidgetText) widget)
                                .setButtonType(PropertyUIWidgetText.BUTTON_BROWSE_PROJECT);
                        ((PropertyUIWidgetText) widget)
                                .setButton2Label(PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_NEW"));//$NON-NLS-1$
                        ((PropertyUIWidgetText) widget)
                                .setButton2Type(1);
                        controlType = 1;
                    }
                    else if (CustomPropertyHelper
                            .isJavaPackageNameProperty(cProperty))
                    {
                        widget = new PropertyUIWidgetText(
                                (IProperty) property, factory, colNo - 1);
                        ((PropertyUIWidgetText) widget)
                                .setButtonLabel(PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_BROWSE"));//$NON-NLS-1$
                        ((PropertyUIWidgetText) widget)
                                .setButtonType(PropertyUIWidgetText.BUTTON_BROWSE_PACKAGE);
                        ((PropertyUIWidgetText) widget)
                                .setButton2Label(PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_NEW"));//$NON-NLS-1$
                        ((PropertyUIWidgetText) widget)
                                .setButton2Type(2);
                        controlType = 1;
                    }
                    else if (CustomPropertyHelper.isJavaClassNameProperty(cProperty))
                    {
                        widget = new PropertyUIWidgetText(
                                (IProperty) property, factory, colNo - 1);
                        controlType = 1;
                    }
                    else if (CustomPropertyHelper.isSingleFileProperty(cProperty))
                    {
                        widget = new PropertyUIWidgetText(
                                (IProperty) property, factory, colNo - 1);
                        ((PropertyUIWidgetText) widget)
                                .setButtonLabel(PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_BROWSE"));//$NON-NLS-1$
                        ((PropertyUIWidgetText) widget)
                                .setButtonType(PropertyUIWidgetText.BUTTON_BROWSE_FILE);
                        controlType = 1;
                    }
                    else if (CustomPropertyHelper.isSingleFolderProperty(cProperty))
                    {
                        widget = new PropertyUIWidgetText(
                                (IProperty) property, factory, colNo - 1);
                        ((PropertyUIWidgetText) widget)
                                .setButtonLabel(PropertyUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_BROWSE"));//$NON-NLS-1$
                        ((PropertyUIWidgetText) widget)
                                .setButtonType(PropertyUIWidgetText.BUTTON_BROWSE_FOLDER);
                        controlType = 1;
                    }

                } else if (propertyType.getType().getName().equalsIgnoreCase(
                        "java.lang.Boolean")) {
                    widget = new PropertyUIWidgetCheckBox(
                            (IProperty) property, factory, colNo);
                    controlType = 3;
                } else {// !Boolean
                    Object[] values = propertyType.getValidValues();
                    if (values == null || values.length < 1)
                    {
                        widget = new PropertyUIWidgetText(
                                (IProperty) property, factory, colNo - 1);
                        controlType = 1;
                    }
                    else if (values.length == 2 && this.uiInfo_.generateRadioButton_)
                    {
                        widget = new PropertyUIWidgetRadioButton( (IProperty) property, factory, colNo, values.length, true);                        

                        controlType = 5;                                                
                    }
                    else {
                        widget = new PropertyUIWidgetComboBox(
                                (IProperty) property, factory, colNo - 1);
                        controlType = 2;
                    }

                }// !Boolean
            }// (extInfo == null)
            else {
                // A registered input extension overrides every other choice and yields a text
                // field with one extension button of type 0.
                widget = new PropertyUIWidgetText(
                        (IProperty) property, factory, colNo - 1);
                ((PropertyUIWidgetText) widget).setButtonLabel(extInfo
                        .getButtonLabel());
                ((PropertyUIWidgetText) widget)
                        .setButtonType(PropertyUIWidgetText.BUTTON_CUSTOMIZED);
                controlType = 1;
            }// has input extension
        }// SingleValuedProperty
        else if (PropertyHelper.isMultiValuedProperty(property)) {
            widget = new PropertyUIWidgetList((IProperty) property,
                        factory, colNo);
            controlType = 4;
        }
        else if (PropertyHelper.isTreeProperty(property)) {
            widget = new PropertyUIWidgetTree(property, factory,
                    colNo);
            controlType = 7;
        }
        else if (PropertyHelper.isTableProperty(property)) {
            widget = new PropertyUIWidgetTable(property, factory,
                    colNo );
            controlType = 8;
        }

        if (widget != null) {

            widget.setListenerType(this.uiInfo_.modificationType_);

            // A configured shell is used only while it is still alive. Otherwise the parent's
            // shell serves any dialogs the widget opens.
            if (this.uiInfo_.shell_ != null && !this.uiInfo_.shell_.isDisposed())
                widget.setShell(this.uiInfo_.shell_);
            else
                widget.setShell(parent.getShell());

            // Only properties inside sub-groups are indented, by indent times depth: indent 20 at
            // level 2 gives 40.
            if (this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT && this.uiInfo_.indent_ > 0)
            {
                if (isSubGroup)
                {
                        widget.setWidgetIndent(this.uiInfo_.indent_ * level_);
                }
            }
            
            
            // The listener type, shell and indent must all be set before the controls are created.
            widget.createControl(parent);

            // The help id is prefix + "_" + property help name. A null or empty prefix turns help
            // off.
            if (this.uiInfo_.helpContextIdPrefix_ != null && this.uiInfo_.helpContextIdPrefix_.length() > 0)
            {
                StringBuffer helpid = new StringBuffer(
                        this.uiInfo_.helpContextIdPrefix_);
                helpid.append("_" );
                helpid.append(nameForHelp);

                 switch (controlType) {
                case 1:
                     control  = ((PropertyUIWidgetText)widget).getText();
                     
                    break;
                case 2:
                    control  = ((PropertyUIWidgetComboBox)widget).getComboBox();
                    break;
                case 3:
                    control  = ((PropertyUIWidgetCheckBox)widget).getCheckBox();
                    break;
                case 4:
                    control  = ((PropertyUIWidgetList)widget).getList();               
                    break;
                case 5:
                    // Radio and tree widgets expose several controls, so each one gets the help
                    // id. The cases handled this way leave control null.
                    Control[] controls = widget.getUIControls();
                    for(int i = 0; i < controls.length; i++)                    
                        
                        PlatformUI.getWorkbench().getHelpSystem().setHelp(controls[i], helpid.toString());                
                    
                    break;
                case 6:
                    control  = ((PropertyUIWidgetLabel)widget).getLabel();
                    break;

                case 7:
                    controls = widget.getUIControls();
                    for(int i = 0; i < controls.length; i++)                    
                        
                        PlatformUI.getWorkbench().getHelpSystem().setHelp(controls[i], helpid.toString());                

                    break;
                case 8:
                    control  = ((PropertyUIWidgetTable)widget).getTable();
                    break;
                default:
                    break;
                }
                 
                 if (control != null)
                     PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpid.toString());
                
            }
        }
        return widget;
    }

    
    /**
     * generate Label and UI input windows or tables for passed in property with
     * filtering constraint;
     * 
     * @param parent
     * @param property
     * @param colNo
     * @param isSubGroup
     * @param style
     * @param genSeparator, whether to generate separator
     * @return ArrayList
     */
    ArrayList generatePropertyDescriptorUI(Composite parent,
            IPropertyDescriptor property, int colNo, boolean isSubGroup,
            int style, boolean genSeparator) {
        ArrayList aList = new ArrayList();

        String id = property.getID();
        PropertyUIWidget widget;

        if (PropertyHelper.isPropertyGroup(property)) {
            IPropertyGroup bpg = (IPropertyGroup) property;

            if (bpg.getProperties() == null || bpg.getProperties().length < 1)
                return aList;

            int type = 0;
            int no = 0;

            if ((style & IPropertyGroupUIExtension.ADVANCED) == 0) {
                if (PropertyUIHelper.instance().getNumberOfProperties(bpg,
                        false, no) < 1)
                    return aList;

                type = IPropertyGroupUIExtension.PRIMARY;
            } else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0) {
                if (PropertyUIHelper.instance().getNumberOfProperties(bpg,
                        false, no) > 0)
                    return aList;

                type = IPropertyGroupUIExtension.ADVANCED;
            } else {
                type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;

            }

            IPropertyGroupUIExtension ext = null;
            if (id != null)
                ext = this.registry_.getPropertyGroupUIExtension(id);

            ArrayList subList;
            this.level_++;

            if (ext == null) {
                Composite subComp = createSubGroupContainer(bpg, parent);

                GridLayout layout = (GridLayout) subComp.getLayout();

                if (this.uiInfo_.nestedGroupStyle_ != NESTEDGROUPSTYLE_INDENT)
                {
                    layout.numColumns = calculateMaxRowLength(bpg, type);
                }

                subList = generateWidgets(subComp, bpg, true, style);
            } else {
                subList = ext.generateWidgets(this, parent, bpg, true, style);
            }

            this.level_--;

            for (int j = 0; j < subList.size(); j++) {
                aList.add(subList.get(j));
            }

        }
        else if (isUISupportedProperty(property))
        {
            boolean isExpert = PropertyUtil.isExpert(property);

            if ((style & IPropertyGroupUIExtension.ADVANCED) == 0 && isExpert)
                return aList;

            if ((style & IPropertyGroupUIExtension.PRIMARY) == 0 && !isExpert)
                return aList;
            
            IPropertyUIExtension ext = null;
            if (id != null)    
                ext = this.registry_.getPropertyUIExtension(id);

            // The caller decides whether a separator is needed, since this method handles one
            // descriptor at a time without state.
            if (genSeparator && this.uiInfo_.needSeparatorForProperty_ && this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
            {
                generatePropertyGroupSeparator(parent, colNo);
            }

            if (ext == null)
                widget = baseProperty2Widget(parent, property, colNo, isSubGroup);
            else
                widget = ext.property2Widget(this, parent, property, colNo, isSubGroup);   

            if (widget != null)
            {
                aList.add(widget);
            }
            
        }
        return aList;
    }

    /**
     * calculate the max number of columns including properties and
     * PropertyGroup
     * 
     * @param properties,
     *            current IPropertyGroup
     * @param type
     *            flag
     * @return int
     */
    public int calculateMaxRowLength(IPropertyGroup properties, int type)
    {
        int maxLength = 0, curRowLength;

        IPropertyDescriptor[] children = properties.getProperties();
        for (int i = 0; i < children.length; i++)
        {
            IPropertyDescriptor ipd = children[i];
            curRowLength = 0;

            if (PropertyHelper.isPropertyGroup(ipd))
            {
                // When PRIMARY is clear (advanced-only measuring), groups that contain any primary
                // property are excluded, matching how generation skips them.
                if ((type & IPropertyGroupUIExtension.PRIMARY) == 0)
                {
                    if (PropertyUIHelper.instance().getNumberOfProperties(
                            (IPropertyGroup) ipd, false, 0) > 0)
                        continue;
                }

                // In indent style a sub-group's rows share the parent grid, so its widest row
                // counts. A Group or Composite container takes only one cell.
                if (this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
                {
                    curRowLength = calculateMaxRowLength((IPropertyGroup)ipd, type);
                }
                else
                    curRowLength = 1;
            }
            else
            {
                curRowLength = calculateMaxRowLength(ipd, type);
            }

            maxLength = Math.max(maxLength, curRowLength);
        }

        return maxLength;
    }

    /**
     * calculate the colspan for following PropertyDescriptor:
     * 
     * 
     * @param property
     * @param type
     * @return int
     */
    public int calculateMaxRowLength(IPropertyDescriptor property, int type) {
        // check type here
        if (!isUISupportedProperty(property))
            return 0;

        if (PropertyUtil.isHidden(property))
            return 0;

        boolean isExpert = PropertyUtil.isExpert(property);
        
        // A descriptor contributes columns only when the style mask admits it: ADVANCED admits expert
        // properties and PRIMARY admits non-expert ones.
        if (((type & IPropertyGroupUIExtension.ADVANCED) == 0 && isExpert) || ((type & IPropertyGroupUIExtension.PRIMARY) == 0 && !isExpert))
            return 0;

                
        
        String id = property.getID();
        IPropertyUIExtension ext = null;
        if (id != null)
            ext = this.registry_.getPropertyUIExtension(id);

        if (ext == null) {
            if (PropertyHelper.isSingleTypedProperty(property)) {
                IPropertyType pType = ((ISingleTypedProperty) property)
                        .getPropertyType();

                // Read-only properties render as a label pair, two columns.
                if (pType.isReadOnly())
                    return 2;

                PropertyInputExtensionPointInfo extInfo = null;
                if (id != null)
                    extInfo = this.registry_.getPropertyInputExtension(id);

                if (extInfo == null) {
                    if (PropertyHelper.isCustomProperty(property)) {
                        ICustomProperty cprop = (ICustomProperty) property;

                        // JavaProject
                        if (CustomPropertyHelper.isJavaProjectProperty(cprop)
                                || CustomPropertyHelper
                                        .isJavaPackageNameProperty(cprop))
                            return 4;

                     
                        if (CustomPropertyHelper.isSingleFileProperty(cprop)
                                || CustomPropertyHelper.isSingleFolderProperty(cprop)
                                || CustomPropertyHelper.isMultiFolderProperty(cprop)
                                 || CustomPropertyHelper.isMultiFileProperty(cprop))
                            return 3;
                        return 2;
                    } else { // not An CustomProperty 
                             //---------------------------
                             // support of multivalues properties
                    if(PropertyHelper.isMultiValuedProperty(property))
                        return 3;
                    return 2;
                    }
                } else {
                    // has InputExtension
                    return 3;
                    }
            } else { //------------------: NotSingleTyped
                         if (PropertyHelper.isTableProperty(property))
                        {
                             return 3;
                        }
                         if (PropertyHelper.isTreeProperty(property))
                        {
                            return 1;
                         }
                
                // Unknown non-single-typed descriptors take no columns, so they never widen the
                // grid.
                return 0;
            }

        }
        
        // A property UI extension decides its own column count.
        return ext.numberOfColumn(property);
    }

 

    /**
     * calculate the max number of columns including properties
     * 
     * @param properties,  IPropertyGroup
     * @param type flag
     * @param checkNoNameGroup, whether a single unnamed sub-group is measured by its own properties
     * @return int
     */
    int calculateMaxRowLength(IPropertyGroup properties, int type, boolean checkNoNameGroup)
    {
        int maxLength = 0, curRowLength;

        IPropertyDescriptor[] children = properties.getProperties();
        for (int i = 0; i < children.length; i++)
        {
            IPropertyDescriptor ipd = children[i];
            curRowLength = 0;

            if (PropertyHelper.isPropertyGroup(ipd))
            {
                if ((type & IPropertyGroupUIExtension.PRIMARY) == 0)
                {
                    if (PropertyUIHelper.instance().getNumberOfProperties((IPropertyGroup) ipd, false, 0) > 0)
                        continue;
                }

                if (this.uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
                {
                    curRowLength = calculateMaxRowLength((IPropertyGroup) ipd, type);
                }
                else if (checkNoNameGroup && needToPeelPropertyGroup(properties))
                {
                    curRowLength = calculateMaxRowLength((IPropertyGroup) ipd, type);
                }
                else
                    curRowLength = 1;
            }
            else
            {
                curRowLength = calculateMaxRowLength(ipd, type);
            }

            maxLength = Math.max(maxLength, curRowLength);
        }

        return maxLength;
    }

    /**
     * @param ipg
     * @return return true if it need to peel out properties
     */
    boolean needToPeelPropertyGroup(IPropertyGroup ipg)
    {
        if (ipg == null)
            return false;
        
        IPropertyDescriptor[] properties = ipg.getProperties();

        // Only a group with exactly one child can be peeled. A null child array would throw here.
        if (properties.length != 1)
            return false;
        
         if (PropertyHelper.isPropertyGroup(properties[0]))
        {
            IPropertyGroup group = (IPropertyGroup)properties[0];
            
            String name = group.getName();
            String dName = group.getDisplayName();
            String desc = group.getDescription();
            
            // A lone child group is peeled only when its name, display name and description are
            // all null or empty.
            if ((name == null || name.length() < 1) && (dName == null || dName.length() < 1) && (desc == null || desc.length() < 1))
            return true;
        }
        
        return false;
    }

    /**
     * generate Separtor line for property group
     * 
     * @param parent
     * @param colNo
     */
    public void generatePropertyGroupSeparator(Composite parent, int colNo) {
        Label label = getUIFactory().createSeparator(parent, SWT.HORIZONTAL);

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;

        // Separators use the full current depth, one level deeper than the group title rows: level
        // 1 with indent 20 gives 20.
        if (this.uiInfo_.indent_ * level_ > 0)
            gd.horizontalIndent = this.uiInfo_.indent_ * level_ ;

        if (colNo <= 2)
            gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = colNo;

        label.setLayoutData(gd);

        // use special string as ID, which can be checked when Composite is created.
        label.setData(PROPERTYGROUP_SEPARATOR_WIDGET);
    }

    /**
     * @param ipd,
     *            IPropertyDescriptor -- input property
     * @return true if it is supported ui properties
     */
    public boolean isUISupportedProperty(IPropertyDescriptor ipd)
    {
        if (PropertyHelper.isSingleTypedProperty(ipd) || PropertyHelper.isPropertyGroup(ipd) || PropertyHelper.isTreeProperty(ipd) || PropertyHelper.isTableProperty(ipd))
            return true;

        String id = ipd.getID();

        // Other descriptor kinds are supported only through a registered UI extension. The id is
        // looked up even when null.
        IPropertyUIExtension ext = this.registry_.getPropertyUIExtension(id);
        if (ext != null)
            return true;

        return false;

    }
    
}
