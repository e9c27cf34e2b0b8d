/*
 * Maps names to integer string resource ids for calls such as getString. The lettered fields hold
 * fixed numbers and the named fields take ids from R.string, with several names sharing one
 * resource.
 */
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

    // Named string ids that the code reads: each equals the packaged id.
    public static int interstitialAdUnitId = R.string.interstitial_ad_unit_id;
    /**
     * Same resource as interstitialAdUnitId, so either name works.
     */
    public static int interstitialAdUnit = R.string.interstitial_ad_unit_id;
    public static int appOpenAdUnitId = R.string.app_open_ad_unit_id;
    public static int rewardedAdUnitId = R.string.rewarded_ad_unit_id;
    /**
     * PreviewActivity passes this to getString for the banner's ad unit id.
     */
    public static int bannerAdUnitId = R.string.banner_ad_unit_id;
    /**
     * Same id as bannerAdUnitId.
     */
    public static int banner_ad_unit_id = R.string.banner_ad_unit_id;
    public static int appName = R.string.app_name;
    public static int supportEmail = R.string.support_email;
    public static int appDirName = R.string.h;
    /**
     * Same id as appDirName.
     */
    public static int appFolderName = R.string.h;
    public static int albumDirName = R.string.album_dir_name;
    public static int enter_some_text = R.string.enter_some_text;
}
