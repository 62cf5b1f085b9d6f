package com.tordeno.dev.raz0r;

/** Play Games sign-in states; the engine receives the ordinal. */
public enum SignInState
{
    SIS_UNKNOWN,
    SIS_SIGNING_IN,
    SIS_SIGNED_IN,
    SIS_SIGNING_OUT,
    SIS_SIGNED_OUT
}
