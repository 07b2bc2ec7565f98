/*
 * Lists specification labels as selectable chips, one product_detail_label_item row per
 * SpecificationsBean. Each bind writes the bean's name, tags the row with its position and styles
 * it according to isSelector. The adapter itself is every row's click listener. It reads that tag
 * back and passes the view and position to the registered OnLabelClickListener. Selection is never
 * changed here, so a listener that wants the style to follow must update the beans and notify the
 * adapter.
 */
package com.brilara.tianyu.tycustomer.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.SpecificationsBean;

import java.util.List;

public class ProductDetailLabelAdapter extends RecyclerView.Adapter<ProductDetailLabelAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "ProductDetailLabelAdapt";
    private List<SpecificationsBean> specificationsBeans;
    private View view;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnLabelClickListener onLabelClickListener = null;

    public interface OnLabelClickListener {
        void OnLabelItemClick(View view , int position);
    }

    public ProductDetailLabelAdapter(List<SpecificationsBean> specificationsBeans) {
        this.specificationsBeans = specificationsBeans;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_label_item, parent, false);
        // A single listener, this adapter, serves every row, so onClick learns which row was
        // tapped only through the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mLabels.setText(specificationsBeans.get(position).getName());
        // Refreshed on every bind, so a recycled row reports its current position when clicked.
        holder.itemView.setTag(position);
        // Both branches set both the background and the text colour, so a recycled row never keeps
        // the other state's style.
        if (specificationsBeans.get(position).isSelector()){
            holder.mLabels.setBackgroundResource(R.drawable.bg_home_fg_tv_check_detail);
            holder.mLabels.setTextColor(holder.itemView.getResources().getColor(R.color.tv_label_yellow));
        }else {
            holder.mLabels.setBackgroundResource(R.drawable.bg_product_detail_tv_spec);
            holder.mLabels.setTextColor(holder.itemView.getResources().getColor(R.color.tv_label_black));
        }
    }

    @Override
    public int getItemCount() {
        return specificationsBeans.size();
    }


    @Override
    public void onClick(View view) {
        if (onLabelClickListener != null) {
            // The cast relies on the tag being the Integer position stored during binding.
            onLabelClickListener.OnLabelItemClick(view, (Integer) view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mLabels;

        public ViewHolder(View view) {
            super(view);
            mLabels = view.findViewById(R.id.tv_product_detail_label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }
}
