package app.odf.element;

import hwpxmodel.RunContent;

public abstract class OdfElement extends RunContent {
}
