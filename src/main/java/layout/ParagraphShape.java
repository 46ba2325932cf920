/*
 * Carries a paragraph shape's level, optional lower and upper limits and optional detail values;
 * copy builds a new instance, copies details through IntValues.copy when present, and then calls
 * copyFrom(this).
 */
package layout;

import node.ContentNode;

public class ParagraphShape extends ContentNode {
	public IntValues details;
	public int level;
	public Integer lowerLimit;
	public Integer upperLimit;

	@Override
	public final Object clone() {
		return copy();
	}

    @Override
    public final ParagraphShape copy(){
        ParagraphShape shape = new ParagraphShape();
        shape.level = level;
        shape.lowerLimit = lowerLimit;
        shape.upperLimit = upperLimit;
        if(details != null) {
			shape.details = details.copy();
        } else {
			shape.details = null;
		}
        shape.copyFrom(this);
        return shape;
    }
}
