package gateway;

/** Test-only switch of the gateway's pay-provider stand-in, which otherwise answers unpaid. */
public final class PayProvider {

    private PayProvider() {
    }

    public static void takePayments(boolean take) {
        ShopActions.PAYMENTS_SUCCEED = take;
    }
}
