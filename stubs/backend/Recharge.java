// Stand-in backend: the endpoints of service card, data plans, orders (payment answers unpaid) and device WiFi.
package backend;

class Recharge {

    static void register(StandIn s) {
    }
}
