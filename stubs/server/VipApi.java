package server;

/** The replacement server's endpoints of one group (see Server). */
class VipApi {

    static void register(Server s) {
    }
}
