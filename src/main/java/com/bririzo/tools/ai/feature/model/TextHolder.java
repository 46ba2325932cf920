/*
 * Carries one text block between extraction, translation and write-back: a page and block
 * position, the source text and an optional translated text. It also holds optional x and y
 * coordinates.
 */
package com.bririzo.tools.ai.feature.model;

public class TextHolder {

    private int pageNumber;
    private int textIndex;
    private String originalText;
    private String formattedText;
    /**
     * Null means unset; getX and getY then report 0.
     */
    private Float x;
    private Float y;

    public TextHolder(int pageNumber, int textIndex, String originalText) {
        this.pageNumber = pageNumber;
        this.textIndex = textIndex;
        this.originalText = originalText;
    }


    public String getFormattedText() {
        return formattedText;
    }

    /**
     * Builds the key used in the translation JSON, for example "2-5" for page 2, block 5. Requests
     * and responses are matched on it.
     */
    public String getId() {
        return pageNumber + "-" + textIndex;
    }

    public String getOriginalText() {
        return originalText;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Returns the translation when one was set, otherwise the source text, so a missing
     * translation leaves the block as it was.
     */
    public String getText() {
        return formattedText != null ? formattedText : originalText;
    }

    public int getTextIndex() {
        return textIndex;
    }

    public float getX() {
        return x == null ? 0 : x;
    }

    public float getY() {
        return y == null ? 0 : y;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTextIndex(int textIndex) {
        this.textIndex = textIndex;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public void setY(Float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "CTextHolder{" +
                "pageNumber=" + pageNumber +
                ", textIndex=" + textIndex +
                ", originalText='" + originalText + '\'' +
                ", formattedText='" + formattedText + '\'' +
                '}';
    }
}
