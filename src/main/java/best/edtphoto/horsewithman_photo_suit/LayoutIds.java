package best.edtphoto.horsewithman_photo_suit;

/**
 * Raw resource ID; it must equal the ID packaged with the app's resources.
 */
public abstract class LayoutIds {

    public static int layoutIdA = 2130903040;

    // Named ids that the code reads: layouts, and the font list (array a, the id of layoutIdA).
    public static int activityErasePhoto = R.layout.activity_erase_photo;
    public static int activity_gallery = R.layout.activity_gallery;
    public static int activity_image = R.layout.activity_image;
    public static int activity_image_overkill = R.layout.activity_image_overkill;
    public static int activity_loading = R.layout.activity_loading;
    public static int activity_web = R.layout.activity_web;
    public static int fontListItem = R.layout.font_list_item;
    public static int stickerGridFragment = R.layout.sticker_grid_fragment;
    public static int fontArray = R.array.a;
}
