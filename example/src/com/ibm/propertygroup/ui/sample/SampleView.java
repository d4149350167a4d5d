/*
 * Builds a demonstration property group that covers text, password, boolean, choice, read-only,
 * multi-valued, file, folder, Java project and package, nested, expert, tree and table properties,
 * and renders it into a scrollable view through PropertyUIFactory. createPartControl sets up the
 * scroller and configures the shared factory, then hands it the group made by createPropertyGroup.
 * Helper methods make fresh string types, tree nodes, table columns and rows of cloned cells. A
 * change listener keeps the package property in step with the project property.
 */
package com.ibm.propertygroup.ui.sample;

import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.common.properties.FolderProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTableProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * <p>
 * A view that builds a sample property group with the stand-in model and
 * shows it with <code>PropertyUIFactory.generatePropertyUI</code>.
 * Expert properties stay behind the Show Advanced button.
 * </p>
 */
public class SampleView extends ViewPart {

  /**
   * Identifier under which the workbench knows this view.
   */
  public static final String ID = "com.ibm.propertygroup.ui.sample.SampleView";

  // ids matched by the contributions in plugin.xml
  public static final String JAVA_PROJECT_ID = "com.ibm.propertygroup.ui.sample.javaProject";
  public static final String SERVER_URL_ID = "com.ibm.propertygroup.ui.sample.serverURL";

  /**
   * Created in createPartControl and read by setFocus, so it is null until the part's controls
   * exist.
   */
  private ScrolledComposite scroller_;

  public void createPartControl(Composite parent) {
    // The UI sits in a scroller; PropertyUIComposite updates the scroller's
    // minimum size itself when Show Advanced is toggled.
    scroller_ = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    Composite content = new Composite(scroller_, SWT.NULL);
    content.setLayout(new GridLayout());

    PropertyUIFactory factory = PropertyUIFactory.instance();
    factory.isShowAll(false);           // expert properties behind Show Advanced
    factory.generateRadioButton(true);  // two valid values become radio buttons
    // Controls are generated into content before it becomes the scroller's content, so the size
    // computed below includes them.
    factory.generatePropertyUI(content, createPropertyGroup());

    scroller_.setContent(content);
    scroller_.setExpandHorizontal(true);
    scroller_.setExpandVertical(true);
    // The content's preferred size becomes the minimum size. With both expand flags set, the
    // content stretches to fill a larger view, and scroll bars appear only when the view is
    // smaller than that size.
    scroller_.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
  }

  public void setFocus() {
    // Focus goes to the scroller, which exists only after createPartControl has run.
    scroller_.setFocus();
  }

  /**
   * Builds the sample property group.
   */
  IPropertyGroup createPropertyGroup() {
    BasePropertyGroup group = new BasePropertyGroup("sample", "Sample", "A sample property group");
    try {
      // Each property gets its own type from stringType, so a flag such as required or sensitive
      // is set on that property's type instance alone.
      BasePropertyType type = stringType();
      type.setRequired(true);
      group.addProperty(new BaseSingleValuedProperty("name", "Name", "A required text", type));

      type = stringType();
      type.setSensitive(true);
      group.addProperty(new BaseSingleValuedProperty("password", "Password", "A password", type));

      type = new BasePropertyType(Boolean.class);
      type.setDefaultValue(Boolean.TRUE);
      group.addProperty(new BaseSingleValuedProperty("enabled", "Enabled", "A boolean", type));

      type = stringType();
      type.setValidValues(new Object[] { "Small", "Medium", "Large" });
      type.setDefaultValue("Medium");
      group.addProperty(new BaseSingleValuedProperty("size", "Size", "A combo box", type));

      type = stringType();
      type.setValidValues(new Object[] { "Local", "Remote" });
      type.setDefaultValue("Local");
      group.addProperty(new BaseSingleValuedProperty("mode", "Mode", "Two values as radio buttons", type));

      type = stringType();
      type.setReadOnly(true);
      BaseSingleValuedProperty version = new BaseSingleValuedProperty("version", "Version", "A read-only value", type);
      // The value is set while the group is built, before any widget exists. A CoreException from
      // setValue ends up in the catch at the end of the method.
      version.setValue("1.0.0");
      group.addProperty(version);

      BaseMultiValuedProperty tags = new BaseMultiValuedProperty("tags", "Tags", "A multi-value list", stringType());
      tags.addValue("alpha");
      tags.addValue("beta");
      group.addProperty(tags);

      // The extensions array is what this file property gives back from getFileExtensions, which
      // the table widget reads for file columns.
      group.addProperty(new FileProperty("file", "File", "A file", new String[] { "xml", "txt" }));
      group.addProperty(new FolderProperty("folder", "Folder", "A folder"));

      JavaProjectProperty project = new JavaProjectProperty("project", "Java project", "A Java project; New... opens JDT's wizard");
      // The ID is what contributions are matched against; the table widget, for example, looks up
      // an input extension by a property's ID.
      project.setID(JAVA_PROJECT_ID);
      group.addProperty(project);

      JavaPackageProperty pack = new JavaPackageProperty("package", "Java package", "A package of the chosen Java project");
      // Packages start out coming from the workspace's first Java project. The listener below
      // resets the project on each change: back to the first project when the value is null,
      // otherwise to the project named by the first path segment of the value, so /demo/src
      // selects project demo.
      pack.setJavaProject(firstJavaProject());
      // the package property follows the project chosen above
      project.addPropertyChangeListener(e -> pack.setJavaProject(project.getValue() == null ? firstJavaProject()
          : JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject(
              new Path(project.getValueAsString()).segment(0)))));
      group.addProperty(pack);

      // nested group, with the property that has an input wizard
      BasePropertyGroup connection = new BasePropertyGroup("connection", "Connection", "A nested group");
      // The description promises an Edit... button. SERVER_URL_ID is the ID that contributions for
      // this property are matched by.
      BaseSingleValuedProperty url = new BaseSingleValuedProperty("url", "Server URL", "Edit... opens an input wizard", stringType());
      url.setID(SERVER_URL_ID);
      connection.addProperty(url);
      connection.addProperty(new BaseSingleValuedProperty("user", "User", "A user name", stringType()));
      group.addProperty(connection);

      // expert properties, shown by Show Advanced
      type = new BasePropertyType(Integer.class);
      type.setExpert(true);
      // The timeout is an Integer that defaults to 30; the trace flag below has no default.
      type.setDefaultValue(Integer.valueOf(30));
      group.addProperty(new BaseSingleValuedProperty("timeout", "Timeout (seconds)", "An expert property", type));
      type = new BasePropertyType(Boolean.class);
      type.setExpert(true);
      group.addProperty(new BaseSingleValuedProperty("trace", "Trace", "An expert property", type));

      // The root holds three children built by node, each carrying its own configuration group.
      BaseNodeProperty root = new BaseNodeProperty("Services");
      root.addChild(node("Mail"));
      root.addChild(node("Chat"));
      root.addChild(node("Storage"));
      group.addProperty(new BaseTreeProperty("services", "Services", "A tree property", root, true, true));

      BaseTableProperty table = new BaseTableProperty("settings", "Settings", "A table property",
          new ISingleValuedProperty[] { column("name", "Name"), column("value", "Value") });
      // Rows are built by cloning the columns, so each row has its own cell objects.
      table.addRow(row(table, "encoding", "UTF-8"));
      table.addRow(row(table, "locale", "en"));
      group.addProperty(table);
    } catch (CoreException | CloneNotSupportedException e) {
      // the sample values are all valid
    }
    // If a step above throws, the group is returned holding only the properties added before that
    // step.
    return group;
  }

  private static BasePropertyType stringType() {
    // A new type on each call, so no two properties share one.
    return new BasePropertyType(String.class);
  }

  /**
   * A tree node whose configuration group holds one required text.
   */
  private static BaseNodeProperty node(String name) {
    BasePropertyType type = stringType();
    type.setRequired(true);
    // The configuration group uses the node name as both name and display name; node("Mail") gives
    // group Mail, described as Mail configuration, holding a required endpoint text.
    BasePropertyGroup config = new BasePropertyGroup(name, name, name + " configuration");
    config.addProperty(new BaseSingleValuedProperty("endpoint", "Endpoint", "The endpoint of " + name, type));
    BaseNodeProperty node = new BaseNodeProperty(name);
    node.setConfigurationProperties(config);
    return node;
  }

  private static BaseSingleValuedProperty column(String name, String displayName) {
    // The display name doubles as the description, so the table widget's column tooltip repeats
    // the header.
    return new BaseSingleValuedProperty(name, displayName, displayName, stringType());
  }

  /**
   * A row of clones of the table's columns, as the table widget makes them.
   */
  private static ISingleValuedProperty[] row(BaseTableProperty table, String name, String value)
      throws CoreException, CloneNotSupportedException {
    // Only the first two columns are cloned, matching the two columns created in
    // createPropertyGroup.
    ISingleValuedProperty[] columns = table.getColumns();
    ISingleValuedProperty[] row = new ISingleValuedProperty[] {
        (ISingleValuedProperty) columns[0].clone(), (ISingleValuedProperty) columns[1].clone() };
    // row(table, "encoding", "UTF-8") gives a name cell of encoding and a value cell of UTF-8. A
    // value a cell rejects throws CoreException to the caller.
    row[0].setValue(name);
    row[1].setValue(value);
    return row;
  }

  /**
   * The first Java project of the workspace, or null when there is none.
   */
  private static IJavaProject firstJavaProject() {
    try {
      // The order of the Java model's array decides which project counts as first.
      IJavaProject[] projects = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects();
      return projects.length > 0 ? projects[0] : null;
    } catch (JavaModelException e) {
      // A Java model failure is treated like a workspace with no Java projects.
      return null;
    }
  }
}
/* End of SampleView.java */
