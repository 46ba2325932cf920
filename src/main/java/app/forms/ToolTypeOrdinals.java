/*
 * Maps each FieldType constant's ordinal to a fixed case number from 1 to 6, forming a lookup
 * table for switch statements.
 */
package app.forms;

import form.FieldType;

public abstract class ToolTypeOrdinals {

    /**
     * Sized to the enum's constant count at class load; ordinals not assigned below keep the
     * default 0.
     */
    public static final int[] $SwitchMap$form$FieldType = new int[FieldType.values().length];

    // Each entry is guarded in case the constant is missing at runtime.
    static {
        try {
            $SwitchMap$form$FieldType[FieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$form$FieldType[FieldType.CHECKBOX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$form$FieldType[FieldType.RADIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$form$FieldType[FieldType.CHOICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$form$FieldType[FieldType.SIGNATURE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$form$FieldType[FieldType.FILL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
