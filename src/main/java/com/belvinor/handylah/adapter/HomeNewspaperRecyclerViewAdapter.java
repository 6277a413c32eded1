/*
 * Shows newspaper thumbnails as images loaded by Glide. Tapping one opens NewspaperActivity with
 * the tapped position and the full list, so that screen gets both the chosen index and every
 * newspaper. The position is stored on the holder at each bind and read when the click fires.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.NewspaperActivity;
import com.belvinor.handylah.model.Newspaper;

import java.util.ArrayList;

public class HomeNewspaperRecyclerViewAdapter extends RecyclerView.Adapter<HomeNewspaperRecyclerViewAdapter.SingleItemRowHolder> {

    private ArrayList<Newspaper> itemsList;
    private Context mContext;

    public HomeNewspaperRecyclerViewAdapter(Context context, ArrayList<Newspaper> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_newspaper, null);
        final SingleItemRowHolder mh = new SingleItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        Newspaper newspaper = itemsList.get(i);
        // Stored on each bind because the holder is reused; it is the position at bind time and
        // does not change if items move without a rebind.
        holder.currentPosition = i;

        Glide.with(mContext)
                .load(newspaper.getPhoto())
                .into(holder.imageResource);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero thumbnails instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView imageResource;
        protected Integer currentPosition;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imageResource = (ImageView) view.findViewById(R.id.img_item_home_newspaper);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewspaperActivity.class);
                    intent.putExtra("position", currentPosition);
                    // The whole list goes to the next screen through the Serializable overload of
                    // putExtra, so its elements must be serializable when the intent is delivered.
                    intent.putExtra("newspapers", itemsList);
                    mContext.startActivity(intent);
                }
            });

        }

    }

}
