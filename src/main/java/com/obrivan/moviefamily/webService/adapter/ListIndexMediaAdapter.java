/*
 * Shows one category's media as a horizontal strip of cards inside a row of
 * ListAllIndexMediaAdapter. Each card gets its title and a cover image fetched with Glide from the
 * media upload base address plus the item's image name. Clicking opens PlayMediaActivity with the
 * MediaId and categoryMediaId extras, the same keys that ListAllGetMediaAdapter sends. Focus
 * enlarges the card and highlights its background for remote or keypad navigation.
 */
package com.obrivan.moviefamily.webService.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivan.moviefamily.PlayMediaActivity;
import com.obrivan.moviefamily.R;
import com.obrivan.moviefamily.webService.ApiServer;
import com.obrivan.moviefamily.webService.model.IndexMedia;
import com.bumptech.glide.Glide;

import java.util.List;

public class ListIndexMediaAdapter  extends RecyclerView.Adapter<ListIndexMediaAdapter.MyViewHolder> {

    private Context context;
    private List<IndexMedia> mediaList;

    public ListIndexMediaAdapter(Context context, List<IndexMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }


    @Override
    public ListIndexMediaAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_media_recyclerview, parent, false);
        return new ListIndexMediaAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListIndexMediaAdapter.MyViewHolder holder, int position) {
        // The item is read once at bind time and captured by the click listener, so a click sends
        // this item's id and category.
        IndexMedia indexMedia = mediaList.get(position);

        holder.titleMedias.setText(indexMedia.getTitle());
        Glide.with(context).load(ApiServer.BASE_URL_IMAGE_MEDIA+indexMedia.getImage()).into(holder.imageMedias);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlayMediaActivity.class);
                intent.putExtra("MediaId", indexMedia.getId());
                intent.putExtra("categoryMediaId", indexMedia.getCategory());
                context.startActivity(intent);
            }
        });
        // At scale 1.05 a card is drawn 5% larger around its center. The unfocused branch has to
        // restore scale 1 and the plain background, because a recycled view keeps whatever scale
        // and background it last had.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus){
                view.setBackgroundResource(R.drawable.background_media2);
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
            }else {
                view.setBackgroundResource(R.drawable.background_media);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }

        });

    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleMedias;
        ImageView imageMedias;
        LinearLayout medias;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageMedias = itemView.findViewById(R.id.imageMedias);
            titleMedias = itemView.findViewById(R.id.titleMedias);
            medias = itemView.findViewById(R.id.medias);
        }
    }


}
