/*
 * Covers GPGSignIn through the activity: states reach the engine as SignInState ordinals, recorded
 * here by name, and a signed-in player as LocalPlayer. The test plays the sign-in screen by
 * answering the request with code 9500 with either a chosen player or a cancel. The activity
 * passes every result to the sign-in before anything else.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class SignInTest extends EngineTest
{
    /** Signs in through the sign-in screen, whose part the test plays by choosing the player. */
    private static void signIn(RazorNativeActivity activity, boolean choose)
    {
        activity.m_GPGS.m_SignIn.signIn();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9500, request.requestCode);
        // The chosen player travels as extras on a copy of the request intent: display name Ann,
        // id g1.
        Intent chosen = new Intent(request.intent)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann").putExtra(GoogleSignIn.EXTRA_ID, "g1");
        shadowOf(activity).receiveResult(request.intent, choose ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                choose ? chosen : null);
    }

    @Test
    public void silentSignInFindsOnlyAnAccountSignedInEarlier()
    {
        launch().m_GPGS.m_SignIn.signInSilently();
        // With no earlier account, a silent attempt goes from signing in straight to signed out.
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_IN)", "SignInState(SIS_SIGNED_OUT)"), Engine.calls);

        // A sign-in made in one launch is expected to be remembered, so a later launch signs in
        // silently as the same player.
        signIn(launch(), true);
        Engine.calls.clear();
        launch().m_GPGS.m_SignIn.signInSilently();
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_IN)", "LocalPlayer(Ann, g1)", "SignInState(SIS_SIGNED_IN)"),
                Engine.calls);
    }

    @Test
    public void silentSignInIsSkippedWhileSigningIn()
    {
        GPGSignIn signIn = launch().m_GPGS.m_SignIn;
        signIn.signIn();
        // While an explicit sign-in is pending, the silent call must record nothing, leaving the
        // single SIS_SIGNING_IN.
        signIn.signInSilently();
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_IN)"), Engine.calls);
    }

    @Test
    public void explicitSignInTakesTheChosenPlayer()
    {
        signIn(launch(), true);
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_IN)", "LocalPlayer(Ann, g1)", "SignInState(SIS_SIGNED_IN)"),
                Engine.calls);
    }

    @Test
    public void cancelledSignInSignsOut()
    {
        signIn(launch(), false);
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_IN)", "SignInState(SIS_SIGNED_OUT)"), Engine.calls);
    }

    @Test
    public void firebasePlayerComesFromThePlayGamesEntry_aSpentCodeGivesNone()
    {
        // With a server client id set, the first sign-in still yields the chosen player, but a
        // second FetchLocal is expected to report an empty player and then SIS_SIGNED_OUT.
        setting("com.tordeno.dev.raz0r.SERVER_CLIENT_ID", "server-client-id");
        RazorNativeActivity activity = launch();
        signIn(activity, true);
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_IN)", "LocalPlayer(Ann, g1)", "SignInState(SIS_SIGNED_IN)"),
                Engine.calls);

        Engine.calls.clear();
        activity.m_GPGS.m_SignIn.FetchLocal();
        assertEquals(Arrays.asList("LocalPlayer(, )", "SignInState(SIS_SIGNED_OUT)"), Engine.calls);
    }

    @Test
    public void signOutForgetsTheAccount()
    {
        RazorNativeActivity activity = launch();
        signIn(activity, true);
        Engine.calls.clear();
        // signOut must forget the account, so the silent sign-in that follows ends signed out.
        activity.m_GPGS.m_SignIn.signOut();
        activity.m_GPGS.m_SignIn.signInSilently();
        assertEquals(Arrays.asList("SignInState(SIS_SIGNING_OUT)", "SignInState(SIS_SIGNED_OUT)",
                "SignInState(SIS_SIGNING_IN)", "SignInState(SIS_SIGNED_OUT)"), Engine.calls);
    }
}
