/*
 * Lists language codes for onboarding and shows each one as a label taken from a string resource
 * named after the code. Row taps go to one listener kept in a static field. That listener is
 * shared by every instance of this adapter, the last setOnItemClickListener call wins, and it must
 * be set before any row is tapped.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.handylah.R;

import java.util.List;

public class OnboardLangRowAdapter extends RecyclerView.Adapter<OnboardLangRowAdapter.LangViewHolder> {
    private Context context;
    private List<String> langList;
    /**
     * Static, so a listener set on one adapter also serves the rows of every other instance of
     * this class.
     */
    private static ClickListener clickListener;


    public OnboardLangRowAdapter(Context context, List<String> langList) {
        this.context = context;
        this.langList = langList;
    }

    public class LangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView lang;

        public LangViewHolder(View view) {
            super(view);
            lang = view.findViewById(R.id.tvLang);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
            // pending, and that value is passed to the listener unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public LangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_row_onboardlang, parent, false);
        return new LangViewHolder(itemView);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        OnboardLangRowAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    @Override
    public void onBindViewHolder(LangViewHolder holder, int position) {
        String cur = langList.get(position);
        Configuration configuration = new Configuration(this.context.getResources().getConfiguration());
        String packageName = this.context.getPackageName();
        // Resource names cannot contain hyphens, so the code's hyphens become underscores; for
        // example, "pt-BR" looks up the string "pt_BR". getIdentifier returns 0 when no such
        // string exists, and getString(0) then throws Resources.NotFoundException.
        int resid = this.context.getResources().getIdentifier(cur.replace("-", "_"), "string", packageName);
        Context localeContext = this.context.createConfigurationContext(configuration);
        String locale = localeContext.getResources().getString(resid);
        holder.lang.setText(locale);
    }

    @Override
    public int getItemCount() {
        // langList must not be null, since its size is read directly.
        return langList.size();
    }
}
