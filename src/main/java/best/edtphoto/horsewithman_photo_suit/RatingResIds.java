package best.edtphoto.horsewithman_photo_suit;

/**
 * The rating dialog's resources as the settings screen reads them: the same ones that
 * CategoryListActivity passes (ResourceIds.ratingResource).
 */
public final class RatingResIds {
    public static int ratingRes = ResourceIds.ratingResource;
}
