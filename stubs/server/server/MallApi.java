package server;

/** The replacement server's part for the mall's browsing requests: banners, categories, brands, goods, stores, favourites. */
final class MallApi {

    private MallApi() {
    }

    static void register(ReplacementServer server) {
    }
}
