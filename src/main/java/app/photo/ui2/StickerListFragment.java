/*
 * Dialog that shows every file from four folders under the app files directory (sticker, goggles,
 * flags and hats in horse_rider_data) in a four-column grid. It reports the tapped file and close
 * requests to a StickerPickListener. onCreateView sets up the recycler, loads the files and wires
 * the close button. The context and listener come from the constructor, and onAttach replaces them
 * with the attaching context, which also becomes the listener when it implements the interface.
 */
package app.photo.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import best.edtphoto.horsewithman_photo_suit.StyleIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import adapter.StickerAdapter;
import binding.DialogStickerListBinding;

public class StickerListFragment extends DialogFragment implements StickerAdapter.OnStickerClickListener {
    DialogStickerListBinding binding;
    Context context;
    ArrayList<File> stickerFiles;
    StickerAdapter adapter;
    StickerPickListener listener;
    GridLayoutManager layoutManager;

    /**
     * onAttach later overwrites the context, and also the listener when the attaching context
     * implements StickerPickListener.
     */
    public StickerListFragment(Context context, StickerPickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Used when the system recreates the dialog; onAttach then gives the context and listener. */
    public StickerListFragment() {
    }

    private void setupRecyclerView() {
        stickerFiles = new ArrayList<>();
        adapter = new StickerAdapter(context, stickerFiles, this);
        layoutManager = new GridLayoutManager(context, 4);

        binding.stickerRecycler.setLayoutManager(layoutManager);
        binding.stickerRecycler.setAdapter(adapter);

        // Loading needs the adapter to exist, because loadStickerFiles ends by handing its list to
        // it.
        loadStickerFiles();
    }

    private void onCloseClicked(View view) {
        listener.onCloseRequested();
    }

    private void setupListeners() {
        binding.closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void loadStickerFiles() {
        // A new list replaces the one given to the adapter in setupRecyclerView; setItems below
        // hands this one over.
        stickerFiles = new ArrayList<>();

        File stickerDir = new File(context.getFilesDir(), "horse_rider_data/sticker");
        if (stickerDir.exists()) {
            // A folder is read only if it exists. requireNonNull throws if the path exists but
            // listFiles returns null, as for a plain file.
            Collections.addAll(stickerFiles, Objects.requireNonNull(stickerDir.listFiles()));
        }

        File gogglesDir = new File(context.getFilesDir(), "horse_rider_data/goggles");
        if (gogglesDir.exists()) {
            Collections.addAll(stickerFiles, Objects.requireNonNull(gogglesDir.listFiles()));
        }

        File flagsDir = new File(context.getFilesDir(), "horse_rider_data/flags");
        if (flagsDir.exists()) {
            Collections.addAll(stickerFiles, Objects.requireNonNull(flagsDir.listFiles()));
        }

        File hatsDir = new File(context.getFilesDir(), "horse_rider_data/hats");
        if (hatsDir.exists()) {
            Collections.addAll(stickerFiles, Objects.requireNonNull(hatsDir.listFiles()));
        }

        // The four folders are merged and sorted by file name alone, so entries from different
        // folders interleave. For example, b.png from hats sorts before c.png from sticker.
        stickerFiles.sort(Comparator.comparing(File::getName));

        adapter.setItems(stickerFiles);
        binding.stickerRecycler.scrollToPosition(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null)
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        binding = DialogStickerListBinding.inflate(layoutInflater, viewGroup, false);

        setupRecyclerView();
        setupListeners();

        return binding.getRoot();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // If the host is not a StickerPickListener, the failed cast is swallowed and the
            // listener from the constructor is kept.
            listener = (StickerPickListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onStickerClick(File file, int position) {
        // Only the file is forwarded; the dialog does not dismiss itself here.
        listener.onStickerSelected(file);
    }

    public interface StickerPickListener {
        void onCloseRequested();

        void onStickerSelected(File file);
    }
}
