package app.pdf.editor;

/** Colours of the text appearance drawn for a digital signature without an image: dark blue text in a blue border. */
public final class SignatureColors {
    public static final int textColor = 0xFF0D2A6B;
    public static final int borderColor = 0xFF1F5FBF;

    private SignatureColors() {}
}
