package net.lantavia.dawaeya.data.models.Cart;

/**
 * Reward points to use and their money value, as shown text and as a number.
 */
public class PointsModel {
    private int rewardPointsBalance;
    private String rewardPointsAmount;
    private double rewardPointsAmountValue;

    public int getRewardPointsBalance() {
        return rewardPointsBalance;
    }

    public String getRewardPointsAmount() {
        return rewardPointsAmount;
    }

    public double getRewardPointsAmountValue() {
        return rewardPointsAmountValue;
    }
}
