package app.odf.element;

import base.ElementBase;

public abstract class OdfElement extends ElementBase {
}
