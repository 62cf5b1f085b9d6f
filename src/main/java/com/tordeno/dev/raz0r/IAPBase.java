package com.tordeno.dev.raz0r;

/**
 * The purchase surface the engine calls, and the engine's callbacks, which its native library
 * answers.
 */
public abstract class IAPBase
{
    public abstract void AddProduct(String sku);

    public abstract void Finalize();

    public abstract boolean IsConnected();

    public abstract void GetPrices();

    public abstract boolean Buy(String sku);

    public abstract void ProcessOutstandingPurchases();

    public abstract void UpdateAllStates();

    public abstract boolean ConsumePurchase(String sku, String purchaseToken);

    /** Returns true when the SKU is consumable. */
    public static native boolean onIAP_PurchaseComplete(String sku, String json, String signature);

    public static native void onIAP_UpdateState(String sku, boolean owned);

    public static native void onIAP_BuyError(int code);

    public static native void onIAP_NewPrice(String sku, String price);

    public static native void onIAP_FinishedFetchingPrices();

    public static native void onIAP_ConsumeResult(String sku, String purchaseToken, int code);
}
