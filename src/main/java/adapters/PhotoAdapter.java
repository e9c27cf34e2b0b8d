package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The strip of saved faces (filesDir/faces) in SelectPhotoActivity and SelectTargetActivity. A tap
 * reports the face to the listener; the screen decides whether it becomes selectedFile, which is
 * drawn with the active frame.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.FaceHolder> {

    public interface FaceSelectListener {
        void onFaceSelected(File file, int position);
    }

    private final Context context;
    private ArrayList<File> files;
    private final FaceSelectListener listener;
    public File selectedFile;

    public PhotoAdapter(Context context, ArrayList<File> files, FaceSelectListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    /**
     * Takes the new list; with notifyAll false the caller reports the change itself (for example
     * an insert).
     */
    public void updateFiles(ArrayList<File> files, boolean notifyAll) {
        this.files = files;
        if (notifyAll) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public FaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FaceHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_face, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FaceHolder holder, int position) {
        File file = files.get(position);
        Glide.with(context).load(file).into(holder.faceImage);
        holder.itemView.setBackgroundResource(file.equals(selectedFile) ? R.color.stroke_active : R.color.stroke_default);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            listener.onFaceSelected(files.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        final ImageView faceImage;

        FaceHolder(View itemView) {
            super(itemView);
            faceImage = itemView.findViewById(R.id.savedFace);
        }
    }
}
