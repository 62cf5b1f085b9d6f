/*
 * Wraps the Play Billing client for one-time (INAPP) products and reports every outcome back
 * through the onIAP_ callbacks inherited from IAPBase. Finalize must run first: it builds the
 * client with this object as the purchase listener and starts the connection, whose callback sets
 * m_Connected. Until then, GetPrices and UpdateAllStates do nothing, and Buy and ConsumePurchase
 * report an error. SKUs registered through AddProduct are the ones priced by GetPrices and given a
 * true/false owned state by UpdateAllStates. Purchases from the purchase listener and from the
 * owned-purchases query both go through PurchaseCompleteNew, which asks the base class whether
 * each SKU is consumable and then consumes or acknowledges it.
 */
package com.tordeno.dev.raz0r;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

//
//  Handles Google's "in app" purchases
//
public class IAP extends IAPBase implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener
{
    private BillingClient m_BillingClient = null;            // Service handling Google Play stuff
    private RazorNativeActivity m_Activity = null;           // Activity, obviously
    /**
     * Written from the billing connection callbacks. It is set to true in onBillingSetupFinished
     * without looking at the result code, and reset to false on disconnect.
     */
    private boolean m_Connected = false;                     // Are we connected to the in-app Play service?
    /**
     * SKUs are appended without duplicate checks, so a SKU added twice is queried twice and gets
     * its state reported twice in UpdateAllStates.
     */
    private ArrayList <String> m_SkuList = new ArrayList<>();


    //
    //  Ctor
    //
    public IAP(RazorNativeActivity activity)
    {
        m_Activity = activity;
    }

    public void printf(String s)
    {
        // Only the null-activity case is silent; the Debug call itself is static and does not use
        // m_Activity.
        if (m_Activity!=null)
            RazorNativeActivity.Debug(s);
    }

    @Override
    public void AddProduct(String sku)
    {
        // Only SKUs added before GetPrices or UpdateAllStates runs are included in those queries.
        m_SkuList.add(sku);
    }

    //
    //  Callback that gets triggered when an acknowledge request completes
    //
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
    {
        // Both acknowledge paths share this listener, and it only logs, so an acknowledge failure
        // never reaches the base-class callbacks.
        printf("Acknowledged : "+billingResult.toString());
    }

    /**
     * Already-acknowledged purchases are skipped, so repeat calls for the same purchase send
     * nothing. It needs m_BillingClient from Finalize and does not check m_Connected.
     */
    public void AcknowledgeNonConsumablePurchase (Purchase purchase)
    {
        if (!purchase.isAcknowledged())
        {
            AcknowledgePurchaseParams acknowledgePurchaseParams =  AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            m_BillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    /**
     * The body is the same as AcknowledgeNonConsumablePurchase; within this class, consumables are
     * consumed through ConsumePurchase instead.
     */
    public void AcknowledgeConsumablePurchase (Purchase purchase)
    {
        if (!purchase.isAcknowledged())
        {
            AcknowledgePurchaseParams acknowledgePurchaseParams =  AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            m_BillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    //
    //  Handles a completed purchase
    //
    private void PurchaseCompleteNew (Purchase purchase)
    {
        printf("Purchase state : "+purchase.getPurchaseState());
        // Pending and other non-PURCHASED states go to the else branch and are reported as buy
        // error -7.
        if (purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED)
        {
            String purchaseToken = purchase.getPurchaseToken();
            String signature = purchase.getSignature();
            String originalJSON = purchase.getOriginalJson();

            // Runs once per SKU and once per unit of quantity. For example, one SKU bought with
            // quantity 3 calls onIAP_PurchaseComplete three times and sends three consume requests
            // with the same token.
            for (int k=0;k<purchase.getSkus().size();k++)
            {
                String sku = purchase.getSkus().get(k);

                for (int i=0;i<purchase.getQuantity();i++)
                {
                    // The base-class return value decides the branch: true means consume the
                    // purchase, false means acknowledge it.
                    boolean consumable = onIAP_PurchaseComplete(sku,originalJSON,signature);
                    if (consumable)
                    {
                        printf(" Consuming the consumable!");
                        // The boolean returned by ConsumePurchase is ignored here; the consume
                        // result is only logged by its listener.
                        ConsumePurchase(sku, purchaseToken);
                    }
                    else // Non-consumable
                    {
                        printf(" NOn-Consumable...acknowledging!");
                        AcknowledgeNonConsumablePurchase(purchase);
                    }

                    // The SKU is marked owned right away, before the asynchronous consume or
                    // acknowledge has finished.
                    onIAP_UpdateState(sku,true);
                    printf(" PurchaseComplete All good!");
                }
            }

        }

        else
        {
            printf("Ignoring purchase as purchaseState is not PURCHASED");
            onIAP_BuyError(-7);
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
    {
        printf("IAP : onPurchasesUpdated");
        printf("BILLING_RESPONSE CODE  : "+billingResult.getResponseCode());

        // A null list is reported as -1 whatever the response code was, so a user cancel and a
        // failure look the same to the caller.
        if (list==null)
        {
            printf("BILLING FAILED LIST NULL");
            onIAP_BuyError(-1);
            return;
        }

        // ITEM_ALREADY_OWNED is handled like OK, so the listed purchases are processed again. The
        // unbraced if controls only the for loop, and the else below belongs to this if.
        if ((billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK)||(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED))
        for (int i=0;i<list.size();i++)
        {
            PurchaseCompleteNew(list.get(i));
        }

        else
        {
            printf("BILLING FAILED");
            onIAP_BuyError(-1);
        }


    }

    //
    //  Implied Ctor. Can't do this in the real Ctor as we have to interface with Play Store. Back end has to call this before anything happens.
    //
    @Override
    public void Finalize()
    {
        // setListener sends purchase results to onPurchasesUpdated; the library requires
        // enablePendingPurchases to build a client.
        m_BillingClient = BillingClient.newBuilder(m_Activity).enablePendingPurchases().setListener(this).build();

        // The connection is asynchronous, so calls made right after Finalize still see m_Connected
        // as false.
        m_BillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                printf("IAP : Service connected");
                m_Connected = true;
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                printf("IAP : Service disconnected");
                m_Connected = false;
            }
        });
    }

    //
    //  Ret TRUE if we are talking with the Play for in app purchases
    //
    @Override
    public boolean IsConnected()
    {
       return m_Connected;
    }

    //
    //  Queries prices for all registered SKUs, then refreshes the purchase states
    //
    @Override
    public void GetPrices()
    {

        printf("IAP : Getting prices");

        // When not connected, no callback fires at all, including onIAP_FinishedFetchingPrices.
        if (m_Connected)
        {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

            params.setSkusList(m_SkuList).setType(BillingClient.SkuType.INAPP);

            m_BillingClient.querySkuDetailsAsync(params.build(),
                    (billingResult, skuDetailsList) ->
                    {
                        // The result code is not checked. The finished callback and the state
                        // refresh below still run when the query fails or returns no details.
                        if (skuDetailsList!=null)
                        {
                            for (int i=0;i<skuDetailsList.size();i++)
                            {
                                String sku = skuDetailsList.get(i).getSku();
                                String price = skuDetailsList.get(i).getPrice();
                                printf("IAP : Got prices : "+skuDetailsList.get(i).getSku()+" price : "+skuDetailsList.get(i).getPrice());
                                onIAP_NewPrice(sku,price);
                            }
                        }
                        onIAP_FinishedFetchingPrices();

                        // Chaining the refresh here means owned-state callbacks always come after
                        // the price callbacks of this query.
                        UpdateAllStates();
                    });
        }

    }

    //
    //  Attempts to buy item - it's async meaning that caller can't assume the item has been bought.
    //
    @Override
    public boolean Buy(String sku)
    {
        printf("Trying buy "+sku);

        // Disconnection is reported at once as -4, before any asynchronous work starts.
        if (!m_Connected)
        {
            RazorNativeActivity.Debug("not connected");
            onIAP_BuyError(-4);
            return false;
        }

        // The SKU is looked up again here rather than taken from GetPrices, so Buy also accepts
        // SKUs that were never registered with AddProduct.
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        m_BillingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {

                    // Process the result.

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        // Only the first returned detail is used, which matches the single-SKU
                        // query.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        // The purchase outcome arrives later in onPurchasesUpdated.
                        m_BillingClient.launchBillingFlow(m_Activity, flowParams);
                    }

                    else
                    {
                        // A failed lookup or an unknown SKU is reported as -2 from the query
                        // callback.
                        onIAP_BuyError(-2);


                    }
                });

        // True only means the lookup was started; failures arrive later through onIAP_BuyError.
        return true;
    }

    //
    //  Not implemented
    //
    @Override
    public void ProcessOutstandingPurchases()
    {
        printf("Not implemented : processing outstanding purchases");
    }

    @Override
    public void UpdateAllStates()
    {
        printf("*** UPDATING IAP STATES ***");

        if (!m_Connected)
            return;

        m_BillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,  (billingResult, list) ->
        {
            // The list is dereferenced without a null check.
            printf("Number of purchases made : "+list.size());

            for (int i=0;i<list.size();i++)
            {
                printf("Purchase "+i+" contains "+list.get(i).getSkus().size()+" skus");
                for (int j=0;j<list.get(i).getSkus().size();j++)
                {
                    printf("Owned skus in purchase : "+list.get(i).getSkus().get(j)+"Purchase state : "+list.get(i).getPurchaseState());
                }
            }

            // Each owned purchase is run again through PurchaseCompleteNew, which calls
            // onIAP_PurchaseComplete again and re-sends consume or acknowledge. The acknowledge is
            // skipped when the purchase is already acknowledged.
            for (int i=0;i<list.size();i++)
            {
                if (list.get(i).getPurchaseState()==Purchase.PurchaseState.PURCHASED)
                {
                    PurchaseCompleteNew(list.get(i));
                }
            }

            // Each registered SKU then gets an explicit state. For example, with A and B
            // registered and one purchased purchase containing A, A is reported true and B false.
            for (int i=0;i<m_SkuList.size();i++)
            {
                // See if this SKU is owned in a purchase.
                String sku = m_SkuList.get(i);
                boolean found = false;
                for (int j=0;j<list.size();j++)
                {
                    if ((list.get(j).getPurchaseState()==Purchase.PurchaseState.PURCHASED) && (list.get(j).getSkus().contains(sku)))
                    {
                        found = true;
                        break;
                    }
                }
                onIAP_UpdateState(sku,found);
                printf("Purchase state for "+sku+" = "+found);
            }


        });
    }

    @Override
    public boolean ConsumePurchase(String sku, String purchaseToken)
    {
        // When disconnected, -2 goes to onIAP_ConsumeResult. On the connected path that callback
        // is never called, and the result is only logged.
        if (!m_Connected)
        {
            onIAP_ConsumeResult(sku,purchaseToken,-2);
            return false;
        }

        printf("IAP java consuming");

        ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        printf("succesfully consumed and acknowledged");
                    }
                    else
                    {
                        printf("IAP consume failed");
                    }
                }
            };

            m_BillingClient.consumeAsync(consumeParams, listener);

        // Returns false on both paths, even after the consume request has been sent.
        return false;
    }



}
