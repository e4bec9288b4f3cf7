package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.jt.lkjsb.video.R;

/**
 * The launcher: the app's home screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView home = new TextView(this);
        home.setGravity(Gravity.CENTER);
        home.setText(R.string.app_name);
        setContentView(home);
    }
}
