/*
 * Abstract base for fragments. It logs each lifecycle step under the concrete class name and
 * passes three steps on to subclasses: view creation to createView, the post-activity setup to
 * activityCreated, and visibility-hint changes to isVisibleToUser. The subclass supplies those
 * three methods, and this class calls each one at its matching lifecycle point.
 */
package com.brilara.tianyu.tycustomer.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilara.tianyu.tycustomer.R;

/**
 * basefragment
 */

public abstract class BaseFragment extends Fragment {
    /**
     * getClass gives the runtime class, so each subclass logs under its own simple name.
     */
    public String TAG = "" + this.getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // Whatever createView returns becomes the fragment's root view, and may be null for a
        // fragment without UI.
        return createView(inflater, container, savedInstanceState);
    }

    public abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState);

    public void setSwipeRefreshColor(SwipeRefreshLayout swipeRefresh) {
        // Needs the fragment attached, since the color is resolved through getContext.
        swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getContext(), R.color.tycustomer_color));
        swipeRefresh.setColorSchemeColors(Color.WHITE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        // Called after the superclass step, so subclasses see the activity fully created.
        activityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint() called with: hidden = [" + isVisibleToUser + "]");
        // Called before super stores the new hint, so getUserVisibleHint inside the callback still
        // returns the previous value.
        isVisibleToUser(isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    public abstract void activityCreated(@Nullable Bundle savedInstanceState);
    public abstract void isVisibleToUser(boolean isVisibleToUser);

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView: ");
        super.onDestroyView();
    }
}
