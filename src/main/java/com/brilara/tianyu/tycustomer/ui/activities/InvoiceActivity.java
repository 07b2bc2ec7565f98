/*
 * Collects invoice details from a form and hands them on as an Invoice event. The two radio groups
 * feed onCheckedChanged, which keeps the chosen title kind and invoice type in mTitle and mType
 * and shows or hides the tax-number row. The save button in onClick checks the text fields, builds
 * an Invoice from them and the two choices, posts it on the default EventBus, and closes the
 * screen. The back button only closes the screen.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.Invoice;

import org.greenrobot.eventbus.EventBus;

/*
发票开具
 */
public class InvoiceActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    RadioGroup rg_title, rg_type;
    /**
     * Title kind read by onClick's suffix checks; this starting value stands until the user taps a
     * title button, so it must agree with whichever button the layout checks first.
     */
    String mTitle = "单位";
    /**
     * Invoice type copied into the Invoice; like mTitle, it only changes when a type button is
     * tapped.
     */
    String mType = "增值税普通发票";
    RadioButton btn_dw, btn_gr, btn_pp, btn_zp;
    /**
     * Row holding the tax-number field; its visibility follows the title choice.
     */
    RelativeLayout rela;
    EditText ed_name, ed_content, ed_num;
    Button btn_keep;

    private ImageButton imageButtonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        initView();
    }

    private void initView() {
        rg_title = findViewById(R.id.title_group);
        rg_type = findViewById(R.id.type_group);
        btn_dw = findViewById(R.id.rb_invoice_unit);
        btn_gr = findViewById(R.id.rb_invoice_personal);
        btn_pp = findViewById(R.id.rb_pupiao);
        btn_zp = findViewById(R.id.rb_zhuanpiao);

        rela = findViewById(R.id.rela_sbh);
        ed_name = findViewById(R.id.et_invoice_head);
        ed_content = findViewById(R.id.et_invoice_content);
        ed_num = findViewById(R.id.et_invoice_tax_number);

        btn_keep = findViewById(R.id.bt_invoice_keep);
        imageButtonBack = findViewById(R.id.ib_invoice_back);

        imageButtonBack.setOnClickListener(this);
        btn_keep.setOnClickListener(this);
        // Both groups share one listener, and onCheckedChanged tells them apart by the checked
        // button id alone, which works because the four ids differ.
        rg_title.setOnCheckedChangeListener(this);
        rg_type.setOnCheckedChangeListener(this);

    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, InvoiceActivity.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            // Choosing personal hides the tax-number row and choosing company shows it again, so
            // the row's visibility always matches mTitle after a tap.
            case R.id.rb_invoice_personal://个人

                rela.setVisibility(View.GONE);
                mTitle = "个人";
                break;
            case R.id.rb_invoice_unit:        //单位
                rela.setVisibility(View.VISIBLE);
                mTitle = "单位";
                break;
            case R.id.rb_pupiao:
                mType = "增值税普通发票";
                break;
            case R.id.rb_zhuanpiao:
                mType = "增值税专用发票";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_invoice_keep:

                String name = ed_name.getText().toString();
                String content = ed_content.getText().toString();
                String num = ed_num.getText().toString();
                // Checks run in the order name, content, tax number; the first empty one shows its
                // toast and returns, leaving the screen open with the input kept.
                if (name == null || name.length() <= 0) {
                    ToastUtils.showToast("发票抬头不能为空");
                    return;
                }
                if (content == null || content.length() <= 0) {
                    ToastUtils.showToast("发票内容不能为空");
                    return;
                }
                Log.d("个人", "onClick: " + mTitle);
                // A tax number is required only when mTitle ends with the company label; for a
                // personal title the field's text, possibly empty, is still copied into the
                // Invoice below.
                if (mTitle.endsWith("单位")) {
                    if (num == null || num.length() <= 0) {
                        ToastUtils.showToast("纳税人识别号不能为空");
                        return;
                    }
                }
                if (mTitle.endsWith("个人")) {
                }
                Invoice invoice = new Invoice();
                invoice.setTitle(mTitle);
                invoice.setName(ed_name.getText().toString() + "");
                invoice.setContent(ed_content.getText().toString() + "");
                invoice.setNumber(ed_num.getText().toString() + "");
                invoice.setType(mType);
                // The Invoice goes to whatever subscriber on the default bus handles that type;
                // finish() runs right after, and no result is set on the launching activity.
                EventBus.getDefault().post(invoice);
                finish();
                break;
            case R.id.ib_invoice_back:
                finish();
                break;
        }

    }

}
