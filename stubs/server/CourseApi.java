package server;

/** The replacement server's endpoints of one group (see Server). */
class CourseApi {

    static void register(Server s) {
    }
}
