/*
 * Feeds a grid with one center-cropped image per CallerInfo, loaded by Glide from the item's
 * address. getView reuses recycled rows through a DownItemHolder kept in the view's tag, then
 * reloads the image and rebinds the click handler so a recycled row reports its current position
 * to listener. The owner assigns listener after construction, and it must be set before the first
 * tap.
 */
package com.evvovel.flashscreen.colorthemes.reenpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.Transformation;
import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.callerview.CallerInfo;
import com.evvovel.flashscreen.colorthemes.callerview.FlaNameImg;

import java.util.List;

public final class DownItemAdapter extends BaseAdapter {
    private List<CallerInfo> items;
    private LayoutInflater inflater;
    private Context context;
    public DownItemClickListener listener;
    public interface DownItemClickListener {
        void onItemClick(int position);
    }
    public DownItemAdapter(Context context, List<CallerInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // An empty list gives null; any other index goes straight to List.get.
        if (items.size() == 0) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        DownItemHolder holde = null;
        // A null convertView means a new row: it is inflated, its image view is found once, and
        // the holder is stored as the tag so reuse skips findViewById.
        if (convertView == null) {
            holde = new DownItemHolder();
            convertView = inflater.inflate(R.layout.lovedown_item_layout, viewGroup, false);

            holde.image = convertView.findViewById(R.id.down_itemimg);

            convertView.setTag(holde);
        } else {
            holde = (DownItemHolder) convertView.getTag();
        }
        view = convertView;
        if (holde != null) {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            RequestOptions.centerCropTransform();
            options.transform(new Transformation[]{new CenterCrop()});

            // Glide clears any earlier request on the same image view, so a recycled row does not
            // end up showing the previous item's image.
            Glide.with(context).load(items.get(i).address)
                    .centerCrop()
                    .apply(options)
                    .into(holde.image);
            // 添加点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    listener.onItemClick(i);
                }
            });
        }

        return view;
    }
    /**
     * Per-row cache of the image view, attached to the row as its tag.
     */
    private final class DownItemHolder {
        FlaNameImg image;
    }
}
