package server;

/** The replacement server's part for the financial requests (300-311). */
final class FinancialApi {

    private FinancialApi() {
    }

    static void register(ReplacementServer server) {
    }
}
