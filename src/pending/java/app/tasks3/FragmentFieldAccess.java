package app.tasks3;

import androidx.fragment.app.l1_2;

import java.lang.reflect.Field;

public abstract class FragmentFieldAccess {
    public static Field fragmentFieldI;

    public static Field fragmentFieldJ;

    // Reflective handles to the fields "I" and "J", or null when they are missing.
    static {
        try {
            Field declaredField = l1_2.class.getDeclaredField("I");
            fragmentFieldI = declaredField;
            declaredField.setAccessible(true);
            // If "I" is found but "J" is not, the catch resets both, so callers see either both
            // handles or neither.
            Field declaredField2 = l1_2.class.getDeclaredField("J");
            fragmentFieldJ = declaredField2;
            declaredField2.setAccessible(true);
        } catch (NoSuchFieldException e) {
            fragmentFieldI = null;
            fragmentFieldJ = null;
        }
    }
}
