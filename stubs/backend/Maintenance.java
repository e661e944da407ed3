// Stand-in backend: the endpoints of maintenance (settings, manual, item types, records).
package backend;

class Maintenance {

    static void register(StandIn s) {
    }
}
