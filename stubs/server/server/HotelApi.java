package server;

/** The replacement server's part for the hotel SOAP service and the hotel order requests. */
final class HotelApi {

    private HotelApi() {
    }

    static void register(ReplacementServer server) {
    }
}
