package viewmodel;

/** The kind of files the home screen lists; DOCUMENT is PDF, Word, Excel and PowerPoint. */
public enum DocumentCategory {
    DOCUMENT
}
