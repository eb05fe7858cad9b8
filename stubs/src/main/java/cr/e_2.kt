// Stand-in for the theme of the Greenlight SDK (not served), which the app's code builds under the shrunk
// name cr.e_2 from a cr.b_2 color configuration and hands to the SDK's launch configuration (ar.b_2).
package cr

class e_2(val config: b_2)
