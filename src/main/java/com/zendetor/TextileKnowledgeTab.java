/*
 * Builds tabs from one string array and, when a tab is selected, shows the entry at the same index
 * in a second array. The two arrays must therefore be in matching order, with at least as many
 * texts as topics. Back and the up arrow both open IntroActivity and finish this screen.
 */
package com.zendetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * One tab per textile topic; choosing a tab shows that topic's text.
 */
public class TextileKnowledgeTab extends AppCompatActivity {

    TabLayout tabs;
    TextView topic_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textile_knowledge_tab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Textile Knowledge");
        tabs = findViewById(R.id.tabs);
        topic_text = findViewById(R.id.topic_text);
        // Read once and captured by the listener, which indexes it by tab position.
        final String[] texts = getResources().getStringArray(R.array.textile_topic_texts);

        // added before the tabs, so it also shows the first tab, which is selected as it is added
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the third tab, at position 2, shows texts[2].
                topic_text.setText(texts[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tabs are added in the array's order, so tab positions line up with the texts array.
        for (String topic : getResources().getStringArray(R.array.textile_topics)) {
            tabs.addTab(tabs.newTab().setText(topic));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unlike Back in Home and Login, no task-clearing flags are set here.
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }
}
