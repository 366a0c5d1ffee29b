/*
 * Robolectric tests of two IntroActivity buttons: the textile knowledge button opens a tabbed
 * screen whose text follows the selected tab, and the website button opens Web with the portal
 * address loaded. These tests start no stub server.
 */
package com.zendetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeWebTest {

    @Test
    public void textileKnowledgeShowsTheChosenTopic() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.textile_Knoweledge).performClick();
        assertEquals(TextileKnowledgeTab.class.getName(), Stub.started(intro));

        TextileKnowledgeTab knowledge = Robolectric.buildActivity(TextileKnowledgeTab.class).setup().get();
        assertEquals("Textile Knowledge", knowledge.getTitle().toString());
        TabLayout tabs = knowledge.findViewById(R.id.tabs);
        TextView text = knowledge.findViewById(R.id.topic_text);
        String[] texts = knowledge.getResources().getStringArray(R.array.textile_topic_texts);
        // There is one tab per entry of the topic text array, and the first entry's text shows
        // before any tab is selected.
        assertEquals(texts.length, tabs.getTabCount());
        assertEquals(texts[0], text.getText().toString());
        tabs.getTabAt(2).select();
        assertEquals("Wool", tabs.getTabAt(2).getText().toString());
        assertEquals(texts[2], text.getText().toString());

        // Clicking android.R.id.home stands for the action bar's up arrow; true means the screen
        // handled the item.
        assertTrue(shadowOf(knowledge).clickMenuItem(android.R.id.home));
        assertEquals(IntroActivity.class.getName(), Stub.started(knowledge));
    }

    @Test
    public void websiteLoadsThePortal() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.logon_website).performClick();
        assertEquals(Web.class.getName(), Stub.started(intro));

        Web web = Robolectric.buildActivity(Web.class).setup().get();
        // The web field is package-private, so the test reaches the WebView and reads its last
        // loaded address through the shadow.
        assertEquals("http://www.buyerseller-portal.example/", shadowOf(web.web).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals(IntroActivity.class.getName(), Stub.started(web));
    }
}
