/* Stand-in for ShowCaseView's smartdevelop.ir.eram.showcaseviewlib.config.Gravity
 * (com.github.mreram:showcaseview, not served by the registry): center = the tip's message is
 * centred horizontally on its target. */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
