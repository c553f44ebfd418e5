/*
 * Shows a promotion message from the launch extras and, on button tap, opens the store page for
 * the "link" extra, which is used as an app id. If no app handles the market scheme, the same page
 * is opened as a web URL instead.
 */
package com.norvador.boxs.world.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvador.boxs.world.R;

public class PromoteActivity extends AppCompatActivity {

    /**
     * Both stay null when no extras arrive, and the button then does nothing.
     */
    private String link, message;
    TextView promotionMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        Button button = findViewById(R.id.down);
        promotionMessage = findViewById(R.id.promotionMessage);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            link = bundle.getString("link");
            message = bundle.getString("message");
            promotionMessage.setText(message);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (link != null) {
                    Uri uri = Uri.parse("market://details?id=" + link);
                    Intent linkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The store page opens as a separate task and does not stay in history, so
                    // back leaves it.
                    linkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(linkToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Fallback when no app handles the market scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                    }
                }
            }
        });
    }
}
