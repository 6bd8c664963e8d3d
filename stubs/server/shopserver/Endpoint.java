// Part of the stub shop server, which stands in for the shop's HTTP server: one route.
package shopserver;

/** One server call: its result becomes the envelope's "result", or is served as an HTML page when it is a String. */
@FunctionalInterface
public interface Endpoint {
    Object handle(Req req) throws ApiError;
}
