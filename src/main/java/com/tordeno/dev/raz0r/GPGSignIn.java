/*
 * Signs the player in to Google Play Games and reports each step to native code through two JNI
 * callbacks: setState sends every state change, and the local-player callback sends a name and an
 * id. Sign-in starts either explicitly, through the activity result flow, or silently. Both paths
 * end in checkSignIn, which stores the account and calls FetchLocal, which reads the account back
 * through the GPGS object. When the server string is none, the Google account id is reported
 * directly. Otherwise the server auth code is exchanged through Firebase for a Play Games
 * credential, and the id comes from the Firebase provider entry.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.auth.UserInfo;

import java.util.List;

public class GPGSignIn
{
    private Activity mActivity;
    private GPGS mGPGS;

    /**
     * Tracks sign-in progress; only signInSilently reads it, to skip a second attempt while one is
     * running.
     */
    private SignInState State = SignInState.SIS_UNKNOWN;

    private GoogleSignInAccount mAccount = null;
     private GoogleSignInClient mGoogleSignInClient = null;

    /**
     * Set only when a server client id is supplied.
     */
    private FirebaseAuth mAuth = null;

    public GPGSignIn(Activity activity, GPGS gpg)
    {
        mActivity = activity;
        mGPGS = gpg;

        // The server string selects the mode. The value none means plain games sign-in; any other
        // value is passed as the server client id, so the account carries a server auth code for
        // Firebase.
        String cid = mGPGS.GetServerString();

        GPGS.LOG("SERVERCLIENT " + cid );
        if ( cid.equals("none") )
        {
            mGoogleSignInClient = GoogleSignIn.getClient(
                    mActivity,
                    new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build()
            );
        }
        else
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestServerAuthCode(cid).build();

            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

            mAuth = FirebaseAuth.getInstance();
        }

    }

    /**
     * Every change is sent to native code as the enum ordinal, so native code depends on the
     * declaration order of SignInState.
     */
    public void setState(SignInState _state)
    {
        State = _state;
        GPGS.LOG("Changed state to " + State.toString());
        GPGSignIn.Native_GPGS_SignInStateCallback(State.ordinal() );
    }

    public void signIn()
    {
        GPGS.LOG("Signing in explicitly...");

        // The state is set before the intent is launched; the result comes back through
        // onActivityResult.
        setState(SignInState.SIS_SIGNING_IN);

        Intent intent = mGoogleSignInClient.getSignInIntent();
        // 9500: sign-in request code, checked again in onActivityResult
        mActivity.startActivityForResult(intent, 9500 );
    }

    public void signInSilently()
    {
        // Guards only against an attempt already in progress; a silent sign-in while already
        // signed in still runs.
        if ( State == SignInState.SIS_SIGNING_IN )
        {
            GPGS.LOG("Skipping redundant call to sign in ");
            return;
        }

        GPGS.LOG("Signing in silently...");

        setState(SignInState.SIS_SIGNING_IN);

        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // silentSignIn may return a task that has already completed when a cached account is
        // valid; otherwise the result arrives asynchronously. Both paths go through checkSignIn.
        if (task.isSuccessful())
        {
            GPGS.LOG( "Silent sign in task successful - already signed in?" );
            checkSignIn(task);
        }
        else
        {
            GPGS.LOG( "Silent sign in the long way" );

            task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {

                @Override
                public void onComplete(Task<GoogleSignInAccount> task)
                {
                    GPGS.LOG( "Silent sign in completed." );

                    checkSignIn( task );
                }
            });
        }

    }

    public void FetchLocal()
    {
        GoogleSignInAccount signedInAccount = mGPGS.GetSignedInAccount();

        // When GPGS holds no signed-in account this returns at once, and the state is left
        // unchanged.
        if ( signedInAccount == null )
        {
            return;
        }

        GPGS.LOG("Checking credentials");

        if ( mGPGS.GetServerString().equals("none"))
        {
            GPGS.LOG("Using non-firebase player id : "+signedInAccount.getId());

            GPGSignIn.Native_GPGS_LocalPlayerCallback(signedInAccount.getDisplayName(), signedInAccount.getId());

            setState(SignInState.SIS_SIGNED_IN);
        }
        else
        {
            FirebaseAuth auth = FirebaseAuth.getInstance();

            // The server auth code, present because the options requested one, is exchanged for a
            // Play Games credential.
            AuthCredential credential = PlayGamesAuthProvider.getCredential( signedInAccount.getServerAuthCode());

            auth.signInWithCredential(credential).addOnCompleteListener(
                    mActivity,
                    new OnCompleteListener<AuthResult>() {

                        @Override
                        public void onComplete(Task<AuthResult> task)
                        {

                            // Reached on Firebase failure, or on success with no Play Games
                            // provider entry. The native player callback receives erc for both
                            // name and id, and the state becomes SIS_SIGNED_OUT.
                            String erc = "";

                            if ( task.isSuccessful() == true )
                            {
                                FirebaseUser currentUser = auth.getCurrentUser();

                                GPGS.LOG("FIREBASE USERID : " + currentUser.getUid() );

                                boolean found = false;

                                // Scans the linked providers for the Play Games entry and reports
                                // its display name and uid; the first match ends the scan and sets
                                // SIS_SIGNED_IN.
                                List<? extends UserInfo> pd = currentUser.getProviderData();
                                for (UserInfo user : pd) {
                                    if (user.getProviderId().equals("playgames.google.com")) {
                                        String uid = user.getUid();

                                        GPGS.LOG("FIREBASE GPG USERID : "+uid);

                                        found = true;

                                        GPGSignIn.Native_GPGS_LocalPlayerCallback(user.getDisplayName(), user.getUid()); //  Name,userid

                                        setState(SignInState.SIS_SIGNED_IN);

                                        break;
                                    }
                                }

                                if (found) return; // No errors.

                            }

                            GPGS.LOG("Firebase auth not success");

                            // The exception is only printed; it is not passed to native code.
                            if ( task.getException() != null )
                            {
                                task.getException().printStackTrace();
                            }

                            GPGSignIn.Native_GPGS_LocalPlayerCallback(erc, erc);

                            setState(SignInState.SIS_SIGNED_OUT);

                        }
                    }
            );
        }
    }

    /**
     * Any failure (a failed task, an ApiException or a null account) sets SIS_SIGNED_OUT. Success
     * stores mAccount and leaves the final state to FetchLocal.
     */
    public void checkSignIn(Task<GoogleSignInAccount> task)
    {

        if ( task.isSuccessful() )
        {
            GPGS.LOG("Checking sign in " );

            try
            {
                mAccount = task.getResult(ApiException.class);

                if ( mAccount != null )
                {
                    GPGS.LOG("Account not null");

                    FetchLocal();

                }
                else
                {
                    GPGS.LOG( "GPS failed to sign in : mAccount null" );

                    setState(SignInState.SIS_SIGNED_OUT);
                }
            }
            catch (ApiException apiException)
            {
                GPGS.LOG("GPS failed to sign in : "+apiException.getMessage());

                setState(SignInState.SIS_SIGNED_OUT);
            }
        }
        else
        {
            GPGS.LOG("Task failed");

            setState(SignInState.SIS_SIGNED_OUT);
        }
    }

    public void signOut()
    {
        setState(SignInState.SIS_SIGNING_OUT);

        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task)
            {
                // A successful sign-out reports SIS_SIGNED_OUT; a failed one reports SIS_UNKNOWN.
                if (task.isSuccessful())
                {
                    GPGS.LOG("signOut(): success");

                    setState(SignInState.SIS_SIGNED_OUT);
                }
                else
                {
                    GPGS.LOG("signOut() failed!");

                    setState(SignInState.SIS_UNKNOWN);
                }
            }
        });

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        GPGS.LOG("GPS checking onActivityResult requestcode :"+requestCode+" resultcode:"+resultCode );

        // Only the request code used by signIn is handled; other activity results are ignored
        // here.
        if ( requestCode == 9500  )
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            checkSignIn(task);
        }


    }

    public static native void Native_GPGS_LocalPlayerCallback(String displayName, String playerId);

    public static native void Native_GPGS_SignInStateCallback(int newstate);

    /**
     * Returns the account stored by the last successful checkSignIn, or null if there has been
     * none.
     */
    GoogleSignInAccount GetSignedInAccount()
    {
        return mAccount;
    }
}
