package app.photo.ui;

/**
 * Plain value holder; setters store any value without range checks.
 */
public class TextStyleOptions {
    /**
     * -1 means no index has been assigned yet.
     */
    int index = -1;
    /**
     * alpha defaults to 255 and opacity to 100. They are independent fields, and nothing here
     * keeps them in step.
     */
    private int alpha = 255;
    private int width;
    /**
     * Text starts as "0", not empty.
     */
    private String text = "0";
    private int angle;
    private String label = "";
    private int height;
    private float posX = 0.0f;
    private float posY = 0.0f;
    /**
     * scale stays 0 until setScale is called.
     */
    private float scale;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private String fontPath = "";
    private int opacity = 100;
    /**
     * Packed ARGB; the default is opaque black.
     */
    private int color = 0xFF000000;
    private int spacing;
    private int fontStyle;
    private String fontFamily = "";

    public TextStyleOptions() {
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getWidth() {
        return width;
    }

    public String getText() {
        return text;
    }

    public int getAngle() {
        return angle;
    }

    public String getLabel() {
        return label;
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

    public float getScale() {
        return scale;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getFontStyle() {
        return fontStyle;
    }
}
