package best.edtphoto.horsewithman_photo_suit;

/**
 * String resource IDs.
 */
public abstract class StringIds {
    public static int stringIdA = 2131886107;

    public static int stringIdB = 2131886110;

    public static int stringIdC = 2131886111;

    /**
     * String ID for the banner ad unit.
     */
    public static int stringIdD = 2131886113;

    public static int stringIdE = 2131886162;

    public static int stringIdF = 2131886292;

    public static int stringIdG = 2131886300;

    public static int stringIdH = 2131886301;

    public static int stringIdI = 2131886309;

    public static int stringIdJ = 2131886311;
}
