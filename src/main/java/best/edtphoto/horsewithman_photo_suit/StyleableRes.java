/*
 * Holds attribute-set arrays for reading styled attributes, plus the position of single attributes
 * inside those arrays. Each index constant is the position of its attribute in the array with the
 * same prefix, so a lookup pairs an array with one of its constants. The static block fills the
 * arrays and most indices when the class is first used. The named sets at the end are copied from
 * R.styleable.
 */
package best.edtphoto.horsewithman_photo_suit;

// Attribute sets, named after the last digits of their first attribute id,
// and the indices of their attributes, named after the last digits of the attribute id
public abstract class StyleableRes {
    /**
     * 2130969058 is the sixth entry of attrs8620, so its position is 5.
     */
    public static int attrs8620_9058;
    public static int attrs8958_8987;
    public static int attrs8620_9279;
    public static int attrs8958_8988;
    public static int attrs8620_9280;
    public static int attrs8958_8989;
    public static int attrs8620_9506;
    public static int attrs8620_9517;
    /**
     * Never assigned in the static block, so it keeps Java's default 0, which is the position of
     * the first entry in attrs9036. The same holds for attrs8704_8704, attrs8958_8958,
     * attrs9752_9752, attrs8642_8642 and attrs8620_8620.
     */
    public static int attrs9036_9036;
    public static int attrs9036_9047;
    public static int attrs8704_8704;
    public static int attrs9036_9048;
    public static int attrs8704_8705;
    public static int attrs9036_9062;
    public static int attrs8704_8728;
    public static int attrs9036_9090;
    public static int attrs8704_9718;
    public static int attrs9036_9147;
    public static int attrs8704_9721;
    public static int attrs9036_9199;
    public static int attrs9036_9204;
    public static int attrs9036_9205;
    /**
     * Position 12, not 9: attrs9036 has three entries at positions 9 to 11 that no constant points
     * at, so the constants jump from 8 to 12.
     */
    public static int attrs9036_9638;
    public static int attrs9036_9639;
    public static int attrs9036_9642;
    public static int attrs9036_9643;
    public static int attrs9036_9644;
    public static int attrs9036_9769;
    public static int attrs9036_9889;
    public static int attrs9036_9907;
    public static int attrs8958_8958;
    public static int attrs8958_8959;
    public static int attrs8958_8960;
    public static int attrs8958_8961;
    public static int attrs9752_9752;
    public static int attrs8958_8962;
    public static int attrs9752_9753;
    public static int attrs8958_8963;
    public static int attrs9752_9754;
    public static int attrs8958_8964;
    public static int attrs9752_9755;
    public static int attrs8958_8965;
    public static int attrs9752_9756;
    public static int attrs8958_8966;
    public static int attrs9752_9757;
    public static int attrs8958_8967;
    public static int attrs9752_9758;
    public static int attrs8958_8968;
    public static int attrs9752_9759;
    public static int attrs8958_8969;
    public static int attrs9752_9760;
    /**
     * Position 13, not 12: attrs8958 holds 2130968970 at position 12, and no constant points at
     * it, so the constants skip from 11 to 13.
     */
    public static int attrs8958_8971;
    public static int attrs9752_9761;
    public static int attrs8958_8972;
    public static int attrs9752_9762;
    public static int attrs8958_8973;
    public static int attrs9752_9763;
    public static int attrs8958_8974;
    public static int attrs9752_9764;
    public static int attrs8958_8975;
    public static int attrs8958_8976;
    public static int attrs8958_8977;
    public static int attrs8642_8642;
    public static int attrs8958_8978;
    public static int attrs8642_8643;
    public static int attrs8958_8979;
    public static int attrs8642_9046;
    public static int attrs8958_8980;
    public static int attrs8958_8981;
    public static int attrs8620_8620;
    public static int attrs8958_8982;
    public static int attrs8620_8625;
    public static int attrs8958_8983;
    public static int attrs8620_8702;
    public static int attrs8958_8984;
    public static int attrs8620_9056;
    public static int attrs8958_8985;
    public static int attrs8620_9057;
    public static int attrs8958_8986;
    /**
     * A one-entry set with no index constants; position 0 reaches its only attribute.
     */
    public static int[] attrs9997;
    public static int[] attrs9752;
    /**
     * Ten attributes with no index constants in this class.
     */
    public static int[] attrs8766;
    public static int[] attrs8642;
    public static int[] attrs8620;
    public static int[] attrs9036;
    public static int[] attrs8958;
    /**
     * Its first four ids also sit at positions 1 to 4 of attrs9019; there are no index constants
     * for this set.
     */
    public static int[] attrs9049;
    /**
     * Ten consecutive attribute ids with no index constants in this class.
     */
    public static int[] attrs9676;
    public static int[] attrs9019;
    public static int[] attrs8704;

    static {
        attrs8620_9058 = 5;
        // attrs8958 has 32 consecutive entries, so its positions run 0 to 31, ending with
        // attrs8958_8989.
        attrs8958_8987 = 29;
        attrs8620_9279 = 6;
        attrs8958_8988 = 30;
        attrs8620_9280 = 7;
        attrs8958_8989 = 31;
        attrs8620_9506 = 8;
        attrs8620_9517 = 9;
        attrs9036_9047 = 1;
        attrs9036_9048 = 2;
        // attrs8704 has five entries, and each has a constant, positions 0 to 4.
        attrs8704_8705 = 1;
        attrs9036_9062 = 3;
        attrs8704_8728 = 2;
        attrs9036_9090 = 4;
        attrs8704_9718 = 3;
        attrs9036_9147 = 5;
        attrs8704_9721 = 4;
        attrs9036_9199 = 6;
        attrs9036_9204 = 7;
        attrs9036_9205 = 8;
        attrs9036_9638 = 12;
        attrs9036_9639 = 13;
        attrs9036_9642 = 14;
        attrs9036_9643 = 15;
        attrs9036_9644 = 16;
        attrs9036_9769 = 17;
        attrs9036_9889 = 18;
        attrs9036_9907 = 19;
        attrs8958_8959 = 1;
        attrs8958_8960 = 2;
        attrs8958_8961 = 3;
        attrs8958_8962 = 4;
        // attrs9752 has thirteen consecutive ids, and every position from 0 to 12 has a constant.
        attrs9752_9753 = 1;
        attrs8958_8963 = 5;
        attrs9752_9754 = 2;
        attrs8958_8964 = 6;
        attrs9752_9755 = 3;
        attrs8958_8965 = 7;
        attrs9752_9756 = 4;
        attrs8958_8966 = 8;
        attrs9752_9757 = 5;
        attrs8958_8967 = 9;
        attrs9752_9758 = 6;
        attrs8958_8968 = 10;
        attrs9752_9759 = 7;
        attrs8958_8969 = 11;
        attrs9752_9760 = 8;
        attrs8958_8971 = 13;
        attrs9752_9761 = 9;
        attrs8958_8972 = 14;
        attrs9752_9762 = 10;
        attrs8958_8973 = 15;
        attrs9752_9763 = 11;
        attrs8958_8974 = 16;
        attrs9752_9764 = 12;
        attrs8958_8975 = 17;
        attrs8958_8976 = 18;
        attrs8958_8977 = 19;
        attrs8958_8978 = 20;
        // attrs8642 has three entries, at positions 0, 1 and 2.
        attrs8642_8643 = 1;
        attrs8958_8979 = 21;
        attrs8642_9046 = 2;
        attrs8958_8980 = 22;
        attrs8958_8981 = 23;
        attrs8958_8982 = 24;
        attrs8620_8625 = 1;
        attrs8958_8983 = 25;
        attrs8620_8702 = 2;
        attrs8958_8984 = 26;
        attrs8620_9056 = 3;
        attrs8958_8985 = 27;
        attrs8620_9057 = 4;
        attrs8958_8986 = 28;
        // Each array lists its ids in ascending order, which obtainStyledAttributes requires.
        // Inserting an entry shifts the position of every later attribute, so the matching index
        // constants would have to change with it.
        attrs9997 = new int[]{2130969997};
        attrs9752 = new int[]{2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758,
                2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764};
        attrs8766 = new int[]{2130968766, 2130969251, 2130969259, 2130969260, 2130969394, 2130969645, 2130969646,
                2130969647, 2130969648, 2130969968};
        attrs8642 = new int[]{2130968642, 2130968643, 2130969046};
        attrs8620 = new int[]{2130968620, 2130968625, 2130968702, 2130969056, 2130969057, 2130969058, 2130969279,
                2130969280, 2130969506, 2130969517};
        attrs9036 = new int[]{2130969036, 2130969047, 2130969048, 2130969062, 2130969090, 2130969147, 2130969199,
                2130969204, 2130969205, 2130969266, 2130969268, 2130969269, 2130969638, 2130969639, 2130969642,
                2130969643, 2130969644, 2130969769, 2130969889, 2130969907};
        attrs8958 = new int[]{2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964,
                2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972,
                2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980,
                2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988,
                2130968989};
        attrs9049 = new int[]{2130969049, 2130969050, 2130969051, 2130969052, 2130969055};
        attrs9676 = new int[]{2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682,
                2130969683, 2130969684, 2130969685};
        attrs9019 = new int[]{2130969019, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
                2130969790};
        attrs8704 = new int[]{2130968704, 2130968705, 2130968728, 2130969718, 2130969721};
    }

    // The named sets that Best_Photo_ZoomView and Best_Photo_RatioView read (declare-styleables in
    // res/values/attrs_old1.xml).
    public static int[] ZoomView = R.styleable.Best_Photo_ZoomView;
    /**
     * These values are read from R.styleable when the class loads, so they follow the generated
     * resources rather than the fixed numbers above.
     */
    public static int ZoomView_maxScale = R.styleable.Best_Photo_ZoomView_maxScale;
    public static int ZoomView_minScale = R.styleable.Best_Photo_ZoomView_minScale;
    public static int ZoomView_midScale = R.styleable.Best_Photo_ZoomView_midScale;
    public static int ZoomView_scaleEnabled = R.styleable.Best_Photo_ZoomView_scaleEnabled;
    public static int ZoomView_panEnabled = R.styleable.Best_Photo_ZoomView_panEnabled;
    public static int ZoomView_rotateEnabled = R.styleable.Best_Photo_ZoomView_rotateEnabled;
    public static int ZoomView_doubleTapEnabled = R.styleable.Best_Photo_ZoomView_doubleTapEnabled;
    public static int ZoomView_flingEnabled = R.styleable.Best_Photo_ZoomView_flingEnabled;
    public static int ZoomView_overScrollEnabled = R.styleable.Best_Photo_ZoomView_overScrollEnabled;
    public static int ZoomView_animationDuration = R.styleable.Best_Photo_ZoomView_animationDuration;
    public static int[] ratioView = R.styleable.Best_Photo_RatioView;
    public static int ratioViewAspectRatio = R.styleable.Best_Photo_RatioView_aspectRatio;
    public static int ratioViewEnforceRatio = R.styleable.Best_Photo_RatioView_enforceRatio;
    public static int ratioViewMeasureMode = R.styleable.Best_Photo_RatioView_measureMode;

    public StyleableRes() {
    }
}
