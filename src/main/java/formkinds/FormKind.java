package formkinds;

/** Kinds of HWP form objects, each with its id: four characters packed first character highest, as chart.ControlKind. */
public enum FormKind {
    PushButton('+', 'p', 'b', 't'),
    CheckBox('+', 'c', 'b', 't'),
    RadioButton('+', 'r', 'b', 't'),
    ComboBox('+', 'c', 'o', 'b'),
    Edit('+', 'e', 'd', 't');

    public final long id;

    FormKind(char a, char b, char c, char d) {
        this.id = ((long) a << 24) | ((long) b << 16) | ((long) c << 8) | d;
    }
}
