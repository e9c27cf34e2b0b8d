/*
 * Keeps a counter in private preferences and reports whether each increment lands on an even
 * number.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class EvenNumberCounter {

    private final SharedPreferences preferences;

    public EvenNumberCounter(Context context) {
        preferences = context.getSharedPreferences("even_number_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The stored value defaults to 1, so the first call saves 2 and returns true, and the next
     * saves 3 and returns false. The result comes from the local value, not from the queued write.
     */
    public boolean incrementAndCheckEven() {
        int currentNumber = preferences.getInt("number", 1);
        currentNumber++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("number", currentNumber);
        editor.apply();
        return currentNumber % 2 == 0;
    }
}
