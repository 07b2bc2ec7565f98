/*
 * Lists subscription orders from the adapter's own row list; each bind hands drawing to
 * SubHolder.showData along with the Context given at construction.
 */
package com.brilara.tianyu.tycustomer.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetRows;

import java.util.ArrayList;

public class SubAdapter  extends RecyclerView.Adapter<SubHolder>{

    ArrayList<SubNetRows> mRowslists= new ArrayList<>();
    Context mContext ;
    public SubAdapter(Context mContext) {
        this.mContext=mContext;
    }

    /**
     * Copies the given rows into the adapter's own list instead of keeping the caller's list, then
     * redraws every row; an empty list clears the view.
     */
    public void resetData( ArrayList<SubNetRows> lists ){
        mRowslists.clear();
        mRowslists.addAll(lists);
        this.notifyDataSetChanged();
    }
//inflate
    @Override
    public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_vh_layout,parent,false);
        SubHolder holder=new SubHolder(view);
        return holder;
    }

//bind data
    @Override
    public void onBindViewHolder(@NonNull SubHolder holder, int position) {
        holder.showData(mRowslists.get(position),position,mContext);
        // Tags the item view with its row object after showData has filled it.
        holder.itemView.setTag(mRowslists.get(position));
    }

//list size
    @Override
    public int getItemCount() {
        return mRowslists.size();
    }
}
