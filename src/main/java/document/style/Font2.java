package document.style;

import com.facebook.internal.IntHolder;

public final class Font2 {
    public final IntHolder items = new IntHolder(5);
    public int latin_ext;
    public String latin;

    /**
     * Copies items.value and both latin fields. The latin string is shared, which is harmless because
     * strings are immutable.
     */
    @Override
    public final Object clone() {
        Font2 font2 = new Font2();
        int size = this.items.value;
        font2.items.value = size;
        font2.latin_ext = this.latin_ext;
        font2.latin = this.latin;
        return font2;
    }
}
