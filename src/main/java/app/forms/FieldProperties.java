package app.forms;

/**
 * What the properties sheet shows for one form field: its texts and flags, and which of the rows
 * apply to the field's type.
 */
public final class FieldProperties {
    public String name = "";
    public String label = "";
    public String value = "";
    public String defaultValue = "";
    public String options = "";
    public boolean checked;
    public boolean required;
    public boolean readOnly;
    public boolean multiline;
    public boolean valueVisible;
    public boolean optionsVisible;
    public boolean checkedVisible;
    public boolean multilineVisible;
}
