/*
 * Renders the index listing as vertical rows, one per category, each showing the category name and
 * its own horizontal list of media. Each bound row gets a fresh ListIndexMediaAdapter over that
 * category's media, so click and focus handling for single items lives in that inner adapter.
 */
package com.obrivan.moviefamily.webService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrivan.moviefamily.R;
import com.obrivan.moviefamily.webService.model.IndexAllMedia;

import java.util.List;

public class ListAllIndexMediaAdapter extends RecyclerView.Adapter<ListAllIndexMediaAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds one entry per category row, and its size is the row count.
     */
    private List<IndexAllMedia> allMediaList;

    public ListAllIndexMediaAdapter(Context context, List<IndexAllMedia> allMediaList) {
        this.context = context;
        this.allMediaList = allMediaList;
    }



    @Override
    public ListAllIndexMediaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_category_media_recyclerview, parent, false);
        return new ListAllIndexMediaAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListAllIndexMediaAdapter.MyViewHolder holder, int position) {

        IndexAllMedia indexAllMedia = allMediaList.get(position);
        holder.categoryName.setText(indexAllMedia.getCategoryName());

        // A new inner adapter and layout manager are created on every bind, so a recycled row view
        // always shows the media of the category now at this position.
        ListIndexMediaAdapter listIndexMediaAdapter = new ListIndexMediaAdapter(context,indexAllMedia.getMedia());
        holder.recyclerViewMedia.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerViewMedia.setAdapter(listIndexMediaAdapter);

    }

    @Override
    public int getItemCount() {
        return allMediaList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        RecyclerView recyclerViewMedia;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.nameCategorys);
            recyclerViewMedia = itemView.findViewById(R.id.listMedia);
        }
    }


}
