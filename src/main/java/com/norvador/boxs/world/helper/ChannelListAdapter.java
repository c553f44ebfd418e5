/*
 * Binds each ModelChannel to an item_channel row, with its name in a TextView and its logo fetched
 * through Volley into a NetworkImageView. One ImageLoader per adapter uses the app-wide request
 * queue and keeps fetched bitmaps in a small in-memory cache, so scrolling back to a row reuses
 * its logo. The list stays empty until setModelChannels replaces it.
 */
package com.norvador.boxs.world.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norvador.boxs.world.R;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.model.ModelChannel;

import java.util.ArrayList;

/**
 * Grid adapter over the list given to setModelChannels: each channel's logo and name.
 */
public class ChannelListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private ArrayList<ModelChannel> modelChannels = new ArrayList<>();

    public ChannelListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(AppApplication.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
            // An LruCache with no sizeOf override counts entries, so it holds up to 50 bitmaps;
            // storing a 51st distinct URL evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<>(50);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public void setModelChannels(ArrayList<ModelChannel> modelChannels) {
        // Keeps the caller's list itself and does not notify the view; passing null makes getCount
        // throw.
        this.modelChannels = modelChannels;
    }

    @Override
    public int getCount() {
        return modelChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return modelChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_channel, parent, false);
        }
        // Rows are reused, but both logo and name are set on every call, so a recycled row never
        // keeps the previous channel's content.
        ModelChannel channel = modelChannels.get(position);
        ((NetworkImageView) convertView.findViewById(R.id.channel_logo)).setImageUrl(channel.getImage(), imageLoader);
        ((TextView) convertView.findViewById(R.id.channel_name)).setText(channel.getName());
        return convertView;
    }
}
