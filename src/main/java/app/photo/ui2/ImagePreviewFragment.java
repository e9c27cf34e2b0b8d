/*
 * Shows one image file. newInstance stores the file path in the arguments under "image_url", and
 * onCreateView reads it back and passes a file Uri to the binding's image view.
 */
package app.photo.ui2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.File;

import binding.FragmentImagePreviewBinding;

public class ImagePreviewFragment extends Fragment {
    FragmentImagePreviewBinding binding;
    Context context;

    public static ImagePreviewFragment newInstance(String imageUrl) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        binding = FragmentImagePreviewBinding.inflate(layoutInflater, viewGroup, false);
        context = binding.getRoot().getContext();

        // Without arguments, as when the no-argument constructor is used instead of newInstance,
        // the view is returned with no image loaded.
        if (getArguments() != null) {
            String filePath = getArguments().getString("image_url");
            File imageFile = new File(filePath);
            binding.imageView.showImage(Uri.fromFile(imageFile));
        }

        return binding.getRoot();
    }
}
