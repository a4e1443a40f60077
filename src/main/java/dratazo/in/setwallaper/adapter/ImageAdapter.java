/*
 * Binds a list of Data entries to grid cells that show an image, a title and a download icon, and
 * sends taps back through an ItemClickedListener. onBindViewHolder loads the image with Glide and
 * shows either the title or the download icon, depending on the isCategory flag. Each ViewHolder
 * wires two click handlers: they read the entry at the tapped position, rewrite an http URL to
 * https, and pass it to the listener.
 */
package dratazo.in.setwallaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import dratazo.in.setwallaper.Interface.ItemClickedListener;
import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.model.Data;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * True shows the title and hides the download icon, which is how the category grid uses it;
     * false does the reverse for the wallpaper grid.
     */
    private boolean isCategory;
    /**
     * Read both at bind time and at click time, so it must still hold the entries the RecyclerView
     * was last told about.
     */
    private List<Data> imageModels;
    private ItemClickedListener mListener;

    public ImageAdapter(Context context, List<Data> imageModels,boolean isCategory, ItemClickedListener itemClickedListener) {
        this.mContext = context;
        this.imageModels = imageModels;
        this.isCategory = isCategory;
        this.mListener = itemClickedListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data data = imageModels.get(position);
        String image_url = data.getImage_url();
        if (image_url != null) {
            if (image_url.split(":")[0].equalsIgnoreCase("http")) {
                image_url = "https" + image_url.substring(4);
            }
            Glide.with(mContext)
                    .load(image_url)
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.backImage);
        }
        // The title is set to null explicitly so a recycled holder does not keep the previous
        // entry's title.
        if (data.getTitle() != null)
            holder.tvTitle.setText(data.getTitle());
        else
            holder.tvTitle.setText(null);

        if (isCategory) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.imgDownload.setVisibility(View.GONE);
        }else {
            // INVISIBLE rather than GONE keeps the space the title takes in the cell layout.
            holder.tvTitle.setVisibility(View.INVISIBLE);
            holder.imgDownload.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return imageModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView backImage,imgDownload;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            backImage = itemView.findViewById(R.id.imageView);
            tvTitle = itemView.findViewById(R.id.textView);
            imgDownload = itemView.findViewById(R.id.img_download);
            backImage.setOnClickListener(v -> {
                if (mListener != null) {
                    // getAdapterPosition is read when the tap happens, so the entry matches the
                    // item's current place in the list; a null URL sends no callback at all.
                    String image_url = imageModels.get(getAdapterPosition()).getImage_url();
                    if (image_url != null) {
                        if (image_url.split(":")[0].equalsIgnoreCase("http")) {
                            image_url = "https" + image_url.substring(4);
                        }
                        // The title goes along as the tag, which the category screen passes on as
                        // the category name to filter by.
                        mListener.isItemClicked(imageModels.get(getAdapterPosition()).getTitle(),image_url);
                    }
                }
            });
            imgDownload.setOnClickListener(v -> {
                if (mListener != null) {
                    String image_url = imageModels.get(getAdapterPosition()).getImage_url();
                    if (image_url != null) {
                        if (image_url.split(":")[0].equalsIgnoreCase("http")) {
                            image_url = "https" + image_url.substring(4);
                        }
                        // The URL gets the same http-to-https rewrite as above, but only the URL
                        // is passed here, not the title.
                        mListener.imgDownloadClicked(image_url);
                    }
                }
            });
        }
    }
}
