/*
 * Reads the three fields, trimmed, only when submit is tapped and passes them to
 * GrievancePresenter; the presenter answers through IGrievanceView, and each outcome becomes a
 * toast.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.presenter.IGrievancePresenter;
import com.selvirel.video.qkduser.presenter.impl.GrievancePresenter;
import com.selvirel.video.qkduser.view.IGrievanceView;

/**
 * Route target {@code qkan://app/grievance}: title, content and phone fields and a submit button.
 * GrievancePresenter sends the grievance; its result (of the latest submission) shows as a toast.
 */
public class GrievanceActivity extends BaseActivity implements IGrievanceView {
    private IGrievancePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance);
        // Built before the listener is set, so a tap always finds a presenter.
        presenter = new GrievancePresenter(this);
        EditText title = findViewById(R.id.grievance_title);
        EditText content = findViewById(R.id.grievance_content);
        EditText phone = findViewById(R.id.grievance_phone);
        // Values are read at tap time, so edits made after a failed submit go into the next one.
        findViewById(R.id.grievance_submit).setOnClickListener(v -> presenter.submitGrievance(
                title.getText().toString().trim(), content.getText().toString().trim(),
                phone.getText().toString().trim()));
    }

    @Override
    public void onGrievanceSuccess() {
        ToastUtil.showToast(this, getString(R.string.grievance_success));
    }

    @Override
    public void onGrievanceFailed(String message) {
        // Shows the message as given, whether it is the server's reason or the fixed text.
        ToastUtil.showToast(this, message);
    }
}
