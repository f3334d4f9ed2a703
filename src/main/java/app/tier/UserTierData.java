/*
 * Holds the tier and country parsed from the server's JSON answer; either may be null.
 */
package app.tier;

public class UserTierData {
    public String country;
    public String tier;

    @Override
    public String toString() {
        // The upgrade fields are always printed as constant zeros.
        return new StringBuilder()
                .append("SampleData{upgrade=")
                .append(0)
                .append(", upgradeforced=")
                .append(0)
                .append(", country='")
                .append(country)
                .append("'")
                .append(", tier='")
                .append(tier)
                .append("'}")
                .toString();
    }
}
