/*
 * Shows the sports channels in a grid without loading anything itself: it reads the list that
 * AllChannelFragment built and stored in AppApplication. onViewCreated loads a banner ad, hands
 * that list to a ChannelListAdapter and wires grid clicks. Each click pushes an ad, then opens
 * YoutubeViewActivity, WebTubeActivity or PlayerActivity depending on the channel's tv_type.
 */
package com.norvador.boxs.world.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.norvador.boxs.world.R;
import com.norvador.boxs.world.activity.PlayerActivity;
import com.norvador.boxs.world.activity.WebTubeActivity;
import com.norvador.boxs.world.activity.YoutubeViewActivity;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.helper.ChannelListAdapter;
import com.norvador.boxs.world.model.ModelChannel;
import com.norvador.boxs.world.utill.AdPush;
import com.norvador.boxs.world.utill.CustomProgressDialog;

import java.util.ArrayList;

public class SportsFragment extends Fragment {

    GridView allChannel;
    ChannelListAdapter channelListAdapter;
    static CustomProgressDialog dialog;
    /**
     * The same list object AppApplication holds, not a copy, so positions in the grid index it
     * directly.
     */
    ArrayList<ModelChannel> modelChannels;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sports_channel, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allChannel = view.findViewById(R.id.all_channel_list);
        // Ads are started and a banner loaded each time this view is created.
        MobileAds.initialize(getActivity(), getString(R.string.admian));
        AdView mAdView = view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This is the list AllChannelFragment clears at the start of each load and refills, and
        // only that fragment's adapter is notified when it changes. If this view is created before
        // any load has stored a list, it gets AppApplication's initial empty list. A later
        // setSportsArray stores a different object, which this fragment only sees after its view
        // is created again.
        modelChannels = AppApplication.getInstance().getSportsArray();
        Log.d("aaaaaaaaa",AppApplication.getInstance().getSportsArray().toString());

        channelListAdapter = new ChannelListAdapter(getActivity());
        // The adapter shares modelChannels, so what it shows changes with that list once it
        // redraws.
        channelListAdapter.setModelChannels(modelChannels);
        allChannel.setAdapter(channelListAdapter);
        allChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An ad is pushed on every grid click, even when the channel type opens nothing.
                AdPush adPush = new AdPush(getActivity());
                adPush.showADD();

                // tv_type is compared case-insensitively: youtube sends the URL as "v", youtubeWeb
                // as "stream", and tv or m3u8 open PlayerActivity. Any other type starts no
                // activity.
                if (modelChannels.get(position).getTv_type().equalsIgnoreCase("youtube")) {
                    Intent intent = new Intent(getActivity(), YoutubeViewActivity.class);
                    intent.putExtra("v", modelChannels.get(position).getUrl());
                    getActivity().startActivity(intent);
                } else if (modelChannels.get(position).getTv_type().equalsIgnoreCase("youtubeWeb")) {
                    Intent intent = new Intent(getActivity(), WebTubeActivity.class);
                    intent.putExtra("stream", modelChannels.get(position).getUrl());
                    getActivity().startActivity(intent);
                } else if (modelChannels.get(position).getTv_type().equalsIgnoreCase("tv") || modelChannels.get(position).getTv_type().equalsIgnoreCase("m3u8")) {
                    // Both open the player, and here both player types also receive the user agent
                    // as "agent".
                    if (modelChannels.get(position).getPlayer_type() == 0) {
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        intent.putExtra("stream", modelChannels.get(position).getUrl());
                        intent.putExtra("agent", modelChannels.get(position).getUser_agent());
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        intent.putExtra("stream", modelChannels.get(position).getUrl());
                        intent.putExtra("agent",modelChannels.get(position).getUser_agent());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
