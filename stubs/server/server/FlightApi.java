package server;

/** The replacement server's part for the ticket SOAP service and the flight order requests. */
final class FlightApi {

    private FlightApi() {
    }

    static void register(ReplacementServer server) {
    }
}
