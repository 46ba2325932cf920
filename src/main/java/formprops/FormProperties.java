package formprops;

import java.util.LinkedHashMap;

/**
 * The properties of an HWP form object. Its text is a list of "name:type:value" items parted by
 * spaces; a wstring value is "length:text" and may hold spaces; a set ("name:set:size") only
 * groups the items that follow, which are kept by their own names.
 */
public final class FormProperties {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void parse(String text) {
        int n = text.length();
        int at = 0;
        while (at < n) {
            while (at < n && text.charAt(at) == ' ') at++;
            int colon = text.indexOf(':', at);
            int typeEnd = colon < 0 ? -1 : text.indexOf(':', colon + 1);
            if (typeEnd < 0) break;
            String name = text.substring(at, colon);
            String type = text.substring(colon + 1, typeEnd);
            at = typeEnd + 1;
            if (type.equals("set")) {
                int end = text.indexOf(' ', at);
                at = end < 0 ? n : end;
            } else if (type.equals("wstring")) {
                int end = text.indexOf(':', at);
                if (end < 0) break;
                int start = end + 1;
                int stop = Math.min(start + Integer.parseInt(text.substring(at, end).trim()), n);
                values.put(name, text.substring(start, stop));
                at = stop;
            } else {
                int end = text.indexOf(' ', at);
                if (end < 0) end = n;
                values.put(name, text.substring(at, end));
                at = end;
            }
        }
    }
}
