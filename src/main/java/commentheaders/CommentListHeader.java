package commentheaders;

import commentprops.ListProperty;

/** The list header of a control that holds paragraphs (header, footer, note, hidden comment). */
public class CommentListHeader {
    public final ListProperty property = new ListProperty();
}
