/*
 * Shows each image path as a thumbnail row loaded through Glide and forwards taps, together with
 * the bound holder, position and path, to an optional listener.
 */
package com.simple.stylish.quick.digit.calculator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.simple.stylish.quick.digit.calculator.R;

import java.util.List;

/**
 * The album's pictures as thumbnails; a tap hands the picture's path to the listener.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list show up on the next
     * bind.
     */
    private List<String> paths;
    private OnAlbumClickListener albumClickListener;

    public AlbumListAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    /**
     * Only swaps the list. No notify call is made here, so the rows on screen change when the
     * owner notifies the adapter.
     */
    public void updatePaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, final int position) {
        // Read at bind time, so a recycled holder always gets the path of its current position.
        final String path = paths.get(position);
        // centerCrop fills the ImageView and cuts off whatever overflows, so pictures of any shape
        // fill their cells without distortion.
        Glide.with(context).load(path).centerCrop().into(holder.picView);
        // Set again on every bind, replacing the previous listener, because holders are reused for
        // other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after binding or never; without one, a tap is ignored.
                if (albumClickListener != null) {
                    albumClickListener.onAlbumClick(holder, position, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor needs a list, even an empty one.
        return paths.size();
    }

    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView picView;

        public AlbumHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.album_pic);
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumHolder holder, int position, String path);
    }
}
