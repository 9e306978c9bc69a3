package server;

/** The replacement server's endpoints of one group (see Server). */
class MineApi {

    static void register(Server s) {
    }
}
