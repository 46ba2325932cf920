package flexbox.layout;

import java.util.List;

import androidx.core.provider.FontsContractCompat.FontInfo;

public final class ViewItems {

    public int groupIndex;
    public List groups;

    /**
     * groups must be non-null and non-empty, and element 0 must be a FontInfo array, or this throws.
     */
    public FontInfo[] getFirstGroup() {
        return (FontInfo[]) groups.get(0);
    }
}
