// Stand-in backend: the endpoints of voice assistant.
package backend;

class Voice {

    static void register(StandIn s) {
    }
}
