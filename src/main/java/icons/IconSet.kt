package icons

/**
 * Receiver for the app's single icons; each icon is added to it as an extension property
 * in the iconvectors package (for example `IconSet.backIcon`).
 */
object IconSet
