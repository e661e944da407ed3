// Stand-in backend: the endpoints of self-driving clubs.
package backend;

class Clubs {

    static void register(StandIn s) {
    }
}
