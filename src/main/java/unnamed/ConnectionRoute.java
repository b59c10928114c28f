/*
 * Value object that pairs an EndpointAddress with a proxy and a socket address. Equality and
 * hashing cover all three fields, while toString shows only the socket address.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ConnectionRoute {

    public final EndpointAddress address;
    /**
     * Holds the proxy given to the constructor; unlike the other two arguments it is not
     * null-checked there.
     */
    public final Proxy b;
    public final InetSocketAddress c;

    public ConnectionRoute(EndpointAddress address, Proxy proxy, InetSocketAddress socketAddress) {
        oj2.checkParam(address, "address");
        oj2.checkParam(socketAddress, "socketAddress");
        this.address = address;
        this.b = proxy;
        this.c = socketAddress;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ConnectionRoute) {
            ConnectionRoute connectionRoute = (ConnectionRoute) obj;
            if (oj2.equal(connectionRoute.address, this.address) && oj2.equal(connectionRoute.b, this.b) && oj2.equal(connectionRoute.c, this.c)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // A 31-multiplier hash seeded with 17, since 527 is 17*31; it expands to ((527 + address)
        // * 31 + b) * 31 + c.
        return this.c.hashCode() + ((this.b.hashCode() + ((this.address.hashCode() + 527) * 31)) * 31);
    }

    public final String toString() {
        return "Route{" + this.c + "}";
    }
}
