/*
 * Runs EmojiCompat over text as it is typed into an EditText, limited to the range that just
 * changed. While EmojiCompat is still loading, the watcher registers one lazily created callback.
 * Once loading succeeds, that callback reprocesses the whole editable and keeps its selection.
 * Turning the watcher off and back on removes that callback and reprocesses the whole text at
 * once.
 */
package app.lantefen;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {

  /**
   * Created on first need by getSpanWatcher and then kept, so the same callback object is both
   * registered and later unregistered.
   */
  private EmojiCompat.InitCallback spanWatcher;

  /**
   * maxEmojiCount and minEmojiCount are passed as the limits to each process call; they stay at
   * Integer.MAX_VALUE and 0.
   */
  private int maxEmojiCount = Integer.MAX_VALUE;

  private int minEmojiCount = 0;

  /**
   * When true, processing goes ahead even if EmojiCompat.isConfigured returns false.
   */
  private final boolean skipInitCheck;

  private final EditText editText;
  private boolean enabled;

  EmojiTextWatcher(final EditText editText, final boolean skipInitCheck) {
    this.editText = editText;
    this.skipInitCheck = skipInitCheck;
    this.enabled = true;
  }

  private EmojiCompat.InitCallback getSpanWatcher() {
    if (this.spanWatcher == null) {
      this.spanWatcher = new ReprocessOnLoadCallback(editText);
    }
    return this.spanWatcher;
  }

  /**
   * Reprocesses the whole editable only when loading succeeded and the view is non-null and
   * attached. The selection is read before process and handed to adjustSelection afterwards.
   */
  static void reprocessText(final EditText editText, int emojiCompatLoadState) {
    if (emojiCompatLoadState == EmojiCompat.LOAD_STATE_SUCCEEDED
            && editText != null
            && editText.isAttachedToWindow()) {
      final Editable editable = editText.getEditableText();
      final int selectionStart = Selection.getSelectionStart(editable);
      final int selectionEnd = Selection.getSelectionEnd(editable);
      EmojiCompat.get().process(editable);
      EmojiInputFilter.adjustSelection(editable, selectionStart, selectionEnd);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // no op
  }

  @Override
  public void onTextChanged(
          final CharSequence sequence,
          final int start,
          final int before,
          final int after) {

    if (editText.isInEditMode()) {
      return;
    }
    if (shouldSkip()) {
      return;
    }

    // Deletions and replacements with shorter text are skipped. For example, before 3 and after 1
    // returns here, while before 1 and after 3 processes the 3 new characters beginning at start.
    if (before > after) {
      // text deleted
      return;
    }
    if (!(sequence instanceof Spannable)) {
      return;
    }

    // Any load state not listed below, such as failed, leaves the text as it is.
    final int loadState = EmojiCompat.get().getLoadState();
    switch (loadState) {
      case EmojiCompat.LOAD_STATE_SUCCEEDED:
        final Spannable spannable = (Spannable) sequence;
        EmojiCompat.get().process(
                spannable, start, start + after, maxEmojiCount, minEmojiCount);
        break;
      case EmojiCompat.LOAD_STATE_LOADING:
      case EmojiCompat.LOAD_STATE_DEFAULT:
        EmojiCompat.get().registerInitCallback(getSpanWatcher());
        break;
    }
  }

  /**
   * Skipped when disabled, or when EmojiCompat is not configured and skipInitCheck is false.
   */
  private boolean shouldSkip() {
    return !enabled || (!skipInitCheck && !EmojiCompat.isConfigured());
  }

  @Override
  public void afterTextChanged(Editable s) {
    // no op
  }

  /**
   * Acts only on a real change. A registered reload callback is unregistered either way, and
   * turning on reprocesses the full text, which only does work if loading has already succeeded.
   */
  public void setEnabled(final boolean enabled) {
    if (this.enabled != enabled) {
      if (spanWatcher != null) {
        EmojiCompat.get().unregisterInitCallback(spanWatcher);
      }
      this.enabled = enabled;
      if (this.enabled) {
        reprocessText(editText, EmojiCompat.get().getLoadState());
      }
    }
  }

  /**
   * Holds the EditText weakly so a pending callback does not keep the view alive; if the view has
   * been collected, get returns null and reprocessText's null check skips the work.
   */
  private static class ReprocessOnLoadCallback extends EmojiCompat.InitCallback {
    private final Reference editTextRef;

    ReprocessOnLoadCallback(final EditText editText) {
      this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public void onInitialized() {
      super.onInitialized();
      // After the font has loaded, reprocess the EditText's text
      reprocessText(((EditText) editTextRef.get()), 1);
    }
  }
}
