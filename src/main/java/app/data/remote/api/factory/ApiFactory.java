/*
 * Declares an empty class with no fields, methods or constructors.
 */
package app.data.remote.api.factory;

public class ApiFactory {
}
