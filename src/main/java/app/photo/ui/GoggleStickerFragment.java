/*
 * Lists the images saved under horse_rider_data/goggles in the app's files directory as a
 * thumbnail grid; tapping one decodes it into the static previewBitmap and closes the host
 * activity with RESULT_OK. The path list is built on disk, sorted, and shared with a
 * ThumbnailAdapter, and the click handler reads the same list by position, so grid order and list
 * order have to match.
 */
package app.photo.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_StickerGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GoggleStickerFragment extends Fragment {
    GridView gridView;
    AssetManager assets;
    ArrayList<String> filePaths = new ArrayList<>();

    public GoggleStickerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.stickerGridFragment, container, false);
        gridView = view.findViewById(ViewIds.stickerGridView);
        assets = getActivity().getAssets();
        loadGoggleFiles();
        // listFiles returns entries in no guaranteed order, so the case-insensitive sort is what
        // fixes each file's grid position.
        Collections.sort(filePaths, (a, b) -> a.compareToIgnoreCase(b));
        ThumbnailAdapter adapter = new ThumbnailAdapter(getActivity(), filePaths, "sticker", requireActivity()
                .getWindowManager());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            selectGoggles(parent, view1, position, id);
        });
        return view;
    }

    /**
     * filePaths is cleared first; when the folder is absent listFiles gives null, the loop throws,
     * the trace is printed and the grid ends up empty.
     */
    private void loadGoggleFiles() {
        filePaths.clear();
        try {
            String path = getActivity().getFilesDir() + "/horse_rider_data/goggles";
            File[] fileList = new File(path).listFiles();
            for (int i = 0; i < fileList.length; i++) {
                filePaths.add(fileList[i].getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decoded bitmap is handed over only through the static field, not an Intent. Exceptions,
     * including a null activity, are swallowed; if decoding fails previewBitmap becomes null but
     * RESULT_OK is still sent.
     */
    private void selectGoggles(AdapterView<?> parent, View view, int position, long id) {
        try {
            Best_Photo_StickerGridActivity.previewBitmap = BitmapFactory.decodeFile(filePaths.get(position));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        catch(Exception e) {

        }
    }

}
