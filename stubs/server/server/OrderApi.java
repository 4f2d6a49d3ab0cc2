package server;

/** The replacement server's part for the cart, checkout, address, order, after-sale, payment and account requests. */
final class OrderApi {

    private OrderApi() {
    }

    static void register(ReplacementServer server) {
    }
}
