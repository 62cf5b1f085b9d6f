// Stand-in for Play Billing 4 (served only as an AAR that needs the Play Store): a store that knows the
// SKUs of catalogue.properties and answers unpaid; only the tests may switch it to paid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/** A bought SKU, quantity 1, as the store keeps it until it is consumed. */
public class Purchase
{
    public static final class PurchaseState
    {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String sku;
    private final String purchaseToken;
    boolean acknowledged = false;

    Purchase(String sku, String purchaseToken)
    {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus()
    {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public int getPurchaseState()
    {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public int getQuantity()
    {
        return 1;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }

    /** The stand-in signs nothing. */
    public String getSignature()
    {
        return "";
    }

    public String getOriginalJson()
    {
        try
        {
            return new JSONObject().put("productId", sku).put("purchaseToken", purchaseToken)
                    .put("quantity", 1).put("acknowledged", acknowledged).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
