/*
 * Adds emoji handling to an EditText. Constructing the helper installs a text watcher and an
 * editable factory on the view. The view's owner then routes its key listener and input connection
 * through filterKeyListener and createInputConnection, and gets them back wrapped. Each wrapping
 * step first checks for an existing emoji wrapper, so passing a method its own output returns it
 * unchanged. setEnabled only reaches the text watcher.
 */
package app.lantefen;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {

    private int maxEmojiCount = Integer.MAX_VALUE;

    private int minEmojiCount = 0;

    private final InputDelegate delegate;

    public EmojiEditTextHelper(
            final EditText editText,
            final boolean defaultEmojiReplaceStrategy
    ) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        // The delegate's constructor changes the EditText itself, so building a second helper for
        // the same view adds a second watcher.
        delegate = new EmojiInputDelegate(editText, defaultEmojiReplaceStrategy);
    }


    public KeyListener filterKeyListener(KeyListener keyListener) {
        return delegate.filterKeyListener(keyListener);
    }

    public InputConnection createInputConnection(InputConnection inputConnection,
                                                 EditorInfo editorInfo) {
        // A null connection comes back as null without reaching the delegate, which would
        // otherwise wrap it.
        if (inputConnection == null) {
            return null;
        }
        return delegate.createInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(final boolean enabled) {
        delegate.setEnabled(enabled);
    }

    /**
     * The public methods each forward to this delegate; the shown implementation is
     * EmojiInputDelegate.
     */
    abstract static class InputDelegate {
        abstract KeyListener filterKeyListener(KeyListener keyListener);
        abstract InputConnection createInputConnection(InputConnection inputConnection,
                                                       EditorInfo editorInfo);
        abstract void setEnabled(boolean enabled);
    }

    private static class EmojiInputDelegate extends InputDelegate {
        private final EditText editText;
        private final EmojiTextWatcher watcher;

        EmojiInputDelegate(EditText editText,
                           boolean defaultEmojiReplaceStrategy) {
            this.editText = editText;
            watcher = new EmojiTextWatcher(editText, defaultEmojiReplaceStrategy);
            // The watcher and factory are registered on the EditText during construction, before
            // any text is typed.
            editText.addTextChangedListener(watcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        /**
         * Returns the listener unchanged when it is already an emoji wrapper, is null, or is a
         * NumberKeyListener; every other listener is wrapped in a new EmojiKeyListener.
         */
        @Override
        KeyListener filterKeyListener(KeyListener keyListener) {
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new EmojiKeyListener(keyListener);
        }

        @Override
        InputConnection createInputConnection(InputConnection inputConnection,
                                              EditorInfo editorInfo) {
            // Connections that are already wrapped are returned as is, so repeated calls don't
            // nest wrappers.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }
            return new EmojiInputConnection(editText, inputConnection, editorInfo);
        }

        @Override
        void setEnabled(boolean enabled) {
            // Only the watcher is switched; key listener and connection wrappers made earlier are
            // not touched.
            watcher.setEnabled(enabled);
        }
    }
}
