/*
 * Holds int values named as drawable ids in public static fields, so other code can reference them
 * through this one class. The first group is fixed integer literals for uppercase and lowercase
 * letters, mostly in pairs of a plain name and the same name with a trailing 0. The second group
 * copies its values from the generated R.drawable class when this class is initialized. The class
 * declares no methods, so callers read the fields directly.
 */
package best.edtphoto.horsewithman_photo_suit;

/**
 * Declared abstract with no constructor, so it cannot be created with new and serves only as a
 * holder of static fields; none of them is final, so any code can reassign a value at run time and
 * every later reader sees the new value.
 */
public abstract class DrawableIds {
    /**
     * Literal values are fixed in the source and do not change when R changes; each uppercase
     * letter from A through R is followed directly by its 0 partner.
     */
    public static int drawableA = 2131231032;
    /**
     * A 0 partner's value is not derived from its base by a fixed offset: drawableA0 minus
     * drawableA is 259, but drawableC0 minus drawableC is 251.
     */
    public static int drawableA0 = 2131231291;
    public static int drawableB = 2131231033;
    public static int drawableB0 = 2131231292;
    /**
     * The values have gaps: drawableB is 2131231033 but drawableC jumps to 2131231042, so the
     * letters cannot be reached by adding 1 to drawableA.
     */
    public static int drawableC = 2131231042;
    public static int drawableC0 = 2131231293;
    public static int drawableD = 2131231072;
    public static int drawableD0 = 2131231294;
    public static int drawableE = 2131231073;
    public static int drawableE0 = 2131231295;
    public static int drawableF = 2131231078;
    public static int drawableF0 = 2131231298;
    public static int drawableG = 2131231079;
    public static int drawableG0 = 2131231299;
    public static int drawableH = 2131231095;
    public static int drawableH0 = 2131231300;
    public static int drawableI = 2131231123;
    public static int drawableI0 = 2131231301;
    public static int drawableJ = 2131231124;
    public static int drawableJ0 = 2131231302;
    public static int drawableK = 2131231125;
    public static int drawableK0 = 2131231303;
    public static int drawableL = 2131231126;
    public static int drawableL0 = 2131231304;
    public static int drawableM = 2131231127;
    public static int drawableM0 = 2131231305;
    public static int drawableN = 2131231128;
    public static int drawableN0 = 2131231306;
    public static int drawableO = 2131231129;
    public static int drawableO0 = 2131231307;
    public static int drawableP = 2131231130;
    public static int drawableP0 = 2131231308;
    public static int drawableQ = 2131231131;
    public static int drawableQ0 = 2131231313;
    public static int drawableR = 2131231132;
    public static int drawableR0 = 2131231319;
    /**
     * From S through Z only the plain name exists, so a 0 partner exists only for A through R.
     */
    public static int drawableS = 2131231201;
    public static int drawableT = 2131231202;
    public static int drawableU = 2131231226;
    public static int drawableV = 2131231233;
    public static int drawableW = 2131231234;
    public static int drawableX = 2131231236;
    public static int drawableY = 2131231249;
    public static int drawableZ = 2131231250;
    /**
     * Lowercase letters use the Lower prefix and, unlike the uppercase group, all 26 letters have
     * a 0 partner right after them.
     */
    public static int drawableLowerA = 2131230861;
    public static int drawableLowerA0 = 2131231253;
    public static int drawableLowerB = 2131230862;
    public static int drawableLowerB0 = 2131231254;
    public static int drawableLowerC = 2131230871;
    public static int drawableLowerC0 = 2131231255;
    public static int drawableLowerD = 2131230875;
    public static int drawableLowerD0 = 2131231256;
    public static int drawableLowerE = 2131230876;
    public static int drawableLowerE0 = 2131231259;
    public static int drawableLowerF = 2131230894;
    public static int drawableLowerF0 = 2131231270;
    public static int drawableLowerG = 2131230900;
    public static int drawableLowerG0 = 2131231271;
    public static int drawableLowerH = 2131230902;
    public static int drawableLowerH0 = 2131231272;
    public static int drawableLowerI = 2131230904;
    public static int drawableLowerI0 = 2131231273;
    public static int drawableLowerJ = 2131230905;
    public static int drawableLowerJ0 = 2131231274;
    public static int drawableLowerK = 2131230906;
    public static int drawableLowerK0 = 2131231275;
    public static int drawableLowerL = 2131230907;
    public static int drawableLowerL0 = 2131231276;
    public static int drawableLowerM = 2131230911;
    public static int drawableLowerM0 = 2131231277;
    public static int drawableLowerN = 2131230912;
    public static int drawableLowerN0 = 2131231278;
    public static int drawableLowerO = 2131230943;
    public static int drawableLowerO0 = 2131231279;
    public static int drawableLowerP = 2131230944;
    public static int drawableLowerP0 = 2131231280;
    public static int drawableLowerQ = 2131230945;
    public static int drawableLowerQ0 = 2131231281;
    public static int drawableLowerR = 2131230947;
    public static int drawableLowerR0 = 2131231282;
    public static int drawableLowerS = 2131230948;
    public static int drawableLowerS0 = 2131231283;
    public static int drawableLowerT = 2131230949;
    public static int drawableLowerT0 = 2131231284;
    public static int drawableLowerU = 2131230951;
    public static int drawableLowerU0 = 2131231285;
    public static int drawableLowerV = 2131230956;
    public static int drawableLowerV0 = 2131231286;
    public static int drawableLowerW = 2131230957;
    public static int drawableLowerW0 = 2131231287;
    public static int drawableLowerX = 2131230983;
    public static int drawableLowerX0 = 2131231288;
    public static int drawableLowerY = 2131230998;
    public static int drawableLowerY0 = 2131231289;
    public static int drawableLowerZ = 2131230999;
    public static int drawableLowerZ0 = 2131231290;

    // Named drawable ids that the code reads: each equals the packaged id.
    public static int backDialogIcon = R.drawable.back_dialog_icon;
    public static int brushCursor = R.drawable.brush_cursor;
    public static int brushIcon = R.drawable.brush_icon;
    public static int brushPressed = R.drawable.brush_pressed;
    /**
     * The field name and the resource name differ here: colorPickSelected holds R.drawable.e0, so
     * search for e0 to find the image behind it.
     */
    public static int colorPickSelected = R.drawable.e0;
    public static int colorPickUnselected = R.drawable.color_pick_unselected;
    public static int compareAfterIcon = R.drawable.compare_after_icon;
    public static int compareBeforeIcon = R.drawable.compare_before_icon;
    public static int confirmOff = R.drawable.confirm_off;
    public static int confirmOn = R.drawable.confirm_on;
    /**
     * default_glob and the tab_ fields keep the resource's underscore name instead of the camel
     * case that most other fields here use.
     */
    public static int default_glob = R.drawable.default_glob;
    /**
     * deleteIcon likewise reads R.drawable.x rather than a resource named after the field.
     */
    public static int deleteIcon = R.drawable.x;
    public static int editorBackground = R.drawable.editor_background;
    public static int icBrushCursor = R.drawable.ic_brush_cursor;
    public static int icOptions = R.drawable.ic_options;
    public static int icOptionsOpen = R.drawable.ic_options_open;
    /**
     * Pressed and active looks come as separate fields next to their base, such as icRedo with
     * icRedoPressed and icRepair with icRepairActive.
     */
    public static int icRedo = R.drawable.ic_redo;
    public static int icRedoPressed = R.drawable.ic_redo_pressed;
    public static int icRepair = R.drawable.ic_repair;
    public static int icRepairActive = R.drawable.ic_repair_active;
    public static int icReset = R.drawable.ic_reset;
    public static int icResetPressed = R.drawable.ic_reset_pressed;
    public static int icUndo = R.drawable.ic_undo;
    public static int icUndoPressed = R.drawable.ic_undo_pressed;
    public static int modeActive = R.drawable.mode_active;
    public static int modeIcon = R.drawable.mode_icon;
    /**
     * redoIcon and redoPressed are distinct from icRedo and icRedoPressed and read different
     * resources, redo_icon and redo_pressed.
     */
    public static int redoIcon = R.drawable.redo_icon;
    public static int redoPressed = R.drawable.redo_pressed;
    public static int resetIcon = R.drawable.reset_icon;
    /**
     * The tab_ entries form five plain and _selected pairs, from tab_background to tab_text_color.
     */
    public static int tab_background = R.drawable.tab_background;
    public static int tab_background_selected = R.drawable.tab_background_selected;
    public static int tab_gradient = R.drawable.tab_gradient;
    public static int tab_gradient_selected = R.drawable.tab_gradient_selected;
    public static int tab_shadow = R.drawable.tab_shadow;
    public static int tab_shadow_selected = R.drawable.tab_shadow_selected;
    public static int tab_text = R.drawable.tab_text;
    public static int tab_text_color = R.drawable.tab_text_color;
    public static int tab_text_color_selected = R.drawable.tab_text_color_selected;
    public static int tab_text_selected = R.drawable.tab_text_selected;
    /**
     * The 25 textbg fields, textbg0 to textbg24, are listed in string order, so textbg10 to
     * textbg19 sit between textbg1 and textbg2; the number in the name, not the position in the
     * list, gives each one's index.
     */
    public static int textbg0 = R.drawable.textbg0;
    public static int textbg1 = R.drawable.textbg1;
    public static int textbg10 = R.drawable.textbg10;
    public static int textbg11 = R.drawable.textbg11;
    public static int textbg12 = R.drawable.textbg12;
    public static int textbg13 = R.drawable.textbg13;
    public static int textbg14 = R.drawable.textbg14;
    public static int textbg15 = R.drawable.textbg15;
    public static int textbg16 = R.drawable.textbg16;
    public static int textbg17 = R.drawable.textbg17;
    public static int textbg18 = R.drawable.textbg18;
    public static int textbg19 = R.drawable.textbg19;
    public static int textbg2 = R.drawable.textbg2;
    public static int textbg20 = R.drawable.textbg20;
    public static int textbg21 = R.drawable.textbg21;
    public static int textbg22 = R.drawable.textbg22;
    public static int textbg23 = R.drawable.textbg23;
    public static int textbg24 = R.drawable.textbg24;
    public static int textbg3 = R.drawable.textbg3;
    public static int textbg4 = R.drawable.textbg4;
    public static int textbg5 = R.drawable.textbg5;
    public static int textbg6 = R.drawable.textbg6;
    public static int textbg7 = R.drawable.textbg7;
    public static int textbg8 = R.drawable.textbg8;
    public static int textbg9 = R.drawable.textbg9;
    /**
     * toolsOff and toolsOn, like confirmOff and confirmOn above, pair an off and an on image under
     * one base name.
     */
    public static int toolsOff = R.drawable.tools_off;
    public static int toolsOn = R.drawable.tools_on;
    public static int undoIcon = R.drawable.undo_icon;
    public static int undoPressed = R.drawable.undo_pressed;
}
