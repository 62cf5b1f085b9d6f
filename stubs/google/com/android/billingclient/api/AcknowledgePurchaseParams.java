// Stand-in for Play Billing 4 (served only as an AAR that needs the Play Store): a store that knows the
// SKUs of catalogue.properties and answers unpaid; only the tests may switch it to paid.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams
{
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken)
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

        public AcknowledgePurchaseParams build()
        {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
