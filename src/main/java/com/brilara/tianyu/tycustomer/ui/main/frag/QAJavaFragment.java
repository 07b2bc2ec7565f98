package com.brilara.tianyu.tycustomer.ui.main.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilara.tianyu.tycustomer.R;

/**
 * Static tab that only inflates fragment_qa; it holds no state or listeners.
 */
public class QAJavaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qa, container, false);
        return view;
    }
}
