// Stand-in for Play Billing 4 (served only as an AAR that needs the Play Store): a store that knows the
// SKUs of catalogue.properties and answers unpaid; only the tests may switch it to paid.
package com.android.billingclient.api;

public interface ConsumeResponseListener
{
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
