package deeplink;

/**
 * Where deep links lead after the post-login screens: whether the card hub is to be opened once
 * the location permission has been asked for.
 */
public final class DeepLinkNavigator {

    private static boolean cardHubRedirect;

    private DeepLinkNavigator() {
    }

    public static void setCardHubRedirect(boolean redirect) {
        cardHubRedirect = redirect;
    }
}
