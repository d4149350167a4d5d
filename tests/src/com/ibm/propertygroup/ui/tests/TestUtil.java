package com.ibm.propertygroup.ui.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

/** Shared helpers for the UI tests, which run in the workbench's UI thread. */
final class TestUtil {
	private TestUtil() {
	}

	static Shell workbenchShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/**
	 * A new shell over the workbench window to build a UI in; the caller disposes it. Its layout is
	 * a GridLayout, as generatePropertyUI expects of its parent.
	 */
	static Shell newShell() {
		Shell shell = new Shell(workbenchShell());
		shell.setLayout(new GridLayout());
		// A fixed size, so layout gives the controls real bounds; startEdit clicks inside cell
		// bounds.
		shell.setSize(800, 600);
		shell.open();
		return shell;
	}

	/** generatePropertyUI in the parent for a group of the given properties, laid out. */
	static PropertyUIComposite generate(Composite parent, IPropertyDescriptor... properties) {
		BasePropertyGroup group = new BasePropertyGroup("group", "Group", "");
		for (IPropertyDescriptor p : properties)
			group.addProperty(p);
		PropertyUIComposite ui = PropertyUIFactory.instance().generatePropertyUI(parent, group);
		parent.layout(true, true);
		return ui;
	}

	static void pump() {
		// Drains the queued events and returns once readAndDispatch reports none left; it never
		// sleeps. It must run on the UI thread, where Display.getCurrent is set.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** Dispatches events for the given time, e.g. to let a Display.timerExec commit run. */
	static void pump(long millis) {
		// Waits by wall-clock time, spinning while the queue is empty, then drains whatever is
		// still queued.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!Display.getCurrent().readAndDispatch())
				Thread.onSpinWait();
		}
		pump();
	}

	/** Every control of the type under root, in depth-first order. */
	static <T extends Widget> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Walks getChildren only, so non-control widgets such as items and columns are never
		// found, and the root itself is not checked.
		for (Control c : root.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(find((Composite) c, type));
		}
		return found;
	}

	/**
	 * Exact match, mnemonic '&' included; null when no button has that text.
	 */
	static Button button(Composite root, String text) {
		for (Button b : find(root, Button.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	static void click(Button button) {
		// Check and radio buttons are toggled first, as a real click would do before Selection is
		// sent.
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs opener, which may block in a modal dialog's event loop, and meanwhile runs action on the
	 * first new visible shell, from a timer; returns whether such a shell was seen.
	 */
	static boolean whenDialogOpens(Runnable opener, Consumer<Shell> action) {
		Display display = Display.getCurrent();
		// Shells already open are excluded, compared by identity, so only the dialog opened by
		// opener counts.
		Shell[] before = display.getShells();
		boolean[] state = new boolean[2]; // seen, done
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			if (state[1])
				return;
			for (Shell s : display.getShells()) {
				if (!s.isDisposed() && s.isVisible() && !contains(before, s)) {
					// Both flags are set before action runs, so a shell that action opens is not
					// acted on again.
					state[0] = state[1] = true;
					action.accept(s);
					return;
				}
			}
			// Polls again every 50 ms until a new shell shows or polling is stopped.
			display.timerExec(50, poll[0]);
		};
		display.timerExec(50, poll[0]);
		try {
			opener.run();
			pump();
		} finally {
			// Stops polling even if opener throws, so a timer still pending cannot act on a shell
			// opened later by another test.
			state[1] = true;
		}
		return state[0];
	}

	private static boolean contains(Shell[] shells, Shell s) {
		for (Shell x : shells)
			if (x == s)
				return true;
		return false;
	}
}
