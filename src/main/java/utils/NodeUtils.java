/*
 * callTarget is how the buttons, menus and popups deliver clicks: the receiver names a method with
 * one Object parameter, which is looked up by reflection along the class chain and invoked with
 * the sender. removeAllChildByTag goes through every child rather than stopping at the first
 * match.
 */
package utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.a.h.h_2;

/**
 * Node helpers: removing children by tag, and calling a click target's method by name.
 */
public class NodeUtils {

    /** Removes every child of parent that has this tag (h_2.removeChildByTag removes only the first). */
    public static void removeAllChildByTag(h_2 parent, int tag, boolean cleanup) {
        if (parent == null)
            return;
        for (h_2 child : parent.getChildren())
            if (child.getTag() == tag)
                parent.removeChild(child, cleanup);
    }

    /**
     * Calls target.method(Object sender) by name (public or not, declared on the target's class or a
     * superclass). Does nothing when target or method is null; an unknown method name and an
     * exception thrown by the method are rethrown unchecked.
     */
    public static void callTarget(Object target, String method, Object sender) {
        if (target == null || method == null)
            return;
        // The lookup starts at the runtime class, so a subclass method with that name hides one in
        // a superclass.
        Method m = findMethod(target.getClass(), method);
        if (m == null)
            throw new IllegalArgumentException(target.getClass().getName() + " has no method " + method + "(Object)");
        try {
            // Needed so that private and package-level methods can be called too.
            m.setAccessible(true);
            m.invoke(target, sender);
        } catch (InvocationTargetException e) {
            // Unwraps the method's own exception so callers see what the method threw rather than
            // the reflection wrapper.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                // Only an exact single Object parameter matches; a method that takes a narrower
                // type is not found.
                return c.getDeclaredMethod(name, Object.class);
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        return null;
    }
}
