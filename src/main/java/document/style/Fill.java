/*
 * Fill value pairing a short code, kept in a ShortWrapper, with a text string; clone copies the
 * short and shares the immutable string.
 */
package document.style;

import app.util.bytes.ShortWrapper;

public final class Fill {
    public final ShortWrapper code;
    public String text;

    @Override
    public final Object clone() {
        Fill fill = new Fill();
        short value = this.code.value;
        fill.code.value = value;
        fill.text = this.text;
        return fill;
    }

    public Fill() {
        this.code = new ShortWrapper(2);
    }
}
