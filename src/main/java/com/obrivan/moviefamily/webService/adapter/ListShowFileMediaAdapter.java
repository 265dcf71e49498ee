/*
 * Lists the playable links of a media item as text rows, one per GetMedia entry, each showing the
 * link's title. Clicking a row starts PlayerActivity with that link passed as the video_url extra.
 * Focus only swaps the row background, without the scaling used by the card adapters.
 */
package com.obrivan.moviefamily.webService.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivan.moviefamily.PlayerActivity;
import com.obrivan.moviefamily.R;
import com.obrivan.moviefamily.webService.model.GetMedia;

import java.util.List;

public class ListShowFileMediaAdapter extends RecyclerView.Adapter<ListShowFileMediaAdapter.MyViewHolder> {

    private Context context;
    private List<GetMedia> data_link;

    public ListShowFileMediaAdapter(Context context, List<GetMedia> data_link) {
        this.context = context;
        this.data_link = data_link;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_show_file_media_recyclerview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.titleLink.setText(data_link.get(position).getTitleLink());
        // The link is read at bind time and captured by the listener, so each row plays the
        // address it was bound with.
        String link = data_link.get(position).getLink();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("video_url", link);
                // With FLAG_ACTIVITY_NEW_TASK, startActivity can launch the player even when the
                // supplied context is not an Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus){
                // A focused row uses the third media background, and an unfocused row goes back to
                // the default one.
                view.setBackgroundResource(R.drawable.background_media3);
            }else {
                view.setBackgroundResource(R.drawable.background_media);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_link.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleLink;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleLink = itemView.findViewById(R.id.titleLink);
        }
    }
}
