/* Stand-in for ShowCaseView's smartdevelop.ir.eram.showcaseviewlib.config.DismissType
 * (com.github.mreram:showcaseview, not served by the registry): anywhere = a tap anywhere on the
 * tip dismisses it. */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    anywhere
}
