/*
 * Each property is one private field with a matching setter and getter, except textColorIndex,
 * which is also package-visible. No method reads or changes any other field, so setters may be
 * called in any order and each getter returns exactly the last value set or the default.
 */
package app.photo.ui;

/**
 * Plain value holder for one text sticker's style, filled from the add-text screen's extras;
 * setters store any value without range checks.
 */
public class TextStyleOptions {
    /**
     * The text colour's palette position; -1 means none (no palette colour).
     */
    int textColorIndex = -1;
    /**
     * bgAlpha defaults to 255 and textAlpha to 100. They are independent fields, and nothing here
     * keeps them in step.
     */
    private int bgAlpha = 255;
    /**
     * bgColor, cornerRadius, height, width and gradientPosition have no initializer and start at
     * Java's default of 0.
     */
    private int bgColor;
    /**
     * "0" means no background pattern; otherwise a drawable name such as "textbg7".
     */
    private String bgDrawable = "0";
    private int cornerRadius;
    /**
     * fontName starts as the empty string rather than null, so getFontName returns null only after
     * setFontName(null).
     */
    private String fontName = "";
    private int height;
    /**
     * posX and posY are floats, unlike width and height, and start at 0.0f.
     */
    private float posX = 0.0f;
    private float posY = 0.0f;
    /**
     * rotation stays 0 until setRotation is called.
     */
    private float rotation;
    /**
     * shadowColor and shadowRadius both start at 0.
     */
    private int shadowColor = 0;
    private int shadowRadius = 0;
    private String text = "";
    private int textAlpha = 100;
    /**
     * 0xFF000000 is opaque black in Android's ARGB int layout; this default stands while
     * textColorIndex is still -1.
     */
    private int color = 0xFF000000;
    private int gradientPosition;
    private int width;
    private String fontFamily = "";

    public TextStyleOptions() {
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Setting an index leaves color untouched, and setColor leaves the index untouched; the two
     * fields are independent.
     */
    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    /**
     * Unlike textColorIndex, gradientPosition has no -1 default; it starts at 0.
     */
    public void setGradientPosition(int gradientPosition) {
        this.gradientPosition = gradientPosition;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getFontName() {
        return fontName;
    }

    public int getHeight() {
        return height;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getRotation() {
        return rotation;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public String getText() {
        return text;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public int getColor() {
        return color;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public int getGradientPosition() {
        return gradientPosition;
    }

    public int getWidth() {
        return width;
    }
}
