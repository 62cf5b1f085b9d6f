// Stand-in for Play Billing 4 (served only as an AAR that needs the Play Store): a store that knows the
// SKUs of catalogue.properties and answers unpaid; only the tests may switch it to paid.
package com.android.billingclient.api;

public class BillingFlowParams
{
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails)
    {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails)
        {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build()
        {
            return new BillingFlowParams(skuDetails);
        }
    }
}
