package server;

/** The replacement server's part for the member's requests: log in, register, codes, passwords, member info, feedback. */
final class MemberApi {

    private MemberApi() {
    }

    static void register(ReplacementServer server) {
    }
}
