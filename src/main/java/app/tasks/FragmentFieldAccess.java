package app.tasks;

import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

public abstract class FragmentFieldAccess {
    public static Field fragmentFieldI;

    public static Field fragmentFieldJ;

    // Reflective handles to FragmentManager's mStateSaved and mStopped, or null when they are missing.
    static {
        try {
            Field declaredField = FragmentManager.class.getDeclaredField("mStateSaved");
            fragmentFieldI = declaredField;
            declaredField.setAccessible(true);
            // If mStateSaved is found but mStopped is not, the catch resets both, so callers see either both
            // handles or neither.
            Field declaredField2 = FragmentManager.class.getDeclaredField("mStopped");
            fragmentFieldJ = declaredField2;
            declaredField2.setAccessible(true);
        } catch (NoSuchFieldException e) {
            fragmentFieldI = null;
            fragmentFieldJ = null;
        }
    }
}
