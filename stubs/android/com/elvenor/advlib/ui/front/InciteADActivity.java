package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Stand-in for the advlib ad SDK's task page. It reads the ad model (URL-encoded Base64 JSON, the
 * path segment after {@code application%2fjavaxapi/}) and reports by local broadcast: a preload
 * model at once with status "-1", preload "1" and the slot's bid as dsp_cpm; otherwise it shows the
 * task, and its button reports status "0" (done) while leaving first reports "-1" (not done).
 * An unreadable model is reported as not done.
 */
public class InciteADActivity extends Activity {
    public static final String ACTION_SPECIAL_TASK = "com.elvenor.advlib.special_task";
    private static final String MODEL_PREFIX = "application%2fjavaxapi/";

    private JSONObject model;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = readModel(getIntent().getDataString());
        if (model == null) {
            finish();
            return;
        }
        if (model.optInt("isPreload") == 1) {
            Intent result = result("-1").putExtra("preload", "1")
                    .putExtra("dsp_cpm", ADBrowser.getBid(model.optString("adslotid", null)));
            report(result);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("广告任务 " + model.optString("taskAtn", ""));
        title.setGravity(Gravity.CENTER);
        Button done = new Button(this);
        done.setText("完成任务");
        done.setOnClickListener(v -> {
            report(result("0"));
            finish();
        });
        root.addView(title);
        root.addView(done);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /** Leaving before the task is done reports it as not done. */
    @Override
    public void finish() {
        report(result("-1"));
        super.finish();
    }

    private Intent result(String status) {
        Intent intent = new Intent(ACTION_SPECIAL_TASK).putExtra("status", status);
        if (model != null) {
            intent.putExtra("adslotid", model.optString("adslotid", null))
                    .putExtra("taskAtn", model.optString("taskAtn", null))
                    .putExtra("extra", model.optString("extra", null));
        }
        return intent;
    }

    private void report(Intent intent) {
        if (!reported) {
            reported = true;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    private static JSONObject readModel(String url) {
        try {
            String segment = url.substring(url.indexOf(MODEL_PREFIX) + MODEL_PREFIX.length());
            segment = segment.substring(0, segment.indexOf('/'));
            byte[] json = Base64.decode(URLDecoder.decode(segment, "UTF-8"), Base64.DEFAULT);
            return new JSONObject(new String(json, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
