/*
 * Adds or removes an emoji input filter and an emoji transformation on a TextView according to an
 * enabled flag. The constructor picks one of two delegates: with the flag argument true the view
 * is handled directly, and with false every call first checks EmojiCompat.isConfigured. Until
 * EmojiCompat is configured, those calls do nothing except remember the transformation state. The
 * view's owner passes its filter array through filterInputFilters, which appends the helper's own
 * filter when enabled and strips every EmojiInputFilter when not. setTransformationEnabled sets
 * the flag and reapplies both the transformation and the filters to the view.
 */
package app.lantefen;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {

    private final TextViewDelegate delegate;

    public EmojiTextViewHelper(
            final TextView textView,
            final boolean defaultEmojiReplaceStrategy
    ) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // False selects the delegate that waits for EmojiCompat to be configured; true acts on the
        // view right away.
        if (!defaultEmojiReplaceStrategy) {
            delegate = new DisabledTextViewDelegate(textView);
        } else {
            delegate = new EnabledTextViewDelegate(textView);
        }
    }

    public InputFilter[] filterInputFilters(InputFilter[] filters) {
        return delegate.filterInputFilters(filters);
    }

    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    public void setTransformationEnabled(boolean enabled) {
        delegate.setTransformationEnabled(enabled);
    }

    static abstract class TextViewDelegate {

        abstract InputFilter[] filterInputFilters(InputFilter[] inputFilter);

        abstract void setEnabled(boolean enabled);
        abstract void setTransformationEnabled(boolean enabled);
    }

    /**
     * Wraps an EnabledTextViewDelegate for the same view and forwards to it only once EmojiCompat
     * reports that it is configured; before that, filters pass through untouched.
     */
    private static class DisabledTextViewDelegate extends TextViewDelegate {

        private final EnabledTextViewDelegate helper;

        DisabledTextViewDelegate(final TextView textView) {
            helper = new EnabledTextViewDelegate(textView);
        }

        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        InputFilter[] filterInputFilters(InputFilter[] inputFilter) {
            if (isEmojiUnavailable()) {
                return inputFilter;
            }
            return helper.filterInputFilters(inputFilter);
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // emoji is not configured yet, we cannot do anything here, return
                return;
            }
            // Once EmojiCompat is configured, applyTransformation uses whatever flag
            // setTransformationEnabled stored earlier, so a state remembered while unconfigured
            // takes effect here.
            helper.setEnabled(enabled);
        }

        @Override
        void setTransformationEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // emoji is not configured yet, only remember
                // any state change.
                helper.setEnabledFlag(enabled);
                return;
            }
            helper.setTransformationEnabled(enabled);
        }
    }

    /**
     * Acts on the view directly; the enabled field starts true and decides both how the filter
     * array is changed and whether the transformation is wrapped or unwrapped.
     */
    private static class EnabledTextViewDelegate extends TextViewDelegate {
        private final TextView textView;
        private final EmojiInputFilter emojiFilter;

        private boolean enabled;

        EnabledTextViewDelegate(final TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * Appends this delegate's own filter unless that same instance is already present,
         * compared by identity. For example, [A, B] becomes a new three-slot array [A, B, emoji],
         * while [A, emoji] is returned as the same array.
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int length = filters.length;

            for (int i = 0; i < length; i++) {
                if (filters[i] == this.emojiFilter) {
                    return filters;
                }
            }

            InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, length);
            newArray[length] = this.emojiFilter;
            return newArray;
        }

        /**
         * Maps each index that holds an EmojiInputFilter, from any helper, to that filter; the
         * caller only looks up these keys by index.
         */
        private SparseArray findEmojiFilters(InputFilter[] filters) {
            SparseArray indices = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    indices.put(i, filter);
                }
            }
            return indices;
        }

        /**
         * Builds a shorter copy without the found filters and keeps the others in order; for
         * example, [A, E, B] with E at index 1 gives [A, B]. When none are found, the input array
         * itself is returned.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray emojiFilters = findEmojiFilters(filters);
            if (emojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            InputFilter[] result = new InputFilter[filters.length - emojiFilters.size()];
            int newLength = 0;
            for (int i = 0; i < length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    result[newLength++] = filters[i];
                }

            }
            return result;
        }

        /**
         * Returns the method that an emoji wrapper holds, or the argument unchanged when it is not
         * a wrapper, including null.
         */
        private TransformationMethod unwrapTransformation(TransformationMethod transformation) {
            if (transformation instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformation).getOriginalMethod();
            }
            return transformation;
        }

        /**
         * Reads the view's current filters and writes back the result of filterInputFilters, so
         * the view's array matches the enabled flag.
         */
        private void applyFilters() {
            final InputFilter[] filters = textView.getFilters();
            textView.setFilters(filterInputFilters(filters));
        }

        /**
         * Leaves existing wrappers alone to avoid nesting and leaves password transformations
         * unwrapped; anything else, null included, is wrapped.
         */
        private TransformationMethod wrapTransformation(TransformationMethod original) {
            if (original instanceof EmojiTransformationMethod) {
                return original;
            }
            if (original instanceof PasswordTransformationMethod) {
                return original;
            }
            return new EmojiTransformationMethod(original);
        }

        @Override
        InputFilter[] filterInputFilters(InputFilter[] inputFilter) {
            if (!enabled) {
                return removeEmojiFilters(inputFilter);
            } else {
                return addEmojiFilter(inputFilter);
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            // Only enabling does work here: it reapplies the transformation according to the
            // current flag. Passing false changes nothing, and this method never touches the
            // enabled field.
            if (enabled) {
                applyTransformation();
            }
        }

        @Override
        void setTransformationEnabled(boolean enabled) {
            // The flag is stored first because applyTransformation and applyFilters both read it.
            this.enabled = enabled;
            applyTransformation();
            applyFilters();
        }

        /**
         * Stores the flag without touching the view; the other delegate calls this while
         * EmojiCompat is not yet configured.
         */
        void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }

        void applyTransformation() {
            TransformationMethod method = selectTransformation(textView.getTransformationMethod());
            textView.setTransformationMethod(method);
        }

        /**
         * Chooses wrap or unwrap from the flag; for example, with the flag false, an
         * EmojiTransformationMethod around M gives back M.
         */
        TransformationMethod selectTransformation(TransformationMethod original) {
            if (this.enabled) {
                return wrapTransformation(original);
            } else {
                return unwrapTransformation(original);
            }
        }
    }
}
