// Stand-in for ML Kit's model kinds (com.google.mlkit:common, not served): the kind names the folder that a
// model's files are kept in.

package app.models;

public enum ModelType {
    TRANSLATE
}
