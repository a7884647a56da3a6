// Stand-in for Google Play Billing 3.x (billing): what an acknowledgement reports.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
