/*
 * Lists saved photos in a two-column grid and lets the user open, share, delete or batch-delete
 * them. newInstance stores appType, which chooses the folder that loadPhotos reads and is passed
 * on to preview and share. Each onResume rescans that folder on a new background thread and posts
 * showPhotos or showEmpty back to the UI thread; batch deletion follows the same worker-then-UI
 * pattern. photoFiles is the list that both paths sort, shrink and hand to the adapter through
 * setFiles. The attached GalleryListener is told when selection completeness or emptiness changes.
 */
package app.photo.ui2;

import app.support.MediaUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import best.edtphoto.horsewithman_photo_suit.DrawableIds;
import best.edtphoto.horsewithman_photo_suit.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.Executors;

import adapter.PhotoAdapter;

import transition.AdTransitionUtils;

import app.binding.CardItemBinding;
import binding.FragmentPhotoGalleryBinding;

import callback.GalleryListener;

public class PhotoGalleryFragment extends Fragment implements PhotoAdapter.PhotoActionListener {
    FragmentPhotoGalleryBinding binding;
    Context context;
    CardItemBinding deleteDialogBinding;
    PhotoAdapter adapter;
    Dialog deleteDialog;
    /**
     * Set in onAttach when the host activity implements GalleryListener and null otherwise, so
     * every call on it is guarded.
     */
    public GalleryListener listener;
    String appType;
    /**
     * loadPhotos replaces this list with a fresh one, and single and batch deletions remove from
     * it before pushing it back to the adapter.
     */
    ArrayList<File> photoFiles;
    GridLayoutManager layoutManager;

    public static PhotoGalleryFragment newInstance(String appType) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("appType", appType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The delete dialog and the adapter are built only when arguments exist. Otherwise adapter
     * stays null, which getItemCount checks for.
     */
    private void setupRecycler() {
        if (getArguments() != null) {
            appType = getArguments().getString("appType");
            setupDeleteDialog();
            photoFiles = new ArrayList<>();
            adapter = new PhotoAdapter(context, photoFiles, this);
            layoutManager = new GridLayoutManager(context, 2);
            binding.photoRecycler.setLayoutManager(layoutManager);
            binding.photoRecycler.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        binding = FragmentPhotoGalleryBinding.inflate(layoutInflater, viewGroup, false);
        context = binding.getRoot().getContext();

        setupRecycler();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid is rebuilt from disk each time the screen returns to
        // the front.
        showLoading();
    }

    private void showLoading() {
        binding.photoRecycler.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.progressView.setVisibility(View.VISIBLE);
        // File listing runs off the UI thread. Each call creates a new single-thread executor, and
        // loadPhotos posts its result back through runOnUiThread.
        Executors.newSingleThreadExecutor().execute(() -> loadPhotos());
    }

    private void setupDeleteDialog() {
        deleteDialogBinding = CardItemBinding.inflate(getLayoutInflater());
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        // The width is 320 dp converted to pixels and is applied both to the content view and to
        // the dialog window; the height wraps the card content.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.setContentView(deleteDialogBinding.getRoot(), params);
        deleteDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320f), ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A dim of 0.98 nearly blacks out the screen behind the card. The transparent window
        // background leaves only the card's own background visible.
        deleteDialog.getWindow().setDimAmount(0.98f);
    }

    private void loadPhotos() {
        File directory;
        // appType "new" reads the album folder, and any other value reads the app folder.
        if (appType.equals("new")) {
            directory = MediaUtils.getExternalAlbumDir(context);
        } else {
            directory = MediaUtils.getExternalAppDir(context);
        }

        // The screen may have been left meanwhile; then there is nothing to show it on.
        final Activity activity = getActivity();
        if (activity == null) return;
        // listFiles returns null when the path is not a readable directory. That case and an empty
        // array both lead to showEmpty.
        if (directory.exists() && directory.listFiles() != null && Objects.requireNonNull(directory.listFiles()).length > 0) {
            photoFiles = new ArrayList<>();
            photoFiles.addAll(Arrays.asList(directory.listFiles()));
            // photoFiles is assigned here on the worker thread and read in showPhotos once the
            // posted Runnable runs on the UI thread.
            activity.runOnUiThread(() -> showPhotos());
        } else {
            activity.runOnUiThread(() -> showEmpty());
        }
    }

    private void showEmpty() {
        binding.progressView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.VISIBLE);
    }

    private void showPhotos() {
        binding.progressView.setVisibility(View.GONE);
        binding.photoRecycler.setVisibility(View.VISIBLE);
        // Sorted oldest-first by lastModified and then reversed, so the newest photo sits at
        // position 0. For example, times 5, 9 and 7 end up as 9, 7, 5.
        photoFiles.sort(Comparator.comparing(File::lastModified));
        Collections.reverse(photoFiles);
        adapter.setFiles(photoFiles, true);
    }

    @Override
    public void onItemClick(File file, int position) {
        final Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("appType", appType);
        // Only the grid position and appType are passed, not the file path.
        intent.putExtra("preview_file_position", position);
        startActivity(intent);
        AdTransitionUtils.INSTANCE.showTransitionAd(context);
    }

    @Override
    public void onSelectionChanged(boolean isChanged) {
        if (listener != null) {
            // Everything counts as selected when the size of the selection set equals the
            // adapter's item count. For example, 3 of 3 calls onAllSelected and 2 of 3 calls
            // onSelectionIncomplete. The isChanged flag is not read.
            if (adapter.selectedFiles.size() == adapter.getItemCount()) {
                listener.onAllSelected();
            } else {
                listener.onSelectionIncomplete();
            }
        }
    }

    @Override
    public void onDeleteClick(File file, int position) {
        deleteDialogBinding.iconImage.setImageResource(DrawableIds.deleteIcon);
        deleteDialogBinding.titleText.setText("Delete Photo");
        deleteDialogBinding.messageText.setText("Do you really want to delete this photo ?");
        deleteDialogBinding.cancelButton.setOnClickListener(v -> onDeleteCancel(v));
        // The dialog is reused, so each delete click rebinds both buttons with its own file and
        // position, replacing the listeners from any earlier click.
        deleteDialogBinding.confirmButton.setOnClickListener(v -> confirmDelete(file, position, v));
        deleteDialog.show();
    }

    private void onDeleteCancel(final View v) {
        deleteDialog.dismiss();
    }

    private void confirmDelete(File file, int position, View v) {
        deleteDialog.dismiss();
        // The list and the adapter change only when File.delete reports success; otherwise the
        // photo stays and a toast is shown.
        if (file.delete()) {
            photoFiles.remove(file);
            adapter.setFiles(photoFiles, false);
            // Uses the position captured when the dialog was opened.
            adapter.notifyItemRemoved(position);
            // When the last photo goes, the grid is hidden and the empty view and the listener
            // take over, as in onDeleteFinished.
            if (photoFiles.isEmpty()) {
                binding.photoRecycler.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                if (listener != null) listener.onPhotosEmpty();
            }
        } else {
            MediaUtils.showToast(context, "Failed to delete this photo, try again.", Toast.LENGTH_SHORT, 3);
        }
    }

    @Override
    public void onShareClick(File file, int position) {
        MediaUtils.shareImage(context, file, appType);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The listener comes only from the host activity. If the activity does not implement
        // GalleryListener, any value already in the public field is kept.
        if (context instanceof GalleryListener) {
            listener = (GalleryListener) context;
        }
    }

    public void enableSelection() {
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return adapter.selectedFiles.size();
    }

    public int getItemCount() {
        // adapter is null until setupRecycler has run with arguments, so this returns 0 before
        // then.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void selectAll() {
        adapter.selectedFiles.clear();
        // The selection is filled with the File objects currently loaded in photoFiles.
        adapter.selectedFiles.addAll(photoFiles);
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        adapter.selectionMode = false;
        adapter.selectedFiles.clear();
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        adapter.selectedFiles.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the grid and shows progress, then deletes on a worker thread; onDeleteFinished
     * restores the visible views.
     */
    public void startDeleteSelected() {
        binding.photoRecycler.setVisibility(View.GONE);
        binding.progressView.setVisibility(View.VISIBLE);
        Executors.newSingleThreadExecutor().execute(() -> deleteSelected());
    }

    private void deleteSelected() {
        // Counted before deleting, so the toast reports how many files were selected, whatever
        // each File.delete returns.
        final int photosDeleted = adapter.selectedFiles.size();
        for (final File photo : adapter.selectedFiles) photo.delete();
        photoFiles.removeAll(adapter.selectedFiles);
        adapter.selectedFiles.clear();
        adapter.selectionMode = false;
        final Activity activity = getActivity();
        // If the fragment is no longer attached, the UI update is skipped, but the file and list
        // changes already made remain.
        if (activity != null) activity.runOnUiThread(() -> onDeleteFinished(photosDeleted));
    }

    private void onDeleteFinished(int photosDeleted) {
        binding.progressView.setVisibility(View.GONE);
        if (photoFiles.isEmpty()) {
            if (listener != null) listener.onPhotosEmpty();
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            // The listener hears onPhotosAvailable or onPhotosEmpty depending on what remains.
            if (listener != null) listener.onPhotosAvailable();
            binding.photoRecycler.setVisibility(View.VISIBLE);
        }
        // The adapter gets the trimmed list back even when it is empty.
        adapter.setFiles(photoFiles, true);
        MediaUtils.showToast(context, photosDeleted + " images deleted", Toast.LENGTH_SHORT, 1);
    }
}
