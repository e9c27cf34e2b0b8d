/*
 * Holds integer resource ids as public static, non-final fields: six fixed literals and one
 * animation id read from the generated R class, so any code may reassign them.
 */
package best.edtphoto.horsewithman_photo_suit;

public abstract class AttrIds {

    public static int attrIdA = 2130772031;
    public static int attrIdB = 2130772036;
    public static int attrIdC = 2130772049;
    public static int attrIdD = 2130772051;
    public static int attrIdE = 2130772052;
    public static int attrIdF = 2130772054;

    // The fade-in animation of the premium screen.
    public static int fadeInAnimation = R.anim.fade_in;
}
