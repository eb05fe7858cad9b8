/*
 * Empty RequestConfig implementation that the builder returns from build().
 */
package app.config

class DefaultRequestConfig: RequestConfig {}
