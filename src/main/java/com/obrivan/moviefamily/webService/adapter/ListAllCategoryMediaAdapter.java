/*
 * Binds each CategoryMedia to a menu row that shows its name and its image, which Glide loads from
 * ApiServer.BASE_URL_IMAGE_CATEGORMEDIA plus the image name. A tap starts CategoryMediaActivity
 * with the category's id and name as extras. When a row gains or loses focus, its background
 * switches between two drawables. setFocusPosition marks one row and rebinds every row, and the
 * marked row asks for focus as it is bound.
 */
package com.obrivan.moviefamily.webService.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivan.moviefamily.CategoryMediaActivity;
import com.obrivan.moviefamily.R;
import com.obrivan.moviefamily.webService.ApiServer;
import com.obrivan.moviefamily.webService.model.CategoryMedia;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The category menu of every screen; tapping a row opens that category's screen.
 */
public class ListAllCategoryMediaAdapter extends RecyclerView.Adapter<ListAllCategoryMediaAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept as given, not copied; getItemCount and binding read it directly.
     */
    private List<CategoryMedia> data;
    /**
     * The row that takes the focus when bound (the screen's current category); -1 for none.
     */
    private int focusPosition = -1;

    public ListAllCategoryMediaAdapter(Context context, List<CategoryMedia> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Rebinds all rows so the marked one can take focus. For example, setFocusPosition(1) focuses
     * the second row. Passing -1 or a position past the end focuses none.
     */
    public void setFocusPosition(int position) {
        focusPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ListAllCategoryMediaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_category_media_menu_recyclerview, parent, false);
        return new ListAllCategoryMediaAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListAllCategoryMediaAdapter.MyViewHolder holder, int position) {
        CategoryMedia categoryMedia = data.get(position);
        holder.name.setText(categoryMedia.getName());
        Glide.with(context).load(ApiServer.BASE_URL_IMAGE_CATEGORMEDIA + categoryMedia.getImage()).into(holder.image);

        // Holders are reused, so each bind replaces the listener left by the holder's previous
        // position. A tap therefore opens the category the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryMediaActivity.class);
                intent.putExtra("categoryMediaId", categoryMedia.getId());
                intent.putExtra("categoryMediaName", categoryMedia.getName());
                context.startActivity(intent);
            }
        });
        // Focus follows D-pad moves; background_media2 marks the focused row and background_media
        // marks the others.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.background_media2);
            } else {
                view.setBackgroundResource(R.drawable.background_media);
            }
        });
        // Posted, so that the row is attached to the list when it asks for the focus.
        if (position == focusPosition) {
            holder.itemView.post(holder.itemView::requestFocus);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds both views once per holder, so binding does not search the row each time.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
        }
    }
}
