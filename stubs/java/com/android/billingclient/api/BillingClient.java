// Stand-in for Google Play Billing 3.x (com.android.billingclient:billing), not served here.
// No billing service is rebuilt: the client connects and answers unpaid. The account owns no
// purchase, and a billing flow ends with the user cancelling. Only test code may make it paid,
// through paidSkusForTests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BillingClient {

    /**
     * TEST ONLY. The skus the device's account has paid for, each a subscription. Empty, so
     * unpaid, unless a test adds one; nothing in the app's code, settings or start may set it. A
     * paid sku is reported by queryPurchases and bought by a billing flow for it.
     */
    public static final Set<String> paidSkusForTests = ConcurrentHashMap.newKeySet();

    /** The account's purchases, by sku, made when a paid sku is first seen. */
    private static final Map<String, Purchase> purchases = new ConcurrentHashMap<>();

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        connected = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** The account's purchases of a type, as the store would answer them at once. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(
                new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        List<Purchase> owned = new ArrayList<>();
        if (SkuType.SUBS.equals(skuType)) {
            purchases.keySet().retainAll(paidSkusForTests);
            for (String sku : paidSkusForTests) {
                owned.add(purchases.computeIfAbsent(sku, BillingClient::purchaseOf));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    private static Purchase purchaseOf(String sku) {
        return new Purchase(sku, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    /** The details of each sku asked for, of the type asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        BillingResult result = connected
            ? new BillingResult(BillingResponseCode.OK, "")
            : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        main.post(() -> responseListener.onSkuDetailsResponse(result, connected ? details : null));
    }

    /**
     * Opens no store screen: the flow ends with the user cancelling, unless a test has paid for
     * the sku, when it ends with that purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        String sku = params.getSkuDetails().getSku();
        main.post(() -> {
            if (paidSkusForTests.contains(sku)) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchases.computeIfAbsent(sku, BillingClient::purchaseOf));
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase owned = null;
        for (Purchase purchase : purchases.values()) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned = purchase;
            }
        }
        BillingResult result;
        if (!connected) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else if (owned == null) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        } else {
            owned.acknowledge();
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }
}
