/*
 * Shows a RecyclerView of avatar images, one per CallerItem. Glide loads each one from the item's
 * number turned into an Integer, which Glide treats as a resource id. onCreateViewHolder inflates
 * phrose_layout into an AvatarHolder, and onBindViewHolder loads the image and passes taps on the
 * avatar to listener with the bound position. listener must be assigned before the first tap.
 */
package com.evvovel.flashscreen.colorthemes.reenpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.callerview.CallerItem;

import java.util.List;

public final class CallerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CallerItem> items;

    public CallerAdapter(List<CallerItem> imgs,Context context) {
        this.items = imgs;
        this.context = context;
    }

    public ItemClickListener listener;

    public interface ItemClickListener {
        /**
         * 条目点击回调
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }

    final class AvatarHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        public AvatarHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar_layout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AvatarHolder; there is a
        // single view type.
        AvatarHolder holder = (AvatarHolder) viewHolder;
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result in Glide's
        // disk cache.
        Glide.with(context).load(Integer.valueOf(items.get(position).number))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);
        // A new listener replaces the old one on every rebind, so the captured position is the
        // holder's current one.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.phrose_layout, viewGroup, false);
        return new AvatarHolder(view);
    }
}
