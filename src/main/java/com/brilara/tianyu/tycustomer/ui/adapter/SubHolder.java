/*
 * Fills one order row with four header texts and rebuilds a small table inside lin_box on each
 * bind. The table is a fixed heading row, then one row per service info with product name, total
 * count, available count and an action label. Rows whose available count is above zero get a blue,
 * clickable action whose tag carries the service info. A click shows a toast and opens SubActivity
 * with that info as the info extra.
 */
package com.brilara.tianyu.tycustomer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.activities.SubActivity;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetInfo;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetRows;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetServiceInfos;

public class SubHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView tv_num;
    TextView tv_time;
    TextView tv_name;
    TextView tv_type;
    LinearLayout lin_box;

    public SubHolder(View itemView) {
        super(itemView);
//initviews

        tv_num = itemView.findViewById(R.id.sub_num);
        tv_time = itemView.findViewById(R.id.sub_time);
        tv_name = itemView.findViewById(R.id.sub_name);
        tv_type = itemView.findViewById(R.id.sub_type);
        lin_box = itemView.findViewById(R.id.lin_box);
    }


    public void showData(SubNetRows subNetRows, int pos, Context mContext){
        // A recycled holder still holds the table of its previous order, so the old rows are
        // removed first; without this the tables would pile up on each bind.
        if(lin_box.getChildCount()>0){
            lin_box.removeAllViews();
        }


        SubNetInfo info=subNetRows.getInfo();

        tv_num.setText("服务订单编号:"+info.getNo());
        tv_time.setText("订单生成时间:"+info.getCreateDate());
        tv_name.setText("名称:"+info.getCommodityName());
        tv_type.setText("规格:"+info.getSpecificationName());


//add view
        int serviceCount=subNetRows.getServiceInfos().size();

        // The heading row uses the same four cell IDs as the data rows and is filled with fixed
        // column titles.
        View view =View.inflate(mContext,R.layout.item_sub_linbox_top,null);
        TextView sub_box_item1=view.findViewById(R.id.sub_box_item1);
        TextView sub_box_item2=view.findViewById(R.id.sub_box_item2);
        TextView sub_box_item3=view.findViewById(R.id.sub_box_item3);
        TextView sub_box_item4=view.findViewById(R.id.sub_box_item4);
        sub_box_item1.setText("服务项");
        sub_box_item2.setText("总次数");
        sub_box_item3.setText("可用次数");
        sub_box_item4.setText("操作");
        lin_box.addView(view);


        // Each pass inflates a fresh row, so no click listener or tag from an earlier bind carries
        // over.
        for(int i=0;i<serviceCount;i++){
            SubNetServiceInfos subNetServiceInfos=(SubNetServiceInfos) subNetRows.getServiceInfos().get(i);
            View vi =View.inflate(mContext,R.layout.item_sub_linbox,null);

            TextView sub_box_item1x=vi.findViewById(R.id.sub_box_item1);
            TextView sub_box_item2x=vi.findViewById(R.id.sub_box_item2);
            TextView sub_box_item3x=vi.findViewById(R.id.sub_box_item3);
            TextView sub_box_item4x=vi.findViewById(R.id.sub_box_item4);
            sub_box_item1x.setText(subNetServiceInfos.getProductName()+"");
            sub_box_item2x.setText(subNetServiceInfos.getTotal()+"");
            sub_box_item3x.setText(subNetServiceInfos.getCount()+"");
            // Example: total 5 and count 2 show 5 and 2 with a blue, clickable 预约; count 0 keeps
            // the same label in black with no listener attached.
            if(subNetServiceInfos.getCount()>0){
                sub_box_item4x.setText("预约");
                sub_box_item4x.setTextColor(mContext.getResources().getColor(R.color.blue_sub));
                sub_box_item4x.setClickable(true);
                sub_box_item4x.setTag(subNetServiceInfos);
                sub_box_item4x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The service info is read back from the clicked view's tag, so each click
                        // uses the object stored on that cell.
                        SubNetServiceInfos serviceInfo= ( SubNetServiceInfos)v.getTag();

                        ToastUtils.showToast(serviceInfo.getProductName()+"");

                        Intent intent=new Intent(mContext, SubActivity.class);
                        intent.putExtra("info",serviceInfo);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                sub_box_item4x.setText("预约");
                sub_box_item4x.setTextColor(mContext.getResources().getColor(R.color.black_sub));

            }
            lin_box.addView(vi);
        }

    }


    @Override
    public void onClick(View v) {
        Log.d("mn"," v   "+v);
        switch (v.getId()){
                    default:break;
        }

    }
}
