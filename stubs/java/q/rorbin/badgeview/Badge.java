// Stand-in for BadgeView's q.rorbin.badgeview.Badge (not served by Maven Central); written from this app's callers.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setShowShadow(boolean showShadow);

    /** size in sp when isSp, else px */
    Badge setBadgeTextSize(float size, boolean isSp);

    /** Gravity flags: where on the target the badge sits. */
    Badge setBadgeGravity(int gravity);

    void hide(boolean animate);
}
