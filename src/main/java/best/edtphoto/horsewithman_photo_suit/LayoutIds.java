/*
 * Holds layout, array and other resource ids as public static int fields, some as fixed numbers
 * and some read from the generated R class. The fields are not final, so any code can reassign
 * them and later readers see the new value.
 */
package best.edtphoto.horsewithman_photo_suit;

public abstract class LayoutIds {

    /**
     * A fixed literal; unlike the R-based fields below it, its value does not follow changes to
     * the generated resource ids.
     */
    public static int layoutIdA = 2130903040;

    // Named ids that the code reads: layouts, and the font list (array a, the id of layoutIdA).
    public static int activityErasePhoto = R.layout.activity_erase_photo;
    /**
     * Snake_case and camelCase field names are mixed here; both kinds hold plain layout ids from
     * R.
     */
    public static int activity_gallery = R.layout.activity_gallery;
    public static int activity_image = R.layout.activity_image;
    public static int activity_image_overkill = R.layout.activity_image_overkill;
    public static int activity_loading = R.layout.activity_loading;
    public static int activity_web = R.layout.activity_web;
    public static int fontListItem = R.layout.font_list_item;
    public static int stickerGridFragment = R.layout.sticker_grid_fragment;
    /**
     * An array resource id, not a layout, although it sits among the layouts.
     */
    public static int fontArray = R.array.a;

    /**
     * Fixed numeric ids named only by letter; nothing here tells which resource each one is, so
     * check every reader before changing a value.
     */
    public static int resIdA = 2131558455;
    public static int resIdB = 2131558456;
    public static int resIdC = 2131558457;
    public static int resIdD = 2131558458;
    public static int resIdE = 2131558459;
    public static int resIdF = 2131558460;
    public static int resIdG = 2131558463;
    public static int resIdH = 2131558469;
    public static int resIdI = 2131558486;
    public static int resIdJ = 2131558487;
    public static int resIdK = 2131558488;
    public static int resIdL = 2131558489;
    public static int resIdM = 2131558490;
    public static int resIdN = 2131558491;
    public static int resIdO = 2131558492;
    public static int resIdP = 2131558493;
    public static int resIdQ = 2131558494;
    public static int resIdR = 2131558495;
    public static int resIdS = 2131558496;
    public static int resIdT = 2131558497;
    public static int resIdU = 2131558498;
    public static int resIdV = 2131558500;
    public static int resIdW = 2131558501;
    public static int resIdX = 2131558504;
    public static int resIdY = 2131558505;
    public static int resIdZ = 2131558506;
    /**
     * These lower-case-letter fields, with and without the 0 suffix, are independent literals like
     * the block above.
     */
    public static int resIdLowerA = 2131558428;
    public static int resIdLowerA0 = 2131558507;
    public static int resIdLowerB = 2131558429;
    public static int resIdLowerB0 = 2131558509;
    public static int resIdLowerC = 2131558430;
    public static int resIdLowerC0 = 2131558510;
    public static int resIdLowerD = 2131558431;
    public static int resIdLowerD0 = 2131558511;
    public static int resIdLowerE = 2131558432;
    public static int resIdLowerE0 = 2131558512;
    public static int resIdLowerF = 2131558433;
    public static int resIdLowerF0 = 2131558513;
    public static int resIdLowerG = 2131558434;
    public static int resIdLowerG0 = 2131558514;
    public static int resIdLowerH = 2131558435;
    public static int resIdLowerH0 = 2131558515;
    public static int resIdLowerI = 2131558436;
    public static int resIdLowerI0 = 2131558574;
    public static int resIdLowerJ = 2131558437;
    public static int resIdLowerJ0 = 2131558583;
    public static int resIdLowerK = 2131558438;
    public static int resIdLowerL = 2131558439;
    public static int resIdLowerM = 2131558441;
    public static int resIdLowerN = 2131558442;
    public static int resIdLowerO = 2131558443;
    public static int resIdLowerP = 2131558444;
    public static int resIdLowerQ = 2131558445;
    public static int resIdLowerR = 2131558446;
    public static int resIdLowerS = 2131558447;
    public static int resIdLowerT = 2131558448;
    public static int resIdLowerU = 2131558449;
    public static int resIdLowerV = 2131558450;
    public static int resIdLowerW = 2131558451;
    public static int resIdLowerX = 2131558452;
    public static int resIdLowerY = 2131558453;
    public static int resIdLowerZ = 2131558454;

    // Named layout ids that the code reads.
    public static int activityStickerGrid = R.layout.activity_sticker_grid;
    public static int add_text_activity = R.layout.add_text_activity;
    public static int bg_pattern_item = R.layout.bg_pattern_item;
    public static int card_pager = R.layout.card_pager;
    public static int color_item = R.layout.color_item;
    public static int customTab = R.layout.custom_tab;
    public static int imageItemLayout = R.layout.image_item_layout;
    public static int layout_box_item = R.layout.layout_box_item;
    public static int layout_card_item = R.layout.layout_card_item;
    public static int layout_card_list = R.layout.layout_card_list;
    public static int layout_editor = R.layout.layout_editor;
    public static int layout_image_overlay = R.layout.layout_image_overlay;
    public static int layout_raw = R.layout.layout_raw;
    public static int layout_textlist = R.layout.layout_textlist;
    public static int loading_overlay = R.layout.loading_overlay;
    public static int pager_screen = R.layout.pager_screen;
    public static int photo_editor = R.layout.photo_editor;
    public static int photo_viewer = R.layout.photo_viewer;
    /**
     * The field name differs from the layout it holds: code reading rewardedAdDialog gets the
     * activity_exit_dialog_inner layout id.
     */
    public static int rewardedAdDialog = R.layout.activity_exit_dialog_inner;
    public static int stickerItemLayout = R.layout.sticker_item_layout;
}
