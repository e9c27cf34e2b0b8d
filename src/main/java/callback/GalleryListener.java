package callback;

/**
 * Tells the screen holding a PhotoGalleryFragment how its grid and selection changed, so the
 * toolbar can follow.
 */
public interface GalleryListener {
    /** Every listed photo is selected. */
    void onAllSelected();

    /** Some photos are not selected. */
    void onSelectionIncomplete();

    /** The grid has no photos left. */
    void onPhotosEmpty();

    /** The grid still has photos after a delete. */
    void onPhotosAvailable();
}
