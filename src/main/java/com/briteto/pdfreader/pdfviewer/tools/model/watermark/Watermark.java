package com.briteto.pdfreader.pdfviewer.tools.model.watermark;

/**
 * Settings shared by both watermark kinds: how many marks fit across a page (count), the diagonal
 * they follow (direction 0 none, 1 top-left to bottom-right, 2 top-right to bottom-left), their
 * opacity and the margin around each mark. The constructor runs reset(), so every field starts at
 * its default.
 */
public abstract class Watermark {
    private int count;
    private int direction;
    private float alpha;
    private float margin;

    protected Watermark() {
        reset();
    }

    // reset all params to default value
    protected void reset() {
        setCount(WatermarkConfig.MIN_COUNT);
        setDirection(2);
        // 0.525 is 50% of the 0.05..1 alpha range.
        setAlpha(0.525f);
        setMargin(0f);
    }

    /** Each mark is fitted into 1/count of the page width and height. */
    public float getScale() {
        return 1f / count;
    }

    // -------------------- getters & setters
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }
}
