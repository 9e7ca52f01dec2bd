/*
 * Signs in through RtveManager with a plain FragmentActivity as host and the LOGIN_PREF
 * preferences. It sends a comment, a favourite and a like, then reads each of the user's lists
 * back with getMyData and checks them through the login parsers. Removing the favourite is
 * confirmed by waiting until the favourites list is empty.
 */
package com.sytenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.sytenex.login.models.Struct_Comentario;
import com.sytenex.login.models.Struct_Momento;
import com.sytenex.login.parsers.JsonParseComentario;
import com.sytenex.login.parsers.JsonParseFavoritos;
import com.sytenex.login.parsers.JsonParseLike;
import com.sytenex.login.parsers.JsonParseMomento;
import com.sytenex.login.social.RtveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandIn;
import standin.StandInPerTest;

/** What a signed-in user sends to the account server comes back in its lists, read by the login parsers. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest extends StandInPerTest {

    @Test
    public void theUsersProfileCommentsLikesFavouritesAndMomentsAreParsed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = host.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
        RtveManager rtve = RtveManager.newInstance().initInstance(host, null, prefs);
        // One flag per callback, for login, comment and favourite; the lambdas set array elements
        // because captured locals must be effectively final.
        final boolean[] done = new boolean[3];
        rtve.login(host, "usuario", "clave", isLogged -> done[0] = isLogged);
        // Asserted without waiting, so login reports through its callback before it returns.
        assertTrue(done[0]);
        rtve.addComment("Que buen capitulo", "101", "video", null, isSend -> done[1] = isSend);
        rtve.sendFavorito("1", isSend -> done[2] = isSend);
        // sendLike takes no callback, so its arrival is seen only as the server's addilikeit
        // request.
        rtve.sendLike("101", "video");
        StandIn.await(() -> done[1] && done[2] && server.requests().stream().anyMatch(r -> r.contains("/usuarios/addilikeit")));

        assertTrue(rtve.getMyData("myperf", true, null) != null);
        // The display name is read from the preferences the manager was given.
        assertEquals("Usuario de prueba", prefs.getString("rtveName", ""));
        // Each list is fetched with the same call and only its key differs; get(0) is the comment
        // added above.
        Struct_Comentario comment = (Struct_Comentario) JsonParseComentario.obtenerArrayComentariosJSON(rtve.getMyData("mycomme", true, null)).get(0);
        assertEquals("Que buen capitulo", comment.getComentario());
        assertEquals("101", comment.getContentRef());
        assertEquals(1, JsonParseLike.obtenerArrayJSON(rtve.getMyData("mylike", true, null)).size());
        assertEquals(Collections.singletonList("1"), JsonParseFavoritos.obtenerArrayFavoritosId(rtve.getMyData("myfavo", true, null)));
        // The moment's first comment and content reference match the comment sent above.
        Struct_Momento moment = JsonParseMomento.obtenerMomentoJSON(rtve.getMyData("mymome", true, null));
        assertEquals("Que buen capitulo", moment.getFirstComentario().getComentario());
        assertEquals("101", moment.getContentRef());

        rtve.deleteFavorite("1");
        // The favourites are read again until the id list is empty, since the deletion completes
        // asynchronously.
        StandIn.await(() -> JsonParseFavoritos.obtenerArrayFavoritosId(rtve.getMyData("myfavo", true, null)).isEmpty());
    }
}
