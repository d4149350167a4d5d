package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.ProjectWizardInfo;
import com.ibm.propertygroup.ui.plugin.PropertyUIPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * Wizard node that lazily creates the wizard of a project type.
 * </p>
 * 
 */
public class PropertyUIWizardNode implements IWizardNode {
  /**
   * Caches the wizard for this node.
   */
  private IWizard wizard_;

  private ProjectWizardInfo projectInfo_;
  private Shell shell_;

  /**
   * Constructs a PropertyUIWizardNode.
   */
  public PropertyUIWizardNode(Shell shell, ProjectWizardInfo projectInfo) {
    super();
    projectInfo_ = projectInfo;
    shell_ = shell;
  }

  /**
   * Implementation of method defined on
   * <code>IWizardNode</code>.
   */
  public void dispose() {
    // nothing to do
  }

  /**
   * Implementation of method defined on
   * <code>IWizardNode</code>.
   */
  public Point getExtent() {
    // -1, -1 means no preferred extent.
    return new Point(-1, -1);
  }

  /**
   * Implementation of method defined on
   * <code>IWizardNode</code>.
   */
  public IWizard getWizard() {
    // The wizard is created once and cached. A failure shows an error dialog and returns null, and
    // the next call tries again.
    if (wizard_ == null) {
      try {
        wizard_ = projectInfo_.getWizard();
      } catch (Exception e) {
        String msg = e.getMessage();
        // Falls back to toString so that the dialog never shows an empty message.
        if (msg == null || msg.length() < 1) {
          msg = e.toString();
        }
        MessageDialog.openError(
            shell_,
            PropertyUIPlugin
                .getMessage("ERROR_WIZARDS_NEW_WIZARD"),
            msg);
        return null;
      }
    }

    // If the wizard is a workbench wizard it expects to be initialized
    if (wizard_ instanceof IWorkbenchWizard) {
      IStructuredSelection selection = new StructuredSelection();
      ((IWorkbenchWizard) wizard_).init(
          PlatformUI.getWorkbench(), selection);
    }
    return wizard_;
  }

  /**
   * Implementation of method defined on
   * <code>IWizardNode</code>.
   */
  public boolean isContentCreated() {
    // The content counts as created once the cached wizard has pages, which lets getNextPage skip
    // addPages.
    if (wizard_ != null && wizard_.getPageCount() > 0) {
      return true;
    } else {
      return false;
    }
  }
}
