package hwpx.model2;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class BorderStyle extends HWPXObject {
    public Boolean firstFlag;
    public Boolean secondFlag;
    public int firstType = 0;
    public int secondType = 0;
    public int thirdType = 0;
    public int fourthType = 0;
    public Long firstValue;
    public Long secondValue;

    @Override
    public final BorderStyle copy() {
        BorderStyle borderStyle = new BorderStyle();
        borderStyle.firstFlag = this.firstFlag;
        borderStyle.secondFlag = this.secondFlag;
        borderStyle.firstType = this.firstType;
        borderStyle.secondType = this.secondType;
        borderStyle.thirdType = this.thirdType;
        borderStyle.fourthType = this.fourthType;
        borderStyle.firstValue = this.firstValue;
        borderStyle.secondValue = this.secondValue;
        return borderStyle;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
