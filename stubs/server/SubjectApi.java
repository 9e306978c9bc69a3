package server;

/** The replacement server's endpoints of one group (see Server). */
class SubjectApi {

    static void register(Server s) {
    }
}
