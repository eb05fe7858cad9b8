/*
 * Holds a nullable token string passed into the Greenlight configuration.
 */
package greenlight

class SessionToken(val token: String?)
