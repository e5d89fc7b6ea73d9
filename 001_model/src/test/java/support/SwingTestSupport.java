package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds and drives the components of the Swing windows under test, on the event dispatch thread.
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** Runs the code on the event dispatch thread and returns its result. */
    public static <T> T onEdt(Callable<T> code) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** The value of a private field of the program's object. */
    public static <T> T field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) field.get(target);
        return value;
    }

    /** Waits until the condition, checked on the event dispatch thread, holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Bedingung nicht erfüllt");
    }

    /** Every component of the type below root, depth first, in the order they were added. */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container container) {
                found.addAll(find(container, type));
            }
        }
        return found;
    }

    /** The first button below root with this text. */
    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("Kein Button " + text));
    }

    /** Clicks the button later on the event dispatch thread, so that a modal dialog it opens does not block the test. */
    public static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits for a shown modal dialog and returns it. */
    public static JDialog awaitDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            JDialog dialog = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog d && d.isShowing()) {
                        return d;
                    }
                }
                return null;
            });
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Kein Dialog erschienen");
    }

    /** Waits for a message dialog, presses its OK button and returns its message. */
    public static String closeMessageDialog() throws Exception {
        JDialog dialog = awaitDialog();
        return onEdt(() -> {
            JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class).get(0);
            find(pane, AbstractButton.class).get(0).doClick();
            return String.valueOf(pane.getMessage());
        });
    }
}
