/*
 * Four HTTP request methods declared as package-private enum constants.
 */
package unnamed;

enum HttpMethod
{
    PUT,
    GET,
    POST,
    DELETE;
}
