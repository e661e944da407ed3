// Stand-in backend: the endpoints of car health (check score, state, fault codes, battery, insurance, licences, safe driving).
package backend;

class Health {

    static void register(StandIn s) {
    }
}
