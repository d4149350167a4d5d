/*
 * Builds a labelled text field for one property, with up to two optional push buttons, and keeps
 * the text and the property value in step. The button labels, button types and column count must
 * be set before createControl, because they decide which buttons exist and how many columns the
 * text and its fillers take. createControl then lays out the row and calls initDefaultValue to
 * fill the text. handleEvent sends the first button to an input extension or to a file, folder,
 * project or package browser, sends the second to a new project or new package wizard, and passes
 * text events to the superclass; every result is written into the text field. setValue turns text
 * into the property value and records errorMessage_ and status_, while update writes property
 * changes back into the text with the modify listener detached.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IProperty;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.common.properties.FolderProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.NewProjectExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.wizards.NewProjectWizard;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.wizards.NewPackageCreationWizard;
import org.eclipse.jdt.ui.wizards.NewPackageWizardPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

public class PropertyUIWidgetText extends PropertyUIWidgetProperty implements PaintListener  {
    /**
     * Button type codes. The first button acts on all five. The second button acts only on
     * BUTTON_BROWSE_FILE, where it opens a new project wizard, and on BUTTON_BROWSE_FOLDER, where
     * it opens a new package wizard.
     */
    public static final int BUTTON_CUSTOMIZED = 0;
    public static final int BUTTON_BROWSE_FILE = 1;
    public static final int BUTTON_BROWSE_FOLDER = 2;
    public static final int BUTTON_BROWSE_PROJECT = 3;
    public static final int BUTTON_BROWSE_PACKAGE = 4;

    Label Label_;
    /**
     * Created by createControl only when ButtonLabel_ has at least two characters; while null it
     * takes no column from getTextHorizontalSpan.
     */
    protected Button Button_; // may be null
    protected Button Button2_; // may be null
    protected PropertyUIWidgetTextContentAssist TextContentAssist_;
    protected Text Text_;

    /**
     * Counts the columns after the label. Each existing button takes one of them before the span
     * of the text and its fillers is worked out.
     */
    int ColumnNo_ = 1; // how many number of columns to span for text field
    /**
     * Defaults to 0, which is BUTTON_CUSTOMIZED, when setButtonType is never called.
     */
    int ButtonType_;
    int Button2Type_;

    //Button label
    String ButtonLabel_ = null;
    String Button2Label_ = null;
    /**
     * Input extension looked up by property ID for a customized first button; when it is null the
     * button is disabled and handleEvent skips the call.
     */
    private PropertyInputExtensionPointInfo piExtInfo_;
    /**
     * New project extension looked up for the second button; when it is null that button is
     * disabled.
     */
    private NewProjectExtensionPointInfo extInfo_;

    public PropertyUIWidgetText(IProperty property, IPropertyUIWidgetFactory factory) {
        super(property, factory);
    }

    public PropertyUIWidgetText(IProperty property, IPropertyUIWidgetFactory factory, int columnNo) {
        super(property, factory);
        ColumnNo_ = columnNo;
    }

    /**
     * Controls are created in grid order: label, text, first button, second button, then fillers.
     * A row therefore depends on this order and on the parent's column count matching the label
     * plus ColumnNo_.
     */
    public void createControl(Composite parent) {
        Label_ = factory_.createLabel(parent, getWidgetLabel(false), SWT.WRAP);
        GridData gd = new GridData();
        if (widgetIndent_ > 0) gd.horizontalIndent = widgetIndent_;
        Label_.setLayoutData(gd);
        // A required label is widened by the width of an asterisk, which paintControl draws later.
        // For example, a label measuring 60 px and an asterisk measuring 6 px give a width hint of
        // 66.
        if (isRequired()) {
            Label_.addPaintListener(this);
            GC gc = new GC(Label_);
            gd.widthHint = gc.stringExtent(Label_.getText()).x + gc.stringExtent("*").x;
            gc.dispose();
        }

        // A widgetStyle_ of -1 means no explicit style was given, so the factory's border style is
        // used.
        if (widgetStyle_==-1) {
            TextContentAssist_ = factory_.createTextWithContentAssist(parent, factory_.getBorderStyle(), null);
        }else {
            TextContentAssist_ = factory_.createTextWithContentAssist(parent, widgetStyle_, null);
        }
        Text_ = TextContentAssist_.getTextField();
        addHoverManager(Text_, property_.getDescription());
        gd = new GridData(GridData.FILL_HORIZONTAL);
        Text_.setLayoutData(gd);

        // The test is length > 1, so a one-character label creates no button, the same as a null
        // label.
        if (ButtonLabel_ != null && ButtonLabel_.length() > 1) {
            Button_ = factory_.createButton(parent, ButtonLabel_, SWT.PUSH);
            gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            Button_.setLayoutData(gd);
            Button_.addListener(SWT.Selection, this);

            // a customized button is backed by the input extension
            // registered for the property ID
            if (ButtonType_==BUTTON_CUSTOMIZED) {
                String id = property_.getID();
                if (id != null) {
                    //retrieve extension point info based on property ID
                    piExtInfo_ = PropertyUIExtensionRegistry.instance().
                    getPropertyInputExtension(id);
                    if (piExtInfo_==null) {
                        Button_.setEnabled(false);
                    }

                }
            }
        }
        if (Button2Label_ != null && Button2Label_.length() > 1) {
            Button2_ = factory_.createButton(parent, Button2Label_, SWT.PUSH);
            gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            Button2_.setLayoutData(gd);
            Button2_.addListener(SWT.Selection, this);

            // load project capablity extension points
            if (Button2Type_ == BUTTON_BROWSE_FILE) {
                //read ID of property

                String id = property_.getID();
                // A missing or empty ID falls back to a fixed key, so the new project extension is
                // looked up under that key instead.
                if (id == null || id.length() < 1) {
                    id = "DEFAULT_PROPERTY_IDENTIFIER";
                }

                //retrieve extension point informtion based on property id
                extInfo_ = (NewProjectExtensionPointInfo)PropertyUIHelper.instance().
                           getNewProjectExtensions().get(id);
                if (extInfo_== null) {
                    Button2_.setEnabled(false);
                }

            }
        }

        // For example, ColumnNo_ 4 with one button leaves a span of 3, so fillers covering 2
        // columns follow. ColumnNo_ 3 with both buttons leaves 1, so no filler is added.
        int colNo = getTextHorizontalSpan();
        if (colNo > 1) {
            //need to add filler now
            addFillers(parent, colNo - 1);
        }

        if (isSensitive()) {
            //text is a password field
            Text_.setEchoChar('*');
        }

        // The value is filled in before the read-only or disabled state is applied, so a disabled
        // field still shows its value or default.
        initDefaultValue();

        if (isReadOnly() || !isEnabled()) {
            //readonly field should not accept any user input
            setEnabled(false);
        }
    }

    /**
     * Shows the stored value if there is one, otherwise the default. A required property has its
     * default stored through setValue and then shows the stored value. If nothing gets stored, any
     * error status left by that call is reset to OK. An optional property only shows the default
     * as text and does not store it. The modify listener is removed for the duration, so these
     * setText calls are not handled as user edits.
     */
    public void initDefaultValue() {
        //init default value
        removeModificationListner(Text_, SWT.Modify);
        // Cleared first, so that with neither a value nor a default the field ends up empty
        // instead of keeping earlier text.
        Text_.setText("");
        Object defaultValue = getDefaultValue();
        Object value = getValue();
        if (value != null) {
            Text_.setText(getValueAsString());
        } else if (defaultValue != null) {
            if (isRequired()) {
                setValue(defaultValue.toString());
                value = getValue();
                if (value != null) {
                    Text_.setText(getValueAsString());
                } else if (status_ != IStatus.OK) {
                    errorMessage_ = null;
                    status_ = IStatus.OK;
                }
            } else {
                Text_.setText(defaultValue.toString());
            }
        }
        addModificationListner(Text_, SWT.Modify);
    }

    /**
     * Dispatches on the widget that fired. Each button branch writes its result into Text_ and
     * does not set the property directly.
     */
    public void handleEvent(Event event) {
        if (event.widget == Button_) {
            PropertyUIHelper helper = PropertyUIHelper.instance();

            switch (ButtonType_) {
                case BUTTON_CUSTOMIZED:
                    //a customzied button so need to call extension point
                    if (piExtInfo_!=null) {
                        try {
                            //call to extension point
                            String value = helper.getPropertyInputValue(this.getShell(),
                                                                        piExtInfo_,
                                                                        property_);
                            //analyse result
                            if (value!=null) {
                                Text_.setText(value);
                            }
                        } catch (Exception e) {
                            String msg = e.getMessage();

                            if (msg == null || msg.length() < 1) {
                                msg = e.toString();
                            }

                            MessageDialog.openError(shell_,
                                                    PropertyUIPlugin.getMessage(
                                            "ERROR_WIZARDS_NEW_WIZARD"), msg);
                            Button_.setEnabled(false);
                        }
                    }
                    break;
                case BUTTON_BROWSE_FILE:
                    // exts stays null unless the property is a single-file custom property, and
                    // browseFile receives that null as-is.
                    String[] exts = null;
                    //launching file selection dialog box
                    if (PropertyHelper.isCustomProperty(property_) && 
                        CustomPropertyHelper.isSingleFileProperty((ICustomProperty)property_)) {
                        //retrieve file extensions
                        exts = ((FileProperty)property_).getFileExtensions();
                    }
                    String value = helper.browseFile(shell_, exts);
                    if (value != null && value.length() > 0) {
                        Text_.setText(value);
                    }
                    break;
                case BUTTON_BROWSE_FOLDER:
                    //launching folder selection dialog
                    value = helper.browseFolder(shell_, 
                    		helper.getDefaultFolderLocation(), property_.getDescription());
                    if (value != null && value.length() > 0) {
                    	// The chosen folder is stored as the starting location for the next folder
                    	// browse.
                    	helper.setDefaultFolderLocation(value);
                        Text_.setText(value);
                    }
                    break;
                case BUTTON_BROWSE_PROJECT:
                    value = helper.browseProject(shell_);
                    if (value != null && value.length() > 0) {
                        Text_.setText(value);
                    }
                    break;
                case BUTTON_BROWSE_PACKAGE:
                    // The source folder stays empty unless the property is a Java package
                    // property. In that case the path of the package fragment root for the project
                    // itself is passed.
                    String sourceFolder = "";
                    if (PropertyHelper.isCustomProperty(property_) &&
                        CustomPropertyHelper.isJavaPackageNameProperty((ICustomProperty)property_)) {
                        IJavaProject jproject = ((JavaPackageProperty)property_).getJavaProject();
                        sourceFolder = jproject.getPackageFragmentRoot(jproject.getProject()).getPath().toString();
                    }
                    value = helper.browsePackage(shell_, sourceFolder);
                    if (value != null && value.length() > 0) {
                        Text_.setText(value);
                    }
                    break;
            }

        } else if (event.widget == Button2_) {
            //handle project button
            switch (Button2Type_) {
                case BUTTON_BROWSE_FILE:

                    if (extInfo_!=null) {
                        //launching new project wizard
                        NewProjectWizard newProjectWizard = new NewProjectWizard(extInfo_);

                        //initialize project name field
                        newProjectWizard.setProjectName(Text_.getText().trim());

                        IStructuredSelection selection = new StructuredSelection();
                        newProjectWizard.init(PlatformUI.getWorkbench(),
                                              selection);

                        WizardDialog dialog = new WizardDialog(getShell(),
                                newProjectWizard);

                        dialog.create();

                        int open = dialog.open();

                        // The text changes only when the dialog closes with OK and the wizard
                        // reports a project name; cancelling leaves the text untouched.
                        if ((open == Window.OK) &&
                            newProjectWizard.getProjectName() != null) {
                            // New project is created.
                            Text_.setText(newProjectWizard.getProjectName());
                        }
                    }
                    break;
                // This case casts the property to JavaPackageProperty, so a second button of type
                // BUTTON_BROWSE_FOLDER on any other property type throws ClassCastException here.
                case BUTTON_BROWSE_FOLDER:
                    //launching new Java source package creation wizard
                    JavaPackageProperty jpp = (JavaPackageProperty)property_;
                    IJavaProject project = jpp.getJavaProject();

                    if (project != null) {
                        //initialize source folder selection
                        IWorkbenchWizard packageCreationWizard = new NewPackageCreationWizard();
                        packageCreationWizard.init(JavaPlugin.getDefault().getWorkbench(),
                                                   new StructuredSelection(project));

                        WizardDialog dialog = new WizardDialog(getShell(),
                                                               packageCreationWizard);
                        // create() must run before getPages(), because WizardDialog adds the
                        // wizard's pages while building its contents.
                        dialog.create();

                        IWizardPage[] pages = packageCreationWizard.getPages();

                        Assert.isTrue(pages.length > 0 &&
                                      pages[0] instanceof NewPackageWizardPage);

                        NewPackageWizardPage page = (NewPackageWizardPage)pages[0];
                        String packageName = Text_.getText().trim();
                        // The current text seeds the package name and leaves it editable. The
                        // fragment root the page picked from the selection is kept but locked.
                        page.setPackageText(packageName, true);
                        page.setPackageFragmentRoot(page.getPackageFragmentRoot(), false);

                        int open = dialog.open();
                        if (open == Window.OK) {
                            Text_.setText(page.getPackageText());
                        }
                    }
                    break;
            }
        } else if (event.widget == Text_) {
            super.handleEvent(event);
        }
    }

     
    public String getWidgetValue(){
        return Text_.getText();
    }
    
    public void setWidgetValue(String newValue) {
     	Text_.setText(newValue);
    }

    public void update() {
        update(0);
    }

    /**
     * Type 0 is a value change: it is skipped when isValueSyn() holds, and otherwise the value is
     * written with the listener detached, with null shown as empty text. Types 1 and 2 recompute
     * enablement from isReadOnly and isEnabled. Any other type is ignored.
     */
    public void update(int propertyChangeType) {
        switch (propertyChangeType) {
        case 0:
            //if changes is initiated from the text field, ignore update.
            if (isValueSyn()) return;
            String newValue = getValueAsString();
            removeModificationListner(Text_, SWT.Modify);
            //do not set null value in the text field
            if (newValue==null) {
                Text_.setText("");
            }else {
                Text_.setText(newValue);
            }
            addModificationListner(Text_, SWT.Modify);
            break;
        case 1:
        case 2:
            if (!isReadOnly() && isEnabled()) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
            break;
        }
    }
    public Text getText() {
        return Text_;
    }

    public Button getButton() {
        return Button_;
    }

    public void setColumnNo(int newValue) {
        ColumnNo_ = newValue;
    }

    public void setButtonType(int newValue) {
        ButtonType_ = newValue;
    }

    public void setButton2Type(int newValue) {
        Button2Type_ = newValue;
    }

    public void setButtonLabel(String newValue) {
        ButtonLabel_ = newValue;
    }

    public void setButton2Label(String newValue) {
        Button2Label_ = newValue;
    }

    /**
     * Turns text into the property value. Non-empty text becomes a URI from getFileURI for
     * single-file and single-folder custom properties, or a string for other single-valued
     * properties. Null or empty text clears the value, through setValue(null) for single-valued
     * properties and unSet otherwise. Disabled widgets ignore the call.
     */
    public void setValue(String newValue) {
        if (!isEnabled()) return; //do not set value for a disabled widget
        try {
            if (newValue != null && newValue.length() >= 1 ) {
                if (PropertyHelper.isCustomProperty(property_) && 
                    CustomPropertyHelper.isSingleFileProperty((ICustomProperty)property_)) {
                    URI newURI = PropertyUIHelper.instance().getFileURI(null, newValue);
                    ((FileProperty)property_).setValue(newURI);                
                
                } else if (PropertyHelper.isCustomProperty(property_) && 
                		CustomPropertyHelper.isSingleFolderProperty((ICustomProperty)property_)) {
                    URI newURI = PropertyUIHelper.instance().getFileURI(null, newValue);
                    ((FolderProperty)property_).setValue(newURI);
                } else if (PropertyHelper.isSingleValuedProperty(property_)) {
                    ((ISingleValuedProperty)property_).setValueAsString(newValue);
                }   
            }else {
                if (PropertyHelper.isSingleValuedProperty(
                        property_)) {
                    ((ISingleValuedProperty)property_).setValue(null);
                }else {
                    ((IProperty)property_).unSet();
                }
            }
            // Reached only if no conversion threw, so a successful set resets the error state.
            errorMessage_ = null;
            status_ = IStatus.OK;
        }catch (CoreException ie) {
            IStatus status = ie.getStatus();

            errorMessage_ = status.getMessage();
            status_ = status.getSeverity();
        } catch (Exception e) {
            errorMessage_ = e.getMessage();

            if (errorMessage_ == null || errorMessage_.length() < 1) {
                errorMessage_ = e.toString();
            }

            //synthesize an error object
            status_ = IStatus.ERROR;
        }
    }

    public void addSuggestion(String suggestion) {
        // Null or empty suggestions are dropped here, before they reach the content assist.
        if (suggestion==null || suggestion.length()<=0) return;
        TextContentAssist_.addSuggestion(suggestion);
    }

    public void setSuggestions(List suggestions) {
        TextContentAssist_.setSuggestions(suggestions);
    }

    public void sortSuggestions() {
        TextContentAssist_.sortSuggestions();
    }

    /**
     * Returns the controls in creation order: label, text, then whichever of the two buttons and
     * the filler exist.
     */
    public Control[] getUIControls() {
        //dump all UI widget Objects
        ArrayList controls = new ArrayList(3);

        controls.add(Label_);
        controls.add(Text_);

        if (Button_ != null) {
            controls.add(Button_);
        }
        if (Button2_ != null) {
            controls.add(Button2_);
        }
        if (filler_ != null) {
            controls.add(filler_);
        }

        Control[] newArray = new Control[controls.size()];
        for (int i = 0; i < controls.size(); i++) {
            newArray[i] = (Control)controls.get(i);
        }
        return newArray;
    }

    public Control getDefaultFocusControl() {
        return Text_;
    }

    /**
     * newNumber includes the label column, so ColumnNo_ stores one less. For example, newNumber 5
     * with one button gives ColumnNo_ 4 and a text span of 3, so the filler is resized or created
     * to cover 2 columns. A span of 1 or less disposes any filler.
     */
    public void changeColumnNumber(int newNumber) {
        if (newNumber - 1 == ColumnNo_) return; //column number remains the same
        ColumnNo_ = newNumber - 1; //need to exclude label span
        //check if the filler control already exist
        int colNo = getTextHorizontalSpan();

        if (colNo > 1) {
            if (filler_ != null) {
                GridData gd = (GridData)filler_.getLayoutData();
                gd.horizontalSpan = colNo - 1;
            } else {
                //need to add filler now
                addFillers(Text_.getParent(), colNo - 1);

                //need to move the filler after the text field
                Control control = Text_;
                if (Button2_ != null) {
                    control = Button2_;
                } else if (Button_ != null) {
                    control = Button_;
                }

                filler_.moveBelow(control);
            }
        } else if (filler_ != null) {
            //need to disppose filler control if no more necessary
            filler_.dispose();
            filler_ = null;
        }
    }

    /**
     * Starts from ColumnNo_ and subtracts one per existing button. The result can be 1 or less, in
     * which case callers add no filler.
     */
    private int getTextHorizontalSpan() {
        int span = ColumnNo_;
        if (Button_ != null) {
            --span;
        }
        if (Button2_ != null) {
            --span;
        }

        return span;
    }


    /**
     * Enables or disables the second button from the trimmed text. Empty text leaves it unchanged.
     * For BUTTON_BROWSE_FILE the button is disabled when a workspace member already matches the
     * first path segment, or when JavaCore.create returns null for the text. For
     * BUTTON_BROWSE_FOLDER it needs a Java project and an OK result from validatePackageName; a
     * warning status also disables it.
     */
    private void updateNewButton() {
        String newValue = Text_.getText().trim();

        if (newValue == null || newValue.length() < 1)  return;

        boolean validation = true;

        switch (Button2Type_) {
            case BUTTON_BROWSE_FILE:
                //get IPath from entered string first
                IPath path = new Path(newValue);
                //check if project exists againset workspace
                IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(path.segment(0));
                if (res != null) {
                      validation = false;
                      break;
                }                  
                
                if (JavaCore.create(newValue) == null)  validation = false;
                break;

            case BUTTON_BROWSE_FOLDER:
                //get project from location string
                JavaPackageProperty jpp = (JavaPackageProperty)property_;
                IJavaProject project = jpp.getJavaProject();

                if (project == null) validation = false;

                if (validation) {
                    IStatus status = JavaConventions.validatePackageName(
                            newValue);
                    if (!status.isOK()) {
                        validation = false;
                    }
                }

                break;
            default:
                break;
        }

        Button2_.setEnabled(validation);
    }

    /**
     * Runs on each paint of the label. If the gap up to the text field is wider than the width
     * hint, the label is stretched to fill it and the hint is raised, with no asterisk drawn on
     * that pass. Otherwise a required, enabled field gets an asterisk at the right of that gap.
     * For example, a label at x 10, text at x 120 and spacing 5 give a width of 105: a hint of 66
     * is stretched to 105, and on later paints "*" is drawn ending at x 105 in label coordinates.
     */
    public void paintControl(PaintEvent e) {
        GridData gd = (GridData)Label_.getLayoutData();
        if (gd==null) return;
        Rectangle lBounds = Label_.getBounds();
        Point tLoc = Text_.getLocation();
        GridLayout layout = (GridLayout)Label_.getParent().getLayout();
        // Falls back to a 5-pixel gap when the parent has no layout.
        int hSpace = 5;
        if (layout!=null) {
            hSpace = layout.horizontalSpacing;
        }
        int width = tLoc.x - lBounds.x - hSpace;
        if (gd.widthHint < width) {
            Label_.setBounds(lBounds.x, lBounds.y, width, lBounds.height);
            gd.widthHint = width;
        }else if (isRequired()) {
            if (isEnabled()) {
                GC gc = e.gc;
                String requiredLabel = "*";
                gc.drawString(requiredLabel, width - gc.stringExtent(requiredLabel).x, 0);
            }
        }
    }
}
