package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.ProjectWizardInfo;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * This <code>WizardPage</code>is used by <code>NewProjectWizard</code>.
 * It lets the user choose the type of project to create, either with
 * radio buttons or, for seven or more project types, with a list, and
 * hands over to the wizard of the chosen project type.
 * </p>
 * 
 */
public class NewProjectWizard_ProjectTypePage
	extends PropertyUIWizardSelectionPage {

  // cached nodes
  private HashMap nodes_;
  // Name of new project
  private String projectName_;
  ProjectWizardInfo[] projectInfo_;
  // currently selected project type
  ProjectWizardInfo selectedProject_;

  /**
   * Constructs a NewProjectWizard_ProjectTypePage.
   */
  public NewProjectWizard_ProjectTypePage(String aPageName) {
    super(aPageName);

    setTitle(
        PropertyUIPlugin.getMessage(
            "PROPERTY_UI_WIZARDS_TITLE_NEW_SPROJECT"));
    setDescription(
        PropertyUIPlugin.getMessage(
            "PROPERTY_UI_WIZARDS_TITLE_NEW_SPROJECT_DESC"));
    nodes_ = new HashMap();
  }

  /**
   * Creates the contents of this
   * <code>NewProjectWizard_ProjectTypePage</code>.
   * 
   * @return the composite created for the page contents.
   *  
   */
  public Composite createContents(
      IPropertyUIWidgetFactory widgetFactory,
      Composite parent) {

    Composite comp = widgetFactory.createComposite(parent, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 8;
    comp.setLayout(gridLayout);
    comp.setLayoutData(
        new GridData(GridData.VERTICAL_ALIGN_FILL
            | GridData.GRAB_HORIZONTAL
            | GridData.GRAB_VERTICAL
            | GridData.HORIZONTAL_ALIGN_FILL));

    ArrayList projects =
        ((NewProjectWizard) getWizard()).extInfo_.getProjectsInfo();
    projectInfo_ = new ProjectWizardInfo[projects.size()];
    projects.toArray(projectInfo_);

    // Fewer than seven project types are shown as radio buttons; seven or more are shown in a
    // single-selection list.
    if (projects.size() < 7) {
      for (int i = 0; i < projectInfo_.length; i++) {
        // Final copy so that each button's listener keeps its own project type rather than the
        // loop index.
        final ProjectWizardInfo info = projectInfo_[i];

        Button button = widgetFactory.createButton(comp, SWT.RADIO);
        button.setText(info.getDisplayName());
        button.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent evt) {
            // The button that loses the selection is told too; only the selected one counts.
            if (((Button) evt.widget).getSelection()) {
              selectedProject_ = info;
              selectWizard(selectedProject_);
            }
          }
        });
        // The first entry is preselected and its node is created at once, so Next works without a
        // click. With no project types nothing is selected and selectedProject_ stays null.
        if (i == 0) {
          button.setSelection(true);
          selectedProject_ = info;
          selectWizard(selectedProject_);
        }
      }
    } else {
      widgetFactory.createLabel(
          comp,
          PropertyUIPlugin.getMessage("PROPERTY_UI_WIZARDS_LABEL_PROJECTS"),
          SWT.WRAP);
      final List list =
          widgetFactory.createList(
              comp,
              widgetFactory.getBorderStyle()
                  | SWT.SINGLE
                  | SWT.V_SCROLL
                  | SWT.H_SCROLL);
      GridData gd =
          new GridData(
              GridData.HORIZONTAL_ALIGN_FILL
                  | GridData.GRAB_HORIZONTAL
                  | GridData.VERTICAL_ALIGN_FILL
                  | GridData.GRAB_VERTICAL);
      list.setLayoutData(gd);
      for (int i = 0; i < projectInfo_.length; i++) {

        list.add(projectInfo_[i].getDisplayName());
        // Same preselection as the radio buttons: the first item is chosen and its wizard node is
        // selected.
        if (i == 0) {
          list.select(i);
          selectedProject_ = projectInfo_[i];
          selectWizard(selectedProject_);
        }
      }
      list.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // The list is SWT.SINGLE, so one index maps straight to projectInfo_, which keeps the
          // list order.
          selectedProject_ = projectInfo_[list.getSelectionIndex()];
          selectWizard(selectedProject_);
        }
      });
    }
    NewProjectWizard wiz = (NewProjectWizard) getWizard();
    // Help contexts are set only when extension info exists. The cast assumes this page belongs to
    // a NewProjectWizard.
    if (wiz.extInfo_ != null) {
      String infoPopHelpContextid = wiz.extInfo_.getHelpContextID();
      PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, infoPopHelpContextid);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
          infoPopHelpContextid);
    }
    return comp;
  }

  // create or retrieve node that wraps the named wizard and select that
  // node
  final void selectWizard(ProjectWizardInfo projectInfo) {
    // Nodes are cached by wizard class name, so returning to a type reuses the same node and
    // wizard. Two types that share a class share one node.
    String name = projectInfo.getWizardClass();
    IWizardNode node = (IWizardNode) nodes_.get(name);
    if (node == null) {
      // no cached node for that name - create new one
      node = new PropertyUIWizardNode(getShell(), projectInfo);
      nodes_.put(name, node);
    }
    setSelectedNode(node);

  }

  /**
   * Sets the project name
   * 
   * @param projectName
   *            project name to use
   *  
   */
  public void setProjectName(String projectName) {
    projectName_ = projectName;
  }

  /**
   * Gets the first page of the chosen wizard.
   * 
   * @return the first wizard page of the chosen wizard.
   *  
   */
  public IWizardPage getNextPage() {
    // Replaces the default paging: Next leads into the first page of the chosen project type's
    // wizard.
    IWizardNode node = getSelectedNode();
    if (node == null) {
      return null;
    }
    boolean created = node.isContentCreated();
    IWizard wizard = node.getWizard();
    // A null wizard means creation failed and an error was already shown, so the selection is
    // cleared and Next leads nowhere.
    if (wizard == null) {
      setSelectedNode(null);
      return null;
    }
    // Pages are added only once, so going back and forward does not add them twice.
    if (!created) {
      wizard.addPages();
    }
    return wizard.getStartingPage();
  }

  /**
   * Sets the visibility of this page.
   * 
   * @param visible
   *            the new visibility setting.
   *  
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    // Runs when the page is hidden, which is normally when moving on to the chosen wizard.
    if (!visible) {
      IWizardNode node = this.getSelectedNode();

      // Nothing is pushed without a selected node and a non-empty project name.
      if (node == null || projectName_ == null || projectName_.length() == 0) {
        return;
      }

      IWizard wizard = node.getWizard();

      // append a number to the name until no such project exists
      int suffix = 1;
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
      IProject aProject = root.getProject(projectName_);
      StringBuffer tempName = new StringBuffer(projectName_);
      // Numbers are appended to the base name, not stacked. For example, "proj" becomes "proj1",
      // then "proj2", until no project of that name exists.
      while (aProject.exists()) {
        tempName = new StringBuffer(projectName_);
        tempName.append(suffix);
        suffix++;
        aProject = root.getProject(tempName.toString());
      }

      // If node.getWizard() returned null, a null wizard is passed to the accessor.
      selectedProject_.getAccessor().setProject(
          wizard,
          getShell(),
          tempName.toString());

    }
  }
}
/* End of NewProjectWizard_ProjectTypePage.java */
