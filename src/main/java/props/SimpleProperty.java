package props;

/** A string property of an HWP text-art part: its text, font name or font style. */
public class SimpleProperty {
    public String value;
}
