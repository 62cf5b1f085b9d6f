// Stand-in for the engine's native library, which can't run here: Robolectric shadows that answer
// the engine callbacks the Java side declares as native. Each call is recorded in order and
// printed; onIAP_PurchaseComplete answers true for the SKUs named in consumables.
package com.tordeno.dev.raz0r;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Engine
{
    /** The callbacks received, in order, as "name(arg, arg)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The SKUs the engine treats as consumable. */
    public static final Set<String> consumables = ConcurrentHashMap.newKeySet();

    static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            call.append(i == 0 ? "" : ", ").append(args[i]);
        System.out.println("engine <- " + call.append(')'));
        calls.add(call.toString());
    }

    @Implements(RazorNativeActivity.class)
    public static class ActivityNatives extends ShadowActivity
    {
        @Implementation
        protected static void PickImageFromGalleryResult(boolean result, String path)
        {
            record("PickImageFromGalleryResult", result, path);
        }
    }

    @Implements(GPGSignIn.class)
    public static class SignInNatives
    {
        @Implementation
        protected static void Native_GPGS_LocalPlayerCallback(String displayName, String playerId)
        {
            record("LocalPlayer", displayName, playerId);
        }

        @Implementation
        protected static void Native_GPGS_SignInStateCallback(int newstate)
        {
            record("SignInState", SignInState.values()[newstate]);
        }
    }

    @Implements(AdMediationBase.class)
    public static class AdNatives
    {
        @Implementation
        protected static void AdStarted(int adType, int result)
        {
            record("AdStarted", adType, result);
        }

        @Implementation
        protected static void AdEnded(int adType, int result)
        {
            record("AdEnded", adType, result);
        }
    }

    @Implements(IAPBase.class)
    public static class PurchaseNatives
    {
        @Implementation
        protected static boolean onIAP_PurchaseComplete(String sku, String json, String signature)
        {
            record("onIAP_PurchaseComplete", sku, json, signature);
            return consumables.contains(sku);
        }

        @Implementation
        protected static void onIAP_UpdateState(String sku, boolean owned)
        {
            record("onIAP_UpdateState", sku, owned);
        }

        @Implementation
        protected static void onIAP_BuyError(int code)
        {
            record("onIAP_BuyError", code);
        }

        @Implementation
        protected static void onIAP_NewPrice(String sku, String price)
        {
            record("onIAP_NewPrice", sku, price);
        }

        @Implementation
        protected static void onIAP_FinishedFetchingPrices()
        {
            record("onIAP_FinishedFetchingPrices");
        }

        @Implementation
        protected static void onIAP_ConsumeResult(String sku, String purchaseToken, int code)
        {
            record("onIAP_ConsumeResult", sku, purchaseToken, code);
        }
    }
}
