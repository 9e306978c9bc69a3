package server;

/** The replacement server's endpoints of one group (see Server). */
class LiveApi {

    static void register(Server s) {
    }
}
