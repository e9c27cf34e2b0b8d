package best.edtphoto.horsewithman_photo_suit;

/**
 * Menu resource IDs.
 */
public abstract class MenuIds {
    public static int menuId = 2131689476;
}
