/*
 * Enumerates six kinds of form field in a fixed ordinal order.
 */
package form;

public enum FieldType {
   FILL,
   TEXT,
   CHECKBOX,
   RADIO,
   CHOICE,
   SIGNATURE;
}
