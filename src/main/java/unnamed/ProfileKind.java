/*
 * Package-private enumeration of five fixed profile kinds, with no fields or behavior.
 */
package unnamed;

enum ProfileKind {
    DEFAULT,
    JACOB,
    KAREN,
    KANTHI,
    DEV
}
