/*
 * Clicks each of the six topic cards in turn and checks that every click starts PlayerVideoBasic.
 * The Intent carries extra src set to the card's 1-based position and topicUrl set to the matching
 * FincaConstants URL.
 */
package songa.tz.naamini.finca.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.config.FincaConstants;

/** Each topic card opens the video screen with its src and URL. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void eachCardOpensItsVideo() {
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        int[] cards = {R.id.mpangilioCard, R.id.nidhamuCard, R.id.thamaniCard,
                R.id.ujuziCard, R.id.kumbukumbuCard, R.id.utamaduniCard};
        String[] urls = {FincaConstants.topic1, FincaConstants.topic2, FincaConstants.topic3,
                FincaConstants.topic4, FincaConstants.topic5, FincaConstants.topic6};
        // cards and urls are paired by index, so card i must give src i + 1 and urls[i]; both
        // arrays must keep the same order and length.
        for (int i = 0; i < cards.length; i++) {
            topics.findViewById(cards[i]).performClick();
            // getNextStartedActivity takes the Intent off Robolectric's queue, so each pass sees
            // only the start caused by its own click.
            Intent next = shadowOf(topics).getNextStartedActivity();
            assertEquals(PlayerVideoBasic.class.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("src", 0));
            assertEquals(urls[i], next.getStringExtra("topicUrl"));
        }
    }
}
