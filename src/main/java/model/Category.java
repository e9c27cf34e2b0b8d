/*
 * Holds one photo category: its name and its photo files. The list is sorted by file name once,
 * when a Category is first built. As a Parcelable it is written as the name plus each file's
 * absolute path, then rebuilt from those strings in the same order. Every getter returns the same
 * stored list, so a change made through one is seen through all.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * One folder of horse_rider_data/photos: its folder name (a 3-character order prefix, then the
 * title) and its photo files, sorted by file name so that every screen indexes the same order.
 */
public class Category implements Parcelable {
    private final String name;
    private final ArrayList<File> photos;

    /**
     * The list passed in is kept as is, not copied, and is sorted in place, so the caller's list
     * is reordered too. A null list throws at the sort.
     */
    public Category(String name, ArrayList<File> photos) {
        this.name = name;
        this.photos = photos;
        // Names compare as plain Strings, so the order is case-sensitive: B.jpg sorts before a.jpg
        // because uppercase letters have lower char values.
        this.photos.sort(Comparator.comparing(File::getName));
    }

    /**
     * Does not sort again; the order comes from the paths written by writeToParcel, which were
     * already sorted.
     */
    protected Category(Parcel in) {
        name = in.readString();
        photos = new ArrayList<>();
        // Each path becomes a new File object; only the path string crosses the Parcel.
        for (String path : in.createStringArrayList()) {
            photos.add(new File(path));
        }
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * getFolder, getPhotoFiles and getFiles are alternate names that return the same fields as
     * getName and getPhotos.
     */
    public String getFolder() {
        return name;
    }

    public ArrayList<File> getPhotos() {
        return photos;
    }

    public ArrayList<File> getPhotoFiles() {
        return photos;
    }

    public ArrayList<File> getFiles() {
        return photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Files are written as absolute path strings, so a relative File comes back as an absolute
        // one after unparcelling.
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getAbsolutePath());
        }
        dest.writeStringList(paths);
    }
}
