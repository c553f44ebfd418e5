/*
 * Hosts the main screen: a container whose fragment is swapped by the bottom navigation, with a
 * scrolling message taken from settings kept on the application object. On creation it reads those
 * settings. If they exist, it shows their message and may hand off to PromoteActivity. If not, a
 * timer checks for them every 30 seconds and, after three minutes, posts its own settings request,
 * which fills `settings` and stores it back on the application. Launch extras with a title and url
 * raise a dialog that opens PlayerActivity, and back presses only lead out through an exit dialog.
 */
package com.norvador.boxs.world.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kobakei.ratethisapp.RateThisApp;
import com.norvador.boxs.world.R;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.fragment.AllChannelFragment;
import com.norvador.boxs.world.fragment.SportsFragment;
import com.norvador.boxs.world.fragment.SportsNewsFragment;
import com.norvador.boxs.world.model.gogogogog.Datum;
import com.norvador.boxs.world.utill.AdPush;
import com.norvador.boxs.world.utill.FingerPrint;
import com.norvador.boxs.world.utill.IDContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own bottom-navigation listener, so each tab tap arrives in
 * onNavigationItemSelected.
 */
public class BanglaTvActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener{


    BottomNavigationView navigationView;
    TextView marq;
    CountDownTimer countDownTimer;
    /**
     * datum is read from the application object and stays null until some settings request
     * succeeds; settings is the object this activity's own request fills and then stores there.
     */
    Datum datum,settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangla_tv);
        navigationView = findViewById(R.id.bottom_navigation);
        marq = findViewById(R.id.marq);
        navigationView.setOnNavigationItemSelectedListener(this);
        // The channel list is placed first, so the container is filled even when the activity then
        // finishes for a promotion.
        mainFragment();
        ((AppApplication)getApplication())
                .getDefaultTracker()
                .setScreenName("Image~" + BanglaTvActivity.class.getSimpleName());

        datum = AppApplication.getInstance().getDatum();
        settings = new Datum();

        if(datum!=null){

            marq.setText(datum.getMessage()+" ");

            // promotion_other_app is kept as a string, so Integer.valueOf throws
            // NumberFormatException on a null or non-numeric value. A value of "1" opens
            // PromoteActivity and finishes this screen, so back from the promotion does not come
            // here.
            if(Integer.valueOf(datum.getPromotionOtherApp())==1){
                Intent intent = new Intent(this,PromoteActivity.class);
                intent.putExtra("message",datum.getPromotionMessage());
                intent.putExtra("link",datum.getLink());
                startActivity(intent);
                finish();
            }

        }else {

            // With no stored settings yet, the timer waits for the splash's request or sends its
            // own.
            setCountDownTimer();
        }


        // The token is only logged. Because the listener is bound to this activity, it is dropped
        // if the activity stops before the task completes.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken",newToken);
                    }
                });

        // Extras are checked on every creation, so a recreated activity with the same intent asks
        // again.
        showNotificationFromIntent();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bangla_tv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the only way out through back is the exit
        // dialog.
        DialogShow();
    }


    /**
     * Replaces the container's content without a back-stack entry, so back never returns to an
     * earlier fragment. Plain commit throws if state was already saved, which does not happen when
     * called from onCreate.
     */
    public void mainFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.translator, new AllChannelFragment());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // An unknown item id leaves the transaction with no replace, but true is still returned,
        // so the item shows as selected.
        switch (item.getItemId()) {
            case R.id.action_tv:
                fragmentTransaction.replace(R.id.translator, new AllChannelFragment());
                break;
            case R.id.action_sports:
                fragmentTransaction.replace(R.id.translator, new SportsFragment());
                break;
            case R.id.action_sports_news:
                fragmentTransaction.replace(R.id.translator, new SportsNewsFragment());
                break;
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Allowing state loss keeps a tap after the state is saved from throwing; such a swap may
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // A new AdPush is created on every tab selection.
        AdPush adPush = new AdPush(this);
        adPush.showADD();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Monitor launch times and interval from installation
        RateThisApp.onStart(this);
        // If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. "Exit" sends the user to the
     * home screen, finishes this activity and then kills the process, which also ends any pending
     * requests and other activities in it.
     */
    public void DialogShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Exit");
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_logo);
        builder.setCancelable(false);

        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });


        builder.show();
    }


    /**
     * Both "title" and "url" extras must be non-null; if either is missing, nothing is shown.
     */
    public void showNotificationFromIntent() {

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle.get("title") != null && bundle.get("url") != null) {
                messageShow(getIntent().getExtras().getString("title"), getIntent().getExtras().getString("url"));

            }

        }
    }


    /**
     * url is handed unchanged to PlayerActivity as the "stream" extra. "No" just closes the
     * dialog.
     */
    public void messageShow(String message,String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("Notification");
        builder.setIcon(R.mipmap.ic_logo);
        // Not cancelable: the user must pick a button.
        builder.setCancelable(false);

        builder.setPositiveButton("Watch Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                    // Neither "isLive" nor "agent" is passed, so PlayerActivity treats the stream
                    // as non-live and sends no User-Agent header.
                    Intent intent = new Intent(BanglaTvActivity.this,PlayerActivity.class);
                    intent.putExtra("stream",url);
                    startActivity(intent);

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });


        builder.show();
    }


    /**
     * Any earlier timer is cancelled first so that two timers never poll or request together.
     */
    public void setCountDownTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Three minutes in total with 30-second ticks: each tick re-reads the stored settings, and
        // only if none appear does onFinish run at zero and call requests().
        countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(3), TimeUnit.SECONDS.toMillis(30)) {
            @Override
            public void onTick(long l) {

                // If settings have been stored since (the splash's reply came late), their message
                // is shown and the timer is cancelled, so onFinish never sends a request.
                datum = AppApplication.getInstance().getDatum();
                if(datum!=null){

                    marq.setText(datum.getMessage()+" ");

                    countDownTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
                requests();
            }
        };

        countDownTimer.start();
    }

    /**
     * Posts the settings request; the fingerprint goes both in the query string and in the body as
     * "authKey", with "tv" set to "tv". On success the result is stored, shown and checked for a
     * promotion exactly as in onCreate.
     */
    public void requests(){
        // The fingerprint is appended straight after URL_Settings, so that constant must end where
        // a query parameter can begin.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IDContainer.URL_Settings+"authKey="+ FingerPrint.getInstance().getFingerprint(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getBoolean("status")) {

                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Only the first element of "data" is used; an empty array throws
                        // JSONException, which is caught, so nothing is stored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        settings.setId(jsonObject.getString("id"));
                        settings.setLink(jsonObject.getString("link"));
                        settings.setMessage(jsonObject.getString("message"));
                        settings.setPromotionOtherApp(jsonObject.getString("promotion_other_app"));
                        settings.setPromotionMessage(jsonObject.getString("promotionMessage"));

                        // Stored before the promotion check, so the settings survive even if this
                        // activity finishes below.
                        AppApplication.getInstance().setDatum(settings);

                        // Unlike onCreate, no trailing space is added here.
                        marq.setText(jsonObject.getString("message"));

                        if(Integer.valueOf(settings.getPromotionOtherApp())==1){
                            Intent intent = new Intent(BanglaTvActivity.this,PromoteActivity.class);
                            intent.putExtra("message",settings.getPromotionMessage());
                            intent.putExtra("link", settings.getLink());
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // With status false nothing is stored and no new timer starts, so no
                        // further attempt is made until the activity is created again.
                        Toast.makeText(BanglaTvActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Other exceptions, such as NumberFormatException from the promotion flag, are
                    // swallowed; the settings have already been stored by then.
                    e.getMessage();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(BanglaTvActivity.this.getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parent's map is discarded; only the two entries below are sent.
                super.getParams();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("authKey",FingerPrint.getInstance().getFingerprint(BanglaTvActivity.this));
                hashMap.put("tv", "tv");
                Log.d("TAG", "getParams");
                return hashMap;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Log.d("developer","code="+response.statusCode);
                // Any status other than 200 shows the toast on the UI thread, as this runs on a
                // network thread, but the body is still parsed and passed to onResponse.
                if(response.statusCode!=200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BanglaTvActivity.this.getApplicationContext(),"Due to Server Problem,we cant sync!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return super.parseNetworkResponse(response);
            }
        };

        // 30-second timeout and zero retries: one attempt only, and a failure shows the error
        // toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request queue is shared through the application object.
        AppApplication.getInstance().getRequestQueue().add(stringRequest);
    }

}
