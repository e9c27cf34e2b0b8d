package best.edtphoto.horsewithman_photo_suit;

// Style resource ids, named after their entry index
public abstract class StyleIds {
    /**
     * Must equal the ids in the built resource table.
     */
    public static int style0126 = 0x7f130126;
    public static int style013c = 0x7f13013c;
    public static int style000c = 0x7f13000c;
    public static int style0127 = 0x7f130127;

    // Named style ids that the code reads.
    public static int dialogAnimation = R.style.DialogAnimation;
    public static int dialogTheme = R.style.DialogTheme;
    public static int progressDialogStyle = R.style.ProgressDialogStyle;
}
