/*
 * Shows the order total and order number that arrive as intent extras, with a button that opens
 * MainActivity and closes this screen.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;

import java.math.BigDecimal;

public class PublicTransferActivity extends AppCompatActivity {

    private static final String ALL_PRICE = "ALL_PRICE";
    Context mContext;
    double mPrice;
    TextView tv;
    Button btn;
    private String orderNumber;
    private TextView mTvOrderNumber;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_transfer);
        Intent intent = getIntent();
        mContext = this;
        // Reads the extra key "allprice"; when it is absent the price falls back to 0.0.
        mPrice = intent.getDoubleExtra("allprice", 0.0d);
        // A missing extra leaves this null, and string concatenation then shows the text "null"
        // after the label.
        orderNumber = getIntent().getStringExtra("order_number");
        tv = findViewById(R.id.tv_price);
        btn = findViewById(R.id.btn_ok);
        mTvOrderNumber = findViewById(R.id.tv_public_trans_order_number);
        // The fraction stays: 99.9 is shown as "¥99.9", 99.0 as "¥99".
        tv.setText("¥" + BigDecimal.valueOf(mPrice).stripTrailingZeros().toPlainString());
        mTvOrderNumber.setText("订单编号：" + orderNumber);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start keeps this screen out of the back stack, so pressing
                // back from MainActivity does not return here.
                PublicTransferActivity.this.startActivity(new Intent(mContext, MainActivity.class));
                PublicTransferActivity.this.finish();
            }
        });
    }


}
