/*
 * Holds colour and other resource ids as public static, non-final int fields. highlightColor, a
 * fixed literal, is the colour CropImageActivity fills face boxes with; the remaining named fields
 * read the generated R class.
 */
package best.edtphoto.horsewithman_photo_suit;

public abstract class ResourceIds {

    public static int resourceIdA = 2131099675;
    public static int resourceIdB = 2131100421;
    public static int highlightColor = 2131100442;
    public static int resourceIdD = 2131100452;
    public static int resourceIdE = 2131100455;

    // Named colour ids that the code reads.
    public static int brushColor = R.color.brush_color;
    public static int paintColor = R.color.paint_color;
    public static int strokeActive = R.color.stroke_active;
    public static int strokeDefault = R.color.stroke_default;
    public static int tabUnselected = R.color.tab_unselected;
    public static int webViewBackground = R.color.web_background;
    public static int ratingResource = R.color.rating_color;
}
