package RalsaTor;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;

/**
 * Finds components in a window's tree (menus included) the way a user sees them: by their text.
 */
final class Ui {
    private Ui() {
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof JMenu) {
            for (Component item : ((JMenu) c).getMenuComponents()) {
                collect(item, type, found);
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** The button, menu item or box of the given type whose text is exactly the given one. */
    static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
        for (T b : all(root, type)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return fail("no " + type.getSimpleName() + " \"" + text + "\"");
    }

    static void click(Container root, Class<? extends AbstractButton> type, String text) {
        button(root, type, text).doClick(0);
    }

    /** The combo box that offers the given item. */
    @SuppressWarnings("unchecked")
    static JComboBox<String> combo(Container root, String item) {
        for (JComboBox<?> c : all(root, JComboBox.class)) {
            for (int i = 0; i < c.getItemCount(); i++) {
                if (item.equals(c.getItemAt(i))) {
                    return (JComboBox<String>) c;
                }
            }
        }
        return fail("no combo box with \"" + item + "\"");
    }

    /** True when the component and all its parents up to the window are visible. */
    static boolean shown(Component c) {
        for (Component x = c; x != null && !(x instanceof Window); x = x.getParent()) {
            if (!x.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /** A component held in a private field, for the text fields that carry no text of their own. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
