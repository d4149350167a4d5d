/*
 * Builds the dialogs and lookups that the property-group UI uses to pick files, folders, Java
 * source folders, packages and contributed input values. It also resolves workspace resources into
 * a package root, its path and a package name, and counts a group's visible properties so expert
 * content can be detected. A single lazily created instance holds the shared state: a console
 * Eclipse environment used to build file URIs, a table of new-project wizard contributions read
 * once from the extension registry, and a default folder location. Browse methods call the dialog
 * factories and reduce the chosen element to a string, or to null on cancel.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.env.context.TransientResourceContext;
import com.ibm.env.eclipse.ConsoleEclipseEnvironment;
import com.ibm.env.uri.URI;
import com.ibm.env.uri.URIException;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleTypedProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;
import com.ibm.propertygroup.ui.api.IPropertyInputExtension;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.wizards.TypedElementSelectionValidator;
import org.eclipse.jdt.internal.ui.wizards.TypedViewerFilter;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.JavaElementSorter;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;

public class PropertyUIHelper {

    /**
     * Created by the first call to instance() and reused after that; getNewProjectExtensions
     * stores its cached table on this instance, not on the receiver.
     */
    private static PropertyUIHelper helper_;
    /**
     * getFileURI puts this in front of the path as is, so "/tmp/a.txt" becomes "file:/tmp/a.txt".
     */
    public final String IBM_WS_PLATFORM_FILESYSTEM_PREFIX = "file:";
    /**
     * Built on first use by getEclipseEnvironment; getFileURI falls back to it when no environment
     * is passed.
     */
    protected ConsoleEclipseEnvironment eclipseEnv_ = null;
    /**
     * Maps a trimmed propertyID to its NewProjectExtensionPointInfo; stays null until
     * getNewProjectExtensions first runs, and is never rebuilt after that.
     */
    private Hashtable newProjectExtensions_ = null;
    /**
     * Only getDefaultFolderLocation and setDefaultFolderLocation touch this; it is null until a
     * caller sets it.
     */
    private String defaultFolderLocation_;
    
    /**
     * Returns the only property UI helper instance
     * 
     * @return the property UI helper instance
     */
    public static PropertyUIHelper instance() {
        if (helper_ == null) {
            helper_ = new PropertyUIHelper();
        }
        return helper_;
    }
    /**
     * Joins all extensions into one SWT filter pattern, so {"xml","xsd"} gives the one-element
     * array {"*.xml;*.xsd"}. Null or empty input gives null, and browseFile then sets no filter.
     */
    public String[] getFileExtensions(String[] exts) {
        String[] extensions = null;
        if (exts != null) {
            if (exts.length > 0) {
                extensions = new String[1];
                StringBuffer tmp = new StringBuffer("*." + exts[0]);
                for (int i = 1; i < exts.length; i++) {
                    tmp.append(";*." + exts[i]);
                }
                extensions[0] = tmp.toString();
            }
        }
        return extensions;
    }
    
    /**
     * Returns the URI for the given physical file.  The URI is prefixed with "file:".
     * 
     * @param filePath  the absolute file path
     * @return the URI for the given physical file.
     */
    public URI getFileURI(ConsoleEclipseEnvironment env, String filePath) {
        // Stays null when the factory throws URIException, because the exception is swallowed and
        // the caller gets no other signal.
        URI newURI = null;
        try {
            if (env == null)
                newURI = getEclipseEnvironment().getURIFactory().newURI(IBM_WS_PLATFORM_FILESYSTEM_PREFIX + filePath);
            else
                newURI = env.getURIFactory().newURI(IBM_WS_PLATFORM_FILESYSTEM_PREFIX + filePath);
        } catch (URIException e1) {

        }
        return newURI;
    }
    /**
     * Returns an unopened tree dialog over the Java model, rooted at rootResource or at the whole
     * workspace. It shows only projects and source roots and accepts a project only when the
     * project folder is itself a package fragment root. browseProject opens it and turns the first
     * result into a path.
     */
    public ElementTreeSelectionDialog getSourceFolderSelectionDialog(Shell shell, IResource rootResource) {
        // Both the validator and the filter are built from this list, so a type added here becomes
        // both visible and selectable.
        Class[] acceptedClasses = new Class[] { IJavaModel.class, IPackageFragmentRoot.class, IJavaProject.class };
        TypedElementSelectionValidator validator = new TypedElementSelectionValidator(acceptedClasses, false) {
            public boolean isSelectedValid(Object element) {
                try {
                    if (element instanceof IJavaProject) {
                        IJavaProject jproject = (IJavaProject) element;
                        IPath path = jproject.getProject().getFullPath();
                        // A project counts as a source folder only when its own full path, for
                        // example "/proj", is a package fragment root.
                        if (jproject.findPackageFragmentRoot(path) != null) {
                            return true;
                        }
                            return false;
                    } else 
                        if (element instanceof IPackageFragmentRoot) {
                        return (((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE);
                    }
                    // Any other accepted type that reaches this point, such as the Java model
                    // node, is reported as valid.
                    return true;
                } catch (JavaModelException e) {
                    return false;
                }
            }
        };

        // Source roots are kept only when their kind is K_SOURCE, which hides jars and binary
        // roots. Other elements fall through to the type check on acceptedClasses.
        ViewerFilter filter = new TypedViewerFilter(acceptedClasses) {
            public boolean select(Viewer viewer, Object parent, Object element) {
                if (element instanceof IPackageFragmentRoot) {
                    try {
                        return (((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE);
                    } catch (JavaModelException e) {
                        return false;
                    }
                }
                return super.select(viewer, parent, element);
            }
        };

        StandardJavaElementContentProvider provider = new StandardJavaElementContentProvider();
        ILabelProvider labelProvider = new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT);
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, labelProvider, provider);
        dialog.setValidator(validator);
        dialog.setSorter(new JavaElementSorter());
        dialog.setTitle(PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_TITLE_FSELECTION"));
        dialog.setMessage(PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_LABEL_SFOLDER"));
        dialog.addFilter(filter);

        // A null root shows every Java project in the workspace.
        if (rootResource == null) {
            dialog.setInput(JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()));
        } else {
            dialog.setInput(JavaCore.create(rootResource));
        }

        return dialog;

    }
    /**
     * Lists the direct children of pkgRoot in a flat, case-sensitive list dialog. A null root or a
     * JavaModelException gives an empty list rather than an error, so the dialog always opens.
     */
    public SelectionDialog getPackageSelectionDialog(Shell shell, IPackageFragmentRoot pkgRoot) {
        IJavaElement[] packages = null;
        try {
            if (pkgRoot != null) {
                packages = pkgRoot.getChildren();
            }
        } catch (JavaModelException e) {
        }
        if (packages == null) {
            packages = new IJavaElement[0];
        }

        ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
        dialog.setIgnoreCase(false);
        dialog.setTitle(PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_TITLE_PSELECTION"));
        dialog.setMessage(PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_LABEL_STPACKAGE"));
        dialog.setEmptyListMessage("");
        dialog.setElements(packages);

        return dialog;
    }
    /**
     * A one-segment path names a project; a longer one names a folder inside a project, e.g.
     * "/proj/src" has two segments; an empty path names no root. The result is the first entry
     * from getContainerInfo and may be null.
     */
    public IPackageFragmentRoot getPackageRootFromString(String sourceFolder) {
        Object container = null;
        Path sourceFolderPath = new Path(sourceFolder);
        if (sourceFolderPath.segmentCount() == 0)
            return null;
        if (sourceFolderPath.segmentCount() == 1) {
            container = ResourcesPlugin.getWorkspace().getRoot().getProject(sourceFolder);
        } else {
            container = ResourcesPlugin.getWorkspace().getRoot().getFolder(sourceFolderPath);
        }
        Object[] containerInfo = getContainerInfo(container);
        return (IPackageFragmentRoot) containerInfo[0];
    }
    /**
     * Returns three slots: [0] the package fragment root, [1] its absolute path string, [2] the
     * package name. Any slot may be null, and an input that is neither a selection nor a resource
     * gives all three as null. In this class a structured selection also gives all nulls, because
     * its getInitialJavaElement returns null.
     */
    public Object[] getContainerInfo(Object sel) {
        Object[] result = new Object[3];
        IJavaElement elem = null;

        
        if (sel instanceof IStructuredSelection) {
            elem = getInitialJavaElement((IStructuredSelection) sel);
        } else if (sel instanceof IResource) {
            elem = getInitialJavaElement((IResource) sel);
        }


        IPackageFragmentRoot initRoot = null;
        IPackageFragment initPackage = null;

        if (elem != null) {
            initRoot = (IPackageFragmentRoot) elem.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
            // With no enclosing root, or an archive root, the project's first K_SOURCE root in
            // getPackageFragmentRoots order is used instead.
            if ((initRoot == null) || (initRoot.isArchive())) {
                IJavaProject jproject = elem.getJavaProject();
                try {
                    // Cleared so that an archive root is not kept when the project has no source
                    // root. A JavaModelException in the loop is swallowed and leaves it null for
                    // the fallback below.
                    initRoot = null;
                    IPackageFragmentRoot[] roots = jproject.getPackageFragmentRoots();
                    for (int i = 0; i < roots.length; i++) {
                        if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
                            initRoot = roots[i];
                            break;
                        }
                    }
                } catch (JavaModelException e) {
                }
                if (initRoot == null) {
                    // Last fallback: the root for the project folder itself, since the path is
                    // empty.
                    initRoot = jproject.getPackageFragmentRoot("");
                }
            }
            // Set only when elem is a package or lies inside one; a project or a source root
            // yields null here.
            initPackage = (IPackageFragment) elem.getAncestor(IJavaElement.PACKAGE_FRAGMENT);
        }
        result[0] = initRoot;
        if (initRoot != null) {
            // For example a root in folder src of project proj gives "/proj/src".
            result[1] = initRoot.getPath().makeAbsolute().toString();
        } else {
            result[1] = null;
        }
        if (initPackage != null) {
            result[2] = initPackage.getElementName();
        } else {
            result[2] = null;
        }
        return result;
    }
    /**
     * Hook that subclasses may override; this class finds nothing in a selection.
     */
    protected IJavaElement getInitialJavaElement(IStructuredSelection selection) { 
        return null;
    }
    /**
     * Tries three sources in order: the resource itself, then the resource behind the active
     * editor input (none in this class), then the only project when the workspace has exactly one.
     */
    protected IJavaElement getInitialJavaElement(IResource resource) {
        IJavaElement javaElementFromResource = getJavaElementFromResource(resource);
        if (javaElementFromResource==null) {
            IEditorInput input= getEditorInputBasedOnActiveWorkbenchPart();
            if (input != null) {
                IResource res= input.getAdapter(IResource.class);
                if (res != null) {
                    javaElementFromResource= getJavaElementFromResource(res);
                }
            }
        }
        if (javaElementFromResource==null) {
            IProject[] projects= ResourcesPlugin.getWorkspace().getRoot().getProjects();
            // With zero projects or more than one, the result stays null.
            if (projects.length == 1) {
                javaElementFromResource= JavaCore.create(projects[0]);
            }
        }
        return javaElementFromResource;
    }
    /**
     * Adapts the resource itself, then walks up parents until one adapts to a Java element or the
     * project is reached; the last resource reached goes to JavaCore.create. The workspace root
     * yields null.
     */
    protected IJavaElement getJavaElementFromResource(IResource resource) {
        IJavaElement jelem= null;
        
        if ((resource != null)) {
            if (resource.getType() != IResource.ROOT) {
                jelem= resource.getAdapter(IJavaElement.class);
                // The climb stops at the project so it never reaches the workspace root; if
                // nothing adapts, resource ends as the project.
                while (jelem == null && resource.getType() != IResource.PROJECT) {
                    resource= resource.getParent();
                    if (resource != null) {
                        jelem= resource.getAdapter(IJavaElement.class);
                    }
                }
                if (jelem==null) {
                    // JavaCore.create turns the last resource reached into a Java element; for a
                    // project this is its Java project.
                    jelem= JavaCore.create(resource);
                }
            }
        }
        return jelem;
    }
    /**
     * Hook that subclasses may override; returning null skips the editor step in
     * getInitialJavaElement.
     */
    protected IEditorInput getEditorInputBasedOnActiveWorkbenchPart() {
        return null;
    }
    /**
     * Adds the group's countable properties to no and returns the sum, so no=2 with three
     * countable children gives 5. Callers pass 0 to get a plain count.
     */
    public int getNumberOfProperties(IPropertyGroup propertyGroup, boolean showExpert, int no) {

        IPropertyDescriptor[] props = propertyGroup.getProperties();
        no = no + getNumberOfProperties(props, showExpert);

        return no;
    }
    /**
     * A nested group counts as the total of its contents, never as 1 for itself. A leaf counts 1
     * only when it is UI-supported, not hidden, and either not expert or showExpert is true. For
     * example an expert leaf gives 0 with showExpert false and 1 with true.
     */
    public int getNumberOfProperties(IPropertyDescriptor ipd, boolean showExpert) {

        if (PropertyHelper.isPropertyGroup(ipd)) {
            return getNumberOfProperties((IPropertyGroup) ipd, showExpert, 0);
        } else if (PropertyUIFactory.instance(false).isUISupportedProperty(ipd) && (!PropertyUtil.isHidden(ipd))) {
            if (!PropertyUtil.isExpert(ipd) || showExpert) {
                return 1;
            }
        }
        return 0;
    }
    /**
     * Sums the per-descriptor counts; ipds must not be null.
     */
    public int getNumberOfProperties(IPropertyDescriptor[] ipds, boolean showExpert) {
        int no = 0;

        for (int i = 0; i < ipds.length; i++) {
            no += getNumberOfProperties(ipds[i], showExpert);
        }

        return no;
    }

    public ConsoleEclipseEnvironment getEclipseEnvironment() {
        if (eclipseEnv_ == null) {
            // Built once with a transient resource context and reused for every later call.
            eclipseEnv_ = new ConsoleEclipseEnvironment(null, new TransientResourceContext(), null, null);
        }
        return eclipseEnv_;
    }

    /**
     * status[0] is true when any expert content is found. status[1] is true when a subgroup shows
     * some but not all of its properties once expert ones are hidden, and the method returns at
     * that point. For example a subgroup counting 3 with experts and 2 without gives {true, true}.
     */
    public boolean[] checkExpertInPropertyGroup(IPropertyGroup propertyGroup, boolean isSubGroup) {
        boolean[] status = new boolean[2];

        IPropertyDescriptor[] properties = propertyGroup.getProperties();
        for (int i = 0; i < properties.length; i++) {
            IPropertyDescriptor ipd = properties[i];
            if (PropertyHelper.isSingleTypedProperty(ipd)) {
                // Single typed properties are tested on their type's expert flag alone; hidden or
                // unsupported state does not matter here.
                if (((ISingleTypedProperty) ipd).getPropertyType().isExpert()) {
                    status[0] = true;
                }
            }
            else if (PropertyHelper.isPropertyGroup(ipd)) {
                IPropertyGroup bpg = (IPropertyGroup) ipd;
                if (bpg.getProperties()!=null && bpg.getProperties().length>=1) 
                {
                    int size = getNumberOfProperties(bpg, true, 0);
                    int no = getNumberOfProperties(bpg, false, 0);
                    
                    // A subgroup with nothing visible without experts, for example one of only
                    // expert or hidden properties, marks expert content but not a mix.
                    if (no<1) {
                        status[0] = true;
                    } else if (no!=size) {
                        status[1] = true;
                        status[0] = true;
                        return status;
                    }
                }
            }
            
        }
        return status;
    }
    /**
     * Reads the NewProjectContributor extension point once and caches the table, so later calls
     * return the same table even if the registry changes. Each ProjectWizardConfiguration child
     * becomes a ProjectWizardInfo only when its displayName is non-empty, className creates an
     * IWizard and accessorClass creates an IProjectWizardAccessor. Contributions with an empty
     * propertyID are read but stored nowhere.
     */
    public Hashtable getNewProjectExtensions() {
        if (helper_.newProjectExtensions_ == null) {
            helper_.newProjectExtensions_ = new Hashtable();

            IConfigurationElement[] projectExts = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.propertygroup.ui.NewProjectContributor");

            if (projectExts != null) {
                for (int i = 0; i < projectExts.length; i++) {
                    IConfigurationElement ce = projectExts[i];
                    String id = ce.getAttribute("propertyID").trim();
                    String helpID = ce.getAttribute("InfoPopContextHelpID");

                    ArrayList projects = null;
                    NewProjectExtensionPointInfo extInfo = null;
                    if (id != null && id.length() > 0) {
                        // A later contribution with an id already seen reuses the stored list, so
                        // its wizards are added to the earlier entry.
                        extInfo = (NewProjectExtensionPointInfo) helper_.newProjectExtensions_.get(id);

                        if (extInfo != null) {
                            projects = extInfo.getProjectsInfo();
                        }
                    }

                    IConfigurationElement[] children = ce.getChildren("ProjectWizardConfiguration");

                    // Allocated only when there are children to read and no list was found, so
                    // projects is non-null inside the loop below.
                    if (children.length > 0 && projects == null) {
                        projects = new ArrayList(6);
                    }

                    for (int j = 0; j < children.length; j++) {
                        IConfigurationElement child = children[j];
                        ProjectWizardInfo info = null;
                        String displayName = child.getAttribute("displayName").trim();
                        String className = child.getAttribute("className").trim();

                        try {
                            // Both classes are instantiated during loading; a CoreException from
                            // either one drops this child silently.
                            Object wizard = child.createExecutableExtension("className");
                            Object accessor = child.createExecutableExtension("accessorClass");

                            if (displayName != null && displayName.length() > 0 && wizard != null && (wizard instanceof IWizard) && accessor != null && (accessor instanceof IProjectWizardAccessor)) {
                                info = new ProjectWizardInfo();
                                info.setDisplayName(displayName);
                                info.setWizardClass(className);
                                info.setAccessor((IProjectWizardAccessor) accessor);
                                info.setConfigurationElement(child);
                            }

                        } catch (CoreException e) {

                        }

                        if (info != null) {
                            projects.add(info);
                        }
                    }

                    if (projects != null && projects.size() > 0) {
                        if (id != null && id.length() > 0) {
                            // Only a first-seen id makes a new entry; for a repeated id the list
                            // was already changed in place, and that contribution's help ID is
                            // ignored.
                            if (extInfo == null) {
                                extInfo = new NewProjectExtensionPointInfo();

                                if (extInfo.getHelpContextID() == null) {
                                    if (helpID != null) {
                                        extInfo.setHelpContextID(helpID.trim());
                                    }
                                }
                                extInfo.setProjectsInfo(projects);
                                helper_.newProjectExtensions_.put(id, extInfo);
                            }
                        }
                    }
                }
            }
        }

        return helper_.newProjectExtensions_;
    }
    /**
     * Returns the chosen absolute path, or null when the user cancels.
     */
    public String browseFile (Shell shell, String[] exts) {
        
        FileDialog fDialog = new FileDialog(shell, SWT.PRIMARY_MODAL | SWT.SINGLE);
        
        if ((exts != null)&&(exts.length > 0)) {
            fDialog.setFilterExtensions(getFileExtensions(exts));
        }
        
        String res = fDialog.open();
        
        return res;
    }
    /**
     * lastSelection, when non-empty, sets the starting directory; cancel or an empty choice gives
     * null.
     */
    public String browseFolder(Shell shell, String lastSelection, String desc) {
        String value = null;

        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setMessage(desc);
        if (lastSelection != null && lastSelection.length() > 0) {
            dialog.setFilterPath(lastSelection);
        }
        String selectedDirectory = dialog.open();
        if (selectedDirectory != null && selectedDirectory.length() > 0) {
            value = selectedDirectory;
        }
        return value;
    }
    /**
     * Returns the workspace path of the chosen source root; a chosen project maps to the root at
     * its own folder, for example "/proj". Cancel gives null.
     */
    public String browseProject(Shell shell) {
        String value = null;
        ElementTreeSelectionDialog dialog = getSourceFolderSelectionDialog(shell, null);
        if (dialog != null && dialog.open() == Window.OK) {
            Object element = dialog.getFirstResult();
            if (element instanceof IJavaProject) {
                IJavaProject jproject = (IJavaProject) element;
                IPackageFragmentRoot root = jproject.getPackageFragmentRoot(jproject.getProject());
                value = root.getPath().toString();
            } else if (element instanceof IPackageFragmentRoot) {
                value = ((IPackageFragmentRoot) element).getPath().toString();
            }
        }
        return value;
    }
    /**
     * The sourceFolder string is resolved through getPackageRootFromString; if no root is found
     * the dialog lists nothing. Only the first chosen package name is returned.
     */
    public String browsePackage(Shell shell, String sourceFolder) {
        String value = null;
        IPackageFragmentRoot root = getPackageRootFromString(sourceFolder);

        SelectionDialog dialog = getPackageSelectionDialog(shell, root);
        if (dialog.open() == Window.OK) {
            Object[] result = dialog.getResult();
            if (result != null && result.length != 0) {
                IPackageFragment pkg = (IPackageFragment) result[0];
                value = pkg.getElementName();
            }
        }

        return value;
    }
    /**
     * Runs the contributed input wizard for ipd and returns its value as a string, or null when
     * piExtInfo is null or the dialog is cancelled.
     */
    public String getPropertyInputValue(Shell shell, PropertyInputExtensionPointInfo piExtInfo, IPropertyDescriptor ipd) throws CoreException {
        String value = null;
        if (piExtInfo == null) {
            return value;
        }
        IPropertyInputExtension pie = piExtInfo.getWizard();
        // The wizard is given the descriptor before the dialog is created and opened.
        pie.initialize(ipd);
        WizardDialog dialog = new WizardDialog(shell, pie);
        // create builds the dialog's shell and pages before open shows it.
        dialog.create();
        if (dialog.open() == Window.OK) {
            value = pie.getValueAsString();
        }
        return value;
    }
    /**
     * Fails only when the property has no value, is enabled and has no default. A disabled
     * property always passes, and a default counts as a value.
     */
    public boolean validateRequiredProperty(IPropertyDescriptor ipd) { 
        if (PropertyUtil.getValue(ipd)==null && (PropertyUtil.isEnabled(ipd)&& PropertyUtil.getDefaultValue(ipd)==null)) {
            return false;
        } else {
            return true;
        }
    }
    public String getDefaultFolderLocation() {
        return defaultFolderLocation_;
    }
    public void setDefaultFolderLocation(String newLocation) {
        defaultFolderLocation_ = newLocation;
    }
}
