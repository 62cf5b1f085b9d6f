// Stand-in for Play Billing 4 (served only as an AAR that needs the Play Store): a store that knows the
// SKUs of catalogue.properties and answers unpaid; only the tests may switch it to paid.
package com.android.billingclient.api;

public class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    @Override
    public String toString()
    {
        return "BillingResult(" + responseCode + ")";
    }
}
