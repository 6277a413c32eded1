/*
 * A single stored preference decides the first screen. If LocaleManager.hasLanguagePref is true,
 * onCreate goes straight on; otherwise the list is built from langList, and the click handler maps
 * a row position back into that same list. openTabbar finishes this activity on both paths, so
 * pressing back from the tabs does not return here.
 */
package com.belvinor.handylah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.OnboardLangRowAdapter;
import com.belvinor.handylah.helper.LocaleManager;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher. While no language has been chosen it lists the languages; a tap stores the choice
 * and opens the tabs. Once one is chosen it goes straight to the tabs.
 */
public class OnboardLangActivity extends BaseActivity {

    /**
     * This is the row order. A tapped row's position indexes this list, so the adapter must show
     * the codes in this same order; these are the codes LocaleManager.getFirebaseLanguage maps.
     */
    private final List<String> langList = Arrays.asList("en", "zh-rHK", "zh-rCN");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so a returning user never sees the list.
        if (LocaleManager.hasLanguagePref(this)) {
            openTabbar();
            return;
        }
        setContentView(R.layout.activity_onboard_lang);

        RecyclerView rvLang = findViewById(R.id.rv_onboard_lang);
        rvLang.setLayoutManager(new LinearLayoutManager(this));
        OnboardLangRowAdapter adapter = new OnboardLangRowAdapter(this, langList);
        adapter.setOnItemClickListener(new OnboardLangRowAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // NO_POSITION is -1, and langList.get(-1) would throw, so a tap on a row without a
                // valid position is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    LocaleManager.setLanguagePref(OnboardLangActivity.this, langList.get(position));
                    openTabbar();
                }
            }
        });
        rvLang.setAdapter(adapter);
    }

    private void openTabbar() {
        startActivity(new Intent(this, TabbarActivity.class));
        finish();
    }
}
