package pdf.editor.ui;

/** Supplies a result. */
public interface ResultSupplier { Object run(); }
