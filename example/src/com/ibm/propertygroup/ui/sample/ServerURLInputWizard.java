/*
 * Collects a server URL in a one-page wizard and returns it as the property's input value.
 * addPages builds host and port fields prefilled with localhost and 8080. Each edit revalidates
 * the page, so Finish is available only for a non-blank host and a numeric port. performFinish
 * joins the two into value_, which both getters return.
 */
package com.ibm.propertygroup.ui.sample;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.ui.api.IPropertyInputExtension;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * A small input wizard for the server URL property: one page that
 * asks for a host and a port and builds <code>http://host:port</code>.
 * </p>
 */
public class ServerURLInputWizard extends Wizard implements IPropertyInputExtension {

  /**
   * Null until performFinish runs, so a cancelled wizard yields null.
   */
  private String value_;
  /**
   * Set when the page control is created; validate and performFinish read them.
   */
  private Text host_;
  private Text port_;

  public void initialize(IPropertyDescriptor descriptor) {
    // The window title is the property's display name.
    setWindowTitle(descriptor.getDisplayName());
  }

  public void addPages() {
    addPage(new WizardPage("ServerURLPage") {
      public void createControl(Composite parent) {
        setTitle("Server URL");
        setDescription("Enter the host and the port of the server.");
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout(2, false));
        host_ = createField(composite, "Host:", "localhost");
        port_ = createField(composite, "Port:", "8080");
        // Both fields revalidate on every change. The default values already pass, so the page
        // starts complete.
        host_.addListener(SWT.Modify, e -> setPageComplete(validate()));
        port_.addListener(SWT.Modify, e -> setPageComplete(validate()));
        setControl(composite);
      }
    });
  }

  public boolean performFinish() {
    value_ = "http://" + host_.getText().trim() + ":" + port_.getText().trim();
    return true;
  }

  public Object getValue() {
    return value_;
  }

  public String getValueAsString() {
    return value_;
  }

  private Text createField(Composite parent, String label, String value) {
    new Label(parent, SWT.NULL).setText(label);
    Text text = new Text(parent, SWT.BORDER);
    text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    text.setText(value);
    return text;
  }

  private boolean validate() {
    // The port must be one to five digits: 8080 passes, while 80a and 123456 fail.
    return host_.getText().trim().length() > 0 && port_.getText().trim().matches("[0-9]{1,5}");
  }
}
/* End of ServerURLInputWizard.java */
