// Stand-in for Play Billing 4 (served only as an AAR that needs the Play Store): a store that knows the
// SKUs of catalogue.properties and answers unpaid; only the tests may switch it to paid.
package com.android.billingclient.api;

public class ConsumeParams
{
    final String purchaseToken;

    private ConsumeParams(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken)
        {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build()
        {
            return new ConsumeParams(purchaseToken);
        }
    }
}
