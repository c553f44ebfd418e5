/*
 * Shows the launch screen and, after 1.5 seconds, moves on to BanglaTvActivity, unless an "app"
 * extra first sends the user to the store. Settings are always requested, and the result is stored
 * on the application object for BanglaTvActivity to read. Once the activity has been paused, every
 * later resume schedules another move. A finishing check keeps a late-scheduled move from starting
 * the main screen twice.
 */
package com.norvador.boxs.world.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvador.boxs.world.R;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.model.gogogogog.Datum;
import com.norvador.boxs.world.utill.FingerPrint;
import com.norvador.boxs.world.utill.IDContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set on each pause and never cleared, so every resume after the first pause schedules next()
     * again.
     */
    boolean paused =false;


    Datum settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Filled by requests() and stored on the application object on success.
        settings = new Datum();
        openStoreForApp();
        if (getIntent().getExtras() != null && getIntent().getExtras().size() >= 0) {
            if (getIntent().getExtras().get("app") != null) {
                // openStoreForApp() has already opened the store, so the splash does not move on.
            } else {
                try {
                    next();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            try {
                next();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Settings are requested on every path. If they arrive too late, BanglaTvActivity finds no
        // stored settings, shows them at its next timer tick, or sends its own request after three
        // minutes.
        requests();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            try {
                next();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
       }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public void next() throws Exception {
        // The Handler uses the main thread's looper here, so the runnable already runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops extra moves, for example when a pause and resume within 1.5
                        // seconds scheduled a second one: the first starts BanglaTvActivity and
                        // finishes, and the second returns here.
                        if(isFinishing()){
                            return;
                        }

                        Intent intent = new Intent(SplashActivity.this,BanglaTvActivity.class);
                        startActivity(intent);
                        // Finishing keeps back on the main screen from returning to the splash.
                        finish();

                    }
                });

            }
        }, 1500);
    }

    /**
     * Same settings request as in BanglaTvActivity, but it only stores the result. The marquee and
     * the promotion check are left to BanglaTvActivity, which sees them only if the settings are
     * stored before it reads them.
     */
    public void requests(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IDContainer.URL_Settings+"authKey="+ FingerPrint.getInstance().getFingerprint(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getBoolean("status")) {

                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Only the first entry is used; an empty array throws JSONException and
                        // nothing is stored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        settings.setId(jsonObject.getString("id"));
                        settings.setLink(jsonObject.getString("link"));
                        settings.setMessage(jsonObject.getString("message"));
                        settings.setPromotionOtherApp(jsonObject.getString("promotion_other_app"));
                        settings.setPromotionMessage(jsonObject.getString("promotionMessage"));

                      AppApplication.getInstance().setDatum(settings);

                    } else {
                        Toast.makeText(SplashActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.getMessage();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SplashActivity.this.getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                super.getParams();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("authKey",FingerPrint.getInstance().getFingerprint(SplashActivity.this));
                hashMap.put("tv", "tv");
                Log.d("TAG", "getParams");
                return hashMap;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Log.d("developer","code="+response.statusCode);
                // This runs on a network thread, so the toast is shown on the UI thread.
                if(response.statusCode!=200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this.getApplicationContext(),"Due to Server Problem,we cant sync!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return super.parseNetworkResponse(response);
            }
        };

        // 40-second timeout and no retries, so there is a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Opens the store for the "app" extra. onCreate repeats the same check afterwards, only to
     * keep the splash from moving on.
     */
    private void openStoreForApp() {
        if (getIntent().getExtras() != null && getIntent().getExtras().size() >= 0) {
            if (getIntent().getExtras().get("app") != null) {
                // The extra's value is converted to its string form and used as the app id.
                Uri uri = Uri.parse("market://details?id=" + getIntent().getExtras().get("app"));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store opens as a separate task that does not stay in history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(goToMarket);
            }
        }

    }
}
