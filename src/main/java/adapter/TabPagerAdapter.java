package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.photo.ui2.PhotoGalleryFragment;

/**
 * The two pages of My Creation: position 0 lists the "new" creations, position 1 the "old" ones.
 * Item ids stay the positions, so a page's fragment keeps the tag "f" + position.
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return PhotoGalleryFragment.newInstance(position == 0 ? "new" : "old");
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
