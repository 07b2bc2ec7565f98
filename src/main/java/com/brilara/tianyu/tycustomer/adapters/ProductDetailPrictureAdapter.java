/*
 * Shows a list of image URI strings in a RecyclerView, loading each one into a Fresco
 * SimpleDraweeView inside a product_detail_picture_item row. The list passed in is kept as is, so
 * getItemCount and each bind read the caller's current contents.
 */
package com.brilara.tianyu.tycustomer.adapters;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;

import java.util.List;

public class ProductDetailPrictureAdapter extends RecyclerView.Adapter<ProductDetailPrictureAdapter.ViewHolder> {

    private static final String TAG = "ProductDetailPrictureAd";
    private List<String> prictureList;

    public ProductDetailPrictureAdapter(List<String> prictureList) {
        this.prictureList = prictureList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_picture_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Null or empty entries skip loading and clear the recycled view's earlier image.
        if (prictureList.get(position) != null && prictureList.get(position).length() != 0) {
            // Uri.parse does not validate its input, so a malformed string raises no exception
            // here and is handed to the drawee as is.
            Uri uri = Uri.parse(prictureList.get(position));
            holder.simpleDraweeView.setImageURI(uri);

        } else {
            holder.simpleDraweeView.setImageURI((Uri) null);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often.
        Log.d(TAG, "getItemCount: " + prictureList.size());
        return prictureList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.iv_product_detail_item_img);

        }
    }
}
