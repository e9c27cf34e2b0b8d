package best.edtphoto.horsewithman_photo_suit;

/**
 * Raw resource ID; it must equal the ID packaged with the app's resources.
 */
public abstract class LayoutIds {

    public static int layoutIdA = 2130903040;
}
