// Stand-in backend: the endpoints of home screen (car list, trips, banner, notices, position sharing, versions).
package backend;

class Home {

    static void register(StandIn s) {
    }
}
