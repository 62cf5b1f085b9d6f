/*
 * Drives IAP against the billing classes on the test classpath, whose store knows the SKUs of
 * catalogue.properties and cancels every billing flow until paid switches it. connected launches,
 * registers SKUs, connects and clears the setup's callbacks, so each test checks only its own
 * calls, in the order they were recorded.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PurchasesTest extends EngineTest
{
    /** The store's paid switch, which only the tests set. */
    private static void paid(boolean paid) throws Exception
    {
        // paid is package-private in another package, so it is set by reflection; null stands for
        // the instance because the field is static.
        java.lang.reflect.Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    @After
    public void unpaid() throws Exception
    {
        // The field is static, so a paid store would otherwise carry over into the next test.
        paid(false);
    }

    private static IAP connected(String... skus)
    {
        IAP iap = launch().m_IAP;
        for (String sku : skus) iap.AddProduct(sku);
        iap.Finalize();
        Engine.calls.clear();
        return iap;
    }

    @Test
    public void finalizeConnects()
    {
        IAP iap = launch().m_IAP;
        assertFalse(iap.IsConnected());
        iap.Finalize();
        assertTrue(iap.IsConnected());
    }

    @Test
    public void pricesComeForKnownSkusThenStatesForAll()
    {
        connected("coins_small", "remove_ads", "unknown_sku").GetPrices();
        // unknown_sku gets no price because the catalogue lacks it, yet still gets a state;
        // nothing is owned yet, so every state is false.
        assertEquals(Arrays.asList("onIAP_NewPrice(coins_small, $0.99)", "onIAP_NewPrice(remove_ads, $2.99)",
                "onIAP_FinishedFetchingPrices()", "onIAP_UpdateState(coins_small, false)",
                "onIAP_UpdateState(remove_ads, false)", "onIAP_UpdateState(unknown_sku, false)"), Engine.calls);
    }

    @Test
    public void buyFailsUnpaidUnknownOrUnconnected()
    {
        assertFalse(launch().m_IAP.Buy("coins_small"));
        // Unconnected, Buy fails at once with code -4; connected, both calls return true and the
        // errors follow: -1 for the unpaid store's cancel, -2 for the unknown SKU.
        assertEquals(Arrays.asList("onIAP_BuyError(-4)"), Engine.calls);
        IAP iap = connected("coins_small");
        assertTrue(iap.Buy("coins_small"));
        assertTrue(iap.Buy("unknown_sku"));
        assertEquals(Arrays.asList("onIAP_BuyError(-1)", "onIAP_BuyError(-2)"), Engine.calls);
    }

    @Test
    public void paidConsumableIsConsumed_nonConsumableIsKept() throws Exception
    {
        paid(true);
        Engine.consumables.add("coins_small");
        IAP iap = connected("coins_small", "remove_ads");
        iap.Buy("coins_small");
        // coins_small is listed in consumables, so the engine answers true; the state update right
        // after still reports it owned.
        assertTrue(Engine.calls.get(0).startsWith("onIAP_PurchaseComplete(coins_small, {"));
        assertEquals("onIAP_UpdateState(coins_small, true)", Engine.calls.get(1));

        iap.Buy("remove_ads");
        // The kept purchase is reported unacknowledged; UpdateAllStates later shows it
        // acknowledged and coins_small no longer owned, as consuming removed it.
        assertTrue(Engine.calls.get(2).contains("\"acknowledged\":false"));
        Engine.calls.clear();
        iap.UpdateAllStates();
        assertTrue(Engine.calls.get(0).contains("\"acknowledged\":true"));
        assertEquals(Arrays.asList("onIAP_UpdateState(remove_ads, true)", "onIAP_UpdateState(coins_small, false)",
                "onIAP_UpdateState(remove_ads, true)"), Engine.calls.subList(1, 4));
    }

    @Test
    public void consumedPurchaseIsNoLongerOwned() throws Exception
    {
        paid(true);
        IAP iap = connected("remove_ads");
        iap.Buy("remove_ads");
        // The token is taken out of the purchase JSON passed to onIAP_PurchaseComplete.
        Matcher token = Pattern.compile("\"purchaseToken\":\"([^\"]+)\"").matcher(Engine.calls.get(0));
        assertTrue(token.find());

        iap.ConsumePurchase("remove_ads", token.group(1));
        Engine.calls.clear();
        iap.UpdateAllStates();
        assertEquals(Arrays.asList("onIAP_UpdateState(remove_ads, false)"), Engine.calls);

        // A fresh launch, never finalized, rejects the same token: the call returns false and the
        // engine hears code -2.
        assertFalse(launch().m_IAP.ConsumePurchase("remove_ads", token.group(1)));
        assertEquals("onIAP_ConsumeResult(remove_ads, " + token.group(1) + ", -2)", Engine.calls.get(1));
    }
}
