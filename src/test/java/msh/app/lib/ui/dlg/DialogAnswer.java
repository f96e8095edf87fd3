package msh.app.lib.ui.dlg;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import msh.ds.admin.context.Context;
import msh.ds.admin.context.UIEnvContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.UIMessageHandler;

/**
 * Answers the program's dialogs in tests (needs a display: xvfb-run). Every 50 ms the newest showing
 * modal dialog gets the answer queued by next(), else a message or confirm box is answered Yes. The
 * message of every box answered is recorded.
 */
public final class DialogAnswer {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	public static final List<Exception> shown = Collections.synchronizedList(new ArrayList<>());
	private static final ConcurrentLinkedQueue<Consumer<Dialog>> answers = new ConcurrentLinkedQueue<>();
	private static Window seen;

	public interface Job {
		void run() throws Exception;
	}

	static {
		new Timer(50, ev -> answer()).start();
	}

	private static void answer() {
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; --i) {
			Window dialog = windows[i];
			if (dialog instanceof Dialog && dialog.isShowing() && ((Dialog) dialog).isModal()) {
				// answered from the next tick on; the lock waits for show() to post its shown event (JOptionPane resets then)
				if (dialog != seen) {
					synchronized (dialog.getTreeLock()) {
						seen = dialog;
					}
					return;
				}
				JOptionPane pane = find(dialog, JOptionPane.class, null);
				Consumer<Dialog> answer = answers.isEmpty() && pane != null ? d -> pane.setValue(JOptionPane.YES_OPTION) : answers.poll();
				if (answer == null) {
					return;
				}
				if (pane != null) {
					messages.add(String.valueOf(pane.getMessage()));
				}
				try {
					answer.accept((Dialog) dialog);
				} catch (RuntimeException | Error ex) {
					dialog.dispose();
				}
				return;
			}
		}
	}

	/** Forgets answers, messages and exceptions; the shared context gets the program's env and handler. */
	public static void setUp() {
		answers.clear();
		messages.clear();
		shown.clear();
		Context.getInstance().put(IUIEnvContext.class, new UIEnvContext());
		Context.getInstance().put(IUIMessageHandler.class, new UIMessageHandler(Context.getInstance()));
	}

	/** The next modal dialog gets this answer instead of Yes. */
	public static void next(Consumer<Dialog> answer) {
		answers.add(answer);
	}

	/** Types text into the next DlgSingleLineTextInput and presses OK. */
	public static void input(String text) {
		next(d -> {
			((DlgSingleLineTextInput) d).setDlgInput(text);
			find(d, AbstractButton.class, "OK").doClick();
		});
	}

	/** Every component of the type in the container, depth first. */
	public static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** The first component of the type (with the button or label text, if given) in the container. */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (T found : all(container, type)) {
			if (text == null || text.equals(found instanceof JLabel ? ((JLabel) found).getText() : ((AbstractButton) found).getText())) {
				return found;
			}
		}
		return null;
	}

	public static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@SuppressWarnings("unchecked")
	public static <T> T onEdt(Callable<T> job) throws Exception {
		Object[] result = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = job.call();
			} catch (Exception ex) {
				result[1] = ex;
			}
		});
		if (result[1] != null) {
			throw (Exception) result[1];
		}
		return (T) result[0];
	}

	public static void onEdt(Job job) throws Exception {
		onEdt(() -> {
			job.run();
			return null;
		});
	}

	/** Waits up to 10 s for the condition, checked on the event thread. */
	public static void until(BooleanSupplier condition) throws Exception {
		for (int tries = 0; tries < 200 && !onEdt(condition::getAsBoolean); ++tries) {
			Thread.sleep(50);
		}
		assertTrue("timed out", onEdt(condition::getAsBoolean));
	}

	public static <T extends JDialog> T waitFor(Class<T> type) throws Exception {
		List<Window> found = new ArrayList<>();
		until(() -> {
			Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).forEach(found::add);
			return !found.isEmpty();
		});
		return type.cast(found.get(0));
	}

	/** Clicks the dialog's button later (it may close the modal dialog). */
	public static void click(JDialog dialog, String text) {
		later(find(dialog, AbstractButton.class, text)::doClick);
	}

	/** Runs the job later on the event thread (it may open a modal dialog). */
	public static void later(Runnable job) {
		SwingUtilities.invokeLater(job);
	}

	/** A message handler recording the exceptions in shown, answering confirm boxes Yes. */
	public static IUIMessageHandler handler() {
		return (IUIMessageHandler) Proxy.newProxyInstance(DialogAnswer.class.getClassLoader(), new Class<?>[] { IUIMessageHandler.class },
				(p, m, a) -> {
					if (m.getName().equals("showException")) {
						shown.add((Exception) a[0]);
					}
					return m.getReturnType() == boolean.class ? m.getName().equals("showConfirmBox") : m.getReturnType() == int.class ? 0 : null;
				});
	}
}
