/*
 * Signs in on Twitter from the comment dialog's own toggle, then checks that sending a comment
 * also posts it as a tweet. The toggle is clicked while signed out, and CommentTest.signIn
 * completes the login through the Twitter button. The test passes once the content server has
 * logged a statuses/update request whose decoded body carries the typed text.
 */
package com.sytenex.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sytenex.login.fragments.CommentFragment;
import com.sytenex.loginlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import standin.StandIn;
import standin.StandInPerTest;

/**
 * CommentFragment's Twitter toggle: signing in on Twitter from it, then the comment is also
 * tweeted. Its own class: the login library's HTTP client keeps its connections to the stand-in
 * of an earlier test in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentOnTwitterTest extends StandInPerTest {

    @Test
    public void withTwitterSignedInFromItsToggleTheCommentIsAlsoTweeted() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The flags turn on the first and third networks in show's order, the account server and
        // Twitter.
        CommentFragment comment = CommentTest.show(host, new boolean[] {true, false, true, false});
        // Signed out: the toggle stays off and offers the login dialog, where Twitter's button signs in.
        ToggleButton twitter = (ToggleButton) comment.getView().findViewById(R.id.ToggleTw);
        twitter.performClick();
        assertFalse(twitter.isChecked());
        CommentTest.signIn(host, R.id.twitterBtn);

        ((EditText) comment.getView().findViewById(R.id.editText1)).setText("Que buen capitulo");
        comment.getView().findViewById(R.id.enviar).performClick();
        // The tweet is sent after send returns, so await keeps idling the looper until the update
        // call is logged. The get() on the next line relies on that request already being present.
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/1.1/statuses/update.json")));
        String tweet = server.requests().stream().filter(r -> r.contains("/1.1/statuses/update.json")).findFirst().get();
        // The raw request is URL-decoded before the status text is searched for, because its
        // spaces arrive encoded. The undecoded request is the failure message.
        assertTrue(tweet, URLDecoder.decode(tweet, "UTF-8").contains("status=Que buen capitulo"));
    }
}
