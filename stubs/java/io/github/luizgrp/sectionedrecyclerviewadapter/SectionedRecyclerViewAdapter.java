// Stand-in for SectionedRecyclerViewAdapter (the real library is not served here): lists each section's header then its items, in the order the sections were added.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each added section gets a fresh id, so view types are never shared between sections (even
     * after removeAllSections): view type = id * 2 for the header, id * 2 + 1 for an item.
     */
    private final List<StatelessSection> sections = new ArrayList<>();
    private final List<Integer> sectionIds = new ArrayList<>();
    private int nextSectionId;

    /**
     * Returns nothing here, whereas the library's addSection returns the tag it files the section
     * under; sections also cannot be hidden, so every added one is always listed.
     */
    public void addSection(StatelessSection section) {
        sections.add(section);
        sectionIds.add(nextSectionId++);
    }

    public void removeAllSections() {
        sections.clear();
        sectionIds.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            StatelessSection section = sections.get(i);
            int size = section.getSectionItemsTotal();
            if (position < start + size) {
                boolean header = section.hasHeader() && position == start;
                return sectionIds.get(i) * 2 + (header ? 0 : 1);
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = sectionIds.indexOf(viewType / 2);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown view type " + viewType);
        }
        StatelessSection section = sections.get(index);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % 2 == 0) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int size = section.getSectionItemsTotal();
            if (position < start + size) {
                int inSection = position - start;
                if (section.hasHeader()) {
                    if (inSection == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    inSection--;
                }
                section.onBindItemViewHolder(holder, inSection);
                return;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
