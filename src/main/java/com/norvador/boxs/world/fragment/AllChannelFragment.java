/*
 * Shows a grid of channels loaded by one POST request, with four buttons that switch the grid
 * between the full list and three language sublists. onViewCreated wires the buttons and grid,
 * then requests() empties the lists, shows the progress dialog and queues the request on the
 * shared queue from AppApplication. The reply handler turns each JSON item into entries in the
 * full, sports and language lists, hands the sports list to AppApplication for SportsFragment, and
 * refreshes the adapter. A grid click maps its position through selectedCategory to the list on
 * screen and opens an activity chosen by tv_type, while onDestroyView cancels the tagged request
 * and hides the dialog.
 */
package com.norvador.boxs.world.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.norvador.boxs.world.utill.FingerPrint;
import com.norvador.boxs.world.utill.IDContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllChannelFragment extends Fragment implements View.OnClickListener {

    /**
     * Positions in this grid index whichever list selectedCategory names, so the adapter must hold
     * that same list.
     */
    GridView allChannel;
    /**
     * Created once per view; the adapter is re-pointed at another list, never replaced, when a
     * filter button is pressed.
     */
    ChannelListAdapter channelListAdapter;
    /**
     * Each onCreateView replaces it with a dialog bound to the current activity.
     */
    CustomProgressDialog dialog;
    /**
     * The All list. The same object lives for the whole view: requests() clears and refills it in
     * place, so the adapter that holds it sees each change after notifyDataSetChanged.
     */
    ArrayList<ModelChannel> modelChannels;
    /**
     * Every child of this layout is cast to Button in setButtons, so it may only hold buttons.
     */
    LinearLayout buttons;
    /**
     * sportsModelChannels is made once per view and cleared in place on each load, and its
     * reference is what AppApplication hands to SportsFragment; the three language lists are new
     * objects on every load.
     */
    ArrayList<ModelChannel> sportsModelChannels, bangla, hindi, english;
    /**
     * selectedCategory is the active filter, compared case-insensitively. Item clicks use it to
     * choose which list the grid position indexes, so it must always match the list given to the
     * adapter.
     */
    String BANGLA = "Bangla", HINDI = "Hindi", ENGLISH = "English", selectedCategory = "ALL";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_all_channel, container, false);
        // Built here, before onViewCreated runs, because requests() shows it from there.
        dialog = new CustomProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allChannel = view.findViewById(R.id.all_channel_list);
        buttons = view.findViewById(R.id.buttons);
        Button all = view.findViewById(R.id.all);
        Button banglaButton = view.findViewById(R.id.bangla);
        Button hindiButton = view.findViewById(R.id.hindi);
        Button englishButton = view.findViewById(R.id.english);
        all.setOnClickListener(this);
        banglaButton.setOnClickListener(this);
        hindiButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);

        // Ads are started and a banner loaded each time the view is created.
        MobileAds.initialize(getActivity(), getString(R.string.admian));
        AdView mAdView = view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The lists must exist before the adapter is given modelChannels and before requests()
        // clears them.
        modelChannels = new ArrayList<ModelChannel>();
        sportsModelChannels = new ArrayList<ModelChannel>();
        channelListAdapter = new ChannelListAdapter(getActivity());
        channelListAdapter.setModelChannels(modelChannels);
        allChannel.setAdapter(channelListAdapter);
        allChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An ad is pushed on every grid click, before the channel opens, including for
                // types that open nothing.
                AdPush adPush = new AdPush(getActivity());
                adPush.showADD();

                // Defaults to the All list, so a selectedCategory that matches no case below still
                // indexes modelChannels.
                ArrayList<ModelChannel> commonChannelArray = modelChannels;

                /*list shown for the selected category button*/
                if (selectedCategory.equalsIgnoreCase("All")) commonChannelArray = modelChannels;
                else if (selectedCategory.equalsIgnoreCase(BANGLA)) commonChannelArray = bangla;
                else if (selectedCategory.equalsIgnoreCase(HINDI)) commonChannelArray = hindi;
                else if (selectedCategory.equalsIgnoreCase(ENGLISH)) commonChannelArray = english;

                 // Routing by tv_type, compared case-insensitively: youtube opens
                 // YoutubeViewActivity with the URL as "v", youtubeWeb opens WebTubeActivity with
                 // it as "stream", and tv or m3u8 open PlayerActivity. Any other type opens
                 // nothing. For example, "M3U8" still matches the m3u8 case.
                 if (commonChannelArray.get(position).getTv_type().equalsIgnoreCase("youtube")) {
                    Intent intent = new Intent(getActivity(), YoutubeViewActivity.class);
                    intent.putExtra("v", commonChannelArray.get(position).getUrl());
                    getActivity().startActivity(intent);
                } else if (commonChannelArray.get(position).getTv_type().equalsIgnoreCase("youtubeWeb")) {
                    Intent intent = new Intent(getActivity(), WebTubeActivity.class);
                    intent.putExtra("stream", commonChannelArray.get(position).getUrl());
                    getActivity().startActivity(intent);
                } else if (commonChannelArray.get(position).getTv_type().equalsIgnoreCase("tv") || commonChannelArray.get(position).getTv_type().equalsIgnoreCase("m3u8")) {

                    // Both open the player: player_type 0 also gets the user agent; any other value
                    // gets only the stream URL.
                    if (commonChannelArray.get(position).getPlayer_type() == 0) {
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        intent.putExtra("stream", commonChannelArray.get(position).getUrl());
                        intent.putExtra("agent", commonChannelArray.get(position).getUser_agent());
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        intent.putExtra("stream", commonChannelArray.get(position).getUrl());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // Starts with the All filter highlighted, as the adapter holds the All list, then loads.
        selectedCategory = "All";
        // Marks the All button red and the others black before the data arrives.
        setButtons(R.id.all);
        // The grid stays empty until the reply is parsed.
        requests();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view is gone must not reach it or its dialog; the next
        // onViewCreated loads again.
        AppApplication.getInstance().getRequestQueue().cancelAll(this);
        // After the cancel no reply callback runs for this fragment, so the dialog is only closed
        // here.
        hideDialog();
    }

    /**
     * Starts a load. The All and sports lists are cleared in place, so the adapter and
     * AppApplication, which hold those same objects, show them empty right away. The language
     * lists are replaced with fresh objects that fill as the reply is parsed.
     */
    public void requests() {

        bangla = new ArrayList<ModelChannel>();
        hindi = new ArrayList<ModelChannel>();
        english = new ArrayList<ModelChannel>();

        modelChannels.clear();
        sportsModelChannels.clear();
        // Redraws the grid as empty while the request is in flight.
        channelListAdapter.notifyDataSetChanged();

        /*dailog check*/
        if (dialog != null)
            dialog.show();

        Log.d("android developer", "access");
        // The fingerprint is sent twice: as the authKey query parameter here and again as an
        // authKey POST field in getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                IDContainer.URL + "authKey=" + FingerPrint.getInstance().getFingerprint(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before parsing, so a reply that fails to parse still leaves no
                        // dialog on screen.
                        hideDialog();
                        try {

                            // Parsing json object response
                            // response will be a json object
                            JSONObject obj = new JSONObject(response);

                            // When status is false the lists stay empty and the grid stays blank,
                            // with only a toast shown.
                            boolean success = obj.getBoolean("status");

                            if (success) {
                                JSONArray data = obj.getJSONArray("data");

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    // Eleven fields are read per item, and the seventh is always
                                    // an empty string. A missing key makes getString or getInt
                                    // throw JSONException: the loop stops, items already parsed
                                    // stay in the lists, and the sports hand-off and adapter
                                    // refresh below are skipped.
                                    ModelChannel channel = new ModelChannel(
                                            jsonObject.getString("new_image_url"),
                                            jsonObject.getString("data_source"),
                                            jsonObject.getString("tv_name"),
                                            jsonObject.getString("id"),
                                            jsonObject.getString("special_message"),
                                            jsonObject.getString("category"),
                                            "",
                                            jsonObject.getString("tv_type"),
                                            jsonObject.getInt("player_type"),
                                            jsonObject.getString("user_agent"),
                                            jsonObject.getString("TvCategory")
                                    );
                                    modelChannels.add(channel);
                                    // category 1 marks sports channels
                                    if (Integer.valueOf(jsonObject.getString("category")) == 1) {
                                        // Each list gets its own ModelChannel object built from
                                        // the same JSON fields, not a shared one.
                                        ModelChannel sportChanel = new ModelChannel(
                                                jsonObject.getString("new_image_url"),
                                                jsonObject.getString("data_source"),
                                                jsonObject.getString("tv_name"),
                                                jsonObject.getString("id"),
                                                jsonObject.getString("special_message"),
                                                jsonObject.getString("category"),
                                                "",
                                                jsonObject.getString("tv_type"),
                                                jsonObject.getInt("player_type"),
                                                jsonObject.getString("user_agent"),
                                                jsonObject.getString("TvCategory")
                                        );
                                        sportsModelChannels.add(sportChanel);
                                    }

                                    /*category add*/
                                    if (jsonObject.getString("TvCategory").equalsIgnoreCase(BANGLA)) {
                                        ModelChannel languageChannel = new ModelChannel(
                                                jsonObject.getString("new_image_url"),
                                                jsonObject.getString("data_source"),
                                                jsonObject.getString("tv_name"),
                                                jsonObject.getString("id"),
                                                jsonObject.getString("special_message"),
                                                jsonObject.getString("category"),
                                                "",
                                                jsonObject.getString("tv_type"),
                                                jsonObject.getInt("player_type"),
                                                jsonObject.getString("user_agent"),
                                                jsonObject.getString("TvCategory")
                                        );
                                       bangla.add(languageChannel);
                                    } else if (jsonObject.getString("TvCategory").equalsIgnoreCase(HINDI)) {
                                        ModelChannel languageChannel = new ModelChannel(
                                                jsonObject.getString("new_image_url"),
                                                jsonObject.getString("data_source"),
                                                jsonObject.getString("tv_name"),
                                                jsonObject.getString("id"),
                                                jsonObject.getString("special_message"),
                                                jsonObject.getString("category"),
                                                "",
                                                jsonObject.getString("tv_type"),
                                                jsonObject.getInt("player_type"),
                                                jsonObject.getString("user_agent"),
                                                jsonObject.getString("TvCategory")
                                        );
                                        hindi.add(languageChannel);
                                    } else if (jsonObject.getString("TvCategory").equalsIgnoreCase(ENGLISH)) {
                                        ModelChannel languageChannel = new ModelChannel(
                                                jsonObject.getString("new_image_url"),
                                                jsonObject.getString("data_source"),
                                                jsonObject.getString("tv_name"),
                                                jsonObject.getString("id"),
                                                jsonObject.getString("special_message"),
                                                jsonObject.getString("category"),
                                                "",
                                                jsonObject.getString("tv_type"),
                                                jsonObject.getInt("player_type"),
                                                jsonObject.getString("user_agent"),
                                                jsonObject.getString("TvCategory")
                                        );
                                        english.add(languageChannel);
                                    }
                                }
                                // Stores the reference, not a copy; SportsFragment picks it up the
                                // next time its view is created.
                                AppApplication.getInstance().setSportsArray(sportsModelChannels);
                                // Points the adapter at the All list, which matches
                                // selectedCategory on both paths that call requests():
                                // onViewCreated sets it to All first, and onClick only reloads
                                // while the All list is empty, so no filter could have been
                                // chosen.
                                channelListAdapter.setModelChannels(modelChannels);
                                channelListAdapter.notifyDataSetChanged();
                                // Forces the grid to redraw with the new rows.
                                allChannel.invalidate();
                            } else {
                                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.getMessage();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The request is cancelled when the view goes; the activity is still checked
                // before showing the toast.
                hideDialog();
                // getActivity() is null once the fragment is detached, and a toast needs a
                // context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                }
                Log.d("android developer", "access" + error);
            }
        }) {

            /**
             * Passing the POST parameters
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                super.getParams();
                Map<String, String> params = new HashMap<String, String>();
                // Same fingerprint value as the one in the URL's query.
                params.put("authKey", FingerPrint.getInstance().getFingerprint(getActivity()));
                // Sent as a fixed field alongside authKey in the form body.
                params.put("tv", "tv");

                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Logs every status code. A non-200 code shows a warning on the UI thread, as this
                // runs on a network thread, but the response still goes to the default parsing.
                Log.d("developer", "code=" + response.statusCode);

                // Read once and captured, because the runnable runs later on the UI thread, by
                // which time getActivity() may already return null.
                final Activity activity = getActivity();
                if (response.statusCode != 200 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Due to Server Problem,we cant sync!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The parsed string goes to onResponse whatever the status code, so a non-200
                // reply may show this warning and then the parse toast as well.
                return super.parseNetworkResponse(response);
            }
        };
        // 40000 ms timeout, 0 retries, the default backoff multiplier: the POST is sent once and
        // fails after 40 s with no reply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with this fragment so onDestroyView can cancel it.
        stringRequest.setTag(this);
// Adding request to request queue
        AppApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Called from the reply and error handlers and from onDestroyView; the dialog is non-null from
     * onCreateView on.
     */
    public void hideDialog() {
        if (dialog.isShowing())
            if (dialog != null)
                dialog.dismiss();
    }

    /**
     * Walks every child of the button row: the one whose id equals checkid turns red and all
     * others black. For example, checkid R.id.hindi leaves Hindi red and All, Bangla and English
     * black.
     */
    public void setButtons(int checkid) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = ((Button) buttons.getChildAt(i));
            if (buttons.getChildAt(i).getId() == checkid) {
                button.setTextColor(Color.RED);
            } else {
                button.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Filters only once the All list has data. When it is empty, any button reloads from the
     * server instead, and selectedCategory is left unchanged while the tapped button is still
     * highlighted. Any exception becomes a restart toast.
     */
    @Override
    public void onClick(View v) {
        try {
            int view_id = v.getId();
            if (modelChannels != null && modelChannels.size() > 0) {

                // These four checks are independent ifs; each button id matches at most one of
                // them.
                if (view_id == R.id.all) {
                    selectedCategory = "All";
                    // The adapter list and selectedCategory are changed together so item clicks index
                    // the list on screen.
                    channelListAdapter.setModelChannels(modelChannels);
                    channelListAdapter.notifyDataSetChanged();
                    allChannel.invalidate();
                }

                // For the language filters the adapter is switched first and selectedCategory set
                // after, within the same click, so no item click can fall between the two.
                if (view_id == R.id.bangla) {
                    channelListAdapter.setModelChannels(bangla);
                    channelListAdapter.notifyDataSetChanged();
                    allChannel.invalidate();
                    selectedCategory = BANGLA;
                }

                if (view_id == R.id.hindi) {
                    channelListAdapter.setModelChannels(hindi);
                    channelListAdapter.notifyDataSetChanged();
                    allChannel.invalidate();
                    selectedCategory = HINDI;
                }

                if (view_id == R.id.english) {
                    channelListAdapter.setModelChannels(english);
                    channelListAdapter.notifyDataSetChanged();
                    allChannel.invalidate();
                    selectedCategory = ENGLISH;
                }

            } else {
                // With an empty All list the tap only reloads; the adapter keeps the All list and
                // the filter stays as it was.
                requests();
            }
            // Runs on both branches, so the tapped button turns red even when the tap only
            // reloaded.
            setButtons(view_id);
        } catch (Exception e) {
            // Covers any exception thrown while switching lists, reloading or recolouring the
            // buttons.
            Toast.makeText(getActivity(), "Please restart this apps.", Toast.LENGTH_SHORT).show();
        }
    }
}
