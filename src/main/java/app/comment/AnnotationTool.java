package app.comment;

/** The annotation tool segments. */
public enum AnnotationTool { COMMENTS, NOTE, STAMP }
