package com.selvirel.video.qkdbase.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The plain page of a fragment route that has no screen of its own: it shows its title.
 * Subclasses give the title from their public no-arg constructor.
 */
public class TitleFragment extends Fragment {

    private final String title;

    public TitleFragment(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        view.setText(title);
        return view;
    }
}
