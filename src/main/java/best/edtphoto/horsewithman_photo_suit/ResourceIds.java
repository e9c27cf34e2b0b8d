package best.edtphoto.horsewithman_photo_suit;

/**
 * Raw resource IDs; highlightColor is the fill drawn over detected faces in CropImageActivity.
 */
public abstract class ResourceIds {

    public static int resourceIdA = 2131099675;
    public static int resourceIdB = 2131100421;
    public static int highlightColor = 2131100442;
    public static int resourceIdD = 2131100452;
    public static int resourceIdE = 2131100455;
}
