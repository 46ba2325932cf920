package document.style;

import com.facebook.internal.g0_2;

public final class Font2 {
    public final g0_2 items = new g0_2(5);
    public int latin_ext;
    public String latin;

    /**
     * Copies items.b and both latin fields. The latin string is shared, which is harmless because
     * strings are immutable.
     */
    @Override
    public final Object clone() {
        Font2 font2 = new Font2();
        int size = this.items.b;
        font2.items.b = size;
        font2.latin_ext = this.latin_ext;
        font2.latin = this.latin;
        return font2;
    }
}
