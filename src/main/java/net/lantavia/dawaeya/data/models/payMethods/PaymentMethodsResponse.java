package net.lantavia.dawaeya.data.models.payMethods;

import java.util.List;

/**
 * The payment methods open to the user, and the reward points box when the store shows points.
 */
public class PaymentMethodsResponse {
    private List<PaymentMethod> paymentMethods;
    private boolean displayRewardPoints;
    private int rewardPointsBalance;
    private String rewardPointsAmount;

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public boolean getDisplayRewardPoints() {
        return displayRewardPoints;
    }

    public int getRewardPointsBalance() {
        return rewardPointsBalance;
    }

    public String getRewardPointsAmount() {
        return rewardPointsAmount;
    }
}
