package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * The start. Connects the engine's native library and creates and joins the Java parts that the
 * engine calls: ads, purchases, Play Games sign-in and the image picker.
 */
public class RazorNativeActivity extends Activity
{
    static
    {
        System.loadLibrary("raz0r");
    }

    public static RazorNativeActivity CurrentActivity = null;

    /** EU and EEA countries and the UK, where ads need the consent warning. */
    private static final List<String> EU_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB");

    public AdMediator m_AdMediator = null;
    public IAP m_IAP = null;
    public GPGS m_GPGS = null;
    ImagePicker m_ImagePicker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CurrentActivity = this;

        m_AdMediator = new AdMediator();
        m_AdMediator.onCreate(this);
        m_IAP = new IAP(this);
        m_GPGS = new GPGS(this);
        m_ImagePicker = new ImagePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        m_GPGS.m_SignIn.onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == 1002)
        {
            m_ImagePicker.onActivityResult(this, resultCode, data);
        }
    }

    public static void Debug(String s)
    {
        Log.d("raz0r", s == null ? "" : s);
    }

    /** Tells from the device's country whether it lies in the EU, the EEA or the UK. */
    public static boolean NeedsEUWarning(Context context)
    {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return EU_COUNTRIES.contains(country.toUpperCase());
    }

    public static String RZFile_GetExternalCacheDir()
    {
        return CurrentActivity.getExternalCacheDir().getAbsolutePath();
    }

    public static native void PickImageFromGalleryResult(boolean result, String path);
}
