/*
 * Opens an appraisal screen with a text field, a character-count label and a submit button, all
 * bound through ButterKnife. actionStart puts a doctor id in the intent, and onCreate reads it
 * back and passes it to initData.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilara.tianyu.tycustomer.R;

/**
 * 评价页面
 */

public class AppraisseActivity extends AppCompatActivity {

    @BindView(R.id.ib_appraise_back)
    ImageButton ibAppraiseBack;
    @BindView(R.id.toolbar_appraise)
    Toolbar toolbarAppraise;
    @BindView(R.id.et_appraise)
    EditText etAppraise;
    @BindView(R.id.tv_appraise_text_count)
    TextView tvAppraiseTextCount;
    @BindView(R.id.bt_appraise)
    Button btAppraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisse);
        // Must come after setContentView: the generated binding looks up required views in the
        // window and throws if any are missing.
        ButterKnife.bind(this);
        // The key must match the one actionStart writes. The value is null if the activity is
        // started without it.
        String doctorId = getIntent().getStringExtra("DOCTOR_ID");
        initData(doctorId);
    }

    private void initData(String doctorId) {
    }

    /**
     * The generated binding class sets click listeners on both ids and forwards them here, and the
     * id selects the branch.
     */
    @OnClick({R.id.ib_appraise_back, R.id.bt_appraise})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_appraise_back:
                finish();
                break;
            case R.id.bt_appraise:

                break;
        }
    }

    public static void actionStart(Context context, String doctorId) {
        Intent intent = new Intent(context, AppraisseActivity.class);
        intent.putExtra("DOCTOR_ID", doctorId);
        context.startActivity(intent);
    }
}
