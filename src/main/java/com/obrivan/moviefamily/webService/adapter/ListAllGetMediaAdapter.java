/*
 * Shows a list of media items as cards with a title and a Glide-loaded cover image, built to grow
 * page by page. Tapping a card opens PlayMediaActivity with the media id and its category id as
 * extras. Focus changes swap the card background and enlarge it, so the list can be driven by a
 * remote or keypad. Callers append further pages through addPosts, which extends the same backing
 * list that was passed to the constructor.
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

import com.obrivan.moviefamily.PlayMediaActivity;
import com.obrivan.moviefamily.R;
import com.obrivan.moviefamily.webService.ApiServer;
import com.obrivan.moviefamily.webService.model.GetAllMedia;
import com.bumptech.glide.Glide;

import java.util.List;

public class ListAllGetMediaAdapter extends RecyclerView.Adapter<ListAllGetMediaAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list reference is stored as given, so items added by addPosts also land in the
     * caller's list.
     */
    private List<GetAllMedia> data;
    public ListAllGetMediaAdapter(Context context, List<GetAllMedia> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListAllGetMediaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_media_recyclerview, parent, false);
        return new ListAllGetMediaAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ListAllGetMediaAdapter.MyViewHolder holder, int position) {
        holder.titleMedias.setText(data.get(position).getTitle());
        // The image field holds only a file name; for example, cover.jpg becomes the media upload
        // base address followed by cover.jpg.
        Glide.with(holder.imageMedias.getContext()).load(ApiServer.BASE_URL_IMAGE_MEDIA+data.get(position).getImage()).into(holder.imageMedias);


        // The click handler uses the position captured at bind time to pick the item whose id and
        // category are sent.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlayMediaActivity.class);
                intent.putExtra("MediaId", data.get(position).getId());
                intent.putExtra("categoryMediaId", data.get(position).getCategory());
                context.startActivity(intent);
            }
        });
        // A focused card gets the highlighted background and is scaled to 105%; losing focus
        // restores the plain background and a scale of 1, so only the focused card stands out.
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
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleMedias;
        ImageView imageMedias;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageMedias = itemView.findViewById(R.id.imageMedias);
            titleMedias = itemView.findViewById(R.id.titleMedias);
        }
    }

    /**
     * Appends the next page and then refreshes every row with notifyDataSetChanged, because no
     * ranged insert notification is sent.
     */
    public void addPosts(List<GetAllMedia> posts) {
        data.addAll(posts);
        notifyDataSetChanged();
    }

}
